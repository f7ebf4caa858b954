/*
 * Declares a Feign client bound by name to the base-data service, used to fetch a student's photo
 * as a base64 string wrapped in R.
 */
package org.talvefen.report.feign;

import org.talvefen.core.tool.api.R;
import org.talvefen.report.constant.URportConstant;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
	value = URportConstant.NEWCAPEC_BASEDATA_APP_NAME
)
public interface IStudentClient {
	String API_PREFIX = "/client";
	String GET_STUDENT_PHOTO_BASE64 = API_PREFIX+"get_student_photo_base64";

	/**
	 * Sends the student number as the studentNo query parameter on a GET to the combined path.
	 */
	@GetMapping(GET_STUDENT_PHOTO_BASE64)
	R<String> getStudentPhotoBase64(@RequestParam("studentNo") String studentNo);
}
