package com.callelio.mall.ui.view.citypicker;

/**
 * Result of CityPicker; a level without entries is null.
 */
public interface OnCityPickerItemClickListener {
    void onSelected(CityPickerData province, CityPickerData city, CityPickerData area);
}
