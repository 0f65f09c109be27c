package stub.backend;

import com.alibaba.fastjson.JSONObject;

import static stub.backend.Backend.okA;

/**
 * Machine endpoints of the backend stand-in. The machines themselves are plain stand-ins: a phone
 * pairs with one through the handshake that the machine pushes and the app posts back here.
 */
class Machines {
    private Machines() {
    }

    static void register(Backend b) {
        final Store store = b.store;
        b.on("/api/edge/device-communication/res", req -> {
            JSONObject handshake = new JSONObject(req.json);
            handshake.put("crtTime", Store.now());
            synchronized (store.handshakes) {
                store.handshakes.add(handshake);
            }
            return okA(null);
        });
    }
}
