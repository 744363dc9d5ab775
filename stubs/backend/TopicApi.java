/*
 * Part of the backend replacement (see Backend): the handlers of the app's topics, replies, praises and locations paths.
 * Topics, replies, praises and the users' last locations are kept in memory; lists come newest first (topics) or
 * nearest first (users), ten a page. Authors and readers are looked up in Db.users by id.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TopicApi {

    static final int PAGE = 10;
    /** Fields of AppTopic, plus "time" (epoch milliseconds). */
    public static final List<Map<String, Object>> topics = new CopyOnWriteArrayList<>();
    /** Fields of AppReply: topicid, userid, replyid (the user answered), replycontent. */
    public static final List<Map<String, Object>> replies = new CopyOnWriteArrayList<>();
    /** Fields of AppPraise: topicid, userid, praiseState. */
    public static final List<Map<String, Object>> praises = new CopyOnWriteArrayList<>();
    /** userid, locationX (longitude), locationY (latitude): one record a user, the last one sent. */
    public static final List<Map<String, Object>> locations = new CopyOnWriteArrayList<>();
    private static final AtomicInteger seq = new AtomicInteger();

    static void register(Backend b) {
        String bbs = "/FreeAppMessage/bbs/", loc = "/FreeAppMessage/location/";
        b.on(bbs + "createTopic.action", r -> {
            Map<String, Object> t = new LinkedHashMap<>();
            long now = System.currentTimeMillis();
            t.put("id", "t" + seq.incrementAndGet());
            t.put("createuser", r.param("createuser"));
            t.put("topiccontent", r.param("topiccontent"));
            t.put("imageaddress", r.param("imageaddress"));
            t.put("createtime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(new Date(now)));
            t.put("time", now);
            topics.add(t);
            return state(200, t.get("id"));
        });
        b.on(bbs + "findAllTopicInfo.action", r -> page(null, r.param("lastTime")));
        b.on(bbs + "findAllTopicInfoByUserID.action", r -> {
            Set<String> users = new HashSet<>(Arrays.asList((r.param("friendsUserName") + "").split(",")));
            users.add(r.param("userid"));
            return page(users, r.param("lastTime"));
        });
        b.on(bbs + "findAppTopicByUserId.action", r -> {
            List<Map<String, Object>> mine = newest(Set.of(r.param("id") + ""), Long.MAX_VALUE);
            int start = Math.min(Integer.parseInt(r.param("start")), mine.size());
            return mine.subList(start, Math.min(start + PAGE, mine.size()));
        });
        b.on(bbs + "findAllInfoById.action", r -> {
            Map<String, Object> t = Db.find(topics, "id", r.param("id"));
            return t == null ? "" : allInfo(t);
        });
        b.on(bbs + "createReply.action", r -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", "r" + seq.incrementAndGet());
            reply.put("topicid", r.param("tppicid"));
            reply.put("userid", r.param("userid"));
            reply.put("replyid", r.param("replyid"));
            reply.put("replycontent", r.param("replycontent"));
            if (Db.find(topics, "id", reply.get("topicid")) == null) {
                return state(404, "该动态不存在");
            }
            replies.add(reply);
            return state(200, "回复成功");
        });
        b.on(bbs + "createPraise.action", r -> praise(r.param("topicid"), r.param("userid"), "true"));
        b.on(bbs + "updatePraise.action", r -> praise(r.param("topicid"), r.param("userid"), r.param("praiseState")));
        b.on(bbs + "deletePraise.action", r -> {
            praises.removeIf(p -> p.get("topicid").equals(r.param("topicid")) && p.get("userid").equals(r.param("userid")));
            return state(200, "false");
        });
        b.on(bbs + "deleteTopic.action", r -> {
            String id = r.param("topicid");
            if (!topics.removeIf(t -> t.get("id").equals(id))) {
                return state(404, "该动态不存在");
            }
            replies.removeIf(t -> id.equals(t.get("topicid")));
            praises.removeIf(t -> id.equals(t.get("topicid")));
            return state(200, "删除成功");
        });
        b.on(loc + "createAppLocation.action", r -> {
            locations.removeIf(l -> l.get("userid").equals(r.param("userid")));
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("userid", r.param("userid"));
            l.put("locationX", Double.parseDouble(r.param("locationX")));
            l.put("locationY", Double.parseDouble(r.param("locationY")));
            locations.add(l);
            return state(200, "true");
        });
        b.on(loc + "findUserIdByUserLocation.action", r -> nearBy(r));
        b.on(loc + "findUserIdByUserLocationPage.action", r -> nearBy(r));
    }

    static Map<String, Object> state(int code, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        m.put("data", data);
        return m;
    }

    /** The user's praise of the topic set to the state, made when there is none. */
    static Object praise(String topicid, String userid, String praiseState) {
        Map<String, Object> p = null;
        for (Map<String, Object> each : praises) {
            if (each.get("topicid").equals(topicid) && each.get("userid").equals(userid)) {
                p = each;
            }
        }
        if (p == null) {
            p = new LinkedHashMap<>();
            p.put("topicid", topicid);
            p.put("userid", userid);
            praises.add(p);
        }
        p.put("praiseState", praiseState);
        return state(200, praiseState);
    }

    /** Topics of the users (all when null) older than the time, newest first. */
    static List<Map<String, Object>> newest(Set<String> users, long before) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : topics) {
            if ((users == null || users.contains(t.get("createuser"))) && (Long) t.get("time") < before) {
                list.add(t);
            }
        }
        list.sort((a, c) -> Long.compare((Long) c.get("time"), (Long) a.get("time")));
        return list;
    }

    static List<Object> page(Set<String> users, String lastTime) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : newest(users, lastTime == null ? Long.MAX_VALUE : Long.parseLong(lastTime))) {
            if (list.size() < PAGE) {
                list.add(allInfo(t));
            }
        }
        return list;
    }

    static Map<String, Object> user(Object id) {
        Map<String, Object> u = Db.find(Db.users, "id", id);
        return u == null ? new LinkedHashMap<>() : u;
    }

    /** AppTopicWithAllInfo: the topic with its author, its praises and its replies with their users. */
    static Map<String, Object> allInfo(Map<String, Object> t) {
        Map<String, Object> topic = new LinkedHashMap<>(t);
        Map<String, Object> author = user(t.get("createuser"));
        topic.put("username", author.get("username"));
        topic.put("nickname", author.get("nickname"));
        topic.put("headurl", author.get("headurl"));
        topic.put("uID", t.get("createuser"));
        topic.put("uName", author.get("name"));
        List<Object> praiseList = new ArrayList<>(), replyList = new ArrayList<>();
        for (Map<String, Object> p : praises) {
            if (p.get("topicid").equals(t.get("id"))) {
                praiseList.add(p);
            }
        }
        for (Map<String, Object> r : replies) {
            if (r.get("topicid").equals(t.get("id"))) {
                Map<String, Object> reply = new LinkedHashMap<>(r), by = user(r.get("userid")), to = user(r.get("replyid"));
                reply.put("userID", r.get("userid"));
                reply.put("username", by.get("username"));
                reply.put("nickname", by.get("nickname"));
                reply.put("headurl", by.get("headurl"));
                reply.put("uName", to.get("name"));
                Map<String, Object> both = new LinkedHashMap<>();
                both.put("appReplyWithUserInfo", reply);
                both.put("replyUserInfo", userInfo(to));
                replyList.add(both);
            }
        }
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("appTopicWithUserInfo", topic);
        all.put("appPraises", praiseList);
        all.put("appReplyWithUserInfos", replyList);
        return all;
    }

    /** AppUserInfo of a user record. */
    static Map<String, Object> userInfo(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.get("id"));
        m.put("user_username", u.get("username"));
        m.put("user_name", u.get("name"));
        m.put("user_nickname", u.get("nickname"));
        m.put("user_headurl", u.get("headurl"));
        return m;
    }

    /** UserInfoWithPosition of every located user, nearest to the given point first; "start" skips as many. */
    static List<Object> nearBy(Backend.Request r) {
        double x = Double.parseDouble(r.param("locationX")), y = Double.parseDouble(r.param("locationY"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> l : locations) {
            Map<String, Object> u = user(l.get("userid")), m = userInfo(u);
            m.put("user_id", l.get("userid"));
            m.put("signature", u.get("signature"));
            m.put("locationX", l.get("locationX"));
            m.put("locationY", l.get("locationY"));
            m.put("distance", metres(y, x, (Double) l.get("locationY"), (Double) l.get("locationX")));
            m.put("sex", u.get("sex") == null ? 0 : u.get("sex"));
            all.add(m);
        }
        all.sort((a, c) -> Double.compare((Double) a.get("distance"), (Double) c.get("distance")));
        int start = Math.min(r.param("start") == null ? 0 : Integer.parseInt(r.param("start")), all.size());
        return new ArrayList<>(all.subList(start, Math.min(start + PAGE, all.size())));
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
