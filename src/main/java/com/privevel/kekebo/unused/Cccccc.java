/*
 * Builds a two-level list from a JSON array asset and reports the chosen name through a broadcast.
 * One adapter over the shared names list serves both levels. The cities field doubles as the level
 * flag: null means the province level is showing. The click handler and onBackPressed both branch
 * on that flag, so showProvinces must clear it and showCities must set it before the list is
 * redrawn.
 */
package com.privevel.kekebo.unused;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ResourceUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privevel.kekebo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker for the room lists: province, then city, from the citys.json asset the address forms
 * use; sends the city name as "searchcity" on the "com.privevel.kekebo.search" broadcast ("全国"
 * sends "" for no city filter). Back on the city level returns to the provinces.
 */
public class Cccccc extends AppCompatActivity {
    /**
     * Backing list of the adapter; it is cleared and refilled in place so the adapter keeps the
     * same list reference.
     */
    private final List<String> names = new ArrayList<>();
    private JsonArray provinces;
    /**
     * Non-null exactly while the city level is showing.
     */
    private JsonArray cities;
    private ArrayAdapter<String> adapter;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cccccc);
        tvTitle = findViewById(R.id.city_picker_title);
        findViewById(R.id.city_picker_back).setOnClickListener(v -> onBackPressed());
        String json = ResourceUtils.readAssets2String("citys.json");
        // A missing or empty asset gives an empty array, so the list shows only the "全国" row.
        provinces = json == null || json.isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
        ListView listView = findViewById(R.id.city_picker_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (cities != null) {
                send(names.get(position));
            } else if (position == 0) {
                send("");
            } else {
                // Row 0 is the "全国" row added by showProvinces, so the province index is the
                // position minus one; e.g. tapping row 3 reads provinces.get(2).
                JsonElement children = provinces.get(position - 1).getAsJsonObject().get("children");
                // A province with no children array, or an empty one, is sent by its own name
                // instead of opening an empty city level.
                if (children == null || !children.isJsonArray() || children.getAsJsonArray().size() == 0) {
                    send(names.get(position));
                } else {
                    showCities(children.getAsJsonArray(), names.get(position));
                }
            }
        });
        // Must run after adapter and tvTitle are set, since showProvinces uses both.
        showProvinces();
    }

    private void showProvinces() {
        cities = null;
        tvTitle.setText("选择城市");
        names.clear();
        names.add("全国");
        for (JsonElement province : provinces) {
            names.add(province.getAsJsonObject().get("name").getAsString());
        }
        adapter.notifyDataSetChanged();
    }

    private void showCities(JsonArray list, String province) {
        cities = list;
        tvTitle.setText(province);
        names.clear();
        for (JsonElement city : list) {
            names.add(city.getAsJsonObject().get("name").getAsString());
        }
        adapter.notifyDataSetChanged();
    }

    private void send(String city) {
        Intent intent = new Intent("com.privevel.kekebo.search");
        intent.putExtra("searchcity", city);
        sendBroadcast(intent);
        // Closing after the broadcast makes each visit to the picker yield at most one choice.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back from the city level redraws the provinces instead of closing the screen.
        if (cities != null) {
            showProvinces();
        } else {
            super.onBackPressed();
        }
    }
}
