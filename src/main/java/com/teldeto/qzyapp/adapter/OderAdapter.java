/*
 * Binds a list of OrderBean records to rows of the ywc_oder_item layout in a RecyclerView. The
 * owner hands in the whole list through Updata, which replaces the held reference and redraws
 * every row. Until then getItemCount reports zero and no row is bound. Each bound row shows the
 * goods name, a goods picture loaded by Glide, cropped to the centre and given rounded corners,
 * the order total after a ￥ sign, the creation time and the order description.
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
import com.teldeto.qzyapp.bean.OrderBean;

import java.util.ArrayList;

public class OderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mcontext;
    private ArrayList<OrderBean> arrayList;

    public OderAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to that list show only
     * after another Updata or a notify call. Passing null empties the view.
     */
    public void Updata(ArrayList<OrderBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.ywc_oder_item, parent, false);
        return new OderViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OderViewHold) {
            // position comes from RecyclerView and stays below getItemCount, so the list is
            // non-null whenever a row is bound.
            OrderBean orderBean = arrayList.get(position);
            OderViewHold viewHold = (OderViewHold) holder;
            viewHold.txt_title.setText(orderBean.getGoodsName());
            // A fresh options object is built for each bind. The 10 given to RoundedCorners is the
            // corner radius in pixels, and it is applied after the centre crop.
            RequestOptions options = new RequestOptions();
            options.transforms(new CenterCrop(),
                    new RoundedCorners(10));
            Glide.with(mcontext).load(orderBean.getGoodsImg())
                    .apply(options).into(viewHold.img_good);
            viewHold.txt_jiage.setText("￥" + orderBean.getOrderTotal());
            viewHold.txt_oderid.setText(orderBean.getCrtTime());

            // Every branch, including the fallback for any other status, writes the same order
            // description, so the shown text does not depend on the status value. A null status
            // throws on equals before any branch runs.
            if (orderBean.getShipmentStatus().equals("0")) {
                viewHold.txt_oder_state.setText(orderBean.getOrderDescribe());
            } else if (orderBean.getShipmentStatus().equals("1")) {
                viewHold.txt_oder_state.setText(orderBean.getOrderDescribe());
            } else if (orderBean.getShipmentStatus().equals("2")) {
                viewHold.txt_oder_state.setText(orderBean.getOrderDescribe());
            } else if (orderBean.getShipmentStatus().equals("4")) {
                viewHold.txt_oder_state.setText(orderBean.getOrderDescribe());
            } else {
                viewHold.txt_oder_state.setText(orderBean.getOrderDescribe());
            }
        }
    }

    @Override
    public int getItemCount() {
        // arrayList stays null until the first Updata, hence the guard.
        if (arrayList == null) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    /**
     * Looks up the five row views once per inflated row, so binding does no view lookups.
     */
    private class OderViewHold extends RecyclerView.ViewHolder {

        private TextView txt_title, txt_jiage, txt_oderid,txt_oder_state;
        private ImageView img_good;

        public OderViewHold(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_jiage = itemView.findViewById(R.id.txt_jiage);
            img_good = itemView.findViewById(R.id.img_good);
            txt_oderid = itemView.findViewById(R.id.txt_oderid);
            txt_oder_state = itemView.findViewById(R.id.txt_oder_state);
        }
    }
}
