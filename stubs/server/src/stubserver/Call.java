/*
 * Stand-in for the app's backend (part of the stub server): one HTTP call - its query, JSON body, session and
 * caller - plus the RCode/RMessage/Page/Data envelope and the common list paging (_index/_rCnt, _dpms).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

final class Call {
    /** An answer with an application code (still HTTP 200), e.g. 401 for a rejected session. */
    static final class Reject extends RuntimeException {
        final String code;

        Reject(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final HttpExchange ex;
    final Store st;
    final String method;
    final String name;        // path after /ld/ without trailing slash; "Estate/*" for /ld/Estate/<id>
    final String pathId;      // <id> of /ld/Estate/<id>
    final String base;        // http://host:port of this server as the client reached it
    final Map<String, String> query = new LinkedHashMap<>();
    final JsonObject body;

    Call(HttpExchange ex, Store st, String name, String pathId, String base) throws IOException {
        this.ex = ex;
        this.st = st;
        this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        this.name = name;
        this.pathId = pathId;
        this.base = base;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            // a second '?' occurs in one app URL (InfoReply?infoId=..&replyType=1?_rCnt=0)
            for (String kv : raw.replace('?', '&').split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
                try {
                    v = URLDecoder.decode(v, StandardCharsets.UTF_8);
                } catch (IllegalArgumentException ignored) {
                    // a raw value with a stray '%': keep it as it came
                }
                query.put(k, v);
            }
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject b = new JsonObject();
        if (text.startsWith("{")) {
            try {
                b = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON: treated as an empty body
            }
        }
        body = b;
    }

    static String absent(String v) { return v == null || v.isEmpty() || v.equals("null") ? null : v; }

    /** A parameter from the query or the JSON body; missing, "" and "null" all give null. */
    String p(String key) {
        String v = absent(query.get(key));
        if (v != null) return v;
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) return null;
        return absent(e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    String p(String key, String def) {
        String v = p(key);
        return v == null ? def : v;
    }

    int intP(String key, int def) {
        try { return Integer.parseInt(p(key).trim()); } catch (RuntimeException e) { return def; }
    }

    JsonArray arrP(String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    String header(String key) { return absent(ex.getRequestHeaders().getFirst(key)); }

    /** The staff behind the session header, or null. */
    JsonObject caller() { return st.staffBySession(header("session")); }

    /** The caller of a per-user endpoint; an unknown or superseded session answers RCode 401. */
    JsonObject need() {
        JsonObject s = caller();
        if (s == null) throw new Reject("401", st.superseded(header("session"))
                ? "您的帐号已在其他地方登录" : "登录已失效，请重新登录");
        return s;
    }

    // ------------------------------------------------------------------ envelopes

    static JsonObject env(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("RCode", code);
        o.addProperty("RMessage", message);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = env("200", "");
        o.add("Data", data);
        return o;
    }

    static JsonObject ok(String data) {
        JsonObject o = env("200", "");
        o.addProperty("Data", data);
        return o;
    }

    static JsonObject ok(boolean data) {
        JsonObject o = env("200", "");
        o.addProperty("Data", data);
        return o;
    }

    static JsonObject pageObj(int index, int total) {
        return Store.obj("RIndex", String.valueOf(index), "RAllCnt", String.valueOf(total));
    }

    /** Paging by _index/_rCnt: "0" = count only, missing/""/"null" = all rows; Page.RAllCnt = all matches. */
    JsonObject page(List<JsonObject> rows) {
        int index = Math.max(0, intP("_index", 0));
        String cnt = p("_rCnt");
        int n = cnt == null ? Integer.MAX_VALUE : Math.max(0, intP("_rCnt", Integer.MAX_VALUE));
        return page(rows, index, n, rows.size());
    }

    JsonObject page(List<JsonObject> rows, int index, int n, int total) {
        JsonArray data = new JsonArray();
        String dpms = p("_dpms");
        for (int i = index; i < rows.size() && i - index < n; i++) data.add(project(rows.get(i), dpms));
        JsonObject o = ok(data);
        o.add("Page", pageObj(index, total));
        return o;
    }

    /** _dpms: only the listed keys of each row (all of them when empty). */
    static JsonObject project(JsonObject row, String dpms) {
        if (dpms == null) return row;
        Set<String> keep = new HashSet<>();
        for (String k : dpms.split(",")) keep.add(k.trim());
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) if (keep.contains(e.getKey())) o.add(e.getKey(), e.getValue());
        return o;
    }
}
