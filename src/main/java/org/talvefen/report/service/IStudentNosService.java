package org.talvefen.report.service;

import org.talvefen.report.dto.StuNosDTO;

/**
 * 学号服务类
 */
public interface IStudentNosService {

	/**
	 * 根据学生id获取学号、考生号、录取通知书号，学生不存在或已删除时返回null
	 */
	StuNosDTO getStudentNosById(Long id);
}
