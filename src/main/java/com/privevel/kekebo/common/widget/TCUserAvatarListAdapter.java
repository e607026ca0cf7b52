/*
 * Keeps the list of viewer avatars shown in a RecyclerView. addItem filters out the anchor and
 * duplicate user ids, then puts the new viewer at the front and tells the RecyclerView about that
 * one insertion. The bind step loads each avatar with Glide as a circle.
 */
package com.privevel.kekebo.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.msg.TCSimpleUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Avatars of the viewers in the room, newest first; the anchor is not listed.
 */
public class TCUserAvatarListAdapter extends RecyclerView.Adapter<TCUserAvatarListAdapter.AvatarHolder> {

    private final Context mContext;
    /**
     * Id of the room's anchor, whose own entry is never listed.
     */
    private final String mPusherId;
    private final List<TCSimpleUserInfo> mUsers = new ArrayList<>();

    public TCUserAvatarListAdapter(Context context, String pusherId) {
        mContext = context;
        mPusherId = pusherId;
    }

    /** Adds the viewer; false when it is the anchor or already listed. */
    public boolean addItem(TCSimpleUserInfo user) {
        // Users with a null id are rejected as well, which keeps the equals calls below from
        // meeting a null id.
        if (user.userid == null || user.userid.equals(mPusherId)) {
            return false;
        }
        // Linear scan by user id, so the check costs grows with the list size.
        for (TCSimpleUserInfo listed : mUsers) {
            if (listed.userid.equals(user.userid)) {
                return false;
            }
        }
        mUsers.add(0, user);
        // Notifying just the inserted position keeps the adapter in step with the list and
        // animates only the new avatar.
        notifyItemInserted(0);
        return true;
    }

    @NonNull
    @Override
    public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AvatarHolder(LayoutInflater.from(mContext).inflate(R.layout.tc_user_avatar_list_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
        // The placeholder shows while loading and when the URL is null; circleCrop gives a round
        // avatar.
        Glide.with(mContext).load(mUsers.get(position).headpic).placeholder(R.drawable.live_avatar_default)
                .circleCrop().into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;

        AvatarHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar_list_item_image);
        }
    }
}
