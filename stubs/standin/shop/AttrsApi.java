/*
 * Part of the shop server stand-in: a product's attributes and their values with their prices,
 * kept under the product's id (a "goods" productId or a "products" id of the signed-in shop), and
 * the platform price of a purchase price. The rule: platform price = purchase price × (1 + the
 * markup "rate" of the product's platform category, as for getPrice in GoodsApi), member price =
 * 95% of the platform price, both with two decimals; a category without a markup has no price.
 * A value's price is kept as its "valprice" (shown and edited) and as "price" and "price_order".
 */
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Locale;

class AttrsApi {
    private final ShopServer s;

    AttrsApi(ShopServer s) {
        this.s = s;
        s.route("sp/product/attr/list", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                String id = req.get("id", "");
                if (product(req, id) == null) return ShopServer.failed("商品不存在");
                JsonArray attrs = new JsonArray();
                for (JsonElement e : s.list("attrs")) {
                    JsonObject a = e.getAsJsonObject();
                    if (!a.get("productId").getAsString().equals(id)) continue;
                    JsonObject out = new JsonObject();
                    out.addProperty("attrId", a.get("attrId").getAsString());
                    out.add("attrName", a.get("attrName"));
                    out.add("vals", vals(a.get("attrId").getAsString()));
                    attrs.add(out);
                }
                JsonObject out = ShopServer.success();
                out.add("attrs", attrs);
                return out;
            }
        });
        s.route("sp/product/attr/add", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                String id = req.get("id", ""), name = req.get("name", "").trim();
                if (product(req, id) == null) return ShopServer.failed("商品不存在");
                if (name.isEmpty()) return ShopServer.failed("请填写属性名称");
                JsonObject a = new JsonObject();
                a.addProperty("attrId", s.nextId("attrs", "attrId"));
                a.addProperty("productId", id);
                a.addProperty("attrName", name);
                s.list("attrs").add(a);
                return ShopServer.success();
            }
        });
        s.route("sp/product/attr/del", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject a = attr(req, req.get("attrId"));
                if (a == null) return ShopServer.failed("属性不存在");
                s.list("attrs").remove(a);
                for (Iterator<JsonElement> it = s.list("attrVals").iterator(); it.hasNext(); )
                    if (it.next().getAsJsonObject().get("attrId").getAsString().equals(a.get("attrId").getAsString())) it.remove();
                return ShopServer.success();
            }
        });
        // The values of an attribute; none for an attribute that is not (or no longer) the shop's.
        s.route("sp/attrVal", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject a = attr(req, req.get("attrId"));
                JsonObject out = ShopServer.success();
                out.add("attrVals", a == null ? new JsonArray() : vals(a.get("attrId").getAsString()));
                return out;
            }
        });
        s.route("sp/product/val/add/do", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject a = attr(req, req.get("id"));
                if (a == null) return ShopServer.failed("属性不存在");
                JsonObject v = new JsonObject();
                v.addProperty("valId", s.nextId("attrVals", "valId"));
                String failed = fill(v, a, req);
                if (failed != null) return ShopServer.failed(failed);
                s.list("attrVals").add(v);
                return ShopServer.success();
            }
        });
        s.route("sp/product/val/update/do", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject v = val(req), a = attr(req, req.get("attrId"));
                if (v == null || a == null) return ShopServer.failed("属性值不存在");
                String failed = fill(v, a, req);
                return failed == null ? ShopServer.success() : ShopServer.failed(failed);
            }
        });
        s.route("sp/product/val/del", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject v = val(req);
                if (v == null) return ShopServer.failed("属性值不存在");
                s.list("attrVals").remove(v);
                return ShopServer.success();
            }
        });
        s.route("shop/product/calculate", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                double buyPrice;
                try {
                    buyPrice = Double.parseDouble(req.get("buyPrice", ""));
                } catch (NumberFormatException e) {
                    return coded(400, "采购价有误");
                }
                for (JsonElement parent : s.list("platformTypes"))
                    for (JsonElement type : parent.getAsJsonObject().getAsJsonArray("types")) {
                        JsonObject t = type.getAsJsonObject();
                        if (!t.get("typeId").getAsString().equals(req.get("productTypeId")) || !t.has("rate")) continue;
                        double price = buyPrice * (1 + t.get("rate").getAsDouble());
                        JsonObject out = coded(200, "成功");
                        out.addProperty("price", String.format(Locale.US, "%.2f", price));
                        out.addProperty("membersPrice", String.format(Locale.US, "%.2f", price * 0.95));
                        return out;
                    }
                return coded(400, "该分类没有平台加价");
            }
        });
    }

    /** The signed-in shop's product of this id, from the goods or the product list, or null. */
    private JsonObject product(Req req, String id) {
        JsonObject p = s.find("goods", "productId", id);
        if (p == null) p = s.find("products", "id", id);
        return p != null && p.get("shopId").getAsString().equals(req.shopId()) ? p : null;
    }

    private JsonObject attr(Req req, String attrId) {
        JsonObject a = s.find("attrs", "attrId", attrId == null ? "" : attrId);
        return a != null && product(req, a.get("productId").getAsString()) != null ? a : null;
    }

    private JsonObject val(Req req) {
        JsonObject v = s.find("attrVals", "valId", req.get("valId", ""));
        return v != null && attr(req, v.get("attrId").getAsString()) != null ? v : null;
    }

    /** The values of an attribute, in the shape the app reads. */
    private JsonArray vals(String attrId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("attrVals"))
            if (e.getAsJsonObject().get("attrId").getAsString().equals(attrId)) out.add(e.deepCopy());
        return out;
    }

    /** Fills a value from the request, under the attribute a; the refusal (v left as it was), or null. */
    private static String fill(JsonObject v, JsonObject a, Req req) {
        String name = req.get("name", "").trim();
        if (name.isEmpty()) return "请填写名称";
        double price, members, buy;
        try {
            price = Double.parseDouble(req.get("price", ""));
            members = amount(req.get("membersPrice"));
            buy = amount(req.get("buyPrice"));
        } catch (NumberFormatException e) {
            return "价格有误";
        }
        v.add("attrId", a.get("attrId"));
        v.addProperty("valName", name);
        v.addProperty("valprice", price);
        v.addProperty("price", price);
        v.addProperty("price_order", price);
        v.addProperty("membersPrice", members);
        v.addProperty("buyPrice", buy);
        return null;
    }

    /** A price that may be left empty (0). */
    private static double amount(String text) {
        return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
    }

    private static JsonObject coded(int code, String msg) {
        JsonObject out = ShopServer.state(code == 200 ? "success" : "failed");
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }
}
