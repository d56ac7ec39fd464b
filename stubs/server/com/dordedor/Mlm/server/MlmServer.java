/*
 * Stand-in for the app's backend (URLS.BASEURL and the payment portal at URLS.SERVERURL), which
 * can't be had here. It answers every call of MlmretrofitClient that the app makes on 127.0.0.1,
 * on state it keeps in memory, seeded from mlm-seed.json beside it. The mails the real backend
 * sends (a new member's password, a reset password) are written to its log instead: standard
 * output and target/mlm-server.log. PaymentApp stands in for a billing service and answers unpaid.
 */
package com.dordedor.Mlm.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MlmServer {
    private static final String API = "/public/v1/";
    private static final String[] TREE_KEYS = {"id", "sameid", "name", "address", "city", "state", "pin",
            "mobile", "dob", "status", "created", "modified", "gender", "email", "adhaar", "parent", "position",
            "image", "adharimage", "accountname", "bankname", "ifsc", "accountnumber", "deletestatus",
            "approvedDate", "ancestors", "predecesor", "refereId", "ownRefernceCode", "payoutStatus", "otp",
            "otpVerified", "kycVerified", "inTree", "level"};

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private JSONObject data;
    private Map<String, JSONArray> carts;
    private Map<String, byte[]> files;
    private int guests;

    private MlmServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static MlmServer start(int port) throws IOException {
        return new MlmServer(port);
    }

    /** The address that the app's mlm.server property takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every change and goes back to the seed data. */
    public synchronized void reset() {
        try (InputStream in = MlmServer.class.getResourceAsStream("/mlm-seed.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("mlm-seed.json", e);
        }
        carts = new HashMap<>();
        files = new HashMap<>();
        guests = 0;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String type = "application/json";
        byte[] body;
        try {
            if (exchange.getRequestMethod().equals("GET") && files.containsKey(path)) {
                body = files.get(path);
                type = path.endsWith(".csv") ? "text/csv" : "image/jpeg";
            } else if (path.equals("/PaymentApp")) {
                body = payment(form(exchange)).getBytes(StandardCharsets.UTF_8);
                type = "text/html";
            } else if (path.startsWith(API)) {
                body = call(path.substring(API.length()), form(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                body = "{}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            code = e.code;
            body = JSONObject.quote(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, List<String>> form(HttpExchange exchange) throws IOException {
        Map<String, List<String>> form = new HashMap<>();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            form.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return form;
    }

    private static String field(Map<String, List<String>> form, String name) {
        List<String> values = form.get(name);
        return values == null ? "" : values.get(0);
    }

    private JSONObject call(String endpoint, Map<String, List<String>> f) throws JSONException {
        switch (endpoint) {
            case "common/authenticate": return authenticate(field(f, "username"), field(f, "password"));
            case "common/resetPassword": return resetPassword(field(f, "email"));
            case "common/changepassword": return changePassword(field(f, "userId"), field(f, "password"), field(f, "new"));
            case "common/GetUserDashboardInfo": return dashboard(member(field(f, "id")));
            case "checkUserExist": return status(byKey("mobile", field(f, "mobile")) != null);
            case "regCustomer": return register(f);
            case "pagination": return paginate(field(f, "table"), f);
            case "getallChilds": return children(member(field(f, "id")));
            case "TreeList": return treeList(member(field(f, "id")));
            case "saveTree": return saveTree(field(f, "position"), field(f, "root"), field(f, "child"));
            case "UpdateKyc": return updateKyc(f);
            case "UpdateKyc/checkKyc": return checkKyc(member(field(f, "id")));
            case "UpdateProfilePic": return profilePicture(member(field(f, "id")), field(f, "imageUrl"));
            case "PayoutReports": return page(mine("payouts", member(field(f, "id")).getString("id")), f);
            case "PurchaseReport": return page(purchaseRows(member(field(f, "id"))), f);
            case "ExportTreeCSV": return exportCsv(field(f, "leftchilds"), field(f, "rightchilds"));
            case "cart/add": return addToCart(field(f, "userid"), field(f, "kitid"));
            case "cart/get": return cartReply(field(f, "userid"));
            case "cart/increment": return changeQuantity(field(f, "userid"), field(f, "kitid"), 1);
            case "cart/decrement": return changeQuantity(field(f, "userid"), field(f, "kitid"), -1);
            case "cart/remove": return changeQuantity(field(f, "userid"), field(f, "kitid"), 0);
            case "purchase/RedeemPurchase": return redeem(member(field(f, "userid")));
            default: throw new HttpError(404, "No such call: " + endpoint);
        }
    }

    // Members

    private JSONArray members() throws JSONException {
        return data.getJSONArray("members");
    }

    private JSONObject byKey(String key, String value) throws JSONException {
        for (int i = 0; i < members().length(); i++) {
            if (members().getJSONObject(i).optString(key).equals(value)) {
                return members().getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject member(String id) throws JSONException {
        JSONObject member = byKey("id", id);
        if (member == null) {
            throw new HttpError(404, "No member " + id);
        }
        return member;
    }

    private static JSONObject status(boolean ok) throws JSONException {
        return new JSONObject().put("status", String.valueOf(ok));
    }

    private static String code(JSONObject member) throws JSONException {
        return "MLM" + member.getString("id");
    }

    private String newPassword() {
        String letters = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(letters.charAt(random.nextInt(letters.length())));
        }
        return password.toString();
    }

    /** The mail the real backend would send, written to the log. */
    private static void mail(JSONObject member, String text) throws JSONException {
        String line = "[mail to " + member.getString("email") + "] username " + member.getString("mobile") + ", " + text;
        System.out.println("MlmServer " + line);
        try (FileWriter log = new FileWriter("target/mlm-server.log", true)) {
            log.write(line + "\n");
        } catch (IOException e) {
            System.out.println("MlmServer cannot write target/mlm-server.log: " + e);
        }
    }

    private JSONObject authenticate(String username, String password) throws JSONException {
        JSONObject member = byKey("mobile", username);
        if (member == null || !member.getString("password").equals(password)) {
            return status(false).put("message", "Invalid username or password");
        }
        JSONObject customer = new JSONObject().put("id", member.getString("id")).put("username", member.getString("mobile"))
                .put("name", member.getString("name")).put("email", member.getString("email"))
                .put("image", member.optString("image"));
        return status(true).put("code", code(member)).put("customer", customer);
    }

    private JSONObject resetPassword(String email) throws JSONException {
        JSONObject member = byKey("email", email);
        if (member == null) {
            return status(false).put("message", "No member has this email");
        }
        member.put("password", newPassword());
        mail(member, "new password " + member.getString("password"));
        return status(true).put("message", "A new password is sent to " + email);
    }

    private JSONObject changePassword(String id, String password, String newPassword) throws JSONException {
        JSONObject member = member(id);
        if (!member.getString("password").equals(password)) {
            return status(false).put("message", "Current password is wrong");
        }
        member.put("password", newPassword);
        return status(true).put("message", "Password changed");
    }

    private JSONObject register(Map<String, List<String>> f) throws JSONException {
        if (byKey("mobile", field(f, "mobile")) != null) {
            return status(false).put("message", "Mobile already taken");
        }
        JSONObject member = new JSONObject().put("id", String.valueOf(members().length() + 1))
                .put("name", field(f, "fname")).put("mobile", field(f, "mobile")).put("email", field(f, "email"))
                .put("address", field(f, "faddress")).put("city", field(f, "city")).put("state", field(f, "state"))
                .put("pin", field(f, "pin")).put("dob", field(f, "dob")).put("refid", field(f, "refid"))
                .put("adhaar", field(f, "adharid")).put("accountname", field(f, "accountname"))
                .put("accountnumber", field(f, "accountnumber")).put("ifsc", field(f, "ifsc")).put("bankname", field(f, "bank"))
                .put("kyc", "0").put("inTree", "false").put("created", LocalDate.now().toString())
                .put("password", newPassword());
        members().put(member);
        mail(member, "password " + member.getString("password"));
        JSONObject reply = purchase(member, field(f, "tempuserid"));
        JSONObject customer = new JSONObject().put("id", member.getString("id"))
                .put("username", member.getString("mobile")).put("name", member.getString("name"));
        return reply.put("status", "true").put("code", code(member)).put("customer", customer);
    }

    // Tree

    private JSONObject child(JSONObject parent, String side) throws JSONException {
        for (int i = 0; i < members().length(); i++) {
            JSONObject member = members().getJSONObject(i);
            if (member.optString("parent").equals(parent.getString("id")) && member.optString("position").equals(side)) {
                return member;
            }
        }
        return null;
    }

    /** The member under parent on that side, and all below it. */
    private List<JSONObject> side(JSONObject parent, String side) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONObject child = child(parent, side);
        if (child != null) {
            list.add(child);
            list.addAll(side(child, "left"));
            list.addAll(side(child, "right"));
        }
        return list;
    }

    private static JSONArray names(List<JSONObject> members) throws JSONException {
        JSONArray names = new JSONArray();
        for (JSONObject member : members) {
            names.put(member.getString("name"));
        }
        return names;
    }

    private JSONObject treeList(JSONObject member) throws JSONException {
        List<JSONObject> all = new ArrayList<>(side(member, "left"));
        all.addAll(side(member, "right"));
        JSONObject list = new JSONObject().put("treelist", names(all))
                .put("leftchilds", names(side(member, "left"))).put("rightchilds", names(side(member, "right")));
        return new JSONObject().put("list", list);
    }

    private JSONObject dashboard(JSONObject member) throws JSONException {
        int revenue = 0;
        for (JSONObject payout : mine("payouts", member.getString("id"))) {
            revenue += Integer.parseInt(payout.getString("amount"));
        }
        return new JSONObject().put("revenue", String.valueOf(revenue))
                .put("noofleftchilds", String.valueOf(side(member, "left").size()))
                .put("noofrightchilds", String.valueOf(side(member, "right").size()));
    }

    private JSONObject children(JSONObject member) throws JSONException {
        List<JSONObject> downline = new ArrayList<>(side(member, "left"));
        downline.addAll(side(member, "right"));
        JSONArray predecesors = new JSONArray();
        JSONArray vacant = new JSONArray();
        List<JSONObject> nodes = new ArrayList<>(downline);
        nodes.add(0, member);
        for (JSONObject node : nodes) {
            if (node != member) {
                predecesors.put(new JSONObject().put("id", node.getString("id")).put("name", node.getString("name")));
            }
            boolean left = child(node, "left") == null;
            boolean right = child(node, "right") == null;
            if (left || right) {
                vacant.put(new JSONObject().put("root", node.getString("id"))
                        .put("position", left && right ? "both" : left ? "left" : "right"));
            }
        }
        List<JSONObject> waiting = new ArrayList<>();
        for (int i = 0; i < members().length(); i++) {
            JSONObject referred = members().getJSONObject(i);
            if (referred.optString("refid").equals(member.getString("id")) && referred.optString("inTree").equals("false")) {
                waiting.add(treeRow(referred));
            }
        }
        JSONObject pagination = pageOf(waiting, waiting.size() == 0 ? 1 : waiting.size(), 0)
                .put("predecesors", predecesors).put("vacant", vacant);
        return new JSONObject().put("intree", member.optString("inTree")).put("pagination", pagination);
    }

    private static JSONObject treeRow(JSONObject member) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : TREE_KEYS) {
            row.put(key, member.optString(key));
        }
        return row.put("refereId", member.optString("refid")).put("ownRefernceCode", code(member))
                .put("kycVerified", member.optString("kyc"));
    }

    private JSONObject saveTree(String position, String root, String child) throws JSONException {
        JSONObject parent = member(root);
        JSONObject member = member(child);
        String side = position.replace("child", "");
        if (!side.equals("left") && !side.equals("right")) {
            throw new HttpError(400, "No such side: " + position);
        }
        if (!parent.optString("inTree").equals("true") || member.optString("inTree").equals("true")) {
            throw new HttpError(409, "Only a member waiting for a place goes under a member of the tree");
        }
        if (child(parent, side) != null) {
            throw new HttpError(409, "The " + side + " side of " + parent.getString("name") + " is taken");
        }
        member.put("parent", root).put("position", side).put("inTree", "true");
        return status(true);
    }

    // KYC and profile picture

    private JSONObject updateKyc(Map<String, List<String>> f) throws JSONException {
        member(field(f, "id")).put("kyc", "-1").put("adhaar", field(f, "adharid")).put("accountname", field(f, "name"))
                .put("bankname", field(f, "bank")).put("ifsc", field(f, "ifsc"))
                .put("accountnumber", field(f, "accntNumber")).put("adharimage", field(f, "imageUrl"))
                .put("modified", LocalDate.now().toString());
        return status(true);
    }

    private JSONObject checkKyc(JSONObject member) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("kycVerified", member.getString("kyc"))
                .put("modified", member.optString("modified", member.optString("created"))));
    }

    private JSONObject profilePicture(JSONObject member, String imageUrl) throws JSONException {
        int comma = imageUrl.indexOf("base64,");
        if (comma < 0) {
            throw new HttpError(400, "The image is not a base64 data address");
        }
        byte[] image = Base64.getMimeDecoder().decode(imageUrl.substring(comma + "base64,".length()));
        String path = "/profile/" + member.getString("id") + "-" + (files.size() + 1) + ".jpg";
        files.put("/public" + path, image);
        member.put("image", path);
        return new JSONObject().put("success", new JSONObject().put("image", path));
    }

    // Lists

    private List<JSONObject> mine(String table, String id) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = data.getJSONArray(table);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("member").equals(id)) {
                rows.add(all.getJSONObject(i));
            }
        }
        return rows;
    }

    private List<JSONObject> purchaseRows(JSONObject member) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject purchase : mine("purchases", member.getString("id"))) {
            JSONObject product = new JSONObject().put("kitid", purchase.getString("kitid"))
                    .put("kitname", purchase.getString("kitname")).put("amount", purchase.getString("amount"));
            rows.add(new JSONObject().put("id", purchase.getString("id")).put("name", member.getString("name"))
                    .put("address", member.getString("address")).put("mobile", member.getString("mobile"))
                    .put("kitname", purchase.getString("kitname")).put("date", purchase.getString("date"))
                    .put("0", new JSONArray().put(product)));
        }
        return rows;
    }

    private JSONObject paginate(String table, Map<String, List<String>> f) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        if (table.equals("kits")) {
            for (int i = 0; i < data.getJSONArray("kits").length(); i++) {
                rows.add(data.getJSONArray("kits").getJSONObject(i));
            }
        } else if (table.equals("bank")) {
            for (int i = 0; i < data.getJSONArray("banks").length(); i++) {
                rows.add(new JSONObject().put("id", String.valueOf(i + 1)).put("bank_name", data.getJSONArray("banks").getString(i)));
            }
        } else {
            throw new HttpError(404, "No table " + table);
        }
        return page(rows, f);
    }

    private static JSONObject page(List<JSONObject> rows, Map<String, List<String>> f) throws JSONException {
        int limit = Integer.parseInt(field(f, "pageLimit"));
        String offset = field(f, "offset");
        return new JSONObject().put("pagination", pageOf(rows, limit, offset.isEmpty() ? 0 : Integer.parseInt(offset)));
    }

    private static JSONObject pageOf(List<JSONObject> rows, int limit, int offset) throws JSONException {
        JSONArray pageData = new JSONArray();
        for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) {
            pageData.put(rows.get(i));
        }
        return new JSONObject().put("currentPage", String.valueOf(offset / limit + 1)).put("total", String.valueOf(rows.size()))
                .put("lastPage", String.valueOf(Math.max(1, (rows.size() + limit - 1) / limit))).put("pageData", pageData);
    }

    private JSONObject exportCsv(String left, String right) throws JSONException {
        String[] lefts = left.isEmpty() ? new String[0] : left.split(",");
        String[] rights = right.isEmpty() ? new String[0] : right.split(",");
        StringBuilder csv = new StringBuilder("Left,Right\n");
        for (int i = 0; i < Math.max(lefts.length, rights.length); i++) {
            csv.append(i < lefts.length ? lefts[i] : "").append(',').append(i < rights.length ? rights[i] : "").append('\n');
        }
        String file = "tree-" + (files.size() + 1) + ".csv";
        files.put("/public/reports/" + file, csv.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("file", file);
    }

    // Cart, purchases and payment

    private JSONArray cart(String userid) throws JSONException {
        return carts.computeIfAbsent(userid, k -> new JSONArray());
    }

    private JSONObject cartReply(String userid) throws JSONException {
        return status(true).put("cart", cart(userid));
    }

    private JSONObject addToCart(String userid, String kitid) throws JSONException {
        JSONObject kit = null;
        for (int i = 0; i < data.getJSONArray("kits").length(); i++) {
            if (data.getJSONArray("kits").getJSONObject(i).getString("id").equals(kitid)) {
                kit = data.getJSONArray("kits").getJSONObject(i);
            }
        }
        if (kit == null) {
            throw new HttpError(404, "No kit " + kitid);
        }
        if (userid.equals("0")) {
            userid = "G" + (++guests);
        }
        JSONObject line = line(userid, kitid);
        if (line == null) {
            cart(userid).put(new JSONObject().put("kitid", kitid).put("kit", kit.getString("name"))
                    .put("price", kit.getString("total")).put("qty", "1"));
        } else {
            line.put("qty", String.valueOf(Integer.parseInt(line.getString("qty")) + 1));
        }
        return cartReply(userid).put("data", new JSONObject().put("userid", userid));
    }

    private JSONObject line(String userid, String kitid) throws JSONException {
        for (int i = 0; i < cart(userid).length(); i++) {
            if (cart(userid).getJSONObject(i).getString("kitid").equals(kitid)) {
                return cart(userid).getJSONObject(i);
            }
        }
        return null;
    }

    /** Adds by to the line's quantity, which stays at least one; 0 removes the line. */
    private JSONObject changeQuantity(String userid, String kitid, int by) throws JSONException {
        JSONObject line = line(userid, kitid);
        if (line == null) {
            throw new HttpError(404, "No kit " + kitid + " in the cart");
        }
        if (by == 0) {
            for (int i = 0; i < cart(userid).length(); i++) {
                if (cart(userid).getJSONObject(i) == line) {
                    cart(userid).remove(i);
                }
            }
        } else {
            line.put("qty", String.valueOf(Math.max(1, Integer.parseInt(line.getString("qty")) + by)));
        }
        return cartReply(userid);
    }

    /** Turns the cart of userid into purchases of member: one for each line. */
    private JSONObject purchase(JSONObject member, String userid) throws JSONException {
        JSONArray ids = new JSONArray();
        int amount = 0;
        JSONArray purchases = data.getJSONArray("purchases");
        for (int i = 0; i < cart(userid).length(); i++) {
            JSONObject line = cart(userid).getJSONObject(i);
            int total = Integer.parseInt(line.getString("price")) * Integer.parseInt(line.getString("qty"));
            String id = String.valueOf(purchases.length() + 1);
            purchases.put(new JSONObject().put("id", id).put("member", member.getString("id"))
                    .put("kitid", line.getString("kitid")).put("kitname", line.getString("kit"))
                    .put("amount", String.valueOf(total)).put("date", LocalDate.now().toString()));
            ids.put(id);
            amount += total;
        }
        carts.remove(userid);
        return new JSONObject().put("purchaseIDS", ids).put("amount", String.valueOf(amount));
    }

    private JSONObject redeem(JSONObject member) throws JSONException {
        if (cart(member.getString("id")).length() == 0) {
            return status(false).put("message", "The cart is empty").put("purchaseIDS", new JSONArray()).put("amount", "0");
        }
        return purchase(member, member.getString("id")).put("status", "true");
    }

    private String payment(Map<String, List<String>> f) throws JSONException {
        StringBuilder kits = new StringBuilder();
        JSONArray purchases = data.getJSONArray("purchases");
        List<String> ids = f.getOrDefault("purchaseIDS[]", new ArrayList<>());
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject purchase = purchases.getJSONObject(i);
            if (ids.contains(purchase.getString("id")) && purchase.getString("member").equals(field(f, "userid"))) {
                kits.append("<li>").append(purchase.getString("kitname")).append(": ").append(purchase.getString("amount")).append("</li>");
            }
        }
        return "<html><body><h1>Payment</h1><p>" + field(f, "name") + " (" + field(f, "email") + ")</p><ul>" + kits
                + "</ul><p>Amount: " + field(f, "amount") + "</p><p>Payment not made: this stand-in for the payment"
                + " service takes no payment.</p></body></html>";
    }

    private static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
