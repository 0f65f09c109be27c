/*
 * Feeds a RecyclerView with a ranked list of YqphBean rows, each showing a rank, a round avatar, a
 * name, a masked phone and a reward count. UpData stores the caller's list and refreshes the view,
 * and getItemCount reads that list. onCreateViewHolder inflates yq_phb_item into a
 * Yq_phb_Viewhold, and onBindViewHolder fills that holder's views for one position. Until UpData
 * runs, the list is null and no rows appear.
 */
package com.teldeto.qzyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.bean.YqphBean;

import java.util.ArrayList;

public class Yq_Phb_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's own list reference, not a copy, and is null until UpData runs.
     */
    private ArrayList<YqphBean>myqphBeans;
    private Context mcontext;

    public Yq_Phb_Adapter(Context context){
        this.mcontext=context;

    }
    /**
     * Replaces the whole data set and rebinds every row; passing null empties the view through
     * getItemCount.
     */
    public void UpData(ArrayList<YqphBean>yqphBeans){
        this.myqphBeans=yqphBeans;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mcontext).inflate(R.layout.yq_phb_item, parent, false);
        return new Yq_Phb_Adapter.Yq_phb_Viewhold(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Yq_phb_Viewhold) {
            // Any exception, such as a phone shorter than eleven characters reaching substring, is
            // printed and stops binding, so views set later keep a recycled row's values.
            try {
                YqphBean yqphBean = myqphBeans.get(position);
                ((Yq_phb_Viewhold) holder).txt_nub.setText((position+1)+"");
                // The rank shown is position plus one, so position 0 shows 1; positions 0 to 2,
                // the top three, get the phb_b badge and all others phb_a.
                if(position<=2) {
                    ((Yq_phb_Viewhold) holder).txt_nub.setBackgroundResource(R.mipmap.phb_b);
                }else{
                    ((Yq_phb_Viewhold) holder).txt_nub.setBackgroundResource(R.mipmap.phb_a);
                }
                // Even positions get red2 and odd ones white, so row colours alternate.
                if(position%2==0){
                    ((Yq_phb_Viewhold) holder).rela_bg.setBackgroundResource(R.color.red2);
                }else{
                    ((Yq_phb_Viewhold) holder).rela_bg.setBackgroundResource(R.color.white);
                }
                // Each bind builds new options: a 90-pixel corner radius for a round avatar, and
                // defout_head if loading fails.
                RequestOptions requestOptions=new RequestOptions();
                requestOptions.transforms(new RoundedCorners(90));
                requestOptions.error(R.mipmap.defout_head);
                Glide.with(mcontext).load(yqphBean.getHeadPhoto()).apply(requestOptions).into(((Yq_phb_Viewhold) holder).img_head);
                // With no nickname the name becomes "用户" plus the phone's last four digits; with
                // neither value set, txt_name is not touched.
                if(TextUtils.isEmpty(yqphBean.getNickName())) {
                    if(!TextUtils.isEmpty(yqphBean.getTelPhone())){
                        ((Yq_phb_Viewhold) holder).txt_name.setText("用户"+yqphBean.getTelPhone().substring(7, 11));
                    }
                }else{
                    ((Yq_phb_Viewhold) holder).txt_name.setText(yqphBean.getNickName());
                }
                // The mask keeps the first three and last four of eleven digits, so 13812345678
                // becomes 138****5678; an empty phone leaves txt_tel as a recycled row had it.
                if(!TextUtils.isEmpty(yqphBean.getTelPhone())){
                    ((Yq_phb_Viewhold) holder).txt_tel.setText(yqphBean.getTelPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                }
                ((Yq_phb_Viewhold) holder).txt_zhang.setText(yqphBean.getRewardNum()+"张");

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
     if(myqphBeans==null){
         return 0;
     }
        return myqphBeans.size();
    }
    /**
     * Looks up the row's views once per inflated item, so binding does not search the layout
     * again.
     */
    private class Yq_phb_Viewhold extends RecyclerView.ViewHolder{
        private  TextView txt_nub;
        private  ImageView img_head;
        private  TextView txt_name;
        private  TextView txt_tel;
        private  TextView txt_zhang;
        private   RelativeLayout rela_bg;
        public Yq_phb_Viewhold(View itemView) {
            super(itemView);
            txt_nub=itemView.findViewById(R.id.txt_nub);
            img_head=itemView.findViewById(R.id.img_head);
            txt_name=itemView.findViewById(R.id.txt_name);
            txt_tel=itemView.findViewById(R.id.txt_tel);
            txt_zhang=itemView.findViewById(R.id.txt_zhang);
            rela_bg=itemView.findViewById(R.id.rela_bg);
        }
    }
}
