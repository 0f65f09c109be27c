/*
 * Inflates the shared order list layout and returns it without an adapter, listeners or data
 * loading, so the list inside it stays empty.
 */
package com.teldeto.qzyapp.ui.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldeto.qzyapp.R;

/*
 订单碎片里面的,界面
  */
public class OderFragmentTwo extends Fragment {

    private View fragment_view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.oderfragmentone, container, false);

        return fragment_view;
    }

}
