package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.Backend.errCode;
import static stub.backend.Backend.okCode;
import static stub.backend.Backend.okStatus;

/**
 * Family archive endpoints of the backend stand-in. Each account keeps archives of the people whose
 * periods it tracks: its own (relation "0", mbrId = the member's id) and family members ("1"
 * mother, "2" daughter, "3" friend), one of them the default that UserInfo's periodMerId names.
 * An imported archive keeps its mbrId, so both accounts track the same records.
 */
class Family {
    private Family() {
    }

    static void register(Backend b) {
        final Store store = b.store;
        b.onPrefix("/api/user/mbrVipFamilyArchives/getFamilyArchives/", req -> {
            req.member();
            return okCode(store.archivesOf(req.tail));
        });
        b.on("/api/user/mbrVipFamilyArchives/add", req -> {
            Store.Member member = req.member();
            String error = check(req);
            if (error != null) {
                return errCode(error);
            }
            JSONObject archive = store.addArchive(member, store.newId(), req.param("name"), req.param("relation"));
            archive.put("idCard", req.param("idCard") == null ? "" : req.param("idCard"));
            if ("1".equals(req.param("isDefault"))) {
                makeDefault(store, member, archive.getString("mbrId"));
            }
            return okCode("添加成功", null);
        });
        b.on("/api/user/mbrVipFamilyArchives/update", req -> {
            Store.Member member = req.member();
            JSONObject archive = own(store, member, req.param("id"));
            String error = archive == null ? "成员不存在" : check(req);
            if (error != null) {
                return errCode(error);
            }
            archive.put("name", req.param("name"));
            archive.put("idCard", req.param("idCard") == null ? "" : req.param("idCard"));
            if (!"0".equals(archive.getString("relation"))) {
                archive.put("relation", req.param("relation"));
            }
            if ("1".equals(req.param("isDefault"))) {
                makeDefault(store, member, archive.getString("mbrId"));
            }
            return okCode("修改成功", null);
        });
        b.onPrefix("/api/user/mbrVipFamilyArchives/updateIsDefault/", req -> {
            Store.Member member = req.member();
            return makeDefault(store, member, req.tail) ? okStatus(null) : errCode("成员不存在");
        });
        b.onPrefix("/api/user/mbrVipFamilyArchives/del/", req -> {
            Store.Member member = req.member();
            JSONObject archive = own(store, member, req.tail);
            if (archive == null || "0".equals(archive.getString("relation"))) {
                return errCode("不能删除该成员");
            }
            synchronized (store.archives) {
                store.archives.remove(archive);
            }
            if ("1".equals(archive.getString("isDefault"))) {
                makeDefault(store, member, member.id);
            }
            return okCode("删除成功", null);
        });
        b.on("/api/user/mbrVipFamilyArchives/lead", req -> {
            Store.Member member = req.member();
            JSONArray ids = req.json.getJSONArray("ids");
            List<String> have = new ArrayList<>();
            for (JSONObject archive : store.archivesOf(member.telPhone)) {
                have.add(archive.getString("mbrId"));
            }
            int imported = 0;
            for (JSONObject archive : new ArrayList<>(store.archives)) {
                if (ids.contains(archive.getString("id")) && !have.contains(archive.getString("mbrId"))) {
                    JSONObject copy = store.addArchive(member, archive.getString("mbrId"), archive.getString("name"),
                            "0".equals(archive.getString("relation")) ? "3" : archive.getString("relation"));
                    copy.put("idCard", archive.getString("idCard"));
                    have.add(copy.getString("mbrId"));
                    imported++;
                }
            }
            return okCode("成功导入" + imported + "位成员", null);
        });
    }

    private static String check(Backend.Req req) {
        if (req.param("name") == null || req.param("name").trim().isEmpty()) {
            return "请输入姓名";
        }
        return String.valueOf(req.param("relation")).matches("[0-3]") ? null : "请选择与本人关系";
    }

    private static JSONObject own(Store store, Store.Member member, String id) {
        for (JSONObject archive : store.archivesOf(member.telPhone)) {
            if (archive.getString("id").equals(id)) {
                return archive;
            }
        }
        return null;
    }

    /** Makes the archive tracking mbrId the member's default, whose periods are shown first. */
    private static boolean makeDefault(Store store, Store.Member member, String mbrId) {
        boolean found = false;
        for (JSONObject archive : store.archivesOf(member.telPhone)) {
            boolean match = archive.getString("mbrId").equals(mbrId);
            archive.put("isDefault", match ? "1" : "0");
            found |= match;
        }
        if (found) {
            member.periodMerId = mbrId;
        }
        return found;
    }
}
