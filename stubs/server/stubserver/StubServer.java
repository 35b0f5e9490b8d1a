// Stand-in for the app's backend (the Android-Service.asmx web service and the BBPS service), which
// cannot be had: a small HTTP server on 127.0.0.1 serving every endpoint of app.api.ApiService.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on 127.0.0.1 and answers every endpoint of app.api.ApiService from its own
 * state, which reset() loads from the JSON files in stubs/server/data/ (domains, app configuration,
 * banners, ads, version; members with ledger, recharge history, BBPS report, fund requests; operators,
 * plans, DTH customers and plans, billers, bills, banks, states, groups). Keys starting with "_" are
 * private and never sent. Paths: /Android-Service.asmx/{Domain_Validity,Ver_CHK} (the app's base URL),
 * /DOMAIN/Service.asmx/ENDPOINT (the domain's service URL), /DOMAIN/BBPS.asmx/ENDPOINT (its BBPS URL),
 * /img/NAME.png (placeholder images in data/img) and /page/NAME (a plain page for web links).
 * Run from the project folder: java -cp CLASSES:GSON_JAR stubserver.StubServer [port]
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] POSTS = {"", "MasterDistributor", "SuperDistributor", "Distributor", "Retailer"};
    /** Member_Join field, Member_Update field, member key. */
    private static final String[] FIELDS = {"Email", "Update_Email", "Email", "Gender", "Update_Gender", "Gender", "Age", "Update_Age", "Age",
            "Company", "Update_Company", "Company", "State", "Update_State", "State", "City", "Update_City", "City", "Address", "Update_Address", "Address1",
            "Pan_Card_No", "Update_Pan_No", "PanNumber", "Name_On_PAN", "Name_On_PAN", "NameOnPANcard", "PinCode", "Update_PinCode", "PinCode",
            "", "Update_Status", "Status"};
    private static final List<String> BBPS = Arrays.asList("Get_Biilers_Info", "Fetch_Bill", "Fetch_Pay", "Get_Report");
    private static final JsonObject FAILED = res(0, "Server error");
    private static StubServer running;

    private final HttpServer http;
    private final String host;
    private final Path data = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
    private final Random random = new Random();
    private JsonObject st;
    private final Map<String, List<Map<String, String>>> calls = new HashMap<>();
    private final Map<String, String> tokenOwner = new HashMap<>(), token = new HashMap<>(), lastOtp = new HashMap<>(),
            pendingOtp = new HashMap<>(), pendingDevice = new HashMap<>();
    private final Map<String, Set<String>> devices = new HashMap<>();
    private final Set<String> failNext = new HashSet<>();

    /** A refusal: ends the handling of a request with its answer. */
    private static final class Fail extends RuntimeException {
        final JsonObject r;

        Fail(JsonObject r) {
            super(null, null, false, false);
            this.r = r;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        reset();
        Thread starter = new Thread(http::start); // a daemon, so the server's dispatcher thread is one too and lets a test JVM end
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- API for tests and the start command ----

    public static synchronized StubServer start() {
        try {
            if (running == null) running = new StubServer(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (!running.baseUrl().equals(System.getProperty("app.base.url"))) System.setProperty("app.base.url", running.baseUrl());
        return running;
    }

    public static void main(String[] args) throws Exception {
        synchronized (StubServer.class) {
            running = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        }
        System.setProperty("app.base.url", running.baseUrl());
        System.out.println(running.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return host + "/Android-Service.asmx/";
    }

    /** Puts all state back to what the data files give; forgets calls, tokens, OTPs and trusted devices. */
    public synchronized void reset() {
        st = new JsonObject();
        for (String file : new String[]{"domains.json", "members.json", "catalog.json"}) {
            for (Map.Entry<String, JsonElement> e : GSON.fromJson(read(file), JsonObject.class).entrySet()) st.add(e.getKey(), e.getValue());
        }
        for (Map<String, ?> m : Arrays.asList(calls, tokenOwner, token, lastOtp, pendingOtp, pendingDevice, devices)) m.clear();
        failNext.clear();
    }

    /** Each call to the endpoint since the last reset: its form fields, query parameters and access_tkn header. */
    public synchronized List<Map<String, String>> requests(String endpoint) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : calls.getOrDefault(endpoint, Collections.emptyList())) out.add(new LinkedHashMap<>(m));
        return out;
    }

    /** The last OTP issued for that user id. */
    public synchronized String otp(String userId) {
        return lastOtp.get(s(byUser(userId), "Mem_ID"));
    }

    public synchronized double balance(String userId) {
        return d(byUser(userId), "Balance");
    }

    /** Logs the user in as a verified login would and gives the access token (older tokens then answer IsAppOUT). */
    public synchronized String login(String userId) {
        return newToken(s(byUser(userId), "Mem_ID"));
    }

    /** The rows of a state table (members, ledger, history, bbps, funds, complaints, bills, ...), values as text. */
    public synchronized List<Map<String, String>> records(String table) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonObject o : list(table)) {
            Map<String, String> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                m.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            out.add(m);
        }
        return out;
    }

    /** The version Ver_CHK reports (the app is versionCode 1; a higher one offers the update). */
    public synchronized void setVersion(int versionCode, boolean isForceUpdate) {
        with(st.getAsJsonObject("version"), "versionCode", versionCode, "versionName", versionCode + ".0", "isForceUpdate", isForceUpdate);
    }

    /** The next call to that endpoint answers HTTP 500 (for the app's error paths). */
    public synchronized void failNext(String endpoint) {
        failNext.add(endpoint);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String[] seg = ex.getRequestURI().getPath().substring(1).split("/");
        Path img = data.resolve("img").resolve(seg[seg.length - 1]);
        String type = "application/json; charset=utf-8";
        byte[] out;
        int code = 200;
        if (seg.length == 2 && seg[0].equals("img") && Files.isRegularFile(img)) {
            out = Files.readAllBytes(img);
            type = "image/png";
        } else if (seg.length == 2 && seg[0].equals("page")) {
            out = ("<html><body><h1>" + seg[1].replaceAll("[^\\w -]", "") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            JsonObject r;
            try {
                r = answer(seg, params(ex));
                code = r == null ? 404 : r == FAILED ? 500 : 200;
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = res(0, String.valueOf(e));
                code = 500;
            }
            out = GSON.toJson(r == null ? res(0, "No such service") : r).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JsonObject answer(String[] seg, Map<String, String> f) {
        String ep = seg[seg.length - 1].trim(); // "FUND_REQUEST_Report " may come with its space
        calls.computeIfAbsent(ep, k -> new ArrayList<>()).add(f);
        try {
            return failNext.remove(ep) ? FAILED : route(seg, ep, f);
        } catch (Fail e) {
            return e.r;
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> f = new LinkedHashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        for (String part : (ex.getRequestURI().getRawQuery() + "&" + body.toString("UTF-8")).split("&")) {
            String[] kv = part.split("=", 2);
            if (kv.length == 2) f.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        String t = ex.getRequestHeaders().getFirst("access_tkn");
        if (t != null) f.put("access_tkn", t);
        return f;
    }

    // ---- endpoints ----

    private JsonObject route(String[] seg, String ep, Map<String, String> f) {
        if (seg.length == 2 && seg[0].equals("Android-Service.asmx")) {
            return ep.equals("Domain_Validity") ? domainValidity(p(f, "domain")) : ep.equals("Ver_CHK") ? ok(st.get("version")) : null;
        }
        if (seg.length != 3 || !seg[1].equals(BBPS.contains(ep) ? "BBPS.asmx" : "Service.asmx")) return null;
        JsonObject dom = find("domains", "Domain", seg[0]);
        if (dom == null) return null;
        if (ep.equals("APP_Start")) return appStart(dom, p(f, "role"));
        if (ep.equals("Login_APP")) return login(dom, f);
        if (ep.equals("Get_Biilers_Info")) return ok(st.get("billers"));
        JsonObject me = auth(f);
        String myId = s(me, "Mem_ID");
        switch (ep) {
            case "APP_Validity": return res(1, "App is valid");
            case "Balance": return with(res(1, "Success"), "Balance", money(d(me, "Balance")), "CompanyNews", s(dom, "CompanyNews"));
            case "ChangePassword": {
                String pw = p(f, "newpassword");
                need(pw.length() >= 4, "The new password must have at least 4 characters");
                need(!pw.equals(s(me, "_Password")), "The new password must differ from the current one");
                me.addProperty("_Password", pw);
                return res(1, "Password changed successfully");
            }
            case "Do_Transaction": return transaction(me, f);
            case "Downline_Members": return rowsOrNull(downline(me));
            case "Get_Group": return ok(rows(groups(me)));
            case "Get_State": return ok(st.get("states"));
            case "GetOperators": return ok(st.get("operators"));
            case "Getbanners_Detail": return ok(st.get("banners"));
            case "App_Configuration": return ok(obj("ad", st.get("ad")));
            case "FUND_REQUEST_Admin_Bank": {
                JsonArray a = new JsonArray();
                if (p(f, "Bank_ID").isEmpty()) {
                    for (JsonObject b : list("banks")) a.add(obj("txt", s(b, "BankName") + " - " + s(b, "AccountNo"), "val", s(b, "_id")));
                } else {
                    JsonObject b = find("banks", "_id", p(f, "Bank_ID"));
                    need(b != null, "Invalid bank");
                    a.add(b);
                }
                return ok(a);
            }
            case "FUND_REQUEST_Report": return ok(rows(mine("funds", "_MemberID", myId)));
            case "FUND_REQUEST_Place": return fundRequest(me, f);
            case "Member_Join": return join(me, f);
            case "Member_Update": return update(me, f);
            case "Member_Report": return rowsOrNull(where(downline(me), m -> match(p(f, "Child_Mem_ID"), s(m, "Mem_ID"))
                    && match(p(f, "Mobile"), s(m, "Mobile")) && match(p(f, "User_ID"), s(m, "UserId"))
                    && (p(f, "Child_Post").isEmpty() || rank(p(f, "Child_Post")) == rank(s(m, "Post")))));
            case "Member_Check_Balance": {
                List<JsonObject> m = where(downline(me), x -> p(f, "Mobile_MemID").equals(s(x, "Mobile")) || p(f, "Mobile_MemID").equals(s(x, "Mem_ID")));
                need(!m.isEmpty(), "Member not found in your downline");
                return with(res(1, "Success"), "Balance", money(d(m.get(0), "Balance")) + " INR");
            }
            case "TransferAmountToMember": return transfer(me, f);
            case "PlaceComplaintForRecharge": {
                List<JsonObject> h = where(mine("history", "_MemberID", myId), x -> s(x, "OrderID").equals(p(f, "OrderID")));
                need(!h.isEmpty(), "Order not found");
                need("Success".equalsIgnoreCase(s(h.get(0), "Status")), "A complaint can only be placed for a successful recharge");
                need(find("complaints", "OrderID", p(f, "OrderID")) == null, "A complaint is already registered for this order");
                int id = nextId("complaints", "TicketNo", 7001);
                st.getAsJsonArray("complaints").add(obj("TicketNo", id, "OrderID", h.get(0).get("OrderID"), "_MemberID", myId, "Date", now()));
                return res(1, "Complaint registered, ticket number " + id);
            }
            case "GET_Margin": {
                JsonArray a = new JsonArray();
                int rank = rank(s(me, "Post"));
                for (JsonObject op : list("operators")) {
                    a.add(obj("Provider_Name", s(op, "OperatorName"), "SMS_Code", s(op, "OpCode"), "Op_Type", s(op, "Type"),
                            "Margin", String.format(Locale.US, "%.2f %%", op.getAsJsonArray("_Margins").get(rank - 1).getAsDouble()),
                            "Status", op.has("_Down") ? "Inactive" : "Active"));
                }
                return ok(a);
            }
            case "Ledger": {
                String from = dayKey(p(f, "datefrom")), to = dayKey(p(f, "dateto"));
                return ok(rows(where(mine("ledger", "MemberID", myId), l -> (from.isEmpty() || dayKey(s(l, "Date")).compareTo(from) >= 0)
                        && (to.isEmpty() || dayKey(s(l, "Date")).compareTo(to) <= 0))));
            }
            case "Number_Plan_Lookup_Prepaid":
                return ok(rows(where(list("plans"), x -> s(x, "_Op").equals(p(f, "Operator")) && s(x, "_Type").equals(p(f, "Recharge_Type"))
                        && (s(x, "_Zone").equals("*") || s(x, "_Zone").equals(p(f, "Zone"))) && (!x.has("_Number") || s(x, "_Number").equals(p(f, "Number"))))));
            case "Number_Plan_Lookup_DTH":
                return ok(rows(where(list("dthPlans"), x -> s(x, "_Op").equals(p(f, "Operator")) && s(x, "_Type").equals(p(f, "Recharge_Type")))));
            case "Customer_Lookup_DTH": {
                List<JsonObject> c = where(list("dthCustomers"), x -> s(x, "_Op").equals(p(f, "Operator")) && s(x, "_Customer_ID").equals(p(f, "Customer_ID")));
                return c.isEmpty() ? res(0, "Invalid customer id") : ok(c.get(0));
            }
            case "RechargeHistory": {
                String q = p(f, "OrderID_MobileNumber").trim();
                return rowsOrNull(where(mine("history", "_MemberID", myId), h -> (q.isEmpty() || q.equals(s(h, "OrderID")) || q.equals(s(h, "MobileNo")))
                        && match(p(f, "Status"), s(h, "Status"))));
            }
            case "Fetch_Bill": return fetchBill(me, f);
            case "Fetch_Pay": return payBill(me, f);
            case "Get_Report":
                return rowsOrNull(where(mine("bbps", "_MemberID", myId), b -> match(p(f, "Status"), s(b, "Status"))
                        && match(p(f, "Consumer_Number"), s(b, "Consumer_Number"))));
            default: return null;
        }
    }

    private JsonObject domainValidity(String typed) {
        JsonObject dom = find("domains", "Domain", typed.trim().replaceAll("/+$", ""));
        String url = dom == null ? "" : host + "/" + s(dom, "Domain");
        return obj("Status", dom == null ? 0 : 1, "MSG", dom == null ? "Invalid domain, please check the name" : "Domain verified",
                "Service_URL", dom == null ? "" : url + "/Service.asmx", "BBPS_URL", dom == null ? "" : url + "/BBPS.asmx",
                "IsWhiteLabel", dom == null ? 0 : dom.get("IsWhiteLabel").getAsInt());
    }

    /** The app configuration for the domain; with a role, tiles marked _notFor that role are left out. */
    private JsonObject appStart(JsonObject dom, String role) {
        JsonObject c = st.getAsJsonObject("config").deepCopy();
        for (String k : new String[]{"CompanyName", "Email", "Mobile", "BodyColor", "TEXTColor", "Screen_BGColor", "Body_TEXTColor", "TintColor"}) c.add(k, dom.get(k));
        with(c, "Validated_Domain", s(dom, "Domain"), "Response_For", role.isEmpty() ? "APP_Start" : role, "Status", 1, "MSG", "Success");
        String post = POSTS[rank(role)];
        for (Map.Entry<String, JsonElement> section : c.getAsJsonObject("dashboard_items").entrySet()) {
            JsonArray items = new JsonArray();
            for (JsonElement e : section.getValue().getAsJsonObject().getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                if (!post.isEmpty() && s(it, "_notFor").equals(post)) continue;
                if (!it.has("link")) it.addProperty("link", host + "/img/tile.png");
                if (!it.has("isEnabled")) it.addProperty("isEnabled", 1);
                items.add(it);
            }
            section.getValue().getAsJsonObject().add("items", items);
        }
        return (JsonObject) pub(c);
    }

    /** Stage 0 (Verification=0): a device (info) not yet trusted for the user gets IsVerified false and a new OTP. Stage 1: info is the OTP. */
    private JsonObject login(JsonObject dom, Map<String, String> f) {
        JsonObject m = byUser(p(f, "username"));
        need(m != null && s(m, "_Password").equals(p(f, "password")), "Invalid user id or password");
        need(rank(p(f, "role")) == rank(s(m, "Post")), "This user id is not registered for the selected role");
        need("Activate".equals(s(m, "Status")), "Your account is deactivated");
        String id = s(m, "Mem_ID"), info = p(f, "info");
        boolean verified;
        if ("1".equals(p(f, "Verification"))) {
            need(info.trim().equals(pendingOtp.get(id)), "Invalid OTP");
            pendingOtp.remove(id);
            devices.computeIfAbsent(id, k -> new HashSet<>()).add(pendingDevice.remove(id));
            verified = true;
        } else {
            verified = devices.getOrDefault(id, Collections.emptySet()).contains(info);
        }
        if (!verified) {
            String otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
            lastOtp.put(id, otp);
            pendingOtp.put(id, otp);
            pendingDevice.put(id, info);
            System.out.println("StubServer: OTP for " + s(m, "UserId") + " is " + otp);
        }
        return with(res(1, verified ? "Login successful" : "OTP sent to your registered mobile number"), "ac", verified ? newToken(id) : "",
                "IsVerified", verified, "IsWhiteLabel", dom.get("IsWhiteLabel").getAsInt(), "Balance", money(d(m, "Balance")),
                "CompanyNews", s(dom, "CompanyNews"), "MemberID", id, "Mobile", s(m, "Mobile"), "Name", s(m, "Name"),
                "SupportEmail", s(dom, "Email"), "SupportNo", s(dom, "Mobile"));
    }

    private String newToken(String memId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokenOwner.put(t, memId);
        token.put(memId, t);
        return t;
    }

    /** The caller: the access token must be the user's latest, and username/password (if sent) must match. */
    private JsonObject auth(Map<String, String> f) {
        String t = p(f, "access_tkn"), owner = tokenOwner.get(t);
        if (owner == null || !t.equals(token.get(owner))) {
            String msg = owner == null ? "Session expired, please login again" : "Duplicate login: this user has logged in on another device";
            throw new Fail(with(fail(msg), "IsAppOUT", true));
        }
        JsonObject me = find("members", "Mem_ID", owner);
        if (f.containsKey("username")) need(p(f, "username").equalsIgnoreCase(s(me, "UserId")), "Invalid user");
        if (f.containsKey("password")) need(p(f, "password").equals(s(me, "_Password")), "Incorrect password");
        need("Activate".equals(s(me, "Status")), "Your account is deactivated");
        return me;
    }

    private JsonObject transaction(JsonObject me, Map<String, String> f) {
        JsonObject op = find("operators", "OpCode", p(f, "OpCode"));
        need(op != null, "Invalid operator");
        String type = s(op, "Type"), name = s(op, "OperatorName"), number = p(f, "MobileNumber").trim();
        boolean dth = type.equals("DTH");
        need(number.matches(dth ? "\\d{5,}" : "[6-9]\\d{9}"), dth ? "Invalid DTH number" : "Invalid mobile number");
        double amount = amount(p(f, "Amount"));
        need(!op.has("_Down"), name + " is down at the moment, please try later");
        need(d(me, "Balance") >= amount, "Insufficient balance");
        int id = nextId("history", "OrderID", 1001);
        post(me, 0, amount, "Recharge " + number + " " + name + ", order " + id);
        st.getAsJsonArray("history").add(obj("OrderID", id, "_MemberID", s(me, "Mem_ID"), "Date", now(), "MobileNo", number,
                "Amount", amount, "Provider", name, "Type", type, "Via", "App", "TransID", "TX" + id, "Status", "Success", "Rollback_Date", null));
        String msg = (type.equals("Postpaid") ? "Bill payment" : "Recharge") + " of Rs " + money(amount) + " for " + number + " (" + name + ") successful, order " + id;
        return with(res(1, msg), "TransactionMSG", msg);
    }

    private JsonObject transfer(JsonObject me, Map<String, String> f) {
        try {
            JsonObject t = find("members", "Mobile", p(f, "TargetMobileNumber"));
            need(t != null && below(t, me), "Member not found in your downline");
            need("Activate".equals(s(t, "Status")), "The member's account is deactivated");
            double amount = amount(p(f, "Amount"));
            need(d(me, "Balance") >= amount, "Insufficient balance");
            post(me, 0, amount, "Fund transfer to " + s(t, "Name") + " (" + s(t, "Mobile") + ")");
            post(t, amount, 0, "Fund transfer from " + s(me, "Name") + " (" + s(me, "Mobile") + ")");
            return with(res(1, "Rs " + money(amount) + " transferred to " + s(t, "Name")), "Remark", "Success");
        } catch (Fail e) {
            throw new Fail(with(e.r, "Remark", "Transfer failed:"));
        }
    }

    private JsonObject fundRequest(JsonObject me, Map<String, String> f) {
        String to = p(f, "Payer_Type"), bankId = p(f, "Bank_ID");
        need(rank(to) > 0, "Please select whom to request");
        need(!p(f, "Pay_Mode").isEmpty(), "Please select the payment mode");
        need(p(f, "Amount").matches("\\d+") && Long.parseLong(p(f, "Amount")) > 0, "Invalid amount");
        need(p(f, "Payment_Date").matches("\\d{2}/\\d{2}/\\d{4}"), "Invalid payment date");
        need(!p(f, "RefNo").isEmpty(), "Please enter the reference number");
        need(where(mine("funds", "_MemberID", s(me, "Mem_ID")), x -> s(x, "RefNo").equalsIgnoreCase(p(f, "RefNo"))).isEmpty(),
                "This reference number was already used");
        JsonObject bank = bankId.isEmpty() ? null : find("banks", "_id", bankId);
        need(bankId.isEmpty() || bank != null, "Invalid bank");
        int id = nextId("funds", "Receipt_ID", 3001);
        st.getAsJsonArray("funds").add(obj("Receipt_ID", id, "_MemberID", s(me, "Mem_ID"), "RequestDate", now(), "PaymentDate", p(f, "Payment_Date"),
                "Amount", Double.parseDouble(p(f, "Amount")),
                "Bank", p(f, "Payer_Bank").isEmpty() && bank != null ? s(bank, "BankName") : p(f, "Payer_Bank"), "Branch", p(f, "Payer_Branch"),
                "AC_No", p(f, "Payer_AC"), "Deposit_Type", p(f, "Pay_Mode"), "Payer", to, "Payee", s(me, "Name"), "Payer_Remark", p(f, "Remark"),
                "RefNo", p(f, "RefNo"), "Status", "Pending", "ActionDate", ""));
        return res(1, "Fund request placed, receipt id " + id);
    }

    private JsonObject join(JsonObject me, Map<String, String> f) {
        String mobile = p(f, "Mobile"), user = p(f, "User_ID");
        need(!p(f, "F_Name").isEmpty(), "Please enter the first name");
        need(mobile.matches("[6-9]\\d{9}"), "Invalid mobile number");
        need(!user.isEmpty() && !p(f, "User_Password").isEmpty(), "Please enter a user id and password");
        need(find("members", "Mobile", mobile) == null, "This mobile number is already registered");
        need(byUser(user) == null, "This user id is already taken");
        JsonObject g = group(me, p(f, "Group"));
        need(g != null, "Invalid group");
        int n = 0;
        for (JsonObject m : list("members")) n = Math.max(n, Integer.parseInt(s(m, "Mem_ID").substring(1)));
        JsonObject m = new JsonObject();
        for (int i = 0; i < FIELDS.length; i += 3) m.addProperty(FIELDS[i + 2], p(f, FIELDS[i]));
        st.getAsJsonArray("members").add(with(m, "Mem_ID", "M" + (n + 1), "UserId", user, "_Password", p(f, "User_Password"),
                "Name", (p(f, "F_Name") + " " + p(f, "L_Name")).trim(), "Mobile", mobile, "Post", s(g, "_Post"), "SponserId", s(me, "Mem_ID"),
                "Balance", 0.0, "Status", "Activate", "Minbal", 0.0, "Capping", "0", "Column1", day(0), "_Group", s(g, "txt")));
        return res(1, "Member added successfully, member id M" + (n + 1));
    }

    /** Changes the fields sent non-empty (the member's role stays). */
    private JsonObject update(JsonObject me, Map<String, String> f) {
        JsonObject m = find("members", "Mem_ID", p(f, "Child_Mem_ID"));
        need(m != null && below(m, me), "Member not found in your downline");
        String mobile = p(f, "Update_Mobile"), user = p(f, "Update_User_ID"), status = p(f, "Update_Status");
        boolean newMobile = !mobile.isEmpty() && !mobile.equals(s(m, "Mobile")), newUser = !user.isEmpty() && !user.equalsIgnoreCase(s(m, "UserId"));
        need(!newMobile || mobile.matches("[6-9]\\d{9}") && find("members", "Mobile", mobile) == null, "Invalid or already registered mobile number");
        need(!newUser || byUser(user) == null, "This user id is already taken");
        need(status.isEmpty() || status.equals("Activate") || status.equals("Deactivate"), "Invalid status");
        if (newMobile) m.addProperty("Mobile", mobile);
        if (newUser) m.addProperty("UserId", user);
        if (!p(f, "Update_Group").isEmpty()) m.addProperty("_Group", p(f, "Update_Group"));
        if (!p(f, "Update_F_Name").isEmpty()) m.addProperty("Name", (p(f, "Update_F_Name") + " " + p(f, "Update_L_Name")).trim());
        for (int i = 0; i < FIELDS.length; i += 3) if (!p(f, FIELDS[i + 1]).isEmpty()) m.addProperty(FIELDS[i + 2], p(f, FIELDS[i + 1]));
        return res(1, "Member " + s(m, "Mem_ID") + " updated successfully");
    }

    /** Finds the unpaid bill whose params equal the sent ones and gives it an order (odr) for Fetch_Pay. */
    private JsonObject fetchBill(JsonObject me, Map<String, String> f) {
        JsonObject biller = find("billers", "billerId", p(f, "Biller_ID")), in = new JsonObject();
        need(biller != null, "Invalid biller");
        String first = "";
        try {
            for (JsonElement e : GSON.fromJson(p(f, "Param_JArray"), JsonArray.class)) {
                in.addProperty(s(e.getAsJsonObject(), "key"), s(e.getAsJsonObject(), "value"));
                if (first.isEmpty()) first = s(e.getAsJsonObject(), "value");
            }
        } catch (RuntimeException e) {
            need(false, "Invalid bill parameters");
        }
        List<JsonObject> bills = where(list("bills"), b -> s(b, "_Biller").equals(s(biller, "billerId")) && b.get("_Params").equals(in));
        need(!bills.isEmpty(), "No bill found for the given details");
        JsonObject bill = bills.get(0);
        need(!bill.has("_Paid"), "This bill is already paid");
        String odr = "ODR" + (100000 + random.nextInt(900000));
        with(bill, "_Odr", odr, "_By", s(me, "Mem_ID"));
        return with((JsonObject) pub(bill), "Status", 1, "MSG", "Bill fetched successfully", "first_input", first, "inputParams", in, "odr", odr,
                "Postdata_1", s(biller, "billerId"), "Postdata_2", s(bill, "billNumber"));
    }

    /** Pays the fetched bill: debits the amount plus the convenience fee. */
    private JsonObject payBill(JsonObject me, Map<String, String> f) {
        JsonObject bill = find("bills", "_Odr", p(f, "odr"));
        need(bill != null && s(bill, "_By").equals(s(me, "Mem_ID")), "Invalid or expired bill order, please fetch the bill again");
        need(!bill.has("_Paid"), "This bill is already paid");
        double amount = amount(p(f, "final_amount")), fee = d(bill, "Convenience_Fees");
        need(d(me, "Balance") >= amount + fee, "Insufficient balance");
        JsonObject biller = find("billers", "billerId", s(bill, "_Biller"));
        int id = nextId("bbps", "OrderID", 5001);
        String consumer = p(f, "first_input"), time = now();
        post(me, 0, amount + fee, "BBPS bill " + s(biller, "billerName") + " " + consumer + ", order " + id);
        bill.addProperty("_Paid", true);
        st.getAsJsonArray("bbps").add(obj("OrderID", id, "_MemberID", s(me, "Mem_ID"), "Date", time, "Consumer_Number", consumer,
                "Operator", s(biller, "billerName"), "Bill_Amount", amount, "R_Debit", round(amount + fee),
                "Status", "Success", "TransactionID", "BB" + id));
        return obj("Status", 1, "Result", "Bill paid successfully", "Consumer_Number", consumer, "Transaction_ID", "BB" + id,
                "Biller_ID", s(biller, "billerId"), "Biller_Name", s(biller, "billerName"), "Customer_Number", consumer,
                "Bill_Period", s(bill, "billPeriod"), "Due_Date", s(bill, "dueDate"), "Customer_Convenience_Fees", money(fee),
                "Transaction_Date_and_Time", time, "Payment_Mode", "Wallet", "Transaction_Status", "Success");
    }

    // ---- state helpers ----

    private List<JsonObject> list(String table) {
        List<JsonObject> out = new ArrayList<>();
        if (st.has(table)) for (JsonElement e : st.getAsJsonArray(table)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> where(List<JsonObject> rows, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (test.test(o)) out.add(o);
        return out;
    }

    private JsonObject find(String table, String key, String value) {
        List<JsonObject> found = where(list(table), o -> o.has(key) && s(o, key).equalsIgnoreCase(value));
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject byUser(String userId) {
        return find("members", "UserId", userId == null ? "" : userId.trim());
    }

    /** The rows of the table that belong to the member, newest first. */
    private List<JsonObject> mine(String table, String key, String memId) {
        List<JsonObject> out = where(list(table), o -> s(o, key).equals(memId));
        Collections.reverse(out);
        return out;
    }

    private boolean below(JsonObject m, JsonObject up) {
        for (int i = 0; i < 10 && m != null; i++) {
            if (s(m, "SponserId").equals(s(up, "Mem_ID"))) return true;
            m = find("members", "Mem_ID", s(m, "SponserId"));
        }
        return false;
    }

    private List<JsonObject> downline(JsonObject me) {
        return where(list("members"), m -> below(m, me));
    }

    /** The groups whose members rank below the user. */
    private List<JsonObject> groups(JsonObject me) {
        return where(list("groups"), g -> rank(s(g, "_Post")) > rank(s(me, "Post")));
    }

    private JsonObject group(JsonObject me, String name) {
        List<JsonObject> g = where(groups(me), x -> s(x, "txt").equalsIgnoreCase(name) || s(x, "val").equalsIgnoreCase(name));
        return g.isEmpty() ? null : g.get(0);
    }

    /** Adds a ledger row for the member and moves its balance. */
    private void post(JsonObject m, double credit, double debit, String description) {
        double bal = round(d(m, "Balance") + credit - debit);
        m.addProperty("Balance", bal);
        st.getAsJsonArray("ledger").add(obj("MemberID", s(m, "Mem_ID"), "Date", now(), "Description", description,
                "Credit", credit, "Debit", debit, "Balance", bal));
    }

    private int nextId(String table, String key, int first) {
        int n = first - 1;
        for (JsonObject o : list(table)) n = Math.max(n, o.get(key).getAsInt());
        return n + 1;
    }

    /** A data file with ${HOST} replaced by this server's address and ${D-n} / ${D+n} by the date n days from today. */
    private String read(String file) {
        try {
            String text = new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8).replace("${HOST}", host);
            Matcher m = Pattern.compile("\\$\\{D([+-]\\d+)}").matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) m.appendReplacement(sb, day(Integer.parseInt(m.group(1))));
            return m.appendTail(sb).toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- small helpers ----

    /** Adds the key/value pairs to o (a null value gives a JSON null). */
    private static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject obj(Object... kv) {
        return with(new JsonObject(), kv);
    }

    private static JsonObject res(int status, String msg) {
        return obj("Status", status, "MSG", msg, "TransactionMSG", "", "Remark", "", "IsAppOUT", false, "Data", null);
    }

    private static JsonObject ok(JsonElement data) {
        return with(res(1, "Success"), "Data", pub(data));
    }

    /** A refusal; Result carries the message too, for the BBPS payment's answer. */
    private static JsonObject fail(String msg) {
        return with(res(0, msg), "Result", msg);
    }

    private static void need(boolean ok, String msg) {
        if (!ok) throw new Fail(fail(msg));
    }

    /** A list answer, or Status 0 with a null Data when nothing matched. */
    private static JsonObject rowsOrNull(List<JsonObject> list) {
        return list.isEmpty() ? res(0, "No record found") : ok(rows(list));
    }

    private static JsonArray rows(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** A copy without the private keys (those starting with "_"). */
    private static JsonElement pub(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(pub(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (!x.getKey().startsWith("_")) o.add(x.getKey(), pub(x.getValue()));
        return o;
    }

    private static String p(Map<String, String> f, String key) {
        return f.getOrDefault(key, "");
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static double d(JsonObject o, String key) {
        return s(o, key).isEmpty() ? 0 : o.get(key).getAsDouble();
    }

    private static boolean match(String filter, String value) {
        return filter.trim().isEmpty() || filter.trim().equalsIgnoreCase(value);
    }

    /** 1..4 for MasterDistributor (or Admin), SuperDistributor, Distributor, Retailer, by value or key; 0 otherwise. */
    private static int rank(String post) {
        if (post.equals("Admin")) return 1;
        for (int i = 1; i < POSTS.length; i++) if (POSTS[i].equalsIgnoreCase(post) || post.equals(String.valueOf(i))) return i;
        return 0;
    }

    private static double amount(String text) {
        double v = 0;
        try {
            v = Double.parseDouble(text.trim());
        } catch (NumberFormatException ignored) {
        }
        need(v > 0, "Invalid amount");
        return v;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    /** Today plus the given days, as dd/MM/yyyy. */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    /** "dd/MM/yyyy..." as yyyyMMdd, so dates compare as text; "" when it is no such date. */
    private static String dayKey(String date) {
        return date.matches("\\d{2}/\\d{2}/\\d{4}.*") ? date.substring(6, 10) + date.substring(3, 5) + date.substring(0, 2) : "";
    }
}
