/*
 * Starts the report service as a Spring Boot application that scans beans under org.talvefen,
 * registers MyBatis mappers in any mapper package beneath it and enables Feign clients.
 */
package org.talvefen.report;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * 报表服务启动类
 */
@EnableFeignClients
@SpringBootApplication(scanBasePackages = "org.talvefen")
@MapperScan("org.talvefen.**.mapper")
public class ReportApplication {

	public static void main(String[] args) {
		SpringApplication.run(ReportApplication.class, args);
	}
}
