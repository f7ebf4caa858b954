/*
 * Stand-in for the newcapec-basedata service (another service of the platform, not in this repository):
 * serves the student photo that IStudentClient asks for, from <photo folder>/<studentNo>.jpg.
 * Run: java stubs/basedata/NewcapecBasedata.java <port> <photo folder>
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

public class NewcapecBasedata {
	public static void main(String[] args) throws Exception {
		Path photos = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/clientget_student_photo_base64", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String studentNo = query == null ? "" : URLDecoder.decode(query.replaceFirst(".*studentNo=([^&]*).*", "$1"), StandardCharsets.UTF_8);
			Path photo = photos.resolve(studentNo + ".jpg");
			String data = Files.isRegularFile(photo)
				? "\"data:image/jpeg;base64," + Base64.getEncoder().encodeToString(Files.readAllBytes(photo)) + "\"" : "null";
			byte[] body = ("{\"code\":200,\"success\":true,\"data\":" + data + ",\"msg\":\"操作成功\"}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("newcapec-basedata stand-in on port " + args[0] + ", photos from " + photos.toAbsolutePath());
	}
}
