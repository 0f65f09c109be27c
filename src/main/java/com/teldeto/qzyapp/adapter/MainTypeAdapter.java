/*
 * Lists ChildTypeBean categories, each shown as an image plus its name from a main_type_item row.
 * Images are loaded by Glide, center-cropped to the view and then given rounded corners. The
 * adapter sets no click listeners. The list is set through UpData, and before that the count is
 * zero.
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
import com.teldeto.qzyapp.bean.ChildTypeBean;

import java.util.ArrayList;

public class MainTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<ChildTypeBean> arrayList;
    public MainTypeAdapter(Context context){
        this.context = context;
    }
    /**
     * Keeps the given list by reference and rebinds all visible rows.
     */
    public void UpData(ArrayList<ChildTypeBean> array){
        arrayList = array;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.main_type_item,parent,false);
        return new TypeViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TypeViewHold){
            ChildTypeBean bean = arrayList.get(position);
            // A new RequestOptions is built on each bind, and its transforms run in order: first a
            // crop to the view's size, then corner rounding.
            RequestOptions options = new RequestOptions();
            // For example, a 200×200 px image with radius 100 comes out as a full circle, while a
            // larger image keeps straight edges between its rounded corners.
            options.transforms(new CenterCrop(),new RoundedCorners(100));//圆角半径
            TypeViewHold viewHold = (TypeViewHold) holder;
            Glide.with(context).load(bean.getCategoryImg()).apply(options).into(viewHold.img_type);
            viewHold.txt_type.setText(bean.getCategoryName());
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero until a list is supplied.
        return arrayList == null ? 0 : arrayList.size();
    }
    private class TypeViewHold extends RecyclerView.ViewHolder{
        private TextView txt_type;
        private ImageView img_type;
        public TypeViewHold(View itemView) {
            super(itemView);
            img_type = itemView.findViewById(R.id.img_type);
            txt_type = itemView.findViewById(R.id.txt_type);
        }
    }
}
