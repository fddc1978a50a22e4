/* Part of the shop server stand-in: the shop's goods by state and category, the platform's catalogue
 * they are added from, their batches, adding, editing and deleting the shop's categories, and the
 * shelf state of the goods and of the product list's products. */
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

class GoodsApi {
    /** Keys a catalogue entry hands on to the goods added from it, and the detail screens read. */
    private static final String[] SKU = {"productName", "goodName", "productNumber", "barCode", "weight", "marketPrice",
            "tags", "detailHtmlText", "productTempleAttrValue"};

    GoodsApi(ShopServer s) {
        // ---- the shop's categories ----
        // The list itself (sp/shopList) and the platform categories (sp/product/setProductType) are
        // answered by ProductsApi from the same collections.
        s.route("sp/specialType/list", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject out = ShopServer.success();
                out.add("sshopTypeInfo", s.list("specialTypes"));
                return out;
            }
        });
        s.route("sp/type/add", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject type = new JsonObject();
                type.addProperty("typeId", s.nextId("shopTypes", "typeId"));
                String failed = typeFields(s, type, req);
                if (failed != null) return ShopServer.failed(failed);
                s.list("shopTypes").add(type);
                return ShopServer.success();
            }
        });
        s.route("sp/type/update", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject type = shopType(s, req);
                if (type == null) return ShopServer.failed("分类不存在");
                String failed = typeFields(s, type, req);
                return failed == null ? ShopServer.success() : ShopServer.failed(failed);
            }
        });
        s.route("sp/type/del", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject type = shopType(s, req);
                if (type == null) return ShopServer.failed("分类不存在");
                s.list("shopTypes").remove(type);
                return ShopServer.success();
            }
        });

        // ---- the shop's goods ----
        s.route("new/produc/list", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                String state = req.get("state", "0");
                int typeId = req.integer("typeId", 0);
                JsonArray rows = new JsonArray();
                for (JsonObject g : goods(s, req.get("shopId", req.shopId()))) {
                    // Goods in stock are not on sale yet and so in no category of the shop.
                    if (!g.get("state").getAsString().equals(state)
                            || !state.equals("10") && typeId != 0 && g.get("typeId").getAsInt() != typeId) continue;
                    JsonObject row = copy(g, "productId", "productNumber", "barCode", "goodName", "productTypeId", "productName");
                    row.add("salePrice", g.get("price"));
                    row.add("logo", pictures(s, g, 1));
                    rows.add(row);
                }
                JsonObject out = coded(200, "成功");
                out.add("data", ShopServer.page(rows, req));
                return out;
            }
        });
        // On or off the shelf, for the goods here and for the product list's products (ProductsApi).
        s.route("sp/product/update/state", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject g = product(s, req);
                if (g == null) g = s.find("products", "id", req.get("id", ""));
                if (g == null || !g.get("shopId").getAsString().equals(req.shopId())) return ShopServer.failed("商品不存在");
                if (!"0".equals(req.get("state")) && !"1".equals(req.get("state"))) return ShopServer.failed("状态错误");
                g.addProperty("state", req.get("state"));
                return ShopServer.success();
            }
        });
        s.route("new/produc/detail", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject g = product(s, req);
                if (g == null) return coded(500, "商品不存在");
                JsonObject data = copy(g, SKU);
                for (String key : new String[]{"rank", "buyPrice", "price", "stock", "showSells"}) data.add(key, g.get(key));
                // The screen reads the platform category under "typeId".
                data.add("typeId", g.get("productTypeId"));
                data.add("listThumbPicOPictureUrl", pictures(s, g, 1));
                data.add("listScrollOPictureUr", pictures(s, g, Integer.MAX_VALUE));
                data.add("listStockDetail", batches(g, "id", "batch", "salePrice", "memberPrice"));
                return coded(200, "成功", data);
            }
        });
        s.route("new/produc/detail/update/do", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject g = product(s, req);
                if (g == null) return coded(500, "商品不存在");
                if (req.integer("productTypeId", 0) == 0 || req.integer("typeId", 0) == 0) return coded(500, "请选择分类");
                for (String key : new String[]{"buyPrice", "price", "stock"}) if (req.get(key) != null) g.addProperty(key, req.get(key));
                g.addProperty("rank", req.integer("rank", 0));
                return listed(g, req, g.get("state").getAsString());
            }
        });
        s.route("new/produc/stock/detail", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject g = product(s, req);
                if (g == null) return coded(500, "商品不存在");
                JsonObject data = copy(g, "outCount", "waitPayCount");
                int stock = 0;
                for (JsonElement b : g.getAsJsonArray("batches")) stock += b.getAsJsonObject().get("stock").getAsInt();
                data.addProperty("buyCount", stock);
                data.add("listStockDetail", batches(g, "batch", "stock", "buyPrice", "addTime"));
                return coded(200, "成功", data);
            }
        });
        s.route("new/produc/detail/update/shelves", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject g = product(s, req);
                if (g == null) return coded(500, "商品不存在");
                JsonObject data = new JsonObject();
                data.add("listStockDetail", batches(g, "id", "batch", "salePrice", "memberPrice"));
                return coded(200, "成功", data);
            }
        });
        s.route("new/produc/detail/update/shelves/do", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject g = product(s, req);
                if (g == null) return coded(500, "商品不存在");
                if (req.integer("productTypeId", 0) == 0 || req.integer("typeId", 0) == 0) return coded(500, "请选择分类");
                return listed(g, req, "0");
            }
        });
        s.route("new/produc/serch/keywords", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                String keywords = req.get("keywords", "").trim();
                JsonArray in = new JsonArray(), on = new JsonArray(), off = new JsonArray();
                for (JsonObject g : goods(s, req.get("shopId", req.shopId()))) {
                    if (!matches(g, keywords)) continue;
                    String state = g.get("state").getAsString();
                    JsonObject row = new JsonObject();
                    row.add("id", g.get("productId"));
                    row.add("logo", pictures(s, g, 1));
                    if (state.equals("10")) {
                        row.add("code", g.get("barCode"));
                        row.add("goodName", g.get("goodName"));
                        in.add(row);
                    } else if (state.equals("0") || state.equals("1")) {
                        row.add("salePrice", g.get("price"));
                        row.add("productName", g.get("productName"));
                        (state.equals("0") ? on : off).add(row);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("listin", in);
                data.add("liston", on);
                data.add("listoff", off);
                return coded(200, "成功", data);
            }
        });

        // ---- the platform's catalogue ----
        s.route("new/produc/serch/sku/keywords", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                String keywords = req.get("keywords", "").trim();
                JsonArray found = new JsonArray();
                for (JsonElement e : s.list("skuPool")) {
                    JsonObject sku = e.getAsJsonObject();
                    if (!matches(sku, keywords)) continue;
                    JsonObject row = copy(sku, "productNumber", "productName");
                    row.add("id", sku.get("poolId"));
                    row.add("code", sku.get("barCode"));
                    row.add("logo", pictures(s, sku, 1));
                    found.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("skuList", found);
                return coded(200, "成功", data);
            }
        });
        s.route("new/produc/sku/detail", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject sku = s.find("skuPool", "poolId", req.get("poolId", ""));
                if (sku == null) return coded(500, "商品不存在");
                JsonObject data = copy(sku, SKU);
                data.add("poolId", sku.get("poolId"));
                data.add("listThumbPicOPictureUrl", pictures(s, sku, 1));
                data.add("listScrollOPictureUr", pictures(s, sku, Integer.MAX_VALUE));
                return coded(200, "成功", data);
            }
        });
        s.route("new/produc/sku/product/add", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject sku = s.find("skuPool", "poolId", req.get("poolId", ""));
                if (sku == null) return coded(500, "商品不存在");
                if (req.integer("shopTypeId", 0) == 0 || req.integer("productTypeId", 0) == 0) return coded(500, "请选择分类");
                if (req.get("price", "").isEmpty()) return coded(500, "请填写平台价");
                JsonObject g = copy(sku, SKU);
                g.addProperty("productId", s.nextId("goods", "productId"));
                g.addProperty("shopId", req.get("shopId", req.shopId()));
                g.addProperty("state", "0");
                g.addProperty("typeId", req.integer("shopTypeId", 0));
                g.addProperty("productTypeId", req.integer("productTypeId", 0));
                g.addProperty("showSells", req.get("showSells", "0"));
                g.addProperty("buyPrice", req.get("buyPrice", ""));
                g.addProperty("price", req.get("price", ""));
                g.addProperty("membersPrice", req.get("membersPrice", ""));
                g.addProperty("stock", "0");
                g.addProperty("rank", 0);
                g.addProperty("outCount", 0);
                g.addProperty("waitPayCount", 0);
                g.add("pictures", sku.get("pictures"));
                g.add("batches", new JsonArray());
                s.list("goods").add(g);
                return coded(200, "成功");
            }
        });
        // The platform price from the purchase price ("buyPrice_db" from the goods screens, "buyPrice"
        // from the product and stock forms): the platform category's markup, else 25%.
        s.route("getPrice", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                double buyPrice;
                try {
                    buyPrice = Double.parseDouble(req.get("buyPrice_db", req.get("buyPrice", "")));
                } catch (NumberFormatException e) {
                    return ShopServer.failed("采购价有误");
                }
                double rate = 0.25;
                for (JsonElement parent : s.list("platformTypes"))
                    for (JsonElement type : parent.getAsJsonObject().getAsJsonArray("types")) {
                        JsonObject t = type.getAsJsonObject();
                        if (t.get("typeId").getAsString().equals(req.get("productTypeId")) && t.has("rate"))
                            rate = t.get("rate").getAsDouble();
                    }
                JsonObject out = ShopServer.success();
                out.addProperty("price", String.format(Locale.US, "%.2f", buyPrice * (1 + rate)));
                return out;
            }
        });
    }

    /** Fills a category's name, rank and special category from the request; the refusal, or null. */
    private static String typeFields(ShopServer s, JsonObject type, Req req) {
        if (req.get("name", "").trim().isEmpty()) return "请填写类型名称";
        String special = req.get("specialShopTypeId", "0");
        JsonObject found = s.find("specialTypes", "sshopTypeId", special);
        if (!special.equals("0") && found == null) return "特殊分类不存在";
        type.addProperty("typeName", req.get("name").trim());
        type.addProperty("rank", req.get("rank", "0"));
        type.addProperty("specialShopTypeId", special);
        type.addProperty("specialShopTypeName", found == null ? "普通商品" : found.get("sshopTypeName").getAsString());
        return null;
    }

    private static JsonObject shopType(ShopServer s, Req req) {
        return s.find("shopTypes", "typeId", req.get("id", ""));
    }

    private static Iterable<JsonObject> goods(ShopServer s, String shopId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.list("goods"))
            if (e.getAsJsonObject().get("shopId").getAsString().equals(shopId)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The signed-in shop's product whose id the request names, or null. */
    private static JsonObject product(ShopServer s, Req req) {
        JsonObject g = s.find("goods", "productId", req.get("id", ""));
        return g != null && g.get("shopId").getAsString().equals(req.shopId()) ? g : null;
    }

    /** Saves the categories, shown sales and batch prices of an edit or a listing, in the given state. */
    private static JsonObject listed(JsonObject g, Req req, String state) {
        g.addProperty("state", state);
        g.addProperty("typeId", req.integer("typeId", 0));
        g.addProperty("productTypeId", req.integer("productTypeId", 0));
        g.addProperty("showSells", req.get("showSells", "0"));
        if (req.get("jsonArray") != null) {
            JsonArray rows = JsonParser.parseString(req.get("jsonArray")).getAsJsonArray();
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                for (JsonElement b : g.getAsJsonArray("batches")) {
                    JsonObject batch = b.getAsJsonObject();
                    if (!batch.get("id").getAsString().equals(row.get("stroredId").getAsString())) continue;
                    batch.add("salePrice", row.get("pice"));
                    batch.add("memberPrice", row.get("membersPrice"));
                }
            }
            // The goods lists show the price of the first batch on sale.
            if (rows.size() > 0) g.add("price", rows.get(0).getAsJsonObject().get("pice"));
        }
        return coded(200, "成功");
    }

    private static boolean matches(JsonObject item, String keywords) {
        for (String key : new String[]{"productName", "goodName", "productNumber", "barCode"})
            if (item.has(key) && item.get(key).getAsString().contains(keywords)) return true;
        return false;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) if (from.has(key)) out.add(key, from.get(key));
        return out;
    }

    private static JsonArray batches(JsonObject g, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement b : g.getAsJsonArray("batches")) out.add(copy(b.getAsJsonObject(), keys));
        return out;
    }

    /** The first pictures of an item, as [{"url": ...}] served from the stand-in's files. */
    private static JsonArray pictures(ShopServer s, JsonObject item, int max) {
        JsonArray out = new JsonArray();
        for (JsonElement name : item.getAsJsonArray("pictures")) {
            if (out.size() == max) break;
            JsonObject picture = new JsonObject();
            picture.addProperty("url", s.base() + "files/" + name.getAsString());
            out.add(picture);
        }
        return out;
    }

    /** A reply in the code style; "state" keeps NetUtil from finishing twice. */
    private static JsonObject coded(int code, String msg) {
        JsonObject out = ShopServer.state(code == 200 ? "success" : "failed");
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    private static JsonObject coded(int code, String msg, JsonObject data) {
        JsonObject out = coded(code, msg);
        out.add("data", data);
        return out;
    }
}
