/*
 * Drives a strip of picture tiles in which each ImageBean is either a chosen photo with a delete
 * badge or, when show_del is false, a take_photo tile used to add one. A tap on a photo's badge
 * reports "删除" and a tap on the add tile reports "添加", each with its position, to OnClickItem. The
 * caller owns the list, including where the add tile sits in it, and swaps it through UpData,
 * which rebinds the visible rows.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.ImageBean;

import java.util.ArrayList;

public class ImgAdapterHorizaonal extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<ImageBean> arrayList;
    private OnClickItem onClickItem;
    public ImgAdapterHorizaonal(Context context,OnClickItem onClickItem){
        this.context = context;
        this.onClickItem = onClickItem;
    }
    public void UpData(ArrayList<ImageBean> array){
        arrayList = array;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.img_item,parent,false);
        return new ImgViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImgViewHold){
            ImageBean bean = arrayList.get(position);
            // show_del set to true means a real image with a delete badge; false means the add
            // tile.
            if (bean.isShow_del()){
                ImgViewHold viewHold = (ImgViewHold) holder;
                Glide.with(context).load(bean.getImg_path()).into(viewHold.img_view);
                // A holder that showed the add tile keeps its listener unless it is cleared.
                viewHold.img_view.setOnClickListener(null);
                // Both branches set the badge visibility on every bind, because the holder may
                // have shown the other kind of tile before.
                viewHold.img_del.setVisibility(View.VISIBLE);
                viewHold.img_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickItem.onClick(position,"删除");
                    }
                });
            }else {
                ImgViewHold viewHold = (ImgViewHold) holder;
                // The add tile's mipmap also goes through Glide, so it replaces any path load
                // still pending on this view from an earlier bind.
                Glide.with(context).load(R.mipmap.take_photo).into(viewHold.img_view);
                viewHold.img_del.setVisibility(View.GONE);
                // Only the add tile's image is clickable. Photo tiles respond only through their
                // badge.
                viewHold.img_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickItem.onClick(position,"添加");
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return arrayList == null ? 0 : arrayList.size();
    }
    private class ImgViewHold extends RecyclerView.ViewHolder{
        private ImageView img_del;
        private ImageView img_view;
        public ImgViewHold(View itemView) {
            super(itemView);
            img_view = itemView.findViewById(R.id.img_view);
            img_del = itemView.findViewById(R.id.img_del);
        }
    }
}
