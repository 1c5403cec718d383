/*
 * Part of the backend stand-in (see Backend): the endpoints of the personal centre, family members and orders.
 * Family members ("family") belong to the user whose customerNo is their ownerNo; orders ("orders") to the user
 * whose customerNo they carry. An order is unpaid while its serviceOrderStatusName is "待付款".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.s;

public class MyRoutes {
    private static final String[] FAMILY = {"name", "telephone", "certNo", "medicalInsuranceCard", "birthday"};

    public static Object getFamilyQuery(Backend.Req r) {
        return ok(obj("list", Backend.toArray(r.backend.where("family", "ownerNo", owner(r)))));
    }

    /** Adds a member when cardCustomerId is empty, else changes that member. */
    public static Object saveFamilyInfo(Backend.Req r) {
        String owner = owner(r);
        JsonObject f;
        if (r.p("cardCustomerId").isEmpty()) {
            f = obj("ownerNo", owner);
            String id = "F" + (3000 + r.backend.log.size());
            f.addProperty("cardCustomerId", id);
            f.addProperty("customerNo", id);
            r.backend.array("family").add(f);
        } else if ((f = member(r, owner)) == null) {
            return fail("没有找到该家庭成员");
        }
        for (String k : FAMILY) f.addProperty(k, r.p(k));
        f.addProperty("sexNo", r.p("sex"));
        return ok(null);
    }

    public static Object deleteFamily(Backend.Req r) {
        JsonObject f = member(r, owner(r));
        if (f == null) return fail("没有找到该家庭成员");
        r.backend.array("family").remove(f);
        return ok(null);
    }

    /** The user's orders, newest first; ordercode, when sent, picks one order code. */
    public static Object serviceOrderQuery(Backend.Req r) {
        JsonArray list = new JsonArray();
        List<JsonObject> orders = r.backend.where("orders", "customerNo", owner(r));
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            if (r.p("ordercode").isEmpty() || r.p("ordercode").equals(s(o, "orderCode"))) list.add(o);
        }
        return ok(obj("list", list));
    }

    /** The charge of an unpaid order, for its payment type. */
    public static Object againPay(Backend.Req r) {
        JsonObject o = order(r);
        if (!"待付款".equals(s(o, "serviceOrderStatusName"))) return fail("该订单无需付款");
        String type = s(o, "paymentType");
        JsonObject data = obj("paymentType", type);
        JsonObject charge = CoreRoutes.charge(type, s(o, "totalMoney"), s(o, "serviceOrderNo"), s(o, "serviceTypeName"));
        if (charge != null) data.add("charge", charge);
        return ok(data);
    }

    public static Object serviceOrderView(Backend.Req r) {
        JsonObject o = order(r);
        JsonObject data = obj("order", o);
        data.add("logList", o.get("logList"));
        return ok(data);
    }

    /** Cancels the order; the card unit it used gets its count back. */
    public static Object cancelServiceOrder(Backend.Req r) {
        JsonObject o = order(r);
        String status = s(o, "serviceOrderStatusName");
        if ("已完成".equals(status) || "已取消".equals(status)) return fail("该订单不能取消");
        o.addProperty("serviceOrderStatusName", "已取消");
        logStatus(o, now(), "已取消");
        JsonObject unit = CoreRoutes.unit(r, s(o, "cardServiceUnitId"));
        if (unit != null) unit.addProperty("residue", unit.get("residue").getAsInt() + 1);
        return ok(null);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Adds a status to the order's log (saveOrder starts it). */
    static void logStatus(JsonObject o, String time, String status) {
        JsonObject entry = obj("dealTime", time);
        entry.addProperty("statusName", status);
        o.getAsJsonArray("logList").add(entry);
    }

    private static String owner(Backend.Req r) {
        return r.user().get("customerNo").getAsString();
    }

    private static JsonObject member(Backend.Req r, String owner) {
        JsonObject f = r.backend.first("family", "cardCustomerId", r.p("cardCustomerId"));
        return f != null && f.get("ownerNo").getAsString().equals(owner) ? f : null;
    }

    /** The user's order named by serviceOrderNo; any other answers code "0". */
    private static JsonObject order(Backend.Req r) {
        JsonObject o = r.backend.first("orders", "serviceOrderNo", r.p("serviceOrderNo"));
        if (o == null || !o.get("customerNo").getAsString().equals(owner(r))) throw new Backend.Fail("没有找到该订单");
        return o;
    }
}
