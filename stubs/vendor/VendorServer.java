/* Stand-in for the vendor's SDK server (api.vendor.example), which can't be had here. */
package vendor;

import com.sun.net.httpserver.HttpServer;
import com.sy37sdk.utils.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Serves /api/getReferByChannel, /api/verifyToken and /api/order on 127.0.0.1 at a free port.
 * The app reaches it as its HTTP proxy ({@link #useAsProxy()}), so the code's URLs stay.
 * Replies {"state":1,"msg":..,"data":{..}}, or state 0 with a msg on an error.
 */
public class VendorServer {

	private static final String SIGN_KEY = "YOUR_SIGN_KEY";

	private final HttpServer server;
	private final Map<String, String> uids = new HashMap<>();
	private final Set<String> sessions = new HashSet<>();
	private int orders;

	private interface Api {
		JSONObject answer(Map<String, String> q) throws Exception;
	}

	public VendorServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve("/api/getReferByChannel", q -> {
			String sign = Util.Md5("adid=" + q.get("adid") + "gid=" + q.get("gid") + "pid=" + q.get("pid")
					+ "time=" + q.get("time") + SIGN_KEY);
			check(sign.equals(q.get("sign")), "sign error");
			return new JSONObject().put("REFER", q.get("adid"));
		});
		serve("/api/verifyToken", q -> {
			String token = q.get("token");
			check(token != null && !token.isEmpty(), "token error");
			JSONObject pdata = new JSONObject(q.get("pdata"));
			String uid = uids.computeIfAbsent(pdata.getString("puid"), k -> String.valueOf(uids.size() + 1));
			String session = Util.Md5(uid + token);
			sessions.add(uid + " " + session);
			return new JSONObject().put("uid", uid).put("uname", pdata.getString("puname")).put("token", session);
		});
		serve("/api/order", q -> {
			check(sessions.contains(q.get("uid") + " " + q.get("token")), "not logged in");
			String moid = q.get("gid") + System.currentTimeMillis() + (++orders);
			String price = String.valueOf(Math.round(Float.parseFloat(q.get("dmoney")) * 100));
			return new JSONObject().put("moid", moid).put("transno", moid).put("accessKey", Util.Md5(moid + price))
					.put("productname", q.get("dpt")).put("productdescription", q.get("dpt")).put("price", price);
		});
		server.start();
	}

	private static void check(boolean ok, String msg) {
		if (!ok) {
			throw new IllegalArgumentException(msg);
		}
	}

	private void serve(String path, Api api) {
		server.createContext(path, ex -> {
			String reply;
			try {
				reply = new JSONObject().put("state", 1).put("msg", "ok")
						.put("data", api.answer(query(ex.getRequestURI().getRawQuery()))).toString();
			} catch (Exception e) {
				reply = "{\"state\":0,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	/** Points the app's HTTP at this server as its proxy. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
}
