/*
 * Binds RechargeBean options to recharge_item rows, each showing an amount followed by 元. A row
 * also shows a remark line when isFlag is 0. Each bean's isSelect decides the row's text colours
 * and frame drawable. A tap only reports the position through OnClickItem; the adapter never
 * changes isSelect itself. To move the highlight, the owner must update the beans and call UpData
 * again.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.RechargeBean;

import java.util.ArrayList;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mcontext;
    private ArrayList<RechargeBean> arrayList;
    private OnClickItem onClickItem;

    public RechargeAdapter(Context mcontext, OnClickItem onClickItem) {
        this.mcontext = mcontext;
        this.onClickItem = onClickItem;
    }

    public void UpData(ArrayList<RechargeBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.recharge_item, parent, false);

        return new RViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RViewHold) {
            RechargeBean rechargeBean = arrayList.get(position);
            RViewHold hold = (RViewHold) holder;
            hold.txt_jine.setText(rechargeBean.getRechargeAmount() + "元");
            // Both branches set all three styles because RecyclerView reuses rows: a row drawn red
            // must be reset when its new bean is not selected.
            if (rechargeBean.isSelect()) {
                hold.txt_song.setTextColor(mcontext.getResources().getColor(R.color.red));
                hold.txt_jine.setTextColor(mcontext.getResources().getColor(R.color.red));
                hold.line_bg.setBackgroundResource(R.drawable.shap_red_s_kk_bg);

            } else {
                hold.txt_song.setTextColor(mcontext.getResources().getColor(R.color.hui7));
                hold.txt_jine.setTextColor(mcontext.getResources().getColor(R.color.black3));
                hold.line_bg.setBackgroundResource(R.drawable.shap_hui_sm_k_bg);

            }
            // Only the exact string 0 shows the remark; any other flag hides txt_song, so the
            // colour set above only shows when the flag is 0.
            if (rechargeBean.getIsFlag().equals("0")) {
                hold.txt_song.setText(rechargeBean.getRemark());
                hold.txt_song.setVisibility(View.VISIBLE);
            } else {
                hold.txt_song.setVisibility(View.GONE);
            }

            // Keeps the position from bind time, which stays valid because UpData redraws every
            // row.
            hold.line_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    private class RViewHold extends RecyclerView.ViewHolder {
        private TextView txt_jine, txt_song;
        private LinearLayout line_bg;

        public RViewHold(View itemView) {
            super(itemView);
            txt_jine = itemView.findViewById(R.id.txt_jine);
            txt_song = itemView.findViewById(R.id.txt_song);
            line_bg = itemView.findViewById(R.id.line_bg);

        }
    }
}
