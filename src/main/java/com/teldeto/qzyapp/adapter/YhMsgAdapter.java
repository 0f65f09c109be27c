/*
 * Binds YhMsgBean messages to rows from yhmsgadapter. Each row shows the creation time, title and
 * content as given, plus an image loaded by Glide. UpData replaces the list and redraws every row,
 * and nothing here handles taps.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.bean.YhMsgBean;
import com.teldeto.qzyapp.util.GlideRoundTransform;

import java.util.ArrayList;

public class YhMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and as the Glide context, which ties image requests to its
     * lifecycle.
     */
    private Context mcontext;

    public YhMsgAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    private ArrayList<YhMsgBean> arrayList;

    public void UpData(ArrayList<YhMsgBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.yhmsgadapter, parent, false);
        return new YhMsgHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof YhMsgHold) {
            YhMsgBean yhMsgBean = arrayList.get(position);
            ((YhMsgHold) holder).txt_time.setText(yhMsgBean.getCrtTime());
            ((YhMsgHold) holder).txt_title.setText(yhMsgBean.getMessageTitle());
            ((YhMsgHold) holder).txt_content.setText(yhMsgBean.getMessageContent());

            // Built anew for each bind. If the image fails to load, no_data is shown instead, and
            // the loaded image passes through GlideRoundTransform with an argument of 5.
            RequestOptions options = new RequestOptions();
            options.error(R.mipmap.no_data);
            options.transform(new GlideRoundTransform(5));

            // A recycled ImageView has its pending request replaced by this one, so an image from
            // an earlier row cannot appear here.
            Glide.with(mcontext).load(yhMsgBean.getMessageImg()).apply(options).into(((YhMsgHold) holder).img_img);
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
     * Caches the four child views at inflation so that binds avoid repeated lookups.
     */
    private class YhMsgHold extends RecyclerView.ViewHolder {
        private TextView txt_time, txt_title, txt_content;
        private ImageView img_img;

        public YhMsgHold(View itemView) {
            super(itemView);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_content = itemView.findViewById(R.id.txt_content);
            img_img = itemView.findViewById(R.id.img_img);
        }
    }
}
