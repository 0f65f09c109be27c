/*
 * Shows FamilyBean rows for managing members, each inflated from familybean_item_two. A row shows
 * a name, ID card text, a relation label and a default-marker icon driven by getIsDefault. Three
 * areas report taps to OnClickItem with the position and a tag: "选中" for the default area, "编辑"
 * for edit and "删除" for delete. Rows whose relation code is "0" hide the delete area. The list
 * comes from UpData, which rebinds the visible rows.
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

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.FamilyBean;

import java.util.ArrayList;

public class FamilyAdapterTwo extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<FamilyBean> arrayList;
    private Context context;
    private OnClickItem onClickItem;
    public FamilyAdapterTwo(Context context,OnClickItem onClickItem){
        this.context = context;
        this.onClickItem = onClickItem;
    }
    /**
     * Keeps the passed list itself, not a copy, so the caller's later edits to it show only after
     * another notify call.
     */
    public void UpData(ArrayList<FamilyBean> array){
        arrayList = array;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.familybean_item_two,parent,false);
        return new FamilyViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FamilyViewHold){
            FamilyBean bean = arrayList.get(position);
            FamilyViewHold viewHold = (FamilyViewHold) holder;
            viewHold.txt_name.setText(bean.getName());
            viewHold.txt_sfz.setText(bean.getIdCard());
            // Visibility is reset to VISIBLE before the relation check because holders are
            // recycled. Without this, a holder that last showed a relation "0" row would keep its
            // delete area hidden for any row bound to it afterwards.
            viewHold.line_del.setVisibility(View.VISIBLE);
            if (bean.getRelation().equals("0")){
                viewHold.txt_guanxi.setText("本人");
                // A row with relation code "0" offers no delete action.
                viewHold.line_del.setVisibility(View.GONE);
            }else if (bean.getRelation().equals("1")){
                viewHold.txt_guanxi.setText("母亲");
            }else if (bean.getRelation().equals("2")){
                viewHold.txt_guanxi.setText("女儿");
            }else if (bean.getRelation().equals("3")){
                viewHold.txt_guanxi.setText("闺蜜");
            }
            // Only the exact string "1" marks the default row, so values such as "0" or "2" both
            // show moren_b.
            if (bean.getIsDefault().equals("1")){
                viewHold.img_moren.setBackgroundResource(R.mipmap.moren_a);
            }else {
                viewHold.img_moren.setBackgroundResource(R.mipmap.moren_b);
            }
            // Tapping the default area only reports "选中". The icon changes after the caller
            // updates isDefault on the beans and calls UpData.
            viewHold.line_moren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickItem.onClick(position,"选中");
                }
            });
            viewHold.line_bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickItem.onClick(position,"编辑");
                }
            });
            // Reports "删除". On a relation "0" row the area is GONE, so this listener cannot be
            // tapped there.
            viewHold.line_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickItem.onClick(position,"删除");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is zero while no list has been set.
        return arrayList == null ? 0 : arrayList.size();
    }
    /**
     * Caches the row's views at inflation, including the three tap areas and the default icon.
     */
    private class FamilyViewHold extends RecyclerView.ViewHolder{
        private TextView txt_name;
        private TextView txt_guanxi;
        private TextView txt_sfz;
        private LinearLayout line_bianji;
        private LinearLayout line_moren;
        private LinearLayout line_del;
        private ImageView img_moren;
        public FamilyViewHold(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_guanxi = itemView.findViewById(R.id.txt_guanxi);
            txt_sfz = itemView.findViewById(R.id.txt_sfz);
            line_bianji = itemView.findViewById(R.id.line_bianji);
            line_moren = itemView.findViewById(R.id.line_moren);
            img_moren = itemView.findViewById(R.id.img_moren);
            line_del = itemView.findViewById(R.id.line_del);
        }
    }
}
