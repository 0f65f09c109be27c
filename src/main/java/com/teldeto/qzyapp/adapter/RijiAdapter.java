/*
 * Binds RiJiBean diary entries to riji_list_item rows with Glide. Each row shows the entry text, a
 * day and a month split from the record time, and up to three pictures taken from a
 * comma-separated URL string. Tapping the row background reports its position through the
 * OnClickItem, with an empty string as the second argument. The whole bind runs inside a try with
 * an empty catch. An entry with a missing or oddly shaped record time stops binding where it
 * fails, and the row keeps whatever was set before that point.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.ui.period.RiJiBean;

import java.util.ArrayList;

public class RijiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnClickItem onClickItem;
    private ArrayList<RiJiBean> arrayList;

    public RijiAdapter(Context context, OnClickItem onClickItem) {
        this.context = context;
        this.onClickItem = onClickItem;
    }

    public void UpData(ArrayList<RiJiBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.riji_list_item, parent, false);
        return new RijiViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RijiViewHold) {
            try {
                RiJiBean bean = arrayList.get(position);
                ((RijiViewHold) holder).txt_content.setText(bean.getInformation());
                // The record time is split on a space and then on hyphens. For yyyy-MM-dd
                // HH:mm:ss, time2[2] is dd, shown as the day, and time2[1] is MM, shown before 月.
                // A date part with fewer than three pieces throws and ends the bind here, before
                // the click listener and pictures are set.
                String time = bean.getRecordTime();
                String time1[] = time.split(" ");
                String time2[] = time1[0].split("-");
                ((RijiViewHold) holder).txt_ri.setText(time2[2]);
                ((RijiViewHold) holder).txt_yue.setText(time2[1] + "月");
                ((RijiViewHold) holder).rela_riji_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickItem.onClick(position, "");

                    }
                });
                // Each of the three slots is read by index. Two commas are appended and the split
                // keeps empty parts, so "a" yields "a", "", "" and every slot is bound.
                String str[] = (bean.getPicUrl() + ",,").split(",", -1);
                // If picUrl is null, string concatenation turns it into the text null. That text
                // is not empty, so str[0] holds it and Glide is asked to load it.
                if (!TextUtils.isEmpty(str[0])) {
                    Glide.with(context).load(str[0]).into(((RijiViewHold) holder).img_one);
                    ((RijiViewHold) holder).line_img.setVisibility(View.VISIBLE);
                } else {
                    ((RijiViewHold) holder).line_img.setVisibility(View.GONE);
                }
                // Pictures fill the slots in order, so the first slot decides line_img; an empty
                // later slot is painted white and drops a reused row's picture.
                if (!TextUtils.isEmpty(str[1])) {
                    Glide.with(context).load(str[1]).into(((RijiViewHold) holder).img_two);
                    ((RijiViewHold) holder).line_img.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(context).load(R.color.white).into(((RijiViewHold) holder).img_two);
                }
                if (!TextUtils.isEmpty(str[2])) {
                    Glide.with(context).load(str[2]).into(((RijiViewHold) holder).img_three);
                    ((RijiViewHold) holder).line_img.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(context).load(R.color.white).into(((RijiViewHold) holder).img_three);
                }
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

    /**
     * Holds one row's date views, text view, picture strip, three picture views and clickable
     * background, looked up once per inflation.
     */
    private class RijiViewHold extends RecyclerView.ViewHolder {
        private TextView txt_ri, txt_yue, txt_content;
        private LinearLayout line_img;
        private ImageView img_one, img_two, img_three;
        private RelativeLayout rela_riji_bg;

        public RijiViewHold(View itemView) {
            super(itemView);
            txt_ri = itemView.findViewById(R.id.txt_ri);
            txt_yue = itemView.findViewById(R.id.txt_yue);
            txt_content = itemView.findViewById(R.id.txt_content);
            line_img = itemView.findViewById(R.id.line_img);
            img_one = itemView.findViewById(R.id.img_one);
            img_two = itemView.findViewById(R.id.img_two);
            img_three = itemView.findViewById(R.id.img_three);
            rela_riji_bg = itemView.findViewById(R.id.rela_riji_bg);
        }
    }
}
