/*
 * Stand-in for the app's backend (part of the stub server): the seed data loaded from seed.json and everything
 * clients send (sessions, SMS codes, staff, follows, likes, logs, filings, posts, uploaded images, configs), all
 * kept in memory. Also turns stored records into the JSON shapes the app's beans read.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    static final String DT = "yyyy-MM-dd'T'HH:mm:ss";
    /** Filing statuses that count as an arrival (来访). */
    static final Set<String> ARRIVED = Set.of("到场确认", "已认筹");

    final Path home;
    final List<JsonObject> provinces, cities, districts, departments, agencies, staff, estates, estImgs, products,
            acts, infos, sysInfos, regists;
    final JsonObject version, splash;

    final Map<String, String> tokens = new HashMap<>();      // token -> StaffNo
    final Map<String, String> current = new HashMap<>();     // StaffNo -> its only valid token
    final Map<String, String> codes = new HashMap<>();       // mobile -> last SMS code
    final Map<String, Set<String>> followEst = new HashMap<>();   // StaffNo -> EstIds
    final Map<String, Set<String>> followStaff = new HashMap<>(); // StaffNo -> StaffNos
    final Set<String> likes = new HashSet<>();               // "E|12|100001"
    final List<JsonObject> events = new ArrayList<>();       // visit/follow/repost/call logs {Type, Id, StaffNo, Time}
    final List<JsonObject> appEvents = new ArrayList<>();
    final List<JsonObject> calls = new ArrayList<>();
    final List<JsonObject> tombstones = new ArrayList<>();   // {Type: est|act|info, Id, Time}
    final Map<String, byte[]> uploads = new HashMap<>();      // ImgId -> bytes (served as /img/up/<id>.jpg)
    final Map<String, JsonObject> imgMeta = new HashMap<>();  // ImgId -> {ImgName, ImgTitle}
    final Map<String, JsonObject> configs = new HashMap<>();  // StaffNo -> StaffAppConfig
    int nextId = 5000;
    private final SecureRandom random = new SecureRandom();

    Store(Path home) throws IOException {
        this.home = home;
        JsonObject seed = JsonParser.parseString(Files.readString(home.resolve("seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        resolveDates(seed, null);
        provinces = list(seed, "provinces");
        cities = list(seed, "cities");
        districts = list(seed, "districts");
        departments = list(seed, "departments");
        agencies = list(seed, "agencies");
        staff = list(seed, "staff");
        estates = list(seed, "estates");
        estImgs = list(seed, "estImgs");
        products = list(seed, "products");
        acts = list(seed, "activities");
        infos = list(seed, "infos");
        sysInfos = list(seed, "sysInfos");
        regists = list(seed, "regists");
        version = seed.getAsJsonObject("version");
        splash = seed.getAsJsonObject("splash");
        for (JsonObject s : staff) {
            for (JsonElement f : arr(s, "_FollowEstates")) followsOf(str(s, "StaffNo")).add(f.getAsString());
        }
    }

    static Path findHome() {
        String p = System.getProperty("stubserver.home");
        if (p != null) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.exists(d.resolve("stubs/server/seed.json"))) return d.resolve("stubs/server");
            if (Files.exists(d.resolve("seed.json"))) return d;
        }
        return Paths.get("stubs/server");
    }

    // ------------------------------------------------------------------ seed helpers

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(o, key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static final Pattern REL = Pattern.compile("@([+-]?\\d+)([dhm])");

    /** Seed values like "@-3d" / "@+2h" are times relative to the server start (keeps the seed fresh). */
    private static void resolveDates(JsonElement e, String key) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher r = REL.matcher(v.getAsString());
                    if (r.matches()) {
                        long unit = r.group(2).equals("d") ? 86400 : r.group(2).equals("h") ? 3600 : 60;
                        long t = now() + Long.parseLong(r.group(1)) * unit;
                        String k = m.getKey();
                        m.setValue(new JsonPrimitive(k.equals("ModDate") ? String.valueOf(t)
                                : k.equals("EstimatedTime") ? fmt(t, "yyyy-MM-dd") : fmt(t, DT)));
                    }
                } else resolveDates(v, m.getKey());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) resolveDates(x, key);
        }
    }

    // ------------------------------------------------------------------ small utils

    static long now() { return System.currentTimeMillis() / 1000; }

    static String fmt(long secs, String pattern) { return new SimpleDateFormat(pattern).format(new Date(secs * 1000)); }

    static long parseDT(String s) {
        try { return new SimpleDateFormat(DT).parse(s).getTime() / 1000; } catch (Exception e) { return 0; }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k) {
        try { return Double.parseDouble(str(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static long mod(JsonObject o) { return (long) num(o, "ModDate"); }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : list) if (str(o, key).equals(value)) return o;
        return null;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    /** Copy without the server-only keys (those starting with "_"). */
    static JsonObject clean(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.keySet().removeIf(k -> k.startsWith("_"));
        return c;
    }

    String newId() { return String.valueOf(++nextId); }

    /** Stores an uploaded Base64 image (line breaks allowed); returns its new numeric id, or null. */
    String saveImage(String base64) {
        if (base64 == null) return null;
        String b = base64.contains("base64,") ? base64.substring(base64.indexOf("base64,") + 7) : base64;
        try {
            byte[] data = Base64.getMimeDecoder().decode(b);
            if (data.length == 0) return null;
            String id = newId();
            uploads.put(id, data);
            return id;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    String code4() { return String.format("%04d", random.nextInt(10000)); }

    /** True when code is the last one sent to mobile; a matching code is used up. */
    boolean takeCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) return false;
        codes.remove(mobile);
        return true;
    }

    // ------------------------------------------------------------------ sessions

    String newSession(String staffNo) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        String token = sb.toString();
        tokens.put(token, staffNo);
        current.put(staffNo, token);   // a new login supersedes the old session
        return token;
    }

    /** The staff of a valid session; null for no, unknown or superseded tokens. */
    JsonObject staffBySession(String token) {
        if (token == null) return null;
        String no = tokens.get(token);
        if (no == null || !token.equals(current.get(no))) return null;
        return staff(no);
    }

    boolean superseded(String token) {
        return token != null && tokens.containsKey(token) && !token.equals(current.get(tokens.get(token)));
    }

    // ------------------------------------------------------------------ lookups

    JsonObject staff(String no) { return find(staff, "StaffNo", no); }

    /** An empty mobile finds no one (a staff member may have none on record). */
    JsonObject staffByMobile(String mobile) { return mobile == null || mobile.isEmpty() ? null : find(staff, "Mobile", mobile); }

    JsonObject est(String id) { return find(estates, "EstId", id); }

    JsonObject act(String id) { return find(acts, "ActId", id); }

    JsonObject info(String id) { return find(infos, "InfoId", id); }

    JsonObject city(String id) { return find(cities, "Id", id); }

    static boolean online(JsonObject o) { return !"0".equals(str(o, "IsOnline")); }

    boolean manages(JsonObject staff, JsonObject est) {
        return staff != null && est != null && contains(arr(est, "_Managers"), str(staff, "StaffNo"));
    }

    Set<String> followsOf(String staffNo) { return followEst.computeIfAbsent(staffNo, k -> new LinkedHashSet<>()); }

    Set<String> contactsOf(String staffNo) { return followStaff.computeIfAbsent(staffNo, k -> new LinkedHashSet<>()); }

    static boolean approved(JsonObject staff) { return staff != null && "1".equals(str(staff, "AuthStatus")); }

    void log(String type, String id, JsonObject staff) {
        events.add(obj("Type", type, "Id", id, "StaffNo", str(staff, "StaffNo"), "Time", now()));
    }

    void bump(JsonObject o, String dataKey, String counter, int by) {
        if (!o.has(dataKey) || !o.get(dataKey).isJsonObject()) o.add(dataKey, new JsonObject());
        JsonObject d = o.getAsJsonObject(dataKey);
        d.addProperty(counter, Math.max(0, (int) num(d, counter) + by));
    }

    void withdraw(String type, String id, JsonObject item) {
        item.addProperty("IsOnline", "0");
        tombstones.add(obj("Type", type, "Id", id, "Time", now()));
    }

    /** Pending filings whose confirmation time ran out become 报备成功 (protected customers). */
    void settleFilings() {
        long now = now();
        for (JsonObject r : regists) {
            long exp = parseDT(str(r, "ExpirationTime"));
            if ("报备中".equals(str(r, "RegStatus")) && exp > 0 && exp <= now) {
                r.addProperty("RegStatus", "报备成功");
                r.addProperty("ModDate", String.valueOf(exp));
            }
        }
    }

    // ------------------------------------------------------------------ views (shapes of the app's beans)

    JsonObject provincial(String id) {
        JsonObject p = find(provinces, "Id", id);
        return obj("ProvincialId", id == null ? "" : id, "ProvincialName", str(p, "Name"));
    }

    JsonObject staffView(JsonObject s) {
        JsonObject v = clean(s);
        JsonObject c = city(str(s, "CityId"));
        v.addProperty("CityName", str(c, "Name"));
        v.addProperty("CityCode", str(c, "CityCode"));
        String prov = str(s, "ProvinceId").isEmpty() ? str(c, "ProvincialId") : str(s, "ProvinceId");
        v.addProperty("ProvinceId", prov);
        v.add("Provincial", provincial(prov));
        JsonObject ag = find(agencies, "Id", str(s, "AgencyId"));
        v.addProperty("AgencyName", str(ag, "Name"));
        v.addProperty("Store", str(find(list(ag, "Stores"), "Id", str(s, "StoreId")), "Name"));
        v.addProperty("IsAuth", approved(s));
        return v;
    }

    int regCnt(String estId) {
        int n = 0;
        for (JsonObject r : regists) if (str(r, "EstId").equals(estId)) n++;
        return n;
    }

    int laiFangCnt(String estId) {
        int n = 0;
        for (JsonObject r : regists) if (str(r, "EstId").equals(estId) && ARRIVED.contains(str(r, "RegStatus"))) n++;
        return n;
    }

    List<JsonObject> actsOf(String estId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : acts) if (online(a) && str(a, "EstId").equals(estId)) out.add(a);
        return out;
    }

    int infoCnt(String estId) {
        int n = 0;
        for (JsonObject i : infos) if (online(i) && str(i, "EstId").equals(estId)) n++;
        return n;
    }

    boolean canReg(JsonObject est, JsonObject caller) {
        return est.has("CanReg") && est.get("CanReg").getAsBoolean() && approved(caller) && online(est);
    }

    JsonObject estView(JsonObject e, JsonObject caller) {
        JsonObject v = clean(e);
        String id = str(e, "EstId");
        JsonObject d = find(districts, "DistrictId", str(e, "DistrictId"));
        JsonObject c = city(str(d, "CityId"));
        v.addProperty("CityId", str(c, "Id"));
        v.addProperty("ProvincialId", str(c, "ProvincialId"));
        v.add("Provincial", provincial(str(c, "ProvincialId")));
        v.add("City", obj("CityId", str(c, "Id"), "CityName", str(c, "Name"), "ProvincialId", str(c, "ProvincialId")));
        v.add("District", obj("DistrictId", str(d, "DistrictId"), "DistrictName", str(d, "DistrictName"),
                "CityId", str(d, "CityId")));
        JsonObject data = v.has("EstData") ? v.getAsJsonObject("EstData") : new JsonObject();
        int acts = actsOf(id).size(), regs = regCnt(id);
        for (String k : new String[]{"LaiDianCnt", "FollowCnt", "VisitCnt", "EstRank", "AttitudesCnt", "RepostCnt"})
            data.addProperty(k, (int) num(data, k));
        data.addProperty("RegCnt", regs);
        data.addProperty("LaiFangCnt", laiFangCnt(id));
        data.addProperty("ActCnt", acts);
        data.addProperty("InfoCnt", infoCnt(id));
        v.add("EstData", data);
        v.addProperty("RegCnt", String.valueOf(regs));
        v.addProperty("ActCnt", String.valueOf(acts));
        v.addProperty("CanReg", canReg(e, caller));
        if (!v.has("CashPrizes")) v.addProperty("CashPrizes", "");
        v.addProperty("ShareUrl", "/share/est/" + id);
        return v;
    }

    List<JsonObject> estImgsOf(JsonObject est) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : estImgs) {
            if (!str(i, "EstId").equals(str(est, "EstId"))) continue;
            JsonObject v = clean(i);
            v.addProperty("EstName", str(est, "EstName"));
            if (!v.has("ModDate")) v.addProperty("ModDate", str(est, "ModDate"));
            out.add(v);
        }
        return out;
    }

    JsonObject actView(JsonObject a, JsonObject caller) {
        JsonObject v = clean(a);
        JsonObject e = est(str(a, "EstId"));
        v.addProperty("EstName", str(e, "EstName"));
        v.addProperty("IconUrl", str(e, "IconUrl"));
        v.addProperty("lpt_x", str(e, "lpt_x"));
        v.addProperty("lpt_y", str(e, "lpt_y"));
        v.addProperty("CanReg", e != null && canReg(e, caller));
        for (String k : new String[]{"RiskTip", "CommissionPolicies", "CommissionMeans", "CustomerConfirm"})
            if (!v.has(k)) v.addProperty(k, str(e, k));
        if (!v.has("ActContent")) v.addProperty("ActContent", "");
        if (!v.has("CashPrizes")) v.addProperty("CashPrizes", "");
        JsonObject data = v.has("ActData") ? v.getAsJsonObject("ActData") : new JsonObject();
        for (String k : new String[]{"VisitCnt", "AttitudesCnt", "RepostCnt"}) data.addProperty(k, (int) num(data, k));
        v.add("ActData", data);
        JsonArray imgs = new JsonArray();
        for (JsonElement i : arr(a, "ActImgs")) {
            JsonObject img = i.getAsJsonObject().deepCopy();
            img.addProperty("ActId", str(a, "ActId"));
            if (!img.has("ModDate")) img.addProperty("ModDate", str(a, "ModDate"));
            imgs.add(img);
        }
        v.add("ActImgs", imgs);
        JsonArray eimgs = new JsonArray();
        if (e != null) for (JsonObject i : estImgsOf(e)) eimgs.add(i);
        v.add("EstImgs", eimgs);
        v.addProperty("ShareUrl", "/share/act/" + str(a, "ActId"));
        return v;
    }

    JsonObject infoView(JsonObject i) {
        JsonObject v = clean(i);
        JsonObject e = est(str(i, "EstId"));
        if (!v.has("EstName")) v.addProperty("EstName", str(e, "EstName"));
        if (!v.has("IconUrl")) v.addProperty("IconUrl", str(e, "IconUrl"));
        JsonObject data = v.has("InfoData") ? v.getAsJsonObject("InfoData") : new JsonObject();
        for (String k : new String[]{"VisitCnt", "AttitudesCnt", "RepostCnt"}) data.addProperty(k, (int) num(data, k));
        v.add("InfoData", data);
        JsonArray imgs = new JsonArray();
        for (JsonElement x : arr(i, "InfoImgs")) {
            JsonObject img = x.getAsJsonObject().deepCopy();
            if (!img.has("ModDate")) img.addProperty("ModDate", str(i, "ModDate"));
            imgs.add(img);
        }
        v.add("InfoImgs", imgs);
        v.addProperty("ShareUrl", "/share/info/" + str(i, "InfoId"));
        return v;
    }

    JsonObject regView(JsonObject r) {
        JsonObject v = clean(r);
        v.addProperty("EstName", str(est(str(r, "EstId")), "EstName"));
        return v;
    }

    JsonObject custRegView(JsonObject r) {
        JsonObject v = regView(r);
        v.remove("StaffNo");
        JsonObject s = staff(str(r, "StaffNo"));
        v.add("Staff", s == null ? obj("StaffNo", str(r, "StaffNo"), "CnName", "", "Mobile", "", "Department", "")
                : staffView(s));
        return v;
    }
}
