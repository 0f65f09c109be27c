/*
 * Feeds a RecyclerView with YqphBean entries as a detail list showing avatar, name, masked phone,
 * reward type and date. UpData stores the caller's list and refreshes the view, and getItemCount
 * returns 0 while that list is null. onCreateViewHolder inflates yq_mx_item into a Yq_mx_Viewhold,
 * and onBindViewHolder fills one row. Names and phones follow the same rules as in Yq_Phb_Adapter,
 * and row backgrounds alternate by position.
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

public class Yq_mx_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ArrayList<YqphBean>myqphBeans;
    private Context mcontext;

    public Yq_mx_Adapter(Context context){
        this.mcontext=context;

    }
    public void UpData(ArrayList<YqphBean>yqphBeans){
        this.myqphBeans=yqphBeans;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mcontext).inflate(R.layout.yq_mx_item, parent, false);
        return new Yq_mx_Adapter.Yq_mx_Viewhold(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Yq_mx_Viewhold) {
            // An exception, such as a null reward type or created time or a phone under eleven
            // characters, is printed and leaves the rest of the row unbound.
            try {
                YqphBean yqphBean = myqphBeans.get(position);
                // Even positions get red2 and odd ones white.
                if(position%2==0){
                    ((Yq_mx_Viewhold) holder).rela_bg.setBackgroundResource(R.color.red2);
                }else{
                    ((Yq_mx_Viewhold) holder).rela_bg.setBackgroundResource(R.color.white);
                }
                // The avatar is cropped with a 90-pixel corner radius and falls back to
                // defout_head if loading fails.
                RequestOptions requestOptions=new RequestOptions();
                requestOptions.transforms(new RoundedCorners(90));
                requestOptions.error(R.mipmap.defout_head);
                Glide.with(mcontext).load(yqphBean.getHeadPhoto()).apply(requestOptions).into(((Yq_mx_Viewhold) holder).img_head);
                // With an empty nickname the name becomes the user label plus characters 8 to 11
                // of the phone; with neither value set, txt_name keeps its recycled text.
                if(TextUtils.isEmpty(yqphBean.getNickName())) {
                    if(!TextUtils.isEmpty(yqphBean.getTelPhone())){
                        ((Yq_mx_Viewhold) holder).txt_name.setText("用户"+yqphBean.getTelPhone().substring(7, 11));
                    }
                }else{
                    ((Yq_mx_Viewhold) holder).txt_name.setText(yqphBean.getNickName());
                }
                // 13812345678 is shown as 138****5678; a phone with no eleven-digit run is shown
                // unchanged.
                if(!TextUtils.isEmpty(yqphBean.getTelPhone())){
                    ((Yq_mx_Viewhold) holder).txt_tel.setText(yqphBean.getTelPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                }
                // Each recognised type string sets a "类型:" label, and any other value leaves
                // txt_type as its recycled row had it. The time shown is the text before the first
                // space of createdTime, so a value with no space appears whole.
                if(yqphBean.getRewardType().equals("rewardType")){
                    ((Yq_mx_Viewhold) holder).txt_type.setText("类型:"+"邀请注册");
                }else if(yqphBean.getRewardType().equals("rewardType")){
                    ((Yq_mx_Viewhold) holder).txt_type.setText("类型:"+"首次充值");
                }else if(yqphBean.getRewardType().equals("recommend_register")){
                    ((Yq_mx_Viewhold) holder).txt_type.setText("类型:"+"推荐注册");
                }else if(yqphBean.getRewardType().equals("recommend_topup")){
                    ((Yq_mx_Viewhold) holder).txt_type.setText("类型:"+"推荐充值");
                }
                ((Yq_mx_Viewhold) holder).txt_time.setText("时间:"+yqphBean.getCreatedTime().split(" ")[0]);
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
     * Holds the row's six views, looked up once from yq_mx_item.
     */
    private class Yq_mx_Viewhold extends RecyclerView.ViewHolder{
        private RelativeLayout rela_bg;
        private  ImageView img_head;
        private  TextView txt_name;
        private  TextView txt_tel;
        private  TextView txt_type;
        private TextView  txt_time;
        public Yq_mx_Viewhold(View itemView) {
            super(itemView);
            img_head=itemView.findViewById(R.id.img_head);
            txt_name=itemView.findViewById(R.id.txt_name);
            txt_tel=itemView.findViewById(R.id.txt_tel);
            txt_type=itemView.findViewById(R.id.txt_type);
            rela_bg=itemView.findViewById(R.id.rela_bg);
            txt_time=itemView.findViewById(R.id.txt_time);

        }
    }
}
