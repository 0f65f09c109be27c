package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.Backend.okB;

/**
 * Order endpoints of the backend stand-in: the member's orders, newest first, by shipment state.
 */
class Orders {
    private Orders() {
    }

    static void register(Backend b) {
        final Store store = b.store;
        b.on("/api/order/ord-orders/pageList", req -> {
            Store.Member member = req.member();
            String status = req.s("params") == null ? "" : JSONObject.parseObject(req.s("params")).getString("shipmentStatus");
            List<JSONObject> rows = new ArrayList<>();
            synchronized (store.orders) {
                for (int i = store.orders.size() - 1; i >= 0; i--) {
                    Store.Order order = store.orders.get(i);
                    if (order.memberId.equals(member.id) && (status == null || status.isEmpty() || status.equals(order.shipmentStatus))) {
                        rows.add(order.toJson());
                    }
                }
            }
            return okB(Backend.page(rows, req.s("pageNum"), req.s("pageSize")));
        });
    }
}
