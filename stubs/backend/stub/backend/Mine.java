package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.Backend.okCode;

/**
 * "My" section endpoints of the backend stand-in: the profile (bind-info), coupons by state,
 * invitations (statistics, ranking and reward detail), lucky-draw prizes, and station messages
 * by type with their unread counts.
 */
class Mine {
    /** The message types in the order the message centre shows them: system, promotion, service. */
    private static final String[] MESSAGE_TYPES = {"102", "101", "100"};

    private Mine() {
    }

    static void register(Backend b) {
        final Store store = b.store;
        b.on("/api/user/app-sign/bind-info/", req -> {
            Store.Member member = req.member();
            if (req.param("nickName") != null) {
                member.nickname = req.param("nickName");
            }
            member.sex = req.param("sex") == null ? member.sex : req.param("sex");
            member.headPhoto = req.param("headPhoto") == null ? member.headPhoto : req.param("headPhoto");
            member.age = req.param("age") == null ? member.age : req.param("age");
            member.height = req.param("height") == null ? member.height : req.param("height");
            member.weight = req.param("weight") == null ? member.weight : req.param("weight");
            return okCode("保存成功", null);
        });
        b.on("/api/user/couponUser/pageLists", req -> {
            Store.Member member = req.member();
            String now = Store.now();
            List<JSONObject> rows = new ArrayList<>();
            synchronized (store.coupons) {
                for (JSONObject coupon : store.coupons) {
                    boolean expired = coupon.getString("validEndtime").compareTo(now) <= 0;
                    String state = "1".equals(coupon.getString("status")) ? "1" : expired ? "2" : "0";
                    if (coupon.getString("memberId").equals(member.id) && state.equals(req.param("status"))) {
                        JSONObject row = (JSONObject) coupon.clone();
                        row.put("validtime", "有效期至" + coupon.getString("validEndtime").substring(0, 10));
                        rows.add(row);
                    }
                }
            }
            JSONObject data = Backend.page(rows, req.param("pageNum"), req.param("pageSize"));
            data.put("couponUserVoList", data.remove("resultData"));
            return okCode(data);
        });
        b.onPrefix("/api/user/cashVipReward/myShare/", req -> {
            Store.Member member = req.member();
            int successNum = 0;
            for (Store.Member friend : store.members.values()) {
                successNum += member.id.equals(friend.recommendId) ? 1 : 0;
            }
            Map<String, Integer> rewardNums = new LinkedHashMap<>();
            synchronized (store.rewards) {
                for (JSONObject reward : store.rewards) {
                    rewardNums.merge(reward.getString("memberId"), reward.getIntValue("rewardNum"), Integer::sum);
                }
            }
            JSONObject statistics = new JSONObject();
            statistics.put("successNum", successNum);
            statistics.put("rewardNum", rewardNums.getOrDefault(member.id, 0));
            List<JSONObject> ranking = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : rewardNums.entrySet()) {
                JSONObject row = person(store.byId(entry.getKey()));
                row.put("rewardNum", entry.getValue());
                ranking.add(row);
            }
            ranking.sort((x, y) -> y.getIntValue("rewardNum") - x.getIntValue("rewardNum"));
            JSONObject data = new JSONObject();
            data.put("friendInviteStatisticsVo", statistics);
            data.put("recommendedVos", ranking.subList(0, Math.min(10, ranking.size())));
            return okCode(data);
        });
        b.onPrefix("/api/user/cashVipReward/selectRewardInfoBymemberId/", req -> {
            Store.Member member = req.member();
            List<JSONObject> rows = new ArrayList<>();
            synchronized (store.rewards) {
                for (JSONObject reward : store.rewards) {
                    if (reward.getString("memberId").equals(member.id)) {
                        JSONObject row = person(store.byId(reward.getString("friendId")));
                        row.putAll(reward);
                        rows.add(row);
                    }
                }
            }
            return okCode(rows);
        });
        b.on("/api/user/cashDrawRecord/selectList", req -> {
            Store.Member member = req.member();
            List<JSONObject> rows = new ArrayList<>();
            synchronized (store.prizes) {
                for (JSONObject prize : store.prizes) {
                    if (prize.getString("memberId").equals(member.id)) {
                        rows.add(prize);
                    }
                }
            }
            Collections.reverse(rows);
            return okCode(rows);
        });
        b.onPrefix("/api/user/mbrMessage/selectStationMessageTypeList/", req -> {
            Store.Member member = req.member();
            List<JSONObject> types = new ArrayList<>();
            for (String type : MESSAGE_TYPES) {
                List<JSONObject> messages = messages(store, member, type);
                JSONObject row = new JSONObject();
                row.put("messageType", type);
                row.put("messageTitle", messages.isEmpty() ? "暂无消息" : messages.get(0).getString("messageTitle"));
                row.put("crtTime", messages.isEmpty() ? "" : messages.get(0).getString("crtTime"));
                row.put("notReadNum", messages.stream().filter(message -> !message.getBooleanValue("read")).count());
                types.add(row);
            }
            return okCode(types);
        });
        b.on("/api/user/mbrMessage/selectStationMessageTypeList", req -> {
            List<JSONObject> messages = messages(store, req.member(), req.param("messageType"));
            JSONObject data = Backend.page(messages, String.valueOf(Integer.parseInt(req.param("pageNum")) + 1), req.param("pageSize"));
            data.put("pagingList", data.remove("resultData"));
            return okCode(data);
        });
        b.on("/api/user/mbrMessageRead/readAll", req -> {
            for (JSONObject message : messages(store, req.member(), req.param("messageType"))) {
                message.put("read", true);
            }
            return okCode("已读", null);
        });
    }

    /** The member's messages of one type, newest first. */
    private static List<JSONObject> messages(Store store, Store.Member member, String type) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (store.messages) {
            for (JSONObject message : store.messages) {
                if (message.getString("memberId").equals(member.id) && message.getString("messageType").equals(type)) {
                    list.add(message);
                }
            }
        }
        return list;
    }

    /** How a member shows in the invitation lists. */
    private static JSONObject person(Store.Member member) {
        JSONObject row = new JSONObject();
        row.put("headPhoto", member.headPhoto);
        row.put("nickName", member.nickname);
        row.put("telPhone", member.telPhone);
        return row;
    }
}
