/*
 * Lists XycjBean records as striped rows from xycj_item showing the prize name, the part of
 * crtTime before the first space and a delivery state. UpData swaps in the list and redraws.
 * Tapping a row whose delivery status is not "0" opens JqXqActivity with the bean as an extra,
 * except for prize types "4" and "5".
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.bean.XycjBean;
import com.teldeto.qzyapp.ui.wode.JqXqActivity;

import java.util.ArrayList;

public class XycjAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<XycjBean> arrayList;
    private Context context;

    public XycjAdapter(Context context) {
        this.context = context;
    }

    public void UpData(ArrayList<XycjBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.xycj_item, parent, false);
        return new XycjHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof XycjHold) {
            // final so the listener below can capture it for the Intent. Any status other than "0"
            // counts as delivered. The not-delivered branch sets the listener to null because a
            // reused holder may still carry the tap handler of a delivered row.
            final XycjBean xycjBean = arrayList.get(position);
            ((XycjHold) holder).txt_goods_name.setText(xycjBean.getPrizeName());
            ((XycjHold) holder).txt_time.setText(xycjBean.getCrtTime().split(" ")[0]);
            //0 未发货 1已发货
            if (xycjBean.getDeliveryStatus().equals("0")) {
                ((XycjHold) holder).txt_goods_state.setText("未发货");
                ((XycjHold) holder).txt_goods_state.setTextColor(context.getResources().getColor(R.color.red));
                ((XycjHold) holder).rela_bg.setOnClickListener(null);
            } else {
                ((XycjHold) holder).txt_goods_state.setText("已发货");
                ((XycjHold) holder).txt_goods_state.setTextColor(context.getResources().getColor(R.color.lv));
                ((XycjHold) holder).rela_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows with prize type "4" or "5" keep a listener, but a tap on them does
                        // nothing. putExtra accepts the bean only because XycjBean is Serializable
                        // or Parcelable, and the receiving screen must use the key "xycjBean".
                        if (!xycjBean.getPrizeType().equals("4")&&!xycjBean.getPrizeType().equals("5")) {
                            Intent intent = new Intent(context, JqXqActivity.class);
                            intent.putExtra("xycjBean", xycjBean);
                            context.startActivity(intent);
                        }
                    }
                });
            }
            // Stripes alternate by adapter position: position 0 is hui2, 1 is white, 2 is hui2
            // again. Both branches set the background, which clears any stripe left on a reused
            // holder.
            if (position % 2 == 0) {
                ((XycjHold) holder).rela_bg.setBackgroundResource(R.color.hui2);
            } else {
                ((XycjHold) holder).rela_bg.setBackgroundResource(R.color.white);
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

    private class XycjHold extends RecyclerView.ViewHolder {
        TextView txt_goods_name, txt_goods_state, txt_time;
        RelativeLayout rela_bg;

        public XycjHold(View itemView) {
            super(itemView);
            rela_bg = itemView.findViewById(R.id.rela_bg);
            txt_goods_name = itemView.findViewById(R.id.txt_goods_name);
            txt_goods_state = itemView.findViewById(R.id.txt_goods_state);
            txt_time = itemView.findViewById(R.id.txt_time);
        }
    }
}
