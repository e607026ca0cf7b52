// Stand-in for citypicker (com.lljjcoder.style.citycustome): picks province, city and district in a chain of list dialogs.
package com.lljjcoder.style.citycustome;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;

import java.util.List;

public class CustomCityPicker {

    private final Context context;
    private CustomConfig config;
    private OnCustomCityPickerItemClickListener listener;

    public CustomCityPicker(Context context) {
        this.context = context;
    }

    public void setCustomConfig(CustomConfig config) {
        this.config = config;
    }

    public void setOnCustomCityPickerItemClickListener(OnCustomCityPickerItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        pick(config.getCityData(), 0, new CustomCityData[3]);
    }

    // Shows one level; a level without data leaves its slot null and ends the chain.
    private void pick(List<CustomCityData> items, int level, CustomCityData[] chosen) {
        if (level == chosen.length || items == null || items.isEmpty()) {
            listener.onSelected(chosen[0], chosen[1], chosen[2]);
            return;
        }
        int layout = config.getCustomItemLayout() != 0 ? config.getCustomItemLayout() : android.R.layout.simple_list_item_1;
        ArrayAdapter<CustomCityData> adapter = new ArrayAdapter<>(context, layout, config.getCustomItemTextViewId(), items);
        // Dismissing a dialog without a pick ends the chain with no callback here, whereas
        // citypicker's listener also has an onCancel for that case.
        new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setAdapter(adapter, (dialog, which) -> {
                    chosen[level] = items.get(which);
                    pick(chosen[level].getList(), level + 1, chosen);
                })
                .show();
    }
}
