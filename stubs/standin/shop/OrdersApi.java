/* Part of the shop server stand-in: orders by state with their take, refuse and refund steps, the order pushes, and the driver ratings. */
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrdersApi {
    OrdersApi(ShopServer s) {
        s.route("shop/push/last", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject last = null;
                for (JsonElement e : s.list("pushes")) {
                    JsonObject push = e.getAsJsonObject();
                    if (push.get("shopId").getAsString().equals(req.shopId())
                            && (last == null || push.get("id").getAsInt() > last.get("id").getAsInt())) last = push;
                }
                return last == null ? "" : last;
            }
        });
        s.route("sp/order/list", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonArray orders = new JsonArray();
                for (JsonElement e : s.list("orders")) {
                    JsonObject order = e.getAsJsonObject();
                    if (order.get("shopId").getAsString().equals(req.shopId()) && order.get("state").getAsString().equals(req.get("state")))
                        orders.add(shown(s, order));
                }
                JsonArray newestFirst = new JsonArray();
                for (int i = orders.size() - 1; i >= 0; i--) newestFirst.add(orders.get(i));
                JsonObject answer = ShopServer.success();
                answer.add("array", ShopServer.page(newestFirst, req));
                return answer;
            }
        });
        s.route("sp/order/take/yes", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject order = order(s, req);
                boolean pick = order != null && order.get("pick").getAsString().equals("1");
                return step(order, "0", pick ? "4" : "1", pick ? "待自提" : "配送中");
            }
        });
        s.route("sp/order/take/no", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                return step(order(s, req), "0", "3", "已拒单");
            }
        });
        s.route("sp/order/refund/yes", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject answer = step(order(s, req), "2", "3", "已退款");
                if (answer.get("state").getAsString().equals("success"))
                    for (JsonElement p : order(s, req).getAsJsonArray("products")) p.getAsJsonObject().addProperty("state", 4);
                return answer;
            }
        });
        s.route("commenTags", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject answer = new JsonObject();
                answer.addProperty("respCode", 0);
                answer.add("data", s.store.get("driverTags"));
                return answer;
            }
        });
        s.route("comment", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject order = order(s, req);
                JsonObject answer = new JsonObject();
                answer.addProperty("respCode", "1");
                if (order == null || !order.get("no").getAsString().equals(req.get("orderCode"))) {
                    answer.addProperty("msg", "订单不存在");
                } else if (s.find("driverComments", "orderCode", req.get("orderCode")) != null) {
                    answer.addProperty("msg", "该订单已评价");
                } else {
                    JsonObject comment = new JsonObject();
                    for (String key : new String[]{"role", "orderCode", "id", "score", "content", "label"})
                        comment.addProperty(key, req.get(key, ""));
                    s.list("driverComments").add(comment);
                    answer.addProperty("respCode", "0");
                    answer.addProperty("msg", "评价成功");
                }
                return answer;
            }
        });
    }

    /** A new order for the shop, awaiting acceptance, with the push that tells of it. */
    public static JsonObject addOrder(ShopServer s, String shopId) {
        synchronized (s.store) {
            JsonObject order = s.list("orders").get(0).getAsJsonObject().deepCopy();
            int id = s.nextId("orders", "id");
            order.addProperty("id", String.valueOf(id));
            order.addProperty("no", "DD" + (20240000 + id));
            order.addProperty("shopId", shopId);
            order.addProperty("state", "0");
            order.addProperty("stateDes", "待接单");
            order.addProperty("creatTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.list("orders").add(order);
            JsonObject push = new JsonObject();
            push.addProperty("id", s.nextId("pushes", "id"));
            push.addProperty("shopId", Integer.parseInt(shopId));
            push.addProperty("title", "新的订单提醒");
            push.addProperty("des", "您有新的订单：" + order.get("no").getAsString());
            s.list("pushes").add(push);
            return order;
        }
    }

    /** The signed-in shop's order that the request names, or null. */
    private static JsonObject order(ShopServer s, Req req) {
        JsonObject order = s.find("orders", "id", req.get("id", ""));
        return order == null || !order.get("shopId").getAsString().equals(req.shopId()) ? null : order;
    }

    /** Moves the order from one state to the next. */
    private static JsonObject step(JsonObject order, String from, String to, String stateDes) {
        if (order == null) return ShopServer.failed("订单不存在");
        if (!order.get("state").getAsString().equals(from)) return ShopServer.failed("订单状态已改变，请刷新");
        order.addProperty("state", to);
        order.addProperty("stateDes", stateDes);
        return ShopServer.success();
    }

    /** The order as the list shows it: what may be done with it follows from its state. */
    private static JsonObject shown(ShopServer s, JsonObject stored) {
        JsonObject order = stored.deepCopy();
        String state = order.get("state").getAsString();
        boolean driver = order.has("driverName");
        order.addProperty("shopName", s.find("shops", "shopId", order.get("shopId").getAsString()).get("seller").getAsString());
        order.addProperty("canTake", String.valueOf(state.equals("0")));
        order.addProperty("canRefuse", String.valueOf(state.equals("0")));
        order.addProperty("canRefund", String.valueOf(state.equals("2")));
        order.addProperty("canConnectUser", String.valueOf(!state.equals("3")));
        order.addProperty("canConnectDriver", String.valueOf(driver && state.equals("1")));
        order.addProperty("showDriver", String.valueOf(driver));
        order.addProperty("canCommitDriver", String.valueOf(driver && state.equals("3")
                && s.find("driverComments", "orderCode", order.get("no").getAsString()) == null));
        return order;
    }
}
