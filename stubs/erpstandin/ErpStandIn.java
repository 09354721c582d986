// A small stand-in for the ERP server's REST API (OData v4 style), used for trying out and testing
// the JDBC driver. It is NOT the real ERP server: it serves in-memory data loaded from a JSON file
// (erp-data.json) and implements only the few behaviours the driver needs. Writes change memory only.
package erpstandin;

import com.google.gson.*;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.*;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ErpStandIn {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final JsonObject data;       // this server's own copy of the data file
    private final String credentials;    // "user:password"
    private final String apiKey;

    private ErpStandIn(JsonObject data, String credentials, String apiKey) {
        this.data = data;
        this.credentials = credentials;
        this.apiKey = apiKey;
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = any free port) serving the data in dataFile. */
    public static HttpServer start(int port, Path dataFile, String user, String password, String apiKey)
            throws IOException {
        JsonObject data;
        try (Reader r = Files.newBufferedReader(dataFile, UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        ErpStandIn standIn = new ErpStandIn(data, user + ":" + password, apiKey);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", standIn::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "erp-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    /** ErpStandIn &lt;port&gt; [user] [password] [apiKey] [dataFile] */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ErpStandIn <port> [user] [password] [apiKey] [dataFile]");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]),
                Path.of(args.length > 4 ? args[4] : "stubs/erpstandin/erp-data.json"),
                args.length > 1 ? args[1] : "manager", args.length > 2 ? args[2] : "manager",
                args.length > 3 ? args[3] : "key123");
        System.out.println("ERP stand-in listening on http://localhost:" + server.getAddress().getPort());
        Thread.currentThread().join();
    }

    // ---- plumbing --------------------------------------------------------------------------

    /** An error answer; turned into the JSON error body. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final boolean challenge;
        ApiError(int status, String message) { this(status, message, false); }
        ApiError(int status, String message, boolean challenge) {
            super(message);
            this.status = status;
            this.challenge = challenge;
        }
    }

    private record Reply(int status, String contentType, String body, boolean challenge) {
        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json", GSON.toJson(body), false);
        }
    }

    /** What the path addresses: company is null under v1; base is the service URL. */
    private record Target(String company, String serviceName, JsonObject service, String base) {}

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Reply reply;
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                synchronized (data) {
                    reply = route(ex, body);
                }
            } catch (ApiError e) {
                reply = error(e.status, e.getMessage(), e.challenge);
            } catch (RuntimeException e) {
                reply = error(500, "Internal error in the stand-in: " + e, false);
            }
            Headers h = ex.getResponseHeaders();
            h.set("OData-Version", "4.0");
            if (reply.challenge()) h.set("WWW-Authenticate", "Basic realm=\"ERP\"");
            if (reply.body() == null || ex.getRequestMethod().equals("HEAD")) {
                ex.sendResponseHeaders(reply.status(), -1);
                return;
            }
            byte[] bytes = reply.body().getBytes(UTF_8);
            h.set("Content-Type", reply.contentType());
            ex.sendResponseHeaders(reply.status(), bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static Reply error(int status, String message, boolean challenge) {
        String reason = switch (status) {
            case 400 -> "Bad Request";
            case 401 -> "Unauthorized";
            case 404 -> "Not Found";
            case 405 -> "Method Not Allowed";
            case 409 -> "Conflict";
            default -> "Internal Server Error";
        };
        JsonObject o = new JsonObject();
        o.addProperty("HttpStatus", status);
        o.addProperty("ReasonPhrase", reason);
        o.addProperty("ErrorMessage", message);
        o.addProperty("ErrorType", reason.replace(" ", ""));
        return new Reply(status, "application/json", GSON.toJson(o), challenge);
    }

    private void checkAuth(String header) {
        if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String given = new String(Base64.getDecoder().decode(header.substring(6).trim()), UTF_8);
                if (given.equals(credentials)) return;
            } catch (IllegalArgumentException ignored) {
                // not base64: falls through to 401
            }
        }
        throw new ApiError(401, header == null ? "Authentication required: send an Authorization: Basic header"
                : "Invalid user name or password", true);
    }

    // ---- routing ---------------------------------------------------------------------------

    private Reply route(HttpExchange ex, byte[] body) {
        checkAuth(ex.getRequestHeaders().getFirst("Authorization"));
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        String[] raw = rawPath.split("/", -1);
        List<String> seg = new ArrayList<>();
        for (int i = 1; i < raw.length; i++) {
            try {
                seg.add(URLDecoder.decode(raw[i].replace("+", "%2B"), UTF_8));
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "Bad percent-encoding in path segment '" + raw[i] + "'");
            }
        }
        if (!seg.isEmpty() && seg.get(seg.size() - 1).isEmpty()) seg.remove(seg.size() - 1); // one trailing '/'
        int svc;
        String company = null;
        if (seg.size() >= 4 && seg.get(1).equals("api") && seg.get(2).equals("v1")) {
            svc = 3;
        } else if (seg.size() >= 6 && seg.get(1).equals("api") && seg.get(2).equals("v2") && seg.get(3).equals("odata")) {
            svc = 5;
            company = seg.get(4);
            if (!apiKey.equals(ex.getRequestHeaders().getFirst("x-api-key"))) {
                throw new ApiError(401, "Missing or invalid x-api-key header (required by the v2 API)");
            }
        } else {
            throw new ApiError(404, "No such path '" + rawPath + "'; expected /{instance}/api/v1/{service}/..."
                    + " or /{instance}/api/v2/odata/{company}/{service}/...");
        }
        if (!seg.get(0).equals(data.get("instance").getAsString())) {
            throw new ApiError(404, "Unknown instance '" + seg.get(0) + "'");
        }
        JsonObject service = data.getAsJsonObject("services").getAsJsonObject(seg.get(svc));
        if (service == null) throw new ApiError(404, "Unknown service '" + seg.get(svc) + "'");
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "localhost:" + ex.getLocalAddress().getPort();
        String base = "http://" + host + String.join("/", List.of(raw).subList(0, svc + 2));
        Target t = new Target(company, seg.get(svc), service, base);
        List<String> rest = seg.subList(svc + 1, seg.size());

        if (rest.size() != 1) throw new ApiError(404, "No such resource '" + rawPath + "'");
        String name = rest.get(0);
        if (name.equals("$metadata")) {
            requireMethod(method, "GET", "GET");
            return new Reply(200, "application/xml", metadata(t), false);
        }
        String keyText = null;
        int paren = name.indexOf('(');
        if (paren >= 0) {
            if (!name.endsWith(")")) throw new ApiError(400, "Bad key syntax in '" + name + "'");
            keyText = name.substring(paren + 1, name.length() - 1);
            name = name.substring(0, paren);
        }
        JsonObject set = service.getAsJsonObject("entitySets").getAsJsonObject(name);
        if (set != null) {
            if (!method.equals("GET") && service.has("readOnlyMessage")) {
                throw new ApiError(405, service.get("readOnlyMessage").getAsString());
            }
            if (keyText == null) {
                if (method.equals("GET")) return list(t, name, set);
                requireMethod(method, "POST", "GET or POST");
                return insert(t, name, set, bodyObject(body));
            }
            JsonObject key = parseKey(set, keyText, t.company());
            if (method.equals("GET")) return Reply.json(200, present(set, findOr404(t, name, set, key)));
            requireMethod(method, "PATCH", "GET or PATCH");
            return update(t, name, set, key, bodyObject(body));
        }
        JsonObject methods = service.getAsJsonObject("methods");
        if (keyText == null && methods != null && methods.has(name)) {
            requireMethod(method, "POST", "POST");
            return callMethod(t, name, methods.getAsJsonObject(name), bodyObject(body));
        }
        if (method.equals("POST") && keyText == null) {
            throw new ApiError(404, "Method '" + name + "' not found in service '" + t.serviceName() + "'");
        }
        throw new ApiError(404, "Service '" + t.serviceName() + "': entity set '" + name + "' not found");
    }

    private static void requireMethod(String actual, String wanted, String allowed) {
        if (!actual.equals(wanted)) throw new ApiError(405, "HTTP method " + actual + " is not allowed here; use " + allowed);
    }

    private static JsonObject bodyObject(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, UTF_8));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) {
            // reported below
        }
        throw new ApiError(400, "Request body must be a JSON object");
    }

    // ---- answers ---------------------------------------------------------------------------

    private static String metadata(Target t) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
                .append("<edmx:Edmx Version=\"4.0\" xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\">")
                .append("<edmx:DataServices><Schema Namespace=\"").append(xml(t.serviceName()))
                .append("\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\">");
        JsonObject sets = t.service().getAsJsonObject("entitySets");
        for (String name : sets.keySet()) {
            JsonObject set = sets.getAsJsonObject(name);
            List<String> key = keyNames(set);
            x.append("<EntityType Name=\"").append(xml(set.get("entityType").getAsString())).append("\">");
            if (!key.isEmpty()) {
                x.append("<Key>");
                for (String k : key) x.append("<PropertyRef Name=\"").append(xml(k)).append("\"/>");
                x.append("</Key>");
            }
            for (Map.Entry<String, JsonElement> p : set.getAsJsonObject("properties").entrySet()) {
                x.append("<Property Name=\"").append(xml(p.getKey())).append("\" Type=\"")
                        .append(xml(p.getValue().getAsString())).append("\" Nullable=\"")
                        .append(!key.contains(p.getKey())).append("\"/>");
            }
            x.append("</EntityType>");
        }
        x.append("<EntityContainer Name=\"").append(xml(t.serviceName().replace(".", ""))).append("Container\">");
        for (String name : sets.keySet()) {
            x.append("<EntitySet Name=\"").append(xml(name)).append("\" EntityType=\"").append(xml(t.serviceName()))
                    .append('.').append(xml(sets.getAsJsonObject(name).get("entityType").getAsString())).append("\"/>");
        }
        return x.append("</EntityContainer></Schema></edmx:DataServices></edmx:Edmx>").toString();
    }

    private static Reply list(Target t, String name, JsonObject set) {
        JsonArray value = new JsonArray();
        for (JsonObject row : visible(set, t.company())) value.add(present(set, row));
        JsonObject o = new JsonObject();
        o.addProperty("@odata.context", t.base() + "/$metadata#" + name);
        o.add("value", value);
        return Reply.json(200, o);
    }

    private static Reply insert(Target t, String name, JsonObject set, JsonObject in) {
        JsonObject props = set.getAsJsonObject("properties");
        if (t.company() != null && props.has("Company")) {
            if (!in.has("Company") || in.get("Company").isJsonNull()) {
                in.addProperty("Company", t.company());
            } else if (!same(in.get("Company"), new JsonPrimitive(t.company()))) {
                throw new ApiError(400, "Company '" + in.get("Company").getAsString()
                        + "' in the body does not match company '" + t.company() + "' in the URL");
            }
        }
        checkKnown(name, props, in);
        JsonObject row = new JsonObject();
        for (String p : props.keySet()) {
            row.add(p, in.has(p) ? coerce(p, props.get(p).getAsString(), in.get(p)) : JsonNull.INSTANCE);
        }
        List<String> keys = keyNames(set);
        for (String k : keys) {
            if (row.get(k).isJsonNull()) throw new ApiError(400, "Key property '" + k + "' is required");
        }
        JsonObject key = new JsonObject();
        for (String k : keys) key.add(k, row.get(k));
        if (!keys.isEmpty() && find(visible(set, null), key) != null) {
            throw new ApiError(409, "A row with key " + show(key) + " already exists in entity set '" + name + "'");
        }
        set.getAsJsonArray("rows").add(row);
        return Reply.json(201, row);
    }

    private static Reply update(Target t, String name, JsonObject set, JsonObject key, JsonObject in) {
        JsonObject row = findOr404(t, name, set, key);
        JsonObject props = set.getAsJsonObject("properties");
        checkKnown(name, props, in);
        List<String> keys = keyNames(set);
        JsonObject changes = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            JsonElement v = coerce(e.getKey(), props.get(e.getKey()).getAsString(), e.getValue());
            if (!keys.contains(e.getKey())) {
                changes.add(e.getKey(), v);
            } else if (!same(v, row.get(e.getKey()))) {
                throw new ApiError(400, "Key property '" + e.getKey() + "' cannot be changed");
            }
        }
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) row.add(e.getKey(), e.getValue());
        return new Reply(204, null, null, false);
    }

    private static Reply callMethod(Target t, String name, JsonObject m, JsonObject in) {
        JsonObject set = t.service().getAsJsonObject("entitySets").getAsJsonObject(m.get("entitySet").getAsString());
        String prop = m.get("lookupBy").getAsString();
        JsonElement given = in.get(prop);
        BigDecimal wanted;
        try {
            wanted = new BigDecimal(given.getAsJsonPrimitive().getAsString().trim());
        } catch (RuntimeException e) { // missing, null, not a primitive, not numeric
            throw new ApiError(400, name + ": " + prop + " must be a number");
        }
        String entityType = set.get("entityType").getAsString();
        for (JsonObject row : visible(set, t.company())) {
            if (same(row.get(prop), new JsonPrimitive(wanted))) {
                JsonArray rows = new JsonArray();
                rows.add(present(set, row));
                JsonObject ret = new JsonObject();
                ret.add(entityType, rows);
                JsonObject o = new JsonObject();
                o.add("returnObj", ret);
                return Reply.json(200, o);
            }
        }
        throw new ApiError(400, entityType + " " + wanted.toPlainString() + " not found"
                + (t.company() == null ? "" : " in company " + t.company()));
    }

    // ---- rows and keys ---------------------------------------------------------------------

    private static List<String> keyNames(JsonObject set) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : set.getAsJsonArray("key")) out.add(e.getAsString());
        return out;
    }

    /** Rows seen through the URL: under v2 only the path company's rows (if the set has a Company). */
    private static List<JsonObject> visible(JsonObject set, String company) {
        boolean filter = company != null && set.getAsJsonObject("properties").has("Company");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : set.getAsJsonArray("rows")) {
            JsonObject row = e.getAsJsonObject();
            if (!filter || same(row.get("Company"), new JsonPrimitive(company))) out.add(row);
        }
        return out;
    }

    /** A copy of the row with every declared property, in declared order (missing ones as null). */
    private static JsonObject present(JsonObject set, JsonObject row) {
        JsonObject o = new JsonObject();
        for (String p : set.getAsJsonObject("properties").keySet()) {
            o.add(p, row.has(p) ? row.get(p) : JsonNull.INSTANCE);
        }
        return o;
    }

    private static JsonObject find(List<JsonObject> rows, JsonObject key) {
        for (JsonObject row : rows) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> k : key.entrySet()) match &= same(row.get(k.getKey()), k.getValue());
            if (match) return row;
        }
        return null;
    }

    private static JsonObject findOr404(Target t, String name, JsonObject set, JsonObject key) {
        JsonObject row = find(visible(set, t.company()), key);
        if (row == null) throw new ApiError(404, "No row with key " + show(key) + " in entity set '" + name + "'");
        return row;
    }

    /** Equal non-null primitives; compared as numbers when either side is a number. */
    private static boolean same(JsonElement a, JsonElement b) {
        if (a == null || b == null || !a.isJsonPrimitive() || !b.isJsonPrimitive()) return false;
        JsonPrimitive x = a.getAsJsonPrimitive(), y = b.getAsJsonPrimitive();
        if (x.isNumber() || y.isNumber()) {
            try {
                return new BigDecimal(x.getAsString()).compareTo(new BigDecimal(y.getAsString())) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return x.getAsString().equals(y.getAsString());
    }

    /** Parses "(2)", "('EPIC06',2)" or "(Company='EPIC06',CustNum=2)" (text without the parentheses). */
    private static JsonObject parseKey(JsonObject set, String text, String company) {
        List<String> keyNames = keyNames(set);
        if (keyNames.isEmpty()) throw new ApiError(400, "This entity set has no key; read it as a whole");
        List<String> parts = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (char c : text.toCharArray()) {
            if (c == '\'') quoted = !quoted;
            if (c == ',' && !quoted) {
                parts.add(cur.toString().trim());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        if (quoted) throw new ApiError(400, "Unterminated string in key (" + text + ")");
        parts.add(cur.toString().trim());
        Map<String, JsonPrimitive> named = new LinkedHashMap<>();
        List<JsonPrimitive> positional = new ArrayList<>();
        for (String p : parts) {
            int eq = p.indexOf('=');
            if (!p.startsWith("'") && eq > 0) named.put(p.substring(0, eq).trim(), literal(p.substring(eq + 1).trim()));
            else positional.add(literal(p));
        }
        if (!named.isEmpty() && !positional.isEmpty()) throw new ApiError(400, "Do not mix named and positional key values");
        boolean fillCompany = company != null && keyNames.contains("Company");
        JsonObject key = new JsonObject();
        if (!positional.isEmpty()) {
            List<String> names = new ArrayList<>(keyNames);
            if (fillCompany && positional.size() == names.size() - 1) {
                names.remove("Company");
                key.addProperty("Company", company);
            }
            if (positional.size() != names.size()) {
                throw new ApiError(400, "Expected " + keyNames.size() + " key value(s) " + keyNames + " but got " + positional.size());
            }
            for (int i = 0; i < names.size(); i++) key.add(names.get(i), positional.get(i));
        } else {
            for (Map.Entry<String, JsonPrimitive> e : named.entrySet()) {
                if (!keyNames.contains(e.getKey())) throw new ApiError(400, "'" + e.getKey() + "' is not a key property");
                key.add(e.getKey(), e.getValue());
            }
            if (fillCompany && !key.has("Company")) key.addProperty("Company", company);
            for (String k : keyNames) {
                if (!key.has(k)) throw new ApiError(400, "Key property '" + k + "' is missing");
            }
        }
        return key;
    }

    /** A key as OData text, e.g. (Company='EPIC06',CustNum=2). */
    private static String show(JsonObject key) {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : key.entrySet()) {
            JsonPrimitive v = e.getValue().getAsJsonPrimitive();
            parts.add(e.getKey() + "=" + (v.isString() ? "'" + v.getAsString().replace("'", "''") + "'" : v.getAsString()));
        }
        return "(" + String.join(",", parts) + ")";
    }

    private static JsonPrimitive literal(String s) {
        if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'")) {
            return new JsonPrimitive(s.substring(1, s.length() - 1).replace("''", "'"));
        }
        if (s.equals("true") || s.equals("false")) return new JsonPrimitive(Boolean.parseBoolean(s));
        try {
            return new JsonPrimitive(new BigDecimal(s));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Bad key value '" + s + "' (strings need single quotes, numbers are bare)");
        }
    }

    private static void checkKnown(String setName, JsonObject props, JsonObject in) {
        for (String p : in.keySet()) {
            if (!props.has(p)) throw new ApiError(400, "Unknown property '" + p + "' for entity set '" + setName + "'");
        }
    }

    /** Checks a body value against the declared Edm type and returns it in stored form. */
    private static JsonElement coerce(String name, String type, JsonElement v) {
        if (v == null || v.isJsonNull()) return JsonNull.INSTANCE;
        try {
            JsonPrimitive p = v.getAsJsonPrimitive();
            String s = p.getAsString();
            switch (type) {
                case "Edm.String": return new JsonPrimitive(s);
                case "Edm.Int16", "Edm.Int32": return new JsonPrimitive(new BigDecimal(s).intValueExact());
                case "Edm.Int64": return new JsonPrimitive(new BigDecimal(s).longValueExact());
                case "Edm.Decimal", "Edm.Double", "Edm.Single": return new JsonPrimitive(new BigDecimal(s));
                case "Edm.Boolean":
                    if (s.equals("true") || s.equals("false")) return new JsonPrimitive(Boolean.parseBoolean(s));
                    throw new IllegalArgumentException();
                case "Edm.Date": return new JsonPrimitive(LocalDate.parse(s).toString());
                case "Edm.DateTimeOffset": return new JsonPrimitive(OffsetDateTime.parse(s).toString());
                default: return p;
            }
        } catch (RuntimeException e) {
            throw new ApiError(400, "Property '" + name + "' expects " + type + ", got " + v);
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
