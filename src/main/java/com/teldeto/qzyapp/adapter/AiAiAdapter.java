/*
 * Shows AiAiBean records, each with a time and an information line. Each bean's isShow controls
 * whether its selection area appears, and isSelect picks one of two check images. Rows alternate
 * background colours by position. A click on the selection area passes the row's position and an
 * empty string to the OnClickItem given at construction. The adapter never changes bean state
 * itself, so the owner must update beans and call UpData to redraw.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.AiAiBean;

import java.util.ArrayList;

public class AiAiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<AiAiBean> arrayList;
    private OnClickItem onClickItem;

    public AiAiAdapter(Context ct, OnClickItem item) {
        context = ct;
        onClickItem = item;
    }

    /**
     * Replaces the list reference and rebinds every row, which also refreshes the positions
     * captured by the click listeners.
     */
    public void UpData(ArrayList<AiAiBean> array) {
        arrayList = array;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.aiai_item, parent, false);
        return new AiAiViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AiAiViewHold) {
            AiAiBean aiAiBean = arrayList.get(position);
            AiAiViewHold aiAiViewHold = (AiAiViewHold) holder;
            aiAiViewHold.txt_time.setText(aiAiBean.getRecordTime());
            aiAiViewHold.txt_action.setText(aiAiBean.getInformation());
            // Both branches set visibility because a recycled holder keeps whatever state its
            // previous row left.
            if (aiAiBean.isShow()) {
                aiAiViewHold.rela_select.setVisibility(View.VISIBLE);
            } else {
                aiAiViewHold.rela_select.setVisibility(View.GONE);

            }
            // The image likewise is set on every bind, so a reused row never shows a stale
            // selection.
            if (aiAiBean.isSelect()) {
                aiAiViewHold.img_xuanzhong.setBackgroundResource(R.mipmap.xuanzhong_a);

            } else {
                aiAiViewHold.img_xuanzhong.setBackgroundResource(R.mipmap.xuanzhong_b);
            }
            // Each bind installs a fresh listener capturing this bind's position, replacing the
            // listener from the row's previous use.
            aiAiViewHold.rela_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem.onClick(position, "");
                }
            });
            // Even positions get the FB colour and odd ones white, e.g. rows 0 and 2 are FB and
            // row 3 is white.
            if (position % 2 == 0) {
                aiAiViewHold.line_bg.setBackgroundColor(context.getResources().getColor(R.color.FB));
            } else {
                aiAiViewHold.line_bg.setBackgroundColor(context.getResources().getColor(R.color.white));

            }
        }
    }

    @Override
    public int getItemCount() {
        // With no list yet set, the adapter reports zero rows instead of reading a null list.
        if (null == arrayList) {
            return 0;
        } else {
            return arrayList.size();
        }

    }

    private class AiAiViewHold extends RecyclerView.ViewHolder {

        private TextView txt_time, txt_action;
        private LinearLayout line_bg;
        private ImageView img_xuanzhong;
        private RelativeLayout rela_select;

        public AiAiViewHold(View view) {
            super(view);
            txt_time = view.findViewById(R.id.txt_time);
            txt_action = view.findViewById(R.id.txt_action);
            line_bg = view.findViewById(R.id.line_bg);
            img_xuanzhong = view.findViewById(R.id.img_xuanzhong);
            rela_select = view.findViewById(R.id.rela_select);
        }
    }
}
