/*
 * Part of the backend replacement (see Backend): the records that several areas share, held in memory.
 * A user is a map with the fields of the app's AppUser (id, username, password, name, nickname, headurl,
 * phonenum, sex, birthday, idcard, industry, profession, workaddress, isVisible, userType, departname, job,
 * tel, secondTel) plus what the account handlers keep beside them.
 */
package backend;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Db {

    public static final List<Map<String, Object>> users = new CopyOnWriteArrayList<>();

    /** The first record whose field equals the value, or null. */
    public static Map<String, Object> find(List<Map<String, Object>> records, String field, Object value) {
        for (Map<String, Object> r : records) {
            if (value != null && value.equals(r.get(field))) {
                return r;
            }
        }
        return null;
    }
}
