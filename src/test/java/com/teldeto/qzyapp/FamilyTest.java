/*
 * Exercises the family-member screens against the backend's archive records. The tests add a
 * relative and track her periods, set a default member, edit and delete from the list opened from
 * MainActivity, and import another account's members after signing in with its credentials. Lists
 * are read through their RecyclerView adapters, and rows are found by adapter position after a
 * forced layout. Results are checked in the app (MyApp.userBean, MyApp.Jqrelation and screen text)
 * and in the store's archivesOf lists.
 */
package com.teldeto.qzyapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.contrarywind.view.WheelView;
import com.teldeto.qzyapp.ui.MainActivity;
import com.teldeto.qzyapp.ui.period.AddFamilyActivity;
import com.teldeto.qzyapp.ui.period.BjFamilyActivity;
import com.teldeto.qzyapp.ui.period.FamilyListActivity;
import com.teldeto.qzyapp.ui.period.FamilyListActivityThree;
import com.teldeto.qzyapp.ui.period.FamilyListActivityWo;
import com.teldeto.qzyapp.ui.period.PeriodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FamilyTest extends AppTest {

    /**
     * visibleText measures and lays out the whole screen, which makes the RecyclerView bind its
     * rows; without it the view holder lookup finds nothing. The returned text is discarded.
     */
    private static View row(android.app.Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        visibleText(activity);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int rows(android.app.Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /**
     * The first archive of that phone with that name, or null. The null case is what deletion is
     * checked against.
     */
    private static JSONObject archive(Store.Member member, String name) {
        return backend.store.archivesOf(member.telPhone).stream().filter(a -> name.equals(a.getString("name"))).findFirst().orElse(null);
    }

    @Test
    public void addMotherThenTrackHerPeriods() {
        Store.Member member = PeriodTest.memberWithSettings();
        PeriodActivity period = PeriodTest.periodScreen(member);
        click(period, R.id.txt_name);
        FamilyListActivity family = next(period, FamilyListActivity.class);
        click(family, R.id.txt_ok);
        AddFamilyActivity add = next(family, AddFamilyActivity.class);
        type(add, R.id.edit_name, "王芳");
        click(add, R.id.txt_add);
        // Adding with a name but no relation is refused first; the relation is then picked in the
        // wheel dialog.
        waitForToast("请选择与本人关系");
        click(add, R.id.txt_guanxi);
        ((WheelView) latestDialog().findViewById(R.id.wheelview)).setCurrentItem(0);
        latestDialog().findViewById(R.id.txt_ok).performClick();
        assertEquals("母亲", text(add, R.id.txt_guanxi));
        click(add, R.id.txt_add);
        waitUntil(add::isFinishing);
        JSONObject mother = archive(member, "王芳");
        assertEquals("1", mother.getString("relation"));
        // comeBack pauses and resumes the list so that it reloads; the new archive then appears at
        // position 1.
        comeBack(family);
        waitUntil(() -> rows(family) == 2);
        row(family, 1, R.id.rela_bg).performClick();
        // Choosing a row finishes the list at once and makes that archive's mbrId the member
        // tracked for periods.
        assertTrue(family.isFinishing());
        assertEquals(mother.getString("mbrId"), MyApp.userBean.getPeriodMerId());
        comeBack(period);
        assertEquals("母亲", text(period, R.id.txt_name));
    }

    @Test
    public void addWithoutNameIsRefused() {
        logIn(member());
        AddFamilyActivity add = Robolectric.setupActivity(AddFamilyActivity.class);
        click(add, R.id.txt_add);
        waitForToast("请输入姓名");
    }

    private FamilyListActivityWo archives(Store.Member member) {
        logIn(member);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rela_jiating).performClick();
        return next(main, FamilyListActivityWo.class);
    }

    @Test
    public void setDefaultEditAndDeleteMembers() {
        Store.Member member = member();
        // addArchive takes an mbrId, a name and a relation code. The "8" and "7" prefixes keep the
        // ids unique per member, and together with the row already present they give three rows.
        backend.store.addArchive(member, "8" + member.id, "小红", "2");
        backend.store.addArchive(member, "7" + member.id, "阿玲", "3");
        FamilyListActivityWo family = archives(member);
        waitUntil(() -> rows(family) == 3);
        row(family, 1, R.id.line_moren).performClick();
        // Setting the default must reach the backend, the signed-in user and MyApp.Jqrelation,
        // which takes the archive's relation "2".
        waitUntil(() -> ("8" + member.id).equals(member.periodMerId));
        assertEquals("8" + member.id, MyApp.userBean.getPeriodMerId());
        assertEquals("2", MyApp.Jqrelation);
        // Compares the drawable resource id, read through PeriodTest.background, so the row must
        // switch to the moren_a image.
        waitUntil(() -> background(row(family, 1, R.id.img_moren)) == R.mipmap.moren_a);
        row(family, 2, R.id.line_bianji).performClick();
        BjFamilyActivity edit = next(family, BjFamilyActivity.class);
        assertEquals("阿玲", text(edit, R.id.edit_name));
        type(edit, R.id.edit_name, "阿玲玲");
        click(edit, R.id.txt_add);
        waitUntil(edit::isFinishing);
        // Editing changes only the name; the relation "3" must survive.
        assertEquals("3", archive(member, "阿玲玲").getString("relation"));
        comeBack(family);
        waitUntil(() -> visibleText(family).contains("阿玲玲"));
        row(family, 2, R.id.line_del).performClick();
        // Both conditions are needed: the row count reflects the app's list, and archive()
        // returning null reflects the backend.
        waitUntil(() -> rows(family) == 2 && archive(member, "阿玲玲") == null);
        // The row at position 0 offers no delete action.
        assertEquals(View.GONE, row(family, 0, R.id.line_del).getVisibility());
    }

    private static int background(View view) {
        return PeriodTest.background(view);
    }

    @Test
    public void importAnotherAccountsMembers() {
        Store.Member other = member();
        backend.store.addArchive(other, "6" + other.id, "外婆", "1");
        Store.Member member = member();
        FamilyListActivityWo family = archives(member);
        // The import dialog refuses an empty phone, then a wrong password, and only with the right
        // password opens FamilyListActivityThree with the other account's members.
        click(family, R.id.img_daoru);
        android.app.Dialog daoru = latestDialog();
        daoru.findViewById(R.id.txt_login).performClick();
        waitForToast("请输入手机号");
        type(daoru, R.id.edit_phone, other.telPhone);
        type(daoru, R.id.edit_pwd, "wrong");
        daoru.findViewById(R.id.txt_login).performClick();
        waitForToast("密码错误");
        type(daoru, R.id.edit_pwd, other.password);
        daoru.findViewById(R.id.txt_login).performClick();
        FamilyListActivityThree pick = next(family, FamilyListActivityThree.class);
        waitUntil(() -> rows(pick) == 2);
        row(pick, 1, R.id.rela_bg).performClick();
        click(pick, R.id.txt_ok);
        waitUntil(pick::isFinishing);
        List<JSONObject> mine = backend.store.archivesOf(member.telPhone);
        // Two archives: the one the member already had plus the imported one, which keeps the
        // other account's mbrId.
        assertEquals(2, mine.size());
        assertEquals("6" + other.id, archive(member, "外婆").getString("mbrId"));
    }
}
