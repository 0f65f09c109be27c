package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's modified CityPicker 2.0.x (not served): a dialog listing the located
 * city, the hot cities and every city of assets/citypicker/cities.csv; a tap hands the city to the
 * OnPickListener and closes the dialog.
 */
public class CityPicker {
    private FragmentManager fragmentManager;
    private boolean enableAnim;
    private int animStyle;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener onPickListener;

    public static CityPicker getInstance() {
        return new CityPicker();
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnim = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        PickerFragment fragment = new PickerFragment();
        fragment.picker = this;
        fragment.show(fragmentManager, "CityPicker");
    }

    static List<City> allCities(Context context) {
        List<City> cities = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("citypicker/cities.csv"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split(",");
                if (f.length == 4) {
                    cities.add(new City(f[0], f[1], f[2], f[3]));
                }
            }
        } catch (Exception e) {
            // an unreadable list leaves the located and hot cities
        }
        return cities;
    }

    public static class PickerFragment extends DialogFragment {
        CityPicker picker;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final List<City> rows = new ArrayList<>();
            final List<String> labels = new ArrayList<>();
            if (picker.locatedCity != null) {
                rows.add(picker.locatedCity);
                labels.add("当前定位：" + picker.locatedCity.getName());
            }
            for (HotCity city : picker.hotCities) {
                rows.add(city);
                labels.add("热门城市：" + city.getName());
            }
            for (City city : allCities(getActivity())) {
                rows.add(city);
                labels.add(city.getName() + "（" + city.getProvince() + "）");
            }
            ListView list = new ListView(getActivity());
            list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
            // A tap on any row, the located city included, reaches onPick; this stub never calls
            // onLocate, which the library's dialog calls when the user asks to locate again.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismiss();
                    if (picker.onPickListener != null) {
                        picker.onPickListener.onPick(position, rows.get(position));
                    }
                }
            });
            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(list);
            if (picker.enableAnim && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(picker.animStyle);
            }
            return dialog;
        }
    }
}
