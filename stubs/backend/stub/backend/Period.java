package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import static stub.backend.Backend.errCode;
import static stub.backend.Backend.okCode;
import static stub.backend.Backend.okStatus;

/**
 * Period endpoints of the backend stand-in, per tracked member (mberId): cycle settings, the
 * periods marked by their first and last day, day records by category ("002" sex log, "003" flow,
 * "004" cramps, "005" mood, "006" diary), and the month data computed from them: recorded and
 * predicted period days, ovulation 14 days before each predicted start, the fertile window from
 * five days before to four days after it, and each period's history.
 */
public class Period {
    private static final int PREDICTED_CYCLES = 6;
    private final Store store;
    public final Map<String, JSONObject> settings = new ConcurrentHashMap<>();
    /** Periods of each member, oldest first: {start, end}; end is null until marked. */
    public final Map<String, List<LocalDate[]>> periods = new ConcurrentHashMap<>();
    public final List<JSONObject> records = new ArrayList<>();

    private Period(Store store) {
        this.store = store;
    }

    static void register(Backend b) {
        Period p = new Period(b.store);
        b.store.period = p;
        b.on("/api/user/period/addAndUpdate", req -> {
            req.member();
            int length = Integer.parseInt(req.param("periodLength"));
            int interval = Integer.parseInt(req.param("intervalLength"));
            if (length < 1 || interval <= length) {
                return errCode("经期长度或周期长度不正确");
            }
            JSONObject setting = new JSONObject();
            setting.put("periodLength", String.valueOf(length));
            setting.put("intervalLength", String.valueOf(interval));
            setting.put("isFlag", "0".equals(req.param("isFlag")) ? "0" : "1");
            p.settings.put(req.param("mberId"), setting);
            return okCode("设置成功", null);
        });
        b.onPrefix("/api/user/period/get/", req -> {
            req.member();
            return okStatus(p.settings.get(req.tail));
        });
        b.on("/api/user/periodRecord/periodData", req -> {
            req.member();
            return okCode(p.periodData(req.param("mberId"), req.param("telPhone")));
        });
        b.on("/api/user/periodMberRecord/addAndUpdate", req -> {
            req.member();
            return p.mark(req.param("mberId"), LocalDate.parse(req.param("periodTime")), "0".equals(req.param("isOpen")));
        });
        b.on("/api/user/periodRecord/del/recordTime", req -> {
            req.member();
            LocalDate start = LocalDate.parse(req.param("recordTime"));
            return p.periodsOf(req.param("mberId")).removeIf(period -> period[0].equals(start)) ? okCode("删除成功", null) : errCode("该日期不是经期开始日");
        });
        b.on("/api/user/periodRecord/addAndUpdte", req -> {
            req.member();
            return p.record(req);
        });
        b.on("/api/user/periodRecord/record/recordTime", req -> {
            req.member();
            return okCode(p.day(req.param("mberId"), LocalDate.parse(req.param("recordTime"))));
        });
        b.on("/api/user/periodRecord/diarysOrAi/record", req -> {
            req.member();
            JSONObject params = JSONObject.parseObject(req.param("params"));
            return okCode(Backend.page(p.recordsOf(params.getString("mberId"), params.getString("categoryId")), req.param("pageNum"), req.param("pageSize")));
        });
        b.on("/api/user/periodRecord/period/record", req -> {
            req.member();
            JSONObject params = JSONObject.parseObject(req.param("params"));
            return okCode(Backend.page(p.history(params.getString("mberId")), req.param("pageNum"), req.param("pageSize")));
        });
        b.on("/api/user/periodRecord/del/batch", req -> {
            req.member();
            JSONArray ids = req.json.getJSONArray("ids");
            synchronized (p.records) {
                p.records.removeIf(record -> ids.contains(record.getString("id")));
            }
            return okCode("删除成功", null);
        });
        b.on("/api/user/periodRecord/del/all", req -> {
            req.member();
            String mberId = req.param("mberId");
            String category = req.param("categoryId");
            synchronized (p.records) {
                p.records.removeIf(record -> record.getString("mberId").equals(mberId) && record.getString("categoryId").equals(category));
            }
            return okCode("删除成功", null);
        });
    }

    public List<LocalDate[]> periodsOf(String mberId) {
        return periods.computeIfAbsent(mberId, k -> new ArrayList<>());
    }

    private int setting(String mberId, String key) {
        return Integer.parseInt(settings.get(mberId).getString(key));
    }

    /** The days of a period: to its marked end, or for the set period length while it is open. */
    private List<String> days(String mberId, LocalDate[] period) {
        LocalDate end = period[1] != null ? period[1] : period[0].plusDays(setting(mberId, "periodLength") - 1);
        List<String> days = new ArrayList<>();
        for (LocalDate day = period[0]; !day.isAfter(end); day = day.plusDays(1)) {
            days.add(day.toString());
        }
        return days;
    }

    private JSONObject mark(String mberId, LocalDate day, boolean start) {
        if (!settings.containsKey(mberId)) {
            return errCode("请先设置经期长度和周期长度");
        }
        List<LocalDate[]> list = periodsOf(mberId);
        synchronized (list) {
            LocalDate[] latest = null;
            for (LocalDate[] period : list) {
                if (!period[0].isAfter(day) && (latest == null || period[0].isAfter(latest[0]))) {
                    latest = period;
                }
            }
            if (start) {
                for (LocalDate[] period : list) {
                    if (days(mberId, period).contains(day.toString())) {
                        return errCode("该日期已在经期内");
                    }
                }
                list.add(new LocalDate[]{day, null});
                list.sort((a, c) -> a[0].compareTo(c[0]));
                return okCode("已记录经期开始", null);
            }
            if (latest == null || ChronoUnit.DAYS.between(latest[0], day) > 14) {
                return errCode("请先标记经期开始");
            }
            latest[1] = day;
            return okCode("已记录经期结束", null);
        }
    }

    private JSONObject record(Backend.Req req) {
        String mberId = req.param("mberId");
        String category = req.param("categoryId");
        String date = req.param("recordTime").substring(0, 10);
        synchronized (records) {
            if (!"002".equals(category)) {
                records.removeIf(r -> r.getString("mberId").equals(mberId) && r.getString("categoryId").equals(category)
                        && r.getString("recordTime").startsWith(date));
            }
            JSONObject record = new JSONObject();
            record.put("id", store.newId());
            record.put("mberId", mberId);
            record.put("categoryId", category);
            record.put("relation", req.param("relation"));
            record.put("information", req.param("information"));
            record.put("recordTime", date + Store.now().substring(10));
            record.put("picUrl", req.param("picUrl") == null ? "" : req.param("picUrl"));
            records.add(record);
        }
        return okCode("保存成功", null);
    }

    /** The member's records of the category, newest first. */
    List<JSONObject> recordsOf(String mberId, String category) {
        List<JSONObject> rows = new ArrayList<>();
        synchronized (records) {
            for (JSONObject record : records) {
                if (record.getString("mberId").equals(mberId) && record.getString("categoryId").equals(category)) {
                    rows.add(0, record);
                }
            }
        }
        rows.sort((a, c) -> c.getString("recordTime").compareTo(a.getString("recordTime")));
        return rows;
    }

    private JSONObject periodData(String mberId, String telPhone) {
        JSONObject data = new JSONObject();
        if (!settings.containsKey(mberId)) {
            return data;
        }
        List<LocalDate[]> list = new ArrayList<>(periodsOf(mberId));
        JSONArray sections = new JSONArray();
        TreeSet<String> yuejing = new TreeSet<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            List<String> days = days(mberId, list.get(i));
            sections.add(days);
            yuejing.addAll(days);
        }
        TreeSet<String> pailuan = new TreeSet<>();
        TreeSet<String> yiyun = new TreeSet<>();
        if (!list.isEmpty()) {
            LocalDate next = list.get(list.size() - 1)[0];
            for (int k = 0; k < PREDICTED_CYCLES; k++) {
                next = next.plusDays(setting(mberId, "intervalLength"));
                yuejing.addAll(days(mberId, new LocalDate[]{next, null}));
                LocalDate ovulation = next.minusDays(14);
                pailuan.add(ovulation.toString());
                for (LocalDate day = ovulation.minusDays(5); !day.isAfter(ovulation.plusDays(4)); day = day.plusDays(1)) {
                    yiyun.add(day.toString());
                }
            }
        }
        data.put("sectionDays", sections);
        data.put("yuejing", yuejing);
        data.put("pailuan", pailuan);
        data.put("yiyun", yiyun);
        TreeSet<String> bought = new TreeSet<>();
        synchronized (store.orders) {
            Store.Member member = store.byPhone(telPhone);
            for (Store.Order order : store.orders) {
                if (member != null && order.memberId.equals(member.id) && "1".equals(order.shipmentStatus)) {
                    bought.add(order.crtTime.substring(0, 10));
                }
            }
        }
        data.put("recordTime", bought);
        for (String category : new String[]{"002", "003", "004", "005", "006"}) {
            TreeSet<String> dates = new TreeSet<>();
            for (JSONObject record : recordsOf(mberId, category)) {
                dates.add(record.getString("recordTime").substring(0, 10));
            }
            data.put(category, dates);
        }
        data.put("mberPeriodRecordVos", history(mberId));
        return data;
    }

    /** Each period, newest first, with its length and the days to the next period's start. */
    private List<JSONObject> history(String mberId) {
        List<JSONObject> rows = new ArrayList<>();
        if (!settings.containsKey(mberId)) {
            return rows;
        }
        List<LocalDate[]> list = new ArrayList<>(periodsOf(mberId));
        for (int i = list.size() - 1; i >= 0; i--) {
            JSONObject row = new JSONObject();
            row.put("startDate", list.get(i)[0] + " 00:00:00");
            row.put("periodLength", String.valueOf(days(mberId, list.get(i)).size()));
            row.put("intervalLength", i + 1 < list.size()
                    ? String.valueOf(ChronoUnit.DAYS.between(list.get(i)[0], list.get(i + 1)[0]))
                    : settings.get(mberId).getString("intervalLength"));
            rows.add(row);
        }
        return rows;
    }

    private static boolean has(JSONObject data, String key, String date) {
        return data.get(key) instanceof java.util.Collection && ((java.util.Collection<?>) data.get(key)).contains(date);
    }

    /** One day's records and the phase of the cycle that it falls in. */
    private JSONObject day(String mberId, LocalDate day) {
        JSONObject result = new JSONObject();
        List<JSONObject> dayRecords = new ArrayList<>();
        for (String category : new String[]{"002", "003", "004", "005"}) {
            for (JSONObject record : recordsOf(mberId, category)) {
                if (record.getString("recordTime").startsWith(day.toString())) {
                    dayRecords.add(record);
                    break;
                }
            }
        }
        result.put("periodRecords", dayRecords);
        JSONObject data = periodData(mberId, null);
        JSONObject phase = new JSONObject();
        String date = day.toString();
        if (has(data, "yuejing", date)) {
            phase.put("name", "月经期");
            phase.put("description", "经期注意保暖，避免剧烈运动和生冷食物。");
        } else if (has(data, "pailuan", date)) {
            phase.put("name", "排卵日");
            phase.put("description", "排卵日当天受孕几率最高。");
        } else if (has(data, "yiyun", date)) {
            phase.put("name", "易孕期");
            phase.put("description", "易孕期内受孕几率较高，不想怀孕请做好措施。");
        } else {
            phase.put("name", "安全期");
            phase.put("description", "安全期受孕几率较低，但并非绝对安全。");
        }
        phase.put("imgUrl", "");
        result.put("periodSetting", phase);
        return result;
    }
}
