/*
 * Listens only on the loopback address; main takes the port and target folder as its two
 * arguments.
 */
package forum;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the forum server, which can't be had here: POST /uploadPortrait?userid=N stores
 * the body as N.jpg in the given folder. An empty body, or no user ID, is refused with 400.
 */
public class ForumServer {

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/uploadPortrait", exchange -> {
			Matcher id = Pattern.compile("userid=(\\d+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (body.length == 0 || !id.find()) {
				exchange.sendResponseHeaders(400, -1);
			} else {
				Files.write(new File(folder, id.group(1) + ".jpg").toPath(), body);
				exchange.sendResponseHeaders(200, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}
}
