/*
 * Lists GoodsBean products, each in a map_goods_item row with image, name, price and member price.
 * Only the product image takes taps. A tap calls OnClickItem with the row position and an empty
 * tag, so the caller finds the product by position in the list it gave to UpData. Until UpData is
 * called, the adapter shows no rows.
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
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.GoodsBean;

import java.util.ArrayList;

public class MapGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mcontext;
    /**
     * Holds whatever list UpData received, by reference; it stays null until the first call.
     */
    private ArrayList<GoodsBean> marrayList;
    private OnClickItem onClickItem;
    public MapGoodsAdapter(Context context,OnClickItem onClickItem){
        this.mcontext = context;
        this.onClickItem = onClickItem;
    }
    /**
     * Swaps the list and rebinds every visible row. A null list empties the view.
     */
    public void UpData(ArrayList<GoodsBean> array){
        marrayList = array;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.map_goods_item,parent,false);
        return new MapGoodsViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MapGoodsViewHold){
            GoodsBean bean = marrayList.get(position);
            MapGoodsViewHold viewHold = (MapGoodsViewHold) holder;
            Glide.with(mcontext).load(bean.getGoodsImg()).into(viewHold.img_goods);
            viewHold.txt_title.setText(bean.getGoodsName());
            // Values are joined with the fixed text and not formatted. For example, a price of
            // 12.5 and a member price of 10 show as "12.5元" and "会员价:10元".
            viewHold.txt_price.setText(bean.getGoodsPrice()+"元");
            viewHold.txt_vip.setText("会员价:"+bean.getVipPrice()+"元");
            // The title and price text have no listener. Only a tap on the image is reported.
            viewHold.img_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is empty because this list has a single action.
                    onClickItem.onClick(position,"");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return marrayList == null ? 0 : marrayList.size();
    }
    private class MapGoodsViewHold extends RecyclerView.ViewHolder{
        private ImageView img_goods;
        private TextView txt_title;
        private TextView txt_price;
        private TextView txt_vip;
        public MapGoodsViewHold(View itemView) {
            super(itemView);
            img_goods = itemView.findViewById(R.id.img_goods);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_vip = itemView.findViewById(R.id.txt_vip);
        }
    }
}
