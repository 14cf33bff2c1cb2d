/*
 * Fills three NumberPicker wheels from a tree of CityPickerData whose children come from getList.
 * Each wheel's value indexes its level's list. A province change refills the city and district
 * wheels, a city change refills the districts, and every refill resets its wheel to the first
 * entry. On "Sure" the three items are looked up again and passed on, with null for any empty
 * level.
 */
package com.callelio.mall.ui.view.citypicker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.callelio.mall.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with three wheels (province, city, district). "Sure" reports the three choices.
 */
public class CityPicker {
    private final ArrayList<CityPickerData> data;
    private final Activity activity;
    private OnCityPickerItemClickListener listener;
    private NumberPicker province, city, area;

    public CityPicker(ArrayList<CityPickerData> data, Activity activity) {
        this.data = data;
        this.activity = activity;
    }

    public void setOnCustomCityPickerItemClickListener(OnCityPickerItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = View.inflate(activity, R.layout.dialog_city_picker, null);
        province = view.findViewById(R.id.province);
        city = view.findViewById(R.id.city);
        area = view.findViewById(R.id.area);
        fill(province, data);
        fillCity();
        province.setOnValueChangedListener((p, o, n) -> fillCity());
        // Walks from the chosen province to its cities and then to the chosen city, and refills
        // only the district wheel.
        city.setOnValueChangedListener((p, o, n) -> fill(area, children(selected(city, children(selected(province, data))))));
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.sure).setOnClickListener(v -> {
            CityPickerData p = selected(province, data);
            CityPickerData c = selected(city, children(p));
            CityPickerData a = selected(area, children(c));
            if (listener != null) listener.onSelected(p, c, a);
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void fillCity() {
        List<CityPickerData> cities = children(selected(province, data));
        fill(city, cities);
        fill(area, children(selected(city, cities)));
    }

    private static List<CityPickerData> children(CityPickerData item) {
        return item == null ? new ArrayList<>() : item.getList();
    }

    private static CityPickerData selected(NumberPicker picker, List<CityPickerData> list) {
        // Clamps the index to the last item, which guards a wheel whose value lies past the
        // current list. An empty or null list gives null.
        return list == null || list.isEmpty() ? null : list.get(Math.min(picker.getValue(), list.size() - 1));
    }

    private static void fill(NumberPicker picker, List<CityPickerData> list) {
        // Keeps at least one slot, so an empty level shows one blank entry instead of an empty
        // range.
        String[] names = new String[Math.max(1, list == null ? 0 : list.size())];
        names[0] = "";
        for (int i = 0; list != null && i < list.size(); i++) names[i] = list.get(i).getName();
        // Clears the old labels before the range changes, so the picker never pairs a new range
        // with an array of the old size, for example when growing from 2 to 5 entries.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }
}
