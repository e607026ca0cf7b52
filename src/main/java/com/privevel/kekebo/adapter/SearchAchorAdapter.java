/*
 * Shows search-category names in a RecyclerView. Tapping a row sends that category's id, turned
 * into a string, to the AdapterUser callback set through setAdaperUser. Unlike the room-type list,
 * it keeps no selection state and changes no row's look on a tap. Item ids are the row positions.
 */
package com.privevel.kekebo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.R;
import com.privevel.kekebo.main.model.SearchAnchorType;

import java.util.List;

public class SearchAchorAdapter extends RecyclerView.Adapter<SearchAchorAdapter.ViewHolder> {

    private Context mContext;
    private List<SearchAnchorType.DataDTO> openRoomModelList;
    /**
     * Must be set before a row is tapped, because the click handler calls it directly.
     */
    private AdapterUser adapterUser;

    public SearchAchorAdapter(Context mContext, List<SearchAnchorType.DataDTO> openRoomModelList) {
        this.mContext = mContext;
        this.openRoomModelList = openRoomModelList;
    }

    public interface AdapterUser {
        void updateCid(String cid);
    }

    public void setAdaperUser(AdapterUser adapterUser) {
        this.adapterUser = adapterUser;
    }

    @NonNull
    @Override
    public SearchAchorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_anchor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchAchorAdapter.ViewHolder holder, int position) {
        final SearchAnchorType.DataDTO openRoomModel = openRoomModelList.get(position);
        // A null entry is left unbound, so a recycled holder keeps the text and click handler from
        // the row it showed before.
        if (null != openRoomModel) {
            holder.tv_name.setText(openRoomModel.getName());
            holder.openroom_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id becomes its decimal string, so 12 becomes "12".
                    adapterUser.updateCid(openRoomModel.getId() + "");

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return openRoomModelList.size();
    }


    /**
     * The position doubles as the item id, which has an effect only when stable ids are turned on
     * for the adapter.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout openroom_ll;
        TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            openroom_ll = view.findViewById(R.id.openroom_ll);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }

}
