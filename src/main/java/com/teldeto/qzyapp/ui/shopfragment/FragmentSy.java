/*
 * Fragment that only inflates the fragment_sy layout and returns it, with no data loading or
 * listeners; the inflated view is kept in fragment_view.
 */
package com.teldeto.qzyapp.ui.shopfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldeto.qzyapp.R;

public class FragmentSy extends Fragment {

    private View fragment_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.fragment_sy, container, false);

        return fragment_view;
    }
}
