/*
 * Stand-in for the app's backend (part of the stub server): sessions, login, SMS codes, registration, password
 * reset, certification, regions/companies/departments, app version, splash image, push settings, and the operator
 * endpoints /admin/approve and /admin/version.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;

import static stubserver.Call.*;
import static stubserver.Store.*;

/**
 * Handlers of the account endpoints, all static: each takes a Call, reads and changes the shared
 * Store through c.st, and returns the RCode/RMessage/Data envelope built with Call's helpers.
 */
final class AccountApi {
    /** Paths of the reset-password and certification requests (the app's GetCoedRequest and RenzRequest). */
    static final String RESET_PATH = "ResetPassword", AUTH_PATH = "StaffAuth";

    /**
     * Binds each method and path to its handler; the relative names are matched against the path
     * after /ld/, and the two operator paths are bound for both GET and POST, so either method
     * reaches them.
     */
    static void register(StubServer s) {
        s.route("POST", "Login", AccountApi::login);
        s.route("POST", "Captcha", c -> captcha(c, false));
        s.route("POST", "Captcha_reset", c -> captcha(c, true));
        s.route("POST", "Register", AccountApi::registerStaff);
        s.route("POST", RESET_PATH, AccountApi::resetPassword);
        s.route("POST", "Staff", AccountApi::setMobile);
        s.route("POST", AUTH_PATH, AccountApi::certify);
        s.route("POST", "LoadProvince", c -> list(c, idName(c.st.provinces)));
        s.route("POST", "LoadCity", AccountApi::loadCity);
        s.route("POST", "InitCity", AccountApi::initCity);
        s.route("POST", "LoadAgency", AccountApi::loadAgency);
        s.route("GET", "District", AccountApi::district);
        s.route("GET", "Department", c -> list(c, cleanAll(c.st.departments)));
        s.route("GET", "AppVersion", AccountApi::appVersion);
        s.route("GET", "AppLoadImg", c -> ok(obj("ModDate", mod(c.st.splash), "LoadImgUrl", str(c.st.splash, "LoadImgUrl"))));
        // need() makes this a per-user call: without a valid session it answers RCode 401;
        // otherwise the first call creates the caller's default push settings.
        s.route("GET", "StaffAppConfig", c -> ok(config(c.st, c.need())));
        s.route("POST", "StaffAppConfig", AccountApi::setConfig);
        for (String m : new String[]{"GET", "POST"}) {
            s.route(m, "/admin/approve", AccountApi::approve);
            s.route(m, "/admin/version", AccountApi::setVersion);
        }
    }

    /**
     * Puts every row in Data, with no _index/_rCnt paging, unlike Call.page; Page always reports
     * index 0 and the row count, so three rows give RIndex "0" and RAllCnt "3".
     */
    static JsonObject list(Call c, List<JsonObject> rows) {
        JsonObject o = ok(new JsonArray());
        for (JsonObject r : rows) o.getAsJsonArray("Data").add(r);
        o.add("Page", pageObj(0, rows.size()));
        return o;
    }

    /**
     * Keeps only Id and Name of each row, both as strings.
     */
    static List<JsonObject> idName(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(obj("Id", str(r, "Id"), "Name", str(r, "Name")));
        return out;
    }

    static List<JsonObject> cleanAll(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(clean(r));
        return out;
    }

    // ------------------------------------------------------------------ session / login

    static JsonObject login(Call c) {
        Store st = c.st;
        // Any session key in the query, even an empty one, makes this a session check; an empty or
        // "null" value falls back to the session header.
        if (c.query.containsKey("session")) {   // session check: POST /ld/Login?session=<token>
            String token = c.p("session", c.header("session"));
            JsonObject s = st.staffBySession(token);
            // superseded separates a token replaced by a newer login from one that is unknown, so
            // the app can show which of the two happened.
            if (s == null) return env("401", st.superseded(token) ? "您的帐号已在其他地方登录" : "登录已失效，请重新登录");
            return ok(obj("Session", token, "Staff", st.staffView(s)));
        }
        String user = c.p("StaffNo"), pwd = c.p("StaffPwd", "");
        // The login name may be a staff number or a mobile; the staff number is tried first.
        JsonObject s = st.staff(user);
        if (s == null) s = st.staffByMobile(user);
        // A missing password becomes "" so the comparison cannot meet null; an unknown user and a
        // wrong password give the same 404.
        if (s == null || !pwd.equals(str(s, "_Password"))) return env("404", "用户名或密码错误");
        JsonObject o = ok(obj("Session", st.newSession(str(s, "StaffNo")), "Staff", st.staffView(s)));
        o.add("Page", pageObj(0, 1));
        return o;
    }

    /**
     * reset is false for registration and for confirming a number, and true for password reset.
     * The first case needs a number that is free or already the caller's; the second needs a
     * number that is registered.
     */
    static JsonObject captcha(Call c, boolean reset) {
        String mobile = c.p("sendMobile");
        if (mobile == null) return env("400", "请输入手机号码");
        JsonObject owner = c.st.staffByMobile(mobile);
        boolean known = owner != null;
        // a staff member verifying the number already on his record (NextApproveActivity) gets a code
        if (!reset && known && owner != c.caller()) return env("400", "手机号码已经注册过");
        if (reset && !known) return env("404", "手机号码未注册过");
        String code = c.st.code4();
        // Only one code is kept per mobile, so a new request replaces the earlier code.
        c.st.codes.put(mobile, code);
        System.out.println("[stub-server] SMS code for " + mobile + ": " + code);
        return ok("true");   // the code goes out by SMS only; Register, ResetPassword and Staff check it
    }

    static JsonObject registerStaff(Call c) {
        Store st = c.st;
        String mobile = c.p("Mobile"), pwd = c.p("PassWord"), code = c.p("ValidationCode");
        if (mobile == null || pwd == null) return env("400", "注册失败：请填写手机号码和密码");
        if (st.staffByMobile(mobile) != null) return env("400", "注册失败：手机号码已经注册过");
        // The code is checked only after the missing-field and duplicate-number checks pass.
        if (!st.takeCode(mobile, code)) return env("400", "注册失败：验证码错误");
        // A new staff number is one above the highest existing one, with 100000 as the floor:
        // numbers 100000 to 100004 give 100005, and an empty list gives 100001.
        int max = 100000;
        for (JsonObject s : st.staff) max = Math.max(max, (int) num(s, "StaffNo"));
        String no = String.valueOf(max + 1);
        // A new record starts with AuthStatus "-1" and blank profile fields, which certify fills
        // in later.
        st.staff.add(obj("StaffNo", no, "Mobile", mobile, "_Password", pwd, "AuthStatus", "-1", "CnName", "",
                "Title", "", "Gender", "", "CityId", "", "ProvinceId", "", "AgencyId", "", "StoreId", "",
                "Department", "", "Identity", "", "StaffImgUrl", "", "CredentialsImg", "", "CardImg", "",
                "IsResetPassword", "0", "IsImported", false, "Status", "在职", "ModDate", String.valueOf(now())));
        return ok(obj("Session", st.newSession(no), "StaffNo", no));
    }

    static JsonObject resetPassword(Call c) {
        JsonObject s = c.st.staffByMobile(c.p("Mobile"));
        // The new password is taken from PassWord, or else from Password.
        String pwd = c.p("PassWord", c.p("Password"));
        if (s == null) return notReset("404", "手机号码未注册过");
        if (pwd == null) return notReset("400", "请输入新密码");
        // The code is checked last, after the number and the new password are known to be present.
        if (!c.st.takeCode(c.p("Mobile"), c.p("ValidationCode"))) return notReset("400", "验证码错误");
        s.addProperty("_Password", pwd);
        return ok("true");
    }

    /** A refused reset: the app reads Data, which is "false" here. */
    private static JsonObject notReset(String code, String message) {
        JsonObject o = env(code, message);
        o.addProperty("Data", "false");
        return o;
    }

    /** POST /ld/Staff?staffNo= {Mobile}: the employee's verified mobile. */
    static JsonObject setMobile(Call c) {
        // need() runs first, so a call without a session gets 401 before any input is checked.
        JsonObject me = c.need();
        String mobile = c.p("Mobile");
        JsonObject other = c.st.staffByMobile(mobile);
        if (mobile == null) return env("400", "请输入手机号码");
        // The number may already be the caller's own; it is refused only when another staff member
        // holds it.
        if (other != null && other != me) return env("400", "手机号码已经注册过");
        if (!c.st.takeCode(mobile, c.p("ValidationCode"))) return env("400", "验证码错误。");
        me.addProperty("Mobile", mobile);
        me.addProperty("ModDate", String.valueOf(now()));
        return ok(c.st.staffView(me));
    }

    /**
     * Certification: profile and photos are stored, AuthStatus becomes "0" (under review); an approved
     * staff member's own edits keep "1" unless they carry ChangeStatus.
     */
    static JsonObject certify(Call c) {
        Store st = c.st;
        JsonObject me = c.need();
        // RenzRequest keys; Company/Store carry the same ids as AgencyId/StoreId
        String[][] fields = {{"CityId", "CityId"}, {"ProvinceId", "ProvinceId"}, {"AgencyId", "AgencyId", "Company"},
                {"StoreId", "StoreId", "Store"}, {"CnName", "CnName"}, {"Gender", "Gender"}, {"Identity", "Identity"}};
        // Each entry is the stored key followed by the request keys to try, in order, and the
        // first present value wins. For example, with AgencyId absent and Company "12", AgencyId
        // becomes "12". A field with no value keeps its stored value.
        for (String[] f : fields) {
            for (int i = 1; i < f.length; i++) {
                String v = c.p(f[i]);
                if (v != null) {
                    me.addProperty(f[0], v);
                    break;
                }
            }
        }
        // photos (Base64, absent when unchanged) become files served back as URLs
        String[][] images = {{"StaffImgUrl", "StaffImg"}, {"CredentialsImg", "CredentialsImg"}, {"CardImg", "CardImg"}};
        for (String[] f : images) {
            String id = st.saveImage(c.p(f[1]));
            // Only a photo that was actually sent and saved changes the stored URL; otherwise the
            // old URL stays.
            if (id != null) me.addProperty(f[0], "/img/up/" + id + ".jpg");
        }
        // an approved staff member's edits (PersonalInfoActivity) go back to review only when the
        // province, city, company or store was picked again (ChangeStatus)
        if (!approved(me) || c.p("ChangeStatus") != null) me.addProperty("AuthStatus", "0");
        me.addProperty("ModDate", String.valueOf(now()));
        JsonObject v = st.staffView(me), d = new JsonObject();
        // The answer carries only these keys of the staff view, and only those the view has.
        for (String k : new String[]{"AgencyName", "CnName", "StaffNo", "CredentialsImg", "IsAuth", "AuthStatus",
                "CardImg", "AgencyId", "StoreId", "CityId", "Gender", "Identity", "Mobile", "CityName", "Store",
                "ProvinceId", "StaffImgUrl", "Provincial"})
            if (v.has(k)) d.add(k, v.get(k));
        return ok(d);
    }

    /** Operator: POST /admin/approve?staffNo=&status=1|2 decides a certification. */
    static JsonObject approve(Call c) {
        JsonObject s = c.st.staff(c.p("staffNo"));
        // With no status given, the certification is approved ("1").
        String status = c.p("status", "1");
        if (s == null) return env("404", "员工不存在");
        if (!status.equals("1") && !status.equals("2")) return env("400", "status 须为 1 或 2");
        s.addProperty("AuthStatus", status);
        s.addProperty("ModDate", String.valueOf(now()));
        // Leaves a system message for this staff member, addressed by _To, that says whether the
        // review passed.
        c.st.sysInfos.add(obj("InfoId", c.st.newId(), "InfoTitle", status.equals("1") ? "认证审核通过" : "认证审核未通过",
                "InfoContent", status.equals("1") ? "您的身份认证已通过审核，请重新登录。" : "您的身份认证未通过审核，请修改资料后重新提交。",
                "InfoType", "SysInfo", "EstId", "", "EstName", "", "ModDate", String.valueOf(now()),
                "_To", str(s, "StaffNo")));
        return ok(c.st.staffView(s));
    }

    // ------------------------------------------------------------------ reference data

    static JsonObject loadCity(Call c) {
        String prov = c.p("provId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject city : c.st.cities)
            if (prov == null || str(city, "ProvincialId").equals(prov)) out.add(obj("Id", str(city, "Id"), "Name", str(city, "Name")));
        return list(c, out);
    }

    /** All cities that have estates. */
    static JsonObject initCity(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject city : c.st.cities) {
            for (JsonObject e : c.st.estates) {
                // A city is listed when the district of any estate lies in it; break stops at the
                // first match, so each city appears at most once, in the order of the city list.
                JsonObject d = find(c.st.districts, "DistrictId", str(e, "DistrictId"));
                if (str(d, "CityId").equals(str(city, "Id"))) {
                    out.add(obj("Id", str(city, "Id"), "Name", str(city, "Name")));
                    break;
                }
            }
        }
        return list(c, out);
    }

    /** Companies of a city, or the stores of company AgencyId (same path). */
    static JsonObject loadAgency(Call c) {
        String city = c.p("CityId"), agency = c.p("AgencyId");
        List<JsonObject> out = new ArrayList<>();
        // With AgencyId set, the answer lists that company's stores, filtered by CityId when
        // given; without it, the answer lists the companies whose CityIds contain the city, or all
        // companies when no city is given.
        if (agency != null) {
            for (JsonObject store : Store.list(find(c.st.agencies, "Id", agency), "Stores"))
                if (city == null || str(store, "CityId").equals(city)) out.add(obj("Id", str(store, "Id"), "Name", str(store, "Name")));
        } else {
            for (JsonObject a : c.st.agencies)
                if (city == null || contains(arr(a, "CityIds"), city)) out.add(obj("Id", str(a, "Id"), "Name", str(a, "Name")));
        }
        return list(c, out);
    }

    /** Districts of cityId; without it the CityId header, then the caller's city, then 440100. */
    static JsonObject district(Call c) {
        String city = c.p("cityId");
        if (city == null) city = c.header("CityId");
        // absent turns an empty or "null" CityId on the caller's record into null, so the search
        // falls through to the fixed default.
        if (city == null) city = absent(str(c.caller(), "CityId"));
        if (city == null) city = "440100";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : c.st.districts) if (str(d, "CityId").equals(city)) out.add(clean(d));
        return list(c, out);
    }

    static JsonObject appVersion(Call c) {
        JsonObject v = c.st.version;
        return ok(obj("VerCode", (int) num(v, "VerCode"), "UpdateUrl", str(v, "UpdateUrl"),
                "UpdateContent", str(v, "UpdateContent"), "ForceUpdate", "true".equals(str(v, "ForceUpdate"))));
    }

    /** Operator: /admin/version?VerCode=2&ForceUpdate=true&UpdateContent=...[&UpdateUrl=...] publishes a release. */
    static JsonObject setVersion(Call c) {
        JsonObject v = c.st.version;
        // Only the parameters that are present change the release; a VerCode that is not a number
        // is stored as 1.
        if (c.p("VerCode") != null) v.addProperty("VerCode", c.intP("VerCode", 1));
        if (c.p("ForceUpdate") != null) v.addProperty("ForceUpdate", "true".equals(c.p("ForceUpdate")));
        if (c.p("UpdateContent") != null) v.addProperty("UpdateContent", c.p("UpdateContent"));
        if (c.p("UpdateUrl") != null) v.addProperty("UpdateUrl", c.p("UpdateUrl"));
        // Answers with the whole release after the change, in the same form as GET AppVersion.
        return appVersion(c);
    }

    // ------------------------------------------------------------------ push settings

    static JsonObject config(Store st, JsonObject me) {
        // computeIfAbsent makes one settings object per StaffNo on first use (all-info push on,
        // own-info push off); later calls return that same object, so setConfig's changes persist.
        return st.configs.computeIfAbsent(str(me, "StaffNo"), k -> obj("CityCode", str(st.staffView(me), "CityCode"),
                "StaffNo", k, "AllInfoPush", true, "MyInfoPush", false, "ModDate", String.valueOf(now())));
    }

    static JsonObject setConfig(Call c) {
        JsonObject cfg = config(c.st, c.need());
        for (String k : new String[]{"AllInfoPush", "MyInfoPush"})
            if (c.p(k) != null) cfg.addProperty(k, Boolean.parseBoolean(c.p(k)));
        cfg.addProperty("ModDate", String.valueOf(now()));
        return ok(true);
    }
}
