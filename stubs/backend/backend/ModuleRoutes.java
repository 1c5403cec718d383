/*
 * Part of the backend stand-in (see Backend): the endpoints of the crash reports, Volley layer and update download.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import static backend.Backend.ok;

public class ModuleRoutes {
    /** The update package named by version.downloadUrl. */
    public static void init(Backend b) {
        byte[] apk = new byte[200 * 1024];
        new Random(1).nextBytes(apk);
        b.files.put("app-release.apk", apk);
    }

    /** errors/add (multipart): keeps the report's text parts and its log file. */
    public static Object add(Backend.Req r) {
        JsonObject report = new JsonObject();
        for (String k : new String[]{"projectName", "hardware", "version", "content"}) report.addProperty(k, r.p(k));
        Backend.Part log = r.file("logFile");
        if (log != null) {
            report.addProperty("logFile", log.fileName);
            report.addProperty("log", new String(log.bytes, StandardCharsets.UTF_8));
        }
        r.backend.array("errors").add(report);
        return ok(null);
    }

    // The Volley layer's envelope: code "0" is success, anything else an error with its message.

    /** The token's user. */
    public static Object userInfo(Backend.Req r) {
        JsonObject u = r.backend.first("users", "token", r.p("token"));
        if (u == null) return envelope("1", "请先登录", null);
        JsonObject data = new JsonObject();
        for (String k : new String[]{"name", "telephone", "certNo", "cardNo"}) data.add(k, u.get(k));
        return envelope("0", "成功", data);
    }

    /** Keeps the uploaded files (served under their names) and answers their addresses. */
    public static Object uploadFiles(Backend.Req r) {
        if (r.backend.first("users", "token", r.p("token")) == null) return envelope("1", "请先登录", null);
        if (r.files.isEmpty()) return envelope("1", "没有文件", null);
        JsonArray urls = new JsonArray();
        for (Backend.Part f : r.files) {
            r.backend.files.put(f.fileName, f.bytes);
            urls.add("http://" + r.host + "/files/" + f.fileName);
        }
        return envelope("0", "上传成功", urls);
    }

    private static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }
}
