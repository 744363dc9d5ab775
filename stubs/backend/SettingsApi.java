/*
 * Part of the backend replacement (see Backend): the handlers of the app's settings, profile, feedback and version paths,
 * and the web pages' uploads (picture, voice, video), which answer the saved file's path as plain text.
 */
package backend;


import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SettingsApi {

    /** Feedback as sent: userId (absent when nobody is logged in), content, time (ms). */
    public static final List<Map<String, Object>> feedbacks = new CopyOnWriteArrayList<>();

    /** The version file's fields (versionCode, versionName) of the released app, and its package (null: none). */
    public static final Map<String, Object> version = new ConcurrentHashMap<>(Map.of("versionCode", 1, "versionName", "1.0"));
    public static volatile byte[] apk;

    private static final AtomicInteger seq = new AtomicInteger();

    static void register(Backend b) {
        b.on("/FreeApp/service/v1/user/exit", r -> {
            Map<String, Object> user = Db.find(Db.users, "id", r.param("userId"));
            if (user == null) {
                return Collections.singletonMap("errorMsg", "用户不存在");
            }
            user.remove("token"); // the session ends
            return Map.of("code", "200", "userId", user.get("id"));
        });
        b.on("/FreeApp/service/v1/feedback/save", r -> {
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) {
                return Collections.singletonMap("errorMsg", "反馈内容为空");
            }
            Map<String, Object> feedback = new LinkedHashMap<>();
            if (r.param("userId") != null) {
                feedback.put("userId", r.param("userId"));
            }
            feedback.put("content", content);
            feedback.put("time", System.currentTimeMillis());
            feedbacks.add(feedback);
            return Map.of("code", "200", "count", feedbacks.size());
        });
        for (String kind : new String[] {"img", "yy", "video"}) {
            b.on("/FreeApp/services/appService/" + kind + "upload.jsp", r -> {
                Backend.Part part = r.files.get("file");
                if (part == null) {
                    throw new IllegalArgumentException("no file");
                }
                String path = "/FreeApp/upload/" + kind + "/" + seq.incrementAndGet() + "_" + part.filename;
                FileApi.files.put(path, part.data);
                b.on(path, get -> FileApi.files.get(path));
                return path;
            });
        }
        b.on("/FreeApp/download/version.json", r -> version);
        b.on("/FreeApp/download/jianggan.apk", r -> {
            if (apk == null) {
                throw new FileNotFoundException("no package");
            }
            return apk;
        });
    }
}
