/*
 * Part of the backend replacement (see Backend): the handlers of the app's contacts, departments and friends paths:
 * the address book (departments and the users placed in them), a user's department, user look-ups and search,
 * friends' summaries and the chat record.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContactsApi {

    /** Departments: id, name, parentId ("00" is the top), type (public, partpublic or private). */
    public static final List<Map<String, Object>> departs = new CopyOnWriteArrayList<>();
    /** Each user's department: user id -> department id. */
    public static final Map<String, String> departOf = new ConcurrentHashMap<>();
    /** Chat messages saved by the app, msgContent decoded. */
    public static final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();


    static void register(Backend b) {
        b.on("/FreeApp/service/v1/addressbook/books", r -> {
            List<Object> persons = new ArrayList<>();
            for (Map<String, Object> u : Db.users) {
                Map<String, Object> d = Db.find(departs, "id", departOf.get(String.valueOf(u.get("id"))));
                if (d != null) {
                    persons.add(person(u, d));
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("deptData", departs);
            result.put("personData", persons);
            return result;
        });
        b.on("/FreeApp/service/v1/user/getDepartByUserId", r -> {
            Map<String, Object> d = Db.find(departs, "id", departOf.get(String.valueOf(r.param("userId"))));
            return Collections.singletonMap("data", d == null ? Collections.emptyList() : Collections.singletonList(d));
        });
        b.on("/FreeAppMessage/user/findUserById.action", r -> user(Db.find(Db.users, "id", r.param("id"))));
        b.on("/FreeAppMessage/user/findUserByPhone.action", r -> {
            Map<String, Object> u = Db.find(Db.users, "phonenum", r.param("phone"));
            return user(u != null ? u : Db.find(Db.users, "username", r.param("phone")));
        });
        b.on("/FreeAppMessage/user/findUserListByUniCondeUsername.action", r -> {
            String word = fromUnicode(r.param("username"));
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> u : Db.users) {
                for (String field : new String[]{"name", "nickname", "username", "phonenum"}) {
                    if (!word.isEmpty() && u.get(field) != null && String.valueOf(u.get(field)).contains(word)) {
                        found.add(user(u));
                        break;
                    }
                }
            }
            return found;
        });
        b.on("/FreeAppMessage/chat/findFriendByUserId.action", r -> {
            List<Object> infos = new ArrayList<>();
            String names = r.param("friendsUserName");
            for (String name : names == null ? new String[0] : names.split(",")) {
                Map<String, Object> u = Db.find(Db.users, "id", name);
                if (u != null) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("user_id", u.get("id"));
                    info.put("user_username", u.get("username"));
                    info.put("user_name", u.get("name"));
                    info.put("user_nickname", u.get("nickname"));
                    info.put("user_headurl", u.get("headurl"));
                    infos.add(info);
                }
            }
            return infos;
        });
        b.on("/FreeApp/service/v1/chat/save", r -> {
            Map<String, String> m = new LinkedHashMap<>(r.query);
            m.putAll(r.form);
            m.put("msgContent", fromUnicode(m.get("msgContent")));
            messages.add(m);
            return m;
        });
    }

    /** The user as AppUser reads it (no password), null when there is none. */
    private static Map<String, Object> user(Map<String, Object> u) {
        return u == null ? null : UserApi.publicFields(u);
    }

    /** A user in the address book, as ContactsCommonInfo reads it. */
    private static Map<String, Object> person(Map<String, Object> u, Map<String, Object> depart) {
        Map<String, Object> p = new HashMap<>();
        p.put("id", u.get("id"));
        p.put("userid", u.get("id"));
        p.put("name", u.get("name") != null ? u.get("name") : u.get("nickname"));
        p.put("username", u.get("username"));
        p.put("nickname", u.get("nickname"));
        p.put("headurl", u.get("headurl"));
        p.put("phoneNum", u.get("phonenum"));
        p.put("job", u.get("job"));
        p.put("tel", u.get("tel"));
        p.put("secondTel", u.get("secondTel"));
        p.put("depart", depart.get("id"));
        p.put("departname", depart.get("name"));
        return p;
    }

    /** Undoes the app's toUnicode: every character written as \\u and its hex code. */
    private static String fromUnicode(String s) {
        StringBuilder sb = new StringBuilder();
        for (String hex : s == null ? new String[0] : s.split("\\\\u")) {
            if (!hex.isEmpty()) {
                sb.append((char) Integer.parseInt(hex, 16));
            }
        }
        return sb.toString();
    }
}
