package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The backend stand-in's state: members, their tokens and the SMS codes sent to them. The SMS
 * gateway is a stand-in too: a code is made, kept and written to the log instead of being texted.
 */
public class Store {
    private final AtomicLong ids = new AtomicLong(1000);
    private final Random random = new Random();
    final Map<String, Member> members = new ConcurrentHashMap<>();
    final Map<String, Member> tokens = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final List<JSONObject> loginRecords = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    final List<JSONObject> balanceRecords = new ArrayList<>();
    public final List<JSONObject> handshakes = new ArrayList<>();
    final List<JSONObject> messages = new ArrayList<>();
    public final List<JSONObject> feedbacks = new ArrayList<>();
    final List<JSONObject> archives = new ArrayList<>();
    public final List<JSONObject> coupons = new ArrayList<>();
    final List<JSONObject> rewards = new ArrayList<>();
    /** Lucky-draw prizes won by members; the draw itself runs outside the app. */
    public final List<JSONObject> prizes = new ArrayList<>();
    public final Map<String, JSONObject> machineOrders = new ConcurrentHashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public Machines machines;
    public Period period;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, JSONObject> payments = new ConcurrentHashMap<>();
    /** Catalogue data: machines and their goods, the mall, top-up amounts, coupon kinds. */
    final JSONObject seed;

    Store() {
        try (java.io.InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A member account. Amounts are kept as BigDecimal and sent as Strings. */
    public static class Member {
        public String id;
        public String telPhone;
        public String password;
        public String nickname = "";
        public String headPhoto = "";
        public String sex = "2";
        public String age = "";
        public String height = "";
        public String weight = "";
        public BigDecimal balance = new BigDecimal("0.00");
        public String bindOpenId = "";
        public String periodMerId;
        public String recommendId = "";
        public int buyCountToday = 3;
        public int buyCountMonth = 30;

        /** Purchases left today and this month: 3 a day and 30 a month, counted from paid orders. */
        int[] quotas(List<Order> orders) {
            String today = now().substring(0, 10);
            int day = 0;
            int month = 0;
            synchronized (orders) {
                for (Order order : orders) {
                    if (order.memberId.equals(id) && !"0".equals(order.shipmentStatus) && !order.onlyNo.isEmpty()) {
                        day += order.crtTime.startsWith(today) ? 1 : 0;
                        month += order.crtTime.startsWith(today.substring(0, 7)) ? 1 : 0;
                    }
                }
            }
            return new int[]{buyCountToday - day, buyCountMonth - month};
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("telPhone", telPhone);
            json.put("nickname", nickname);
            json.put("headPhoto", headPhoto);
            json.put("sex", sex);
            json.put("age", age);
            json.put("height", height);
            json.put("weight", weight);
            json.put("balance", balance.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            json.put("isBind", bindOpenId.isEmpty() ? 0 : 1);
            json.put("bindOpenId", bindOpenId);
            json.put("periodMerId", periodMerId);
            json.put("buyCountToday", buyCountToday);
            json.put("buyCountMonth", buyCountMonth);
            return json;
        }
    }

    /**
     * An order: from a machine (onlyNo and pathNo set) or from the mall. shipmentStatus is "0"
     * awaiting payment, "1" completed, "2" failed to ship, "4" cancelled.
     */
    public static class Order {
        public String orderNo;
        public String memberId;
        public String onlyNo = "";
        public String pathNo = "";
        public String goodsId;
        public String goodsName;
        public String goodsImg = "";
        public BigDecimal orderTotal;
        public BigDecimal payTotal = BigDecimal.ZERO;
        public String payType = "";
        public String couponUseId = "";
        public String shipmentStatus = "0";
        public String remark = "";
        public String crtTime = now();

        String describe() {
            switch (shipmentStatus) {
                case "0":
                    return "待付款";
                case "1":
                    return "已完成";
                case "2":
                    return "出货失败";
                default:
                    return "已取消";
            }
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("orderNo", orderNo);
            json.put("goodsName", goodsName);
            json.put("goodsImg", goodsImg);
            json.put("orderTotal", money(orderTotal));
            json.put("payTotal", money(payTotal));
            json.put("crtTime", crtTime);
            json.put("shipmentStatus", shipmentStatus);
            json.put("orderDescribe", describe());
            return json;
        }
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Adds a member's order, numbered and stamped now. */
    public Order addOrder(Member member, String goodsId, String goodsName, BigDecimal total) {
        Order order = new Order();
        order.orderNo = "ORD" + newId();
        order.memberId = member.id;
        order.goodsId = goodsId;
        order.goodsName = goodsName;
        order.orderTotal = total;
        synchronized (orders) {
            orders.add(order);
        }
        return order;
    }

    Order order(String orderNo) {
        synchronized (orders) {
            for (Order order : orders) {
                if (order.orderNo.equals(orderNo)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** Moves money in or out of the member's balance and records it (tradeType as the app reads it). */
    public void moveBalance(Member member, BigDecimal amount, String tradeType, String desc) {
        synchronized (balanceRecords) {
            member.balance = member.balance.add(amount);
            JSONObject record = new JSONObject();
            record.put("memberId", member.id);
            record.put("tradeType", tradeType);
            record.put("tradeAmount", money(amount.abs()));
            record.put("tradeDesc", desc);
            record.put("tradeTime", now());
            record.put("afterBalance", money(member.balance));
            balanceRecords.add(0, record);
        }
    }

    /** Sends the member a station message: "100" service, "101" promotion, "102" account. */
    public void message(Member member, String type, String title, String content, String img) {
        JSONObject message = new JSONObject();
        message.put("id", newId());
        message.put("memberId", member.id);
        message.put("messageType", type);
        message.put("messageTitle", title);
        message.put("messageContent", content);
        message.put("messageImg", img);
        message.put("crtTime", now());
        message.put("read", false);
        synchronized (messages) {
            messages.add(0, message);
        }
    }

    /**
     * A payment made for a provider. Billing answers unpaid, so it stays unpaid, unless billing is
     * set to paid: then it is paid at once and onPaid runs.
     */
    JSONObject newPayment(Member member, BigDecimal amount, Runnable onPaid) {
        JSONObject payment = new JSONObject();
        payment.put("outTradeNo", "PAY" + newId());
        payment.put("memberId", member.id);
        payment.put("amount", money(amount));
        payment.put("sign", UUID.randomUUID().toString().replace("-", ""));
        payment.put("paid", Billing.paid);
        payments.put(payment.getString("outTradeNo"), payment);
        if (Billing.paid) {
            onPaid.run();
        }
        return payment;
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    Member byPhone(String phone) {
        return phone == null ? null : members.get(phone);
    }

    Member byId(String id) {
        for (Member member : members.values()) {
            if (member.id.equals(id)) {
                return member;
            }
        }
        return null;
    }

    Member byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    String issueToken(Member member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member);
        return token;
    }

    public Member createMember(String phone, String password) {
        Member member = new Member();
        member.id = newId();
        member.telPhone = phone;
        member.password = password;
        member.periodMerId = member.id;
        members.put(phone, member);
        addArchive(member, member.id, "本人", "0").put("isDefault", "1");
        for (Object kind : seed.getJSONArray("coupons")) {
            addCoupon(member, (JSONObject) kind);
        }
        message(member, "101", "新人礼包已到账", "欢迎加入！" + seed.getJSONArray("coupons").size() + "张新人券已放入您的卡券。", "");
        return member;
    }

    /** Gives the member a coupon of the kind, unused and valid for the kind's days. */
    JSONObject addCoupon(Member member, JSONObject kind) {
        JSONObject coupon = (JSONObject) kind.clone();
        coupon.put("id", newId());
        coupon.put("memberId", member.id);
        coupon.put("status", "0");
        coupon.put("crtTime", now());
        coupon.put("validEndtime", new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(
                new Date(System.currentTimeMillis() + coupon.getIntValue("validDays") * 86400000L)));
        synchronized (coupons) {
            coupons.add(coupon);
        }
        return coupon;
    }

    /** The friend joins through the referrer's invitation: the referrer is rewarded with a coupon. */
    public void invite(Member referrer, Member friend) {
        friend.recommendId = referrer.id;
        addCoupon(referrer, seed.getJSONObject("inviteReward"));
        JSONObject reward = new JSONObject();
        reward.put("memberId", referrer.id);
        reward.put("friendId", friend.id);
        reward.put("rewardType", "recommend_register");
        reward.put("rewardNum", 1);
        reward.put("createdTime", now());
        synchronized (rewards) {
            rewards.add(0, reward);
        }
        message(referrer, "101", "邀请奖励已到账", "好友" + friend.telPhone.substring(7) + "已注册，奖励券已放入您的卡券。", "");
    }

    /** A family archive of the member's account, tracking the person mbrId. */
    public JSONObject addArchive(Member member, String mbrId, String name, String relation) {
        JSONObject archive = new JSONObject();
        archive.put("id", newId());
        archive.put("owner", member.telPhone);
        archive.put("mbrId", mbrId);
        archive.put("name", name);
        archive.put("idCard", "");
        archive.put("relation", relation);
        archive.put("isDefault", "0");
        synchronized (archives) {
            archives.add(archive);
        }
        return archive;
    }

    /** The archives of the account with this phone, its own first. */
    public List<JSONObject> archivesOf(String phone) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (archives) {
            for (JSONObject archive : archives) {
                if (archive.getString("owner").equals(phone)) {
                    list.add(archive);
                }
            }
        }
        return list;
    }

    /** The SMS stand-in: makes a six-digit code for the phone, keeps it and logs it. */
    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[SMS stand-in] code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone, as a member would read it from the text message. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True once for the code last sent to the phone; the code is then used up. */
    boolean useSms(String phone, String code) {
        return code != null && smsCodes.remove(phone, code);
    }
}
