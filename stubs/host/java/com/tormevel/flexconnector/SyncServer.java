/*
 * Stand-in for the sync server behind util_Network (api/sync.php, api/push.php,
 * api/remoteRegister.php, api/flexmonitor.php): an HTTP server on 127.0.0.1 (a free port) that
 * reads the form fields as util_Network writes them (Base64, AES with the customer's key or the
 * fixed key, through the project's util_AES256 / util_Base64) and answers in the same encoding.
 *
 * Data files (dataDir, by default stubs/host/data):
 *   <type>.json            a JSON array of rows, each the model's Gson form plus an optional
 *                          "updated" (unix seconds, default 1). A download of <type> answers the
 *                          rows with updated >= updatedate, a page at a time (recordCount, else
 *                          pageSize) with more, updateTime and result 1. A file holding an object
 *                          {"result":N,"rows":[...]} answers result N once (e.g. 99053, "clear the
 *                          table"), then its rows. A type with no file answers no rows.
 *   connectionstate.json   the connection state settings (ConnectionState's Gson form); its
 *                          connectionCode / encryptionKey are the customer this server knows.
 * Uploads (push.php chunks q/o/d then f) are joined, each item of the SyncPush.Request is stored
 * (received(type)) and answered with its localid, a serverId and result 1 (0 when refused with
 * refuse(type, localid)). remoteRegister.php does the same for a ServerRegisterRequest, and
 * flexmonitor.php (util_Network.MONITOR_URL, Base64 only) for the queued error reports. Other
 * sync.php requests (events, registration) are stored (registered()) and answered result 1.
 */
package com.tormevel.flexconnector;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.utilities.util_AES256;
import com.tormevel.utilities.util_Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SyncServer {

	/** Data model keys that hold the local id where it is not named localId / localid. */
	static final Map<String, String> LOCAL_ID_KEYS = new HashMap<String, String>();
	static {
		LOCAL_ID_KEYS.put("CLS_Task", "cleantaskId");
		LOCAL_ID_KEYS.put("Stock_Takes", "stocktakeid");
	}

	/** Rows per page when the request names no recordCount. */
	public int pageSize = 100;

	final File dataDir;
	final HttpServer http;
	final Map<String, List<String>> received = new HashMap<String, List<String>>();
	final List<String> registered = new ArrayList<String>();
	final Map<String, TreeMap<Integer, String>> chunks = new HashMap<String, TreeMap<Integer, String>>();
	final Set<String> refused = new HashSet<String>();
	final Set<String> resultsServed = new HashSet<String>();
	int nextServerId = 1000;

	/** Starts a server over stubs/host/data. */
	public static SyncServer start() throws IOException {
		return start(new File("stubs/host/data"));
	}

	public static SyncServer start(File dataDir) throws IOException {
		return new SyncServer(dataDir);
	}

	SyncServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public String baseURL() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** The address for util_Network.MONITOR_URL: error reports pushed to this server. */
	public String monitorURL() {
		return baseURL() + "api/flexmonitor.php";
	}

	/** The settings of connectionstate.json, with the base URL pointing at this server. */
	public ConnectionState connectionState() throws IOException {
		ConnectionState cState = new Gson().fromJson(read("connectionstate.json"), ConnectionState.class);
		cState.setBaseURL(baseURL());
		return cState;
	}

	/** The data of each item received for this type, in order. */
	public synchronized List<String> received(String type) {
		List<String> items = received.get(type);
		return items == null ? Collections.<String>emptyList() : new ArrayList<String>(items);
	}

	/** Every other sync.php request (events, registration), decoded. */
	public synchronized List<String> registered() {
		return new ArrayList<String>(registered);
	}

	/** Answers the item of this type and local id with result 0, storing nothing. */
	public synchronized void refuse(String type, int localid) {
		refused.add(type + "/" + localid);
	}

	String read(String name) throws IOException {
		File file = new File(dataDir, name);
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			answer = answer(exchange.getRequestURI().getPath(), readAll(exchange.getRequestBody()));
		} catch (Exception e) {
			e.printStackTrace();
			answer = null;
		}
		byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 500 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	String answer(String path, String body) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String key = customerKey(form.get("c"));
		int api = form.containsKey("apiVersion") ? Integer.parseInt(form.get("apiVersion")) : 3;
		if (path.endsWith("api/push.php")) {
			String queue = form.get("q");
			if (!form.containsKey("f")) {
				if (!chunks.containsKey(queue)) {
					chunks.put(queue, new TreeMap<Integer, String>());
				}
				chunks.get(queue).put(Integer.valueOf(form.get("o")), form.get("d"));
				return "1";
			}
			StringBuilder data = new StringBuilder();
			for (String chunk : chunks.remove(queue).values()) {
				data.append(chunk);
			}
			return items(data.toString(), key, api);
		}
		if (path.endsWith("api/flexmonitor.php")) {
			return items(form.get("d"), null, 4);
		}
		if (path.endsWith("api/remoteRegister.php")) {
			return items(form.get("d"), key, api);
		}
		if (path.endsWith("api/sync.php")) {
			String[] used = new String[1];
			JsonObject request = JsonParser.parseString(decode(form.get("d"), key, api, used)).getAsJsonObject();
			if (request.has("action") && request.get("action").getAsString().equals("download")) {
				return encode(download(request), used[0], api);
			}
			registered.add(request.toString());
			JsonObject result = new JsonObject();
			result.addProperty("result", 1);
			return encode(result.toString(), used[0], api);
		}
		return null;
	}

	/** One page of the type's rows from updatedate on. */
	String download(JsonObject request) throws IOException {
		String type = request.get("type").getAsString();
		long from = request.has("updatedate") ? request.get("updatedate").getAsLong() : 0;
		int size = request.has("recordCount") && request.get("recordCount").getAsInt() > 0
				? request.get("recordCount").getAsInt() : pageSize;
		JsonObject response = new JsonObject();
		response.addProperty("result", 1);
		String text = read(type + ".json");
		JsonElement data = text == null ? new JsonArray() : JsonParser.parseString(text);
		if (data.isJsonObject()) {
			JsonObject object = data.getAsJsonObject();
			if (resultsServed.add(type + "\n" + text)) {
				response.addProperty("result", object.get("result").getAsInt());
				response.addProperty("updateTime", from);
				response.addProperty("more", true);
				response.add("files", new JsonArray());
				return response.toString();
			}
			data = object.has("rows") ? object.get("rows") : new JsonArray();
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : data.getAsJsonArray()) {
			if (updated(row.getAsJsonObject()) >= from) {
				rows.add(row.getAsJsonObject());
			}
		}
		rows.sort((a, b) -> Long.compare(updated(a), updated(b)));
		// A page ends between two update times, so the next page can go on from updateTime.
		int end = Math.min(size, rows.size());
		while (end < rows.size() && end > 0 && updated(rows.get(end - 1)) == updated(rows.get(end))) {
			end--;
		}
		if (end == 0) {
			while (end < rows.size() && updated(rows.get(end)) == updated(rows.get(0))) {
				end++;
			}
		}
		JsonArray files = new JsonArray();
		for (JsonObject row : rows.subList(0, end)) {
			JsonObject file = new JsonObject();
			file.addProperty("filename", "");
			file.addProperty("data", row.toString());
			files.add(file);
		}
		boolean more = end < rows.size();
		response.addProperty("updateTime", more ? updated(rows.get(end)) : System.currentTimeMillis() / 1000);
		response.addProperty("more", more);
		response.add("files", files);
		return response.toString();
	}

	static long updated(JsonObject row) {
		return row.has("updated") ? row.get("updated").getAsLong() : 1;
	}

	/** Stores each item of an upload or registration and answers it by its local id. */
	String items(String d, String key, int api) throws Exception {
		String[] used = new String[1];
		JsonObject request = JsonParser.parseString(decode(d, key, api, used)).getAsJsonObject();
		String type = request.get("type").getAsString();
		JsonArray results = new JsonArray();
		for (JsonElement item : request.getAsJsonArray("items")) {
			String data = item.getAsJsonObject().get("data").getAsString();
			int localid = localid(type, JsonParser.parseString(data).getAsJsonObject());
			JsonObject result = new JsonObject();
			result.addProperty("localid", localid);
			if (refused.contains(type + "/" + localid)) {
				result.addProperty("serverId", 0);
				result.addProperty("result", 0);
			} else {
				if (!received.containsKey(type)) {
					received.put(type, new ArrayList<String>());
				}
				received.get(type).add(data);
				result.addProperty("serverId", nextServerId++);
				result.addProperty("result", 1);
			}
			results.add(result);
		}
		JsonObject response = new JsonObject();
		response.addProperty("result", 1);
		response.add("files", results);
		return encode(response.toString(), used[0], api);
	}

	static int localid(String type, JsonObject data) {
		for (Map.Entry<String, JsonElement> field : data.entrySet()) {
			if (field.getKey().equalsIgnoreCase("localid") || field.getKey().equals(LOCAL_ID_KEYS.get(type))) {
				return field.getValue().getAsInt();
			}
		}
		return 0;
	}

	/** The encryption key of the customer with this connection code, or null. */
	String customerKey(String code) throws IOException {
		String settings = read("connectionstate.json");
		if (code == null || settings == null) {
			return null;
		}
		ConnectionState customer = new Gson().fromJson(settings, ConnectionState.class);
		return code.equals(customer.getConnectionCode()) ? customer.getEncryptionKey() : null;
	}

	/** Decodes d as util_Network.buildQuery made it; used[0] is the IV it was encrypted with. */
	static String decode(String d, String key, int api, String[] used) throws Exception {
		byte[] bytes = util_Base64.decode(d.getBytes(StandardCharsets.US_ASCII));
		if (api == 4 || api == 5) {
			return new String(bytes, StandardCharsets.UTF_8);
		}
		for (String iv : new String[] { key, util_AES256.ivString }) {
			if (iv == null) {
				continue;
			}
			try {
				String text = new String(util_AES256.decrypt(iv.getBytes(), util_AES256.PrivateKey.getBytes(), bytes),
						StandardCharsets.UTF_8);
				// A wrong IV spoils only the first block, so the text must still read as JSON.
				JsonParser.parseString(text).getAsJsonObject();
				used[0] = iv;
				return text;
			} catch (Exception wrongKey) {
			}
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}

	static String encode(String answer, String iv, int api) throws Exception {
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		if (api == 4 || api == 5 || iv == null) {
			return util_Base64.encodeBytes(bytes);
		}
		return util_Base64.encodeBytes(util_AES256.encrypt(iv.getBytes(), util_AES256.PrivateKey.getBytes(), bytes));
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
