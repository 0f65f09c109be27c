/*
 * Shows a list of AcMsgBean rows, each with time, title and content. UpData swaps in a new list
 * and redraws every row. Until UpData is first called, the list is null and no rows show.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.bean.AcMsgBean;

import java.util.ArrayList;

public class AcMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mcontext;
    private ArrayList<AcMsgBean> arrayList;

    public AcMsgAdapter(Context context) {
        mcontext = context;
    }

    public void UpData(ArrayList<AcMsgBean> arrayList) {
        // Keeps the caller's list itself, not a copy; later edits to it show only after another
        // notify.
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.acmsgadapter, parent, false);
        return new AcMsgHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AcMsgHold) {
            AcMsgBean acMsgBean = arrayList.get(position);
            AcMsgHold acMsgHold = (AcMsgHold) holder;
            acMsgHold.txt_time.setText(acMsgBean.getCrtTime());
            acMsgHold.txt_title.setText(acMsgBean.getMessageTitle());
            acMsgHold.txt_content.setText(acMsgBean.getMessageContent());

        }
    }

    @Override
    public int getItemCount() {
        // A null list before the first UpData counts as zero rows.
        if (null == arrayList) {
            return 0;
        } else {
            return arrayList.size();
        }

    }

    /**
     * Looks up the three TextViews once per inflated row, so binding only sets text.
     */
    private class AcMsgHold extends RecyclerView.ViewHolder {

        private TextView txt_title, txt_time, txt_content;

        public AcMsgHold(View view) {
            super(view);
            txt_time = view.findViewById(R.id.txt_time);
            txt_title = view.findViewById(R.id.txt_title);
            txt_content = view.findViewById(R.id.txt_content);
        }
    }
}
