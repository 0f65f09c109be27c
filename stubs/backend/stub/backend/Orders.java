package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.Backend.errCode;
import static stub.backend.Backend.errStatus;
import static stub.backend.Backend.okCode;
import static stub.backend.Backend.okStatus;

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
            String status = req.param("params") == null ? "" : JSONObject.parseObject(req.param("params")).getString("shipmentStatus");
            List<JSONObject> rows = new ArrayList<>();
            synchronized (store.orders) {
                for (int i = store.orders.size() - 1; i >= 0; i--) {
                    Store.Order order = store.orders.get(i);
                    if (order.memberId.equals(member.id) && (status == null || status.isEmpty() || status.equals(order.shipmentStatus))) {
                        rows.add(order.toJson());
                    }
                }
            }
            return okCode(Backend.page(rows, req.param("pageNum"), req.param("pageSize")));
        });
        b.on("/api/user/feedback/create/member", req -> {
            Store.Member member = req.member();
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) {
                return errCode("请填写建议");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("memberId", member.id);
            feedback.put("content", content);
            feedback.put("phone", req.param("phone"));
            feedback.put("feedbackType", req.param("feedbackType"));
            List<String> images = new ArrayList<>();
            for (String image : String.valueOf(req.param("feedbackImg")).split(",")) {
                if (!image.isEmpty() && !"null".equals(image)) {
                    images.add(image);
                }
            }
            feedback.put("feedbackImg", images);
            feedback.put("crtTime", Store.now());
            synchronized (store.feedbacks) {
                store.feedbacks.add(feedback);
            }
            return okCode("提交成功", null);
        });
        b.on("/api/tool/oss/upload", req -> {
            req.member();
            if (req.file == null || req.file.length == 0) {
                return errStatus("没有文件");
            }
            String name = store.newId() + "-" + req.fileName.replaceAll("[^A-Za-z0-9._-]", "");
            store.files.put(name, req.file);
            return okStatus("127.0.0.1:" + b.port() + "/files/" + name);
        });
        b.onPrefix("/files/", req -> store.files.get(req.tail));
    }
}
