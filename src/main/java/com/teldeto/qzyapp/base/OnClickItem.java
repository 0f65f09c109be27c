package com.teldeto.qzyapp.base;

public interface OnClickItem {
     /**
      * Reports a clicked row's position together with a string that names what was tapped, or "".
      */
     void onClick(int position,String data);
}
