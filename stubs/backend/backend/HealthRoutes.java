/*
 * Part of the backend stand-in (see Backend): the endpoints of the health management, readings and news.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static backend.Backend.obj;
import static backend.Backend.ok;

public class HealthRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    /** Seed readings give their day as days before today: turn them into the device's time text. */
    public static void init(Backend b) {
        LocalDate today = LocalDate.now();
        for (JsonElement e : b.array("readings")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("time", today.minusDays(o.remove("daysAgo").getAsInt()).format(DAY) + " " + o.remove("at").getAsString());
        }
    }

    /** Device readings (type 1 blood pressure, 2 blood sugar) of a person between two days, newest first. */
    public static Object dataOfDevices(Backend.Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : r.backend.where("readings", "certNo", r.p("certNo"))) {
            if (o.get("type").getAsString().equals(r.p("type"))) mine.add(o);
        }
        if (mine.isEmpty()) return status("0", "暂无该用户的设备数据", null);
        String from, to;
        try {
            from = LocalDate.parse(r.p("startDate")).format(DAY);
            to = LocalDate.parse(r.p("endDate")).format(DAY);
        } catch (DateTimeParseException e) {
            return status("0", "日期格式有误", null);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : mine) {
            String day = o.get("time").getAsString().substring(0, 10);
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                JsonObject rec = o.deepCopy();
                rec.remove("type");
                rec.remove("certNo");
                out.add(rec);
            }
        }
        out.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return status("1", "成功", Backend.toArray(out));
    }

    /** The web page of a link type (1 assessment, 2 questionnaire, 3 online report) for a person. */
    public static Object viewLink(Backend.Req r) {
        for (JsonObject l : r.backend.where("links", "certNo", r.p("certNo"))) {
            if (l.get("linkType").getAsString().equals(r.p("linkType"))) {
                JsonObject o = obj("status", "1");
                o.add("url", l.get("url"));
                return o;
            }
        }
        JsonObject o = obj("status", "0");
        o.addProperty("url", "");
        return o;
    }

    /** The health news. */
    public static Object getArticle(Backend.Req r) {
        return ok(obj("list", r.backend.array("articles")));
    }

    private static JsonObject status(String status, String msg, JsonElement records) {
        JsonObject o = obj("status", status);
        o.addProperty("msg", msg);
        if (records != null) o.add("records", records);
        return o;
    }
}
