// Stand-in for the SDK proxy server, for runs and tests on 127.0.0.1.
package standin;

import com.mellario.sdkproxy.net.SecTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * It takes the POST bodies that BaseAction sends (SecTool-encoded JSON with the "mellario" key
 * header) and answers as HttpUtil reads them. Login issues a sky id and token for a channel uid
 * and token; pay ("pay" + the channel's name) gives a trade code, but only for a sky id and token
 * it issued. Other requests get code 403 or 404.
 * By hand: java -cp ... standin.ProxyServer [port]
 */
public class ProxyServer implements HttpHandler {
	private final HttpServer server;
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private final AtomicInteger trades = new AtomicInteger();

	public ProxyServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = exchange.getRequestURI().getPath();
		JSONObject answer = new JSONObject();
		String text;
		try {
			if (!SecTool.makeSecKey(body, "").equals(exchange.getRequestHeaders().getFirst("mellario"))) {
				answer.put("code", 403).put("msg", "bad key");
			} else if (path.equals("/login")) {
				login(new JSONObject(SecTool.decrypt(body, 0x20c5, 0x14962)), answer);
			} else if (path.startsWith("/pay")) {
				pay(new JSONObject(SecTool.decrypt(body, 0x20c5, 0x14962)), answer);
			} else {
				answer.put("code", 404).put("msg", "no such action");
			}
			text = answer.toString();
		} catch (JSONException e) {
			text = "{\"code\":400,\"msg\":\"bad request\"}";
		}
		byte[] out = SecTool.encrypt(URLEncoder.encode(text, "UTF-8"), 8389, 84322)
				.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private void login(JSONObject req, JSONObject answer) throws JSONException {
		if (req.optString("uid").isEmpty() || req.optString("token").isEmpty()) {
			answer.put("code", 401).put("msg", "no channel account");
			return;
		}
		String skyId = "sky" + req.getInt("type") + "_" + req.getString("uid");
		String skyToken = UUID.randomUUID().toString();
		tokens.put(skyToken, skyId);
		answer.put("code", 200).put("skyid", skyId).put("skytoken", skyToken)
				.put("skyusername", req.optString("username")).put("skynickname", req.optString("nickname"));
	}

	private void pay(JSONObject req, JSONObject answer) throws JSONException {
		if (!req.optString("skyid").equals(tokens.get(req.optString("skytoken")))) {
			answer.put("code", 401).put("msg", "invalid token");
			return;
		}
		answer.put("code", 200).put("tradecode", "T" + trades.incrementAndGet() + "_" + req.getString("ordercode"));
	}

	public static void main(String[] args) throws IOException {
		ProxyServer proxy = new ProxyServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("proxy server on http://127.0.0.1:" + proxy.getPort() + "/");
	}
}
