/*
 * Part of the backend stand-in (see Backend): the endpoints of the booking and ordering. Hospitals
 * ("hospitals", asked on the clinic server) and agencies ("agencies", asked on the app server) list
 * the service types they offer; a card unit or a product names the type asked for.
 * Orders placed here go into "orders" (see MyRoutes), under the user, for the member sent.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Backend.s;

public class BookingRoutes {

    /** Cities where the service is offered; a service no hospital or agency names is offered in every city. */
    public static Object getCity(Backend.Req r) {
        String type = type(r);
        boolean anywhere = type == null || providers(r, "hospitals", type, "").isEmpty() && providers(r, "agencies", type, "").isEmpty();
        JsonArray list = new JsonArray();
        for (JsonElement e : r.backend.array("cities")) {
            String code = e.getAsJsonObject().get("cityCode").getAsString();
            if (anywhere || !providers(r, "hospitals", type, code).isEmpty() || !providers(r, "agencies", type, code).isEmpty()) list.add(e);
        }
        return ok(obj("list", list));
    }

    /** Hospitals (clinic server) or agencies (app server) offering the service, by city and name. */
    public static Object getHospital(Backend.Req r) {
        List<JsonObject> l = providers(r, r.path.contains("/clinic/") ? "hospitals" : "agencies", type(r), r.p("cityCode"));
        l.removeIf(h -> !s(h, "hospitalName").contains(r.p("hospitalName")));
        return ok(obj("list", Backend.toArray(l)));
    }

    public static Object gethospitalOffice(Backend.Req r) {
        r.user();
        List<JsonObject> l = r.backend.where("offices", "hospitalNo", r.p("hospitalNo"));
        l.removeIf(o -> !s(o, "hospitalOfficeName").contains(r.p("officeName")));
        return ok(obj("list", Backend.toArray(l)));
    }

    /** The doctor levels of a hospital, of one of its offices when sent. */
    public static Object getExperterLevel(Backend.Req r) {
        r.user();
        List<JsonObject> l = r.backend.where("levels", "hospitalNo", r.p("hospitalNo"));
        if (!r.p("hospitalOfficeNo").isEmpty()) l.removeIf(v -> !r.p("hospitalOfficeNo").equals(s(v, "hospitalOfficeNo")));
        return ok(obj("list", Backend.toArray(l)));
    }

    /** Top-level standard offices. */
    public static Object getStandardOffice(Backend.Req r) {
        r.user();
        return ok(obj("list", Backend.toArray(r.backend.where("standardOffices", "parentNo", "0"))));
    }

    public static Object getChildStandardOffice(Backend.Req r) {
        r.user();
        return ok(obj("list", Backend.toArray(r.backend.where("standardOffices", "parentNo", r.p("standardOfficeNo")))));
    }

    /** Experts of a standard office, or found by keyType "1" hospital name / "2" doctor name. */
    public static Object getExperter(Backend.Req r) {
        r.user();
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : r.backend.array("experts")) {
            JsonObject x = e.getAsJsonObject();
            String key = "1".equals(r.p("keyType")) ? s(x, "hospitalName") : "2".equals(r.p("keyType")) ? s(x, "name") : null;
            if ((r.p("standardOfficeCode").isEmpty() || r.p("standardOfficeCode").equals(s(x, "standardOfficeNo")))
                    && (key == null || key.contains(r.p("keyValue")))) l.add(x);
        }
        return ok(obj("list", Backend.toArray(l)));
    }

    public static Object getExperterInfo(Backend.Req r) {
        r.user();
        JsonObject x = r.backend.first("experts", "experterNo", r.p("experterNo"));
        return x == null ? fail("没有找到该专家") : ok(obj("experter", x));
    }

    /** Keeps the picture (served under its URL) and answers that URL. */
    public static Object uploadPicture(Backend.Req r) {
        Backend.Part f = r.file("file");
        if (f == null) return fail("没有收到图片");
        String name = "upload" + (r.backend.files.size() + 1) + "_" + f.fileName;
        r.backend.files.put(name, f.bytes);
        return ok(obj("imgUrl", "http://img.example/upload/" + name));
    }

    /**
     * Records the order under the user for the member sent, using up a count of the card unit sent.
     * With a payment type and an amount (sent, or the product's price) it answers the charge and the
     * order waits for payment.
     */
    public static Object saveOrder(Backend.Req r) {
        JsonObject u = r.user();
        JsonObject unit = null;
        if (!r.p("cardServiceUnitId").isEmpty()) {
            unit = CoreRoutes.unit(r, r.p("cardServiceUnitId"));
            if (unit == null) return fail("没有找到该项服务");
            if (!CoreRoutes.useUnit(unit)) return fail("该服务的次数已用完");
        }
        JsonObject product = product(r);
        List<JsonObject> sameType = CoreRoutes.units(r, r.p("serviceTypeNo"));
        String typeName = unit != null ? s(unit, "serviceUnitName") : !sameType.isEmpty() ? s(sameType.get(0), "serviceUnitName")
                : product != null ? s(product, "name") : "";
        String money = !r.p("totalMoney").isEmpty() || product == null ? r.p("totalMoney") : s(product, "sellPrice");
        int n = r.backend.array("orders").size() + 1;
        String no = "SO" + (1000 + n);
        JsonObject charge = money.isEmpty() ? null : CoreRoutes.charge(r.p("paymentType"), money, no, typeName);

        JsonObject o = obj("customerNo", u.get("customerNo"));
        o.addProperty("serviceOrderId", String.valueOf(n));
        o.addProperty("serviceOrderNo", no);
        o.addProperty("orderCode", "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", n));
        o.addProperty("serviceTypeName", typeName);
        o.addProperty("serviceOrderStatusName", charge != null ? "待付款" : "已下单");
        o.addProperty("totalMoney", money);
        o.addProperty("memberNo", r.p("customerNo"));
        String created = MyRoutes.now();
        o.addProperty("createdOn", created);
        o.add("logList", new JsonArray());
        MyRoutes.logStatus(o, created, "已下单");
        for (String k : Arrays.asList("memberName", "serviceTypeNo", "paymentType", "medicalInsuranceCard", "actualServiceTime", "message",
                "annexUrl", "address", "remark", "actualHospitalNo", "actualHospitalOfficeNo", "cardServiceUnitId", "physicalsProductNo")) {
            o.addProperty(k, r.p(k));
        }
        JsonObject member = r.p("customerNo").equals(s(u, "customerNo")) ? u : r.backend.first("family", "customerNo", r.p("customerNo"));
        o.addProperty("telephone", !r.p("telephone").isEmpty() || member == null ? r.p("telephone") : s(member, "telephone"));
        o.addProperty("areaName", name(r, "cities", "cityCode", r.p("cityCode"), "cityName"));
        String hospital = name(r, "hospitals", "hospitalNo", r.p("actualHospitalNo"), "hospitalName");
        o.addProperty("hospitalName", hospital.isEmpty() ? name(r, "agencies", "hospitalNo", r.p("actualHospitalNo"), "hospitalName") : hospital);
        o.addProperty("hospitalOfficeName", name(r, "offices", "hospitalOfficeNo", r.p("actualHospitalOfficeNo"), "hospitalOfficeName"));
        for (JsonObject v : r.backend.where("levels", "hospitalNo", r.p("actualHospitalNo"))) {
            if (s(v, "experterLevelNo").equals(r.p("experterLevelNo"))) o.addProperty("experterLevelName", s(v, "experterMemo"));
        }
        JsonObject x = r.backend.first("experts", "experterNo", r.p("experterNo"));
        if (x != null) {
            o.add("experterName", x.get("name"));
            o.add("hospitalExpertName", x.get("name"));
            o.add("consultingfees", x.get("consultingfees"));
            o.add("consultingTime", x.get("consultingTime"));
            o.addProperty("standardOfficeName", name(r, "standardOffices", "standardOfficeNo", s(x, "standardOfficeNo"), "standardOfficeName"));
        }
        r.backend.array("orders").add(o);
        JsonObject data = obj("serviceOrderNo", no);
        if (charge != null) data.add("charge", charge);
        return ok(data);
    }

    /**
     * The service type asked for: the card unit's, else the product's (an examination package is type "1");
     * null when neither is named.
     */
    private static String type(Backend.Req r) {
        if (!r.p("cardServiceUnitId").isEmpty()) {
            JsonObject unit = CoreRoutes.unit(r, r.p("cardServiceUnitId"));
            if (unit == null) throw new Backend.Fail("没有找到该项服务");
            return s(unit, "serviceTypeNo");
        }
        JsonObject product = product(r);
        return product == null ? null : product.has("serviceTypeNo") ? s(product, "serviceTypeNo") : "1";
    }

    /** The consultation product or examination package named by physicalsProductNo, or null. */
    private static JsonObject product(Backend.Req r) {
        JsonObject p = r.backend.first("consultProducts", "physicalsProductNo", r.p("physicalsProductNo"));
        return p != null ? p : r.backend.first("physicalsProducts", "physicalsProductNo", r.p("physicalsProductNo"));
    }

    /** Hospitals or agencies offering the type (any, when null), in the city (any, when ""). */
    private static List<JsonObject> providers(Backend.Req r, String key, String type, String cityCode) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : r.backend.array(key)) {
            JsonObject h = e.getAsJsonObject();
            if ((type == null || Arrays.asList(s(h, "serviceTypes").split(",")).contains(type))
                    && (cityCode.isEmpty() || cityCode.equals(s(h, "cityCode")))) l.add(h);
        }
        return l;
    }

    private static String name(Backend.Req r, String key, String field, String value, String nameField) {
        JsonObject o = value.isEmpty() ? null : r.backend.first(key, field, value);
        return o == null ? "" : s(o, nameField);
    }
}
