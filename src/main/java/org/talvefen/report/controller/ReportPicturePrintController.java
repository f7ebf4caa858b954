/*
 * ImageProvider for report rendering that loads images from absolute addresses and forwards the
 * caller's Blade-Auth token as a query parameter. The token is sent only to http or https hosts
 * listed in report.image-hosts. support claims any non-null path that does not start with the
 * internal image-provider prefix. getImage then reads the token from the current request, checks
 * the host and opens the stream.
 */
package org.talvefen.report.controller;

import cn.hutool.core.util.StrUtil;

import com.bstek.ureport.exception.ReportComputeException;
import com.bstek.ureport.provider.image.ImageProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.talvefen.report.constant.URportConstant;

/**
 * 上报图片地址为绝对地址需采用此种方案
 */
@Component
public class ReportPicturePrintController implements ImageProvider, ApplicationContextAware {
	private ApplicationContext applicationContext;
	private String baseWebPath;
	//允许获取图片的主机，用户token只发往这些主机
	@Value("${report.image-hosts}")
	private String[] imageHosts;
	
	@Override
	public InputStream getImage(String path) {
		try {
			//取用户token
			HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
			// The header is tried first and the request parameter second. A value such as Bearer
			// abc is reduced to abc by taking the second space-separated token.
			String bladeAuth = request.getHeader("Blade-Auth");
			if(StrUtil.isBlank(bladeAuth)) {
				bladeAuth = request.getParameter("Blade-Auth");
			}
			//处理bearer
			if(bladeAuth.contains(" ")) {
				bladeAuth = bladeAuth.split(" ")[1];
			}
			//【绝对路径方案】
			String srcFilePath = path+"?Blade-Auth="+bladeAuth;
			URL url = new URL(srcFilePath);
			if (!url.getProtocol().matches("https?") || !Arrays.asList(imageHosts).contains(url.getHost())) {
				throw new ReportComputeException("图片地址不在允许的主机内：" + path);
			}
			//获取文件流信息
			return url.openConnection().getInputStream();
		} catch (IOException e) {
			// IO failures are rethrown as ReportComputeException, the same type used for a
			// rejected host.
			throw new ReportComputeException(e);
		}
	}
	
	@Override
	public boolean support(String path) {
		if(path!=null && !path.startsWith(URportConstant.API_URL_IMAGE_PRIVIDER_PREFIX)){
			return true;
		}
		return false;
	}
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		if (applicationContext instanceof WebApplicationContext) {
			WebApplicationContext context = (WebApplicationContext) applicationContext;
			baseWebPath = context.getServletContext().getRealPath("/");
		}
		this.applicationContext = applicationContext;
	}
}
