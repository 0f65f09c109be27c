package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.Backend.errA;
import static stub.backend.Backend.okA;
import static stub.backend.Backend.errB;
import static stub.backend.Backend.okB;

/**
 * Order and service endpoints of the backend stand-in: the member's orders, newest first, by
 * shipment state; feedback; and uploads, kept and served back under /files/.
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
        b.on("/api/user/feedback/create/member", req -> {
            Store.Member member = req.member();
            String content = req.s("content");
            if (content == null || content.trim().isEmpty()) {
                return errB("请填写建议");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("memberId", member.id);
            feedback.put("content", content);
            feedback.put("phone", req.s("phone"));
            feedback.put("feedbackType", req.s("feedbackType"));
            List<String> images = new ArrayList<>();
            for (String image : String.valueOf(req.s("feedbackImg")).split(",")) {
                if (!image.isEmpty() && !"null".equals(image)) {
                    images.add(image);
                }
            }
            feedback.put("feedbackImg", images);
            feedback.put("crtTime", Store.now());
            synchronized (store.feedbacks) {
                store.feedbacks.add(feedback);
            }
            return okB("提交成功", null);
        });
        b.on("/api/tool/oss/upload", req -> {
            req.member();
            if (req.file == null || req.file.length == 0) {
                return errA("没有文件");
            }
            String name = store.newId() + "-" + req.fileName.replaceAll("[^A-Za-z0-9._-]", "");
            store.files.put(name, req.file);
            return okA("127.0.0.1:" + b.port() + "/files/" + name);
        });
        b.onPrefix("/files/", req -> store.files.get(req.tail));
    }
}
