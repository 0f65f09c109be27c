/*
 * Shows YeMxBean balance entries as rows from yuelist_item. Each row has an icon and a signed,
 * coloured amount chosen by trade type, plus the description, the trade time and the balance after
 * the trade. UpData keeps the given list and redraws every row, and getItemCount returns zero
 * while no list is set. The amount is parsed from a string and formatted, while the time is shown
 * as given. The balance has every '-' removed, so "-20.5" shows as 20.5.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.bean.YeMxBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class YmxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    public YmxAdapter(Context context) {
        this.context = context;
    }

    /**
     * Held by reference. A null list gives zero rows, and after UpData the caller's list is the
     * one read on every bind.
     */
    private ArrayList<YeMxBean> arrayList;

    public void UpData(ArrayList<YeMxBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yuelist_item, parent, false);
        return new MxViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MxViewHold) {
            // The binding has no exception handling. A trade amount that Double.parseDouble cannot
            // read, or a null trade type or balance, throws out of onBindViewHolder. The
            // DecimalFormat below uses the default locale's symbols, so on some devices the
            // decimal separator is a comma, as in "12,5".
            YeMxBean yeMxBean = arrayList.get(position);

            // Rounds to at most two decimals without trailing zeros, using half-even rounding.
            // 12.50 becomes "12.5", 3.0 becomes "3", and 0.125 becomes "0.12". Types "1", "4",
            // "5", "7" and "0" get a "+" in lv, while "2" and "6" get a "-" in red. Any other type
            // shows the amount without a sign in black3, next to the top-up icon.
            DecimalFormat df = new DecimalFormat("0.##");

            // icon, sign and colour of the amount depend on the trade type
            if (yeMxBean.getTradeType().equals("1")) {
                ((MxViewHold) holder).img_type.setBackgroundResource(R.mipmap.chongzhi_item);
                ((MxViewHold) holder).txt_qqq.setText("+" + df.format(Double.parseDouble(yeMxBean.getTradeAmount())));
                ((MxViewHold) holder).txt_qqq.setTextColor(context.getResources().getColor(R.color.lv));
            } else if (yeMxBean.getTradeType().equals("2")) {
                ((MxViewHold) holder).img_type.setBackgroundResource(R.mipmap.tuikuan);
                // A zero refund amount gets no sign: "0.00" parses to 0.0 and shows "0" rather
                // than "-0", still in red. Only type "2" has this check, so type "6" with zero
                // shows "-0".
                if (Double.parseDouble(yeMxBean.getTradeAmount()) == 0) {
                    ((MxViewHold) holder).txt_qqq.setText(df.format(Double.parseDouble(yeMxBean.getTradeAmount())));
                } else {
                    ((MxViewHold) holder).txt_qqq.setText("-" + df.format(Double.parseDouble(yeMxBean.getTradeAmount())));
                }
                ((MxViewHold) holder).txt_qqq.setTextColor(context.getResources().getColor(R.color.red));
            } else if (yeMxBean.getTradeType().equals("4")) {
                ((MxViewHold) holder).img_type.setBackgroundResource(R.mipmap.chongzhi_item);
                ((MxViewHold) holder).txt_qqq.setText("+" + df.format(Double.parseDouble(yeMxBean.getTradeAmount())));
                ((MxViewHold) holder).txt_qqq.setTextColor(context.getResources().getColor(R.color.lv));
            } else if (yeMxBean.getTradeType().equals("6")) {
                ((MxViewHold) holder).img_type.setBackgroundResource(R.mipmap.tuikuan);
                ((MxViewHold) holder).txt_qqq.setText("-" + df.format(Double.parseDouble(yeMxBean.getTradeAmount())));
                ((MxViewHold) holder).txt_qqq.setTextColor(context.getResources().getColor(R.color.red));
            } else if (yeMxBean.getTradeType().equals("5")) {
                ((MxViewHold) holder).img_type.setBackgroundResource(R.mipmap.chongzhi_item);
                ((MxViewHold) holder).txt_qqq.setText("+" + df.format(Double.parseDouble(yeMxBean.getTradeAmount())));
                ((MxViewHold) holder).txt_qqq.setTextColor(context.getResources().getColor(R.color.lv));
            } else if (yeMxBean.getTradeType().equals("7")) {
                ((MxViewHold) holder).img_type.setBackgroundResource(R.mipmap.chongzhi_item);
                ((MxViewHold) holder).txt_qqq.setText("+" + df.format(Double.parseDouble(yeMxBean.getTradeAmount())));
                ((MxViewHold) holder).txt_qqq.setTextColor(context.getResources().getColor(R.color.lv));
            }else if (yeMxBean.getTradeType().equals("0")) {
                ((MxViewHold) holder).img_type.setBackgroundResource(R.mipmap.chongzhi_item);
                ((MxViewHold) holder).txt_qqq.setText("+" + df.format(Double.parseDouble(yeMxBean.getTradeAmount())));
                ((MxViewHold) holder).txt_qqq.setTextColor(context.getResources().getColor(R.color.lv));
            } else {
                ((MxViewHold) holder).img_type.setBackgroundResource(R.mipmap.chongzhi_item);
                ((MxViewHold) holder).txt_qqq.setText(df.format(Double.parseDouble(yeMxBean.getTradeAmount())));
                ((MxViewHold) holder).txt_qqq.setTextColor(context.getResources().getColor(R.color.black3));
            }


            ((MxViewHold) holder).txt_name.setText(yeMxBean.getTradeDesc());
            ((MxViewHold) holder).txt_time.setText(yeMxBean.getTradeTime());
            ((MxViewHold) holder).txt_yq.setText("余额: " + yeMxBean.getAfterBalance().replace("-", ""));
        }
    }

    /**
     * Zero while no list has been handed to UpData.
     */
    @Override
    public int getItemCount() {
        if (arrayList == null) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    /**
     * Holds the five child views found once at inflation. img_type gets its picture as a
     * background resource, not as the image source.
     */
    private class MxViewHold extends RecyclerView.ViewHolder {
        private ImageView img_type;
        private TextView txt_name, txt_qqq, txt_time, txt_yq;

        public MxViewHold(View itemView) {
            super(itemView);
            img_type = itemView.findViewById(R.id.img_type);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_qqq = itemView.findViewById(R.id.txt_qqq);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_yq = itemView.findViewById(R.id.txt_yq);
        }
    }
}
