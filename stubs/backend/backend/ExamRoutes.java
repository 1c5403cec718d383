/*
 * Part of the backend stand-in (see Backend): the endpoints of the examination services, and the
 * report PDFs, made when it starts (one small one-page PDF per report in the seed data).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.ok;

public class ExamRoutes {

    /** Serves each report's PDF under the last segment of its pdfUrl. */
    public static void init(Backend b) {
        for (JsonElement e : b.array("reports")) {
            JsonObject rep = e.getAsJsonObject();
            String url = rep.get("pdfUrl").getAsString();
            b.files.put(url.substring(url.lastIndexOf('/') + 1), pdf("Examination report " + rep.get("reportNo").getAsString() + ", " + rep.get("fileTimes").getAsString()));
        }
    }

    /** The card's examination units (type 1) with their count, and the examination products. */
    public static Object getPhysical(Backend.Req r) {
        JsonObject data = obj("cardServiceUnit", Backend.toArray(CoreRoutes.units(r, "1")));
        data.add("physicalsProduct", r.backend.array("physicalsProducts"));
        return ok(data);
    }

    /** One unit of the card (by cardServiceUnitId) or one product (by physicalsProductNo). */
    public static Object getPhysicalInfo(Backend.Req r) {
        JsonObject s;
        if (!r.p("cardServiceUnitId").isEmpty()) {
            s = CoreRoutes.unit(r, r.p("cardServiceUnitId"));
        } else {
            r.user();
            JsonObject p = r.backend.first("physicalsProducts", "physicalsProductNo", r.p("physicalsProductNo"));
            s = p == null ? null : p.deepCopy();
            if (s != null) {
                s.add("serviceUnitName", p.get("name"));
                s.add("imgUrl", p.get("picture1"));
            }
        }
        return s == null ? fail("没有找到该套餐") : ok(obj("serviceunit", s));
    }

    /** The reports of the user's account (the user and the family members). */
    public static Object getReportQuery(Backend.Req r) {
        return ok(obj("list", Backend.toArray(r.backend.where("reports", "customerNo", r.user().get("customerNo").getAsString()))));
    }

    /** A small valid one-page PDF showing one line of (ASCII) text. */
    static byte[] pdf(String text) {
        String content = "BT /F1 16 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder s = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", s.length()));
            s.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = s.length();
        s.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return s.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
