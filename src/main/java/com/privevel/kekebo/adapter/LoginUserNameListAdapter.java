/*
 * Lists saved login user names from Note records. Tapping a name passes the holder, the view and
 * that name to the select listener. Tapping the delete icon passes only the holder and the view to
 * the delete listener, which can find the row through the holder. Both listeners are set through
 * their setters and must be in place before any tap.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.utils.sqlUtils.Note;

import java.util.List;

public class LoginUserNameListAdapter extends BaseItemDraggableAdapter<Note, BaseViewHolder> {

    private final Context ctx;
    //绑定注册监听回调
    private OnDelClickListener onDelClickListener;
    /**
     * Stored separately from the delete listener, so each action can go to a different handler.
     */
    private OnSelectClickListener onSelectClickListener;

    public void setSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    public void setDellickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public LoginUserNameListAdapter(Context ctx, List<Note> data) {
        super(R.layout.login_user_name_item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Note item) {
        helper.setText(R.id.user_name, item.getUserName());
        //选择
        helper.getView(R.id.user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is taken from the item captured at bind time; each rebind replaces the
                // handler, so the name matches what the row shows.
                onSelectClickListener.onSelectClicked(helper, v, item.getUserName());
            }
        });
        //删除
        helper.getView(R.id.del_user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No item is passed here, so the listener identifies the row to delete through the
                // holder.
                onDelClickListener.onDelClicked(helper, v);
            }
        });
    }

    public interface OnDelClickListener {
        void onDelClicked(BaseViewHolder baseViewHolder, View view);
    }
    public interface OnSelectClickListener {
        void onSelectClicked(BaseViewHolder baseViewHolder, View view, String UserName);
    }

}
