/*
 * Shows GoodsBean items with an image, price, stock count and name. Glide loads each image
 * centre-cropped with corners rounded to radius 10. The buy button is styled active and clickable
 * only when the parsed stock is above zero, and a click reports the row position to the
 * OnClickItem. UpData replaces the whole list and redraws it.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.GoodsBean;

import java.util.ArrayList;

public class BuyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<GoodsBean> arrayList;
    private OnClickItem onClickItem;

    public BuyAdapter(Context ct, OnClickItem item) {
        context = ct;
        onClickItem = item;
    }

    /**
     * Stores the list reference as given and rebinds all rows.
     */
    public void UpData(ArrayList<GoodsBean> array) {
        arrayList = array;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.buy_item, parent, false);
        return new GoodViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodViewHold) {
            GoodsBean goodsBean = arrayList.get(position);
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the
            // already-cropped image.
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10));

            Glide.with(context).load(goodsBean.getGoodsImg()).apply(options).into(
                    ((GoodViewHold) holder).img_good
            );
            ((GoodViewHold) holder).txt_jine.setText("￥" + goodsBean.getGoodsPrice());
            ((GoodViewHold) holder).txt_kucun.setText("库存:"+goodsBean.getInventoryQuantity());
            ((GoodViewHold) holder).txt_goood_title.setText(goodsBean.getGoodsName());
            // Stock arrives as a string and is parsed here. For example, "3" gives an active
            // button, while "0" or "-1" gives a grey one. A null or non-numeric value throws
            // NumberFormatException out of the bind.
            if (Integer.parseInt(goodsBean.getInventoryQuantity()) > 0) {
                ((GoodViewHold) holder).txt_buy.setBackgroundResource(R.drawable.shap_hei_s_k_bg);
                ((GoodViewHold) holder).txt_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is passed with an empty string.
                        onClickItem.onClick(position,"");
                    }
                });
            } else {
                ((GoodViewHold) holder).txt_buy.setBackgroundResource(R.drawable.shap_hui_s_k_bg);
                // A recycled holder may still carry the listener of an item in stock
                ((GoodViewHold) holder).txt_buy.setOnClickListener(null);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until UpData supplies a list.
        if (null == arrayList) {
            return 0;
        } else {
            return arrayList.size();
        }

    }

    /**
     * Caches the five child views once per inflated row for reuse across binds.
     */
    private class GoodViewHold extends RecyclerView.ViewHolder {

        private ImageView img_good;
        private TextView txt_goood_title;
        private TextView txt_jine;
        private TextView txt_kucun;
        private TextView txt_buy;

        public GoodViewHold(View view) {
            super(view);
            img_good = view.findViewById(R.id.img_good);
            txt_goood_title = view.findViewById(R.id.txt_goood_title);
            txt_jine = view.findViewById(R.id.txt_jine);
            txt_kucun = view.findViewById(R.id.txt_kucun);
            txt_buy = view.findViewById(R.id.txt_buy);
        }
    }
}
