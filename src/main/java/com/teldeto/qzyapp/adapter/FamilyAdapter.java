/*
 * Shows FamilyBean rows in a RecyclerView, each inflated from familybean_item and filled with a
 * name, the ID card text and a label chosen from the relation code. The caller supplies the list
 * through UpData, and until then getItemCount reports zero. Taps on a row's background or its edit
 * area go to the OnClickItem given at construction, together with the row position and a fixed tag
 * string. The caller tells the two actions apart by that tag.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.FamilyBean;

import java.util.ArrayList;

public class FamilyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<FamilyBean> arrayList;
    private OnClickItem onClickItem;
    public FamilyAdapter(Context context,OnClickItem onClickItem){
        this.context = context;
        this.onClickItem = onClickItem;
    }
    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * appear only after another notify call. Passing null empties the view.
     */
    public void UpData(ArrayList<FamilyBean> array){
        arrayList = array;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.familybean_item,parent,false);
        return new FamilyViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FamilyViewHold){
            // position is the adapter position at bind time, and the click listeners below capture
            // it as well.
            FamilyBean bean = arrayList.get(position);
            FamilyViewHold viewHold = (FamilyViewHold) holder;
            viewHold.txt_name.setText(bean.getName());
            viewHold.txt_sfz.setText(bean.getIdCard());
            // Relation codes "0" through "3" map to four fixed labels; any other code sets no
            // label in this branch.
            if (bean.getRelation().equals("0")){
                viewHold.txt_guanxi.setText("本人");
            }else if (bean.getRelation().equals("1")){
                viewHold.txt_guanxi.setText("母亲");
            }else if (bean.getRelation().equals("2")){
                viewHold.txt_guanxi.setText("女儿");
            }else if (bean.getRelation().equals("3")){
                viewHold.txt_guanxi.setText("闺蜜");
            }
            // Both listeners are replaced on each bind, so a recycled holder reports the position
            // it is showing now rather than the one it showed first.
            viewHold.rela_bg.setOnClickListener(new View.OnClickListener() {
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
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which is the state before the first UpData, counts as empty, so no bind
        // runs.
        return arrayList == null ? 0 : arrayList.size();
    }
    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    private class FamilyViewHold extends RecyclerView.ViewHolder{
        private TextView txt_name;
        private TextView txt_guanxi;
        private TextView txt_sfz;
        private LinearLayout line_bianji;
        private ImageView img_select;
        private RelativeLayout rela_bg;
        public FamilyViewHold(View itemView) {
            super(itemView);
            img_select = itemView.findViewById(R.id.img_select);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_guanxi = itemView.findViewById(R.id.txt_guanxi);
            txt_sfz = itemView.findViewById(R.id.txt_sfz);
            line_bianji = itemView.findViewById(R.id.line_bianji);
            rela_bg = itemView.findViewById(R.id.rela_bg);
        }
    }
}
