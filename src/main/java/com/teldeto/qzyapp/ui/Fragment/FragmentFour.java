/*
 * Builds a tabbed page of shop categories. onCreateView sends message 2, which fetches the
 * category list, and a reply with code "0" is saved to SPUtils under main_type. Both the failure
 * path and the success path then send message 3, which builds one FragmentSyOne page per saved
 * category and binds the pager and tab strip. Because the pages come from the saved copy, a failed
 * request still shows the categories kept from an earlier successful fetch. Camera permission
 * results pass through FragmentFourPermissionsDispatcher before CaptureActivity is opened.
 */
package com.teldeto.qzyapp.ui.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.MyViewPager;
import com.teldeto.qzyapp.base.ServerPageAdapter;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;
import com.teldeto.qzyapp.ui.MainActivity;
import com.teldeto.qzyapp.ui.shopfragment.FragmentSyOne;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class FragmentFour extends Fragment {
    private View fragment_view;
    private TabLayout tab_item;
    private MyViewPager list_vp;
    private ServerPageAdapter serverPageAdapter;
    private ArrayList<Fragment> fragmentArrayList=new ArrayList<>() ;
    private ArrayList<String> arrayList_title=new ArrayList<>() ;
    private RelativeLayout rela_back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view= inflater.inflate(R.layout.fragmentfour,container,false);
        tab_item=fragment_view.findViewById(R.id.tab_item);
        list_vp=fragment_view.findViewById(R.id.list_vp);
        rela_back=fragment_view.findViewById(R.id.rela_back);
        rela_back.setOnClickListener(listener);
        // Sent after the views are found, because message 3 ends in InitType, which uses list_vp
        // and tab_item.
        handler.sendEmptyMessage(2);

        return fragment_view;
    }

    /**
     * Bound to the Looper of the constructing thread, so InitType under message 3 runs there and
     * touches the views on that thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 only logs the homepage reply or the error; nothing is parsed or shown.
            if(msg.what==1) {
                RequstOkHttp.getInstance().Get(ServerApi.homepage, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.e("=========首页LIST======" + e.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtils.e("=========首页LIST======" + response.body().string());
                    }
                });
            }else if(msg.what==2) {
                // Keeps the category list under "main_type"; the pages are built from what is kept.
                RequstOkHttp.getInstance().Get(ServerApi.classify, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(3);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObject=new JSONObject(response.body().string());
                            if(jsonObject.getString("code").equals("0")){
                                // The true flag writes with commit, so the list is stored before
                                // message 3 reads it back.
                                SPUtils.getInstance().put("main_type",jsonObject.getJSONArray("data").toString(),true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent outside the try, so even a malformed reply or a non-zero code still
                        // leads to building pages from whatever list was saved before.
                        handler.sendEmptyMessage(3);
                    }
                });
            }else if(msg.what==3) {
                InitType();
            }
        }
    };

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==rela_back){
                ActivityUtils.finishActivity(MainActivity.class);
            }
        }
    };

    /**
     * An empty saved string makes the JSONArray constructor throw, so no adapter is set. An
     * element missing categoryName or mallGoodsCategoryList stops the loop, also before the
     * adapter is set. Pages are appended to the field lists without clearing them first.
     */
    private void InitType() {
        try {
            JSONArray jsonArray=new JSONArray(SPUtils.getInstance().getString("main_type",""));
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                arrayList_title.add(jsonObject.getString("categoryName"));
                fragmentArrayList.add(new FragmentSyOne( jsonObject.getJSONArray("mallGoodsCategoryList")));
            }
            serverPageAdapter=new ServerPageAdapter(getChildFragmentManager(),fragmentArrayList, arrayList_title);
            // Keeps up to 5 pages on each side of the current one alive instead of recreating them
            // when swiping.
            list_vp.setOffscreenPageLimit(5);
            list_vp.setAdapter(serverPageAdapter);
            tab_item.setupWithViewPager(list_vp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the dispatcher only once the camera permission is held.
     */
    void NeedCamera(){
        startActivity(new Intent(getActivity(), CaptureActivity.class));
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Forwards the result to the dispatcher, which acts only on its own request code 0.
        FragmentFourPermissionsDispatcher.onRequestPermissionsResult(FragmentFour.this,requestCode,grantResults);
    }
    void RationaleCamera(final PermissionRequest request){
        // Continues at once, asking the system for the permission again without showing an
        // explanation of its own.
        request.proceed();
    }
    void DeniedCamera(){
    }
    /**
     * Reached when the camera permission is denied and the system reports that no rationale should
     * be shown. The dialog can open this app's detail settings page.
     */
    void AgainCamera(){
        new AlertDialog.Builder(getActivity()).setMessage("需要“相机”权限，去设置一下吧")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=AppUtils.getAppDetailSettingIntent(getActivity());
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
