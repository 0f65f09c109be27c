package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stub.backend.Backend.errCode;
import static stub.backend.Backend.okCode;

/**
 * Mall endpoints of the backend stand-in: the category tree, the recommended goods of a parent
 * category, a goods' detail with its specs, each member's cart, and buying one spec with the
 * balance, which takes the stock and makes a completed order. Categories, goods, specs, stock and
 * prices come from the seed's "mall".
 */
class Mall {
    private final JSONObject mall;
    private final Map<String, List<JSONObject>> carts = new ConcurrentHashMap<>();

    private Mall(Store store) {
        mall = store.seed.getJSONObject("mall");
    }

    static void register(Backend b) {
        final Mall m = new Mall(b.store);
        final Store store = b.store;
        b.on("/api/mall/mallGoodsCategory/classify", req -> {
            req.member();
            return okCode(m.mall.getJSONArray("categories"));
        });
        b.on("/api/mall/mallGoods/organization", req -> {
            req.member();
            List<JSONObject> rows = new ArrayList<>();
            for (Object item : m.mall.getJSONArray("goods")) {
                JSONObject goods = (JSONObject) item;
                if ("1".equals(goods.getString("isReferrer")) && String.valueOf(req.param("id")).equals(m.parentOf(goods.getString("categoryId")))) {
                    JSONObject row = (JSONObject) goods.clone();
                    row.remove("specs");
                    row.put("goodsImgs", goods.getString("goodsImgs").split(",")[0]);
                    rows.add(row);
                }
            }
            JSONObject data = new JSONObject();
            data.put("data", rows);
            return okCode(data);
        });
        b.on("/api/mall/mallShoppingCart/commodity", req -> {
            req.member();
            JSONObject goods = m.goods(req.param("id"));
            if (goods == null) {
                return errCode("商品不存在");
            }
            JSONObject good = (JSONObject) goods.clone();
            JSONArray specs = (JSONArray) good.remove("specs");
            JSONObject data = new JSONObject();
            data.put("good", good);
            data.put("value", specs);
            return okCode(data);
        });
        b.onPrefix("/api/mall/mallShoppingCart/amount/", req -> {
            Store.Member member = req.member();
            int count = 0;
            for (JSONObject row : m.cart(member)) {
                count += row.getIntValue("quantity");
            }
            return okCode(count);
        });
        b.on("/api/mall/mallShoppingCart/addMallShoppingCart", req -> {
            Store.Member member = req.member();
            JSONObject[] item = m.item(req, "goodId");
            if (item == null) {
                return errCode("商品不存在");
            }
            JSONObject goods = item[0];
            JSONObject spec = item[1];
            int quantity = Integer.parseInt(req.param("quantity"));
            List<JSONObject> cart = m.cart(member);
            synchronized (cart) {
                for (JSONObject row : cart) {
                    if (row.getString("specvalueId").equals(spec.getString("specid"))) {
                        row.put("quantity", row.getIntValue("quantity") + quantity);
                        return okCode("已加入购物车", null);
                    }
                }
                JSONObject row = new JSONObject();
                row.put("id", store.newId());
                row.put("goodId", goods.getString("goodId"));
                row.put("goodName", goods.getString("goodsName"));
                row.put("specvalueId", spec.getString("specid"));
                row.put("quantity", quantity);
                cart.add(row);
            }
            return okCode("已加入购物车", null);
        });
        b.on("/api/mall/mallShoppingCart/buy", req -> {
            Store.Member member = req.member();
            JSONObject[] item = m.item(req, "goodsId");
            if (item == null) {
                return errCode("商品不存在");
            }
            JSONObject goods = item[0];
            JSONObject spec = item[1];
            int quantity = Integer.parseInt(req.param("quantity"));
            BigDecimal price = spec.getBigDecimal("price").multiply(new BigDecimal(quantity));
            synchronized (goods) {
                if (goods.getIntValue("stock") < quantity) {
                    return errCode("库存不足");
                }
                if (member.balance.compareTo(price) < 0) {
                    return errCode("余额不足，请充值");
                }
                goods.put("stock", goods.getIntValue("stock") - quantity);
            }
            Store.Order order = store.addOrder(member, goods.getString("goodId"), goods.getString("goodsName") + " " + spec.getString("specName"), price);
            order.goodsImg = goods.getString("goodsImgs").split(",")[0];
            order.payTotal = price;
            order.payType = "3";
            order.shipmentStatus = "1";
            store.moveBalance(member, price.negate(), "6", "商城购物：" + goods.getString("goodsName"));
            JSONObject data = new JSONObject();
            data.put("orderNo", order.orderNo);
            data.put("payTotal", Store.money(price));
            return okCode("购买成功", data);
        });
    }

    private String parentOf(String categoryId) {
        for (Object parent : mall.getJSONArray("categories")) {
            for (Object child : ((JSONObject) parent).getJSONArray("mallGoodsCategoryList")) {
                if (((JSONObject) child).getString("id").equals(categoryId)) {
                    return ((JSONObject) child).getString("parentid");
                }
            }
        }
        return null;
    }

    private JSONObject goods(String goodId) {
        for (Object goods : mall.getJSONArray("goods")) {
            if (((JSONObject) goods).getString("goodId").equals(goodId)) {
                return (JSONObject) goods;
            }
        }
        return null;
    }

    /**
     * The goods (named under goodsKey) and spec (specvalueId) that a request takes, or null when
     * there is none or the quantity is below one.
     */
    private JSONObject[] item(Backend.Req req, String goodsKey) {
        JSONObject goods = goods(req.param(goodsKey));
        if (goods != null && Integer.parseInt(req.param("quantity")) > 0) {
            for (Object spec : goods.getJSONArray("specs")) {
                if (((JSONObject) spec).getString("specid").equals(req.param("specvalueId"))) {
                    return new JSONObject[]{goods, (JSONObject) spec};
                }
            }
        }
        return null;
    }

    private List<JSONObject> cart(Store.Member member) {
        return carts.computeIfAbsent(member.id, id -> new ArrayList<>());
    }
}
