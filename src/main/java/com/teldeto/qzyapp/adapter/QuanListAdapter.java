/*
 * Binds QuanListBean coupons to quan_list_item rows. Each row shows the description and validity
 * text, a value with its unit and a coupon-kind name chosen by type, and a background chosen by
 * use state. A tap on view_bt reports the row position to the OnClickItem, with an empty string as
 * the second argument. The list is set whole through UpData, which redraws every row.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.QuanListBean;

import java.util.ArrayList;

public class QuanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<QuanListBean> arrayList;
    private OnClickItem onClickItem;

    public QuanListAdapter(Context context, OnClickItem onClickItem) {
        this.context = context;
        this.onClickItem = onClickItem;
    }

    public void UpData(ArrayList<QuanListBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quan_list_item, parent, false);
        return new QuanListHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuanListHold) {
            QuanListBean bean = arrayList.get(position);
            QuanListHold hold = (QuanListHold) holder;
            hold.txt_quan_ms.setText(bean.getInfo());
            hold.txt_quan_time.setText(bean.getValidtime());
            // The type picks the value and unit: 1 shows 免费 with no unit, 2 shows the discount
            // followed by 折, and 3 shows the reduce amount followed by 元. Types are compared as
            // exact strings, so "1" matches but " 1" does not.
            if (bean.getType().equals("1")) {//1:体验券 2：折扣券 3：代金券
                hold.txt_nub.setText("免费");
                hold.txt_dw.setText("");
                hold.txt_quan_name.setText("体验券");
            } else if (bean.getType().equals("2")) {//折扣券
                hold.txt_nub.setText(bean.getDiscount());
                hold.txt_dw.setText("折");
                hold.txt_quan_name.setText("折扣券");
            } else if (bean.getType().equals("3")) {//代金券
                hold.txt_nub.setText(bean.getReduceAmount());
                hold.txt_dw.setText("元");
                hold.txt_quan_name.setText("代金券");
            }

            // isUse 0 gets quan_item_bg, while 1 and 2 share quan_item_bg_b, so those two states
            // look the same in the list.
            if (bean.getIsUse().equals("0")) {
                hold.rela_q_bg.setBackgroundResource(R.mipmap.quan_item_bg);

            } else if (bean.getIsUse().equals("1")) {
                hold.rela_q_bg.setBackgroundResource(R.mipmap.quan_item_bg_b);

            } else if (bean.getIsUse().equals("2")) {
                hold.rela_q_bg.setBackgroundResource(R.mipmap.quan_item_bg_b);

            }
            // The click sits on view_bt rather than the whole row. It keeps the position from bind
            // time, which matches the list because UpData redraws every row.
            hold.view_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickItem.onClick(position, "");
                }
            });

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
     * Caches the seven views of a row once per inflation.
     */
    private class QuanListHold extends RecyclerView.ViewHolder {
        TextView txt_nub, txt_dw, txt_quan_name, txt_quan_time, txt_quan_ms;
        RelativeLayout rela_q_bg;
        View view_bt;

        public QuanListHold(View itemView) {
            super(itemView);
            txt_nub = itemView.findViewById(R.id.txt_nub);
            txt_dw = itemView.findViewById(R.id.txt_dw);
            txt_quan_name = itemView.findViewById(R.id.txt_quan_name);
            txt_quan_time = itemView.findViewById(R.id.txt_quan_time);
            txt_quan_ms = itemView.findViewById(R.id.txt_quan_ms);
            rela_q_bg = itemView.findViewById(R.id.rela_q_bg);
            view_bt = itemView.findViewById(R.id.view_bt);
        }
    }
}
