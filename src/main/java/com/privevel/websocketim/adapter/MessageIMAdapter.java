/*
 * Shows a chat message list in a RecyclerView. Each message's numeric type string chooses the row
 * layout, and the sender id picks the side: the row goes on the right when it equals the id passed
 * in, otherwise on the left. getItemViewType parses the type and onCreateDefaultViewHolder turns
 * it into a holder. onBindDefaultViewHolder first fills the parts every row shares, the time and
 * the avatar on the chosen side, then a type-specific step fills in text, picture, audio playback
 * or call-status text. One Glide RequestManager made in the constructor loads every avatar and
 * picture.
 */
package com.privevel.websocketim.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.privevel.kekebo.R;
import com.privevel.kekebo.tim.uikit.component.AudioPlayer;
import com.privevel.kekebo.tim.uikit.component.face.FaceManager;
import com.privevel.websocketim.base.BaseRecyclerAdapter;
import com.privevel.websocketim.bean.MessageBean;
import com.privevel.websocketim.holder.MessageAudioHolder;
import com.privevel.websocketim.holder.MessageBaseHolder;
import com.privevel.websocketim.holder.MessageImageHolder;
import com.privevel.websocketim.holder.MessageTextHolder;
import com.privevel.websocketim.util.Timeutil;

public class MessageIMAdapter extends BaseRecyclerAdapter<MessageBean> {
    private Context context;

    /**
     * Id compared with each message's from_uid to decide which side a row is drawn on.
     */
    private String fromUserId;
    RequestManager requestManager;

    public MessageIMAdapter(Context context, String fromUserId) {
        super(context, 0);
        this.context = context;
        this.fromUserId = fromUserId;
        // Created once and reused by every bind rather than calling Glide.with per row.
        requestManager = Glide.with(mContext);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 1, 2 and 5 to 8 share the text layout, 3 uses the image layout and 4 the audio
        // layout. Any other value uses the base layout, including 0, which getItemViewType returns
        // for an empty type.
        switch (viewType) {
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
                View view = mInflater.inflate(R.layout.item_message_text, parent, false);
                holder = new MessageTextHolder(view);
                break;
            case 3:
                View img = mInflater.inflate(R.layout.item_message_img, parent, false);
                holder = new MessageImageHolder(img);
                break;
            case 4:
                View voice = mInflater.inflate(R.layout.item_message_audio, parent, false);
                holder = new MessageAudioHolder(voice);
                break;
            default:
                View base = mInflater.inflate(R.layout.item_message, parent, false);
                holder = new MessageBaseHolder(base);
                break;
        }

        return holder;
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, MessageBean item, int position) {

        // Every holder this adapter creates must be a MessageBaseHolder or a subclass, or this
        // cast throws.
        MessageBaseHolder messageBaseHolder = (MessageBaseHolder) holder;
        String time = "";
        try {
            // createtime holds seconds as a string and is widened to milliseconds, e.g. "1000"
            // gives 1000000L. A null, non-numeric or out-of-int-range value throws, is swallowed,
            // and leaves time empty.
            time = Timeutil.getNewChatTime(Integer.parseInt(item.getCreatetime()) * 1000L);
        } catch (Exception e) {

        }
        int viewType = getItemViewType(position);
        // A null from_uid would throw here, since equals is called on it.
        boolean equals1 = item.getFrom_uid().equals(fromUserId);

        Log.e("equals", equals1 + "-fromUserId-" + fromUserId + "--" + item.getFrom_uid());
        //设置头像
        RelativeLayout rl_left = messageBaseHolder.rlLeft;
        RelativeLayout rl_right = messageBaseHolder.rlRight;
        String avatar = item.getFrom_avatar();
        // The sender's own messages put the time and avatar in the right-hand block and hide the
        // left one. The other branch does the reverse, so a recycled row never keeps the wrong
        // side visible.
        if (equals1) {
            messageBaseHolder.tvTimeright.setText(time);

            rl_left.setVisibility(View.GONE);
            rl_right.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(avatar)) {

                // The default head drawable replaces the avatar if Glide fails to load the URL.
                requestManager
                        .load(avatar)
                        .error(R.mipmap.default_head)

                        .into(messageBaseHolder.conversationIconRight);
            } else {
                messageBaseHolder.conversationIconRight
                        .setImageResource(R.mipmap.default_head);
            }

        } else {
            messageBaseHolder.tvTimeLeft.setText(time);

            rl_left.setVisibility(View.VISIBLE);
            rl_right.setVisibility(View.GONE);


            if (!TextUtils.isEmpty(avatar)) {
                requestManager
                        .load(avatar)
                        .error(R.mipmap.default_head)
                        .into(messageBaseHolder.conversationIconLeft);
            } else {
                messageBaseHolder.conversationIconLeft
                        .setImageResource(R.mipmap.default_head);
            }
        }
        //设置消息
        switch (viewType) {
            case 1:

                MessageTextHolder messageTextHolder = (MessageTextHolder) holder;
                if (equals1) {
                    FaceManager.handlerEmojiText(messageTextHolder.tvMessageRight, item.getMsg(), false);
                } else {
                    FaceManager.handlerEmojiText(messageTextHolder.tvMessageleft, item.getMsg(), false);
                }

                break;
            case 3:
                // Guarded with instanceof so a holder of another class is skipped rather than
                // cast.
                if (holder instanceof MessageImageHolder) {
                    MessageImageHolder messageImageHolder = (MessageImageHolder) holder;

                    ImageView imgRoundedCorners = equals1 ? messageImageHolder.imgRight : messageImageHolder.imgLeft;
                    if (!TextUtils.isEmpty(item.getPicpath())) {
                        requestManager.load(item.getPicpath()).into(imgRoundedCorners);
                    } else {
                        imgRoundedCorners.setImageResource(R.mipmap.default_head);
                    }

                }
                break;
            case 4:

                MessageAudioHolder messageAudioHolder = (MessageAudioHolder) holder;

                ImageView imgAudioPlay = equals1 ? messageAudioHolder.imgAudioPlayRight : messageAudioHolder.imgAudioPlayLeft;
                RelativeLayout llAudioContent = equals1 ? messageAudioHolder.llAudioContentRight : messageAudioHolder.llAudioContentLeft;

                llAudioContent.setVisibility(View.VISIBLE);
                // Set on every bind, so a recycled row's old listener is replaced by one bound to
                // this item's views and path.
                messageAudioHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A tap while any clip is playing only stops it, so a second tap is needed
                        // to start this message.
                        if (AudioPlayer.getInstance().isPlaying()) {
                            AudioPlayer.getInstance().stopPlay();
                        } else {
                            imgAudioPlay.setImageResource(R.drawable.play_voice_message);
                            // The cast requires play_voice_message to be an animation-list
                            // drawable.
                            final AnimationDrawable drawable = (AnimationDrawable) imgAudioPlay.getDrawable();
                            drawable.start();
                            // The audio source path is read from the picpath field. When it is
                            // empty, the animation starts but nothing plays and nothing stops it.
                            if (!TextUtils.isEmpty(item.getPicpath())) {
                                String path = item.getPicpath();
                                AudioPlayer.getInstance().startPlay(path, new AudioPlayer.Callback() {
                                    @Override
                                    public void onCompletion(Boolean success) {
                                        // Posted to the view so the drawable is stopped and
                                        // swapped through the view's UI thread queue, whatever
                                        // thread the completion callback arrives on.
                                        imgAudioPlay.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                drawable.stop();
                                                // Leaves the icon on a fixed frame once playback
                                                // ends, whether or not it succeeded.
                                                imgAudioPlay.setImageResource(R.drawable.voice_msg_playing_3);

                                            }
                                        });
                                    }
                                });
                            }
                        }


                    }
                });
                break;
            case 5:
                MessageTextHolder msgStateTextHolder3 = (MessageTextHolder) holder;
                // Call-status rows 5, 6 and 7 show a fixed string instead of the message body, on
                // the side chosen by the sender check.
                String msg_status3 = "\u901a\u8bdd\u53d6\u6d88";
                if (equals1) {
                    FaceManager.handlerEmojiText(msgStateTextHolder3.tvMessageRight, msg_status3, false);
                } else {
                    FaceManager.handlerEmojiText(msgStateTextHolder3.tvMessageleft, msg_status3, false);
                }
                break;

            case 6:
                MessageTextHolder msgStateTextHolder = (MessageTextHolder) holder;
                String msg_status = "\u901a\u8bdd\u62d2\u7edd";
                if (equals1) {
                    FaceManager.handlerEmojiText(msgStateTextHolder.tvMessageRight, msg_status, false);
                } else {
                    FaceManager.handlerEmojiText(msgStateTextHolder.tvMessageleft, msg_status, false);
                }
                break;
            case 7:
                MessageTextHolder msgStateTextHolder1 = (MessageTextHolder) holder;
                String msg_status1 = "\u901a\u8bdd\u8d85\u65f6";
                if (equals1) {
                    FaceManager.handlerEmojiText(msgStateTextHolder1.tvMessageRight, msg_status1, false);
                } else {
                    FaceManager.handlerEmojiText(msgStateTextHolder1.tvMessageleft, msg_status1, false);
                }
                break;
            case 8:
                MessageTextHolder msgStateTextHolder4 = (MessageTextHolder) holder;
                // Type 8 appends the item's duration to its fixed text, as whatever string
                // concatenation produces for that value.
                String msg_status4 = "\u901a\u8bdd\u63a5\u53d7" + item.getDuration();
                if (equals1) {
                    FaceManager.handlerEmojiText(msgStateTextHolder4.tvMessageRight, msg_status4, false);
                } else {
                    FaceManager.handlerEmojiText(msgStateTextHolder4.tvMessageleft, msg_status4, false);
                }
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null type maps to 0, the base layout. A non-numeric type makes parseInt
        // throw NumberFormatException, which is not caught here.
        String imType = getItems().get(position).getType();

        return TextUtils.isEmpty(imType) ? 0 : Integer.parseInt(imType);

    }

}
