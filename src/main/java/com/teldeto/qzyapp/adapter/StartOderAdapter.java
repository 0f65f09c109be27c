/*
 * Shows a list of OrderBean items as rows from start_goods_item with the goods name, a ￥ amount
 * and a shortened creation time. UpData swaps in the list and redraws all rows. Rows have no click
 * handling.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.bean.OrderBean;

import java.util.ArrayList;

public class StartOderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<OrderBean> arrayList;
    private Context context;

    public StartOderAdapter(Context context) {
        this.context = context;
    }

    public void UpData(ArrayList<OrderBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.start_goods_item, parent, false);
        return new OderHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof OderHold) {
            try {
                // The amount goes through Double.parseDouble and string concatenation, so "12.50"
                // shows "￥12.5" and "12" shows "￥12.0". The time takes the text before the first
                // space and keeps characters 5 to 9, which turns a "yyyy-MM-dd HH:mm" value into
                // "MM-dd". A non-numeric amount or a shorter time throws. The catch then leaves
                // the views already set as they are, and the rest keep the reused holder's old
                // text.
                OrderBean orderBean = arrayList.get(position);
                ((OderHold) holder).txt_oder_title.setText(orderBean.getGoodsName());
                ((OderHold) holder).txt_oder_jine.setText("￥" + Double.parseDouble(orderBean.getOrderTotal()));
                ((OderHold) holder).txt_time.setText(orderBean.getCrtTime().split(" ")[0].substring(5, 10));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        if (arrayList == null) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    private class OderHold extends RecyclerView.ViewHolder {
        private TextView txt_oder_title, txt_oder_jine, txt_time;

        public OderHold(View itemView) {
            super(itemView);
            txt_oder_title = itemView.findViewById(R.id.txt_oder_title);
            txt_oder_jine = itemView.findViewById(R.id.txt_oder_jine);
            txt_time = itemView.findViewById(R.id.txt_time);
        }
    }
}
