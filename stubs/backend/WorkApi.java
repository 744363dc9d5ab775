/*
 * Part of the backend replacement (see Backend): the handlers of the app's services and the work area paths.
 * Services are listed a page at a time in the order they were stored: /services/index answers the first
 * page, GET /services the page after the service whose id is sent. With a userId, only the services that
 * this user added (POST /services) and did not delete (DELETE /services) are listed. The answers have the
 * shape of the app's FLResult (code, message, datetime, data: the fields of its ServiceBean).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class WorkApi {

    private static final String PATH = "/FreeApp/service/v1/";
    static final int PAGE = 10;

    /** Services: id, type, serviceName, serviceDescribe, serviceRange, url, interfaceUrl, imgUrl, serviceStatus, isLog. */
    public static final List<Map<String, Object>> services = new CopyOnWriteArrayList<>();
    /** The ids of the services that each user added, by user id. */
    public static final Map<String, Set<String>> added = new ConcurrentHashMap<>();
    /** The rolling images at the top of the work page: id, imgUrl, url. */
    public static final List<Map<String, Object>> imgs = new CopyOnWriteArrayList<>();

    static void register(Backend b) {
        b.on(PATH + "services/index", r -> answer("10000", "成功", page(r.param("userId"), null)));
        b.on(PATH + "services", r -> {
            String userId = r.param("userId");
            if ("GET".equals(r.method)) {
                return answer("10000", "成功", page(userId, r.param("id")));
            }
            if (userId == null || userId.isEmpty()) {
                return answer("10001", "请先登录", null);
            }
            if (Db.find(services, "id", r.param("id")) == null) {
                return answer("10001", "服务不存在", null);
            }
            Set<String> mine = added.computeIfAbsent(userId, k -> new CopyOnWriteArraySet<>());
            if ("DELETE".equals(r.method)) {
                mine.remove(r.param("id"));
            } else {
                mine.add(r.param("id"));
            }
            return answer("10000", "成功", null);
        });
        b.on(PATH + "settings/imgRoll", r -> answer("10000", "成功", imgs));
    }

    /** Up to PAGE services after the one with the id `after` (from the first when null), of the user's only when userId is given. */
    private static List<Map<String, Object>> page(String userId, String after) {
        Set<String> mine = userId == null ? null : added.getOrDefault(userId, new CopyOnWriteArraySet<>());
        List<Map<String, Object>> data = new ArrayList<>();
        boolean past = after == null || after.isEmpty();
        for (Map<String, Object> s : services) {
            if (!past) {
                past = after.equals(s.get("id"));
            } else if ((mine == null || mine.contains(s.get("id"))) && data.size() < PAGE) {
                data.add(s);
            }
        }
        return data;
    }

    private static Map<String, Object> answer(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.put("data", data);
        return m;
    }
}
