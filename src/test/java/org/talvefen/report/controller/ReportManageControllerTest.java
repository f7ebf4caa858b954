/*
 * Integration tests for the /reportmanage endpoints, run through MockMvc and rolled back by the
 * class-level transaction. Helpers insert configurations directly through IReportManageService and
 * post JSON to submit. Their rmtest- codes keep lookups by code from meeting other rows.
 * Assertions read the response body's success, msg and data fields.
 */
package org.talvefen.report.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.transaction.annotation.Transactional;
import org.talvefen.core.report.entity.ReportFileEntity;
import org.talvefen.core.report.service.IReportFileService;
import org.talvefen.report.entity.ReportManage;
import org.talvefen.report.service.IReportManageService;

import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class ReportManageControllerTest {
	@Autowired
	MockMvc mockMvc;
	@Autowired
	IReportManageService reportManageService;
	@Autowired
	IReportFileService reportFileService;

	/**
	 * The url is / plus the code, which the detail and getReportUrlByCode tests check. save writes
	 * the generated id back into the object.
	 */
	private ReportManage manage(String code, String name) {
		ReportManage reportManage = new ReportManage();
		reportManage.setCode(code);
		reportManage.setName(name);
		reportManage.setUrl("/" + code);
		reportManageService.save(reportManage);
		return reportManage;
	}

	/**
	 * With the default getOne, more than one matching row throws, so each code must be used once
	 * per test.
	 */
	private ReportManage byCode(String code) {
		return reportManageService.getOne(Wrappers.<ReportManage>lambdaQuery().eq(ReportManage::getCode, code));
	}

	private ResultActions submit(String json) throws Exception {
		return mockMvc.perform(post("/reportmanage/submit").contentType(MediaType.APPLICATION_JSON).content(json));
	}

	/**
	 * queryKey is part of a name, so matching is by contains. value must be the file id as text.
	 */
	@Test
	void getReportFileListMapsNameToIdAndFilters() throws Exception {
		ReportFileEntity file = new ReportFileEntity();
		file.setName("rmtest-score.ureport.xml");
		reportFileService.save(file);
		mockMvc.perform(get("/reportmanage/getReportFileList").param("queryKey", "rmtest-sc"))
			.andExpect(jsonPath("$.success").value(true))
			.andExpect(jsonPath("$.data[*].label").value(contains("rmtest-score.ureport.xml")))
			.andExpect(jsonPath("$.data[0].value").value(String.valueOf(file.getId())));
		// A key that no file name contains must give an empty list.
		mockMvc.perform(get("/reportmanage/getReportFileList").param("queryKey", "rmtest-none"))
			.andExpect(jsonPath("$.data").isEmpty());
	}

	/**
	 * detail is looked up by code and must answer the row's id and url.
	 */
	@Test
	void detailAnswersTheMatchingConfiguration() throws Exception {
		ReportManage reportManage = manage("rmtest-detail", "detail");
		mockMvc.perform(get("/reportmanage/detail").param("code", "rmtest-detail"))
			.andExpect(jsonPath("$.data.id").value(reportManage.getId()))
			.andExpect(jsonPath("$.data.url").value("/rmtest-detail"));
	}

	/**
	 * Three of the four rows share the name, so page 1 with size 2 holds 2 records while total
	 * counts all 3 matches.
	 */
	@Test
	void listFiltersAndPages() throws Exception {
		manage("rmtest-l1", "rmtest-list");
		manage("rmtest-l2", "rmtest-list");
		manage("rmtest-l3", "rmtest-list");
		manage("rmtest-l4", "other");
		mockMvc.perform(get("/reportmanage/list").param("name", "rmtest-list").param("current", "1").param("size", "2"))
			.andExpect(jsonPath("$.data.total").value(3))
			.andExpect(jsonPath("$.data.records.length()").value(2))
			.andExpect(jsonPath("$.data.records[*].name").value(contains("rmtest-list", "rmtest-list")));
	}

	/**
	 * The mapper's query reads all rows, so total must equal the whole table's count, including
	 * rows from outside this test.
	 */
	@Test
	void pageUsesTheMapperQuery() throws Exception {
		manage("rmtest-p1", "page");
		manage("rmtest-p2", "page");
		mockMvc.perform(get("/reportmanage/page").param("current", "1").param("size", "1"))
			.andExpect(jsonPath("$.data.total").value(reportManageService.count()))
			.andExpect(jsonPath("$.data.records.length()").value(1));
	}

	@Test
	void saveAndUpdate() throws Exception {
		mockMvc.perform(post("/reportmanage/save").contentType(MediaType.APPLICATION_JSON).content("{\"code\":\"rmtest-save\",\"name\":\"a\"}"))
			.andExpect(jsonPath("$.success").value(true));
		ReportManage saved = byCode("rmtest-save");
		// The update body sends only id and name, and only the name change is checked.
		mockMvc.perform(post("/reportmanage/update").contentType(MediaType.APPLICATION_JSON).content("{\"id\":" + saved.getId() + ",\"name\":\"b\"}"))
			.andExpect(jsonPath("$.success").value(true));
		assertThat(reportManageService.getById(saved.getId()).getName()).isEqualTo("b");
	}

	@Test
	void submitRefusesBlankAndDuplicateCodesThenInsertsOrUpdates() throws Exception {
		ReportManage existing = manage("rmtest-taken", "taken");
		// A code made of a space counts as blank.
		submit("{\"code\":\" \"}").andExpect(jsonPath("$.msg").value("code 不能为空"));
		// Id -1 marks a new row, so an existing code is refused.
		submit("{\"id\":-1,\"code\":\"rmtest-taken\"}").andExpect(jsonPath("$.msg").value("code 不能重复"));
		// The same code under its own row's id is not a duplicate and updates that row.
		submit("{\"id\":" + existing.getId() + ",\"code\":\"rmtest-taken\",\"name\":\"same row\"}").andExpect(jsonPath("$.success").value(true));
		assertThat(reportManageService.getById(existing.getId()).getName()).isEqualTo("same row");
		submit("{\"id\":-1,\"code\":\"rmtest-new\"}").andExpect(jsonPath("$.success").value(true));
		// The inserted row gets a generated id rather than -1.
		assertThat(byCode("rmtest-new").getId()).isNotEqualTo(-1L);
	}

	@Test
	void removeDeletesTheGivenIds() throws Exception {
		ReportManage first = manage("rmtest-r1", "r");
		ReportManage second = manage("rmtest-r2", "r");
		ReportManage kept = manage("rmtest-r3", "r");
		// ids is one comma-separated parameter, and only the third row may remain afterwards.
		mockMvc.perform(post("/reportmanage/remove").param("ids", first.getId() + "," + second.getId()))
			.andExpect(jsonPath("$.success").value(true));
		assertThat(reportManageService.listByIds(List.of(first.getId(), second.getId(), kept.getId())))
			.extracting(ReportManage::getCode).containsExactly("rmtest-r3");
	}

	@Test
	void getReportUrlByCodeAnswersTheCodesConfigurations() throws Exception {
		manage("rmtest-u1", "u");
		manage("rmtest-u2", "u");
		manage("rmtest-u3", "u");
		// Only the two requested codes' urls must come back, in any order, and rmtest-u2's must
		// not.
		mockMvc.perform(get("/reportmanage/getReportUrlByCode").param("codes", "rmtest-u1,rmtest-u3"))
			.andExpect(jsonPath("$.data[*].url").value(containsInAnyOrder("/rmtest-u1", "/rmtest-u3")));
	}
}
