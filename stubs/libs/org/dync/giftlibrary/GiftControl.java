// Stand-in for giftlibrary (org.dync.giftlibrary.GiftControl): shows the gifts sent in the room as rows
// ("name sent gift  xN") in a layout. The same sender sending the same gift again counts up the row's combo;
// a row leaves after SHOW_TIME without a new one, and gifts wait while all rows are busy.
package org.dync.giftlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.dync.giftlibrary.widget.CustormAnim;
import org.dync.giftlibrary.widget.GiftModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Given setGiftLayout first, since loadGift reads mLayout, each row is keyed by sender id and gift
 * id joined with a slash, and that Row is stored as the row view's tag. A gift whose key matches a
 * showing row sets or raises its count and restarts its timer; any other gift adds a row, or waits
 * in mWaiting once maxRows rows show. schedule posts each row's leave on the main-thread Handler
 * after SHOW_TIME, and when the out animation ends the row is removed and the oldest waiting gift
 * is loaded.
 */
public class GiftControl {

    private static final long SHOW_TIME = 3000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<GiftModel> mWaiting = new ArrayList<>();
    private LinearLayout mLayout;
    private int mMaxRows;
    private boolean mHideMode;
    private CustormAnim mAnim = new CustormAnim();

    private static class Row {
        String key;
        int count;
        TextView countView;
        Runnable leave;
    }

    public GiftControl(Context context) {
        mContext = context;
    }

    public GiftControl setGiftLayout(LinearLayout layout, int maxRows) {
        mLayout = layout;
        mMaxRows = maxRows;
        return this;
    }

    /** With hide mode the layout is hidden while no gift shows. */
    public GiftControl setHideMode(boolean hideMode) {
        mHideMode = hideMode;
        return this;
    }

    public GiftControl setCustormAnim(CustormAnim anim) {
        mAnim = anim;
        return this;
    }

    public void loadGift(GiftModel gift) {
        String key = gift.getSendUserId() + "/" + gift.getGiftId();
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            View view = mLayout.getChildAt(i);
            Row row = (Row) view.getTag();
            if (row.key.equals(key)) {
                row.count = gift.isCurrentStart() ? gift.getGiftCount() : row.count + Math.max(1, gift.getJumpCombo());
                row.countView.setText("x" + row.count);
                mAnim.combo(row.countView);
                schedule(view, row);
                return;
            }
        }
        if (mLayout.getChildCount() >= mMaxRows) {
            mWaiting.add(gift);
            return;
        }
        Row row = new Row();
        row.key = key;
        row.count = Math.max(1, gift.getGiftCount());
        View view = rowView(gift, row);
        mLayout.setVisibility(View.VISIBLE);
        mLayout.addView(view);
        mAnim.in(view);
        schedule(view, row);
    }

    private void schedule(final View view, final Row row) {
        if (row.leave != null) {
            mHandler.removeCallbacks(row.leave);
        }
        row.leave = () -> mAnim.out(view, () -> {
            mLayout.removeView(view);
            if (!mWaiting.isEmpty()) {
                loadGift(mWaiting.remove(0));
            } else if (mHideMode && mLayout.getChildCount() == 0) {
                mLayout.setVisibility(View.GONE);
            }
        });
        mHandler.postDelayed(row.leave, SHOW_TIME);
    }

    private View rowView(GiftModel gift, Row row) {
        LinearLayout view = new LinearLayout(mContext);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(6);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x88000000);
        bg.setCornerRadius(dp(20));
        view.setBackground(bg);

        TextView text = new TextView(mContext);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setText(gift.getSendUserName() + " 送出 " + gift.getGiftName());
        view.addView(text);

        ImageView pic = new ImageView(mContext);
        view.addView(pic, new LinearLayout.LayoutParams(dp(36), dp(36)));
        Glide.with(mContext).load(gift.getGiftPic()).into(pic);

        row.countView = new TextView(mContext);
        row.countView.setTextColor(Color.YELLOW);
        row.countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.countView.setTypeface(Typeface.DEFAULT_BOLD);
        row.countView.setText("x" + row.count);
        view.addView(row.countView);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        view.setLayoutParams(lp);
        view.setTag(row);
        return view;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }
}
