/*
 * Backend stand-in: the shop's PHP backend can't be had here, so this small server does the work
 * of the three endpoints that the app calls, under /laundry/API/ on 127.0.0.1:
 * submit_payment.php, submit_nota.php and notification.php (JSON in, JSON out). It keeps what it
 * stores in memory; the products that notification.php announces come from products.json beside it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub {
    private static final String API = "/laundry/API/";

    /** Stored notas and payments, each the request with the code it was stored under. */
    public final List<JSONObject> notas = new ArrayList<>();
    public final List<JSONObject> payments = new ArrayList<>();
    /** For each user, how many products notification.php has announced. */
    public final Map<String, Integer> announced = new HashMap<>();

    private final JSONArray products;
    private final HttpServer server;

    /** Serves on 127.0.0.1 at the given port; 0 takes a free one. */
    public BackendStub(int port) throws IOException, JSONException {
        products = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/backend/products.json")),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API, this::handle);
        server.start();
    }

    /** The base URL to give the app as the system property olshop.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API;
    }

    public static void main(String[] args) throws Exception {
        BackendStub stub = new BackendStub(8080);
        System.out.println("olshop.url=" + stub.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(API.length());
        JSONObject answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            synchronized (this) {
                switch (endpoint) {
                    case "submit_nota.php":
                        answer = store(request, notas, "N", "order", "nama_penerima", "nomor_penerima",
                                "nama_pengirim", "nomor_pengirim", "alamat_pengiriman");
                        break;
                    case "submit_payment.php":
                        answer = store(request, payments, "P", "nota", "nomor_rekening", "nama_rekening",
                                "bank", "jumlah");
                        break;
                    case "notification.php":
                        answer = notif(request, "http://" + exchange.getRequestHeaders().getFirst("Host"));
                        break;
                    default:
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                }
            }
        } catch (JSONException e) {
            answer = fail("Permintaan tidak valid: " + e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isUser(String id_user) {
        return !id_user.trim().isEmpty() && !id_user.equals("-");
    }

    /** Checks the user, the text fields and the list, then stores the request under a new code. */
    private JSONObject store(JSONObject request, List<JSONObject> table, String prefix, String list,
                             String... fields) throws JSONException {
        if (!isUser(request.optString("id_user"))) {
            return fail("User tidak dikenal, silakan login !");
        }
        for (String field : fields) {
            if (request.optString(field).trim().isEmpty()) {
                return fail("Data " + field + " kosong !");
            }
        }
        JSONArray items = request.optJSONArray(list);
        if (items == null || items.length() == 0) {
            return fail("Data " + list + " kosong !");
        }
        String code = prefix + (table.size() + 1);
        table.add(request.put("kode", code));
        return ok().put("message", "Tersimpan dengan kode " + code).put("kode", code);
    }

    /** Announces the user's next product, with its pictures as URLs on this server. */
    private JSONObject notif(JSONObject request, String host) throws JSONException {
        String id_user = request.optString("id_user");
        if (!isUser(id_user)) {
            return fail("User tidak dikenal, silakan login !");
        }
        int next = announced.containsKey(id_user) ? announced.get(id_user) : 0;
        if (next >= products.length()) {
            return fail("Tidak ada produk baru");
        }
        announced.put(id_user, next + 1);
        JSONObject product = new JSONObject(products.getJSONObject(next).toString());
        JSONArray files = product.getJSONArray("gambar");
        JSONArray gambar = new JSONArray();
        for (int i = 0; i < files.length(); i++) {
            gambar.put(new JSONObject().put("url", host + "/laundry/images/" + files.getString(i)));
        }
        product.put("gambar", gambar.toString());
        return ok().put("notif", new JSONArray().put(product).toString());
    }

    private static JSONObject ok() {
        return new JSONObject(Map.of("isSuccess", "1"));
    }

    private static JSONObject fail(String message) {
        return new JSONObject(Map.of("isSuccess", "0", "message", message));
    }
}
