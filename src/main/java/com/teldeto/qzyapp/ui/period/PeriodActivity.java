/*
 * Shows a month calendar of period-tracking data for the member held in MyApp.userBean, and lets
 * the user mark a period's start or end and save mood, flow, pain and intimacy records for today
 * or an earlier day. A Handler keyed by message codes drives the screen: codes 1 to 3 rebuild the
 * grid list arrayList for the month in data_now, code 4 fetches the member's period data, code 5
 * turns it into per-cell flags, and code 7 syncs the controls with the selected cell and loads
 * that day's records. Codes 6, 8, 10, 11 and 12 and the popup's OK button send edits, and code 9
 * loads intimacy history for the popup. Each edit that succeeds sends code 4 again, so the chain
 * 4, 5, 7 refreshes the whole screen after every change. Shared state such as p_select,
 * str_periodTime and the per-category date lists lives in fields that several codes read and
 * write.
 */
package com.teldeto.qzyapp.ui.period;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.contrarywind.view.WheelView;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.AiAiAdapter;
import com.teldeto.qzyapp.adapter.ListWheelAdapter;
import com.teldeto.qzyapp.adapter.PerHisAdapter;
import com.teldeto.qzyapp.adapter.RqAdapter;
import com.teldeto.qzyapp.base.BaseActivity;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.AiAiBean;
import com.teldeto.qzyapp.bean.EventMessage;
import com.teldeto.qzyapp.bean.HisPerBean;
import com.teldeto.qzyapp.bean.RqBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Methods called here without a receiver and not declared in this class, such as
 * ShowPregressDialog and DismissPregressDialog, are inherited through BaseActivity.
 */
public class PeriodActivity extends BaseActivity {


    private RelativeLayout rela_aiai,rela_jia,rela_back,rela_jian,rela_mc;
    private TextView txt_time_yue,txt_back_now;
    private RecyclerView recycler_view,recycler_view2;
    private RqAdapter rqAdapter;
    private PerHisAdapter perHisAdapter;
    /**
     * Cells of the 7-column calendar grid: blank RqBean("") padding cells for the weekdays before
     * the 1st, then one cell per day holding its yyyy-MM-dd string. p_select and the adapter
     * positions are indexes into this list, so codes 1 to 3 clear and rebuild it whole, while code
     * 5 only changes the flags on its cells.
     */
    private ArrayList<RqBean> arrayList = new ArrayList<>();
    /**
     * Pressed state of the yes/no pair painted by SetStart. Code 7 sets it to false each time it
     * runs, and the line_sw handler flips it on every tap and uses it, together with the label
     * text, to choose the isOpen value that code 6 sends.
     */
    private  boolean isstart=false;
    /**
     * Index in arrayList of the selected cell. The start value 8 is a real day in every month: at
     * most 6 blank cells come first, so index 8 is day 3 at the latest and day 9 at the earliest.
     * Most click handlers read arrayList.get(p_select), so it must stay inside the current grid.
     */
    private int p_select = 8;
    /**
     * History records from mberPeriodRecordVos in the period data, parsed by code 5 and shown
     * through perHisAdapter; the list is refilled only when the response code is "0".
     */
    private ArrayList<HisPerBean> List_his=new ArrayList<>();
    /**
     * Intimacy history entries for the popup, refilled by code 9 from the resultData array of its
     * response.
     */
    private ArrayList<AiAiBean> aiAiBeans=new ArrayList<>();
    /**
     * Last chosen level for mood, flow and pain, each "1" to "5" once set. Codes 8, 10 and 11 send
     * them as the information field, and the record load in code 7 may overwrite them with the
     * stored values for the selected day.
     */
    private String str_biaoqing="",str_liuliang="",str_tongjing="";
    private RelativeLayout rela_geren_set;
    private LinearLayout line_peropd_bg;
    private float mPosX, mPosY, mCurPosX, mCurPosY;
    private ImageView img_qiehuan;
    private TextView txt_jq_start,txt_name;
    private LinearLayout line_sw,line_gengduo_his;
    private RelativeLayout rela_riji;
    private TextView txt_shi,txt_fou;
    private RelativeLayout rela_liuliang,rela_tongjing;
    private View view_bar;
    private ImageView img_biaoqing_a,img_biaoqing_b,img_biaoqing_c,img_biaoqing_d,img_biaoqing_e;//表情
    private ImageView img_liuliang_5,img_liuliang_4,img_liuliang_3,img_liuliang_2,img_liuliang_1;
    private ImageView img_tongjing_5,img_tongjing_4,img_tongjing_3,img_tongjing_2,img_tongjing_1;
    private ScrollView scrollView_a;
    private TextView txt_aiai_show;
    private TextView txt_jq_name2,txt_jq_des;
    private ImageView img_xueye;
    /**
     * Finds every view, wires most of them to the shared listener, sets up the history list and
     * the 7-column calendar, then queues code 1 to build the current month. No data is fetched
     * here; onResume queues code 4 right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.periodactivity);
        view_bar=findViewById(R.id.view_bar);
        // The view_bar spacer is resized to the status bar height so the content below starts
        // under the bar; the cast requires view_bar to sit in a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) view_bar.getLayoutParams();
        params.height= BarUtils.getStatusBarHeight(this);
        view_bar.setLayoutParams(params);

        txt_jq_name2=findViewById(R.id.txt_jq_name2);
        txt_jq_des=findViewById(R.id.txt_jq_des);
        img_xueye=findViewById(R.id.img_xueye);

        txt_shi=findViewById(R.id.txt_shi);
        txt_fou=findViewById(R.id.txt_fou);
        rela_liuliang=findViewById(R.id.rela_liuliang);
        rela_tongjing=findViewById(R.id.rela_tongjing);
        recycler_view2=findViewById(R.id.recycler_view2) ;
        // History list under the calendar; its adapter is created empty and filled by code 5
        // through UpData.
        recycler_view2.setLayoutManager(new LinearLayoutManager(this));
        perHisAdapter=new PerHisAdapter(this );
        recycler_view2.setAdapter(perHisAdapter);
        txt_aiai_show=findViewById(R.id.txt_aiai_show);
        scrollView_a=findViewById(R.id.scrollView_a);
        img_biaoqing_a=findViewById(R.id.img_biaoqing_a);
        img_biaoqing_b=findViewById(R.id.img_biaoqing_b);
        img_biaoqing_c=findViewById(R.id.img_biaoqing_c);
        img_biaoqing_d=findViewById(R.id.img_biaoqing_d);
        img_biaoqing_e=findViewById(R.id.img_biaoqing_e);

        // All five mood faces share the one listener, which tells views apart by comparing the
        // clicked view with these fields, so each field must hold the same view instance
        // registered here.
        img_biaoqing_a.setOnClickListener(listener);
        img_biaoqing_b.setOnClickListener(listener);
        img_biaoqing_c.setOnClickListener(listener);
        img_biaoqing_d.setOnClickListener(listener);
        img_biaoqing_e.setOnClickListener(listener);

        img_liuliang_5=findViewById(R.id.img_liuliang_5);
        img_liuliang_4=findViewById(R.id.img_liuliang_4);
        img_liuliang_3=findViewById(R.id.img_liuliang_3);
        img_liuliang_2=findViewById(R.id.img_liuliang_2);
        img_liuliang_1=findViewById(R.id.img_liuliang_1);

        // Flow icons go from img_liuliang_5 down to img_liuliang_1; the listener lights them as a
        // bar that starts at img_liuliang_5.
        img_liuliang_5.setOnClickListener(listener);
        img_liuliang_4.setOnClickListener(listener);
        img_liuliang_3.setOnClickListener(listener);
        img_liuliang_2.setOnClickListener(listener);
        img_liuliang_1.setOnClickListener(listener);

        img_tongjing_5=findViewById(R.id.img_tongjing_5);
        img_tongjing_4=findViewById(R.id.img_tongjing_4);
        img_tongjing_3=findViewById(R.id.img_tongjing_3);
        img_tongjing_2=findViewById(R.id.img_tongjing_2);
        img_tongjing_1=findViewById(R.id.img_tongjing_1);

        // Pain icons use the same bar layout as flow, from img_tongjing_5 down to img_tongjing_1.
        img_tongjing_5.setOnClickListener(listener);
        img_tongjing_4.setOnClickListener(listener);
        img_tongjing_3.setOnClickListener(listener);
        img_tongjing_2.setOnClickListener(listener);
        img_tongjing_1.setOnClickListener(listener);



        line_gengduo_his=findViewById(R.id.line_gengduo_his);
        line_gengduo_his.setOnClickListener(listener);
        rela_riji=findViewById(R.id.rela_riji);
        rela_riji.setOnClickListener(listener);
        rela_geren_set=findViewById(R.id.rela_geren_set);
        rela_geren_set.setOnClickListener(listener);

        line_peropd_bg=findViewById(R.id.line_peropd_bg);




        txt_back_now=findViewById(R.id.txt_back_now);
        txt_back_now.setOnClickListener(listener);
        recycler_view=findViewById(R.id.recycler_view);
        // Seven columns, one per weekday; with the blank padding cells added by code 1 each day
        // lands under its weekday, Sunday in the first column.
        recycler_view.setLayoutManager(new GridLayoutManager(this,7));
        // Click on a calendar cell. Only days up to today can be chosen; on success the cell
        // becomes the only selected one and code 7 reloads the controls and records for it.
        rqAdapter=new RqAdapter(this, new OnClickItem() {
            @Override
            public void onClick(int position, String content) {
                // The cell's date string parses to midnight of that day, so today's cell is before
                // the current instant and passes, while tomorrow's cell does not.
                if (TimeUtils.string2Date(arrayList.get(position).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                p_select=position;
                str_periodTime= arrayList.get(position).getStr_time();
                // Every cell's select flag is cleared first so only one cell is highlighted after
                // UpData.
                for (int i=0;i<arrayList.size();i++){
                    arrayList.get(i).setSelect(false);
                }
                arrayList.get(position).setSelect(true);
                rqAdapter.UpData(arrayList);
                // Code 7 reads both p_select and str_periodTime, so both are set before the
                // message is queued.
                handler.sendEmptyMessage(7);
            }else{
                    ToastUtils.showLong("只能选择今日及以前的日期");
                }
            }
        });
        recycler_view.setAdapter(rqAdapter);

        txt_name=findViewById(R.id.txt_name);
        txt_name.setOnClickListener(listener);

        img_qiehuan=findViewById(R.id.img_qiehuan);
        img_qiehuan.setOnClickListener(listener);

        txt_jq_start=findViewById(R.id.txt_jq_start);

        rela_aiai=findViewById(R.id.rela_aiai);
        rela_aiai.setOnClickListener(listener);
        rela_back=findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        txt_time_yue=findViewById(R.id.txt_time_yue);
        txt_time_yue.setOnClickListener(listener);

        rela_jia=findViewById(R.id.rela_jia);
        rela_jia.setOnClickListener(listener);
        rela_jian=findViewById(R.id.rela_jian);
        rela_jian.setOnClickListener(listener);
        rela_mc=findViewById(R.id.rela_mc);
        rela_mc.setOnClickListener(listener);




        line_sw=findViewById(R.id.line_sw);
        line_sw.setOnClickListener(listener);

        // Builds the grid for the current month. onResume queues code 4 after this, and the
        // handler runs messages in the order they were queued, so the period data arrives into a
        // grid that already exists.
        handler.sendEmptyMessage(1);


    }


    /**
     * Paints the yes/no pair: true makes txt_shi red and txt_fou grey, false the reverse. It only
     * changes backgrounds; the state itself lives in isstart, which every caller sets first.
     */
    private void SetStart(boolean isStart){
        if (isStart){
            txt_shi.setBackgroundResource(R.color.red);
            txt_fou.setBackgroundResource(R.color.qianhuise);
        }else {
            txt_shi.setBackgroundResource(R.color.qianhuise);
            txt_fou.setBackgroundResource(R.color.red);
        }

    }

    /**
     * One listener for every clickable view, dispatched by identity comparison with the fields.
     * The record controls first check that the selected day is not after today, using the same
     * midnight rule as the grid click, and show a toast instead when it is.
     */
    View.OnClickListener listener=new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if (view==txt_back_now){
                // Jumps back to today: code 1 rebuilds the grid and selects today's cell, and code
                // 4 is queued with a delay of 1000 ms to fetch the data for it.
                data_now=new Date();
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessageDelayed(4,1000);

            }else if (view==rela_back){
                finish();
            }else if (view==rela_jia){
                // Code 2 moves data_now one month forward and selects index 8 of the new grid;
                // code 3 below does the same one month back.
                handler.sendEmptyMessage(2);


            }else if (view==rela_jian){
                handler.sendEmptyMessage(3);

            }else if (view==rela_mc){
                // Screens opened from here come back through onResume, which queues code 4 and so
                // reloads the data.
                startActivity(new Intent(PeriodActivity.this,McActivity.class));
            }else if (view==rela_geren_set){
                startActivity(new Intent(PeriodActivity.this,PeriodSetActivity.class));
            }else if (view==txt_name){

                // The name label and the switch icon open the same member list; onResume reads
                // MyApp.Jqrelation again when this screen returns.
                startActivity(new Intent(PeriodActivity.this,FamilyListActivity.class));
            }else if (view==img_qiehuan) {
                startActivity(new Intent(PeriodActivity.this,FamilyListActivity.class));
            }else if (view==txt_time_yue){
                startActivity(new Intent(PeriodActivity.this,RiliActivity.class));
            }else if (view==rela_aiai){
                // Code 9 loads the latest intimacy records and then opens the popup used to add
                // one for the selected day.
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                handler.sendEmptyMessage(9);
            }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_biaoqing_a){
                // Exactly one face shows its _a image and the other four their _b image, and
                // str_biaoqing takes the face's position, a as "1" through e as "5"; code 8 then
                // saves it for str_periodTime.
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_biaoqing_a.setBackgroundResource(R.mipmap.biaoqing_a_a);
                    img_biaoqing_b.setBackgroundResource(R.mipmap.biaoqing_b_b);
                    img_biaoqing_c.setBackgroundResource(R.mipmap.biaoqing_c_b);
                    img_biaoqing_d.setBackgroundResource(R.mipmap.biaoqing_d_b);
                    img_biaoqing_e.setBackgroundResource(R.mipmap.biaoqing_e_b);
                    str_biaoqing="1";
                    handler.sendEmptyMessage(8);
                }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_biaoqing_b){
                // Same pattern as face a, with face b highlighted and "2" stored.
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_biaoqing_a.setBackgroundResource(R.mipmap.biaoqing_a_b);
                    img_biaoqing_b.setBackgroundResource(R.mipmap.biaoqing_b_a);
                    img_biaoqing_c.setBackgroundResource(R.mipmap.biaoqing_c_b);
                    img_biaoqing_d.setBackgroundResource(R.mipmap.biaoqing_d_b);
                    img_biaoqing_e.setBackgroundResource(R.mipmap.biaoqing_e_b);
                    str_biaoqing="2";
                    handler.sendEmptyMessage(8);
                }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_biaoqing_c){
                // Face c highlighted, "3" stored, saved by code 8.
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_biaoqing_a.setBackgroundResource(R.mipmap.biaoqing_a_b);
                    img_biaoqing_b.setBackgroundResource(R.mipmap.biaoqing_b_b);
                    img_biaoqing_c.setBackgroundResource(R.mipmap.biaoqing_c_a);
                    img_biaoqing_d.setBackgroundResource(R.mipmap.biaoqing_d_b);
                    img_biaoqing_e.setBackgroundResource(R.mipmap.biaoqing_e_b);
                    str_biaoqing="3";
                    handler.sendEmptyMessage(8);
                }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_biaoqing_d){
                // Face d highlighted, "4" stored, saved by code 8.
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_biaoqing_a.setBackgroundResource(R.mipmap.biaoqing_a_b);
                    img_biaoqing_b.setBackgroundResource(R.mipmap.biaoqing_b_b);
                    img_biaoqing_c.setBackgroundResource(R.mipmap.biaoqing_c_b);
                    img_biaoqing_d.setBackgroundResource(R.mipmap.biaoqing_d_a);
                    img_biaoqing_e.setBackgroundResource(R.mipmap.biaoqing_e_b);
                    str_biaoqing="4";
                    handler.sendEmptyMessage(8);
                }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_biaoqing_e){
                // Face e highlighted, "5" stored, saved by code 8.
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_biaoqing_a.setBackgroundResource(R.mipmap.biaoqing_a_b);
                    img_biaoqing_b.setBackgroundResource(R.mipmap.biaoqing_b_b);
                    img_biaoqing_c.setBackgroundResource(R.mipmap.biaoqing_c_b);
                    img_biaoqing_d.setBackgroundResource(R.mipmap.biaoqing_d_b);
                    img_biaoqing_e.setBackgroundResource(R.mipmap.biaoqing_e_a);
                    str_biaoqing="5";
                    handler.sendEmptyMessage(8);
                }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_liuliang_5){
                // Flow icons fill from img_liuliang_5 down to the tapped one, and the stored level
                // is the number of lit icons: tapping img_liuliang_3 lights 5, 4 and 3 and stores
                // "3", while tapping img_liuliang_1 lights all five and stores "5". Code 10 saves
                // the level.
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_liuliang_5.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_4.setBackgroundResource(R.mipmap.liuliang_b);
                    img_liuliang_3.setBackgroundResource(R.mipmap.liuliang_b);
                    img_liuliang_2.setBackgroundResource(R.mipmap.liuliang_b);
                    img_liuliang_1.setBackgroundResource(R.mipmap.liuliang_b);
                    str_liuliang="1";
                    handler.sendEmptyMessage(10);
                }else{
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_liuliang_4){
                // Tapping img_liuliang_4 lights two icons, so the level is "2".
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_liuliang_5.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_4.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_3.setBackgroundResource(R.mipmap.liuliang_b);
                    img_liuliang_2.setBackgroundResource(R.mipmap.liuliang_b);
                    img_liuliang_1.setBackgroundResource(R.mipmap.liuliang_b);
                    str_liuliang="2";
                    handler.sendEmptyMessage(10);
                }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_liuliang_3){
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_liuliang_5.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_4.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_3.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_2.setBackgroundResource(R.mipmap.liuliang_b);
                    img_liuliang_1.setBackgroundResource(R.mipmap.liuliang_b);
                    str_liuliang="3";
                    handler.sendEmptyMessage(10);
                }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_liuliang_2){
                // Tapping img_liuliang_2 lights four icons, so the level is "4".
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_liuliang_5.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_4.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_3.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_2.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_1.setBackgroundResource(R.mipmap.liuliang_b);
                    str_liuliang="4";
                    handler.sendEmptyMessage(10);
                }else{
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_liuliang_1){
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_liuliang_5.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_4.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_3.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_2.setBackgroundResource(R.mipmap.liuliang_a);
                    img_liuliang_1.setBackgroundResource(R.mipmap.liuliang_a);
                    str_liuliang="5";
                    handler.sendEmptyMessage(10);
                }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_tongjing_5){
                // Pain uses the same bar rule as flow: the tapped icon and every icon toward
                // img_tongjing_5 are lit, the lit count becomes str_tongjing, and code 11 saves
                // it. Here only img_tongjing_5 is lit, giving "1".
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_tongjing_5.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_4.setBackgroundResource(R.mipmap.tongjing_b);
                    img_tongjing_3.setBackgroundResource(R.mipmap.tongjing_b);
                    img_tongjing_2.setBackgroundResource(R.mipmap.tongjing_b);
                    img_tongjing_1.setBackgroundResource(R.mipmap.tongjing_b);
                    str_tongjing="1";
                    handler.sendEmptyMessage(11);
                }else{
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_tongjing_4){
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_tongjing_5.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_4.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_3.setBackgroundResource(R.mipmap.tongjing_b);
                    img_tongjing_2.setBackgroundResource(R.mipmap.tongjing_b);
                    img_tongjing_1.setBackgroundResource(R.mipmap.tongjing_b);
                    str_tongjing="2";
                    handler.sendEmptyMessage(11);
                }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_tongjing_3){
                // Tapping img_tongjing_3 lights 5, 4 and 3 and stores "3".
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_tongjing_5.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_4.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_3.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_2.setBackgroundResource(R.mipmap.tongjing_b);
                    img_tongjing_1.setBackgroundResource(R.mipmap.tongjing_b);
                    str_tongjing="3";
                    handler.sendEmptyMessage(11);
                }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_tongjing_2){
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_tongjing_5.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_4.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_3.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_2.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_1.setBackgroundResource(R.mipmap.tongjing_b);
                    str_tongjing="4";
                    handler.sendEmptyMessage(11);
                }else{
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==img_tongjing_1){
                // Tapping img_tongjing_1 lights all five icons and stores "5".
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                    img_tongjing_5.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_4.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_3.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_2.setBackgroundResource(R.mipmap.tongjing_a);
                    img_tongjing_1.setBackgroundResource(R.mipmap.tongjing_a);
                    str_tongjing="5";
                    handler.sendEmptyMessage(11);
                }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==rela_riji){
                // The diary list opens only when the selected day is not after today; the intent
                // carries no extras.
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                startActivity(new Intent(PeriodActivity.this,RijiListActivity.class));
                }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==line_sw){
                if (TimeUtils.string2Date(arrayList.get(p_select).getStr_time(),DEFAULT_FORMAT2).before(new Date())){
                // 选中经期第一天则删除该经期记录，否则按当前状态切换经期开关
                 if (arrayList.get(p_select).getStr_start_end().equals("0")){
            // Code 12 deletes the record keyed by this cell's date. The buttons are reset on the
            // spot, and the grid changes only once the server answers with code "0" and code 4
            // reloads.
            handler.sendEmptyMessage(12);
            isstart=false;
            SetStart(isstart);
        }else {
                     // The isOpen value depends on the label written by code 7 and on isstart.
                     // Code 7 leaves isstart false, so the first tap on a day sends "0" when the
                     // label reads 大姨妈来了 and "1" for the other label; a second tap before code 7
                     // runs again sends the opposite value, because isstart has flipped.
                     if (txt_jq_start.getText().toString().equals("大姨妈来了"))
                 {
                     if(isstart) {
                         str_isOpen ="1";
                         handler.sendEmptyMessage(6);
                         isstart = false;
                         SetStart(isstart);
                     }else {
                         str_isOpen ="0";
                         handler.sendEmptyMessage(6);
                         isstart = true;
                         SetStart(isstart);
                     }

                 }else {
                     if(isstart) {
                         str_isOpen ="0";
                         handler.sendEmptyMessage(6);
                         isstart = false;
                         SetStart(isstart);
                     }else {
                         str_isOpen ="1";
                         handler.sendEmptyMessage(6);
                         isstart = true;
                         SetStart(isstart);
                     }

                 }
        }
        }else {
                    ToastUtils.showLong("不能设置今天之后的记录");
                }
            }else if (view==line_gengduo_his){
                startActivity(new Intent(PeriodActivity.this,PerHistActivity.class));
            }
        }
    };
    /**
     * Wheel contents for the intimacy popup: hour labels and protection options, cleared and
     * rebuilt each time ShowAiAiPop runs.
     */
    private ArrayList<String> arrayList1 = new ArrayList<>();
    private ArrayList<String> arrayList2 = new ArrayList<>();
    /**
     * A date inside the month the grid shows. The month helpers below read only its year and
     * month; code 1 also selects its day, and codes 2 and 3 move it by one month.
     */
    private  Date data_now=new Date();

    /**
     * Kept as yyyy-MM-dd text. It is the recordTime or periodTime sent by every edit and by the
     * record load in code 7, and it is set by code 1 from data_now, by codes 2 and 3 from the cell
     * at index 8, and by a grid click.
     */
    private  String str_periodTime = "";//当前选择的经期时间
    private ArrayList<String> pailuans=new ArrayList<>();//排卵期
    private ArrayList<String> yiyuns=new ArrayList<>();//易孕期
    private ArrayList<String> yuejings=new ArrayList<>();//预测月经期
    private ArrayList<String> jingqi1=new ArrayList<>();//第一经期
    private ArrayList<String> jingqi2=new ArrayList<>();//第二经期
    /**
     * Dates, as yyyy-MM-dd strings, that the period data lists under each record key; code 5
     * refills these lists and turns them into per-cell flags. goumai_list comes from recordTime,
     * xinqing_list from 005, aiai_list from 002, biji_list from 006, tongjing_list from 004 and
     * liuliang_list from 003.
     */
    private ArrayList<String> goumai_list = new ArrayList<>();
    private ArrayList<String> xinqing_list = new ArrayList<>();
    private ArrayList<String> aiai_list = new ArrayList<>();
    private ArrayList<String> biji_list = new ArrayList<>();
    private ArrayList<String> tongjing_list = new ArrayList<>();
    private ArrayList<String> liuliang_list = new ArrayList<>();

    /**
     * Raw body of the last period-data response. The code 4 callback writes it and code 5 parses
     * it on the handler's thread; this field is how the text passes between the two.
     */
    private String str_res_his="";
    /**
     * Created with no Looper argument while the activity is being constructed, so it is bound to
     * the main thread's Looper and every case below runs on the main thread. Network callbacks
     * reach the UI by sending messages here or through runOnUiThread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1: {
                    // 刷新当月日历
                arrayList.clear();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(data_now);
                // The selected date and the month label both come from data_now, so the cell whose
                // string equals str_periodTime is the one selected below.
                str_periodTime=TimeUtils.date2String(data_now,DEFAULT_FORMAT2);
                txt_time_yue.setText(TimeUtils.date2String(data_now,DEFAULT_FORMAT));
                // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so this many blank cells
                // precede the 1st. A month starting on a Wednesday (4) gets 3 blanks, and its 15th
                // then sits at index 3 + 14 = 17, which is the p_select value computed below.
                int i=getFirstDayInWeek()-1;
                for (int j=0;j<i;j++){
                    arrayList.add(new RqBean(""));
                }

                ArrayList<String> rilis=getDayListOfMonth();
                for (int g=0;g<rilis.size();g++){
                    RqBean rqBean=new RqBean(rilis.get(g));
                    if (rilis.get(g).equals(str_periodTime)){
                        p_select=i+g;
                    }

                    arrayList.add(rqBean);
                }
                // The match above relies on both strings having the same yyyy-MM-dd text. Code 1
                // fetches no data itself; its callers queue code 4 when they need it.
                arrayList.get(p_select).setSelect(true);
                rqAdapter.UpData(arrayList);
                    break;
                }
                case 2:
                    //下月
                    arrayList.clear();
                    // Index 8 is reset before the rebuild; as noted at the field, it is a real day
                    // in every month, so get(p_select) below has a date to read.
                    p_select=8;
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTime(data_now);
                    // Calendar.add clamps the day when the target month is shorter, so a data_now
                    // on the 31st moves to the last day of the next month instead of spilling into
                    // the one after.
                    calendar2.add(Calendar.MONTH,+1);
                    data_now=calendar2.getTime();
                    txt_time_yue.setText(TimeUtils.date2String(data_now,DEFAULT_FORMAT));
                    int i2=getFirstDayInWeek()-1;
                    for (int j=0;j<i2;j++){
                        arrayList.add(new RqBean(""));
                    }

                    ArrayList<String> rilis2=getDayListOfMonth();
                    for (int g=0;g<rilis2.size();g++){
                        RqBean rqBean=new RqBean(rilis2.get(g));
                        arrayList.add(rqBean);
                    }
                    arrayList.get(p_select).setSelect(true);
                    // str_periodTime follows the cell chosen automatically at index 8, and code 4
                    // then loads period data for the new grid.
                    str_periodTime=arrayList.get(p_select).getStr_time();
                    handler.sendEmptyMessage(4);
                    rqAdapter.UpData(arrayList);
                    break;
                case 3:
                    //上月
                    arrayList.clear();
                    // Mirror of code 2 with the month moved back by one; the day at index 8 is
                    // again selected and code 4 queued.
                    p_select=8;
                    Calendar calendar3 = Calendar.getInstance();
                    calendar3.setTime(data_now);
                    calendar3.add(Calendar.MONTH,-1);
                    data_now=calendar3.getTime();
                    txt_time_yue.setText(TimeUtils.date2String(data_now,DEFAULT_FORMAT));
                    int i3=getFirstDayInWeek()-1;
                    for (int j=0;j<i3;j++){
                        arrayList.add(new RqBean(""));
                    }

                    ArrayList<String> rilis3=getDayListOfMonth();
                    for (int g=0;g<rilis3.size();g++){
                        RqBean rqBean=new RqBean(rilis3.get(g));
                        arrayList.add(rqBean);
                    }
                    arrayList.get(p_select).setSelect(true);
                    str_periodTime=arrayList.get(p_select).getStr_time();
                    handler.sendEmptyMessage(4);
                    rqAdapter.UpData(arrayList);
                    break;
                case 4: {
                    // Fetches all period data for the member id in MyApp.userBean. A failed
                    // request is ignored and the grid keeps its previous flags; a received body is
                    // stored in str_res_his and code 5 parses it on the handler's thread.
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("telPhone",MyApp.userBean.getTelPhone());
                        jsonObject.put("mberId",MyApp.userBean.getPeriodMerId());
                        LogUtils.e("====="+"获取经期记录 参数"+"========="+jsonObject.toString());
                        RequstOkHttp.getInstance().Post(jsonObject, ServerApi.periodData, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // response.body().string() reads the whole body and can be called
                                // only once, so the text is kept in the field for code 5.
                                str_res_his=response.body().string();
                                LogUtils.e("======"+"获取经期记录"+"====="+str_res_his);
                                handler.sendEmptyMessage(5);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case  5:

                    // Every cell's markers are cleared before parsing, so dates that dropped out
                    // of the response lose their marks. str_start_end "2" means neither first nor
                    // last day of a period; code 5 sets "0" and "1" below.
                    for (int i=0;i<arrayList.size();i++){

                        arrayList.get(i).setIsgoumai(false);
                        arrayList.get(i).setBiji(false);
                        arrayList.get(i).setLiuliang(false);
                        arrayList.get(i).setTongjing(false);
                        arrayList.get(i).setAiai(false);
                        arrayList.get(i).setXinqing(false);
                        arrayList.get(i).setStr_start_end("2");
                        arrayList.get(i).setIsyuejing(false);
                        arrayList.get(i).setIspailuan(false);
                        arrayList.get(i).setIsyiyun(false);
                        arrayList.get(i).setIsyuceyuejing(false);
                    }

                    try {
                        JSONObject jsonObject=new JSONObject(str_res_his);
                        // Everything below runs only when code is "0"; any other code leaves the
                        // cleared cells in arrayList without handing them to the adapter or
                        // queuing code 7.
                        if (jsonObject.getString("code").equals("0")){

                            //经期
                            pailuans.clear();
                            // Every list is emptied before refilling so that repeated refreshes do
                            // not pile up; without this the history list would show each record
                            // again on every refresh.
                            yiyuns.clear();
                            yuejings.clear();
                            jingqi1.clear();
                            jingqi2.clear();
                            List_his.clear();
                            goumai_list.clear();
                            xinqing_list.clear();
                            aiai_list.clear();
                            biji_list.clear();
                            tongjing_list.clear();
                            liuliang_list.clear();
                            JSONObject json_data=jsonObject.getJSONObject("data");

                            // The data object's JSON text decides whether the setup screen opens:
                            // text shorter than 5 characters, such as {} with 2, starts
                            // PeriodSetActivity, and anything longer stores period_set as "1" in
                            // SPUtils.
                            if (json_data!=null){
                                if (json_data.toString().length()<5){
                                    startActivity(new Intent(PeriodActivity.this,PeriodSetActivity.class));
                                }else {
                                    SPUtils.getInstance().put("period_set","1",true);

                                }
                            }else {
                                startActivity(new Intent(PeriodActivity.this,PeriodSetActivity.class));
                            }

                            // org.json's getJSONArray throws JSONException when the key is missing
                            // or not an array, so a data object lacking any of these keys jumps to
                            // the catch block at the end of this case rather than skipping a loop.
                            // For the short {} case above, the catch block therefore runs right
                            // after PeriodSetActivity is started.
                            JSONArray jsonArray=json_data.getJSONArray("pailuan");
                            if (jsonArray!=null){
                                for (int i=0;i<jsonArray.length();i++){
                                    pailuans.add(jsonArray.getString(i));
                                }
                            }

                             // Dates under recordTime fill goumai_list, which becomes the isgoumai
                             // flag on matching cells.
                             JSONArray jsonArray2=json_data.getJSONArray("recordTime");
                            if (jsonArray2!=null){
                                for (int i=0;i<jsonArray2.length();i++){
                                    goumai_list.add(jsonArray2.getString(i));
                                }
                            }

                            JSONArray jsonArray3=json_data.getJSONArray("yiyun");
                            if (jsonArray3!=null){
                                for (int i=0;i<jsonArray3.length();i++){
                                    yiyuns.add(jsonArray3.getString(i));
                                }
                            }

                            JSONArray jsonArray4=json_data.getJSONArray("yuejing");
                            if (jsonArray4!=null){
                                for (int i=0;i<jsonArray4.length();i++){
                                    yuejings.add(jsonArray4.getString(i));
                                }
                            }

                            // Keys 005, 006, 002, 004 and 003 fill xinqing_list, biji_list,
                            // aiai_list, tongjing_list and liuliang_list in that order. 002, 003,
                            // 004 and 005 are also the categoryId values this screen sends when
                            // saving intimacy, flow, pain and mood records.
                            JSONArray jsonArray5=json_data.getJSONArray("005");
                            if (jsonArray5!=null){
                                for (int i=0;i<jsonArray5.length();i++){
                                    xinqing_list.add(jsonArray5.getString(i));
                                }
                            }

                            JSONArray jsonArray6=json_data.getJSONArray("006");
                            if (jsonArray6!=null){
                                for (int i=0;i<jsonArray6.length();i++){
                                    biji_list.add(jsonArray6.getString(i));
                                }
                            }

                            JSONArray jsonArray7=json_data.getJSONArray("002");
                            if (jsonArray7!=null){
                                for (int i=0;i<jsonArray7.length();i++){
                                    aiai_list.add(jsonArray7.getString(i));
                                }
                            }

                            JSONArray jsonArray8=json_data.getJSONArray("004");
                            if (jsonArray8!=null){
                                for (int i=0;i<jsonArray8.length();i++){
                                    tongjing_list.add(jsonArray8.getString(i));
                                }
                            }

                            JSONArray jsonArray9=json_data.getJSONArray("003");
                            if (jsonArray9!=null){
                                for (int i=0;i<jsonArray9.length();i++){
                                    liuliang_list.add(jsonArray9.getString(i));
                                }
                            }



                            // sectionDays is an array of date arrays. The first array goes to
                            // jingqi1 and every later one is appended to jingqi2, so with three
                            // sections jingqi2 holds the second and third back to back.
                            JSONArray sectionDays=json_data.getJSONArray("sectionDays");
                            if (sectionDays!=null){

                                for (int i=0;i<sectionDays.length();i++){
                                    JSONArray section=sectionDays.getJSONArray(i);
                                    if (section!=null){
                                        for (int j=0;j<section.length();j++){
                                            if (i==0){
                                                jingqi1.add(section.getString(j));
                                            }else {
                                                jingqi2.add(section.getString(j));
                                            }

                                        }
                                    }
                                }
                            }

                            JSONArray recordVos=json_data.getJSONArray("mberPeriodRecordVos");
                            if (recordVos!=null){
                                for (int i=0;i<recordVos.length();i++){

                                    // Each history record is parsed by fastjson from its JSON text
                                    // into a HisPerBean.
                                    HisPerBean hisPerBean=JSON.parseObject(recordVos.getString(i),HisPerBean.class);
                                    List_his.add(hisPerBean);
                                }
                            }
                            perHisAdapter.UpData(List_his);


                            // Blank padding cells have an empty date and are skipped. A cell gets
                            // one flag per list that contains its date, and it counts as a period
                            // day when either jingqi list contains it.
                            for (int i=0;i<arrayList.size();i++){
                                if (!TextUtils.isEmpty(arrayList.get(i).getStr_time())){
                                        arrayList.get(i).setIsyuejing(false);
                                        arrayList.get(i).setStr_start_end("2");
                                        if (jingqi1.contains(arrayList.get(i).getStr_time())){
                                            arrayList.get(i).setIsyuejing(true);
                                        }
                                        if (jingqi2.contains(arrayList.get(i).getStr_time())){
                                            arrayList.get(i).setIsyuejing(true);
                                        }
                                        if (pailuans.contains(arrayList.get(i).getStr_time())){
                                            arrayList.get(i).setIspailuan(true);
                                        }
                                        if (goumai_list.contains(arrayList.get(i).getStr_time())){
                                            arrayList.get(i).setIsgoumai(true);
                                        }
                                        if (yiyuns.contains(arrayList.get(i).getStr_time())){
                                            arrayList.get(i).setIsyiyun(true);
                                        }
                                        if (yuejings.contains(arrayList.get(i).getStr_time())){
                                            arrayList.get(i).setIsyuceyuejing(true);
                                        }
                                        if (xinqing_list.contains(arrayList.get(i).getStr_time())){
                                            arrayList.get(i).setXinqing(true);
                                        }
                                        if (aiai_list.contains(arrayList.get(i).getStr_time())){
                                            arrayList.get(i).setAiai(true);
                                        }
                                        if (tongjing_list.contains(arrayList.get(i).getStr_time())){
                                            arrayList.get(i).setTongjing(true);
                                        }

                                    if (liuliang_list.contains(arrayList.get(i).getStr_time())){
                                        arrayList.get(i).setLiuliang(true);
                                    }

                                    if (biji_list.contains(arrayList.get(i).getStr_time())){
                                        arrayList.get(i).setBiji(true);
                                    }


                                        // Start and end markers: the first date of a list gives
                                        // "0" and its last date gives "1". The last-day test runs
                                        // second, so a one-day section ends as "1". Because
                                        // jingqi2 is merged, only the first day of the second
                                        // section and the last day of the final section get
                                        // markers.
                                        if (jingqi1.size()!=0){
                                            if (jingqi1.get(0).equals(arrayList.get(i).getStr_time())){
                                                arrayList.get(i).setStr_start_end("0");
//                                                第一经期第一天
                                            }
                                            if (jingqi1.get(jingqi1.size()-1).equals(arrayList.get(i).getStr_time())){
                                                arrayList.get(i).setStr_start_end("1");
//                                                第一经期最后一天
                                            }
                                        }
                                    if (jingqi2.size()!=0){
                                        if (jingqi2.get(0).equals(arrayList.get(i).getStr_time())){
                                            arrayList.get(i).setStr_start_end("0");
//                                                第二经期第一天
                                        }
                                        if (jingqi2.get(jingqi2.size()-1).equals(arrayList.get(i).getStr_time())){
                                            arrayList.get(i).setStr_start_end("1");
//                                                第二经期最后一天
                                        }
                                    }
                                }

                    }

//                    自动设置状态
                    handler.sendEmptyMessage(7);
                        // sendEmptyMessage only queues code 7, so it runs after this case returns
                        // and reads the flags set above.
                        rqAdapter.UpData(arrayList);
                    }

                    } catch (Exception e) {
                        // Any parse failure, including a missing key, clears the period and
                        // prediction flags, resets the label and the yes/no pair to the
                        // not-started state and still queues code 7 for the selected day.
                        e.printStackTrace();
                        LogUtils.e("========"+"经期数据解析失败"+"======"+e.toString());
                        if (arrayList!=null){
                            for (int i=0;i<arrayList.size();i++){
                                arrayList.get(i).setIsyuceyuejing(false);
                                arrayList.get(i).setIsyuejing(false);
                                arrayList.get(i).setIsyiyun(false);
                                arrayList.get(i).setIspailuan(false);
                                arrayList.get(i).setStr_start_end("2");
                            }
//                    自动设置状态
                            txt_jq_start.setText("大姨妈来了");
                            isstart=false;
                            SetStart(isstart);
                            rqAdapter.UpData(arrayList);
                            handler.sendEmptyMessage(7);
                        }

                    }

                    break;

                case  6:
                    // Sends the start/end toggle for str_periodTime with categoryId "001" and the
                    // str_isOpen value chosen by the line_sw handler. The progress dialog is
                    // dismissed on each path the request can take, the server's msg is shown as a
                    // toast whatever its code, and code "0" refreshes through code 4.
                    JSONObject jsonObject2=new JSONObject();
                    try {
                        ShowPregressDialog(PeriodActivity.this,false);
                        jsonObject2.put("telPhone", MyApp.userBean.getTelPhone());
                        jsonObject2.put("mberId", MyApp.userBean.getPeriodMerId());
                        jsonObject2.put("categoryId","001");
                        // MyApp.Jqrelation is the same code that onResume turns into the name
                        // label.
                        jsonObject2.put("relation",MyApp.Jqrelation);
                        jsonObject2.put("periodTime",str_periodTime);
                        jsonObject2.put("isOpen",str_isOpen);

                        RequstOkHttp.getInstance().Post(jsonObject2, ServerApi.periodTimeSet, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(PeriodActivity.this);
                                ToastUtils.showLong("请求失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String string=response.body().string();
                                DismissPregressDialog(PeriodActivity.this);
                                LogUtils.e("======="+"设置经期开始时间"+"======="+string);

                                try {
                                    JSONObject jsonObject3=new JSONObject(string);
                                    ToastUtils.showLong(jsonObject3.getString("msg"));
                                    if (jsonObject3.getString("code").equals("0")){
                                        handler.sendEmptyMessage(4);
                                    }


                                }catch (Exception e){
                                    e.printStackTrace();
                                    DismissPregressDialog(PeriodActivity.this);
                                    ToastUtils.showLong("请求失败");
                                }

                            }
                        });



                    }catch (Exception e){
                        e.printStackTrace();
                        DismissPregressDialog(PeriodActivity.this);
                        ToastUtils.showLong("请求失败");
                    }
                    break;

                // Brings the controls in line with the selected cell. A first day, a last day or
                // any day inside a period shows the flow and pain rows and the 大姨妈走喽 label; other
                // days hide those rows and pick the label from the gap to the first period's last
                // day. Every branch leaves isstart false.
                case 7:
                //自动设置状态
                    if (arrayList.get(p_select).getStr_start_end().equals("0")){
//                        选中日为经期第一天
                        LogUtils.e("======"+"选中经期第一天"+"=====");
                        rela_tongjing.setVisibility(View.VISIBLE);
                        rela_liuliang.setVisibility(View.VISIBLE);
                        isstart=false;
                        SetStart(isstart);
                         txt_jq_start.setText("大姨妈走喽");
                    }else if (arrayList.get(p_select).getStr_start_end().equals("1")){
                        LogUtils.e("======"+"选中经期最后一天"+"=====");
                        rela_tongjing.setVisibility(View.VISIBLE);
                        rela_liuliang.setVisibility(View.VISIBLE);
                        isstart=false;
                        SetStart(isstart);
                         txt_jq_start.setText("大姨妈走喽");
                    }else {
                        if (arrayList.get(p_select).isIsyuejing()){
                            LogUtils.e("======"+"选中的时间 在经期内"+"=====");
                            rela_tongjing.setVisibility(View.VISIBLE);
                            rela_liuliang.setVisibility(View.VISIBLE);
                            isstart=false;
                            SetStart(isstart);
                            txt_jq_start.setText("大姨妈走喽");
                        }else {
                            rela_tongjing.setVisibility(View.GONE);
                            rela_liuliang.setVisibility(View.GONE);
//                            选中日不在经期内，判断与第一经期最后一天相差是否不足6天
                            if (jingqi1.size()!=0){
//                                有过首经期

                                long time=TimeUtils.getTimeSpan(arrayList.get(p_select).getStr_time(), jingqi1.get(jingqi1.size()-1),DEFAULT_FORMAT2, 86400000);
                                // getTimeSpan returns the selected date minus the first period's
                                // last day in units of 86400000 ms, the milliseconds in one day.
                                // If that period ended on the 5th, selecting the 9th gives 4,
                                // under 6, and keeps 大姨妈走喽; selecting the 12th gives 7 and shows
                                // 大姨妈来了. Days before that last day give a negative span and also
                                // count as under 6.
                                if (time<6){
                                    isstart=false;
                                    SetStart(isstart);
                                    txt_jq_start.setText("大姨妈走喽");
                                }else {
                                    isstart=false;
                                    SetStart(isstart);
                                    txt_jq_start.setText("大姨妈来了");
                                }
                            }else {
                                //未设置过经期
                                isstart=false;
                                SetStart(isstart);
                                txt_jq_start.setText("大姨妈来了");
                            }
                        }
                    }

                    // All record controls go back to their unselected images before the day's
                    // records load, so a day with no stored record shows empty controls. Only the
                    // images are reset; the str_ level fields keep their last values.
                    txt_aiai_show.setText("");

                    img_biaoqing_a.setBackgroundResource(R.mipmap.biaoqing_a_b);
                    img_biaoqing_b.setBackgroundResource(R.mipmap.biaoqing_b_b);
                    img_biaoqing_c.setBackgroundResource(R.mipmap.biaoqing_c_b);
                    img_biaoqing_d.setBackgroundResource(R.mipmap.biaoqing_d_b);
                    img_biaoqing_e.setBackgroundResource(R.mipmap.biaoqing_e_b);

                    img_liuliang_5.setBackgroundResource(R.mipmap.liuliang_b);
                    img_liuliang_4.setBackgroundResource(R.mipmap.liuliang_b);
                    img_liuliang_3.setBackgroundResource(R.mipmap.liuliang_b);
                    img_liuliang_2.setBackgroundResource(R.mipmap.liuliang_b);
                    img_liuliang_1.setBackgroundResource(R.mipmap.liuliang_b);


                    img_tongjing_5.setBackgroundResource(R.mipmap.tongjing_b);
                    img_tongjing_4.setBackgroundResource(R.mipmap.tongjing_b);
                    img_tongjing_3.setBackgroundResource(R.mipmap.tongjing_b);
                    img_tongjing_2.setBackgroundResource(R.mipmap.tongjing_b);
                    img_tongjing_1.setBackgroundResource(R.mipmap.tongjing_b);


                    try {

                        // Loads the records stored for str_periodTime. The body is parsed on the
                        // callback's thread, while every view change goes through runOnUiThread; a
                        // failed request is ignored and leaves the controls in the reset state
                        // from above.
                        Map<String,Object> map=new HashMap<>();
                        map.put("mberId", MyApp.userBean.getPeriodMerId());
                        map.put("recordTime",str_periodTime);
                        RequstOkHttp.getInstance().Get(RequstOkHttp.getInstance().getUrl(ServerApi.recordTime,map), new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                //分别为爱爱记录，表情记录，流量记录，痛经记录
                                String string=response.body().string();

                                try {
                                    JSONObject jsonObject=new JSONObject(string);
                                    if (jsonObject.getString("code").equals("0")){

                                        JSONObject json_data=jsonObject.getJSONObject("data");
                                        JSONArray jsonArray=json_data.getJSONArray("periodRecords");
                                        if (jsonArray!=null){
                                            for (int i=0;i<jsonArray.length();i++){
                                                // json_record is captured by the Runnable, which
                                                // Java allows because it is never reassigned. Each
                                                // record gets its own Runnable, run in array order,
                                                // so when two records share a categoryId the later
                                                // one wins.
                                                JSONObject json_record=jsonArray.getJSONObject(i);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // categoryId picks the control: 002 shows its
                                                            // information text, while 005, 003 and 004 light the
                                                            // mood, flow and pain icons with the same patterns
                                                            // as the click handlers. An information value
                                                            // outside "1" to "5" leaves the icons reset, and
                                                            // errors are swallowed so one bad record does not
                                                            // stop the others.
                                                            if (json_record.getString("categoryId").equals("002")){
                                                                txt_aiai_show.setText(json_record.getString("information"));
                                                            }else if (json_record.getString("categoryId").equals("005")){
                                                                if (json_record.getString("information").equals("1")){
                                                                    img_biaoqing_a.setBackgroundResource(R.mipmap.biaoqing_a_a);
                                                                    img_biaoqing_b.setBackgroundResource(R.mipmap.biaoqing_b_b);
                                                                    img_biaoqing_c.setBackgroundResource(R.mipmap.biaoqing_c_b);
                                                                    img_biaoqing_d.setBackgroundResource(R.mipmap.biaoqing_d_b);
                                                                    img_biaoqing_e.setBackgroundResource(R.mipmap.biaoqing_e_b);
                                                                    str_biaoqing="1";
                                                                }else if (json_record.getString("information").equals("2")){
                                                                    img_biaoqing_a.setBackgroundResource(R.mipmap.biaoqing_a_b);
                                                                    img_biaoqing_b.setBackgroundResource(R.mipmap.biaoqing_b_a);
                                                                    img_biaoqing_c.setBackgroundResource(R.mipmap.biaoqing_c_b);
                                                                    img_biaoqing_d.setBackgroundResource(R.mipmap.biaoqing_d_b);
                                                                    img_biaoqing_e.setBackgroundResource(R.mipmap.biaoqing_e_b);
                                                                    str_biaoqing="2";
                                                                }else if (json_record.getString("information").equals("3")){
                                                                    img_biaoqing_a.setBackgroundResource(R.mipmap.biaoqing_a_b);
                                                                    img_biaoqing_b.setBackgroundResource(R.mipmap.biaoqing_b_b);
                                                                    img_biaoqing_c.setBackgroundResource(R.mipmap.biaoqing_c_a);
                                                                    img_biaoqing_d.setBackgroundResource(R.mipmap.biaoqing_d_b);
                                                                    img_biaoqing_e.setBackgroundResource(R.mipmap.biaoqing_e_b);
                                                                    str_biaoqing="3";
                                                                }else if (json_record.getString("information").equals("4")){
                                                                    img_biaoqing_a.setBackgroundResource(R.mipmap.biaoqing_a_b);
                                                                    img_biaoqing_b.setBackgroundResource(R.mipmap.biaoqing_b_b);
                                                                    img_biaoqing_c.setBackgroundResource(R.mipmap.biaoqing_c_b);
                                                                    img_biaoqing_d.setBackgroundResource(R.mipmap.biaoqing_d_a);
                                                                    img_biaoqing_e.setBackgroundResource(R.mipmap.biaoqing_e_b);
                                                                    str_biaoqing="4";
                                                                }else if (json_record.getString("information").equals("5")){
                                                                    img_biaoqing_a.setBackgroundResource(R.mipmap.biaoqing_a_b);
                                                                    img_biaoqing_b.setBackgroundResource(R.mipmap.biaoqing_b_b);
                                                                    img_biaoqing_c.setBackgroundResource(R.mipmap.biaoqing_c_b);
                                                                    img_biaoqing_d.setBackgroundResource(R.mipmap.biaoqing_d_b);
                                                                    img_biaoqing_e.setBackgroundResource(R.mipmap.biaoqing_e_a);
                                                                    str_biaoqing="5";
                                                                }
                                                            }else if (json_record.getString("categoryId").equals("003")){
                                                                if (json_record.getString("information").equals("1")){

                                                                    img_liuliang_5.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_4.setBackgroundResource(R.mipmap.liuliang_b);
                                                                    img_liuliang_3.setBackgroundResource(R.mipmap.liuliang_b);
                                                                    img_liuliang_2.setBackgroundResource(R.mipmap.liuliang_b);
                                                                    img_liuliang_1.setBackgroundResource(R.mipmap.liuliang_b);
                                                                    str_liuliang="1";
                                                                }else if (json_record.getString("information").equals("2")){
                                                                    img_liuliang_5.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_4.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_3.setBackgroundResource(R.mipmap.liuliang_b);
                                                                    img_liuliang_2.setBackgroundResource(R.mipmap.liuliang_b);
                                                                    img_liuliang_1.setBackgroundResource(R.mipmap.liuliang_b);
                                                                    str_liuliang="2";
                                                                }else if (json_record.getString("information").equals("3")){
                                                                    img_liuliang_5.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_4.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_3.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_2.setBackgroundResource(R.mipmap.liuliang_b);
                                                                    img_liuliang_1.setBackgroundResource(R.mipmap.liuliang_b);
                                                                    str_liuliang="3";
                                                                }else if (json_record.getString("information").equals("4")){
                                                                    img_liuliang_5.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_4.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_3.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_2.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_1.setBackgroundResource(R.mipmap.liuliang_b);
                                                                    str_liuliang="4";
                                                                }else if (json_record.getString("information").equals("5")){
                                                                    img_liuliang_5.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_4.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_3.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_2.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    img_liuliang_1.setBackgroundResource(R.mipmap.liuliang_a);
                                                                    str_liuliang="5";
                                                                }
                                                            }else if (json_record.getString("categoryId").equals("004")){
                                                                if (json_record.getString("information").equals("1")){
                                                                    img_tongjing_5.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_4.setBackgroundResource(R.mipmap.tongjing_b);
                                                                    img_tongjing_3.setBackgroundResource(R.mipmap.tongjing_b);
                                                                    img_tongjing_2.setBackgroundResource(R.mipmap.tongjing_b);
                                                                    img_tongjing_1.setBackgroundResource(R.mipmap.tongjing_b);
                                                                    str_tongjing="1";
                                                                }else if (json_record.getString("information").equals("2")){
                                                                    img_tongjing_5.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_4.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_3.setBackgroundResource(R.mipmap.tongjing_b);
                                                                    img_tongjing_2.setBackgroundResource(R.mipmap.tongjing_b);
                                                                    img_tongjing_1.setBackgroundResource(R.mipmap.tongjing_b);
                                                                    str_tongjing="2";
                                                                }else if (json_record.getString("information").equals("3")){
                                                                    img_tongjing_5.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_4.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_3.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_2.setBackgroundResource(R.mipmap.tongjing_b);
                                                                    img_tongjing_1.setBackgroundResource(R.mipmap.tongjing_b);
                                                                    str_tongjing="3";
                                                                }else if (json_record.getString("information").equals("4")){
                                                                    img_tongjing_5.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_4.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_3.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_2.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_1.setBackgroundResource(R.mipmap.tongjing_b);
                                                                    str_tongjing="4";
                                                                }else if (json_record.getString("information").equals("5")){
                                                                    img_tongjing_5.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_4.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_3.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_2.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    img_tongjing_1.setBackgroundResource(R.mipmap.tongjing_a);
                                                                    str_tongjing="5";
                                                                }
                                                            }

                                                        }catch (Exception e){

                                                        }
                                                    }
                                                });

                                            }
                                        }

                                        // periodSetting supplies an image, name and description
                                        // for the header, and Glide loads the image into
                                        // img_xueye. If the object or a key is missing, the
                                        // exception is caught and only printed, and the views keep
                                        // what they showed before.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    JSONObject jsonObject1=json_data.getJSONObject("periodSetting");
                                                    Glide.with(PeriodActivity.this).load(jsonObject1.getString("imgUrl")).into(img_xueye);
                                                    txt_jq_name2.setText(jsonObject1.getString("name"));
                                                    txt_jq_des.setText(jsonObject1.getString("description"));
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        });


                                    }



                                }catch (Exception e){
                                    e.printStackTrace();
                                }



                            }
                        });


                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case 8:
                    // Saves the mood level in str_biaoqing for str_periodTime as categoryId "005",
                    // type "0" and an empty picUrl, the same shape that codes 10 and 11 and the
                    // popup send to periodRecordaddAndUpdte. On success it closes popWindow if one
                    // was ever created and refreshes through code 4.
                    JSONObject jsonObject3=new JSONObject();
                    try {
                        ShowPregressDialog(PeriodActivity.this,false);


                        jsonObject3.put("telPhone",MyApp.userBean.getTelPhone());
                        jsonObject3.put("mberId",MyApp.userBean.getPeriodMerId());
                        jsonObject3.put("relation",MyApp.Jqrelation);
                        jsonObject3.put("categoryId","005");
                        jsonObject3.put("type","0");
                        jsonObject3.put("information",str_biaoqing);
                        jsonObject3.put("recordTime",str_periodTime);
                        jsonObject3.put("picUrl","");
                        RequstOkHttp.getInstance().Post(jsonObject3, ServerApi.periodRecordaddAndUpdte, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(PeriodActivity.this);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The dialog is dismissed before the body is read, so an exception
                                // while reading or parsing does not leave it showing.
                                DismissPregressDialog(PeriodActivity.this);
                                String string=response.body().string();
                                LogUtils.e("=========="+"添加表情"+"====="+string);
                                try {
                                    JSONObject jsonObject2=new JSONObject(string);
                                    if (jsonObject2.getString("code").equals("0")){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (popWindow!=null){
                                                    popWindow.dismiss();
                                                }
                                            }
                                        });

                                        handler.sendEmptyMessage(4);
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 9:
                    ShowPregressDialog(PeriodActivity.this);
                    // Asks for the first page of up to 5 intimacy records; the filter JSON with
                    // categoryId "002" and the member id goes in as one params value of the map
                    // passed to getUrl.
                    Map<String,Object> map=new HashMap<>();
                    map.put("pageNum","1");
                    map.put("pageSize","5");
                    JSONObject jsonObject11=new JSONObject();

                    try {
                        jsonObject11.put("categoryId","002");
                        jsonObject11.put("mberId",MyApp.userBean.getPeriodMerId());
                        map.put("params",jsonObject11.toString());

                        RequstOkHttp.getInstance().Get(RequstOkHttp.getInstance().getUrl(ServerApi.diarysOrAi_record,map), new okhttp3.Callback() {
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(PeriodActivity.this);
                                String string=response.body().string();

                                LogUtils.e("========="+"爱爱历史记录"+"====="+string);

                                try {
                                    JSONObject jsonObject=new JSONObject(string);
                                    if (jsonObject.getString("code").equals("0")){
                                        // The list is emptied only once a "0" code has arrived, so
                                        // a failed or rejected load keeps the old entries.
                                        aiAiBeans.clear();
                                        JSONObject json_data=jsonObject.getJSONObject("data");
                                        JSONArray jsonArray= json_data.getJSONArray("resultData");
                                        if (jsonArray!=null){
                                            for (int i=0;i<jsonArray.length();i++){
                                                AiAiBean aiAiBean= JSON.parseObject(jsonArray.getString(i),AiAiBean.class);
                                                aiAiBeans.add(aiAiBean);
                                            }
                                        }
                                    }

                                    // The popup opens whenever the body parses as JSON. For any
                                    // code other than "0" it lists what the previous load left in
                                    // aiAiBeans; if the request fails the dialog closes and no
                                    // popup appears.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ShowAiAiPop();
                                        }
                                    });





                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(PeriodActivity.this);
                            }
                        });


                    }catch (Exception e){
                        e.printStackTrace();
                    }



                    break;
                case 10:
                    // Same request as code 8, with categoryId "003" and str_liuliang as
                    // information; success refreshes through code 4 without touching popWindow.
                    JSONObject jsonObject4=new JSONObject();
                    try {
                        ShowPregressDialog(PeriodActivity.this,false);

                        jsonObject4.put("telPhone",MyApp.userBean.getTelPhone());
                        jsonObject4.put("mberId",MyApp.userBean.getPeriodMerId());
                        jsonObject4.put("relation",MyApp.Jqrelation);
                        jsonObject4.put("categoryId","003");
                        jsonObject4.put("type","0");
                        jsonObject4.put("information",str_liuliang);
                        jsonObject4.put("recordTime",str_periodTime);
                        jsonObject4.put("picUrl","");
                        RequstOkHttp.getInstance().Post(jsonObject4, ServerApi.periodRecordaddAndUpdte, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(PeriodActivity.this);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(PeriodActivity.this);
                                String string=response.body().string();
                                LogUtils.e("=========="+"添加流量"+"====="+string);
                                try {
                                    JSONObject jsonObject2=new JSONObject(string);
                                    if (jsonObject2.getString("code").equals("0")){
                                        handler.sendEmptyMessage(4);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                    }



                    break;
                case 11:
                    // Same request as code 10, with categoryId "004" and str_tongjing as
                    // information.
                    JSONObject jsonObject5=new JSONObject();
                    try {
                        ShowPregressDialog(PeriodActivity.this,false);

                        jsonObject5.put("telPhone",MyApp.userBean.getTelPhone());
                        jsonObject5.put("mberId",MyApp.userBean.getPeriodMerId());
                        jsonObject5.put("relation",MyApp.Jqrelation);
                        jsonObject5.put("categoryId","004");
                        jsonObject5.put("type","0");
                        jsonObject5.put("information",str_tongjing);
                        jsonObject5.put("recordTime",str_periodTime);
                        jsonObject5.put("picUrl","");
                        RequstOkHttp.getInstance().Post(jsonObject5, ServerApi.periodRecordaddAndUpdte, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(PeriodActivity.this);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(PeriodActivity.this);
                                String string=response.body().string();
                                LogUtils.e("=========="+"添加痛经"+"====="+string);
                                try {
                                    JSONObject jsonObject2=new JSONObject(string);
                                    if (jsonObject2.getString("code").equals("0")){
                                        handler.sendEmptyMessage(4);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 12:
//                    删除经期记录
                    ShowPregressDialog(PeriodActivity.this,false);

                    JSONObject jsonObject_del=new JSONObject();
                    try {
                        jsonObject_del.put("telPhone",MyApp.userBean.getTelPhone());
                        jsonObject_del.put("mberId",MyApp.userBean.getPeriodMerId());
                        // The date comes from the selected cell, not from str_periodTime. The
                        // line_sw handler sends code 12 only when that cell is marked as a
                        // period's first day, str_start_end "0", and the record is removed under
                        // categoryId "001", the category code 6 sets.
                        jsonObject_del.put("recordTime",arrayList.get(p_select).getStr_time());
                        jsonObject_del.put("categoryId","001");
                        LogUtils.e("========="+"删除经期记录"+"===jsonObject12======"+jsonObject_del.toString());
                        RequstOkHttp.getInstance().Post(jsonObject_del, ServerApi.del_period, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                DismissPregressDialog(PeriodActivity.this);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                DismissPregressDialog(PeriodActivity.this);
                                String string=response.body().string();
                                LogUtils.e("======"+"删除经期记录"+"====="+string);
                                try {
                                    JSONObject jsonObject2=new JSONObject(string);
                                    if (jsonObject2.getString("code").equals("0")){
                                        handler.sendEmptyMessage(4);
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                        DismissPregressDialog(PeriodActivity.this);
                    }



                    break;
            }
        }
    };
    /**
     * isOpen value for code 6, "0" or "1", chosen by the line_sw handler right before it queues
     * that message.
     */
    private String str_isOpen = "0";

    /**
     * Runs after onCreate and each time this screen returns from one it opened, so the name label
     * is rebuilt from MyApp.Jqrelation and code 4 reloads data for the member id now in
     * MyApp.userBean. A relation code other than "0" to "3" leaves the label unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApp.Jqrelation.equals("0")){
            txt_name.setText("本人");
        }else if (MyApp.Jqrelation.equals("1")){
            txt_name.setText("母亲");
        }else if (MyApp.Jqrelation.equals("2")){
            txt_name.setText("女儿");
        }else if (MyApp.Jqrelation.equals("3")){
            txt_name.setText("闺蜜");
        }
        handler.sendEmptyMessage(4);

    }

    /**
     * The intimacy popup last shown; null until ShowAiAiPop runs once. Code 8 and the popup's own
     * OK callback close it after a successful save.
     */
    PopupWindow popWindow;
    /**
     * Builds and shows a full-screen popup with the recent intimacy list from aiAiBeans and two
     * wheels for hour and protection. Each call inflates a new view and replaces popWindow, and OK
     * posts the chosen pair for str_periodTime as categoryId "002".
     */
    private void ShowAiAiPop(){


        arrayList1.clear();
        arrayList2.clear();
        // i runs from 1 to 24, giving the labels 1时 to 24时 at wheel indexes 0 to 23.
        for (int i=1;i<25;i++){
            arrayList1.add(i+"时");
        }
        // Four protection options, at wheel indexes 0 to 3.
        arrayList2.add("无措施");
        arrayList2.add("避孕套");
        arrayList2.add("避孕药");
        arrayList2.add("其他措施");
        View view = LayoutInflater.from(this).inflate(R.layout.aiai_pop, null, false);


        RecyclerView recyclerView=view.findViewById(R.id.recycler_aiai);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item clicks in the history list do nothing; the adapter here only displays aiAiBeans.
        AiAiAdapter aiAiAdapter=new AiAiAdapter(this, new OnClickItem() {
            @Override
            public void onClick(int position, String content) {
            }
        });
        recyclerView.setAdapter(aiAiAdapter);
        aiAiAdapter.UpData(aiAiBeans);


        LinearLayout line_gengduo_aiaihis=view.findViewById(R.id.line_gengduo_aiaihis);
        // Opens the full intimacy history screen and closes the popup.
        line_gengduo_aiaihis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PeriodActivity.this,AiAi_His_Activity.class));
                if (popWindow!=null){
                    popWindow.dismiss();
                }
            }
        });
        TextView txt_pop_cancler=view.findViewById(R.id.txt_pop_cancler);
        TextView txt_pop_ok=view.findViewById(R.id.txt_pop_ok);
        txt_pop_cancler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popWindow is always set when this runs, because the popup is shown only after
                // the assignment at the end of this method.
                popWindow.dismiss();
            }
        });

        WheelView wheelview1=view.findViewById(R.id.wheelview1);
        WheelView wheelview2=view.findViewById(R.id.wheelview2);
        wheelview1.setCyclic(false);
        wheelview2.setCyclic(false);
        // Starting positions: hour index 5 is 6时 and option index 2 is 避孕药.
        wheelview1.setCurrentItem(5);
        wheelview2.setCurrentItem(2);


        wheelview1.setAdapter(new ListWheelAdapter(arrayList1));
        wheelview2.setAdapter(new ListWheelAdapter(arrayList2));

        txt_pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject=new JSONObject();
                try {
                    ShowPregressDialog(PeriodActivity.this,false);


                    jsonObject.put("telPhone",MyApp.userBean.getTelPhone());
                    jsonObject.put("mberId",MyApp.userBean.getPeriodMerId());
                    jsonObject.put("relation",MyApp.Jqrelation);
                    jsonObject.put("categoryId","002");
                    jsonObject.put("type","0");
                    // information joins the hour label and the option with a comma, for example
                    // 6时,避孕药 when both wheels are left at their starting positions.
                    jsonObject.put("information",arrayList1.get(wheelview1.getCurrentItem())+","+arrayList2.get(wheelview2.getCurrentItem()));
                    jsonObject.put("recordTime",str_periodTime);
                    jsonObject.put("picUrl","");
                    RequstOkHttp.getInstance().Post(jsonObject, ServerApi.periodRecordaddAndUpdte, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            DismissPregressDialog(PeriodActivity.this);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            DismissPregressDialog(PeriodActivity.this);
                            String string=response.body().string();
                            LogUtils.e("=========="+"添加爱爱"+"====="+string);
                            try {
                                JSONObject jsonObject2=new JSONObject(string);
                                // On success the popup is closed on the main thread and code 4
                                // refreshes the calendar marks, including the intimacy flag for
                                // the saved day.
                                if (jsonObject2.getString("code").equals("0")){
                                  runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          if (popWindow!=null){
                                              popWindow.dismiss();
                                          }
                                      }
                                  });

                                    handler.sendEmptyMessage(4);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });




                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        // The popup is full-screen and focusable, so it takes touch and key input until it is
        // dismissed. The background is fully transparent.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.showAsDropDown(line_peropd_bg);



    }


    /**
     * 当前月份的最大天数
     */
    public int getDayOfMonth() {
        // getActualMaximum follows leap years, so a February data_now gives 28 or 29; only the
        // year and month of data_now matter.
        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
        aCalendar.setTime(data_now);
        return aCalendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * yyyy-MM text for the month label. DEFAULT_FORMAT2 below parses and formats every day string
     * on this screen, and its output must match the zero-padded strings built in
     * getDayListOfMonth.
     */
    DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    DateFormat DEFAULT_FORMAT2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());



    /**
     * Handles only events of type 10002, whose message is a yyyy-MM month. As a sticky event it is
     * delivered even if posted before this activity registered; removing it stops a later
     * registration from replaying the same month. Appending "-01" makes the 1st of that month the
     * selected day in code 1, and code 4 follows after 1000 ms.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        if (eventMessage.getType() ==10002){
            EventBus.getDefault().removeStickyEvent(eventMessage);
            data_now=TimeUtils.string2Date(eventMessage.getMessage()+"-01",DEFAULT_FORMAT2);
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessageDelayed(4,1000);
        }
    }

    /**
     * onStart runs each time the activity becomes visible, so the isRegistered check prevents a
     * second registration; it lasts until onDestroy, so month events also arrive while another
     * screen is on top.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Ends the EventBus registration made in onStart.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 获取月中的第一天是星期几
     */
    public int getFirstDayInWeek() {
        // Moves a Calendar copy of data_now to the 1st and returns DAY_OF_WEEK, 1 for Sunday
        // through 7 for Saturday; codes 1 to 3 subtract one to get the number of blank cells.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data_now);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
    /**
     * 获取某月中所有天数的集合
     */
    public ArrayList<String> getDayListOfMonth() {
        // Builds every day of data_now's month as zero-padded yyyy-MM-dd text by hand, for example
        // month 3 and day 7 give -03-07, so the strings compare equal to DEFAULT_FORMAT2 output
        // and to the date lists code 5 matches them against.
        ArrayList<String> list = new ArrayList<>();

        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
        aCalendar.setTime(data_now);
        int year = aCalendar.get(Calendar.YEAR);//年份
        // Calendar.MONTH counts from 0, hence the + 1.
        int month = aCalendar.get(Calendar.MONTH) + 1;//月份
        int day = aCalendar.getActualMaximum(Calendar.DATE);
        String str_month = "";
        if (month<10){
            str_month="0"+month;
        }else {
            str_month=month+"";
        }
        for (int i = 1; i <= day; i++) {
            String d_str="";
            if (i<10){
                d_str="0"+i;
            }else {
                d_str=i+"";
            }
            String aDate = String.valueOf(year)  + "-" + str_month + "-" + d_str;//yyyy-MM-dd
            list.add(aDate);
        }
        return list;
    }


    /**
     * 判断时间是否在时间段内（含起止时间）
     *
     * @return 是否在时间段内
     */
    public static boolean isEffectiveDate(Date nowTime, Date beginTime, Date endTime) {
        // Inclusive range test: exact equality with either end returns true first, then the
        // Calendar comparison is strict. With begin on day 1 and end on day 5, day 5 passes the
        // first test, day 3 passes after and before, and day 6 fails. A begin later than end gives
        // false for every date except the two ends themselves.
        if (nowTime.getTime() == beginTime.getTime()
                || nowTime.getTime() == endTime.getTime()) {
            return true;
        }

        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }
}
