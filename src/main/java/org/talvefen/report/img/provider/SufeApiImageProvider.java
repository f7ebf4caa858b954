/*
 * Serves UReport images whose path starts with the custom prefix. support claims such paths.
 * getImage strips the prefix to get a student number, fetches that student's base64 photo through
 * the Feign client, cuts off the JPEG data header, and decodes the rest into an in-memory stream.
 */
package org.talvefen.report.img.provider;

import com.bstek.ureport.exception.ReportException;
import com.bstek.ureport.provider.image.ImageProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.talvefen.core.tool.api.R;
import org.talvefen.core.tool.utils.StringUtil;
import org.talvefen.report.constant.URportConstant;
import org.talvefen.report.feign.IStudentClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SufeApiImageProvider implements ImageProvider {

	private static final Logger log = LoggerFactory.getLogger(SufeApiImageProvider.class);

	@Autowired
	private IStudentClient studentClient;

	/**
	 *
	 * @Description: 根据学号从基础数据服务获取学生照片
	 * @param path  path带前缀，格式为 provider的前缀+学号
	 * @return java.io.InputStream 没有照片数据时返回空流
	 */
	@Override
	public InputStream getImage(String path) {
		try {
			// Relies on support having matched first; for example, "sufeImageApi:2021001" yields
			// student number "2021001".
			String studentCode = path.substring(URportConstant.API_URL_IMAGE_PRIVIDER_PREFIX.length());
			R<String> imageStr = studentClient.getStudentPhotoBase64(studentCode);
			log.info("**********接口返回值**************");
			log.info(imageStr == null ? null : imageStr.getData());
			byte[] decode;
			// A null response or blank data gives an empty stream instead of an error; the header
			// is cut by length only, so the data must begin with it.
			if(imageStr != null && StringUtil.isNotBlank(imageStr.getData())) {
				// 去掉base64数据头后再解码
				decode = Base64.getMimeDecoder().decode(imageStr.getData().substring(URportConstant.IMG_HEAD_VALUE.length()));
			} else {
				decode = new byte[0];
			}
			return new ByteArrayInputStream(decode);
		} catch (Exception ex) {
			// Any failure, whether from the remote call or from base64 decoding, is rethrown
			// wrapped in ReportException.
			throw new ReportException(ex);
		}
	}

	/**
	 * @Description: 如果提供了前缀，那得在这个方法中返回对应的判断才能为true，进到这个ImageProvider中
	 * @param path image的路径
	 * @return boolean 对当前imageProvider是否支持这个前缀或者对应的图片路径
	 */
	@Override
	public boolean support(String path) {
		// 查看当前定义的图片前缀路径中，带不带这个前缀就知道了
		return path.startsWith(URportConstant.API_URL_IMAGE_PRIVIDER_PREFIX);
	}
}
