/*
 * Part of the backend replacement (see Backend): the handlers of the app's assignments paths
 * (/FreeApp/service/v1/assignment/...). An assignment is stored with its executors and its replies; its state
 * (assignState 0 executing, 1 finished, 2 canceled) changes by the replies: a finishing reply (actionState 1)
 * marks its executor done and finishes the assignment when every executor is done, a redo (0) reopens it for
 * the executor named, a cancel (2) cancels it. Users are the shared records of Db.users.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers four handlers on the Backend that share the static assignments list, and the seq
 * counter that gives new assignments their ids. createAssignment refuses a blank title or no
 * executors, then stores a record with new executor, file and reply lists. getAssignmentList keeps
 * the assignments in the asked assignState that involve the user, puts the newest first and
 * returns one page, with pageCode counting from 1. replyAssignment adds each reply at the front of
 * actionData and then works out assignState again from every executor's updateState.
 */
public class AssignmentApi {

    private static final String PATH = "/FreeApp/service/v1/assignment/";

    /** Assignments, oldest first, with the fields of the app's AssignmentList.Assignment plus assignState. */
    public static final List<Map<String, Object>> assignments = new CopyOnWriteArrayList<>();

    private static final AtomicInteger seq = new AtomicInteger();

    static void register(Backend b) {
        b.on(PATH + "getAssignmentUsers", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> u : Db.users) {
                if (!String.valueOf(u.get("id")).equals(r.param("userId"))) {
                    data.add(record("id", u.get("id"), "name", nameOf(u.get("id")), "phoneNum", u.get("phonenum")));
                }
            }
            return record("code", "10000", "data", data);
        });
        b.on(PATH + "getAssignmentList", r -> {
            String userId = r.param("userId");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> a : assignments) {
                if (a.get("assignState").equals(r.param("assignState")) && involves(a, userId)) {
                    found.add(0, a);
                }
            }
            int size = Integer.parseInt(r.param("pageSize"));
            int from = (Integer.parseInt(r.param("pageCode")) - 1) * size;
            return record("data", from < 0 || from >= found.size() ? Collections.emptyList()
                    : found.subList(from, Math.min(from + size, found.size())));
        });
        b.on(PATH + "createAssignment", r -> {
            if (empty(r.param("assignTitle"))) {
                return record("code", "10001", "errorMsg", "任务标题为空");
            }
            if (empty(r.param("executorUserId"))) {
                return record("code", "10001", "errorMsg", "没有选择执行人");
            }
            Map<String, Object> a = record("id", String.valueOf(seq.incrementAndGet()), "userId", r.param("userId"),
                    "username", nameOf(r.param("userId")), "createTime", now(), "assignState", "0");
            for (String field : new String[]{"assignTitle", "assignNote", "assignTime", "isImportant", "assignPosition",
                    "positionGpsLat", "positionGpsLon", "assignRecordTime", "assignLinkUserId"}) {
                a.put(field, r.param(field));
            }
            List<Map<String, Object>> executors = new CopyOnWriteArrayList<>();
            for (String id : r.param("executorUserId").split(",")) {
                executors.add(record("executorUserId", id, "executorName", nameOf(id), "linkType", "1", "updateState", "0"));
            }
            List<Map<String, Object>> files = new ArrayList<>();
            for (String path : String.valueOf(r.param("assignFilePath")).split(",")) {
                if (!empty(path) && !"null".equals(path)) {
                    files.add(record("path", path, "filetype", path.substring(path.lastIndexOf('.') + 1).toLowerCase()));
                }
            }
            a.put("executorUserData", executors);
            a.put("assignFilePath", files);
            a.put("actionData", new CopyOnWriteArrayList<Map<String, Object>>());
            assignments.add(a);
            return record("code", "10000", "data", Collections.singletonList(a));
        });
        b.on(PATH + "replyAssignment", r -> {
            Map<String, Object> a = Db.find(assignments, "id", r.param("assignId"));
            if (a == null) {
                return record("code", "10001", "errorMsg", "任务不存在");
            }
            String state = r.param("actionState") == null ? "" : r.param("actionState");
            String cover = r.param("coverExecuteUserId");
            String executeUserId = empty(cover) ? r.param("actionUserId") : cover;
            Map<String, Object> action = record("actionUserName", nameOf(r.param("actionUserId")), "actionTime", now(),
                    "actionState", state, "actionMessage", r.param("actionMessage"), "executeUserId", executeUserId,
                    "coverExecuteUserName", empty(cover) ? "" : nameOf(cover));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> executors = (List<Map<String, Object>>) a.get("executorUserData");
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> actions = (List<Map<String, Object>>) a.get("actionData");
            actions.add(0, action);
            if ("1".equals(state) || "0".equals(state)) {
                boolean allDone = true;
                for (Map<String, Object> e : executors) {
                    if (executeUserId.equals(e.get("executorUserId"))) {
                        e.put("updateState", state);
                    }
                    allDone &= "1".equals(e.get("updateState"));
                }
                a.put("assignState", allDone ? "1" : "0");
            } else if ("2".equals(state)) {
                a.put("assignState", "2");
            }
            return record("data", Collections.singletonList(action), "executorUserData", executors);
        });
    }

    /** The creator, the linked user and each executor see the assignment. */
    private static boolean involves(Map<String, Object> a, String userId) {
        if (userId == null) {
            return false;
        }
        if (userId.equals(a.get("userId")) || userId.equals(a.get("assignLinkUserId"))) {
            return true;
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> executors = (List<Map<String, Object>>) a.get("executorUserData");
        return Db.find(executors, "executorUserId", userId) != null;
    }

    private static String nameOf(Object id) {
        Map<String, Object> u = Db.find(Db.users, "id", id);
        Object name = u == null ? null : u.get("name") != null ? u.get("name") : u.get("username");
        return name == null ? String.valueOf(id) : String.valueOf(name);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
