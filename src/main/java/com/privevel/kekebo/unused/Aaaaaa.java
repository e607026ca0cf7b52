/*
 * Builds a grid whose first entry stands for all categories, then fetches category names from the
 * server with the saved token and appends them to the same list the adapter shows. Picking an
 * entry broadcasts a name and closes the screen. The grid can be used before the request returns,
 * with only the first entry in it.
 */
package com.privevel.kekebo.unused;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.GetLiveTypeModle;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Live-room category picker for the room lists: shows "全部" and the server's categories and sends
 * the picked name as "searchtypetext" on the "com.privevel.kekebo.search" broadcast ("" for all).
 */
public class Aaaaaa extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aaaaaa);
        findViewById(R.id.type_picker_back).setOnClickListener(v -> finish());
        GridView grid = findViewById(R.id.type_picker_grid);
        List<String> names = new ArrayList<>();
        names.add("全部");
        grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Positions map directly into names, because the adapter was built on this same list.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent("com.privevel.kekebo.search");
            // Index 0 sends an empty string instead of its label, which receivers take as no
            // filter.
            intent.putExtra("searchtypetext", position == 0 ? "" : names.get(position));
            sendBroadcast(intent);
            finish();
        });
        // The token comes from the "sp_token" preference and goes in the "token" header.
        OkHttpUtils.post().url(HttpUtils.APPSETTINGGETLIVETYPE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络异常,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                // Malformed JSON or missing data throws inside the try and ends in the second
                // toast.
                try {
                    GetLiveTypeModle model = new Gson().fromJson(response, GetLiveTypeModle.class);
                    // Only code 1 appends names; any other code leaves the grid as it was, with no
                    // message.
                    if (model.getCode() == 1) {
                        for (GetLiveTypeModle.DataBean type : model.getData()) {
                            names.add(type.getName());
                        }
                        ((ArrayAdapter<?>) grid.getAdapter()).notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("数据异常");
                }
            }
        });
    }
}
