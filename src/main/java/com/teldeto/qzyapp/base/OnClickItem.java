package com.teldeto.qzyapp.base;

public interface OnClickItem {
     /**
      * Reports a clicked row's position together with its qy_id string.
      */
     void onClick(int position,String qy_id);
}
