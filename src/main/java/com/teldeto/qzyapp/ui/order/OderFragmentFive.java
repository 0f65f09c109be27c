/*
 * Fragment with no logic of its own: it inflates the oderfragmentone layout and returns it as its
 * view.
 */
package com.teldeto.qzyapp.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldeto.qzyapp.R;

public class OderFragmentFive extends Fragment {

    private View fragment_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.oderfragmentone,container,false);
        return fragment_view;
    }

}
