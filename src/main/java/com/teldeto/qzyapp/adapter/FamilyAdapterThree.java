/*
 * Shows FamilyBean rows as a selectable list inflated from familybean_item_three. Each row has a
 * name, ID card text, a relation label and a check icon that follows the bean's isSelect flag. A
 * tap on the row background or on its edit area is reported to OnClickItem with the position and
 * the tag "选中" or "编辑". The adapter never changes isSelect itself, so the caller updates the beans
 * and calls UpData to redraw.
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

public class FamilyAdapterThree extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<FamilyBean> arrayList;
    private Context context;
    private OnClickItem onClickItem;
    public FamilyAdapterThree(Context context,OnClickItem onClickItem){
        this.context = context;
        this.onClickItem = onClickItem;
    }
    /**
     * Stores the list by reference and asks RecyclerView to rebind every visible row. A null list
     * shows nothing.
     */
    public void UpData(ArrayList<FamilyBean> array){
        arrayList = array;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.familybean_item_three,parent,false);
        return new FamilyViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FamilyViewHold){
            final FamilyBean bean = arrayList.get(position);
            FamilyViewHold viewHold = (FamilyViewHold) holder;
            viewHold.txt_name.setText(bean.getName());
            viewHold.txt_sfz.setText(bean.getIdCard());
            // Codes "0" to "3" each pick one fixed label; any other value leaves this branch
            // without setting text.
            if (bean.getRelation().equals("0")){
                viewHold.txt_guanxi.setText("本人");
            }else if (bean.getRelation().equals("1")){
                viewHold.txt_guanxi.setText("母亲");
            }else if (bean.getRelation().equals("2")){
                viewHold.txt_guanxi.setText("女儿");
            }else if (bean.getRelation().equals("3")){
                viewHold.txt_guanxi.setText("闺蜜");
            }
            // The icon shows isSelect only as it was at bind time. If the caller flips the flag on
            // a bean, the change appears after the adapter is notified, for example by calling
            // UpData again with the same list.
            if (bean.isSelect()){
                viewHold.img_select.setBackgroundResource(R.mipmap.xuanzhong_a);
            }else {
                viewHold.img_select.setBackgroundResource(R.mipmap.xuanzhong_b);
            }
            // The background tap only reports "选中" and the position. Which beans end up selected
            // is entirely up to the caller.
            viewHold.rela_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickItem.onClick(position,"选中");
                }
            });
            // The edit area reports its own tag, "编辑", so one OnClickItem can serve both actions.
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
        // A null list, before UpData is first called, gives a count of zero.
        return arrayList == null ? 0 : arrayList.size();
    }
    /**
     * Holds the row's views after a single findViewById pass per inflated row.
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
