/*
 * Runs the app's main screen: a bottom bar of five tabs over one frame that holds five fragments
 * at once. initFragment adds all five to the frame and shows the fifth. A tab click, or a sticky
 * EventBus message, goes to SelectPage, which hides four fragments, shows the chosen one, and
 * recolours the tab icons and labels to match. Registration happens in onStart and removal in
 * onDestroy, so events only arrive after onCreate has built the fragments.
 */
package com.teldeto.qzyapp.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.bean.EventMessage;
import com.teldeto.qzyapp.ui.Fragment.FragmentFive;
import com.teldeto.qzyapp.ui.Fragment.FragmentFour;
import com.teldeto.qzyapp.ui.Fragment.FragmentOne;
import com.teldeto.qzyapp.ui.Fragment.FragmentThree;
import com.teldeto.qzyapp.ui.Fragment.FragmentTwo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity {
    private LinearLayout line_one;
    private LinearLayout line_two;
    private LinearLayout line_three;
    private LinearLayout line_four;
    private LinearLayout line_five;
    /**
     * Bottom-bar icons. SelectPage gives the selected tab its "_a" image and every other tab its
     * "_b" image.
     */
    private ImageView img_one, img_two, img_three, img_four, img_five;
    /**
     * Bottom-bar labels. The selected tab's label turns red and the rest turn hui7. Page 3 reddens
     * txt_fenglou and page 4 reddens txt_chongzhi.
     */
    private TextView txt_shouye, txt_paihang, txt_chongzhi, txt_wode, txt_fenglou;
    private FrameLayout framelayout;

    /**
     * These five are created once and kept. Switching tabs only toggles visibility, so each
     * fragment keeps its views and state between switches.
     */
    private FragmentOne fragmentOne;
    private FragmentTwo fragmentTwo;
    private FragmentThree fragmentThree;
    private FragmentFour fragmentFour;
    private FragmentFive fragmentFive;
    private FragmentManager fm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setTranslucentDiff(MainActivity.this);
        setContentView(R.layout.mainactivity);
        line_one = findViewById(R.id.line_one);
        line_two = findViewById(R.id.line_two);
        line_three = findViewById(R.id.line_three);
        line_four = findViewById(R.id.line_four);
        line_five = findViewById(R.id.line_five);
        line_one.setOnClickListener(listener);
        line_two.setOnClickListener(listener);
        line_three.setOnClickListener(listener);
        line_four.setOnClickListener(listener);
        line_five.setOnClickListener(listener);
        img_one = findViewById(R.id.img_one);
        img_two = findViewById(R.id.img_two);
        img_three = findViewById(R.id.img_three);
        img_four = findViewById(R.id.img_four);
        img_five = findViewById(R.id.img_five);
        txt_shouye = findViewById(R.id.txt_shouye);
        txt_paihang = findViewById(R.id.txt_paihang);
        txt_chongzhi = findViewById(R.id.txt_chongzhi);
        txt_wode = findViewById(R.id.txt_wode);
        txt_fenglou = findViewById(R.id.txt_fenglou);
        // This must run before onStart registers with EventBus. A sticky event is delivered at
        // registration and calls SelectPage, which needs fm and all five fragments to be set.
        initFragment();
    }

    /**
     * Each fragment is tagged with its class name, so a lookup by tag finds that fragment. After
     * the system recreates the screen, the manager already holds the five and they are reused.
     */
    private void initFragment() {
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        fragmentOne = (FragmentOne) fm.findFragmentByTag(FragmentOne.class.getName());
        fragmentTwo = (FragmentTwo) fm.findFragmentByTag(FragmentTwo.class.getName());
        fragmentThree = (FragmentThree) fm.findFragmentByTag(FragmentThree.class.getName());
        fragmentFour = (FragmentFour) fm.findFragmentByTag(FragmentFour.class.getName());
        fragmentFive = (FragmentFive) fm.findFragmentByTag(FragmentFive.class.getName());
        // A null here means the manager has no fragment with that tag, as on a first launch, so a
        // new instance is made.
        if (fragmentOne == null) {
            fragmentOne = new FragmentOne();
        }
        if (fragmentTwo == null) {
            fragmentTwo = new FragmentTwo();
        }
        if (fragmentThree == null) {
            fragmentThree = new FragmentThree();
        }
        if (fragmentFour == null) {
            fragmentFour = new FragmentFour();
        }
        if (fragmentFive == null) {
            fragmentFive = new FragmentFive();
        }
        // All five are added in one transaction, so fragmentOne's added state stands for all of
        // them. Adding an already-added fragment again would throw IllegalStateException.
        if (!fragmentOne.isAdded()) {
            transaction.add(R.id.framelayout, fragmentOne, fragmentOne.getClass().getName());
            transaction.add(R.id.framelayout, fragmentTwo, fragmentTwo.getClass().getName());
            transaction.add(R.id.framelayout, fragmentThree, fragmentThree.getClass().getName());
            transaction.add(R.id.framelayout, fragmentFour, fragmentFour.getClass().getName());
            transaction.add(R.id.framelayout, fragmentFive, fragmentFive.getClass().getName());
        }
        // The fifth fragment is the one visible at start. The tab icons and colours are not
        // touched here, so they keep their layout values until SelectPage first runs.
        transaction.hide(fragmentOne);
        transaction.hide(fragmentTwo);
        transaction.hide(fragmentThree);
        transaction.hide(fragmentFour);
        transaction.show(fragmentFive);
        transaction.commit();
    }

    /**
     * Matches the clicked view by identity against the five tab containers and maps them in order
     * to pages 1 to 5.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == line_one) {
                SelectPage(1);
            } else if (v == line_two) {
                SelectPage(2);
            } else if (v == line_three) {
                SelectPage(3);
            } else if (v == line_four) {
                SelectPage(4);
            } else if (v == line_five) {
                SelectPage(5);
            }
        }
    };
    /**
     * Holds the last index passed to SelectPage. It starts at 1, though the fragment first shown
     * is the fifth.
     */
    private int now_page = 1;

    /**
     * Switches to page i (1 to 5) in a single transaction. The branch for i sets all five icons,
     * all five label colours and all five fragment visibilities. For example, i = 2 gives
     * dingdan_a, a red txt_paihang, and fragmentTwo as the only fragment shown.
     */
    private void SelectPage(int i) {
        // Any exception thrown here is caught and dropped. A failed commit(), which throws
        // IllegalStateException after the activity has saved its state, leaves whatever icon and
        // colour changes were already made.
        try {
            now_page = i;
            FragmentTransaction transaction = fm.beginTransaction();

            if (i == 1) {
                img_one.setBackgroundResource(R.mipmap.shouye_a);
                img_two.setBackgroundResource(R.mipmap.dingdan_b);
                img_three.setBackgroundResource(R.mipmap.dianyuan_b);
                img_four.setBackgroundResource(R.mipmap.zhanghu_b);
                img_five.setBackgroundResource(R.mipmap.wode_b);
                txt_shouye.setTextColor(this.getResources().getColor(R.color.red));
                txt_paihang.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_fenglou.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_chongzhi.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_wode.setTextColor(this.getResources().getColor(R.color.hui7));
                transaction.hide(fragmentTwo);
                transaction.hide(fragmentThree);
                transaction.hide(fragmentFour);
                transaction.hide(fragmentFive);
                transaction.show(fragmentOne);
            } else if (i == 2) {
                img_one.setBackgroundResource(R.mipmap.shouye_b);
                img_two.setBackgroundResource(R.mipmap.dingdan_a);
                img_three.setBackgroundResource(R.mipmap.dianyuan_b);
                img_four.setBackgroundResource(R.mipmap.zhanghu_b);
                img_five.setBackgroundResource(R.mipmap.wode_b);
                txt_shouye.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_paihang.setTextColor(this.getResources().getColor(R.color.red));
                txt_fenglou.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_chongzhi.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_wode.setTextColor(this.getResources().getColor(R.color.hui7));
                transaction.hide(fragmentOne);
                transaction.hide(fragmentThree);
                transaction.hide(fragmentFour);
                transaction.hide(fragmentFive);
                transaction.show(fragmentTwo);
            } else if (i == 3) {
                img_one.setBackgroundResource(R.mipmap.shouye_b);
                img_two.setBackgroundResource(R.mipmap.dingdan_b);
                img_three.setBackgroundResource(R.mipmap.dianyuan_a);
                img_four.setBackgroundResource(R.mipmap.zhanghu_b);
                img_five.setBackgroundResource(R.mipmap.wode_b);
                txt_shouye.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_paihang.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_fenglou.setTextColor(this.getResources().getColor(R.color.red));
                txt_chongzhi.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_wode.setTextColor(this.getResources().getColor(R.color.hui7));
                transaction.hide(fragmentOne);
                transaction.hide(fragmentTwo);
                transaction.hide(fragmentFour);
                transaction.hide(fragmentFive);
                transaction.show(fragmentThree);
            } else if (i == 4) {
                img_one.setBackgroundResource(R.mipmap.shouye_b);
                img_two.setBackgroundResource(R.mipmap.dingdan_b);
                img_three.setBackgroundResource(R.mipmap.dianyuan_b);
                img_four.setBackgroundResource(R.mipmap.zhanghu_a);
                img_five.setBackgroundResource(R.mipmap.wode_b);
                txt_shouye.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_paihang.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_fenglou.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_chongzhi.setTextColor(this.getResources().getColor(R.color.red));
                txt_wode.setTextColor(this.getResources().getColor(R.color.hui7));
                transaction.hide(fragmentOne);
                transaction.hide(fragmentTwo);
                transaction.hide(fragmentFive);
                transaction.hide(fragmentThree);
                transaction.show(fragmentFour);
            } else if (i == 5) {
                img_one.setBackgroundResource(R.mipmap.shouye_b);
                img_two.setBackgroundResource(R.mipmap.dingdan_b);
                img_three.setBackgroundResource(R.mipmap.dianyuan_b);
                img_four.setBackgroundResource(R.mipmap.zhanghu_b);
                img_five.setBackgroundResource(R.mipmap.wode_a);
                txt_shouye.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_paihang.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_fenglou.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_chongzhi.setTextColor(this.getResources().getColor(R.color.hui7));
                txt_wode.setTextColor(this.getResources().getColor(R.color.red));
                transaction.hide(fragmentOne);
                transaction.hide(fragmentTwo);
                transaction.hide(fragmentThree);
                transaction.hide(fragmentFour);
                transaction.show(fragmentFive);
            }
            // For i outside 1 to 5, no branch runs. Only now_page changes, and an empty
            // transaction is committed.
            transaction.commit();
        } catch (Exception e) {

        }

    }

    /**
     * As a sticky subscriber, this also receives the last posted EventMessage as soon as it
     * registers. It runs on the main thread because it changes views. Type 10000 opens page 4,
     * 10001 opens page 5, and other types are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage event) {
        if (event.getType() == 10000) {
            SelectPage(4);
        } else if (event.getType() == 10001) {
            SelectPage(5);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible. EventBus throws if the same
        // subscriber registers twice, so registration happens only on the first visit.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//判断是否注册
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
