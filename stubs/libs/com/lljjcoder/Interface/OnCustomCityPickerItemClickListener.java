// Stand-in for citypicker (com.lljjcoder.Interface): receives the picked province, city and district.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CustomCityData;

public abstract class OnCustomCityPickerItemClickListener {

    public abstract void onSelected(CustomCityData province, CustomCityData city, CustomCityData district);
}
