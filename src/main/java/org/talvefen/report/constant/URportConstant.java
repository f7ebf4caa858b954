/*
 * Shared strings: image-path prefix for the custom provider, JPEG base64 header, and base-data
 * service name.
 */
package org.talvefen.report.constant;

public interface URportConstant {

	// 自定义图片服务的路径前缀，图片路径带这个前缀时由自定义图片服务处理
	String API_URL_IMAGE_PRIVIDER_PREFIX = "sufeImageApi:";
	// 代表返回的照片base64数据是图片
	public static final String IMG_HEAD_VALUE = "data:image/jpeg;base64,";
	// 基础数据微服务名称
	public static final String NEWCAPEC_BASEDATA_APP_NAME = "newcapec-basedata";
}
