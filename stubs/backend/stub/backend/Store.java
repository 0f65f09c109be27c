package stub.backend;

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
    final List<JSONObject> loginRecords = new ArrayList<>();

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
        return member;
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
