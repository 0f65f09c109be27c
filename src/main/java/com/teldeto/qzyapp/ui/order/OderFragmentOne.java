/*
 * Lists the signed-in member's orders with one shipment status as a paged, pull-to-refresh list,
 * and shows an empty-state view when there are none. The status code comes in through the
 * constructor and is kept in the fragment arguments, from which onCreateView reads it back into
 * mtype. Refresh, load more and onResume all send message 1 to the handler. The handler posts the
 * page, the page size and a params JSON of status and member id, then parses the reply into
 * arrayList and hands it to the adapter on the UI thread.
 */
package com.teldeto.qzyapp.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldeto.qzyapp.MyApp;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.OderAdapter;
import com.teldeto.qzyapp.bean.OrderBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 订单碎片里面的,界面
  */
public class OderFragmentOne extends Fragment {

    private View fragment_view;
    private RecyclerView recycler_view;
    private OderAdapter oderAdapter;
    /**
     * The shipmentStatus sent with each request; the all-orders tabs pass the empty string.
     */
    private String mtype = "";
    private ArrayList<OrderBean> arrayList = new ArrayList<>();
    private SmartRefreshLayout smartrefresh;
    private LinearLayout line_erro;

    /**
     * The code goes into the arguments as well as the field, so onCreateView can read it from
     * there, also when the system rebuilds the fragment through the no-argument constructor.
     */
    public OderFragmentOne(String mtype) {
        this.mtype = mtype;
        Bundle bundle = new Bundle();
        bundle.putString("mtype", mtype);
        setArguments(bundle);
    }

    /**
     * The system recreates the tab with this one; mtype comes back from the arguments.
     */
    public OderFragmentOne() {
    }

    /**
     * Load more keeps pageNub as it is, while refresh sets it back to 1 first, so the next reply
     * replaces the list instead of adding to it.
     */
    OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            pageNub = 1;
            handler.sendEmptyMessage(1);
        }
    };
    /**
     * The next page to request; it advances by one only after a reply that holds at least one
     * order.
     */
    private int pageNub = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Overwrites the field with the value saved in the arguments.
        mtype = getArguments().getString("mtype");
        fragment_view = inflater.inflate(R.layout.oderfragmentone, container, false);
        smartrefresh = fragment_view.findViewById(R.id.smartrefresh);
        recycler_view = fragment_view.findViewById(R.id.recycler_view);
        line_erro = fragment_view.findViewById(R.id.line_erro);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        oderAdapter = new OderAdapter(getActivity());
        recycler_view.setAdapter(oderAdapter);
        smartrefresh.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        return fragment_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts an automatic refresh, so returning to the tab reloads page 1.
        smartrefresh.autoRefresh();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Visibility here reflects the orders already held, before the request is sent. On
                // the first load the list is empty, so the empty view shows until a non-empty
                // reply arrives.
                if(arrayList.size() > 0){
                    line_erro.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                }else{
                    line_erro.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                }

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("pageNum", pageNub + "");
                builder.add("pageSize", "10");
                // The filter travels as a JSON string in the params form field, with the keys
                // shipmentStatus and memberId.
                JSONObject object = new JSONObject();
                try {
                    object.put("shipmentStatus", mtype);
                    object.put("memberId", MyApp.userBean.getId());
                    builder.add("params", object.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }

                RequstOkHttp.getInstance().PostForm(builder, ServerApi.orderPageList, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure only the indicators stop; the list and the view
                        // visibility stay as they were.
                        smartrefresh.finishRefresh();
                        smartrefresh.finishLoadMore();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Ended first so the indicators stop whatever the reply holds.
                        smartrefresh.finishRefresh();
                        smartrefresh.finishLoadMore();
                        String str = response.body().string();
                        LogUtils.e("=========订单列表==========" + str);
                        try {
                            JSONObject json = new JSONObject(str);
                            String code = json.getString("code");
                            if (code.equals("0")) {
                                JSONArray jsonArray = json.getJSONObject("data").getJSONArray("resultData");
                                if (null != jsonArray && jsonArray.length() > 0) {
                                    // Page 1 replaces the held orders and later pages append to
                                    // them. A reply with no orders skips all of this and leaves
                                    // the list, the page number and the visibility unchanged.
                                    if (pageNub == 1)
                                        arrayList.clear();
                                    pageNub++;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        OrderBean orderBean = JSON.parseObject(jsonArray.getString(i), OrderBean.class);
                                        arrayList.add(orderBean);
                                    }
                                    // The views are changed only inside runOnUiThread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Checked again after the new orders are added, so a
                                            // non-empty page hides the empty view at once.
                                            if(arrayList.size() > 0){
                                                line_erro.setVisibility(View.GONE);
                                                recycler_view.setVisibility(View.VISIBLE);
                                            }else{
                                                line_erro.setVisibility(View.VISIBLE);
                                                recycler_view.setVisibility(View.GONE);
                                            }
                                            oderAdapter.Updata(arrayList);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is printed and leaves the list as it stood.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

}
