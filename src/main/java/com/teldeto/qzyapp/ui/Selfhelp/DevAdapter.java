/*
 * Lists devices in a RecyclerView, with one dev_item row per SelfDevBean. Each row shows the name
 * with its chassis code, a start–end time range, the address and a distance read from JSON. UpData
 * swaps in a new list and redraws every row; until it is called the list is empty. Tapping a row's
 * view link reports that row's position to the OnClickItem callback, along with an empty string.
 */
package com.teldeto.qzyapp.ui.Selfhelp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class DevAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<SelfDevBean> arrayList;
    private OnClickItem onClickItem;

    public DevAdapter(Context context, OnClickItem onClickItem) {
        this.context = context;
        this.onClickItem = onClickItem;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up only after
     * another UpData or notify call.
     */
    public void UpData(ArrayList<SelfDevBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dev_item, parent, false);
        // There is one view type, so every holder is a DevHold.
        return new DevHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DevHold) {
            // For example, name Pump and code A12 render as Pump(A12), and times 08:00 and 18:00
            // render as 08:00 ~ 18:00.
            SelfDevBean selfDevBean = arrayList.get(position);
            ((DevHold) holder).txt_name.setText(selfDevBean.getDeviceName() + "(" + selfDevBean.getChassisCode() + ")");
            ((DevHold) holder).txt_time.setText(selfDevBean.getStarttime() + " ~ " + selfDevBean.getEndtime());
            ((DevHold) holder).txt_dizhi.setText(selfDevBean.getAddress());
            try {
                // Distance must be a JSON string with a "spacing" field, e.g. {"spacing":"1.2km"}
                // shows 1.2km. If parsing fails, the distance is left blank.
                JSONObject jsonObject = new JSONObject(selfDevBean.getDistance());
                ((DevHold) holder).txt_juli.setText(jsonObject.getString("spacing"));
            } catch (Exception e) {
                e.printStackTrace();
                ((DevHold) holder).txt_juli.setText("");
            }
            ((DevHold) holder).txt_chakan.setOnClickListener(new View.OnClickListener() {
                // The position is captured at bind time, and each bind sets a new listener, so a
                // recycled row reports its current position.
                @Override
                public void onClick(View v) {
                    onClickItem.onClick(position, "");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows before the first UpData call or after UpData is given null.
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Looks up the row's five text views once so that binding can reuse them.
     */
    private class DevHold extends RecyclerView.ViewHolder {
        private TextView txt_name, txt_juli, txt_time, txt_chakan, txt_dizhi;

        public DevHold(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_juli = itemView.findViewById(R.id.txt_juli);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_chakan = itemView.findViewById(R.id.txt_chakan);
            txt_dizhi = itemView.findViewById(R.id.txt_dizhi);
        }
    }
}
