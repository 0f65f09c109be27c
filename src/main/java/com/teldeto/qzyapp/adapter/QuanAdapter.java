/*
 * Binds QuanBean coupons to quan_item rows so the user can pick one. Each row shows the
 * description and an expiry line, unless the description is empty or exactly 不使用. A tap on a row
 * reports its position to the OnClickItem given at construction, with an empty string as the
 * second argument. The list comes from UpData, which swaps the held reference and redraws all
 * rows.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.QuanBean;

import java.util.ArrayList;

public class QuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<QuanBean> arrayList;
    /**
     * Receives the tapped row's position. It is set once in the constructor and is not
     * null-checked before use.
     */
    private OnClickItem onClickItem;

    public QuanAdapter(Context context, OnClickItem onClickItem) {
        this.context = context;
        this.onClickItem = onClickItem;
    }

    public void UpData(ArrayList<QuanBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.quan_item, parent, false);

        return new QuanView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuanView) {
            try {
                QuanBean bean = arrayList.get(position);

                ((QuanView) holder).txt_name.setText(bean.getDescription());
                ((QuanView) holder).line_quan_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener keeps the position from bind time. Because UpData redraws
                        // every row, that index matches the current list.
                        onClickItem.onClick(position, "");

                    }
                });
                // A description that is exactly 不使用 hides the time line, and so does an empty
                // description. Any other description shows the date part of the valid end time.
                if (!TextUtils.isEmpty(bean.getDescription())) {
                    if (bean.getDescription().equals("不使用")) {
                        ((QuanView) holder).txt_time.setVisibility(View.GONE);
                    } else {
                        ((QuanView) holder).txt_time.setVisibility(View.VISIBLE);
                        // Shows only the date part of the end time, so "yyyy-MM-dd HH:mm:ss"
                        // becomes "(yyyy-MM-dd)". A null end time lands in the catch, which hides
                        // the line.
                        String time[] = bean.getValidEndtime().split(" ");
                        ((QuanView) holder).txt_time.setText("到期时间：" + "(" + time[0] + ")");
                    }

                } else {
                    ((QuanView) holder).txt_time.setVisibility(View.GONE);

                }

            } catch (Exception e) {
                // Any failure during the bind is logged here, not only a null end time, and
                // whatever was set on the row before the failure stays in place.
                LogUtils.e("=================券异常====" + e.toString());
                // A coupon without an end time shows no time line.
                ((QuanView) holder).txt_time.setVisibility(View.GONE);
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

    /**
     * Finds the name, time and clickable container views once per inflated row.
     */
    private class QuanView extends RecyclerView.ViewHolder {
        private TextView txt_name, txt_time;
        private LinearLayout line_quan_item;

        public QuanView(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_time = itemView.findViewById(R.id.txt_time);
            line_quan_item = itemView.findViewById(R.id.line_quan_item);
        }
    }
}
