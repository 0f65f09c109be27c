/*
 * Shows the fragmenttwo layout with no logic of its own; the view is inflated with attachToRoot
 * false, stored, and returned for the host to attach.
 */
package com.teldeto.qzyapp.ui.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldeto.qzyapp.R;

public class FragmentTwo extends Fragment {
    private View fragment_view;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        fragment_view = layoutInflater.inflate(R.layout.fragmenttwo, viewGroup, false);
        return fragment_view;
    }
}
