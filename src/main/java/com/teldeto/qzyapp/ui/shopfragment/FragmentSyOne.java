/*
 * Shows a horizontal strip of child categories and a two-column grid of goods belonging to their
 * parent, and opens a goods detail screen when a grid item is tapped. The child categories arrive
 * as a JSONArray through the constructor and are also kept as a string argument, so the fragment
 * can rebuild them after recreation. onCreateView sets up both lists and sends handler message 1,
 * which fills the strip and queues message 2. Message 2 posts the parent id to the server and
 * loads the returned goods into the grid.
 */
package com.teldeto.qzyapp.ui.shopfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.adapter.MainTypeAdapter;
import com.teldeto.qzyapp.adapter.TjGoodsAdapter;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.ChildTypeBean;
import com.teldeto.qzyapp.bean.TjGoodsBean;
import com.teldeto.qzyapp.hx.RequstOkHttp;
import com.teldeto.qzyapp.hx.ServerApi;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSyOne extends Fragment {

    private RecyclerView recycler_view_child_type, recycler_view_tj;
    private View fragment_view;
    private MainTypeAdapter mainTypeAdapter;
    private TjGoodsAdapter tjGoodsAdapter;
    private ArrayList<TjGoodsBean> tjGoodsBeans = new ArrayList<>();
    /**
     * Parsed child categories. Each element is expected to carry a parentid, and element 0
     * supplies the id sent with the goods request.
     */
    private JSONArray jsonArray_type;

    public FragmentSyOne(JSONArray jsonArray_type) {
        this.jsonArray_type = jsonArray_type;
        Bundle bundle = new Bundle();
        // A Bundle has no JSONArray entry type, so the array travels as text and onCreateView
        // parses it back.
        bundle.putString("jsonArray_type", jsonArray_type.toString());
        setArguments(bundle);
    }

    /**
     * The system recreates the page with this one; the child types come back from the arguments.
     */
    public FragmentSyOne() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Re-read on every view creation. If the arguments are missing or the text fails to
            // parse, the exception is caught and the field keeps its earlier value, which is null
            // for an instance built by the no-argument constructor without arguments.
            jsonArray_type = new JSONArray(getArguments().getString("jsonArray_type"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment_view = inflater.inflate(R.layout.fragment_sy_one, container, false);
        recycler_view_child_type = fragment_view.findViewById(R.id.recycler_view_child_type);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_child_type.setLayoutManager(manager);
        mainTypeAdapter = new MainTypeAdapter(getActivity());
        recycler_view_child_type.setAdapter(mainTypeAdapter);

        tjGoodsAdapter = new TjGoodsAdapter(getActivity(), new OnClickItem() {
            @Override
            public void onClick(int p, String tag) {
                Intent intent = new Intent(getActivity(), GoodsDataActivity.class);
                // The tapped goods item is looked up by position in tjGoodsBeans, and only its id
                // is passed on.
                intent.putExtra("goodsid",tjGoodsBeans.get(p).getGoodId());
                startActivity(intent);
            }
        });
        recycler_view_tj = fragment_view.findViewById(R.id.recycler_view_tj);
        recycler_view_tj.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recycler_view_tj.setAdapter(tjGoodsAdapter);
        // Loading starts through the handler instead of inline, so the work runs after
        // onCreateView has returned the view.
        handler.sendEmptyMessage(1);
        return fragment_view;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ArrayList<ChildTypeBean> list = new ArrayList<>();
                if (jsonArray_type != null) {
                    // Queued now but handled only after this message finishes, so the goods
                    // request starts after the category strip is filled.
                    handler.sendEmptyMessage(2);
                    for (int i = 0; i < jsonArray_type.length(); i++) {
                        try {
                            // An element that fastjson cannot parse is skipped, so the strip can
                            // hold fewer entries than the array.
                            ChildTypeBean childTypeBean = JSON.parseObject(jsonArray_type.getString(i), ChildTypeBean.class);
                            list.add(childTypeBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mainTypeAdapter.UpData(list);
                }
            } else if (msg.what == 2) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // If the array is empty, getJSONObject(0) throws and the catch below skips the
                    // request, leaving the grid empty.
                    jsonObject.put("id", jsonArray_type.getJSONObject(0).getString("parentid"));
                    RequstOkHttp.getInstance().Post(jsonObject, ServerApi.organization, new okhttp3.Callback() {
                        // A failed request leaves the grid showing whatever it had before.
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String data = response.body().string();
                            try {
                                JSONObject object = new JSONObject(data);
                                if (object.getString("code").equals("0")) {
                                    JSONArray array = object.getJSONObject("data").getJSONArray("data");
                                    if (array != null) {
                                        // Cleared only once a reply with code "0" and a data array
                                        // arrives, so a bad reply keeps the previous goods.
                                        tjGoodsBeans.clear();
                                        for (int i = 0; i < array.length(); i++) {
                                            TjGoodsBean goodsBean = JSON.parseObject(array.getString(i), TjGoodsBean.class);
                                            tjGoodsBeans.add(goodsBean);
                                        }
                                        // The adapter is updated through the activity's
                                        // runOnUiThread so the view changes happen on the main
                                        // thread.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tjGoodsAdapter.UpData(tjGoodsBeans);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


}
