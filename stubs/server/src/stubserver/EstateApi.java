/*
 * Stand-in for the app's backend (part of the stub server): estates (lists with filters and sorting, search,
 * detail, images, unit types, contacts, managed estates, rankings, per-day report), follows of estates and staff,
 * likes/shares of estates, visit/call/event logs, customer filings (报备) and arrivals, and the ranking web pages.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.function.ToDoubleFunction;

import static stubserver.Call.*;
import static stubserver.Store.*;

final class EstateApi {
    static final long PROTECT_SECS = 30L * 86400;   // a filed customer stays protected at an estate for 30 days

    static void register(StubServer s) {
        s.route("GET", "Estate", EstateApi::estates);
        s.route("POST", "Estate", EstateApi::search);
        s.route("GET", "Estate/*", EstateApi::detail);
        s.route("GET", "EstImg", c -> {
            JsonObject e = c.st.est(c.p("EstId"));
            return list(c, e == null ? List.of() : c.st.estImgsOf(e));
        });
        s.route("GET", "Product", EstateApi::products);
        s.route("GET", "EstStaff", EstateApi::estStaff);
        s.route("GET", "MyEst", EstateApi::myEst);
        s.route("GET", "EstateRank_Hot", c -> rank(c, v -> num(v.getAsJsonObject("EstData"), "VisitCnt")));
        s.route("GET", "EstateRank_BaoBei", c -> rank(c, v -> num(v.getAsJsonObject("EstData"), "RegCnt")));
        s.route("GET", "EstateRank_LaiFang", c -> rank(c, v -> num(v.getAsJsonObject("EstData"), "LaiFangCnt")));
        s.route("GET", "EstateReport", EstateApi::report);
        s.route("GET", "FollowEstate", EstateApi::followedEstates);
        s.route("POST", "FollowEstate", EstateApi::followEstate);
        s.route("DELETE", "FollowEstate", EstateApi::unfollowEstate);
        s.route("GET", "FollowStaff", EstateApi::contacts);
        s.route("POST", "FollowStaff", EstateApi::followStaff);
        s.route("DELETE", "FollowStaff", EstateApi::unfollowStaff);
        s.route("POST", "EstReply", c -> {
            JsonObject e = c.st.est(c.p("EstId"));
            return reply(c, "E", "EstId", e, "EstData", "RepostEst");
        });
        s.route("POST", "CallLog_Estate", EstateApi::callLog);
        s.route("POST", "VisitLog_Estate", c -> visit(c, c.st.est(c.p("EstId")), "EstData", "VisitEst"));
        s.route("POST", "VisitLog_Act", c -> visit(c, c.st.act(c.p("ActId")), "ActData", "VisitAct"));
        s.route("POST", "VisitLog_Info", c -> visit(c, c.st.info(c.p("InfoId")), "InfoData", "VisitInfo"));
        s.route("POST", "AppEventLog", c -> {
            c.st.appEvents.add(obj("EventNo", c.p("EventNo"), "EventValue", c.p("EventValue"),
                    "StaffNo", str(c.caller(), "StaffNo"), "Time", now()));
            return env("200", "");
        });
        s.route("POST", "Regist", EstateApi::file);
        s.route("GET", "Regist", EstateApi::myFilings);
        s.route("GET", "EstRegist", EstateApi::estFilings);
        s.route("POST", "EstRegist", EstateApi::arrive);
    }

    static JsonObject list(Call c, List<JsonObject> rows) { return c.page(rows); }

    // ------------------------------------------------------------------ estate filters

    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** Distance in metres from geoLong/geoLat, or -1 without a location on either side. */
    static double distance(Call c, JsonObject est) {
        double x = num(est, "lpt_y"), y = num(est, "lpt_x");   // lpt_x is the latitude, lpt_y the longitude
        double lng = parse(c.p("geoLong")), lat = parse(c.p("geoLat"));
        if (x == 0 || y == 0 || lng == 0 || lat == 0) return -1;
        return distance(lng, lat, x, y);
    }

    static double parse(String s) {
        try { return s == null ? 0 : Double.parseDouble(s.replaceAll("[^0-9.\\-]", "")); } catch (NumberFormatException e) { return 0; }
    }

    static boolean typeMatches(JsonObject est, String type) {
        String t = str(est, "EstType");
        return t.contains(type) || type.equals("写字楼") && t.contains("办公楼") || type.equals("办公楼") && t.contains("写字楼");
    }

    static String cityOf(Store st, JsonObject est) { return str(find(st.districts, "DistrictId", str(est, "DistrictId")), "CityId"); }

    /** The area/type/distance/price filters shared by estate and activity lists. */
    static boolean matches(Call c, JsonObject est) {
        if (est == null || !online(est)) return false;
        String district = c.p("DistrictId"), type = c.p("EstType"), arch = c.p("ArchitectureDepartment");
        if (district != null && !district.equals(str(est, "DistrictId"))) return false;
        if (type != null && !typeMatches(est, type)) return false;
        if (arch != null && !arch.equals(str(est, "ArchitectureDepartment"))) return false;
        double radius = parse(c.p("geoDistance"));
        if (radius > 0 && c.p("geoLong") != null) {
            double d = distance(c, est);
            if (d < 0 || d > radius) return false;
        }
        if ("true".equals(c.p("Recommend")) && !(est.has("Recommend") && est.get("Recommend").getAsBoolean())) return false;
        double minP = parse(c.p("_minPrice")), maxP = parse(c.p("_maxPrice"));
        if (minP > 0 && num(est, "MaxPrice") < minP) return false;
        if (maxP > 0 && (num(est, "MinPrice") == 0 || num(est, "MinPrice") > maxP)) return false;
        double minA = parse(c.p("_minArea")), maxA = parse(c.p("_maxArea"));
        int rooms = (int) parse(c.p("_roomCnt"));
        if (minA > 0 || maxA > 0 || rooms > 0) {
            boolean any = false;
            for (JsonObject p : c.st.products) {
                if (!str(p, "EstId").equals(str(est, "EstId"))) continue;
                double area = num(p, "Area");
                int r = (int) num(p, "RoomsCnt");
                if ((minA <= 0 || area >= minA) && (maxA <= 0 || area <= maxA)
                        && (rooms <= 0 || (rooms > 5 ? r >= 5 : r == rooms))) any = true;
            }
            if (!any) return false;
        }
        return true;
    }

    static boolean hasCashPrize(JsonObject o) {
        String v = str(o, "CashPrizes").trim();
        return !v.isEmpty() && !v.equals("0");
    }

    /** Filtered and sorted estate views (_sort ModDate|geoDistance|Commission, filter=hasCashPrize). */
    static List<JsonObject> estList(Call c, Collection<JsonObject> pool, boolean cityScope) {
        JsonObject caller = c.caller();
        String sort = c.p("_sort", "ModDate"), filter = c.p("filter");
        if (sort.equals("hasCashPrize")) filter = sort;   // FollowEstListReq sends it as _sort
        // the city the app names (CityId header; the home page sets it) or else the caller's own, as District does
        String city = cityScope ? Objects.requireNonNullElse(c.header("CityId"), str(caller, "CityId")) : null;
        if (city != null && c.st.city(city) == null) city = null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : pool) {
            if (!matches(c, e)) continue;
            if (city != null && !city.equals(cityOf(c.st, e))) continue;
            if ("hasCashPrize".equals(filter) && !hasCashPrize(e)) continue;
            rows.add(e);
        }
        Comparator<JsonObject> byMod = Comparator.comparingLong(e -> -mod(e));
        Comparator<JsonObject> cmp = byMod;
        if (sort.equals("Commission"))
            cmp = Comparator.<JsonObject>comparingDouble(e -> -num(e, "Commission"))
                    .thenComparingDouble(e -> -num(e, "UnitCommission")).thenComparing(byMod);
        else if (sort.equals("geoDistance") && c.p("geoLong") != null)
            cmp = Comparator.<JsonObject>comparingDouble(e -> {
                double d = distance(c, e);
                return d < 0 ? Double.MAX_VALUE : d;
            }).thenComparing(byMod);
        rows.sort(cmp);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : rows) out.add(c.st.estView(e, caller));
        return out;
    }

    // ------------------------------------------------------------------ estates

    static JsonObject estates(Call c) {
        List<JsonObject> pool = c.st.estates;
        if (c.p("EstIDs") != null) {   // GET /ld/Estate/?EstIDs=1,2,3
            pool = new ArrayList<>();
            for (String id : c.p("EstIDs").split(",")) if (c.st.est(id.trim()) != null) pool.add(c.st.est(id.trim()));
        }
        List<JsonObject> rows = estList(c, pool, c.p("EstIDs") == null);
        JsonObject o = c.p("ModDate") != null ? ContentApi.modDatePage(c, rows) : c.page(rows);   // AllEstReq's sync
        JsonObject me = c.caller();
        if (me != null) o.addProperty("AuthStatus", str(me, "AuthStatus"));
        return o;
    }

    /** POST /ld/Estate: keyword search (name, pinyin, address); CanReg=1 = estates the caller may file for. */
    static JsonObject search(Call c) {
        String key = c.p("searchKey", "").trim().toLowerCase(Locale.ROOT);
        boolean canReg = "1".equals(c.p("CanReg"));
        JsonObject me = c.caller();
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject e : c.st.estates) {
            String text = (str(e, "EstName") + "|" + str(e, "FullPY") + "|" + str(e, "FirstPY") + "|" + str(e, "Address"))
                    .toLowerCase(Locale.ROOT);
            if (!key.isEmpty() && !text.contains(key)) continue;
            if (canReg && !c.st.canReg(e, me)) continue;
            pool.add(e);
        }
        return c.page(estList(c, pool, false));
    }

    static JsonObject detail(Call c) {
        JsonObject e = c.st.est(c.pathId);
        if (e == null) return env("404", "楼盘不存在");
        JsonObject o = ok(c.st.estView(e, c.caller()));
        o.add("Page", pageObj(0, 1));
        return o;
    }

    static JsonObject productView(Store st, JsonObject p) {
        JsonObject v = clean(p);
        v.addProperty("EstName", str(st.est(str(p, "EstId")), "EstName"));
        JsonArray imgs = new JsonArray();
        for (var i : arr(p, "ProductImgs")) {
            JsonObject img = i.getAsJsonObject().deepCopy();
            img.addProperty("ProductId", str(p, "ProductId"));
            if (!img.has("ModDate")) img.addProperty("ModDate", str(p, "ModDate"));
            imgs.add(img);
        }
        v.add("ProductImgs", imgs);
        return v;
    }

    static JsonObject products(Call c) {
        if (c.p("id") != null) {
            JsonObject p = find(c.st.products, "ProductId", c.p("id"));
            if (p == null) return env("404", "户型不存在");
            JsonObject o = ok(productView(c.st, p));
            o.add("Page", pageObj(0, 1));
            return o;
        }
        String est = c.p("EstId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : c.st.products) if (est == null || str(p, "EstId").equals(est)) rows.add(productView(c.st, p));
        return c.page(rows);
    }

    static List<JsonObject> staffViews(Store st, Collection<String> nos) {
        List<JsonObject> out = new ArrayList<>();
        for (String no : nos) {
            JsonObject s = st.staff(no);
            if (s != null) out.add(st.staffView(s));
        }
        return out;
    }

    static JsonObject estStaff(Call c) {
        JsonObject e = c.st.est(c.p("EstId"));
        List<String> nos = new ArrayList<>();
        for (var x : arr(e, "_Contacts")) nos.add(x.getAsString());
        return c.page(staffViews(c.st, nos));
    }

    static JsonObject myEst(Call c) {
        JsonObject me = c.need();
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject e : c.st.estates) if (online(e) && c.st.manages(me, e)) pool.add(e);
        pool.sort(Comparator.comparingLong(e -> -mod(e)));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : pool) rows.add(c.st.estView(e, me));
        JsonObject o = c.page(rows);
        // The status is the answer to the check of a staff not yet approved (who asks with _rCnt=0);
        // the app takes an AuthStatus "1" as news of an approval each time it arrives.
        if ("0".equals(c.p("_rCnt"))) o.addProperty("AuthStatus", str(me, "AuthStatus"));
        return o;
    }

    static JsonObject rank(Call c, ToDoubleFunction<JsonObject> metric) {
        List<JsonObject> rows = new ArrayList<>();
        String city = c.header("CityId");
        if (city != null && c.st.city(city) == null) city = null;
        for (JsonObject e : c.st.estates)
            if (online(e) && (city == null || city.equals(cityOf(c.st, e)))) rows.add(c.st.estView(e, c.caller()));
        rows.sort(Comparator.<JsonObject>comparingDouble(v -> -metric.applyAsDouble(v)).thenComparingLong(v -> -mod(v)));
        return c.page(rows);
    }

    // ------------------------------------------------------------------ report

    static long dayStart(long secs) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(secs * 1000);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }

    static final String[] DAY_KEYS = {"FollowCnt", "VisitCnt", "RepostCnt", "RegCnt", "LaiFangCnt", "LaiDianCnt",
            "RenChouCnt", "RenGouCnt"};

    /** Per-day counts of one managed estate from the logs and filings held, newest day first. */
    static JsonObject report(Call c) {
        JsonObject me = c.need();
        Store st = c.st;
        String estId = c.p("estId", c.p("EstId"));
        JsonObject est = st.est(estId);
        Map<Long, Map<String, Integer>> days = new HashMap<>();
        long earliest = now();
        if (est != null && st.manages(me, est)) {
            for (JsonObject ev : st.events) {
                if (!str(ev, "Id").equals(estId)) continue;
                String key = switch (str(ev, "Type")) {
                    case "VisitEst" -> "VisitCnt";
                    case "Follow" -> "FollowCnt";
                    case "RepostEst" -> "RepostCnt";
                    case "Call" -> "LaiDianCnt";
                    default -> null;
                };
                if (key != null) earliest = Math.min(earliest, add(days, (long) num(ev, "Time"), key));
            }
            for (JsonObject r : st.regists) {
                if (!str(r, "EstId").equals(estId)) continue;
                earliest = Math.min(earliest, add(days, parseDT(str(r, "RegistTime")), "RegCnt"));
                if (ARRIVED.contains(str(r, "RegStatus"))) add(days, parseDT(str(r, "_ArriveTime")), "LaiFangCnt");
                if ("已认筹".equals(str(r, "RegStatus"))) add(days, parseDT(str(r, "_ArriveTime")), "RenChouCnt");
            }
        }
        long today = dayStart(now());
        String filter = c.p("filter", "last7Days");
        int n = filter.equals("last30Days") ? 30 : filter.equals("all")
                ? (int) ((today - dayStart(earliest)) / 86400) + 1 : 7;
        int index = Math.max(0, c.intP("_index", 0)), cnt = c.p("_rCnt") == null ? n : c.intP("_rCnt", n);
        Map<String, Integer> total = new HashMap<>();
        JsonArray list = new JsonArray();
        for (int i = 0; i < n; i++) {
            Map<String, Integer> d = days.getOrDefault(today - i * 86400L, Map.of());
            for (String k : DAY_KEYS) total.merge(k, d.getOrDefault(k, 0), Integer::sum);
            if (i < index || i >= index + cnt) continue;
            JsonObject item = obj("Date", fmt(today - i * 86400L, "yyyy/MM/dd"));
            for (String k : DAY_KEYS) item.addProperty(k, String.valueOf(d.getOrDefault(k, 0)));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        for (String k : new String[]{"RegCnt", "LaiDianCnt", "LaiFangCnt", "RenChouCnt", "RenGouCnt"})
            data.addProperty("All" + k, String.valueOf(total.get(k)));
        data.add("DailyList", list);
        JsonObject o = est != null && st.manages(me, est) ? ok(data) : env("403", "您没有访问报表的权限");
        o.add("Data", data);
        o.add("Page", pageObj(index, n));
        return o;
    }

    private static long add(Map<Long, Map<String, Integer>> days, long time, String key) {
        if (time <= 0) return now();
        days.computeIfAbsent(dayStart(time), k -> new HashMap<>()).merge(key, 1, Integer::sum);
        return time;
    }

    // ------------------------------------------------------------------ follows

    static JsonObject followedEstates(Call c) {
        JsonObject me = c.need();
        List<JsonObject> pool = new ArrayList<>();
        for (String id : c.st.followsOf(str(me, "StaffNo"))) {
            JsonObject e = c.st.est(id);
            if (e != null) pool.add(e);
        }
        return c.page(estList(c, pool, false));
    }

    static JsonObject followEstate(Call c) {
        JsonObject me = c.need();
        String id = c.p("EstId", c.p("estId"));
        JsonObject e = c.st.est(id);
        if (e == null || !online(e)) {
            JsonObject o = env("200", "楼盘不存在");
            o.addProperty("Data", false);
            return o;
        }
        if (c.st.followsOf(str(me, "StaffNo")).add(id)) {
            c.st.bump(e, "EstData", "FollowCnt", 1);
            c.st.log("Follow", id, me);
        }
        return ok(true);
    }

    static JsonObject unfollowEstate(Call c) {
        JsonObject me = c.need();
        String id = c.p("EstId", c.p("estId"));
        JsonObject e = c.st.est(id);
        if (c.st.followsOf(str(me, "StaffNo")).remove(id) && e != null) c.st.bump(e, "EstData", "FollowCnt", -1);
        return ok(true);
    }

    static JsonObject contacts(Call c) {
        JsonObject me = c.need();
        return c.page(staffViews(c.st, c.st.contactsOf(str(me, "StaffNo"))));
    }

    static JsonObject followStaff(Call c) {
        JsonObject me = c.need();
        JsonObject s = c.st.staff(c.p("staffNo"));
        if (s == null || s == me) {
            JsonObject o = env("200", s == null ? "该员工不存在" : "不能添加自己");
            o.addProperty("Data", false);
            return o;
        }
        c.st.contactsOf(str(me, "StaffNo")).add(str(s, "StaffNo"));
        return ok(true);
    }

    static JsonObject unfollowStaff(Call c) {
        JsonObject me = c.need();
        c.st.contactsOf(str(me, "StaffNo")).remove(c.p("staffNo", ""));
        return ok(true);
    }

    // ------------------------------------------------------------------ likes, shares, logs

    /** Like (ReplyType 1, once per staff and item, else 400) or share (2) of an estate/activity/info. */
    static JsonObject reply(Call c, String kind, String idKey, JsonObject item, String dataKey, String repostEvent) {
        JsonObject me = c.need();
        if (item == null) return env("404", "内容不存在");
        String id = str(item, idKey), type = c.p("ReplyType", "1");
        if (type.equals("1")) {
            if (!c.st.likes.add(kind + "|" + id + "|" + str(me, "StaffNo"))) return env("400", "您已经赞过了");
            c.st.bump(item, dataKey, "AttitudesCnt", 1);
        } else {
            c.st.bump(item, dataKey, "RepostCnt", 1);
            c.st.log(repostEvent, id, me);
        }
        JsonObject meView = c.st.staffView(me);
        JsonObject r = obj("ReplyId", Integer.parseInt(c.st.newId()), idKey, (int) num(item, idKey),
                "ReplyToCityCode", c.p("ReplyToCityCode", ""), "ReplyToStaffNo", c.p("ReplyToStaffNo", ""),
                "CityCode", str(meView, "CityCode"), "StaffNo", str(me, "StaffNo"), "ReplyType", type,
                "ReplyContent", "", "ModDate", String.valueOf(now()));
        JsonObject o = ok(r);
        o.addProperty("RMessage", type.equals("1") ? "点赞成功" : "分享成功");
        return o;
    }

    static JsonObject visit(Call c, JsonObject item, String dataKey, String event) {
        if (item != null) {
            c.st.bump(item, dataKey, "VisitCnt", 1);
            String idKey = event.equals("VisitEst") ? "EstId" : event.equals("VisitAct") ? "ActId" : "InfoId";
            c.st.log(event, str(item, idKey), c.caller());
        }
        return ok(true);
    }

    static JsonObject callLog(Call c) {
        JsonObject me = c.caller();
        String id = c.p("EstId", "0");
        c.st.calls.add(obj("EstId", id, "CallCityCode", c.p("CallCityCode"), "CallStaffNo", c.p("CallStaffNo"),
                "Phone", c.p("Phone"), "StaffNo", str(me, "StaffNo"), "Time", now()));
        JsonObject e = c.st.est(id);
        if (e != null) {
            c.st.bump(e, "EstData", "LaiDianCnt", 1);
            c.st.log("Call", id, me);
        }
        return env("200", "");
    }

    // ------------------------------------------------------------------ filings (报备)

    /** "138****5678" and "13812345678" are the same customer. */
    static boolean sameMobile(String a, String b) {
        if (a.equals(b)) return true;
        if (!(a.contains("*") || b.contains("*")) || a.length() != b.length() || a.length() < 7) return false;
        return a.substring(0, 3).equals(b.substring(0, 3)) && a.substring(a.length() - 4).equals(b.substring(b.length() - 4));
    }

    static JsonObject file(Call c) {
        JsonObject me = c.need();
        Store st = c.st;
        st.settleFilings();
        JsonObject e = st.est(c.p("EstId"));
        String name = c.p("CustomerName"), mobile = c.p("CustomerMobile");
        if (e == null) return env("201", "楼盘不存在");
        if (!st.canReg(e, me)) return env("201", approved(me) ? "该楼盘暂不接受报备" : "您的身份尚未认证，不能报备");
        if (name == null || mobile == null) return env("201", "请填写客户姓名和手机号码");
        long now = now();
        for (JsonObject r : st.regists) {
            if (!str(r, "EstId").equals(str(e, "EstId")) || !sameMobile(str(r, "CustomerMobile"), mobile)) continue;
            long t = parseDT(str(r, "RegistTime"));
            if (!"报备失败".equals(str(r, "RegStatus")) && t + PROTECT_SECS > now)
                return env("201", "该客户已于" + fmt(t, "yyyy-MM-dd HH:mm") + "报备，保护期至"
                        + fmt(t + PROTECT_SECS, "yyyy-MM-dd") + "，不能重复报备");
        }
        JsonObject r = obj("RegId", st.newId(), "EstId", str(e, "EstId"), "CustomerName", name, "CustomerMobile", mobile,
                "EstimatedTime", c.p("EstimatedTime", ""), "EstimatedTime2", c.p("EstimatedTime2", ""),
                "CustomerSex", c.p("CustomerSex", ""), "RegistTime", fmt(now, DT), "ExpirationTime", fmt(now + 1800, DT),
                "CityCode", str(st.staffView(me), "CityCode"), "StaffNo", str(me, "StaffNo"), "RegStatus", "报备中",
                "ModDate", String.valueOf(now));
        st.regists.add(r);
        JsonObject o = ok(st.regView(r));
        o.addProperty("RMessage", "报备成功，请在30分钟内等待确认");
        return o;
    }

    /** The caller's filings changed after modDate, newest first. */
    static JsonObject myFilings(Call c) {
        JsonObject me = c.need();
        c.st.settleFilings();
        long since = (long) parse(c.p("modDate"));
        String est = c.p("estId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : c.st.regists) {
            if (!str(r, "StaffNo").equals(str(me, "StaffNo")) || mod(r) <= since) continue;
            if (est != null && !str(r, "EstId").equals(est)) continue;
            rows.add(c.st.regView(r));
        }
        rows.sort(Comparator.comparingLong(r -> -mod(r)));
        return c.page(rows);
    }

    /** Filings of an estate the caller manages; searhKey on customer name or phone. */
    static JsonObject estFilings(Call c) {
        JsonObject me = c.need();
        c.st.settleFilings();
        JsonObject e = c.st.est(c.p("estId", c.p("EstId")));
        String key = c.p("searhKey", c.p("searchKey", ""));
        List<JsonObject> rows = new ArrayList<>();
        if (e != null && c.st.manages(me, e)) {
            for (JsonObject r : c.st.regists) {
                if (!str(r, "EstId").equals(str(e, "EstId"))) continue;
                if (!key.isEmpty() && !str(r, "CustomerName").contains(key) && !str(r, "CustomerMobile").contains(key)) continue;
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparingLong(r -> -parseDT(str(r, "RegistTime"))));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject v = c.st.custRegView(r);
            if ("报备中".equals(str(v, "RegStatus"))) v.addProperty("RegStatus", "待审核");   // the manager's name for it
            out.add(v);
        }
        JsonObject o = c.page(out);
        if (e == null || !c.st.manages(me, e)) o.addProperty("RMessage", "您不是该楼盘的管理员");
        return o;
    }

    /** Arrival confirmation by the estate manager: RegStatusId 1 = 到场确认 (2 = 已认筹). */
    static JsonObject arrive(Call c) {
        JsonObject me = c.need();
        c.st.settleFilings();
        JsonObject r = find(c.st.regists, "RegId", c.p("RegId"));
        if (r == null) return env("404", "报备记录不存在");
        JsonObject e = c.st.est(str(r, "EstId"));
        if (!c.st.manages(me, e)) return env("403", "您不是该楼盘的管理员");
        String status = "2".equals(c.p("RegStatusId")) ? "已认筹" : "到场确认";
        if ("报备失败".equals(str(r, "RegStatus"))) return env("400", "该报备已失效，不能确认");
        if (status.equals(str(r, "RegStatus")) || "已认筹".equals(str(r, "RegStatus")))
            return env("400", "该客户已" + str(r, "RegStatus"));
        r.addProperty("RegStatus", status);
        r.addProperty("_RegMode", c.p("RegMode", "1"));
        if (!r.has("_ArriveTime")) r.addProperty("_ArriveTime", fmt(now(), DT));
        r.addProperty("ModDate", String.valueOf(now()));
        JsonObject o = ok(c.st.custRegView(r));
        o.addProperty("RMessage", "确认成功");
        o.add("Page", pageObj(0, 1));
        return o;
    }

    // ------------------------------------------------------------------ ranking web pages (/user/lhbDay.do, lhbWeek.do)

    static String rankPage(Store st, String path) {
        boolean week = path.contains("Week");
        long since = week ? now() - 7 * 86400 : EstateApi.dayStart(now());
        Map<String, Integer> cnt = new HashMap<>();
        for (JsonObject r : st.regists) if (parseDT(str(r, "RegistTime")) >= since) cnt.merge(str(r, "StaffNo"), 1, Integer::sum);
        List<Map.Entry<String, Integer>> rows = new ArrayList<>(cnt.entrySet());
        rows.sort((a, b) -> b.getValue() - a.getValue());
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>报备排行</title></head><body><h3>")
                .append(week ? "本周" : "今日").append("报备排行</h3><ol>");
        for (Map.Entry<String, Integer> r : rows) {
            JsonObject s = st.staff(r.getKey());
            sb.append("<li>").append(s == null ? r.getKey() : str(s, "CnName")).append(" ").append(r.getValue()).append("组</li>");
        }
        if (rows.isEmpty()) sb.append("<li>暂无数据</li>");
        return sb.append("</ol></body></html>").toString();
    }
}
