/*
 * Shows a list of image path strings, each loaded by Glide into the single ImageView of a
 * goods_data_img_item row. It sets no click handling. The caller replaces the list through UpData,
 * and getItemCount treats a list that was never set as empty.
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

import java.util.ArrayList;

public class GoodsDataListAdatapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<String> arrayList;
    private Context context;
    public GoodsDataListAdatapter(Context context){
        this.context = context;
    }
    /**
     * Swaps in the caller's list by reference and rebinds all visible rows. Passing null clears
     * the view.
     */
    public void UpData(ArrayList<String> array){
        arrayList = array;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_data_img_item,parent,false);
        return new GoodsDataViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GoodsDataViewHold){
            GoodsDataViewHold viewHold = (GoodsDataViewHold) holder;
            // Glide loads the string at this position into the row's image and replaces any
            // earlier request on the same view, so a recycled row does not keep loading the
            // picture it showed before.
            Glide.with(context).load(arrayList.get(position)).into(viewHold.img_data);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until UpData supplies a list.
        return arrayList == null ? 0 : arrayList.size();
    }
    private class GoodsDataViewHold extends RecyclerView.ViewHolder{
        private ImageView img_data;
        public GoodsDataViewHold(View itemView) {
            super(itemView);
            img_data = itemView.findViewById(R.id.img_data);
        }
    }
}
