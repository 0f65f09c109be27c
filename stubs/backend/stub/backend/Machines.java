package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static stub.backend.Backend.errCode;
import static stub.backend.Backend.errStatus;
import static stub.backend.Backend.okCode;
import static stub.backend.Backend.okStatus;

/**
 * Machine endpoints of the backend stand-in: machines near a place, their goods per path, coupons,
 * paying for a machine's order (balance, or Alipay and WeChat Pay through {@link Billing}), and
 * the dispense result. The machines themselves are plain stand-ins: one shows the QR code of an
 * order for a path ({@link #showQr}, or GET /machine/qr?onlyNo=&pathNo=), dispenses a paid order
 * at once unless its path is jammed, pairs with a phone through the handshake that it pushes and
 * the app posts back, and ends a session on exit.
 */
public class Machines {
    /** The brand's address in the QR codes of the machines. */
    static final String BRAND = "https://hnwanz.example/buy";
    private final Store store;

    private Machines(Store store) {
        this.store = store;
    }

    static void register(Backend b) {
        final Machines m = new Machines(b.store);
        b.store.machines = m;
        final Store store = b.store;
        b.on("/machine/qr", req -> okStatus(m.showQr(req.param("onlyNo"), req.param("pathNo"))));
        b.on("/api/device/deviceMap/aroundPage", req -> {
            req.member();
            List<JSONObject> rows = m.near(req.param("city"), null, req.param("longitude"), req.param("latitude"));
            JSONObject inner = Backend.page(rows, req.param("pageNum"), req.param("pageSize"));
            inner.put("list", inner.remove("resultData"));
            JSONObject data = new JSONObject();
            data.put("data", inner);
            return okCode(data);
        });
        b.on("/api/device/deviceMap/screen", req -> {
            req.member();
            String search = req.param("searchs");
            if (search == null || search.trim().isEmpty()) {
                return errCode("请输入地址或设备号");
            }
            return okCode(m.near(req.param("citys"), search.trim(), req.param("longitude"), req.param("latitude")));
        });
        b.onPrefix("/api/app/sapp/goods/list/", req -> {
            req.member();
            JSONObject machine = m.machine(req.tail);
            if (machine == null) {
                return errStatus("设备不存在");
            }
            List<JSONObject> goods = new ArrayList<>();
            for (Object path : machine.getJSONArray("paths")) {
                goods.add(m.goods(machine, (JSONObject) path));
            }
            return okStatus(goods);
        });
        b.onPrefix("/api/device/device-goods/device/goods/", req -> {
            req.member();
            String[] parts = req.tail.split("/");
            JSONObject machine = m.machine(parts[0]);
            JSONObject path = machine == null || parts.length < 3 ? null : m.path(machine, parts[2]);
            if (path == null || !path.getString("goodsId").equals(parts[1])) {
                return errStatus("商品不存在");
            }
            return okStatus(m.goods(machine, path));
        });
        b.on("/api/user/couponUser/get/info/user/related", req -> okStatus(m.usableCoupons(req.member())));
        b.on("/api/app/sapp/order/payForTheOrder", req -> {
            Store.Member member = req.member();
            JSONObject qr = store.machineOrders.get(String.valueOf(req.param("orderNo")));
            if (qr == null || !qr.getString("onlyNo").equals(req.param("onlyNo")) || !qr.getString("goodsId").equals(req.param("goodsId"))) {
                return errStatus("订单不存在");
            }
            return m.payByBalance(member, req.param("orderNo"), qr.getString("onlyNo"), qr.getString("pathNo"), req.param("payTotal"), req.param("couponUseId"), "vipPrice");
        });
        b.on("/api/app/sapp/order/create2", req -> m.payByBalance(req.member(), "ORD" + store.newId(), req.param("deviceId"),
                req.param("pathNo"), req.param("payTotal"), req.param("couponUseId"), "goodsPrice"));
        b.on("/api/payment/wx/pay/toAppPay", req -> {
            JSONObject payment = m.payByProvider(req.member(), req.param("orderNo"), req.param("amount"), req.param("couponUseId"));
            return payment.containsKey("message") ? payment : okStatus(Wallet.wxPrepay(payment));
        });
        b.on("/api/payment/alipay/pay/createPay", req -> {
            JSONObject payment = m.payByProvider(req.member(), req.param("orderNo"), req.param("payTotal"), req.param("couponUseId"));
            return payment.containsKey("message") ? payment : okStatus("app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&out_trade_no="
                    + payment.getString("outTradeNo") + "&total_amount=" + payment.getString("amount") + "&sign=" + payment.getString("sign"));
        });
        b.onPrefix("/api/order/ord-orders/getOrderShipmentStatus", req -> {
            req.member();
            Store.Order order = store.order(req.param("orderNo"));
            JSONObject data = new JSONObject();
            data.put("shipmentCode", order == null ? 2 : "1".equals(order.shipmentStatus) ? 1 : "2".equals(order.shipmentStatus) ? 2 : 0);
            String msg = order == null ? "订单不存在" : data.getIntValue("shipmentCode") == 1 ? "出货成功" : data.getIntValue("shipmentCode") == 2 ? "出货失败" : "出货中";
            return okCode(msg, data);
        });
        b.onPrefix("/api/order/orders/getByOrderNo/", req -> {
            req.member();
            Store.Order order = store.order(req.tail);
            return order == null ? errCode("订单不存在") : okCode(order.toJson());
        });
        b.on("/api/order/ord-orders/updateOrderRemarkByOrderNo/joint", req -> {
            Store.Order order = store.order(req.param("orderNo"));
            if (order == null || !order.memberId.equals(req.member().id)) {
                return errStatus("订单不存在");
            }
            order.remark = "会员已通知客服：出货失败";
            return okStatus(null);
        });
        b.onPrefix("/api/edge/device-communication/exit-device/", req -> {
            req.member();
            store.sessions.remove(req.tail);
            return okStatus(null);
        });
        b.on("/api/edge/device-communication/res", req -> {
            JSONObject handshake = (JSONObject) req.json.clone();
            handshake.put("crtTime", Store.now());
            synchronized (store.handshakes) {
                store.handshakes.add(handshake);
            }
            if (handshake.getString("onlyNo") != null) {
                store.sessions.put(handshake.getString("onlyNo"), String.valueOf(handshake.getString("deviceId")));
            }
            return okStatus(null);
        });
        b.on("/api/user/app-sign/sweepCodeShare", req -> {
            Store.Member member = req.member();
            Store.Member referrer = store.byId(req.param("recommendId"));
            JSONObject data = new JSONObject();
            if (referrer == null || referrer == member) {
                data.put("msg", "无效的邀请码");
            } else if (!member.recommendId.isEmpty()) {
                data.put("msg", "您已绑定过推荐人");
            } else {
                store.invite(referrer, member);
                data.put("msg", "已成为" + referrer.telPhone.substring(0, 3) + "****" + referrer.telPhone.substring(7) + "的好友");
            }
            return okCode(data);
        });
    }

    /** The machine shows the QR code of a new order for one of its paths; returns its text. */
    public String showQr(String onlyNo, String pathNo) {
        JSONObject path = path(machine(onlyNo), pathNo);
        JSONObject qr = new JSONObject();
        qr.put("onlyNo", onlyNo);
        qr.put("pathNo", pathNo);
        qr.put("goodsId", path.getString("goodsId"));
        String orderNo = "ORD" + store.newId();
        store.machineOrders.put(orderNo, qr);
        return BRAND + "?onlyNo=" + onlyNo + "&goodid=" + path.getString("goodsId") + "&orderNo=" + orderNo + "&pathNo=" + pathNo;
    }

    public JSONObject machine(String onlyNo) {
        for (Object machine : store.seed.getJSONArray("machines")) {
            if (((JSONObject) machine).getString("onlyNO").equals(onlyNo)) {
                return (JSONObject) machine;
            }
        }
        return null;
    }

    JSONObject path(JSONObject machine, String pathNo) {
        for (Object path : machine.getJSONArray("paths")) {
            if (((JSONObject) path).getString("pathNo").equals(pathNo)) {
                return (JSONObject) path;
            }
        }
        return null;
    }

    private JSONObject goods(JSONObject machine, JSONObject path) {
        JSONObject goods = null;
        for (Object g : store.seed.getJSONArray("goods")) {
            if (((JSONObject) g).getString("goodsId").equals(path.getString("goodsId"))) {
                goods = (JSONObject) ((JSONObject) g).clone();
            }
        }
        goods.put("deviceId", machine.getString("onlyNO"));
        goods.put("pathNo", path.getString("pathNo"));
        goods.put("inventoryQuantity", path.getString("stock"));
        return goods;
    }

    /** Machines of the city (all if none), matching the search if any, nearest first. */
    private List<JSONObject> near(String city, String search, String longitude, String latitude) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : store.seed.getJSONArray("machines")) {
            JSONObject machine = (JSONObject) o;
            if ((city != null && !city.isEmpty() && !machine.getString("city").equals(city))
                    || (search != null && !machine.getString("address").contains(search) && !machine.getString("onlyNO").contains(search)
                    && !machine.getString("chassisCode").equals(search))) {
                continue;
            }
            JSONObject row = (JSONObject) machine.clone();
            row.remove("paths");
            double meters = longitude == null || longitude.isEmpty() ? 0 : distance(Double.parseDouble(latitude), Double.parseDouble(longitude),
                    machine.getDouble("latitude"), machine.getDouble("longitude"));
            row.put("meters", meters);
            JSONObject distance = new JSONObject();
            distance.put("spacing", meters < 1000 ? Math.round(meters) + "m" : String.format("%.1fkm", meters / 1000));
            row.put("distance", distance.toJSONString());
            rows.add(row);
        }
        rows.sort((a, c) -> Double.compare(a.getDouble("meters"), c.getDouble("meters")));
        return rows;
    }

    /** Great-circle distance in meters. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The member's coupons that are unused and not expired. */
    List<JSONObject> usableCoupons(Store.Member member) {
        List<JSONObject> usable = new ArrayList<>();
        synchronized (store.coupons) {
            for (JSONObject coupon : store.coupons) {
                if (coupon.getString("memberId").equals(member.id) && "0".equals(coupon.getString("status"))
                        && coupon.getString("validEndtime").compareTo(Store.now()) > 0) {
                    usable.add(coupon);
                }
            }
        }
        return usable;
    }

    /** The price of the goods after the coupon, or null when the coupon is not the member's to use. */
    private BigDecimal price(Store.Member member, BigDecimal vipPrice, String couponId) {
        if (couponId == null || couponId.isEmpty()) {
            return vipPrice;
        }
        for (JSONObject coupon : usableCoupons(member)) {
            if (coupon.getString("id").equals(couponId)) {
                switch (coupon.getString("type")) {
                    case "1":
                        return BigDecimal.ZERO;
                    case "2":
                        return vipPrice.multiply(coupon.getBigDecimal("discount")).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
                    default:
                        return vipPrice.subtract(coupon.getBigDecimal("reduceAmount")).max(BigDecimal.ZERO);
                }
            }
        }
        return null;
    }

    /**
     * The checks before any payment: quota, stock, coupon and the amount the app asks for, to the
     * cent, from the goods' price field named (a scanned order is priced for members, vipPrice).
     */
    private Object check(Store.Member member, String onlyNo, String pathNo, String amount, String couponId, String priceField) {
        JSONObject machine = machine(onlyNo);
        JSONObject path = machine == null ? null : path(machine, pathNo);
        if (path == null) {
            return errStatus("商品不存在");
        }
        int[] left = member.quotas(store.orders);
        if (left[1] <= 0 || left[0] <= 0) {
            return errStatus(left[1] <= 0 ? "当月购买次数已用完" : "当日购买次数已用完");
        }
        if (path.getIntValue("stock") <= 0) {
            return errStatus("库存不足");
        }
        JSONObject goods = goods(machine, path);
        BigDecimal price = price(member, goods.getBigDecimal(priceField), couponId);
        if (price == null) {
            return errStatus("优惠券不可用");
        }
        if (amount == null || new BigDecimal(amount).abs().setScale(2, RoundingMode.HALF_UP).compareTo(price) != 0) {
            return errStatus("订单金额不一致");
        }
        return price;
    }

    private JSONObject payByBalance(Store.Member member, String orderNo, String onlyNo, String pathNo, String amount, String couponId,
                                    String priceField) {
        Object checked = check(member, onlyNo, pathNo, amount, couponId, priceField);
        if (!(checked instanceof BigDecimal)) {
            return (JSONObject) checked;
        }
        BigDecimal price = (BigDecimal) checked;
        if (store.order(orderNo) != null) {
            return errStatus("订单已支付");
        }
        if (member.balance.compareTo(price) < 0) {
            return errStatus("余额不足，请充值");
        }
        Store.Order order = newOrder(member, orderNo, onlyNo, pathNo, price, couponId, "3", priceField);
        store.moveBalance(member, price.negate(), "2", "自助机购物：" + order.goodsName);
        dispense(member, order);
        JSONObject data = new JSONObject();
        data.put("orderNo", order.orderNo);
        data.put("payTotal", Store.money(price));
        return okStatus(data);
    }

    /** An order of the QR code paid through a provider: it is made, its coupon used, once billing says it is paid. */
    private JSONObject payByProvider(Store.Member member, String orderNo, String amount, String couponId) {
        JSONObject qr = store.machineOrders.get(String.valueOf(orderNo));
        if (qr == null) {
            return errStatus("订单不存在");
        }
        Object checked = check(member, qr.getString("onlyNo"), qr.getString("pathNo"), amount, couponId, "vipPrice");
        if (!(checked instanceof BigDecimal)) {
            return (JSONObject) checked;
        }
        if (store.order(orderNo) != null) {
            return errStatus("订单已支付");
        }
        return store.newPayment(member, (BigDecimal) checked, () -> dispense(member,
                newOrder(member, orderNo, qr.getString("onlyNo"), qr.getString("pathNo"), (BigDecimal) checked, couponId, "1", "vipPrice")));
    }

    /** A paid order, whose total is the goods' price that the payment was checked against. */
    private Store.Order newOrder(Store.Member member, String orderNo, String onlyNo, String pathNo, BigDecimal price, String couponId, String payType, String priceField) {
        JSONObject machine = machine(onlyNo);
        JSONObject goods = goods(machine, path(machine, pathNo));
        Store.Order order = store.addOrder(member, goods.getString("goodsId"), goods.getString("goodsName"), goods.getBigDecimal(priceField));
        order.orderNo = orderNo;
        order.onlyNo = onlyNo;
        order.pathNo = pathNo;
        order.goodsImg = goods.getString("goodsImg");
        order.payTotal = price;
        order.payType = payType;
        order.couponUseId = couponId == null ? "" : couponId;
        synchronized (store.coupons) {
            for (JSONObject coupon : store.coupons) {
                if (coupon.getString("id").equals(order.couponUseId)) {
                    coupon.put("status", "1");
                }
            }
        }
        return order;
    }

    /** The machine dispenses a paid order: one item fewer in its path, unless the path is jammed. */
    private void dispense(Store.Member member, Store.Order order) {
        JSONObject path = path(machine(order.onlyNo), order.pathNo);
        synchronized (path) {
            if (path.getBooleanValue("jammed")) {
                order.shipmentStatus = "2";
                store.message(member, "100", "出货失败", order.goodsName + "未能出货，请联系客服处理。", "");
                return;
            }
            path.put("stock", path.getIntValue("stock") - 1);
        }
        order.shipmentStatus = "1";
        store.message(member, "100", "出货成功", "您购买的" + order.goodsName + "已出货，请及时取走。", "");
    }
}
