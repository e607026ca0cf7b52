/*
 * Fills a GridView with images taken from a list of drawable resource IDs, one image per cell. A
 * tap on an image is reported by its position to a MainInfoAdapterInterface callback. Each cell's
 * height is a third of the grid's current height, so three rows fill the grid's visible area.
 * getView inflates a fresh cell on every call rather than reusing the convert view.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.privevel.kekebo.R;
import com.privevel.kekebo.profile.MainInfoAdapterInterface;

import java.util.ArrayList;
import java.util.List;

public class ItemMainAdapter extends BaseAdapter {

    private List<Integer> mList = new ArrayList<>();
    private Context mContext;
    private MainInfoAdapterInterface mainInfoAdapterInterface;
    private GridView mGv;
    /**
     * Divisor for the cell height: with a grid 900 px tall, each cell is 900 / 3 = 300 px.
     */
    private static int ROW_NUMBER = 3;

    public ItemMainAdapter(Context mContext, List<Integer> mList, GridView mGv) {
        this.mContext = mContext;
        this.mList = mList;
        this.mGv = mGv;
    }

    public void setMainInfoAdapterInterface(MainInfoAdapterInterface mainInfoAdapterInterface) {
        this.mainInfoAdapterInterface = mainInfoAdapterInterface;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // 每次都重新创建条目视图
        view = LayoutInflater.from(mContext).inflate(R.layout.item_main, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);

        // Each list entry is used directly as a drawable resource ID.
        viewHolder.itemImg.setImageResource(mList.get(position));

        viewHolder.itemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interface must be set through setMainInfoAdapterInterface before a tap,
                // because the handler calls it directly.
                mainInfoAdapterInterface.onClick(position);
            }
        });

        // The height is read at bind time, so a grid that has not been laid out yet reports 0 and
        // its cells get height 0. Integer division drops the remainder, for example 1000 / 3 =
        // 333.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams
                .MATCH_PARENT, mGv.getHeight() / ROW_NUMBER);
        view.setLayoutParams(lp);
        return view;
    }

    private class ViewHolder {
        ImageView itemImg;

        public ViewHolder(View view) {
            itemImg = view.findViewById(R.id.item_main);
        }
    }
}
