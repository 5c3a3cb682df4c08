// Stand-in for the back end (not the real server), used by the tests and the README's start command.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A small in-memory HTTP stand-in for the app's REST back end. It is not the real server: it
 * answers from a JSON data file and keeps every change in memory only.
 *
 * <h2>Pages</h2>
 * <ul>
 *   <li>{@code getList.aspx}, {@code getObject.aspx}, {@code postList.aspx},
 *       {@code postObject.aspx}: the procedure is the {@code __pr} header; parameters are the
 *       query string plus form fields. All procedures except those the app sends before its
 *       login ({@code CompanyUser_Login}, {@code Application_InfoGet2},
 *       {@code TcmAuthorityNumber_Request}, {@code TcmAuthorityNumber_Confirm},
 *       {@code CompanyUser_PW_Set2}) need an {@code __lk} header holding a key handed out by a
 *       login, otherwise 403 "로그인이 필요합니다.".</li>
 *   <li>{@code brand} (parameter {@code ubc}): the brand object of that code with {@code b_rest}
 *       set to this stand-in's base address; an unknown code answers {@code {"b_state":9}}.</li>
 *   <li>{@code where}: {@code {"b_rest": base address}} plus the fields of {@code "where"}.</li>
 *   <li>a page named in {@code "files"}: that text as a file (the app's update file).</li>
 *   <li>any other page: treated like getObject with the page name as the procedure, without
 *       the login check (parameters from query string and form body; the raw body is kept in
 *       the recorded {@link Request}).</li>
 * </ul>
 * Answers are HTTP 200 with a JSON object. Refusals are 403 (or 404 for an unknown procedure)
 * with {@code {"ret_cd":-1,"ret_msg":"..."}}.
 *
 * <h2>Data file</h2>
 * All sections are optional.
 * <pre>
 * {
 *   "brands": { "demo": { "a_key": "...", "b_state": 1, "b_img": "" } },
 *   "where":  { "any_field": "..." },
 *   "users": [
 *     { "login_id": "admin", "login_pw": "1234", "company_user_id": 1, "sel_company_id": 10, ... }
 *   ],
 *   "procedures": {
 *     "Company_List":    { "list": [ { "company_id": 1, ... }, ... ] },
 *     "Company_ObjLoad": { "company_id": 1, ... },
 *     "SomePage.aspx":   { ... }
 *   },
 *   "loads":  { "Order_ObjDetail":   { "from": "Order_List9",  "key": "order_id" } },
 *   "saves":  { "Company_ObjSave21": { "list": "Company_List", "key": "company_id" },
 *               "Driver_ObjSave":    { "list": "Driver_List3", "key": "driver_id",
 *                                      "names": { "driver_id": "did", "driver_name": "dnm" } } },
 *   "deletes": { "CompanyStanardText_Delete": { "list": "CompanyStanardText_List", "key": "text_id" } },
 *   "filters": { "ShopTel_List": [ "shop_id" ] },
 *   "refuse": { "Driver_Shutdown": "권한이 없습니다." },
 *   "files":  { "app-update.apk": "..." },
 *   "driver_locations": [ { "driver_id": 7, "locate_x": 127.03, "locate_y": 37.50, ... } ]
 * }
 * </pre>
 * A procedure is answered, in this order, by:
 * <ol>
 *   <li>{@code refuse}: 403 with the given message.</li>
 *   <li>{@code CompanyUser_Login} (parameters {@code login_id}, {@code login_pw}) against
 *       {@code users}: on a match the user's fields without {@code login_pw}, plus a fresh
 *       {@code login_unique_key}, {@code result_msg ""}, the {@code sync/order/real_server_ip}
 *       ("127.0.0.1") and {@code _port} values (see {@link #setSocketPorts}), and {@code result_msg ""}
 *       unless the user's row has its own (shown with {@code login_encrypt_key} 27, which asks for
 *       a new password); otherwise 200 with {@code login_unique_key ""} and
 *       {@code result_msg "아이디 또는 비밀번호가 일치하지 않습니다."}.</li>
 *   <li>{@code TcmAuthorityNumber_Request} and {@code TcmAuthorityNumber_Confirm}: the phone number
 *       is the one that the {@code __et} header carries (the login encode key: Base64 of the number,
 *       digits 0 to 8 written as k to s), not a stored value; the request answers
 *       {@code {"ret_cd":1,"ret_msg":"인증번호를 보냈습니다."}}, the confirm {@code ret_msg} is the
 *       number; no number in {@code __et}: 403 "전화번호가 없습니다.". No text message is sent, so any
 *       certification number is accepted.</li>
 *   <li>{@code CompanyUser_PW_Set2} ({@code login_id}, {@code login_pw}) stores the new password in
 *       the user's row and drops its {@code login_encrypt_key}, then is answered below.</li>
 *   <li>{@code saves}: all sent parameters (strings, or numbers when the text is a number that
 *       prints back unchanged, so "010..." stays a string) are merged into the row of
 *       {@code procedures[list].list} whose {@code key} (or its name in {@code names}) equals the
 *       sent key, among the rows that the list's {@code filters} keep, or appended as a new row
 *       (key absent, empty or 0: the next free id, max + 1); a parameter named in {@code names} is
 *       also stored under the list's own name for it (lists with short names). {@code refs}
 *       (e.g. {@code {"company_id": {"from": "Company_List", "fields": {"company_name":
 *       "company_name"}}}}) fills the row's empty fields from the row of {@code from} that the sent
 *       parameter names, as the server joins names; {@code number} (e.g. {@code {"a2": "A%07d"}})
 *       gives a new row that number made of its id. The answer is
 *       {@code {"ret_cd":1,"ret_msg":"저장되었습니다.","<key>":id,"ret_val":id}}, ret_val only for a
 *       numeric id. A row saved into {@code Order_List9} also goes to the sync server's clients.</li>
 *   <li>{@code deletes}: removes the row of {@code procedures[list].list} whose {@code key} equals
 *       the parameter of the same name (among the rows that the list's {@code filters} keep) and
 *       answers {@code {"ret_cd":1,"ret_msg":"삭제되었습니다."}}; no such row: 404 "자료가 없습니다.".</li>
 *   <li>{@code loads}: the row of {@code procedures[from].list} whose {@code key} equals the
 *       parameter of the same name; no such row: 404 "자료가 없습니다.".</li>
 *   <li>{@code procedures}: the stored answer as is, but for {@code ${base}} in its texts, which
 *       becomes this stand-in's base address (e.g. an update file's {@code down_url}).
 *       A list named in {@code filters} answers only the rows whose listed fields equal the sent
 *       parameters of the same names (a parameter not sent, empty or 0, or a field that a row lacks,
 *       does not narrow): one shop's phones, one driver's cash entries.
 *       {@code Order_StateChange3} also sets the state (and driver) of its order in
 *       {@code Order_List9} and tells the sync server's clients; {@code CompanyDeliveryLocateFlagClear}
 *       clears bit 0x01 of {@code locate_flag} in the company's {@code CompanyDeliveryLocate_List}.</li>
 *   <li>anything else: 404.</li>
 * </ol>
 *
 * <h2>Real-time server</h2>
 * {@link #start} also starts the driver location socket server ({@link RealServer}, which
 * describes the driver_locations rows) on a free port, which the login answer names as
 * {@code real_server_port}.
 * <h2>Sync and order servers</h2>
 * {@link #start} also starts the sync and order socket servers ({@link OrderServers}) on free
 * ports, which the login answer names as {@code sync_server_port} and {@code order_server_port}.
 *
 * <h2>Start</h2>
 * {@code java -cp <classes>:<gson.jar> standin.BackEnd <data.json> [port]} prints the base
 * address and keeps running.
 */
public class BackEnd {
    static final String MSG_LOGIN_FAIL = "아이디 또는 비밀번호가 일치하지 않습니다.";
    static final String MSG_NEED_LOGIN = "로그인이 필요합니다.";
    static final String MSG_SAVED = "저장되었습니다.";
    static final String MSG_DELETED = "삭제되었습니다.";
    static final String MSG_CERT_SENT = "인증번호를 보냈습니다.";
    static final String MSG_NO_PHONE = "전화번호가 없습니다.";
    static final String MSG_NO_ROW = "자료가 없습니다.";
    static final String MSG_UNKNOWN = "알 수 없는 요청입니다: ";

    private static final String LOGIN = "CompanyUser_Login";
    private static final String PW_SET = "CompanyUser_PW_Set2";
    private static final String CERT_REQUEST = "TcmAuthorityNumber_Request";
    private static final String CERT_CONFIRM = "TcmAuthorityNumber_Confirm";
    private static final String LOCATE_FLAG_CLEAR = "CompanyDeliveryLocateFlagClear";
    private static final String LOCATE_LIST = "CompanyDeliveryLocate_List";
    /** The procedures that the app sends before its login, so without a login key. */
    private static final Set<String> BEFORE_LOGIN = Set.of(LOGIN, "Application_InfoGet2",
            CERT_REQUEST, CERT_CONFIRM, PW_SET);
    private static final Set<String> PROC_PAGES =
            Set.of("getList.aspx", "getObject.aspx", "postList.aspx", "postObject.aspx");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject brands;
    private final JsonObject where;
    private final JsonArray users;
    private final JsonObject procedures;
    private final JsonObject loads;
    private final JsonObject saves;
    private final JsonObject deletes;
    private final JsonObject filters;
    private final JsonObject refuse;
    private final JsonObject files;
    private final RealServer realServer;
    private final OrderServers orderServers = new OrderServers(this);

    private final Object lock = new Object();
    private final Set<String> loginKeys = new HashSet<>();
    private final List<Request> requests = new ArrayList<>();
    private volatile int syncPort, orderPort, realPort;
    private HttpServer server;

    public BackEnd(Path dataFile) throws IOException {
        this(Files.readString(dataFile, UTF_8));
    }

    public BackEnd(String dataJson) {
        JsonObject data = JsonParser.parseString(dataJson).getAsJsonObject();
        brands = section(data, "brands");
        where = section(data, "where");
        procedures = section(data, "procedures");
        loads = section(data, "loads");
        saves = section(data, "saves");
        deletes = section(data, "deletes");
        filters = section(data, "filters");
        refuse = section(data, "refuse");
        files = section(data, "files");
        JsonElement u = data.get("users");
        users = u != null && u.isJsonArray() ? u.getAsJsonArray().deepCopy() : new JsonArray();
        JsonElement d = data.get("driver_locations");
        realServer = new RealServer(this, d != null && d.isJsonArray() ? d.getAsJsonArray().deepCopy() : new JsonArray());
    }

    private static JsonObject section(JsonObject data, String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    /** Listens on 127.0.0.1; port 0 picks a free one. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        realServer.start();
        realPort = realServer.getPort();
        orderServers.start();
        syncPort = orderServers.getSyncPort();
        orderPort = orderServers.getOrderPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            realServer.stop();
            orderServers.stop();
        }
    }

    /** Ports put into the login answer (0 until the socket stand-ins run; start sets them). */
    public void setSocketPorts(int sync, int order, int real) {
        syncPort = sync;
        orderPort = order;
        realPort = real;
    }

    /** Whether a login handed out this key (the socket servers' check). */
    boolean isLoginKey(String key) {
        synchronized (lock) {
            return loginKeys.contains(key);
        }
    }

    /** A copy of the stored answer of a procedure (e.g. a list after saves), or null. */
    public JsonObject procedure(String name) {
        synchronized (lock) {
            JsonElement e = procedures.get(name);
            return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : null;
        }
    }

    /**
     * A message that a driver (job type 301) or a shop (306) leaves the company through their own
     * app, which this stand-in does not run: the sync server's clients are told its msg_id, and the
     * app loads it by that (a "loads" entry of RecvFromDriverMessageGet or RecvFromShopMessageGet).
     */
    public void messageLeft(int jobType, long msgId) {
        orderServers.jobLog(jobType, msgId);
    }

    /**
     * A notice that is posted for the companies (job type 211) where this stand-in has no screen
     * to post it: the sync server's clients are told its nid, and the app loads it by that (a
     * "loads" entry of NoticeBoard_ObjLoad).
     */
    public void noticePosted(long nid) {
        orderServers.jobLog(211, nid);
    }

    /** The requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (lock) {
            return List.copyOf(requests);
        }
    }

    // ---------------------------------------------------------------------------------------------

    private record Answer(int status, JsonElement body) {
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Answer answer;
            try {
                String path = ex.getRequestURI().getPath();
                String page = path.substring(path.lastIndexOf('/') + 1);
                String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                    parseForm(body, params);
                }
                boolean procPage = PROC_PAGES.contains(page);
                String proc = procPage ? nz(ex.getRequestHeaders().getFirst("__pr")) : page;
                String loginKey = nz(ex.getRequestHeaders().getFirst("__lk"));
                String encodeKey = nz(ex.getRequestHeaders().getFirst("__et"));
                synchronized (lock) {
                    requests.add(new Request(page, proc, Collections.unmodifiableMap(params), body, encodeKey));
                    if (files.has(page)) {
                        byte[] file = files.get(page).getAsString().getBytes(UTF_8);
                        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                        ex.sendResponseHeaders(200, file.length);
                        ex.getResponseBody().write(file);
                        return;
                    }
                    answer = answer(page, proc, procPage, loginKey, encodeKey, params);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = refused(500, e.toString());
            }
            byte[] bytes = GSON.toJson(answer.body()).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(answer.status(), bytes.length);
            ex.getResponseBody().write(bytes);
        } finally {
            ex.close();
        }
    }

    private Answer answer(String page, String proc, boolean procPage, String loginKey, String encodeKey,
                          Map<String, String> params) {
        if (page.equals("brand")) {
            JsonElement b = brands.get(nz(params.get("ubc")));
            if (b == null || !b.isJsonObject()) {
                JsonObject unknown = new JsonObject();
                unknown.addProperty("b_state", 9);
                return ok(unknown);
            }
            JsonObject brand = b.getAsJsonObject().deepCopy();
            brand.addProperty("b_rest", getBaseUrl());
            return ok(brand);
        }
        if (page.equals("where")) {
            JsonObject w = where.deepCopy();
            w.addProperty("b_rest", getBaseUrl());
            return ok(w);
        }
        if (procPage && !BEFORE_LOGIN.contains(proc) && !loginKeys.contains(loginKey)) {
            return refused(403, MSG_NEED_LOGIN);
        }
        if (refuse.has(proc)) {
            return refused(403, refuse.get(proc).getAsString());
        }
        if (proc.equals(LOGIN)) {
            return ok(login(params));
        }
        if (proc.equals(CERT_REQUEST) || proc.equals(CERT_CONFIRM)) {
            String number = phoneNumber(encodeKey);
            if (number.isEmpty()) return refused(403, MSG_NO_PHONE);
            return ok(result(1, proc.equals(CERT_REQUEST) ? MSG_CERT_SENT : number));
        }
        if (proc.equals(PW_SET)) {
            for (JsonElement e : users) {
                JsonObject user = e.getAsJsonObject();
                if (text(user.get("login_id")).equals(params.get("login_id"))) {
                    user.addProperty("login_pw", nz(params.get("login_pw")));
                    user.remove("login_encrypt_key");
                }
            }
        }
        if (saves.has(proc)) {
            JsonObject cfg = saves.getAsJsonObject(proc);
            JsonObject saved = save(cfg, params);
            if (cfg.get("list").getAsString().equals(OrderServers.ORDER_LIST)) {
                String key = cfg.get("key").getAsString();
                JsonArray orders = listOf(OrderServers.ORDER_LIST, false);
                orderServers.orderSaved(findRow(orders, key, saved.get(key).getAsString()));
            }
            return ok(saved);
        }
        if (deletes.has(proc)) {
            JsonObject cfg = deletes.getAsJsonObject(proc);
            String key = cfg.get("key").getAsString();
            JsonArray list = listOf(cfg.get("list").getAsString(), false);
            JsonObject row = findRow(matching(cfg.get("list").getAsString(), list, params), key, params.get(key));
            if (row == null) return refused(404, MSG_NO_ROW);
            list.remove(row);
            return ok(result(1, MSG_DELETED));
        }
        if (loads.has(proc)) {
            JsonObject cfg = loads.getAsJsonObject(proc);
            String key = cfg.get("key").getAsString();
            JsonObject row = findRow(listOf(cfg.get("from").getAsString(), false), key, params.get(key));
            return row == null ? refused(404, MSG_NO_ROW) : ok(row.deepCopy());
        }
        if (procedures.has(proc)) {
            if (proc.equals(OrderServers.ORDER_STATE_CHANGE)) {
                orderServers.stateChanged(listOf(OrderServers.ORDER_LIST, true), params);
            }
            JsonArray areas = listOf(LOCATE_LIST, false);
            if (proc.equals(LOCATE_FLAG_CLEAR) && areas != null) {
                for (JsonElement e : matching(LOCATE_LIST, areas, params)) {
                    JsonObject area = e.getAsJsonObject();
                    area.addProperty("locate_flag", area.get("locate_flag").getAsInt() & ~0x01);
                }
            }
            JsonElement stored = procedures.get(proc);
            JsonArray rows = listOf(proc, false);
            if (filters.has(proc) && rows != null) {
                stored = stored.deepCopy();
                stored.getAsJsonObject().add("list", matching(proc, rows, params));
            }
            return ok(JsonParser.parseString(GSON.toJson(stored).replace("${base}", getBaseUrl())));
        }
        return refused(404, MSG_UNKNOWN + proc);
    }

    private JsonObject login(Map<String, String> params) {
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject();
            if (text(user.get("login_id")).equals(params.get("login_id"))
                    && text(user.get("login_pw")).equals(params.get("login_pw"))) {
                String key = UUID.randomUUID().toString();
                loginKeys.add(key);
                JsonObject answer = user.deepCopy();
                answer.remove("login_pw");
                answer.addProperty("login_unique_key", key);
                if (!answer.has("result_msg")) answer.addProperty("result_msg", "");
                answer.addProperty("sync_server_ip", "127.0.0.1");
                answer.addProperty("sync_server_port", syncPort);
                answer.addProperty("order_server_ip", "127.0.0.1");
                answer.addProperty("order_server_port", orderPort);
                answer.addProperty("real_server_ip", "127.0.0.1");
                answer.addProperty("real_server_port", realPort);
                return answer;
            }
        }
        JsonObject fail = new JsonObject();
        fail.addProperty("login_unique_key", "");
        fail.addProperty("result_msg", MSG_LOGIN_FAIL);
        return fail;
    }

    private JsonObject save(JsonObject cfg, Map<String, String> params) {
        String key = cfg.get("key").getAsString();
        JsonArray list = listOf(cfg.get("list").getAsString(), true);
        JsonArray kept = matching(cfg.get("list").getAsString(), list, params);
        JsonObject names = section(cfg, "names");
        String sent = params.get(key);
        boolean isNew = isUnset(sent);
        String rowKey = key;
        JsonObject found = isNew ? null : findRow(kept, key, sent);
        if (found == null && !isNew && names.has(key)) {
            rowKey = names.get(key).getAsString();
            found = findRow(kept, rowKey, sent);
        }
        JsonObject row = found != null ? found : new JsonObject();
        JsonElement id;
        if (found != null) {
            id = found.get(rowKey);
        } else {
            id = isNew ? new JsonPrimitive(nextId(list, key)) : value(sent);
            list.add(row);
        }
        params.forEach((k, v) -> {
            row.add(k, value(v));
            if (names.has(k)) row.add(names.get(k).getAsString(), value(v));
        });
        row.add(key, id);
        if (names.has(key)) row.add(names.get(key).getAsString(), id);
        JsonObject refs = section(cfg, "refs");
        for (String param : refs.keySet()) {
            JsonObject ref = refs.getAsJsonObject(param);
            JsonObject from = findRow(listOf(ref.get("from").getAsString(), false), param, params.get(param));
            if (from == null) continue;
            ref.getAsJsonObject("fields").entrySet().forEach(f -> {
                if (text(row.get(f.getKey())).isEmpty() && from.has(f.getValue().getAsString())) {
                    row.add(f.getKey(), from.get(f.getValue().getAsString()).deepCopy());
                }
            });
        }
        if (found == null && cfg.has("number")) {
            cfg.getAsJsonObject("number").entrySet().forEach(n -> {
                if (text(row.get(n.getKey())).isEmpty()) {
                    row.addProperty(n.getKey(), String.format(n.getValue().getAsString(), id.getAsLong()));
                }
            });
        }

        JsonObject answer = result(1, MSG_SAVED);
        answer.add(key, id);
        if (id.getAsJsonPrimitive().isNumber()) answer.add("ret_val", id);
        return answer;
    }

    /** The "list" array of a stored procedure answer; created (if asked) when missing. */
    private JsonArray listOf(String procedure, boolean create) {
        JsonElement stored = procedures.get(procedure);
        if (stored == null || !stored.isJsonObject()) {
            if (!create) return null;
            stored = new JsonObject();
            procedures.add(procedure, stored);
        }
        JsonElement list = stored.getAsJsonObject().get("list");
        if (list == null || !list.isJsonArray()) {
            if (!create) return null;
            list = new JsonArray();
            stored.getAsJsonObject().add("list", list);
        }
        return list.getAsJsonArray();
    }

    /**
     * The rows of the list whose fields named in the list's filters equal the sent parameters of
     * the same names; a parameter not sent, empty or 0, or a field that a row lacks, does not narrow.
     */
    private JsonArray matching(String listName, JsonArray list, Map<String, String> params) {
        if (list == null || !filters.has(listName)) return list;
        JsonArray kept = new JsonArray();
        for (JsonElement e : list) {
            boolean keep = true;
            for (JsonElement field : filters.getAsJsonArray(listName)) {
                String sent = params.get(field.getAsString());
                JsonElement value = e.getAsJsonObject().get(field.getAsString());
                if (!isUnset(sent) && value != null && !same(value, sent)) keep = false;
            }
            if (keep) kept.add(e);
        }
        return kept;
    }

    private static JsonObject findRow(JsonArray list, String key, String wanted) {
        if (list == null || wanted == null) return null;
        for (JsonElement e : list) {
            if (e.isJsonObject() && same(e.getAsJsonObject().get(key), wanted)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean same(JsonElement value, String wanted) {
        if (value == null || !value.isJsonPrimitive()) return false;
        String s = value.getAsString();
        if (s.equals(wanted)) return true;
        try {
            return new BigDecimal(s).compareTo(new BigDecimal(wanted)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static long nextId(JsonArray list, String key) {
        long max = 0;
        for (JsonElement e : list) {
            if (!e.isJsonObject()) continue;
            JsonElement v = e.getAsJsonObject().get(key);
            try {
                if (v != null && v.isJsonPrimitive()) max = Math.max(max, new BigDecimal(v.getAsString()).longValue());
            } catch (NumberFormatException ignored) {
                // a non-numeric key does not count
            }
        }
        return max + 1;
    }

    /** A parameter not sent, empty or 0. */
    private static boolean isUnset(String s) {
        if (s == null || s.isEmpty()) return true;
        try {
            return new BigDecimal(s).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A number when the text is one that prints back unchanged, else the string. */
    private static JsonElement value(String s) {
        try {
            BigDecimal n = new BigDecimal(s);
            if (n.toString().equals(s)) return new JsonPrimitive(n);
        } catch (NumberFormatException ignored) {
            // not a number
        }
        return new JsonPrimitive(s);
    }

    /**
     * The phone number that an {@code __et} header carries: Base64 of the number whose digits 0 to
     * 8 are written as the letters k to s (the app's encoding); "" when there is none.
     */
    static String phoneNumber(String encodeKey) {
        try {
            StringBuilder number = new StringBuilder(new String(Base64.getMimeDecoder().decode(encodeKey), UTF_8));
            for (int i = 0; i < number.length(); i++) {
                char c = number.charAt(i);
                if ('k' <= c && c <= 's') number.setCharAt(i, (char) ('0' + c - 'k'));
            }
            return number.toString();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String text(JsonElement e) {
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, UTF_8), URLDecoder.decode(val, UTF_8));
        }
    }

    private static Answer ok(JsonElement body) {
        return new Answer(200, body);
    }

    private static Answer refused(int status, String message) {
        return new Answer(status, result(-1, message));
    }

    /** A procedure result: {"ret_cd":code,"ret_msg":message}. */
    private static JsonObject result(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("ret_cd", code);
        body.addProperty("ret_msg", message);
        return body;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: standin.BackEnd <data.json> [port]");
            System.exit(2);
        }
        BackEnd backEnd = new BackEnd(Path.of(args[0]));
        backEnd.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(backEnd.getBaseUrl() + " (sync server port " + backEnd.syncPort
                + ", order server port " + backEnd.orderPort + ", real-time server port " + backEnd.realPort + ")");
    }
}
