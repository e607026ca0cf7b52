// Stand-in for giftlibrary (org.dync.giftlibrary.GiftPanelControl): the gift panel. The gifts are listed in two rows
// of the RecyclerView (this stand-in does not use the ViewPager and its dots). A tap selects a gift (GiftListener);
// a tap on the selected gift sends it (GiftListener2).
package org.dync.giftlibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import org.dync.giftlibrary.widget.GiftModel;

import java.util.ArrayList;
import java.util.List;

/**
 * init copies the gifts, clears the selection and sets a two-row horizontal grid whose items hold
 * an image, a name and a price, with the selected item drawn on a translucent white background. A
 * tap at a new position moves mSelected, rebinds the old and new items and calls GiftListener; a
 * tap at the selected position calls GiftListener2 and keeps the selection. A tap whose adapter
 * position is below zero, as while the item is being rebound, does nothing.
 */
public class GiftPanelControl {

    public interface GiftListener {
        void getGiftInfo(String giftPic, String giftName, String giftPrice, String giftId);
    }

    public interface GiftListener2 {
        void getGiftInfo2(String giftPic, String giftName, String giftPrice, String giftId);
    }

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private final List<GiftModel> mGifts = new ArrayList<>();
    private int mSelected = -1;
    private GiftListener mListener;
    private GiftListener2 mListener2;

    public GiftPanelControl(Context context, ViewPager viewPager, RecyclerView recyclerView, LinearLayout dotsLayout) {
        mContext = context;
        mRecyclerView = recyclerView;
        viewPager.setVisibility(View.GONE);
        dotsLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void init(List<GiftModel> gifts) {
        mGifts.clear();
        mGifts.addAll(gifts);
        mSelected = -1;
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(itemView()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                GiftModel gift = mGifts.get(position);
                LinearLayout item = (LinearLayout) holder.itemView;
                Glide.with(mContext).load(gift.getGiftPic()).into((ImageView) item.getChildAt(0));
                ((TextView) item.getChildAt(1)).setText(gift.getGiftName());
                ((TextView) item.getChildAt(2)).setText(gift.getGiftPrice());
                item.setBackgroundColor(position == mSelected ? 0x55FFFFFF : Color.TRANSPARENT);
                item.setOnClickListener(v -> onTap(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return mGifts.size();
            }
        });
    }

    public void setGiftListener(GiftListener listener) {
        mListener = listener;
    }

    public void setGiftListener2(GiftListener2 listener) {
        mListener2 = listener;
    }

    private void onTap(int position) {
        if (position < 0) {
            return;
        }
        GiftModel gift = mGifts.get(position);
        if (position == mSelected) {
            if (mListener2 != null) {
                mListener2.getGiftInfo2(gift.getGiftPic(), gift.getGiftName(), gift.getGiftPrice(), gift.getGiftId());
            }
            return;
        }
        int old = mSelected;
        mSelected = position;
        mRecyclerView.getAdapter().notifyItemChanged(position);
        if (old >= 0) {
            mRecyclerView.getAdapter().notifyItemChanged(old);
        }
        if (mListener != null) {
            mListener.getGiftInfo(gift.getGiftPic(), gift.getGiftName(), gift.getGiftPrice(), gift.getGiftId());
        }
    }

    private View itemView() {
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(6);
        item.setPadding(pad, pad, pad, pad);
        item.setLayoutParams(new RecyclerView.LayoutParams(dp(80), ViewGroup.LayoutParams.WRAP_CONTENT));
        item.addView(new ImageView(mContext), new LinearLayout.LayoutParams(dp(48), dp(48)));
        for (int i = 0; i < 2; i++) {
            TextView text = new TextView(mContext);
            text.setTextColor(i == 0 ? Color.WHITE : Color.LTGRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setSingleLine();
            item.addView(text);
        }
        return item;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }
}
