/* Part of the shop server stand-in: the shop's suppliers, and its sold-out and low-stock goods from its products. */
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SuppliersApi {
    private final ShopServer s;

    SuppliersApi(ShopServer s) {
        this.s = s;
        s.route("supper/all", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonArray mine = new JsonArray();
                for (JsonObject o : suppliers(req))
                    if (o.get("state").getAsString().equals(String.valueOf(req.integer("state", 0)))) mine.add(shown(o));
                JsonObject out = ShopServer.success();
                out.add("data", ShopServer.page(mine, req));
                return out;
            }
        });
        s.route("supper/byid", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject o = supplier(req);
                if (o == null) return ShopServer.failed("供应商不存在");
                JsonObject out = shown(o);
                out.addProperty("state", o.get("state").getAsString().equals("0") ? "启用" : "禁用");
                return out;
            }
        });
        s.route("supper/add", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                if (named(req, null)) return code(ShopServer.failed("供应商名字已经存在"), "400");
                JsonObject o = new JsonObject();
                o.addProperty("id", s.nextId("suppliers", "id"));
                o.addProperty("shopId", req.shopId());
                o.addProperty("state", req.get("state", "0"));
                o.addProperty("add_user_name", seller(req));
                o.addProperty("add_time", now());
                fill(o, req);
                s.list("suppliers").add(o);
                return ShopServer.success();
            }
        });
        s.route("supper/update", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject o = supplier(req);
                if (o == null) return code(ShopServer.failed("供应商不存在"), "404");
                if (named(req, o)) return code(ShopServer.failed("供应商名字已经存在"), "400");
                o.addProperty("state", req.get("state", o.get("state").getAsString()));
                o.addProperty("last_update_user_name", seller(req));
                o.addProperty("last_update_time", now());
                fill(o, req);
                return ShopServer.success();
            }
        });
        s.route("supper/updatedo", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject o = supplier(req);
                if (o == null) return code(ShopServer.failed("供应商不存在"), "404");
                int state = o.get("state").getAsString().equals("0") ? 1 : 0;
                o.addProperty("state", String.valueOf(state));
                JsonObject out = ShopServer.success();
                out.addProperty("code", state);
                return out;
            }
        });
        s.route("sp/findProduct/stockover", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                return goods(req, true);
            }
        });
        s.route("sp/warning/product", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                return goods(req, false);
            }
        });
    }

    /** The shop's products: sold out, with no stock left; low stock, with less than the product's warning level. */
    private JsonObject goods(Req req, boolean soldOut) {
        JsonArray products = new JsonArray();
        for (JsonElement e : s.list("products")) {
            JsonObject g = e.getAsJsonObject();
            int stock = StockApi.stock(g);
            int warning = g.has("warning") ? g.get("warning").getAsInt() : 0;
            if (!g.get("shopId").getAsString().equals(req.shopId()) || (soldOut ? stock != 0 : stock >= warning)) continue;
            JsonObject p = new JsonObject();
            p.add("name", g.get("name"));
            p.add("batchNo", g.get("batchNo"));
            if (!soldOut) p.addProperty("stock", stock);
            products.add(p);
        }
        JsonObject out = ShopServer.success();
        out.add("products", ShopServer.page(products, req));
        return out;
    }

    private List<JsonObject> suppliers(Req req) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.list("suppliers"))
            if (e.getAsJsonObject().get("shopId").getAsString().equals(req.shopId())) mine.add(e.getAsJsonObject());
        return mine;
    }

    private JsonObject supplier(Req req) {
        for (JsonObject o : suppliers(req)) if (o.get("id").getAsString().equals(req.get("id"))) return o;
        return null;
    }

    /** Whether another of the shop's suppliers already has the name asked for. */
    private boolean named(Req req, JsonObject self) {
        for (JsonObject o : suppliers(req))
            if (o != self && o.get("supplier_name").getAsString().equals(req.get("supplier_name", ""))) return true;
        return false;
    }

    private static void fill(JsonObject o, Req req) {
        for (String key : new String[]{"supplier_name", "contacts", "contacts_tel", "address", "main_brand", "remarks"})
            if (req.get(key) != null) o.addProperty(key, req.get(key));
    }

    private static JsonObject shown(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("shopId");
        return copy;
    }

    private static JsonObject code(JsonObject answer, String code) {
        answer.addProperty("code", code);
        return answer;
    }

    private String seller(Req req) {
        return s.find("shops", "shopId", req.shopId()).get("seller").getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
