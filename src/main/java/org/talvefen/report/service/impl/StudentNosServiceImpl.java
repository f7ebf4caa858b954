/*
 * Looks up one student by id with a single JDBC query joined to enrolment data, copying the first
 * row's non-null columns into a StuNosDTO as strings.
 */
package org.talvefen.report.service.impl;

import java.util.List;
import java.util.Map;

import org.talvefen.core.tool.utils.CollectionUtil;
import org.talvefen.report.dto.StuNosDTO;
import org.talvefen.report.service.IStudentNosService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * 学号实现类
 */
@Service
public class StudentNosServiceImpl implements IStudentNosService {
	/**
	 * The left join keeps students without an enrolment row, leaving candidate and notice numbers
	 * null; soft-deleted students are excluded.
	 */
	private final String QUERY_STUDENT_NOS=" select s.student_no,e.candidate_no,e.notice_no,s.student_name  from base_student s left join base_student_enrol e on s.id=e.id where s.is_deleted=0 and s.id=?";
	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Override
	public StuNosDTO getStudentNosById(Long id) {
		// Stays null when no matching undeleted student exists.
		StuNosDTO stuNosDTO=null;
		Long[] param={id};
		List<Map<String, Object>> list = jdbcTemplate.queryForList(QUERY_STUDENT_NOS, param);
		if(CollectionUtil.isNotEmpty(list)){
			// Only the first row is read; any further joined rows are ignored.
			Map<String, Object> map = list.get(0);
			stuNosDTO=new StuNosDTO();
			// Null columns are skipped, so the matching DTO field stays null.
			if(map.get("STUDENT_NO")!=null){
				stuNosDTO.setStudentNo(map.get("STUDENT_NO").toString());
			}
			if(map.get("CANDIDATE_NO")!=null){
				stuNosDTO.setCandidateNo(map.get("CANDIDATE_NO").toString());
			}
			if(map.get("NOTICE_NO")!=null){
				stuNosDTO.setNoticeNo(map.get("NOTICE_NO").toString());
			}
			if(map.get("STUDENT_NAME")!=null){
				stuNosDTO.setStudentName(map.get("STUDENT_NAME").toString());
			}
		}
		return stuNosDTO;
	}
}
