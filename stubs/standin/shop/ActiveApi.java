/* Part of the shop server stand-in: marketing activities (listed by state from their times, added, deleted), the products they may take, and customer comments with the shop's replies. */
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class ActiveApi {
    ActiveApi(ShopServer s) {
        s.route("sp/active/list", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonArray actives = new JsonArray();
                for (JsonObject a : newestFirst(s, "actives", req)) if (state(a).equals(req.get("state"))) actives.add(a);
                JsonObject answer = ShopServer.success();
                answer.add("actives", ShopServer.page(actives, req));
                return answer;
            }
        });
        s.route("sp/active/del", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject active = own(s, "actives", "id", req);
                if (active == null) return ShopServer.failed("活动不存在");
                s.list("actives").remove(active);
                return ShopServer.success();
            }
        });
        // The activities' products are the shop's own, by its categories.
        s.route("sp/active/type/list", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject answer = ShopServer.success();
                answer.add("types", s.list("shopTypes"));
                return answer;
            }
        });
        s.route("sp/active/product/list", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonArray products = new JsonArray();
                for (JsonElement e : s.list("products")) {
                    JsonObject p = e.getAsJsonObject(), row = new JsonObject();
                    if (!p.get("shopId").getAsString().equals(req.shopId()) || !p.get("typeId").getAsString().equals(req.get("typeId"))) continue;
                    row.add("productId", p.get("id"));
                    row.add("productName", p.get("name"));
                    row.addProperty("productPic", s.base() + "files/" + p.get("thumb").getAsString());
                    row.add("productStock", p.get("stock"));
                    row.add("productPrice", p.get("price"));
                    products.add(row);
                }
                JsonObject answer = ShopServer.success();
                answer.add("products", products);
                return answer;
            }
        });
        s.route("sp/active/add", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                String cate = req.get("cate", "");
                if (!cate.matches("[0-3]")) return ShopServer.failed("活动类型错误");
                for (String key : new String[]{"beginTime", "endTime", "dayMax", "dayLimit"})
                    if (req.get(key, "").isEmpty()) return ShopServer.failed("缺少" + key);
                if (time(req.get("beginTime")) == null || time(req.get("endTime")) == null) return ShopServer.failed("时间格式错误");
                JsonObject product = s.find("products", "id", req.get("productId", ""));
                if (product != null && !product.get("shopId").getAsString().equals(req.shopId())) product = null;
                if ((cate.equals("1") || cate.equals("2")) && product == null) return ShopServer.failed("商品不存在");
                JsonObject active = new JsonObject();
                active.addProperty("id", String.valueOf(s.nextId("actives", "id")));
                active.addProperty("shopId", req.shopId());
                for (String key : new String[]{"cate", "beginTime", "endTime", "dayMax", "dayLimit", "richMoney", "releaseMoney", "discount"})
                    active.addProperty(key, req.get(key, ""));
                active.addProperty("productId", product == null ? "" : product.get("id").getAsString());
                active.addProperty("productName", product == null ? "" : product.get("name").getAsString());
                active.addProperty("typeName", product == null ? "" : typeName(s, product));
                active.addProperty("appTake", "0");
                s.list("actives").add(active);
                return ShopServer.success();
            }
        });
        s.route("sp/comment/list", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonArray comments = new JsonArray();
                for (JsonObject c : newestFirst(s, "comments", req)) {
                    boolean answered = !c.get("res").getAsString().isEmpty(), bad = c.get("score").getAsInt() <= 2;
                    String kind = req.get("state", "0");
                    if (kind.equals("0") || kind.equals("1") && !answered || kind.equals("2") && bad) comments.add(c);
                }
                JsonObject answer = ShopServer.success();
                answer.add("comments", ShopServer.page(comments, req));
                return answer;
            }
        });
        s.route("sp/comment/res", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject comment = own(s, "comments", "id", req);
                if (comment == null) return ShopServer.failed("评论不存在");
                comment.addProperty("res", req.get("txt", ""));
                return ShopServer.success();
            }
        });
    }

    /** The shop's items of the collection, the latest added first. */
    private static java.util.List<JsonObject> newestFirst(ShopServer s, String name, Req req) {
        java.util.List<JsonObject> items = new java.util.ArrayList<>();
        for (JsonElement e : s.list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("shopId").getAsString().equals(req.shopId())) items.add(0, o);
        }
        return items;
    }

    /** The item of the signed-in shop whose key the request names, or null. */
    private static JsonObject own(ShopServer s, String name, String key, Req req) {
        JsonObject o = s.find(name, key, req.get(key, ""));
        return o != null && o.get("shopId").getAsString().equals(req.shopId()) ? o : null;
    }

    private static String typeName(ShopServer s, JsonObject product) {
        JsonObject type = s.find("shopTypes", "typeId", product.get("typeId").getAsString());
        return type == null ? "" : type.get("typeName").getAsString();
    }

    private static Date time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** "0" under way, "1" not begun, "2" ended, from the activity's times and now. */
    private static String state(JsonObject active) {
        Date now = new Date();
        if (now.before(time(active.get("beginTime").getAsString()))) return "1";
        return now.after(time(active.get("endTime").getAsString())) ? "2" : "0";
    }
}
