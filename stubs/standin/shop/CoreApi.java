/* Part of the shop server stand-in: sign-in, the shop's home data, push ids and the app's version. */
package standin.shop;

import com.google.gson.JsonObject;

class CoreApi {
    CoreApi(ShopServer s) {
        s.openRoute("sp/login", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject account = s.find("accounts", "username", req.get("username", ""));
                if (account == null || !account.get("pwd").getAsString().equals(req.get("pwd"))) {
                    return ShopServer.failed("账号或密码错误");
                }
                if (req.get("uuid") == null) return ShopServer.failed("缺少设备标识");
                s.sessions.put(req.get("uuid"), account.get("shopId").getAsString());
                return ShopServer.state("ok");
            }
        });
        s.route("sp/index", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject shop = s.find("shops", "shopId", req.shopId()).deepCopy();
                shop.addProperty("state", "success");
                return shop;
            }
        });
        s.route("sp/update/pushId", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject shop = s.find("shops", "shopId", req.shopId());
                for (String key : new String[]{"huaweiId", "xiaomiId"}) if (req.get(key) != null) shop.addProperty(key, req.get(key));
                return ShopServer.success();
            }
        });
        s.openRoute("sp/android/check/version", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject version = s.store.getAsJsonObject("version").deepCopy();
                version.addProperty("apk", s.base() + "files/" + version.get("apk").getAsString());
                version.addProperty("state", "success");
                return version;
            }
        });
    }
}
