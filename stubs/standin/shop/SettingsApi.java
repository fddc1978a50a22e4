/* Part of the shop server stand-in: the shop's profile and pictures, notice, business hours, password, copying products, delivery settings and withdrawals. */
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

class SettingsApi {
    private static final String[] PROFILE = {"tel", "qq", "address", "address2", "contactTel", "contactName", "bankName", "bankNo", "bankRealname"};
    private static final String[] PICTURES = {"logo", "pic1", "pic2", "pic3", "pic4", "pic5", "pic6", "pic7", "pic8", "pic9", "pic10", "pic11", "pic12"};

    SettingsApi(ShopServer s) {
        // The profile lies on the shop's record; its name is the shop's "seller", pictures are names of kept files.
        s.route("sp/update", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject shop = s.find("shops", "shopId", req.shopId()), out = ShopServer.success();
                out.add("name", shop.get("seller"));
                for (String key : PROFILE) out.addProperty(key, shop.has(key) ? shop.get(key).getAsString() : "");
                for (String key : PICTURES) out.addProperty(key, shop.has(key) ? s.base() + "files/" + shop.get(key).getAsString() : "");
                return out;
            }
        });
        s.route("sp/update/do", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject shop = s.find("shops", "shopId", req.shopId());
                if (req.get("name") != null) shop.addProperty("seller", req.get("name"));
                for (String key : PROFILE) if (req.get(key) != null) shop.addProperty(key, req.get(key));
                for (String key : PICTURES) {
                    if (!req.uploads.containsKey(key)) continue;
                    String url = s.keep(req.uploads.get(key).get(0));
                    shop.addProperty(key, url.substring(url.lastIndexOf('/') + 1));
                }
                return ShopServer.success();
            }
        });
        s.route("sp/notice/update/do", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                s.find("shops", "shopId", req.shopId()).addProperty("notice", req.get("notice", ""));
                return ShopServer.success();
            }
        });
        s.route("sp/update/time/do", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject shop = s.find("shops", "shopId", req.shopId());
                for (String key : new String[]{"beginTime", "endTime", "preOpenDay"}) if (req.get(key) != null) shop.addProperty(key, req.get(key));
                return ShopServer.success();
            }
        });
        s.route("sp/changPwd/do", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject account = s.find("accounts", "shopId", req.shopId());
                if (!account.get("pwd").getAsString().equals(req.get("oldPwd"))) return ShopServer.failed("原密码错误");
                if (req.get("newPwd", "").isEmpty()) return ShopServer.failed("请输入新密码");
                account.addProperty("pwd", req.get("newPwd"));
                return ShopServer.success();
            }
        });
        // Copies the other account's shop's records of "products" into the signed-in shop, each with a new "id".
        s.route("sp/product/copy/do", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject from = s.find("accounts", "username", req.get("username", ""));
                if (from == null || !from.get("pwd").getAsString().equals(req.get("pwd"))) return ShopServer.failed("账号或密码错误");
                String source = from.get("shopId").getAsString();
                if (source.equals(req.shopId())) return ShopServer.failed("不能复制本店的商品");
                JsonArray products = s.list("products");
                for (JsonElement e : products.deepCopy()) {
                    JsonObject copy = e.getAsJsonObject();
                    if (!copy.has("shopId") || !source.equals(copy.get("shopId").getAsString())) continue;
                    copy.addProperty("id", String.valueOf(s.nextId("products", "id")));
                    copy.addProperty("shopId", req.shopId());
                    products.add(copy);
                }
                return ShopServer.success();
            }
        });
        // "state" is 1 once the shop has its settings (the editors then show them), else 0.
        s.route("sp/sets/list", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                return sets(s, req.shopId()).deepCopy();
            }
        });
        s.route("sp/sets/update", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject sets = sets(s, req.shopId());
                for (String key : new String[]{"richMoney", "fee"}) if (req.get(key) != null) sets.addProperty(key, new BigDecimal(req.get(key)));
                sets.addProperty("state", 1);
                return ShopServer.success();
            }
        });
        // Type "0" paid out, "1" not yet; paged when "max" is sent.
        s.route("sp/draw/list", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonArray draws = new JsonArray();
                for (JsonElement e : s.list("draws")) {
                    JsonObject draw = e.getAsJsonObject();
                    if (draw.get("shopId").getAsString().equals(req.shopId()) && draw.get("type").getAsString().equals(req.get("type"))) draws.add(draw);
                }
                JsonObject out = ShopServer.success();
                out.add("draws", ShopServer.page(draws, req));
                return out;
            }
        });
    }

    private static JsonObject sets(ShopServer s, String shopId) {
        JsonObject sets = s.find("sets", "shopId", shopId);
        if (sets == null) {
            sets = new JsonObject();
            sets.addProperty("shopId", shopId);
            sets.addProperty("state", 0);
            sets.addProperty("richMoney", 0);
            sets.addProperty("fee", 0);
            s.list("sets").add(sets);
        }
        return sets;
    }
}
