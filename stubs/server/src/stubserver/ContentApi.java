/*
 * Stand-in for the app's backend (part of the stub server): activities, news (Info) and system messages - lists,
 * details, posts with uploaded images, likes/shares, withdrawn-record sync (*Offline) - the operator endpoint
 * /admin/withdraw, and the share pages behind ShareUrl.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static stubserver.Call.*;
import static stubserver.Store.*;

final class ContentApi {
    static void register(StubServer s) {
        s.route("GET", "Activity", ContentApi::activities);
        s.route("GET", "FollowAct", ContentApi::activities);
        s.route("POST", "Activity", ContentApi::postActivity);
        s.route("POST", "ActImg", c -> upload(c, "ActId"));
        s.route("POST", "InfoImg", c -> upload(c, "InfoId"));
        s.route("POST", "ActReply", c -> EstateApi.reply(c, "A", "ActId", c.st.act(c.p("ActId")), "ActData", "RepostAct"));
        s.route("POST", "InfoReply", c -> EstateApi.reply(c, "I", "InfoId", c.st.info(c.p("InfoId")), "InfoData", "RepostInfo"));
        s.route("GET", "InfoReply", ContentApi::replyCount);
        s.route("GET", "Info", ContentApi::infos);
        s.route("POST", "Info", ContentApi::postInfo);
        s.route("GET", "SysInfo", ContentApi::sysInfos);
        s.route("GET", "ActOffline", c -> offline(c, "act", "ActIds"));
        s.route("GET", "EstOffline", c -> offline(c, "est", "EstIds"));
        s.route("GET", "InfoOffline", c -> offline(c, "info", "InfoIds"));
        s.route("POST", "/admin/withdraw", ContentApi::withdraw);
        s.route("GET", "/admin/withdraw", ContentApi::withdraw);
    }

    /**
     * Lists with a ModDate (seconds) parameter: with _rCnt=0 it counts the rows newer than ModDate; otherwise a
     * ModDate is the cursor of the next older page (rows older than it, _index ignored). Rows come newest first.
     */
    static JsonObject modDatePage(Call c, List<JsonObject> rows) {
        String md = c.p("ModDate");
        long t = (long) EstateApi.parse(md);
        if ("0".equals(c.p("_rCnt"))) {
            int n = 0;
            for (JsonObject r : rows) if (md == null || mod(r) > t) n++;
            return c.page(rows, 0, 0, n);
        }
        if (md == null) return c.page(rows);
        if ("".equals(c.query.get("_rCnt"))) {   // _rCnt="" (all): the rows changed after ModDate (AllActReq's sync)
            List<JsonObject> newer = new ArrayList<>();
            for (JsonObject r : rows) if (mod(r) > t) newer.add(r);
            return c.page(newer, 0, Integer.MAX_VALUE, newer.size());
        }
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject r : rows) if (mod(r) < t) older.add(r);
        int n = c.p("_rCnt") == null ? Integer.MAX_VALUE : Math.max(0, c.intP("_rCnt", Integer.MAX_VALUE));
        return c.page(older, 0, n, older.size());
    }

    // ------------------------------------------------------------------ activities

    static long remaining(JsonObject a) {
        long now = now(), begin = parseDT(str(a, "ValidBegin")), end = parseDT(str(a, "ValidEnd")) + 86400;   // end day inclusive
        return begin <= now && now < end ? end - now : -1;
    }

    /** GET /ld/Activity (all, or of EstId) and /ld/FollowAct (estates the caller follows); ?id= is one activity. */
    static JsonObject activities(Call c) {
        Store st = c.st;
        JsonObject me = c.caller();
        if (c.name.equals("Activity") && c.p("id") != null) {
            JsonObject a = st.act(c.p("id"));
            if (a == null) return env("404", "活动不存在");
            JsonObject o = ok(st.actView(a, me));
            o.add("Page", pageObj(0, 1));
            return o;
        }
        Set<String> followed = null;
        if (c.name.equals("FollowAct")) followed = st.followsOf(str(c.need(), "StaffNo"));
        String estId = c.p("EstId"), sort = c.p("_sort", "ModDate"), filter = c.p("filter");
        if (sort.equals("hasCashPrize") || sort.equals("remainTime")) filter = sort;
        String city = estId == null && followed == null ? c.header("CityId") : null;
        if (city != null && st.city(city) == null) city = null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : st.acts) {
            JsonObject e = st.est(str(a, "EstId"));
            if (!online(a) || !EstateApi.matches(c, e)) continue;
            if (estId != null && !estId.equals(str(a, "EstId"))) continue;
            if (followed != null && !followed.contains(str(a, "EstId"))) continue;
            if (city != null && !city.equals(EstateApi.cityOf(st, e))) continue;
            if ("hasCashPrize".equals(filter) && !EstateApi.hasCashPrize(a)) continue;
            rows.add(a);
        }
        Comparator<JsonObject> byMod = Comparator.comparingLong(a -> -mod(a));
        if ("remainTime".equals(filter))   // running ones first, longest remaining time first
            rows.sort(Comparator.<JsonObject>comparingLong(a -> -remaining(a)).thenComparing(byMod));
        else if (sort.equals("geoDistance") && c.p("geoLong") != null)
            rows.sort(Comparator.<JsonObject>comparingDouble(a -> {
                double d = EstateApi.distance(c, st.est(str(a, "EstId")));
                return d < 0 ? Double.MAX_VALUE : d;
            }).thenComparing(byMod));
        else rows.sort(byMod);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) out.add(st.actView(a, me));
        return modDatePage(c, out);
    }

    /** Uploaded images by id: [{ImgId, <ownerKey>, ImgName, ImgTitle, ImgUrl, ModDate}]. */
    static JsonArray images(Store st, JsonArray ids, String ownerKey, String ownerId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ids) {
            String id = e.getAsString();
            if (!st.uploads.containsKey(id)) continue;
            JsonObject meta = st.imgMeta.getOrDefault(id, new JsonObject());
            out.add(obj("ImgId", id, ownerKey, ownerId, "ImgName", str(meta, "ImgName"), "ImgTitle", str(meta, "ImgTitle"),
                    "ImgUrl", "/img/up/" + id + ".jpg", "ModDate", String.valueOf(now())));
        }
        return out;
    }

    static JsonObject postActivity(Call c) {
        JsonObject me = c.need();
        Store st = c.st;
        JsonObject e = st.est(c.p("EstId"));
        if (e == null) return env("404", "楼盘不存在");
        if (!st.manages(me, e)) return env("403", "您不是该楼盘的管理员，不能发布活动");
        if (c.p("ActTitle") == null) return env("400", "请输入活动标题");
        String id = st.newId();
        JsonObject a = obj("ActId", id, "EstId", str(e, "EstId"), "ActTitle", c.p("ActTitle"),
                "ValidBegin", c.p("ValidBegin", fmt(now(), DT)), "ValidEnd", c.p("ValidEnd", fmt(now() + 30 * 86400, DT)),
                "ActContent", c.p("ActContent", ""), "CashPrizes", c.p("CashPrizes", ""), "OtherPrizes", c.p("OtherPrizes", ""),
                "ActCcommission", str(e, "Commission"), "IsOnline", "1", "ModDate", String.valueOf(now()),
                "ActData", obj("VisitCnt", 0, "AttitudesCnt", 0, "RepostCnt", 0),
                "ActImgs", images(st, c.arrP("ActImgIds"), "ActId", id), "_StaffNo", str(me, "StaffNo"));
        st.acts.add(a);
        JsonObject o = ok(st.actView(a, me));
        o.addProperty("RMessage", "活动发布成功");
        o.add("Page", pageObj(0, 1));
        return o;
    }

    static JsonObject upload(Call c, String ownerKey) {
        c.need();
        String id = c.st.saveImage(c.p("ImgData"));
        if (id == null) return env("400", "图片数据无效");
        JsonObject meta = obj("ImgName", c.p("ImgName", ""), "ImgTitle", c.p("ImgTitle", ""));
        c.st.imgMeta.put(id, meta);
        JsonArray ids = new JsonArray();
        ids.add(id);
        return ok(images(c.st, ids, "InfoId", c.p(ownerKey, "0")).get(0));
    }

    // ------------------------------------------------------------------ news and system messages

    /** GET /ld/Info: ?id= detail, else the list (follow=1: news of the estates the caller follows; EstId). */
    static JsonObject infos(Call c) {
        Store st = c.st;
        if (c.p("id") != null) {
            JsonObject i = st.info(c.p("id"));
            return i == null ? env("404", "资讯不存在") : ok(st.infoView(i));
        }
        Set<String> followed = "1".equals(c.p("follow")) ? st.followsOf(str(c.need(), "StaffNo")) : null;
        String estId = c.p("EstId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : st.infos) {
            JsonObject e = st.est(str(i, "EstId"));
            if (!online(i) || e != null && !online(e)) continue;
            if (estId != null && !estId.equals(str(i, "EstId"))) continue;
            if (followed != null && !followed.contains(str(i, "EstId"))) continue;
            rows.add(i);
        }
        rows.sort(Comparator.comparingLong(i -> -mod(i)));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : rows) out.add(st.infoView(i));
        return modDatePage(c, out);
    }

    static JsonObject postInfo(Call c) {
        JsonObject me = c.need();
        Store st = c.st;
        JsonObject e = st.est(c.p("EstId"));
        if (e == null) return env("404", "楼盘不存在");
        if (!st.manages(me, e)) return env("403", "您不是该楼盘的管理员，不能发布资讯");
        if (c.p("InfoTitle") == null) return env("400", "请输入资讯标题");
        String id = st.newId();
        JsonObject i = obj("InfoId", id, "EstId", str(e, "EstId"), "InfoTitle", c.p("InfoTitle"),
                "InfoType", c.p("InfoType", "楼盘信息"), "PublicId", str(me, "StaffNo"), "InfoContent", c.p("InfoContent", ""),
                "IsOnline", "1", "ModDate", String.valueOf(now()), "InfoData", obj("VisitCnt", 0, "AttitudesCnt", 0, "RepostCnt", 0),
                "InfoImgs", images(st, c.arrP("InfoImgIds"), "ProductId", ""));
        st.infos.add(i);
        JsonObject o = ok(st.infoView(i));
        o.addProperty("RMessage", "资讯发布成功");
        o.add("Page", pageObj(0, 1));
        return o;
    }

    /** GET /ld/InfoReply?infoId=&replyType=1: number of likes (Page.RAllCnt). */
    static JsonObject replyCount(Call c) {
        JsonObject i = c.st.info(c.p("infoId"));
        String key = "2".equals(c.p("replyType")) ? "RepostCnt" : "AttitudesCnt";
        int n = i == null ? 0 : (int) num(c.st.infoView(i).getAsJsonObject("InfoData"), key);
        JsonObject o = env("200", "");
        o.add("Page", pageObj(0, n));
        return o;
    }

    /** System messages addressed to the caller or to everyone (InfoType "SysInfo"); ?id= is one message. */
    static JsonObject sysInfos(Call c) {
        JsonObject me = c.need();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : c.st.sysInfos) {
            String to = str(m, "_To");
            if (!to.isEmpty() && !to.equals(str(me, "StaffNo"))) continue;
            JsonObject v = clean(m);
            v.addProperty("InfoType", "SysInfo");
            if (!v.has("InfoData")) v.add("InfoData", obj("VisitCnt", 0, "AttitudesCnt", 0, "RepostCnt", 0));
            if (!v.has("InfoImgs")) v.add("InfoImgs", new JsonArray());
            rows.add(v);
        }
        if (c.p("id") != null) {
            JsonObject m = find(rows, "InfoId", c.p("id"));
            return m == null ? env("404", "消息不存在") : ok(m);
        }
        rows.sort(Comparator.comparingLong(m -> -mod(m)));
        return modDatePage(c, rows);
    }

    // ------------------------------------------------------------------ withdrawn records

    /** Ids withdrawn after modDate (-1 = all) and the time to send next time. */
    static JsonObject offline(Call c, String type, String idsKey) {
        long since = (long) EstateApi.parse(c.p("modDate"));
        JsonArray ids = new JsonArray();
        long last = Math.max(since, 0);
        for (JsonObject t : c.st.tombstones) {
            if (!str(t, "Type").equals(type) || (long) num(t, "Time") <= since) continue;
            ids.add(str(t, "Id"));
            last = Math.max(last, (long) num(t, "Time"));
        }
        JsonObject o = ok(obj("LastModDate", String.valueOf(last), idsKey, ids));
        o.add("Page", pageObj(0, ids.size()));
        return o;
    }

    /** Operator: /admin/withdraw?type=est|act|info&id= takes a record offline. */
    static JsonObject withdraw(Call c) {
        String type = c.p("type", ""), id = c.p("id");
        JsonObject item = type.equals("est") ? c.st.est(id) : type.equals("act") ? c.st.act(id)
                : type.equals("info") ? c.st.info(id) : null;
        if (item == null) return env("404", "记录不存在 (type=est|act|info, id)");
        if (online(item)) c.st.withdraw(type, id, item);
        if (type.equals("est")) {   // the estate's activities and news go with it
            for (JsonObject a : c.st.acts) if (id.equals(str(a, "EstId")) && online(a)) c.st.withdraw("act", str(a, "ActId"), a);
            for (JsonObject i : c.st.infos) if (id.equals(str(i, "EstId")) && online(i)) c.st.withdraw("info", str(i, "InfoId"), i);
        }
        return ok(true);
    }

    // ------------------------------------------------------------------ share pages (/share/est|act|info/<id>)

    static String sharePage(Store st, String path) {
        String[] p = path.split("/");
        String type = p.length > 2 ? p[2] : "", id = p.length > 3 ? p[3] : "";
        JsonObject item = type.equals("est") ? st.est(id) : type.equals("act") ? st.act(id) : st.info(id);
        String title = type.equals("est") ? str(item, "EstName") : type.equals("act") ? str(item, "ActTitle") : str(item, "InfoTitle");
        String body = type.equals("est") ? str(item, "Address") + "<br>" + str(item, "Rhetoric")
                : type.equals("act") ? str(item, "ActContent") : str(item, "InfoContent");
        if (item == null) title = body = "内容不存在";
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><div>" + body + "</div></body></html>";
    }
}
