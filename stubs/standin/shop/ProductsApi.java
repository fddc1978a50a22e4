/*
 * Part of the shop server stand-in: the shop's categories, its products (list, on/off shelf, add,
 * load for editing, save), the platform categories, the barcode catalogue, and the picture server
 * (search by title, detail pictures by product ids).
 */
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class ProductsApi {
    private static final String[] FIELDS = {"code", "name", "typeId", "keywords", "productTypeId", "marketPrice", "price",
            "buyPrice", "stock", "weight", "rank", "txt", "limitBuy", "autoStock", "batchNo", "lifetime", "lifeState", "showSells"};
    private final ShopServer s;

    ProductsApi(ShopServer s) {
        this.s = s;
        s.route("sp/shopList", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject out = ShopServer.success();
                out.add("shopTypes", s.list("shopTypes"));
                return out;
            }
        });
        s.route("sp/product/list", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                return products(req, false);
            }
        });
        s.route("sp/product/list/off", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                return products(req, true);
            }
        });
        // sp/product/update/state (on or off the shelf) is answered by GoodsApi, for these products too.
        s.route("sp/product/update", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject p = own(req);
                if (p == null) return ShopServer.failed("商品不存在");
                JsonObject out = view(p);
                out.addProperty("atuoStock", text(p, "autoStock"));
                JsonObject type = s.find("shopTypes", "typeId", text(p, "typeId"));
                out.addProperty("proTypeName", type == null ? "" : type.get("typeName").getAsString());
                out.addProperty("state", "success");
                return out;
            }
        });
        s.route("sp/product/add", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject p = new JsonObject();
                p.addProperty("id", String.valueOf(s.nextId("products", "id")));
                p.addProperty("shopId", req.shopId());
                p.addProperty("state", "1");
                p.addProperty("sells", "0");
                p.addProperty("holdNum", 0);
                return save(p, req, true);
            }
        });
        s.route("sp/product/update/do", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject p = own(req);
                return p == null ? ShopServer.failed("商品不存在") : save(p, req, false);
            }
        });
        s.route("sp/product/setProductType", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject out = ShopServer.success();
                out.add("type", s.list("platformTypes"));
                return out;
            }
        });
        s.route("sp/product/read/code", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject item = s.find("barcodes", "code", req.get("code", ""));
                if (item == null) return ShopServer.failed("未找到该条码的商品");
                JsonObject out = item.deepCopy();
                out.addProperty("state", "success");
                return out;
            }
        });
        s.openRoute("Api/searchPicList", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                String title = req.get("title", "");
                JsonArray data = new JsonArray();
                for (JsonElement e : s.list("galleryPics")) {
                    JsonObject pic = e.getAsJsonObject();
                    if (title.isEmpty() || !pic.get("title").getAsString().contains(title)) continue;
                    JsonObject bean = new JsonObject();
                    bean.addProperty("picture", url(text(pic, "picture")));
                    bean.addProperty("thumb", url(text(pic, "thumb")));
                    bean.addProperty("cat_id", text(pic, "cat_id"));
                    data.add(bean);
                }
                return data.size() == 0 ? picReply(400, "没有找到“" + title + "”的图片", null) : picReply(200, "", data);
            }
        });
        s.openRoute("Api/getDetailsByIds", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonArray data = new JsonArray();
                for (String id : req.get("picids", "").split(",")) {
                    JsonObject pic = s.find("galleryPics", "cat_id", id.trim());
                    if (pic != null) for (JsonElement d : pic.getAsJsonArray("details")) data.add(url(d.getAsString()));
                }
                return picReply(200, "", data);
            }
        });
    }

    private static JsonObject picReply(int ret, String message, JsonArray data) {
        JsonObject out = new JsonObject();
        out.addProperty("ret", ret);
        out.addProperty("message", message);
        if (data != null) out.add("data", data);
        return out;
    }

    /** The signed-in shop's product named by "id", or null. */
    private JsonObject own(Req req) {
        JsonObject p = s.find("products", "id", req.get("id", ""));
        return p != null && req.shopId().equals(text(p, "shopId")) ? p : null;
    }

    private JsonObject products(Req req, boolean off) {
        JsonArray out = new JsonArray();
        String typeId = req.get("typeId", "");
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (req.shopId().equals(text(p, "shopId")) && (typeId.isEmpty() || typeId.equals(text(p, "typeId")))
                    && (!off || "1".equals(text(p, "state")))) out.add(view(p));
        }
        JsonObject reply = ShopServer.success();
        reply.addProperty("typeId", typeId);
        reply.add("products", out);
        return reply;
    }

    /** The product as the app reads it: every picture slot present, as an absolute URL or "". */
    private JsonObject view(JsonObject p) {
        JsonObject out = p.deepCopy();
        out.addProperty("thumb", url(text(p, "thumb")));
        for (int i = 1; i <= 10; i++) {
            if (i <= 4) out.addProperty("logo" + i, url(text(p, "logo" + i)));
            out.addProperty("pic" + i, url(text(p, "pic" + i)));
        }
        out.addProperty("logo", url(text(p, "logo1")));
        out.addProperty("logoBig", url(text(p, "logo1")));
        return out;
    }

    /** Takes the form's filled fields; the pictures sent replace all the product's pictures. */
    private JsonObject save(JsonObject p, Req req, boolean added) {
        if (req.get("name", "").isEmpty()) return ShopServer.failed("请填写商品名称");
        if (s.find("shopTypes", "typeId", req.get("typeId", "")) == null) return ShopServer.failed("请选择商品分类");
        for (String field : FIELDS) if (req.get(field, null) != null) p.addProperty(field, req.get(field));
        for (String slot : new String[]{"thumb", "logo1", "logo2", "logo3", "logo4", "pic1", "pic2", "pic3", "pic4",
                "pic5", "pic6", "pic7", "pic8", "pic9", "pic10"}) {
            List<Req.Upload> files = req.uploads.get(slot);
            p.addProperty(slot, files == null ? "" : s.keep(files.get(0)));
        }
        if (added) s.list("products").add(p);
        return ShopServer.success();
    }

    private String url(String file) {
        return file.isEmpty() || file.startsWith("http") ? file : s.base() + "files/" + file;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
