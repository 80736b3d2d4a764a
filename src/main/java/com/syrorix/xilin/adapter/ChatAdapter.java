/*
 * Turns a list of chat messages into RecyclerView rows. Each message gets a numeric view type from
 * its kind (text, picture, location picture, voice, file, notice) and its direction, the matching
 * left or right layout is inflated, and bindHolder fills it in. Picture, voice and file rows are
 * filled by short-lived helper objects built on every bind. These helpers split the work into
 * incoming and outgoing paths and pick labels, tap actions and download or resend calls from the
 * message's send state and its attachment's transfer state. The adapter registers with the chat
 * manager on construction so attachment callbacks redraw the affected row, and releaseListener
 * undoes that registration. Voice playback state lives in a static field shared by every row and
 * every adapter instance.
 */
package com.syrorix.xilin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.syrorix.util.ToastUtils;

import com.example.codyy.photoview.ImageInfo;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.im.audio.LTAudioPlayManager;
import com.syrorix.im.audio.LTIAudioPlayListener;
import com.syrorix.im.chat.LTMDirection;
import com.syrorix.im.chat.LTMState;
import com.syrorix.im.chat.LTMTransferState;
import com.syrorix.im.chat.LTMType;
import com.syrorix.im.entity.LTMAttachment;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.logic.LTChatManager;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.im.util.LTFileUtil;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.BaiduMapViewActivity;
import com.syrorix.xilin.activity.OtherPersonIndexActivity;
import com.syrorix.xilin.bean.LocationMessages;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.CommonUtils;
import com.syrorix.xilin.utils.EmojiUtil;
import com.syrorix.xilin.utils.ImageLoader2;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The view-type codes produced by getItemViewType, the layouts chosen in createHolder and the
 * branches in bindHolder must stay in step; a code missing from any of the three leaves that row
 * unhandled.
 */
public class ChatAdapter extends BaseListAdapter implements LTChatManager.LTMAttachmentListener {
    /**
     * Host callback for long presses; it may be null, so every use checks it first.
     */
    private MessageActionListener actionListener;
    /**
     * Used to start activities, load images with Glide, convert dp to pixels and show toasts;
     * activities are started from it directly, without extra intent flags.
     */
    private Context context;
    /**
     * Colored background placed behind a picture whose file was lost; built once in the
     * constructor from the image_cover color.
     */
    private ColorDrawable coverDrawable;

    // 1 while a voice clip is playing, 0 otherwise
    public static int voicePlayState;

    /**
     * Registers with the chat manager before returning, so attachment callbacks can arrive as soon
     * as the adapter exists; the action listener may be null.
     */
    public ChatAdapter(Context context, List<LTMessage> items, MessageActionListener listener) {
        super(context, items);
        this.actionListener = listener;
        this.context =context;
        coverDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.image_cover));


        // The chat manager keeps this reference until releaseListener is called, so the owner must
        // call it when the list goes away, or attachment callbacks keep reaching this adapter.
        LTIMClient.getChatManager().addLTAttachmentListener(this);
    }
    @Override
    public void onBindViewHolder(SparseViewHolder holder, int position) {
        // All binding goes through bindHolder so that the per-type branches live in one place.
        bindHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any view type not listed in createHolder, so getItemViewType must only
        // produce codes handled there.
        return createHolder(parent, viewType);
    }


    /**
     * Counterpart of the registration in the constructor; after this call, attachment progress no
     * longer triggers notifyItemChanged here.
     */
    public void releaseListener() {
        LTIMClient.getChatManager().removeLTAttachmentListener(this);
    }

    /**
     * Incoming (left) layouts use codes 1, 3, 5, 7 and 18, outgoing (right) layouts use 2, 4, 6, 8
     * and 19, and 9 is the notice row shared by both directions. Any other code leaves holder
     * null.
     */
    public SparseViewHolder createHolder(ViewGroup parent, int viewType) {
        SparseViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new SparseViewHolder(inflateItem(parent, R.layout.item_chat_text_left));
                break;
            case 2:
                holder = new SparseViewHolder(inflateItem(parent, R.layout.item_chat_text_right));
                break;
            case 3:
                holder = new SparseViewHolder(inflateItem(parent, R.layout.item_chat_pic_left));
                break;
            case 4:
                holder = new SparseViewHolder(inflateItem(parent, R.layout.item_chat_pic_right));
                break;
            case 18:
                holder = new SparseViewHolder(inflateItem(parent, R.layout.item_chat_location_left));
                break;
            case 19:
                holder = new SparseViewHolder(inflateItem(parent, R.layout.item_chat_location_right));
                break;
            case 5:
                holder = new SparseViewHolder(inflateItem(parent, R.layout.item_chat_voice_left));
                break;
            case 6:
                holder = new SparseViewHolder(inflateItem(parent, R.layout.item_chat_voice_right));
                break;
            case 7:
                holder = new SparseViewHolder(inflateItem(parent, R.layout.item_chat_file_left));
                break;
            case 8:
                holder = new SparseViewHolder(inflateItem(parent, R.layout.item_chat_file_right));
                break;
            case 9:
                holder = new SparseViewHolder(inflateItem(parent, R.layout.item_chat_notice));
                break;
        }
        return holder;
    }

    /**
     * Sets up the views a row may share (time header, resend icon, avatar), then fills the
     * type-specific views. Shared views are null-checked because not every layout has them;
     * type-specific lookups assume the layout for that type contains them.
     */
    public void bindHolder(final com.syrorix.xilin.adapter.SparseViewHolder holder, int position) {
        final LTMessage lastItem;
        // The first row has no predecessor, so its time header is always shown.
        if(position<=0){
            lastItem=null;
        }else{
            lastItem = (LTMessage) getItem(position - 1);
        }
        // Items are cast to LTMessage, so the base list must hold only messages.
        final LTMessage item = (LTMessage) getItem(position);
        TextView timeTv = holder.getTextView(R.id.view_time_tv);
        if (timeTv != null) {
            // The gap is measured from the immediately preceding item, not from the last header
            // shown. With items at times 0, 200000 and 600000, the second row hides its time (a
            // gap of 200000 is not above 300000) and the third shows it (a gap of 400000).
            if (lastItem == null || item.getTime() - lastItem.getTime() > 1000 * 60 * 5) {   // 超过五分钟的消息才显示时间
                timeTv.setText(CommonUtils.formatTime(item.getTime(), true));
                timeTv.setVisibility(View.VISIBLE);
            } else {
                timeTv.setVisibility(View.GONE);
            }
        }
        ImageView resendTv = holder.getImageView(R.id.view_status_result_tv);
        if (resendTv != null) {
            // The listener is rebound on every bind so a recycled view resends the message it now
            // shows. Whether the icon is visible is decided in the type branches below.
            resendTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("nfnf","resend:clicked");
                    LTIMClient.getChatManager().reSendMessage(item);
                }
            });
        }

        // Stores the message on the row's view so voice playback callbacks can later check which
        // message a recycled view currently shows.
        holder.itemView.setTag(item);
        ImageView personView = holder.getImageView(R.id.view_person);
        // Tapping the avatar opens the sender's profile. It expects the extra to hold xilinUserId
        // as a decimal integer string; Integer.parseInt throws for anything else.
        if (personView != null) personView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherPersonIndexActivity.class);
                intent.putExtra("id",(Integer.parseInt(item.getExtra().get("xilinUserId"))));
                context.startActivity(intent);
            }
        });
        if (personView != null) {
            personView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (actionListener != null) {
                        actionListener.onAvatarLongClick(view, item);
                    }
                    return true;
                }
            });
            // The avatar address is read from the "avator" key of the extra. Without an extra the
            // image is cleared, so a recycled view does not keep the previous sender's avatar.
            if (item.getExtra() != null) {
                ImageLoader2.loadPhoto(context, item.getExtra().get("avator"), personView);
            } else {
                personView.setImageDrawable(null);
            }
        }

        // The type code is recomputed from the message rather than read from the holder; both come
        // from getItemViewType, so they agree.
        int type = getItemViewType(position);
        if (type == 1) {
            TextView contentTv = holder.getTextView(R.id.view_content_tv);
            // The filter is set before setText so that the emoji filter is applied to the content
            // as it is set.
            contentTv.setFilters(new InputFilter[]{new EmojiUtil.EmojiInputFilter(context)});
            contentTv.setText(item.getContent());

            contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (actionListener != null) {
                        actionListener.onContentLongClick(view, item);
                    }
                    return true;
                }
            });
        } else if (type == 2) {
            TextView contentTv = holder.getTextView(R.id.view_content_tv);
            contentTv.setFilters(new InputFilter[]{new EmojiUtil.EmojiInputFilter(context)});
            contentTv.setText(item.getContent());
            // Outgoing text rows use the same send-state table as the picture, voice and file
            // helpers. The state view is not null-checked, so the outgoing text layout must
            // contain it.
            View stateView = holder.getView(R.id.view_state);
            contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (actionListener != null) {
                        actionListener.onContentLongClick(view, item);
                    }
                    return true;
                }
            });

            Log.d("nfnf",item.getState()+"");
            // Cancelled, timed-out and failed sends show the resend icon and hide the progress
            // view. SENDING shows only the progress view, and success or any other state hides
            // both.
            if (item.getState() == LTMState.SEND_CANCEL) {
                if (resendTv != null) {
                    resendTv.setVisibility(View.VISIBLE);
                }
                stateView.setVisibility(View.GONE);
            } else if (item.getState() == LTMState.SEND_TIMEOUT) {
                if (resendTv != null) {
                    resendTv.setVisibility(View.VISIBLE);
                }
                stateView.setVisibility(View.GONE);
            } else if (item.getState() == LTMState.SEND_FAILED) {
                if (resendTv != null) {
                    resendTv.setVisibility(View.VISIBLE);
                }
                stateView.setVisibility(View.GONE);
            } else if (item.getState() == LTMState.SENDING) {
                if (resendTv != null) {
                    resendTv.setVisibility(View.GONE);
                }
                stateView.setVisibility(View.VISIBLE);
            } else if (item.getState() == LTMState.SEND_SUCCESS) {
                if (resendTv != null) {
                    resendTv.setVisibility(View.GONE);
                }
                stateView.setVisibility(View.GONE);
            } else {
                if (resendTv != null) {
                    resendTv.setVisibility(View.GONE);
                }
                stateView.setVisibility(View.GONE);
            }
        }else if (type == 3) {
            // Incoming and outgoing pictures take the same call, and MessageHolder.bind picks the
            // direction. Passing null marks the row as a plain picture, not a location.
            new PictureHolder(holder, item, null).bind();
        } else if (type == 4) {
            new PictureHolder(holder, item, null).bind();
        } else if (type == 18 || type == 19) {
            TextView titleTv = holder.getTextView(R.id.view_title);
            TextView addrTv = holder.getTextView(R.id.view_text);
            // Expected layout of the parsed array: index 0 is the title, 1 the address line and 2
            // a "lat,lon" pair read by showLocation. A null result leaves both texts as they were
            // and makes PictureHolder treat the row as a plain picture.
            String[] addrInfo = LocationMessages.parseLocationExtra(item);
            if (addrInfo != null) {

                titleTv.setText(addrInfo[0]);
                addrTv.setText(addrInfo[1]);
            }

            new PictureHolder(holder, item, addrInfo).bind();

        } else if (type == 5) {
            // Voice rows in both directions go through VoiceHolder; bind chooses the direction.
            new VoiceHolder(holder, item).bind();
        } else if (type == 6) {
            new VoiceHolder(holder, item).bind();
        } else if (type == 7) {
            // File rows in both directions go through FileHolder, which sets the name and size on
            // every bind.
            new FileHolder(holder, item).bind();
        } else if (type == 8) {
            new FileHolder(holder, item).bind();
        } else if (type == 9) {
            // Notice rows show only the message text; they get no avatar or send-state handling
            // beyond the shared views.
            holder.getTextView(R.id.view_notice_tv).setText(item.getContent());
        }
    }

    /**
     * Direction IN selects the left layout and OUT the right one, and a picture whose extra type
     * is "location" gets its own codes 18 or 19. For example, an outgoing PICTURE with extra type
     * "location" returns 19, and one without an extra returns 4.
     */
    @Override
    public int getItemViewType(int position) {
        LTMessage item = (LTMessage) getItem(position);
        String pictype=null;
        // pictype stays null when there is no extra; "location".equals handles that without a
        // separate null check.
        if (item.getExtra()!=null) pictype = item.getExtra().getType();
        if (item.getMessageType() == LTMType.TEXT && item.getDirection() == LTMDirection.IN) {
            return 1;
        } else if (item.getMessageType() == LTMType.TEXT && item.getDirection() == LTMDirection.OUT) {
            return 2;
        } else if (item.getMessageType() == LTMType.PICTURE && item.getDirection() == LTMDirection.IN) {
            if ("location".equals(pictype)) {
                return 18;
            } else {
                return 3;
            }
        } else if (item.getMessageType() == LTMType.PICTURE && item.getDirection() == LTMDirection.OUT) {
            if ("location".equals(pictype)) {
                return 19;
            } else {

                return 4;
            }
        } else if (item.getMessageType() == LTMType.VOICE && item.getDirection() == LTMDirection.IN) {
            return 5;
        } else if (item.getMessageType() == LTMType.VOICE && item.getDirection() == LTMDirection.OUT) {
            return 6;
        } else if (item.getMessageType() == LTMType.FILE && item.getDirection() == LTMDirection.IN) {
            return 7;
        } else if (item.getMessageType() == LTMType.FILE && item.getDirection() == LTMDirection.OUT) {
            return 8;
        } else if (item.getMessageType() == LTMType.NOTICE) {
            return 9;
        }
        // For combinations not matched above, the message type's own code is returned;
        // createHolder must also handle that code for the row to get a holder.
        return item.getMessageType().getType();
    }

    /**
     * Called by the chat manager when an attachment's transfer changes. Redrawing the row re-runs
     * bindHolder, which reads the new transfer state and percent. The row is found with indexOf,
     * so the message passed in must be equal to the one held in items.
     */
    @Override
    public void onAttachmentStatusChanged(LTMessage msg) {
        notifyItemChanged(items.indexOf(msg));
    }

    /**
     * Base for the per-bind helpers. It holds the row's views and its message; subclasses do
     * shared setup in the constructor and direction-specific work in bindIncoming or bindOutgoing.
     * A new instance is built on every bind and is not kept afterwards.
     */
    private abstract class MessageHolder {
        SparseViewHolder holder;
        LTMessage message;

        MessageHolder(SparseViewHolder holder, LTMessage message) {
            this.holder = holder;
            this.message = message;
        }

        void bind() {
            // Only IN counts as incoming; every other direction value takes the outgoing path.
            if (message.getDirection() == LTMDirection.IN) {
                bindIncoming();
            } else {
                bindOutgoing();
            }
        }

        abstract void bindIncoming();

        abstract void bindOutgoing();
    }

    /**
     * Sizes and fills picture rows, and also location rows, which reuse the picture layout with a
     * map snapshot as the image.
     */
    private class PictureHolder extends MessageHolder {
        private int imageWidth;
        private int imageHeight;
        /**
         * Non-null only for location rows; its presence switches tap handling and rendering to the
         * location variants.
         */
        private String[] locationInfo;

        PictureHolder(SparseViewHolder holder, LTMessage message, String[] locationInfo) {
            super(holder, message);
            this.locationInfo = locationInfo;
            ImageView imageView = holder.getImageView(R.id.view_image);
            // Picture messages are expected to carry an attachment; its stored pixel size drives
            // the bubble size.
            LTMAttachment attachment = this.message.getAttachment().getTarget();
            // Location snapshots get a wider box (220dp) than ordinary pictures (180dp); both use
            // 150dp as the height bound passed to fitSize.
            int maxWidth = locationInfo != null ? 220 : 180;

            int[] size = fitSize(attachment.getPicWidth(),
                    attachment.getPicHeight(),
                    AppUtils.dipToPx(context, maxWidth),
                    AppUtils.dipToPx(context, 150.0F));
            imageWidth = size[0];
            imageHeight = size[1];
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageHeight;
            // The size is applied on every bind because a recycled view may still be sized for a
            // different picture.
            imageView.setLayoutParams(lp);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (actionListener != null) {
                        actionListener.onContentLongClick(view, message);
                    }
                    return true;
                }
            });
            // Location rows open the map on tap. Plain pictures open the viewer only if the file
            // had already transferred when the row was bound. The render methods below may replace
            // these listeners.
            if (locationInfo != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLocation();
                    }
                });
            } else {
                if (attachment.getTransferState() == LTMTransferState.SUCCESS) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openImage();
                        }
                    });
                }
            }
        }

        /**
         * Reads index 2 of the location info as "lat,lon"; for "39.9,116.4" it passes lat 39.9 and
         * lon 116.4. A value without a comma, or with non-numeric parts, throws.
         */
        void showLocation() {
            Intent intent = new Intent(context, BaiduMapViewActivity.class);
            intent.putExtra("lat", Double.parseDouble(locationInfo[2].split(",")[0]));
            intent.putExtra("lon", Double.parseDouble(locationInfo[2].split(",")[1]));
            context.startActivity(intent);
        }

        /**
         * Rechecks the transfer state at tap time because the listener may outlive the state it
         * was set under. The viewer gets a one-item list in which the large and small paths are
         * the same local file.
         */
        void openImage() {
            LTMAttachment attachment = message.getAttachment().getTarget();
            if (attachment.getTransferState() == LTMTransferState.SUCCESS) {
                ImageInfo ii = new ImageInfo();
                ii.setBigPath("file://" + Uri.fromFile(new File(attachment.getSavePath())).getPath());
                ii.setSmallPath("file://" + Uri.fromFile(new File(attachment.getSavePath())).getPath());
                List<ImageInfo> infos = new ArrayList<>();
                infos.add(ii);
                Intent intent = new Intent(context, ImagePagerActivity.class);
                // ArrayList is Serializable, so the one-item list can travel as the "images"
                // extra.
                intent.putExtra("images", (Serializable) infos);
                context.startActivity(intent);
            }
        }

        @Override
        void bindIncoming() {
            renderIncoming(message.getAttachment().getTarget());
        }

        @Override
        void bindOutgoing() {
            renderOutgoing(message.getAttachment().getTarget());
        }

        // Scales the picture into the bubble bounds, keeping at least 40dp on each side.
        int[] fitSize(int width, int height, int maxWidth, int maxHeight) {
            // Works in pixels: the stored size is scaled by screen density and shrunk to maxWidth
            // keeping the aspect ratio. It is cut to maxHeight only when taller than twice
            // maxHeight, then raised to the 40dp minimum. Example with density 2, maxWidth 360,
            // maxHeight 300 and an 80px minimum: a 300x200 picture becomes 600x400, then 360x240
            // after the width cap, and stays there.
            float density = CommonUtils.getDensity(context);
            int w = (int) (width * density);
            int h = (int) (height * density);
            int sw = w;
            int sh = h;
            if (w >= maxWidth) {
                sw = maxWidth;
                sh = maxWidth * height / width;
            }
            // Heights between maxHeight and twice maxHeight are kept. Example: 100x1000 at density
            // 2 is 200x2000, which is cut to 300 high and 30 wide; the width floor (80px in the
            // same setting) then gives 80x800, so the last clamp can leave the height above
            // maxHeight.
            if (sh > maxHeight * 2) {
                sh = maxHeight;
                sw = maxHeight * width / height;
            }
            if (sh < AppUtils.dipToPx(context, 40.0F)) {
                sh = AppUtils.dipToPx(context, 40.0F);
                // The proportional recalculations use the stored width and height, so the aspect
                // ratio comes from the original picture while sw and sh are already in pixels.
                sw = sh * width / height;
            }
            if (sw < AppUtils.dipToPx(context, 40.0F)) {
                sw = AppUtils.dipToPx(context, 40.0F);
                sh = sw * height / width;
            }
            return new int[]{sw, sh};
        }

        /**
         * Sets the send-state indicators, then renders the image according to whether the row is a
         * location or a plain picture and how far the attachment transfer has gone.
         */
        private void renderOutgoing(final LTMAttachment attachment) {
            final ImageView imageView = holder.getImageView(R.id.view_image);
            final ImageView imageLoadingView = holder.getImageView(R.id.view_image_loading);
            final TextView infoTv = holder.getTextView(R.id.view_download_info_tv);

            System.out.println("forPictureOut--------> "+message.getState()+":"+attachment.getTransferState());

            ImageView resendTv = holder.getImageView(R.id.view_status_result_tv);
            View stateView = holder.getView(R.id.view_state);

            // A white background hides any cover left by a previous FILE_LOSE bind; during
            // PROGRESS the background is left as it is.
            if (attachment.getTransferState() != LTMTransferState.PROGRESS) {
                imageView.setBackgroundColor(0xffffffff);
            }
            // Failed, timed-out and cancelled sends show the resend icon and attach a resend tap
            // to the image. The location branch below keeps that tap action, and the plain-picture
            // branch replaces it.
            if (message.getState() == LTMState.SEND_CANCEL) {
                resendTv.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().reSendMessage(message);
                    }
                });
            } else if (message.getState() == LTMState.SEND_TIMEOUT) {
                resendTv.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().reSendMessage(message);
                    }
                });
            } else if (message.getState() == LTMState.SEND_FAILED) {
                resendTv.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().reSendMessage(message);
                    }
                });
            } else if (message.getState() == LTMState.SENDING) {
                resendTv.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
            } else if (message.getState() == LTMState.SEND_SUCCESS) {
                resendTv.setVisibility(View.GONE);
                stateView.setVisibility(View.GONE);
            } else {
                resendTv.setVisibility(View.GONE);
                stateView.setVisibility(View.GONE);
            }
            // For location snapshots the local file decides what is shown, and the spinner runs
            // only while the file is missing and a transfer is in progress.
            if (locationInfo != null) {
                infoTv.setVisibility(View.GONE);
                LTMTransferState tranState = attachment.getTransferState();
                File file = new File(attachment.getSavePath());
                setLoading(imageLoadingView, !file.exists() && (tranState == LTMTransferState.PROGRESS));
                if (file.exists()) {
                    // The tag holds the id of the message whose file was last loaded into this
                    // view. It is compared with the id of the message now bound, and a new Glide
                    // load starts only when they differ.
                    Object callback = imageView.getTag(R.id.tag_callback);
                    if (callback == null || message.getId() != Long.valueOf(callback.toString())) {
                        imageView.setTag(R.id.tag_callback, message.getId());
                        Glide.with(context).load(file).into(imageView);
                    }
                } else {
                    imageView.setImageResource(R.drawable.ic_location_default_bg);
                    // A missing snapshot is fetched when no transfer has started or the file was
                    // lost; other states wait for the running or finished transfer.
                    if (tranState == LTMTransferState.NONE || tranState == LTMTransferState.FILE_LOSE) {
                        LTIMClient.getChatManager().downloadAttachment(message);
                    }
                }
            } else {
                // Removes the listener set in the constructor or above, so only the transfer-state
                // branches below decide what a tap on a plain picture does.
                imageView.setOnClickListener(null);
                // The local file is loaded whatever the state, because an outgoing picture starts
                // from a file on the device.
                Glide.with(context).load(new File(attachment.getSavePath())).into(imageView);

                // NONE triggers a download on bind, so every bind in that state asks the chat
                // manager to fetch the attachment.
                if (attachment.getTransferState() == LTMTransferState.NONE) {
                    LTIMClient.getChatManager().downloadAttachment(message);
                } else if (attachment.getTransferState() == LTMTransferState.START
                        || attachment.getTransferState() == LTMTransferState.PROGRESS) {
                    infoTv.setVisibility(View.VISIBLE);
                    // The percent comes from the attachment; the rebinding done by
                    // onAttachmentStatusChanged is what moves this number.
                    infoTv.setText(attachment.getPercent() + "%");
                } else if (attachment.getTransferState() == LTMTransferState.SUCCESS) {
                    infoTv.setVisibility(View.GONE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openImage();
                        }
                    });
                    Glide.with(context).load(new File(attachment.getSavePath())).into(imageView);
                } else if (attachment.getTransferState() == LTMTransferState.FILE_LOSE) {
                    // For a lost file, the cover drawable sits behind the image and a tap asks for
                    // the file again.
                    imageView.setBackground(coverDrawable);
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText("文件已删除");
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LTIMClient.getChatManager().downloadAttachment(message);
                        }
                    });
                } else if (attachment.getTransferState() == LTMTransferState.FAILED) {
                    // Both upload failure kinds show the same text and leave the image without a
                    // tap action.
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText("上传失败");
                } else if (attachment.getTransferState() == LTMTransferState.CONNECT_FAILED) {
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText("上传失败");
                } else if (attachment.getTransferState() == LTMTransferState.CANCEL) {
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText("已取消");
                }
            }
        }

        /**
         * Accepts a null view because a layout may have no loading indicator. It reuses an
         * animation already attached to the view and loads a new rotate animation only when none
         * is attached, so rebinding does not stack animations.
         */
        private void setLoading(ImageView view, boolean loading) {
            if (view != null) {
                if (loading) {
                    view.setVisibility(View.VISIBLE);
                    Animation ani = view.getAnimation();
                    if (ani == null) {
                        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_refresh_rotate));
                    } else if (!ani.hasStarted()) {
                        ani.start();
                    }
                } else {
                    // The animation is cleared before hiding so no animation stays attached to the
                    // view for the next bind.
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Sets no send-state indicators; it only follows the download of the attachment.
         */
        private void renderIncoming(final LTMAttachment attachment) {
            final ImageView imageView = holder.getImageView(R.id.view_image);
            final ImageView imageLoadingView = holder.getImageView(R.id.view_image_loading);
            final TextView infoTv = holder.getTextView(R.id.view_download_info_tv);
            System.out.println("forPictureIn--------> "+message.getState()+":"+attachment.getTransferState());
            if (attachment.getTransferState() != LTMTransferState.PROGRESS) {
                imageView.setBackgroundColor(0xffffffff);
            }
            if (locationInfo != null) {
                infoTv.setVisibility(View.GONE);
                LTMTransferState tranState = attachment.getTransferState();
                // Unlike the outgoing path, the spinner follows the transfer state alone, not
                // whether the file exists.
                boolean isLoading = tranState == LTMTransferState.PROGRESS;
                setLoading(imageLoadingView, isLoading);
                // Only SUCCESS loads the saved file; the transfer state decides this, not whether
                // the file is on disk.
                if (tranState == LTMTransferState.SUCCESS) {
                    Glide.with(context)
                            .load(new File(attachment.getSavePath()))
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.ic_location_default_bg);
                    // Any state other than START or PROGRESS, including FAILED, CANCEL and
                    // FILE_LOSE, requests the snapshot again on every bind.
                    if (tranState != LTMTransferState.START
                            && tranState != LTMTransferState.PROGRESS) {
                        LTIMClient.getChatManager().downloadAttachment(message);
                    }
                }
            } else {
                imageView.setOnClickListener(null);
                // The error placeholder is set first so a recycled view does not show the previous
                // picture while the branches below decide what to display.
                imageView.setImageResource(R.drawable.ic_img_load_error);
                // Plain pictures download automatically only from NONE; failure states wait for a
                // tap.
                if (attachment.getTransferState() == LTMTransferState.NONE) {
                    LTIMClient.getChatManager().downloadAttachment(message);
                } else if (attachment.getTransferState() == LTMTransferState.START
                        || attachment.getTransferState() == LTMTransferState.PROGRESS) {
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText(attachment.getPercent() + "%");
                } else if (attachment.getTransferState() == LTMTransferState.SUCCESS) {
                    infoTv.setVisibility(View.GONE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openImage();
                        }
                    });
                    Glide.with(context).load(new File(attachment.getSavePath())).into(imageView);
                } else if (attachment.getTransferState() == LTMTransferState.FILE_LOSE) {
                    imageView.setBackground(coverDrawable);
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText("文件已删除");
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LTIMClient.getChatManager().downloadAttachment(message);
                        }
                    });
                } else if (attachment.getTransferState() == LTMTransferState.FAILED) {
                    // Failed, connection-failed and cancelled downloads each get their own label,
                    // and a tap retries the download.
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText("下载失败");
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LTIMClient.getChatManager().downloadAttachment(message);
                        }
                    });
                } else if (attachment.getTransferState() == LTMTransferState.CONNECT_FAILED) {
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText("下载失败，服务器连接失败");
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LTIMClient.getChatManager().downloadAttachment(message);
                        }
                    });
                } else if (attachment.getTransferState() == LTMTransferState.CANCEL) {
                    infoTv.setVisibility(View.VISIBLE);
                    infoTv.setText("已取消");
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LTIMClient.getChatManager().downloadAttachment(message);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sizes the voice bubble by clip duration and drives playback through the shared player. The
     * player's callbacks animate the speaker icon of whichever row is showing the playing clip.
     */
    private class VoiceHolder extends MessageHolder {
        VoiceHolder(SparseViewHolder holder, LTMessage message) {
            super(holder, message);

            LTMAttachment attachment = this.message.getAttachment().getTarget();
            // Each second of audio adds screenWidth/2/60 pixels, using integer division. On a
            // 1080px-wide screen that is 9px, so a 10-second clip is 60dp plus 90px wide.
            int voiceWidth = CommonUtils.getScreenWidth(context) * 1 / 2 / 60;
            int width = AppUtils.dipToPx(context, 60.0F) + voiceWidth * attachment.getDuration();

            // Capped at 200dp, so all long clips share the same width.
            if (width > AppUtils.dipToPx(context, 200.0F)) {
                width = AppUtils.dipToPx(context, 200.0F);
            }
            LinearLayout layout = (LinearLayout) holder.getView(R.id.view_voice_layout);
            // The cast requires the voice layout to sit directly inside a ConstraintLayout in both
            // voice row layouts; any other parent throws ClassCastException.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
            params.width = width;
            layout.setLayoutParams(params);
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (actionListener != null) {
                        actionListener.onContentLongClick(view, message);
                    }
                    return true;
                }
            });
        }

        @Override
        void bindIncoming() {
            // Runs first so the duration text and icon animation match the player before the
            // listeners are set.
            refreshPlayState();

            final LTMAttachment attachment = message.getAttachment().getTarget();
            View layout = holder.getView(R.id.view_voice_layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the attachment again at tap time instead of using the one captured at
                    // bind.
                    LTMAttachment attachment = message.getAttachment().getTarget();
                    File file = new File(attachment.getSavePath());
                    // A file whose length differs from the attachment size counts as incomplete
                    // (for example, a partial download) and triggers a fresh download instead of
                    // playback.
                    if (!file.exists() || file.length() != attachment.getSize()) {
                        LTIMClient.getChatManager().downloadAttachment(message);
                    } else {
                        togglePlayback(file);
                    }
                }
            });

            TextView infoTv = holder.getTextView(R.id.view_info_tv);
            // Incoming clips start downloading as soon as they are bound in NONE; other states
            // only update the label.
            if (attachment.getTransferState() == LTMTransferState.NONE) {
                LTIMClient.getChatManager().downloadAttachment(message);
            } else if (attachment.getTransferState() == LTMTransferState.START
                    || attachment.getTransferState() == LTMTransferState.PROGRESS) {
                infoTv.setVisibility(View.VISIBLE);
                infoTv.setText(attachment.getPercent() + "%");
            } else if (attachment.getTransferState() == LTMTransferState.SUCCESS) {
                infoTv.setVisibility(View.GONE);
            } else if (attachment.getTransferState() == LTMTransferState.FILE_LOSE) {
                infoTv.setVisibility(View.VISIBLE);
                infoTv.setText("文件已删除");
            } else if (attachment.getTransferState() == LTMTransferState.FAILED) {
                infoTv.setVisibility(View.VISIBLE);
                infoTv.setText("下载失败");
            } else if (attachment.getTransferState() == LTMTransferState.CONNECT_FAILED) {
                infoTv.setVisibility(View.VISIBLE);
                infoTv.setText("下载失败，服务器连接失败");
            } else if (attachment.getTransferState() == LTMTransferState.CANCEL) {
                infoTv.setVisibility(View.VISIBLE);
                infoTv.setText("已取消");
            }
        }

        /**
         * Tapping the row that is playing stops it and resets its icon to the first frame. Tapping
         * while idle, or while another clip plays, starts this file and leaves the switch to the
         * player.
         */
        private void togglePlayback(File file) {
            if (voicePlayState == 1) {
                // Compares by path, so it relies on the player reporting the same path that was
                // passed to startPlay.
                if (TextUtils.equals(LTAudioPlayManager.getInstance().getPlayingUri().getPath(), file.getPath())) {
                    ImageView imageView = holder.getImageView(R.id.view_voice_image);
                    if (imageView.getBackground() instanceof AnimationDrawable) {
                        AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
                        animation.stop();
                        animation.selectDrawable(0);
                    }
                    LTAudioPlayManager.getInstance().stopPlay();
                } else {
                    startPlayback(file);
                }
            } else {
                startPlayback(file);
            }
        }

        private void startPlayback(File file) {
            // The callbacks capture this helper's holder, which may later show a different
            // message. Each callback therefore updates voicePlayState unconditionally but touches
            // the icon only when the view still shows the reported clip.
            LTAudioPlayManager.getInstance().startPlay(context, Uri.fromFile(file), new LTIAudioPlayListener() {
                @Override
                public void onStart(Uri uri) {
                    // voicePlayState is static, so starting a clip on any row marks playback for
                    // every row and every adapter.
                    voicePlayState = 1;
                    if (isCurrentMessage(uri)) {
                        ImageView imageView = holder.getImageView(R.id.view_voice_image);
                        if (imageView.getBackground() instanceof AnimationDrawable) {
                            AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
                            animation.start();
                        }
                    }
                }

                @Override
                public void onStop(Uri uri) {
                    // Both stop and completion reset the shared state to 0 and rewind the icon to
                    // frame 0.
                    voicePlayState = 0;
                    if (isCurrentMessage(uri)) {
                        ImageView imageView = holder.getImageView(R.id.view_voice_image);
                        if (imageView.getBackground() instanceof AnimationDrawable) {
                            AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
                            animation.stop();
                            animation.selectDrawable(0);
                        }
                    }
                }

                @Override
                public void onComplete(Uri uri) {
                    voicePlayState = 0;
                    if (isCurrentMessage(uri)) {
                        ImageView imageView = holder.getImageView(R.id.view_voice_image);
                        if (imageView.getBackground() instanceof AnimationDrawable) {
                            AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
                            animation.stop();
                            animation.selectDrawable(0);
                        }
                    }
                }

                private boolean isCurrentMessage(Uri uri) {
                    // Reads the message from the row's tag set in bindHolder, not the captured
                    // message, because the view may have been recycled since playback began.
                    String path = ((LTMessage) holder.itemView.getTag()).getAttachment().getTarget().getSavePath();
                    if (TextUtils.equals(path, uri.getPath())) {
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Called on every voice bind so a recycled view matches the player. The icon animates only
         * if the player's current URI path equals this attachment's save path; otherwise it is
         * stopped on frame 0.
         */
        private void refreshPlayState() {
            LTMAttachment attachment = message.getAttachment().getTarget();
            TextView textView = holder.getTextView(R.id.view_voice_time_tv);
            // The duration is shown followed by two apostrophes.
            textView.setText(attachment.getDuration() + "''");

            // getPlayingUri can be null here, and the check below allows for that.
            Uri uri = LTAudioPlayManager.getInstance().getPlayingUri();
            ImageView imageView = holder.getImageView(R.id.view_voice_image);
            if (uri != null && TextUtils.equals(uri.getPath(), attachment.getSavePath())) {
                if (imageView.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
                    if (!animation.isRunning()) {
                        animation.start();
                    }
                }
            } else {
                if (imageView.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
                    animation.stop();
                    animation.selectDrawable(0);
                }
            }
        }

        @Override
        void bindOutgoing() {
            refreshPlayState();

            View view = holder.getView(R.id.view_voice_layout);
            // The default tap plays the clip only when the local file is complete; outgoing clips
            // never start a download.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LTMAttachment attachment = message.getAttachment().getTarget();
                    File file = new File(attachment.getSavePath());
                    if (file.exists() && file.length() == attachment.getSize()) {
                        togglePlayback(file);
                    }
                }
            });

            ImageView resendTv = holder.getImageView(R.id.view_status_result_tv);
            View stateView = holder.getView(R.id.view_state);
            // Failed, timed-out and cancelled sends replace the play action with a resend of the
            // whole message.
            if (message.getState() == LTMState.SEND_CANCEL) {
                resendTv.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().reSendMessage(message);
                    }
                });
            } else if (message.getState() == LTMState.SEND_TIMEOUT) {
                resendTv.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().reSendMessage(message);
                    }
                });
            } else if (message.getState() == LTMState.SEND_FAILED) {
                resendTv.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().reSendMessage(message);
                    }
                });
            } else if (message.getState() == LTMState.SENDING) {
                resendTv.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
            } else if (message.getState() == LTMState.SEND_SUCCESS) {
                resendTv.setVisibility(View.GONE);
                stateView.setVisibility(View.GONE);
            } else {
                resendTv.setVisibility(View.GONE);
                stateView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills file rows with a name, a size and a status label, and decides what a tap does:
     * download, open with another app, or resend.
     */
    private class FileHolder extends MessageHolder {

        FileHolder(SparseViewHolder holder, LTMessage message) {
            super(holder, message);
            View fileViw = holder.getView(R.id.view_file_layout);
            // Clears the tap action left by a previous bind; bindIncoming and bindOutgoing set
            // their own.
            fileViw.setOnClickListener(null);
            fileViw.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (actionListener != null) {
                        actionListener.onContentLongClick(view, message);
                    }
                    return true;
                }
            });
        }

        @Override
        void bindIncoming() {
            final LTMAttachment attachment = message.getAttachment().getTarget();
            holder.getTextView(R.id.view_file_name_tv).setText(attachment.getName());
            // The size text is the attachment's byte count formatted by LTFileUtil.
            holder.getTextView(R.id.view_file_size_tv).setText(LTFileUtil.formatFileSizeToString(attachment.getSize()));

            TextView infoTv = holder.getTextView(R.id.view_info_tv);
            View viewFileLayout = holder.getView(R.id.view_file_layout);
            // Reset before the branches, so any state not listed leaves the row without a tap
            // action.
            viewFileLayout.setOnClickListener(null);
            infoTv.setVisibility(View.VISIBLE);

            // Incoming files are never downloaded on bind; NONE waits for a tap.
            if (attachment.getTransferState() == LTMTransferState.NONE) {
                infoTv.setText("点击下载");
                viewFileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().downloadAttachment(message);
                    }
                });
            } else if (attachment.getTransferState() == LTMTransferState.START
                    || attachment.getTransferState() == LTMTransferState.PROGRESS) {
                infoTv.setText(attachment.getPercent() + "%");
            } else if (attachment.getTransferState() == LTMTransferState.SUCCESS) {
                infoTv.setText("已下载");
                viewFileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens the file with the MIME type from CommonUtils. resolveActivity
                            // prevents starting an intent that no app handles; that case shows a
                            // toast instead.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri data = Uri.fromFile(new File(attachment.getSavePath()));
                            String type = CommonUtils.getMimeType(context, data);
                            intent.setDataAndType(data, type);
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            } else {
                                ToastUtils.showShort(context, "无法打开文件");
                            }
                        } catch (RuntimeException e) {
                            ToastUtils.showShort(context, "无法打开文件");
                        }
                    }
                });
            } else if (attachment.getTransferState() == LTMTransferState.FILE_LOSE) {
                infoTv.setText("文件已删除");
                viewFileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().downloadAttachment(message);
                    }
                });
            } else if (attachment.getTransferState() == LTMTransferState.FAILED) {
                infoTv.setText("下载失败");
                viewFileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().downloadAttachment(message);
                    }
                });
            } else if (attachment.getTransferState() == LTMTransferState.CONNECT_FAILED) {
                infoTv.setText("下载失败，服务器连接失败");
                viewFileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().downloadAttachment(message);
                    }
                });
            } else if (attachment.getTransferState() == LTMTransferState.CANCEL) {
                infoTv.setText("已取消");
                viewFileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().downloadAttachment(message);
                    }
                });
            }
        }

        @Override
        void bindOutgoing() {

            // Outgoing file rows start with the open-file tap action, which a failed send below
            // replaces with resend.
            final LTMAttachment attachment = message.getAttachment().getTarget();
            holder.getTextView(R.id.view_file_name_tv).setText(attachment.getName());
            holder.getTextView(R.id.view_file_size_tv).setText(LTFileUtil.formatFileSizeToString(attachment.getSize()));

            TextView infoTv = holder.getTextView(R.id.view_info_tv);

            ImageView resendTv = holder.getImageView(R.id.view_status_result_tv);
            View stateView = holder.getView(R.id.view_state);

            infoTv.setVisibility(View.VISIBLE);
            View fileLayout = holder.getView(R.id.view_file_layout);
            fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri data = Uri.fromFile(new File(attachment.getSavePath()));
                        String type = CommonUtils.getMimeType(context, data);
                        intent.setDataAndType(data, type);
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        } else {
                            ToastUtils.showShort(context, "无法打开文件");
                        }
                    } catch (RuntimeException e) {
                        ToastUtils.showShort(context, "无法打开文件");
                    }
                }
            });
            // Upload states map to labels; FAILED and CONNECT_FAILED share the same text.
            if (attachment.getTransferState() == LTMTransferState.NONE) {
                infoTv.setText("等待上传");
            } else if (attachment.getTransferState() == LTMTransferState.START
                    || attachment.getTransferState() == LTMTransferState.PROGRESS) {
                infoTv.setText(attachment.getPercent() + "%");
            } else if (attachment.getTransferState() == LTMTransferState.SUCCESS) {
                infoTv.setText("已上传");
            } else if (attachment.getTransferState() == LTMTransferState.FILE_LOSE) {
                infoTv.setText("文件已删除");
            } else if (attachment.getTransferState() == LTMTransferState.FAILED) {
                infoTv.setText("上传失败");
            } else if (attachment.getTransferState() == LTMTransferState.CONNECT_FAILED) {
                infoTv.setText("上传失败");
            } else if (attachment.getTransferState() == LTMTransferState.CANCEL) {
                infoTv.setText("已取消");
            }

            // The send state is applied after the transfer label, so both are shown at once.
            if (message.getState() == LTMState.SEND_CANCEL) {
                resendTv.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                fileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().reSendMessage(message);
                    }
                });
            } else if (message.getState() == LTMState.SEND_TIMEOUT) {
                resendTv.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                fileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().reSendMessage(message);
                    }
                });
            } else if (message.getState() == LTMState.SEND_FAILED) {
                resendTv.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                fileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LTIMClient.getChatManager().reSendMessage(message);
                    }
                });
            } else if (message.getState() == LTMState.SENDING) {
                resendTv.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
            } else if (message.getState() == LTMState.SEND_SUCCESS) {
                resendTv.setVisibility(View.GONE);
                stateView.setVisibility(View.GONE);
            } else {
                resendTv.setVisibility(View.GONE);
                stateView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Implemented by the host to react to long presses on avatars and message content. Every
     * long-press handler here returns true, so no click fires after a long press.
     */
    public interface MessageActionListener {
        void onAvatarLongClick(View view, LTMessage msg);

        void onContentLongClick(View view, LTMessage msg);
    }
}
