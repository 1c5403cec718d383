/*
 * Part of the backend stand-in (see Backend): login, the settings screens' endpoints and the
 * entitlement that many screens ask for, worked out from the user's card and its service units.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

public class CoreRoutes {
    private static final String[] MYINFO = {"customerNo", "sex", "medicalInsuranceCard", "avatarUrl", "name", "telephone", "certNo", "cardNo", "birthday"};

    /** Checks the password; hands out a new token with the user's MyInfo fields. */
    public static Object login(Backend.Req r) {
        JsonObject u = r.backend.first("users", "telephone", r.p("telephone"));
        if (u == null) return fail("该手机号未注册");
        if (!u.get("password").getAsString().equals(r.p("password"))) return fail("密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("token", token);
        JsonObject myinfo = new JsonObject();
        for (String k : MYINFO) myinfo.add(k, u.get(k));
        JsonObject data = obj("token", token);
        data.add("myinfo", myinfo);
        return ok(data);
    }

    public static Object changePw(Backend.Req r) {
        JsonObject u = r.user();
        if (!u.get("password").getAsString().equals(r.p("oldPassword"))) return fail("原密码错误");
        u.addProperty("password", r.p("password"));
        return ok(null);
    }

    public static Object feedback(Backend.Req r) {
        JsonObject u = r.user();
        JsonObject f = obj("customerNo", u.get("customerNo"));
        f.addProperty("content", r.p("content"));
        r.backend.array("feedback").add(f);
        return ok(null);
    }

    /** The rich text of a resource type (12 about us, 13 precautions). */
    public static Object getRichtext(Backend.Req r) {
        JsonObject res = r.backend.first("richtext", "resourceType", r.p("resourceType"));
        return res == null ? fail("暂无内容") : ok(obj("resource", res));
    }

    /** isUpdate "1" when the latest version code is above the app's (sent as appId). */
    public static Object checkVersion(Backend.Req r) {
        JsonObject latest = r.backend.data.getAsJsonObject("version");
        int app;
        try {
            app = Integer.parseInt(r.p("appId"));
        } catch (NumberFormatException e) {
            return fail("版本号有误");
        }
        JsonObject check = obj("isUpdate", app < latest.get("versionCode").getAsInt() ? "1" : "0");
        check.add("downloadUrl", latest.get("downloadUrl"));
        return ok(obj("checkversion", check));
    }

    // ---- entitlement ---------------------------------------------------------------------------

    /** The service units on the user's card of one service type. */
    public static List<JsonObject> units(Backend.Req r, String serviceTypeNo) {
        JsonObject u = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject unit : r.backend.where("units", "cardNo", u.get("cardNo").getAsString())) {
            if (unit.get("serviceTypeNo").getAsString().equals(serviceTypeNo)) out.add(unit);
        }
        return out;
    }

    /** A unit of the user's card by its id, or null. */
    public static JsonObject unit(Backend.Req r, String cardServiceUnitId) {
        JsonObject u = r.user();
        JsonObject unit = r.backend.first("units", "cardServiceUnitId", cardServiceUnitId);
        return unit != null && unit.get("cardNo").getAsString().equals(u.get("cardNo").getAsString()) ? unit : null;
    }

    /** The first unit of the type, as an object. */
    public static Object getCardServiceUnitByType(Backend.Req r) {
        List<JsonObject> l = units(r, r.p("serviceTypeNo"));
        return l.isEmpty() ? fail("您没有该项服务的权益") : ok(obj("cardServiceUnit", l.get(0)));
    }

    /** All units of the type, as a list (empty when the card has none). */
    public static Object getCardServiceUnit(Backend.Req r) {
        return ok(obj("cardServiceUnit", Backend.toArray(units(r, r.p("serviceTypeNo")))));
    }

    /** A unit may be applied for while it has a count left. */
    public static Object checkapply(Backend.Req r) {
        JsonObject unit = unit(r, r.p("cardServiceUnitId"));
        if (unit == null) return fail("没有找到该项服务");
        if (unit.get("residue").getAsInt() < 1) return fail("该服务的次数已用完");
        return ok(null);
    }

    /** The video consultation: the card's unit while it has a count left, else the paid product. */
    public static Object getVideoConsult(Backend.Req r) {
        return consult(r);
    }

    /** The expert consultation, as getVideoConsult. */
    public static Object getConsult(Backend.Req r) {
        return consult(r);
    }

    private static Object consult(Backend.Req r) {
        String type = r.p("serviceTypeNo");
        JsonObject data = new JsonObject();
        for (JsonObject unit : units(r, type)) {
            if (unit.get("residue").getAsInt() > 0) {
                data.add("cardServiceUnitId", unit.get("cardServiceUnitId"));
                data.add("validDate", unit.get("validDate"));
                data.add("maxDate", unit.get("maxDate"));
                data.addProperty("physicalsProductNo", "");
                return ok(data);
            }
        }
        JsonObject product = r.backend.first("consultProducts", "serviceTypeNo", type);
        if (product == null) return fail("暂未开通该服务");
        data.addProperty("cardServiceUnitId", "");
        data.add("validDate", product.get("validDate"));
        data.add("maxDate", product.get("maxDate"));
        data.add("physicalsProductNo", product.get("physicalsProductNo"));
        return ok(data);
    }

    // ---- orders --------------------------------------------------------------------------------

    /**
     * The charge fields the payment code reads, for paymentType "1" (Alipay) or "2" (WeChat);
     * null for any other type. No merchant key is made: the order goes unsigned.
     */
    public static JsonObject charge(String paymentType, String totalMoney, String serviceOrderNo, String subject) {
        JsonObject c = new JsonObject();
        if ("1".equals(paymentType)) {
            c.addProperty("partner", "2088000000000000");
            c.addProperty("seller_email", "pay@example.com");
            c.addProperty("subject", subject);
            c.addProperty("body", subject);
            c.addProperty("total_fee", totalMoney);
            c.addProperty("out_trade_no", serviceOrderNo);
            c.addProperty("notify_url", "http://crm.example:8070/app/appandroid/v1.0/payNotify");
        } else if ("2".equals(paymentType)) {
            c.addProperty("appId", "wx0000000000000000");
            c.addProperty("partnerId", "1000000000");
            c.addProperty("prepayId", "wx" + serviceOrderNo);
            c.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            c.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            c.addProperty("paySign", "");
        } else {
            return null;
        }
        return c;
    }

    /** Uses up one count of a unit; false when none is left. */
    public static boolean useUnit(JsonObject unit) {
        int residue = unit.get("residue").getAsInt();
        if (residue < 1) return false;
        unit.addProperty("residue", residue - 1);
        return true;
    }
}
