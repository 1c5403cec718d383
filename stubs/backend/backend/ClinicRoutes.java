/*
 * Part of the backend stand-in (see Backend): the endpoints of the clinics and service hubs
 * (nearby buildings and their clinics; entitlement is in CoreRoutes).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

public class ClinicRoutes {

    /** The buildings near the user, each with the name of its clinic ("" when it has none). */
    public static Object getBuilding(Backend.Req r) {
        r.user();
        JsonArray list = new JsonArray();
        for (JsonElement e : r.backend.array("buildings")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            JsonObject clinic = r.backend.first("clinics", "clinicNo", b.get("clinicNo").getAsString());
            b.addProperty("clinicName", clinic == null ? "" : clinic.get("clinicName").getAsString());
            list.add(b);
        }
        return ok(obj("list", list));
    }

    /** The clinic of a building; a building without a clinic is refused. */
    public static Object getBuildingInfo(Backend.Req r) {
        r.user();
        JsonObject b = r.backend.first("buildings", "buildingNo", r.p("buildingNo"));
        if (b == null) return fail("没有找到该楼盘");
        JsonObject clinic = r.backend.first("clinics", "clinicNo", b.get("clinicNo").getAsString());
        if (clinic == null) return fail("该楼盘暂未开通诊所服务");
        clinic = clinic.deepCopy();
        for (String k : new String[]{"buildingNo", "latitude", "longitude"}) clinic.add(k, b.get(k));
        return ok(obj("clinic", clinic));
    }
}
