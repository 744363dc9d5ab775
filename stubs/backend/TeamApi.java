/*
 * Part of the backend replacement (see Backend): the handlers of the app's teams, departments and members paths
 * (/FreeApp/service/v1/organization/...). A team is the top department of its own tree: teams and departments
 * are one kind of record (parentId null for a team), so every path that takes a team id also takes a
 * department's. Each member sits in one team or department (deptId).
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TeamApi {

    private static final String PATH = "/FreeApp/service/v1/organization/";
    private static final String OK = "成功";

    /** Teams and departments: id, name, parentId (null for a team), userId (a team's creator), type, area, leader, ishidden, hiddenPhone. */
    public static final List<Map<String, Object>> departs = new CopyOnWriteArrayList<>();
    /** Members: id, name, phoneNum, job, hiddenPhone, teamId, deptId. */
    public static final List<Map<String, Object>> members = new CopyOnWriteArrayList<>();

    /** The team kinds and the areas with their cities that a new team is chosen from. */
    static final List<String> KINDS = Arrays.asList("企业", "政府机关", "社区", "学校", "社会团体", "其他");
    static final Map<String, List<String>> AREAS = new LinkedHashMap<>();

    static {
        AREAS.put("北京", Arrays.asList("东城区", "西城区", "朝阳区", "海淀区"));
        AREAS.put("江苏", Arrays.asList("南京", "苏州", "无锡", "常州"));
        AREAS.put("浙江", Arrays.asList("杭州", "宁波", "温州"));
        AREAS.put("广东", Arrays.asList("广州", "深圳", "珠海"));
    }

    private static final AtomicInteger seq = new AtomicInteger();

    static void register(Backend b) {
        b.on(PATH + "getTeamType", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (String kind : KINDS) {
                data.add(record("name", kind));
            }
            return answer(OK, data);
        });
        b.on(PATH + "getCitys", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, List<String>> area : AREAS.entrySet()) {
                List<Map<String, Object>> cities = new ArrayList<>();
                for (String city : area.getValue()) {
                    cities.add(record("text", city));
                }
                data.add(record("text", area.getKey(), "children", cities));
            }
            return answer(OK, data);
        });
        b.on(PATH + "createTeam", r -> {
            Map<String, Object> team = record("id", next(), "name", r.param("name"), "parentId", null,
                    "userId", r.param("userId"), "type", r.param("type"), "area", r.param("area"),
                    "hiddenPhone", r.param("hiddenPhone"));
            departs.add(team);
            List<Map<String, Object>> teamMembers = Backend.GSON.fromJson(r.param("teamMembers"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            for (Map<String, Object> m : teamMembers == null ? new ArrayList<Map<String, Object>>() : teamMembers) {
                m.put("id", next());
                m.put("teamId", team.get("id"));
                m.put("deptId", team.get("id"));
                members.add(m);
            }
            return answer(OK, list(team));
        });
        b.on(PATH + "getTeamList", r -> {
            Map<String, Object> user = Db.find(Db.users, "id", r.param("userId"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> team : departs) {
                if (team.get("parentId") == null && (r.param("userId") != null && r.param("userId").equals(team.get("userId"))
                        || user != null && Db.find(find(members, "teamId", team.get("id")), "phoneNum", user.get("phonenum")) != null)) {
                    data.add(team);
                }
            }
            return answer(OK, data);
        });
        b.on(PATH + "updateTeam", r -> {
            Map<String, Object> team = Db.find(departs, "id", r.param("teamId"));
            if (team == null) {
                return answer("团队不存在", null);
            }
            if (r.param("name") != null && !r.param("name").isEmpty()) {
                team.put("name", r.param("name"));
            }
            team.put("hiddenPhone", r.param("hiddenPhone"));
            return answer(OK, list(team));
        });
        b.on(PATH + "deleteTeam", r -> {
            Map<String, Object> depart = Db.find(departs, "id", r.param("teamId"));
            if (depart == null) {
                return answer("团队不存在", null);
            }
            delete(depart);
            return answer(OK, null);
        });
        b.on(PATH + "getMemberList", r -> {
            List<Map<String, Object>> deptData = new ArrayList<>();
            for (Map<String, Object> d : find(departs, "parentId", r.param("teamId"))) {
                deptData.add(record("id", d.get("id"), "name", d.get("name"), "nums", String.valueOf(count(d))));
            }
            Map<String, Object> answer = record("deptData", deptData, "memberData", find(members, "deptId", r.param("teamId")));
            answer.put("message", OK);
            return answer;
        });
        b.on(PATH + "addDept", r -> {
            if (Db.find(departs, "id", r.param("parentId")) == null) {
                return answer("上级部门不存在", null);
            }
            Map<String, Object> depart = record("id", next(), "name", r.param("name"), "parentId", r.param("parentId"),
                    "leader", "", "ishidden", "0", "hiddenPhone", "0");
            departs.add(depart);
            return answer(OK, list(depart));
        });
        b.on(PATH + "viewDept", r -> {
            Map<String, Object> depart = Db.find(departs, "id", r.param("deptId"));
            if (depart == null) {
                return answer("部门不存在", null);
            }
            Map<String, Object> data = new LinkedHashMap<>(depart);
            data.put("members", find(members, "deptId", depart.get("id")));
            return answer(OK, list(data));
        });
        b.on(PATH + "updateDept", r -> {
            Map<String, Object> depart = Db.find(departs, "id", r.param("deptId"));
            if (depart == null) {
                return answer("部门不存在", null);
            }
            for (String field : Arrays.asList("name", "leader", "ishidden", "hiddenPhone")) {
                if (r.param(field) != null && !r.param(field).isEmpty()) {
                    depart.put(field, r.param(field));
                }
            }
            return answer(OK, list(depart));
        });
        b.on(PATH + "addMember", r -> {
            String deptId = r.param("deptId") != null ? r.param("deptId") : r.param("teamId");
            if (Db.find(departs, "id", deptId) == null) {
                return answer("部门不存在", null);
            }
            Map<String, Object> member = record("id", next(), "name", r.param("name"), "phoneNum", r.param("phoneNum"),
                    "job", r.param("job"), "hiddenPhone", r.param("hiddenPhone"), "teamId", r.param("teamId"), "deptId", deptId);
            members.add(member);
            return answer(OK, list(member));
        });
        b.on(PATH + "viewMember", r -> {
            Map<String, Object> member = Db.find(members, "id", r.param("memberId"));
            return member == null ? answer("成员不存在", null) : answer(OK, list(member));
        });
        b.on(PATH + "updateMember", r -> {
            Map<String, Object> member = Db.find(members, "id", r.param("memberId"));
            if (member == null) {
                return answer("成员不存在", null);
            }
            for (String field : Arrays.asList("name", "job")) {
                if (r.param(field) != null && !r.param(field).isEmpty()) {
                    member.put(field, r.param(field));
                }
            }
            return answer(OK, list(member));
        });
        b.on(PATH + "deleteMember", r -> {
            Map<String, Object> member = Db.find(members, "id", r.param("memberId"));
            return member != null && members.remove(member) ? answer(OK, null) : answer("成员不存在", null);
        });
        b.on(PATH + "search", r -> {
            String key = r.param("key");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> m : members) {
                if (key != null && !key.isEmpty() && String.valueOf(m.get("name")).contains(key)) {
                    found.add(m);
                }
            }
            Map<String, Object> answer = record("members", found);
            answer.put("message", OK);
            return answer;
        });
    }

    private static String next() {
        return String.valueOf(seq.incrementAndGet());
    }

    /** A record from field, value pairs. */
    private static Map<String, Object> record(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static List<Map<String, Object>> list(Map<String, Object> one) {
        List<Map<String, Object>> l = new ArrayList<>();
        l.add(one);
        return l;
    }

    private static Map<String, Object> answer(String message, Object data) {
        return record("message", message, "data", data);
    }

    /** The records of the list whose field equals the value. */
    private static List<Map<String, Object>> find(List<Map<String, Object>> records, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : records) {
            if (value != null && value.equals(r.get(field))) {
                found.add(r);
            }
        }
        return found;
    }

    /** The members of the department and of all departments under it. */
    private static int count(Map<String, Object> depart) {
        int n = find(members, "deptId", depart.get("id")).size();
        for (Map<String, Object> child : find(departs, "parentId", depart.get("id"))) {
            n += count(child);
        }
        return n;
    }

    /** Removes the department, the departments under it and their members. */
    private static void delete(Map<String, Object> depart) {
        for (Map<String, Object> child : find(departs, "parentId", depart.get("id"))) {
            delete(child);
        }
        members.removeAll(find(members, "deptId", depart.get("id")));
        departs.remove(depart);
    }
}
