/*
 * Part of the shop server stand-in: self-run products (added with their first stock, edited) on the
 * "products" collection of ProductsApi, and their stock batches ("stockBatches"): the list with its
 * totals, new batches and the production-date check.
 * A batch is known by its production date. A date is refused when it is after today, when a batch
 * of the product already has it, or when the product's shelf life has run out since it.
 */
package standin.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class StockApi {
    private final ShopServer s;

    StockApi(ShopServer s) {
        this.s = s;
        s.route("isBatchNo", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject p = product(req, req.get("productId", ""));
                if (p == null) return code("404", "商品不存在");
                String refused = refused(p.get("id").getAsString(), req.get("batchNo", ""), text(p, "lifetime"), text(p, "lifeState"));
                JsonObject out = code("200", "");
                out.addProperty("isBatchNo", refused == null);
                if (refused != null) out.addProperty("txt", refused);
                return out;
            }
        });
        s.route("storedRecordDtoList", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                if (product(req, req.get("productId", "")) == null) return code("404", "商品不存在");
                JsonObject out = code("200", "");
                JsonArray data = new JsonArray();
                int[] totals = new int[3];
                String[] counts = {"stockCount", "waitPayCount", "outCount"};
                for (JsonObject b : batches(req.get("productId"))) {
                    JsonObject row = new JsonObject();
                    row.add("batchNo", b.get("batchNo"));
                    for (int i = 0; i < 3; i++) {
                        row.add(counts[i], b.get(counts[i]));
                        totals[i] += b.get(counts[i]).getAsInt();
                    }
                    data.add(row);
                }
                for (int i = 0; i < 3; i++) out.addProperty(counts[i], totals[i]);
                out.add("data", data);
                return out;
            }
        });
        s.route("sp/product/addProductStock", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject p = product(req, req.get("productId", ""));
                if (p == null) return ShopServer.failed("商品不存在");
                return addBatches(p, req.get("jsonArray", "[]"), text(p, "lifetime"), text(p, "lifeState"), null);
            }
        });
        s.route("sp/autotrophy/product/add", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                JsonObject check = addBatches(null, req.get("jsonArray", "[]"), req.get("lifetime", ""), req.get("lifeState", ""), null);
                if (check != null) return check;
                JsonObject out = (JsonObject) s.routeOf("sp/product/add").answer(req);
                if (!"success".equals(out.get("state").getAsString())) return out;
                JsonArray products = s.list("products");
                JsonObject p = products.get(products.size() - 1).getAsJsonObject();
                p.addProperty("stock", "0");
                return addBatches(p, req.get("jsonArray", "[]"), text(p, "lifetime"), text(p, "lifeState"), out);
            }
        });
        s.route("sp/autotrophy/product/update/do", new ShopServer.Route() {
            @Override
            public Object answer(Req req) throws Exception {
                return s.routeOf("sp/product/update/do").answer(req);
            }
        });
    }

    /**
     * Checks the rows of the JSON array the app sends; with a product, stores them as its batches,
     * adds their quantity to its stock and takes the newest row's prices and date as its own.
     * Gives the failure, or (with a product) the success reply, or null when the check passed.
     */
    private JsonObject addBatches(JsonObject p, String json, String lifetime, String lifeState, JsonObject reply) {
        JsonArray rows = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            try {
                new BigDecimal(text(row, "buyPice"));
                new BigDecimal(text(row, "pice"));
                if (Integer.parseInt(text(row, "buyCount")) <= 0) return ShopServer.failed("数量必须大于0");
            } catch (NumberFormatException ex) {
                return ShopServer.failed("价格或数量有误");
            }
            String refused = refused(p == null ? null : p.get("id").getAsString(), text(row, "batchNo"), lifetime, lifeState);
            if (refused != null) return ShopServer.failed(refused);
        }
        if (p == null) return null;
        int stock = stock(p);
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject(), b = new JsonObject();
            b.add("productId", p.get("id"));
            b.add("shopId", p.get("shopId"));
            for (String key : new String[]{"batchNo", "buyPice", "pice", "supplierId", "supplierName"}) b.addProperty(key, text(row, key));
            b.addProperty("stockCount", row.get("buyCount").getAsInt());
            b.addProperty("waitPayCount", 0);
            b.addProperty("outCount", 0);
            b.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.list("stockBatches").add(b);
            stock += row.get("buyCount").getAsInt();
            p.addProperty("price", text(row, "pice"));
            p.addProperty("buyPrice", text(row, "buyPice"));
            p.addProperty("batchNo", text(row, "batchNo"));
        }
        p.addProperty("stock", String.valueOf(stock));
        return reply != null ? reply : ShopServer.success();
    }

    /** Why the production date is refused for the product (null: accepted). */
    private String refused(String productId, String batchNo, String lifetime, String lifeState) {
        LocalDate made;
        try {
            made = LocalDate.parse(batchNo);
        } catch (RuntimeException e) {
            return "请选择生产日期";
        }
        LocalDate today = LocalDate.now();
        if (made.isAfter(today)) return "生产日期不能晚于今天";
        for (JsonObject b : batches(productId))
            if (batchNo.equals(b.get("batchNo").getAsString())) return "该生产日期的库存已存在";
        if (lifetime.matches("\\d+")) {
            long n = Long.parseLong(lifetime);
            LocalDate end = "2".equals(lifeState) ? made.plusYears(n) : "1".equals(lifeState) ? made.plusMonths(n) : made.plusDays(n);
            if (!end.isAfter(today)) return "该生产日期的商品已过保质期";
        }
        return null;
    }

    private List<JsonObject> batches(String productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("stockBatches"))
            if (e.getAsJsonObject().get("productId").getAsString().equals(productId)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The signed-in shop's product with this id, or null. */
    private JsonObject product(Req req, String id) {
        JsonObject p = s.find("products", "id", id);
        return p != null && req.shopId().equals(text(p, "shopId")) ? p : null;
    }

    private static JsonObject code(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** The product's stock; none given counts as 0. */
    static int stock(JsonObject p) {
        return text(p, "stock").isEmpty() ? 0 : Integer.parseInt(text(p, "stock"));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
