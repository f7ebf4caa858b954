/*
 * Stand-in for the org.talvefen.core framework's UReport wiring: the console context and its servlet at /ureport/*.
 */
package org.talvefen.core.report.config;

import com.bstek.ureport.console.UReportServlet;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

@Configuration
@ImportResource("classpath:ureport-console-context.xml")
public class ReportConfiguration {
	@Bean
	public ServletRegistrationBean<UReportServlet> ureportServlet() {
		return new ServletRegistrationBean<>(new UReportServlet(), "/ureport/*");
	}
}
