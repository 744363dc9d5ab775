/*
 * Part of the backend replacement (see Backend): the handlers of the app's housekeeping paths - service
 * categories, addresses and orders (kept per user) and the order's states: "10" unpaid, "20" paid and awaiting
 * service, "40" completed, "0" cancelled.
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
 * Registers the housekeeping handlers, which share static lists that start with two seeded
 * categories and then fill from requests, with ids for addresses and orders taken from one
 * counter. Adding an address also routes a GET path named by its id, and an address saved as
 * default clears the mark on the same user's other addresses. Orders start unpaid, and cancel, pay
 * and over change dealState through move only when the order is in one of the listed states;
 * paying also stores payWay once the order is paid. Listing a user's orders puts the newest first,
 * keeps the asked state (all when empty) and pages with size and page number held to at least 1.
 */
public class HouseKeepApi {

    private static final String V1 = "/FreeApp/service/v1/";

    /** Service categories (goods): goodsId, name, price, type ("normal": by the hour), extfiledName1, parentId, city */
    public static final List<Map<String, Object>> cates = new CopyOnWriteArrayList<>();
    /** Addresses with AddressModel's fields and userId */
    public static final List<Map<String, Object>> addresses = new CopyOnWriteArrayList<>();
    /** Orders with OrderModel.Order's fields and userId */
    public static final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();

    private static final AtomicInteger seq = new AtomicInteger();

    static {
        cates.add(cate("1", "日常保洁", "30", "normal", null));
        cates.add(cate("2", "深度保洁", "200", "special", "厨房、卫生间深度清洁"));
    }

    static void register(Backend b) {
        b.on(V1 + "cate/getCates", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : cates) {
                if (matches(c, "parentId", r.param("parented")) && matches(c, "city", r.param("cityId"))) {
                    list.add(c);
                }
            }
            return ok(list);
        });
        b.on(V1 + "address/getCitys", r -> {
            List<Object> cities = new ArrayList<>();
            for (Map<String, Object> c : cates) {
                if (!cities.contains(c.get("city"))) {
                    cities.add(c.get("city"));
                }
            }
            return ok(cities);
        });
        b.on(V1 + "address/getAddressListByUserId", r -> ok(ofUser(addresses, r.param("userId"))));
        b.on(V1 + "address/add", r -> {
            Map<String, Object> a = new LinkedHashMap<>();
            String id = String.valueOf(seq.incrementAndGet());
            a.put("id", id);
            a.put("userId", r.param("userId"));
            fill(a, r);
            addresses.add(a);
            single(a);
            b.on(V1 + "address/" + id, get -> Db.find(addresses, "id", id) == null
                    ? message("地址不存在") : ok(Collections.singletonList(Db.find(addresses, "id", id))));
            return ok(Collections.singletonList(a));
        });
        b.on(V1 + "address/edit", r -> {
            Map<String, Object> a = Db.find(addresses, "id", r.param("addressId"));
            if (a == null) {
                return message("地址不存在");
            }
            fill(a, r);
            single(a);
            return message("成功");
        });
        b.on(V1 + "address/delete", r -> addresses.remove(Db.find(addresses, "id", r.param("addressId")))
                ? message("成功") : message("地址不存在"));

        b.on(V1 + "order/createOrder", r -> {
            Map<String, Object> goods = Db.find(cates, "goodsId", r.param("goodsId"));
            Map<String, Object> a = Db.find(addresses, "id", r.param("addressId"));
            if (goods == null) {
                return error("1", "服务不存在");
            }
            if (a == null || !a.get("userId").equals(r.param("buyerId"))) {
                return error("2", "请选择服务地址");
            }
            Map<String, Object> o = new LinkedHashMap<>();
            String id = String.valueOf(seq.incrementAndGet());
            Date now = new Date();
            o.put("orderId", id);
            o.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id);
            o.put("userId", r.param("buyerId"));
            o.put("goodsName", goods.get("name"));
            o.put("type", goods.get("type"));
            o.put("address", "" + a.get("street") + a.get("detailAddress"));
            o.put("dealState", "10");
            o.put("serverTime", r.param("serverTime"));
            o.put("timeLength", r.param("timeLength"));
            o.put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
            o.put("payPrice", r.param("goodsAmount"));
            String ext = r.param("extfiledVal1");
            o.put("extfiledVal1", ext);
            // by the hour the app sends "aunts,hours"
            o.put("personNums", "normal".equals(goods.get("type")) && ext != null ? ext.split(",")[0] : null);
            orders.add(o);
            Map<String, Object> back = new LinkedHashMap<>();
            back.put("message", "成功");
            back.put("orderId", id);
            back.put("orderNo", o.get("orderNo"));
            return back;
        });
        b.on(V1 + "order/getOrderListByUserId", r -> {
            List<Map<String, Object>> list = ofUser(orders, r.param("userId"));
            Collections.reverse(list);
            list.removeIf(o -> !matches(o, "dealState", r.param("state")));
            int size = number(r.param("pageSize"), 10);
            int from = (number(r.param("pageCode"), 1) - 1) * size;
            return ok(from >= list.size() ? Collections.emptyList() : list.subList(from, Math.min(list.size(), from + size)));
        });
        b.on(V1 + "order/getOrderDetail", r -> Db.find(orders, "orderId", r.param("orderId")));
        b.on(V1 + "order/cancelOrder", r -> move(r, "订单不能取消", "0", "10", "20"));
        b.on(V1 + "order/overOrder", r -> move(r, "订单还不能完成", "40", "20"));
        b.on(V1 + "order/pay", r -> {
            Object back = move(r, "订单不是待付款", "20", "10");
            Map<String, Object> o = Db.find(orders, "orderId", r.param("orderId"));
            if (o != null && "20".equals(o.get("dealState"))) {
                o.put("payWay", r.param("payWay"));
            }
            return back;
        });
        b.on(V1 + "order/deleteOrder", r -> orders.remove(Db.find(orders, "orderId", r.param("orderId")))
                ? message("成功") : message("订单不存在"));
    }

    /** Moves the order to the state `to` when it is in one of the states `from`. */
    private static Object move(Backend.Request r, String refusal, String to, String... from) {
        Map<String, Object> o = Db.find(orders, "orderId", r.param("orderId"));
        if (o == null) {
            return message("订单不存在");
        }
        for (String state : from) {
            if (state.equals(o.get("dealState"))) {
                o.put("dealState", to);
                return message("成功");
            }
        }
        return message(refusal);
    }

    private static void fill(Map<String, Object> a, Backend.Request r) {
        for (String f : new String[]{"consignee", "mobile", "city", "street", "detailAddress", "zipCode", "longitude", "isDefault"}) {
            if (r.param(f) != null) {
                a.put(f, r.param(f));
            }
        }
        if (r.param("Latitude") != null) {
            a.put("latitude", r.param("Latitude"));
        }
        a.putIfAbsent("isDefault", "0");
    }

    /** A new default address takes the mark from the user's others. */
    private static void single(Map<String, Object> a) {
        if ("1".equals(a.get("isDefault"))) {
            for (Map<String, Object> other : addresses) {
                if (other != a && a.get("userId").equals(other.get("userId"))) {
                    other.put("isDefault", "0");
                }
            }
        }
    }

    private static List<Map<String, Object>> ofUser(List<Map<String, Object>> records, String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> rec : records) {
            if (rec.get("userId") != null && rec.get("userId").equals(userId)) {
                list.add(rec);
            }
        }
        return list;
    }

    /** An empty or missing filter matches all. */
    private static boolean matches(Map<String, Object> rec, String field, String value) {
        return value == null || value.isEmpty() || value.equals(rec.get(field));
    }

    private static int number(String s, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, Object> cate(String id, String name, String price, String type, String content) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("goodsId", id);
        c.put("name", name);
        c.put("price", price);
        c.put("type", type);
        c.put("extfiledName1", content);
        c.put("parentId", "0");
        c.put("city", "杭州");
        return c;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = message("成功");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> message(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> error(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        m.put("errorMsg", msg);
        return m;
    }
}
