/*
 * Uses the same row layout as the user-name list, but binds NotePassWord records. Only the user
 * name is displayed, while a tap on it hands both the user name and the stored password to the
 * select listener. The delete icon reports the holder and the view to the delete listener. Both
 * listeners are set through their setters before any tap.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.utils.sqlUtils.NotePassWord;

import java.util.List;

public class LoginUserPassWordListAdapter extends BaseItemDraggableAdapter<NotePassWord, BaseViewHolder> {

    private final Context ctx;
    //绑定注册监听回调
    private OnDelClickListener onDelClickListener;
    private OnSelectClickListener onSelectClickListener;

    public void setSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    public void setDellickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public LoginUserPassWordListAdapter(Context ctx, List<NotePassWord> data) {
        // Reuses login_user_name_item, so the view IDs user_name and del_user_name are shared with
        // LoginUserNameListAdapter.
        super(R.layout.login_user_name_item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NotePassWord item) {
        helper.setText(R.id.user_name, item.getUserName());
        //选择
        helper.getView(R.id.user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is read from the bound item when the tap happens and is never shown
                // in the row.
                onSelectClickListener.onSelectClicked(helper, v, item.getUserName(), item.getPassWord());
            }
        });
        //删除
        helper.getView(R.id.del_user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the holder and the view are passed, so the listener finds the record
                // through the holder's position.
                onDelClickListener.onDelClicked(helper, v);
            }
        });
    }

    public interface OnDelClickListener {
        void onDelClicked(BaseViewHolder baseViewHolder, View view);
    }
    public interface OnSelectClickListener {
        void onSelectClicked(BaseViewHolder baseViewHolder, View view, String UserName, String passWord);
    }

}
