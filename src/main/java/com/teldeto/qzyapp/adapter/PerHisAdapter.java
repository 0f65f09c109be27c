/*
 * Binds HisPerBean history records to his_per_item rows. Each row shows the date part of the start
 * date, the period length and the interval length, with each length followed by 天. Row backgrounds
 * alternate between the FB colour and white by position. The list comes only from UpData, which
 * swaps the reference and redraws all rows.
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
import com.teldeto.qzyapp.bean.HisPerBean;

import java.util.ArrayList;

public class PerHisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<HisPerBean> arrayList;
    private Context context;

    public PerHisAdapter(Context context) {
        this.context = context;
    }

    public void UpData(ArrayList<HisPerBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.his_per_item, parent, false);
        return new HisPerHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HisPerHold) {
            HisPerBean bean = arrayList.get(position);

            // Splitting on a space keeps the text before the first space: for a value shaped like
            // yyyy-MM-dd HH:mm:ss, st[0] is yyyy-MM-dd. A value with no space is shown whole, and
            // a null start date throws.
            String st[] = bean.getStartDate().split(" ");


            HisPerHold hisPerHold = (HisPerHold) holder;
            hisPerHold.txt_1.setText(st[0]);
            hisPerHold.txt_2.setText(bean.getPeriodLength() + "天");
            hisPerHold.txt_3.setText(bean.getIntervalLength() + "天");

            // Even positions (0, 2, 4 …) get FB and odd ones get white. Both branches set a colour
            // because a recycled row keeps its last background.
            if (position % 2 == 0) {
                hisPerHold.line_bg.setBackgroundColor(context.getResources().getColor(R.color.FB));

            } else {
                hisPerHold.line_bg.setBackgroundColor(context.getResources().getColor(R.color.white));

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

    private class HisPerHold extends RecyclerView.ViewHolder {
        TextView txt_1, txt_2, txt_3;
        LinearLayout line_bg;

        public HisPerHold(View itemView) {
            super(itemView);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
            txt_3 = itemView.findViewById(R.id.txt_3);
            line_bg = itemView.findViewById(R.id.line_bg);
        }
    }
}
