/*
 * Fetches the live categories with the stored "sp_token" header and shows them in a horizontal
 * RecyclerView, with an extra 全部 entry placed at the front. Tapping an entry broadcasts the choice
 * on the "com.privevel.kekebo.search" action and closes this screen. A network error, a parse
 * failure or a reply whose code is not 1 leaves the list empty, and the failure cases show the
 * same toast.
 */
package com.privevel.kekebo.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.LiveTypeAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.model.GetLiveTypeModle;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class TypeListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_list);
        initTypeView();
    }

    private void initTypeView() {
        // The token is read from SPStaticUtils at call time, so a token saved after login is the
        // one sent.
        OkHttpUtils.post().url(HttpUtils.APPSETTINGGETLIVETYPE).addHeader("token", SPStaticUtils.getString("sp_token")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Any exception in this block, including a null model or null data, ends in
                    // the catch below and shows the same toast as a network error.
                    GetLiveTypeModle getLiveTypeModle = new Gson().fromJson(response, GetLiveTypeModle.class);
                    if (getLiveTypeModle.getCode() == 1) {
                        RecyclerView recycler_type = findViewById(R.id.recycler_type);
                        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recycler_type.setLayoutManager(linearLayoutManager);
                        // The entry has only a name and is inserted at index 0 before the adapter
                        // is built, so it always appears first.
                        GetLiveTypeModle.DataBean dataBean=new GetLiveTypeModle.DataBean();
                        dataBean.setName("全部");
                        getLiveTypeModle.getData().add(0,dataBean);

                        LiveTypeAdapter liveTypeAdapter=new LiveTypeAdapter(getApplicationContext(),getLiveTypeModle.getData());
                        recycler_type.setAdapter(liveTypeAdapter);
                        // The chosen type goes to the room lists as their category ("全部": none), as the pickers do.
                        liveTypeAdapter.setOnCallbackListener(text -> {
                            Intent intent = new Intent("com.privevel.kekebo.search");
                            intent.putExtra("searchtypetext", text.equals("全部") ? "" : text);
                            sendBroadcast(intent);
                            // finish runs right after sendBroadcast, which only queues the
                            // broadcast, so receivers get it while this screen closes.
                            finish();
                        });
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("加载失败");
                }
            }
        });

    }
}
