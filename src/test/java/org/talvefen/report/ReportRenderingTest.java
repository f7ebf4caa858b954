package org.talvefen.report;

import com.bstek.ureport.build.assertor.Assertor;
import com.bstek.ureport.expression.ExpressionUtils;
import com.bstek.ureport.expression.model.Op;
import com.bstek.ureport.image.StaticImageProcessor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.talvefen.report.constant.URportConstant;
import org.talvefen.report.dto.StuNosDTO;
import org.talvefen.report.feign.IStudentClient;
import org.talvefen.report.service.IStudentNosService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest(properties = "report.image-hosts=127.0.0.1")
class ReportRenderingTest {
	/**
	 * Bytes the server returns Base64-encoded and the photo test expects back unchanged.
	 */
	private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
	/**
	 * Started once in startBasedata, shared by every test and stopped in stopBasedata.
	 */
	private static HttpServer basedata;
	/**
	 * Query string of the latest /image request. The server thread sets it and the token tests
	 * read it.
	 */
	private static String imageQuery;

	@Autowired
	JdbcTemplate jdbcTemplate;
	@Autowired
	IStudentNosService studentNosService;

	/**
	 * Runs before the application context is built, so the server's random port is known when the
	 * discovery property is resolved.
	 */
	@DynamicPropertySource
	static void startBasedata(DynamicPropertyRegistry registry) throws IOException {
		// Port 0 lets the OS choose a free port, which basedataUrl reads back.
		basedata = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only studentNo=S001 returns data: the image head constant followed by the Base64 photo.
		// Any other student gets success with null data.
		basedata.createContext(IStudentClient.GET_STUDENT_PHOTO_BASE64, exchange -> respond(exchange, "application/json",
			exchange.getRequestURI().getQuery().equals("studentNo=S001")
				? "{\"success\":true,\"data\":\"" + URportConstant.IMG_HEAD_VALUE + Base64.getEncoder().encodeToString(PHOTO) + "\"}"
				: "{\"success\":true,\"data\":null}"));
		// Records the query so tests can see what the image fetcher appended, then answers with
		// the text "image".
		basedata.createContext("/image", exchange -> {
			imageQuery = exchange.getRequestURI().getQuery();
			respond(exchange, "image/png", "image");
		});
		basedata.start();
		// Passed as a supplier, so the URL is read when Spring resolves the property.
		registry.add("spring.cloud.discovery.client.simple.instances.newcapec-basedata[0].uri", ReportRenderingTest::basedataUrl);
	}

	private static String basedataUrl() {
		return "http://127.0.0.1:" + basedata.getAddress().getPort();
	}

	/**
	 * The exact byte length makes the response fixed-length, and close() ends the exchange.
	 */
	private static void respond(HttpExchange exchange, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	@AfterAll
	static void stopBasedata() {
		basedata.stop(0);
	}

	/**
	 * S001 must come back as the original bytes after decoding. S404 gets null data and must yield
	 * an empty stream, not an error.
	 */
	@Test
	void photoPathIsFetchedFromBasedata() throws IOException {
		StaticImageProcessor images = new StaticImageProcessor();
		assertThat(images.getImage(URportConstant.API_URL_IMAGE_PRIVIDER_PREFIX + "S001").readAllBytes()).isEqualTo(PHOTO);
		assertThat(images.getImage(URportConstant.API_URL_IMAGE_PRIVIDER_PREFIX + "S404").readAllBytes()).isEmpty();
	}

	/**
	 * Binds the request to the current thread so StaticImageProcessor can find the caller's token.
	 * The finally block unbinds it so later tests see no request.
	 */
	private static String fetchImageWith(MockHttpServletRequest request) throws IOException {
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			assertThat(new StaticImageProcessor().getImage(basedataUrl() + "/image").readAllBytes()).asString().isEqualTo("image");
			return imageQuery;
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
	}

	/**
	 * From the header the bearer prefix is dropped. From a request parameter the value passes as
	 * is. Either way it is sent as the Blade-Auth query parameter.
	 */
	@Test
	void absoluteImageUrlCarriesTheCallersToken() throws IOException {
		MockHttpServletRequest fromHeader = new MockHttpServletRequest();
		fromHeader.addHeader("Blade-Auth", "bearer header-token");
		assertThat(fetchImageWith(fromHeader)).isEqualTo("Blade-Auth=header-token");
		MockHttpServletRequest fromParameter = new MockHttpServletRequest();
		fromParameter.setParameter("Blade-Auth", "parameter-token");
		assertThat(fetchImageWith(fromParameter)).isEqualTo("Blade-Auth=parameter-token");
		// Cleared so a query left by the calls above cannot satisfy the null check below.
		imageQuery = null;
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(fromHeader));
		try {
			// The same server under the name localhost, which is not in report.image-hosts, so no
			// token may be appended.
			new StaticImageProcessor().getImage(basedataUrl().replace("127.0.0.1", "localhost") + "/image");
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
		assertThat(imageQuery).isNull();
	}

	/**
	 * Uses the assertor registered for Op.NotIn, so it checks whatever the library map holds. A
	 * comma-separated string and a List are both treated as item lists, and a null left side must
	 * be false.
	 */
	@Test
	void notInIsTrueOnlyWhenNoItemMatches() {
		Assertor notIn = ExpressionUtils.getAssertorsMap().get(Op.NotIn);
		assertThat(notIn.eval("a", "a,b")).isFalse();
		assertThat(notIn.eval("a", "b,c")).isTrue();
		assertThat(notIn.eval("a", List.of("b", "a"))).isFalse();
		assertThat(notIn.eval(null, "b,c")).isFalse();
	}

	/**
	 * The transaction rolls back the inserted rows after the test.
	 */
	@Test
	@Transactional
	void studentNosOfAnEnrolledStudentOnly() {
		// Negative ids keep clear of real rows. Student -902 has is_deleted 1, and -903 is never
		// inserted.
		jdbcTemplate.update("insert into base_student(id, student_no, student_name, is_deleted) values (-901, 'S901', 'Zhang San', 0), (-902, 'S902', 'Li Si', 1)");
		// Each enrol row shares its student's id and carries the candidate and notice numbers.
		jdbcTemplate.update("insert into base_student_enrol(id, candidate_no, notice_no) values (-901, 'C901', 'N901'), (-902, 'C902', 'N902')");
		assertThat(studentNosService.getStudentNosById(-901L))
			.extracting(StuNosDTO::getStudentNo, StuNosDTO::getCandidateNo, StuNosDTO::getNoticeNo, StuNosDTO::getStudentName)
			.containsExactly("S901", "C901", "N901", "Zhang San");
		// A deleted student and a missing one must both give null.
		assertThat(studentNosService.getStudentNosById(-902L)).isNull();
		assertThat(studentNosService.getStudentNosById(-903L)).isNull();
	}
}
