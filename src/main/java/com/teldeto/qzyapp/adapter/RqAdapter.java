/*
 * Turns a list of RqBean items into cells inflated from rq_item, one cell per item. A caller
 * passes the list to UpData, which keeps it and redraws every cell; getItemCount reports zero
 * until then. onBindViewHolder sets the cell text to the third '-'-separated part of str_time,
 * shows or hides icons from the bean's boolean flags, picks start and end marks from str_start_end
 * and frames selected cells. An item with a blank str_time draws as an empty white cell. Taps on a
 * non-blank cell go to the OnClickItem given at construction.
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

import com.teldeto.qzyapp.R;
import com.teldeto.qzyapp.base.OnClickItem;
import com.teldeto.qzyapp.bean.RqBean;

import java.util.ArrayList;

public class RqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Receives taps on the cell text; it is called without a null check whenever a non-blank cell
     * is tapped.
     */
    private OnClickItem onClickItem;

    public RqAdapter(Context context, OnClickItem onClickItem) {
        this.context = context;
        this.onClickItem = onClickItem;
    }

    /**
     * Held by reference, not copied. Changes the caller later makes to the same list appear only
     * after UpData or another notify call, and a null list yields no cells.
     */
    private ArrayList<RqBean> arrayList;

    /**
     * Replaces the whole list and redraws every cell at once, so there is no per-item change
     * animation.
     */
    public void UpData(ArrayList<RqBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, so attachToRoot is false; parent is still passed
        // so the layout params of rq_item apply.
        View view = LayoutInflater.from(context).inflate(R.layout.rq_item, parent, false);
        return new RqViewHold(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof RqViewHold) {
            // Any exception inside the bind is caught and dropped. If str_time has fewer than
            // three '-' parts, ss[2] throws and every later setter is skipped, so the cell keeps
            // what the reused holder last showed. The same happens to the start and end marks when
            // getStr_start_end() returns null.
            try {
                // final so the click listener below can capture the bean.
                final RqBean rqBean = arrayList.get(position);
                ((RqViewHold) holder).txt_riq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check is repeated at tap time, so blank cells accept taps but report
                        // nothing.
                        if (!TextUtils.isEmpty(rqBean.getStr_time())) {
                            // Reports the position captured when the cell was bound, plus an empty
                            // string.
                            onClickItem.onClick(position, "");
                        }
                    }
                });
                // Holders are reused, so colour and background are reset to black3 on white before
                // the flags restyle them. The blank branch clears the text, every icon, the
                // start and end marks and the selection frame.
                if (!TextUtils.isEmpty(rqBean.getStr_time())) {
                    // Only index 2 is shown: a str_time whose parts are A, B and 09 displays 09.
                    String[] ss = rqBean.getStr_time().split("-");
                    ((RqViewHold) holder).txt_riq.setText(ss[2]);
                    ((RqViewHold) holder).txt_riq.setTextColor(context.getResources().getColor(R.color.black3));
                    ((RqViewHold) holder).txt_riq.setBackgroundResource(R.color.white);
                    // The icons use INVISIBLE, so a hidden icon keeps its space and the cell
                    // layout does not shift.
                    if (rqBean.isIspailuan()) {
                        ((RqViewHold) holder).img_pailuan.setVisibility(View.VISIBLE);
                    } else {
                        ((RqViewHold) holder).img_pailuan.setVisibility(View.INVISIBLE);
                    }
                    if (rqBean.isIsgoumai()) {
                        ((RqViewHold) holder).img_wshj.setVisibility(View.VISIBLE);
                    } else {
                        ((RqViewHold) holder).img_wshj.setVisibility(View.INVISIBLE);
                    }
                    // Each of these three flags sets its own background with white text. They are
                    // tested in this order, so the last true one wins: with isyiyun and isyuejing
                    // both true, the cell ends on shap_red_s_b_bg. With none true, the reset
                    // black3 on white stays.
                    if (rqBean.isIsyiyun()) {
                        ((RqViewHold) holder).txt_riq.setBackgroundResource(R.drawable.shap_red_s_bbb_bg);
                        ((RqViewHold) holder).txt_riq.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    if (rqBean.isIsyuceyuejing()) {
                        ((RqViewHold) holder).txt_riq.setBackgroundResource(R.drawable.shap_red_s_bb_bg);
                        ((RqViewHold) holder).txt_riq.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    if (rqBean.isIsyuejing()) {
                        ((RqViewHold) holder).txt_riq.setBackgroundResource(R.drawable.shap_red_s_b_bg);
                        ((RqViewHold) holder).txt_riq.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    // Selection is drawn on rela_bg rather than on txt_riq, so the green frame can
                    // sit around any red day background.
                    if (rqBean.isSelect()) {
                        ((RqViewHold) holder).rela_bg.setBackgroundResource(R.drawable.shap_green_s_k_bg);
                    } else {
                        ((RqViewHold) holder).rela_bg.setBackgroundResource(R.color.white);
                    }
                    if (rqBean.isXinqing()) {
                        ((RqViewHold) holder).img_biaoqing.setVisibility(View.VISIBLE);
                    } else {
                        ((RqViewHold) holder).img_biaoqing.setVisibility(View.INVISIBLE);
                    }
                    if (rqBean.isAiai()) {
                        ((RqViewHold) holder).img_aiai.setVisibility(View.VISIBLE);
                    } else {
                        ((RqViewHold) holder).img_aiai.setVisibility(View.INVISIBLE);
                    }
                    if (rqBean.isTongjing()) {
                        ((RqViewHold) holder).img_tongjing.setVisibility(View.VISIBLE);
                    } else {
                        ((RqViewHold) holder).img_tongjing.setVisibility(View.INVISIBLE);
                    }
                    if (rqBean.isLiuliang()) {
                        ((RqViewHold) holder).img_liuliang.setVisibility(View.VISIBLE);
                    } else {
                        ((RqViewHold) holder).img_liuliang.setVisibility(View.INVISIBLE);
                    }
                    if (rqBean.isBiji()) {
                        ((RqViewHold) holder).img_biji.setVisibility(View.VISIBLE);
                    } else {
                        ((RqViewHold) holder).img_biji.setVisibility(View.INVISIBLE);
                    }
                    // "0" shows only the start mark, "1" only the end mark, and anything else
                    // hides both. These marks use GONE, so unlike the icons they give up their
                    // space.
                    if (rqBean.getStr_start_end().equals("0")) {
                        ((RqViewHold) holder).img_jq_start.setVisibility(View.VISIBLE);
                        ((RqViewHold) holder).img_jq_end.setVisibility(View.GONE);
                    } else if (rqBean.getStr_start_end().equals("1")) {
                        ((RqViewHold) holder).img_jq_start.setVisibility(View.GONE);
                        ((RqViewHold) holder).img_jq_end.setVisibility(View.VISIBLE);
                    } else {
                        ((RqViewHold) holder).img_jq_start.setVisibility(View.GONE);
                        ((RqViewHold) holder).img_jq_end.setVisibility(View.GONE);
                    }

                } else {
                    ((RqViewHold) holder).txt_riq.setText("");
                    ((RqViewHold) holder).txt_riq.setBackgroundResource(R.color.white);
                    ((RqViewHold) holder).img_pailuan.setVisibility(View.INVISIBLE);
                    ((RqViewHold) holder).img_wshj.setVisibility(View.INVISIBLE);
                    ((RqViewHold) holder).img_biaoqing.setVisibility(View.INVISIBLE);
                    ((RqViewHold) holder).img_aiai.setVisibility(View.INVISIBLE);
                    ((RqViewHold) holder).img_tongjing.setVisibility(View.INVISIBLE);
                    ((RqViewHold) holder).img_liuliang.setVisibility(View.INVISIBLE);
                    ((RqViewHold) holder).img_biji.setVisibility(View.INVISIBLE);
                    ((RqViewHold) holder).img_jq_start.setVisibility(View.GONE);
                    ((RqViewHold) holder).img_jq_end.setVisibility(View.GONE);
                    ((RqViewHold) holder).rela_bg.setBackgroundResource(R.color.white);

                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before the first UpData, gives zero cells, so no bind reads arrayList.
        if (arrayList == null) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    /**
     * Looks up every child view once when the row is inflated, so each bind only sets values on
     * cached views.
     */
    private class RqViewHold extends RecyclerView.ViewHolder {
        TextView txt_riq;
        ImageView img_pailuan, img_jq_start, img_jq_end, img_biaoqing, img_aiai, img_tongjing, img_liuliang, img_biji
                ,img_wshj;
        RelativeLayout rela_bg;

        public RqViewHold(View itemView) {
            super(itemView);
            txt_riq = itemView.findViewById(R.id.txt_riq);
            img_pailuan = itemView.findViewById(R.id.img_pailuan);
            rela_bg = itemView.findViewById(R.id.rela_bg);
            img_jq_start = itemView.findViewById(R.id.img_jq_start);
            img_jq_end = itemView.findViewById(R.id.img_jq_end);
            img_biaoqing = itemView.findViewById(R.id.img_biaoqing);
            img_aiai = itemView.findViewById(R.id.img_aiai);
            img_tongjing = itemView.findViewById(R.id.img_tongjing);
            img_liuliang = itemView.findViewById(R.id.img_liuliang);
            img_biji = itemView.findViewById(R.id.img_biji);
            img_wshj = itemView.findViewById(R.id.img_wshj);
        }
    }
}
