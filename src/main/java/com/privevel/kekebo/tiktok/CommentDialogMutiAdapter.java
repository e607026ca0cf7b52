/*
 * Binds a mixed list of comment entries into three row layouts, picking the layout from each
 * entry's own item type. Comment and reply rows share one binding step for avatar, name, text,
 * relative time and like tint; a reply row can also show whom it answers. Click wiring is redone
 * on every bind, so a child click listener set on the adapter gets the tagged view and reads its
 * tag to tell which kind of row was hit.
 */
package com.privevel.kekebo.tiktok;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.privevel.kekebo.R;
import com.privevel.kekebo.login.model.FirstLevelBean;
import com.privevel.kekebo.login.model.SecondLevelBean;

import java.util.List;

/**
 * The comment sheet's list: comments (type 1), replies (type 2) and the empty row (type 4). The clickable
 * views (row rl_group, like ll_like, empty row) carry the item type as tag, and are reported through
 * the item child click listener.
 */
public class CommentDialogMutiAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_EMPTY = 4;

    public CommentDialogMutiAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The view type is the entity's own item type, so each item must report one of the three
        // constants.
        return mData.get(position).getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 or 2, including 4, gets the empty-row layout.
        int layout = viewType == TYPE_COMMENT ? R.layout.comment_dialog_muti_first
                : viewType == TYPE_REPLY ? R.layout.comment_dialog_muti_second : R.layout.comment_dialog_muti_empty;
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int type = item.getItemType();
        if (type == TYPE_COMMENT) {
            // The cast relies on every type-1 item being a FirstLevelBean; any other class with
            // that type throws ClassCastException here.
            FirstLevelBean bean = (FirstLevelBean) item;
            bindComment(helper, bean.getHeadImg(), bean.getUserName(), bean.getContent(), bean.getCreateTime(),
                    bean.getIsLike(), bean.getLikeCount());
        } else if (type == TYPE_REPLY) {
            SecondLevelBean bean = (SecondLevelBean) item;
            bindComment(helper, bean.getHeadImg(), bean.getUserName(), bean.getContent(), bean.getCreateTime(),
                    bean.getIsLike(), bean.getLikeCount());
            // Only isReply equal to 1 shows the reply-to label; 0 or any other value hides it with
            // GONE.
            boolean isReply = bean.getIsReply() == 1;
            helper.setGone(R.id.tv_reply_user_name, isReply);
            if (isReply) {
                helper.setText(R.id.tv_reply_user_name, mContext.getString(R.string.tiktok_comment_reply_to, bean.getReplyUserName()));
            }
        } else {
            // Empty rows stop here because their layout has no rl_group or ll_like to tag.
            helper.getView(R.id.ll_empty).setTag(type);
            helper.addOnClickListener(R.id.ll_empty);
            return;
        }
        // Tagging with the type lets the click handler tell a comment tap (1) from a reply tap (2)
        // without looking up the item.
        helper.getView(R.id.rl_group).setTag(type);
        helper.getView(R.id.ll_like).setTag(type);
        helper.addOnClickListener(R.id.rl_group, R.id.ll_like);
    }

    private void bindComment(BaseViewHolder helper, String headImg, String userName, String content, long createTime,
                             int isLike, int likeCount) {
        // The avatar is cropped to a circle, and the placeholder shows until the image loads.
        Glide.with(mContext).load(headImg).apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.tiktok_comment_head).into((ImageView) helper.getView(R.id.iv_header));
        helper.setText(R.id.tv_user_name, userName);
        helper.setText(R.id.tv_content, content);
        // TimeUtils reads values below 10^12 as seconds, so a createTime of 1,000,000 is treated
        // as 1,000,000,000 ms.
        helper.setText(R.id.tv_time, TimeUtils.getRecentTimeSpanByNow(createTime));
        helper.setText(R.id.tv_like_count, String.valueOf(likeCount));
        ImageView ivLike = helper.getView(R.id.iv_like);
        // The tint is set on every bind, so a recycled row never keeps the previous item's colour;
        // only isLike 1 counts as liked.
        ivLike.setColorFilter(ContextCompat.getColor(mContext, isLike == 1 ? R.color.tiktok_comment_liked : R.color.tiktok_comment_unliked));
    }
}
