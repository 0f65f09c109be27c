/*
 * Shows the account page. On creation it sizes a spacer to the status bar height and sends taps on
 * its rows and widgets to other screens through one shared click listener. When notifications are
 * turned off, it also shows a dialog that can open the notification settings page. Each onResume
 * sends message 1 to the handler. The handler requests the user info, stores the parsed UserBean
 * in the shared MyApp.userBean field, and then posts the name, balance and head photo updates back
 * through the same handler. The views are looked up in onCreateView, so both the listener and the
 * refresh rely on that having run first.
 */
package com.teldeto.qzyapp.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.TsDialog;
import com.teldeto.qzyapp.bean.UserBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.MainActivity;
import com.teldeto.qzyapp.ui.RechargeActivity;
import com.teldeto.qzyapp.ui.SetActivity;
import com.teldeto.qzyapp.ui.order.AdviceActivity;
import com.teldeto.qzyapp.ui.order.OrderMainActivity;
import com.teldeto.qzyapp.ui.period.FamilyListActivityWo;
import com.teldeto.qzyapp.ui.wode.BangzhuActivity;
import com.teldeto.qzyapp.ui.wode.ChatActivity;
import com.teldeto.qzyapp.ui.wode.PersonDataActivity1;
import com.teldeto.qzyapp.ui.wode.QbActivity;
import com.teldeto.qzyapp.ui.wode.XycjActivity;
import com.teldeto.qzyapp.ui.wode.YaoqingActivity;
import com.teldeto.qzyapp.ui.wode.YhqActivity;
import com.teldeto.qzyapp.ui.wode.msg.MsgMainActivity;
import com.teldeto.qzyapp.util.GlideRoundTransform;
import com.teldeto.qzyapp.util.NotificationPageHelpe;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class FragmentFive extends Fragment {
    private View fragment_view, view_bar;
    /**
     * Row views found in onCreateView. The listener tells them apart by reference, so each field
     * must be assigned before its view can be tapped.
     */
    private RelativeLayout rela_canlcer,rela_zhj, rela_pj, rela_sp, rela_order_all, rela_bangzhu, rela_out_erro, rela_yjfk, rela_kefu,
            rela_yhq, rela_jiating, rela_yaoqing, rela_xiaoxi, rela_xycj;
    private LinearLayout line_chongzhi;
    private TextView txt_name, txt_yue;
    private ImageView img_head, img_set;
    private RelativeLayout rela_back;

    /**
     * One listener for every tappable view. It compares the clicked view by identity against the
     * fields and opens the matching screen; a view not listed here does nothing.
     */
    View.OnClickListener  listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==rela_bangzhu){
                startActivity(new Intent(getActivity(), BangzhuActivity.class));
            }else if(v==rela_canlcer){
                // Every order row opens OrderMainActivity with pg set to 1 and differs only in
                // select_page: rela_canlcer passes 5, rela_out_erro 3, rela_pj 4 and rela_sp 2.
                // rela_zhj passes no select_page, and rela_order_all passes no extras at all.
                Intent it = new Intent(getActivity(), OrderMainActivity.class);
                it.putExtra("pg", 1);
                it.putExtra("select_page", 5);
                startActivity(it);
            }else if(v==rela_out_erro){
                Intent it = new Intent(getActivity(), OrderMainActivity.class);
                it.putExtra("pg", 1);
                it.putExtra("select_page", 3);
                startActivity(it);
            }else if(v==rela_yjfk){
                startActivity(new Intent(getActivity(), AdviceActivity.class));
            }else if(v==rela_kefu){
                startActivity(new Intent(getActivity(), ChatActivity.class));
            }else if(v==line_chongzhi){
                startActivity(new Intent(getActivity(), RechargeActivity.class));
            }else if(v==rela_pj){
                Intent it = new Intent(getActivity(), OrderMainActivity.class);
                it.putExtra("pg", 1);
                it.putExtra("select_page", 4);
                startActivity(it);
            }else if(v==rela_zhj){
                Intent it = new Intent(getActivity(), OrderMainActivity.class);
                it.putExtra("pg", 1);
                startActivity(it);
            }else if(v==rela_sp){
                Intent it = new Intent(getActivity(), OrderMainActivity.class);
                it.putExtra("pg", 1);
                it.putExtra("select_page", 2);
                startActivity(it);
            }else if(v==rela_order_all){
                startActivity(new Intent(getActivity(), OrderMainActivity.class));
            }else if(v==img_set){
                startActivity(new Intent(getActivity(), SetActivity.class));
            }else if(v==rela_back){
                // Closes MainActivity through ActivityUtils instead of opening a screen.
                ActivityUtils.finishActivity(MainActivity.class);
            }else if(v==rela_jiating){
                startActivity(new Intent(getActivity(), FamilyListActivityWo.class));
            }else if(v==rela_yhq){
                startActivity(new Intent(getActivity(), YhqActivity.class));
            }else if(v==txt_yue){
                startActivity(new Intent(getActivity(), QbActivity.class));
            }else if(v==img_head){
                startActivity(new Intent(getActivity(), PersonDataActivity1.class));
            }else if(v==rela_yaoqing){
                startActivity(new Intent(getActivity(), YaoqingActivity.class));
            }else if(v==rela_xycj){
                startActivity(new Intent(getActivity(), XycjActivity.class));
            }else if(v==rela_xiaoxi){
                startActivity(new Intent(getActivity(), MsgMainActivity.class));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false; the returned view is handed back to the fragment
        // manager, which attaches it.
        fragment_view = inflater.inflate(R.layout.fragmentfive, container, false);
        view_bar = fragment_view.findViewById(R.id.view_bar);
        // The cast requires view_bar's parent to be a LinearLayout; any other parent type throws a
        // ClassCastException here.
        LinearLayout.LayoutParams laup=(LinearLayout.LayoutParams)view_bar.getLayoutParams();
        // Makes the spacer exactly as tall as the status bar, so the content below it starts under
        // the bar rather than behind it.
        laup.height= BarUtils.getStatusBarHeight(getActivity());
        view_bar.setLayoutParams(laup);

        // Each view found below is registered with the same listener, which dispatches on which
        // field it matches.
        rela_kefu = fragment_view.findViewById(R.id.rela_kefu);
        rela_kefu.setOnClickListener(listener);
        img_head = fragment_view.findViewById(R.id.img_head);
        img_head.setOnClickListener(listener);
        txt_name = fragment_view.findViewById(R.id.txt_name);
        txt_yue = fragment_view.findViewById(R.id.txt_yue);
        txt_yue.setOnClickListener(listener);
        line_chongzhi = fragment_view.findViewById(R.id.line_chongzhi);
        line_chongzhi.setOnClickListener(listener);
        rela_yhq = fragment_view.findViewById(R.id.rela_yhq);
        rela_yhq.setOnClickListener(listener);
        rela_yjfk = fragment_view.findViewById(R.id.rela_yjfk);
        rela_yjfk.setOnClickListener(listener);
        rela_bangzhu = fragment_view.findViewById(R.id.rela_bangzhu);
        rela_bangzhu.setOnClickListener(listener);
        rela_xycj = fragment_view.findViewById(R.id.rela_xycj);
        rela_xycj.setOnClickListener(listener);
        rela_sp = fragment_view.findViewById(R.id.rela_sp);
        rela_sp.setOnClickListener(listener);
        rela_out_erro = fragment_view.findViewById(R.id.rela_out_erro);
        rela_out_erro.setOnClickListener(listener);
        rela_pj = fragment_view.findViewById(R.id.rela_pj);
        rela_pj.setOnClickListener(listener);
        rela_canlcer = fragment_view.findViewById(R.id.rela_canlcer);
        rela_canlcer.setOnClickListener(listener);
        rela_jiating = fragment_view.findViewById(R.id.rela_jiating);
        rela_jiating.setOnClickListener(listener);
        rela_yaoqing = fragment_view.findViewById(R.id.rela_yaoqing);
        rela_yaoqing.setOnClickListener(listener);
        rela_xiaoxi = fragment_view.findViewById(R.id.rela_xiaoxi);
        rela_xiaoxi.setOnClickListener(listener);
        rela_zhj = fragment_view.findViewById(R.id.rela_zhj);
        rela_zhj.setOnClickListener(listener);
        rela_order_all = fragment_view.findViewById(R.id.rela_order_all);
        rela_order_all.setOnClickListener(listener);
        img_set = fragment_view.findViewById(R.id.img_set);
        img_set.setOnClickListener(listener);
        rela_back = fragment_view.findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);

        // Checked on every view creation, so while notifications stay off the prompt appears again
        // each time the view is rebuilt.
        if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            final TsDialog tsDialog=new TsDialog(getActivity(),R.style.dialog);
            tsDialog.show();
            // Sets the prompt text and button label after show, on the dialog's own text fields.
            tsDialog.txt_msg.setText("为了更好的推送“消费记录”，“官方活动”等信息，请打开通知权限。");
            tsDialog.txt_cancler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tsDialog.dismiss();
                }
            });
            tsDialog.txt_ok.setText("去设置");
            // The confirm button opens the notification settings page through
            // NotificationPageHelpe but does not dismiss the dialog, so it is still showing when
            // the user returns.
            tsDialog.txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationPageHelpe.open(getActivity());
                }
            });
        }
        return fragment_view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header on every resume, including the first display, so changes made on
        // other screens appear on return.
        handler.sendEmptyMessage(1);
    }
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment; runnables posted to it run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://load user info and refresh the header
                    RequstOkHttp.getInstance().Get(ServerApi.UserInfo, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body can be read only once, so it is kept in a string and used
                            // for both logging and parsing.
                            String string = response.body().string();
                            LogUtils.e("=========获取用户信息=====" + string);
                            try {
                                JSONObject jsonObject=new JSONObject(string);
                                // A missing or non-integer status throws a JSONException, which is
                                // caught below; any status other than 200 leaves MyApp.userBean as
                                // it was.
                                int status=jsonObject.getInt("status");
                                if(status==200) {
                                    // Replaces the shared MyApp.userBean, so any other code that
                                    // reads it afterwards sees this response's user.
                                    MyApp.userBean = JSON.parseObject(jsonObject.getString("data"), UserBean.class);
                                    if (MyApp.userBean != null) {
                                        // View updates are posted to the handler so that the
                                        // widgets are only touched on the handler's thread, not
                                        // inside the network callback.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Any exception in this block is swallowed. For
                                                // example, a non-numeric balance leaves the name
                                                // already set but skips the balance and the photo.
                                                try {
                                                    // With an empty nickname, the name shows the fixed
                                                    // prefix plus characters 7 to 10 of the phone
                                                    // string. For an 11-character phone number, these
                                                    // are its last four characters.
                                                    if (TextUtils.isEmpty(MyApp.userBean.getNickname())) {
                                                        txt_name.setText("用户" + MyApp.userBean.getTelPhone().substring(7, 11));
                                                    } else {
                                                        txt_name.setText(MyApp.userBean.getNickname());
                                                    }
                                                    // The balance string goes through Double, so "12" is
                                                    // shown as " ￥12.0" and "12.50" as " ￥12.5".
                                                    txt_yue.setText(" ￥" + Double.parseDouble(MyApp.userBean.getBalance()));
                                                    RequestOptions options=new RequestOptions();
                                                    // The mipmap photo image is shown if the head photo
                                                    // fails to load.
                                                    options.error(R.mipmap.photo);
                                                    options.transform(new GlideRoundTransform(90));
                                                    Glide.with(getActivity()).load(MyApp.userBean.getHeadPhoto()).apply(options).into(img_head);
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        }
    };
}
