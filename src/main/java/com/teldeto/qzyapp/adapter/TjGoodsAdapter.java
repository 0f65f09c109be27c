/*
 * Shows TjGoodsBean items as rows from tjgoods_item with an image loaded by Glide, a name and the
 * sell price as given. The list arrives through UpData, which keeps the reference and redraws all
 * rows. Only a tap on line_goods_btn is reported, to the OnClickItem passed to the constructor,
 * with the row's bound position.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.TjGoodsBean;

import java.util.ArrayList;

public class TjGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TjGoodsBean> arrayList;
    private Context context;
    private OnClickItem onClickItem;

    public TjGoodsAdapter(Context context, OnClickItem onClickItem) {
        this.context = context;
        this.onClickItem = onClickItem;
    }

    public void UpData(ArrayList<TjGoodsBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tjgoods_item, parent, false);
        return new TjGoodsHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TjGoodsHold) {
            TjGoodsBean tjGoodsBean = arrayList.get(position);
            // A fresh options object is built for each bind. CenterCrop runs first so the image
            // fills the view, then RoundedCorners rounds the cropped result with a radius of 10
            // pixels. Swapping the order would round the uncropped bitmap, and the later crop
            // could trim the rounded corners away.
            RequestOptions options = new RequestOptions();

            options.transforms(new CenterCrop(), new RoundedCorners(10));
            // Glide ties the request to the context's lifecycle. For a recycled ImageView it
            // replaces any request still running for the previous item, so a late image does not
            // land in the wrong row.
            Glide.with(context).load(tjGoodsBean.getGoodsImgs()).apply(options).into(((TjGoodsHold) holder).img_goods);

            ((TjGoodsHold) holder).txt_goods_title.setText(tjGoodsBean.getGoodsName());
            ((TjGoodsHold) holder).txt_jine.setText(tjGoodsBean.getGoodsSellPrice());
            ((TjGoodsHold) holder).line_goods_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time and an empty string.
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

    private class TjGoodsHold extends RecyclerView.ViewHolder {
        private ImageView img_goods;
        private TextView txt_goods_title, txt_jine;
        private LinearLayout line_goods_btn;

        public TjGoodsHold(View itemView) {
            super(itemView);
            img_goods = itemView.findViewById(R.id.img_goods);
            txt_goods_title = itemView.findViewById(R.id.txt_goods_title);
            txt_jine = itemView.findViewById(R.id.txt_jine);
            line_goods_btn = itemView.findViewById(R.id.line_goods_btn);
        }
    }
}
