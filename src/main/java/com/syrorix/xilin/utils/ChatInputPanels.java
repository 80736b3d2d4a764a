/*
 * Builds the chat input panels on a ChatInputController: a one-page grid of extra-function items,
 * a set of emoji pages, and a hold-to-talk voice button. Each setup method creates grid views,
 * wraps them in an EmojiPagerAdapter on the controller's pager and then binds the matching page
 * indicator to that pager. Emoji pages hold 20 emojis plus a delete cell, and EmojiClickListener
 * maps a page and cell back to the shared emoji list or sends a delete key to the input field.
 * bindVoiceInput installs a tip-popup listener on LTAudioRecordManager and drives its start,
 * cancel-warning and stop calls from touches on the voice text view.
 */
package com.syrorix.xilin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrorix.im.audio.LTAudioRecordManager;
import com.syrorix.im.audio.LTIAudioRecordListener;
import com.syrorix.xilin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责设置 各种panel的
 */
public class ChatInputPanels {
    /**
     * Request code sent with the RECORD_AUDIO permission request; the fragment's permission result
     * callback receives this same value.
     */
    private static final int REQUEST_CODE_PERMISSION_RECORD_AUDIO = 145;

    /**
     * 设置扩展功能的panel
     */
    public static void setupExtraPanel(ChatInputController panels, List<ExtraItem> extraList) {
        // All items go on a single four-column grid, so the pager below gets exactly one page
        // whatever the size of the list.
        GridView gv = new GridView(panels.context);
        gv.setNumColumns(4);
        gv.setAdapter(new ExtraGridAdapter(panels.context, extraList));
        int imgSize = CommonUtils.getImageSize(panels.context, R.drawable.chat_file)[1];
        CommonUtils.dpToPx(panels.context, 30);
        // EmojiPagerAdapter serves here only as a holder of prebuilt page views, wrapping the one
        // grid.
        panels.extraFunctionsPager.setAdapter(new EmojiPagerAdapter(new View[]{gv}));
        panels.extraFunctionsIndicator.setViewPager(panels.extraFunctionsPager);
    }


    /**
     * 设置键盘emoji的panel
     */
    public static void setupEmojiPanel(ChatInputController panels) {
        // Builds 56 emojis from consecutive code points starting at U+1F600, since i runs from 0
        // to 0x37 inclusive.
        List<Emoji> emojis = new ArrayList<>();
        for (int i = 0; i <= 0x0037; i++) {
            Emoji em = new Emoji();
            em.codePoint = 0x1F600 + i;
            emojis.add(em);
        }
        // 默认一页20个表情，计算页数
        int pageCount = emojis.size() / BtnPerPage;
        if (emojis.size() % BtnPerPage != 0) {
            pageCount += 1;
        }
        View[] pages = new View[pageCount];
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            GridView gv = new GridView(panels.context);
            gv.setNumColumns(7);  //一行7个，一列3个 7*3=21 每一页21个
            // The array has BtnPerPage + 1 slots; slots past the end of the list stay null and
            // render blank, and the final slot is always null so EmojiAdapter draws the delete
            // icon there. On the last of the 3 pages, slots 16 to 19 are blank and slot 20 is
            // delete.
            Emoji[] emojiInPage = new Emoji[BtnPerPage + 1];
            // 每一页有20个表情，最后1个位置是delete
            for (int i = 0; i < BtnPerPage; i++) {
                int emojiIndex = pageIndex * BtnPerPage + i;
                if (emojiIndex < emojis.size()) {
                    emojiInPage[i] = emojis.get(emojiIndex);
                }
            }
            gv.setAdapter(new EmojiAdapter(panels.context, emojiInPage));
            // The listener gets the whole list and the page index rather than this page's array,
            // and treats BtnPerPage as the delete cell's position.
            gv.setOnItemClickListener(new EmojiClickListener(BtnPerPage, panels, pageIndex, emojis));
            pages[pageIndex] = gv;
        }
        // Every page view is built up front and held by the pager adapter rather than created when
        // the pager asks for it.
        panels.emojiconsPager.setAdapter(new EmojiPagerAdapter(pages));
        panels.emojiconsIndicator.setViewPager(panels.emojiconsPager);
    }

    /**
     * Callback through which bindVoiceInput hands the recorded file and its duration to the
     * caller; it is called from the recorder listener's onFinish.
     */
    public interface RecordFinishListener {
        void onRecordFinish(Uri file, int duration);
    }

    /**
     * fragment is used for the permission check and request, voiceLayout anchors the tip popup,
     * inputViews supplies the context and the voice text view, and listener receives finished
     * recordings.
     */
    public static void bindVoiceInput(final Fragment fragment, final View voiceLayout, ChatInputController inputViews, final RecordFinishListener listener) {
        final Context context = inputViews.context;
        // 录制状态提示框
        LTAudioRecordManager.getInstance(context).setAudioRecordListener(new LTIAudioRecordListener() {
            // Popup state shared by the callbacks below: created in initTipView and cleared in
            // destroyTipView, so the popupWindow null checks make state calls outside that span do
            // nothing.
            private PopupWindow popupWindow;
            private TextView timerText;
            private ImageView stateImage;
            private TextView stateText;

            @Override
            public void initTipView() {
                // Inflates the tip layout, keeps its three child views and shows it full-screen
                // and centered over voiceLayout; the popup is made non-touchable so touches pass
                // through to the voice button underneath.
                View view = View.inflate(context, R.layout.view_popup_audio, null);
                stateImage = (ImageView) view.findViewById(R.id.rc_audio_state_image);
                stateText = (TextView) view.findViewById(R.id.rc_audio_state_text);
                timerText = (TextView) view.findViewById(R.id.rc_audio_timer);
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(voiceLayout, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setTouchable(false);
            }

            @Override
            public void onAudioDBChanged(int db) {
                // Maps the level to one of eight images in steps of 5 by integer division: 0 to 4
                // gives ic_volume_1, 12 gives 12 / 5 = 2 and ic_volume_3, and 35 or more reaches
                // the default ic_volume_8. Java division truncates toward zero, so -4 also gives
                // case 0, while -5 or lower gives a negative quotient and the default.
                switch ((db / 5)) {
                    case 0:
                        stateImage.setImageResource(R.drawable.ic_volume_1);
                        break;
                    case 1:
                        stateImage.setImageResource(R.drawable.ic_volume_2);
                        break;
                    case 2:
                        stateImage.setImageResource(R.drawable.ic_volume_3);
                        break;
                    case 3:
                        stateImage.setImageResource(R.drawable.ic_volume_4);
                        break;
                    case 4:
                        stateImage.setImageResource(R.drawable.ic_volume_5);
                        break;
                    case 5:
                        stateImage.setImageResource(R.drawable.ic_volume_6);
                        break;
                    case 6:
                        stateImage.setImageResource(R.drawable.ic_volume_7);
                        break;
                    default:
                        stateImage.setImageResource(R.drawable.ic_volume_8);
                        break;

                }
            }

            @Override
            public void setTimeoutTipView(int counter) {
                // Countdown state: hides the volume image and shows the remaining counter in the
                // timer text.
                if (popupWindow != null) {
                    stateImage.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.voice_rec);
                    stateText.setBackgroundResource(R.drawable.bg_voice_popup);
                    timerText.setText(String.valueOf(counter));
                    timerText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void setRecordingTipView() {
                // Returns the popup to the normal recording look, starting again from the lowest
                // volume image and hiding the timer.
                if (popupWindow != null) {
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.drawable.ic_volume_1);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.voice_rec);
                    stateText.setBackgroundResource(R.drawable.bg_voice_popup);
                    timerText.setVisibility(View.GONE);
                }
            }

            @Override
            public void setAudioShortTipView() {
                // Only the image and message change here; visibility and background stay as the
                // previous state left them.
                if (popupWindow != null) {
                    stateImage.setImageResource(R.drawable.ic_volume_wraning);
                    stateText.setText(R.string.voice_short);
                }
            }

            @Override
            public void setCancelTipView() {
                // Cancel-warning state, with the timer hidden and a different background from the
                // recording state.
                if (popupWindow != null) {
                    timerText.setVisibility(View.GONE);
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.drawable.ic_volume_cancel);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.voice_cancel);
                    stateText.setBackgroundResource(R.drawable.corner_voice_style);
                }
            }

            @Override
            public void destroyTipView() {
                // Dismisses the popup and drops every view reference, so the next initTipView
                // builds fresh views and state calls in between are skipped by their null checks.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    stateImage = null;
                    stateText = null;
                    timerText = null;
                }
            }

            @Override
            public void onStartRecord() {

            }

            @Override
            public void onFinish(Uri audioPath, int duration) {
                listener.onRecordFinish(audioPath, duration);
            }
        });
        // setOnClickListener marks the view clickable even with a null listener; with onTouch
        // returning false, the view's own touch handling then accepts the press, which keeps the
        // MOVE, UP and CANCEL events of that gesture arriving here.
        inputViews.voiceTextView.setOnClickListener(null);
        inputViews.voiceTextView.setOnTouchListener(new View.OnTouchListener() {
            // Per-view flag for whether this press actually started a recording, so MOVE, UP and
            // CANCEL only touch the recorder after a successful start.
            boolean recording = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView tv = (TextView) v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Without the permission, the press only triggers a request with
                        // REQUEST_CODE_PERMISSION_RECORD_AUDIO and no recording starts; a later
                        // press checks again.
                        if (ContextCompat.checkSelfPermission(fragment.getActivity(), android.Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED) {
                            fragment.requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_PERMISSION_RECORD_AUDIO);
                            recording = false;
                        } else if (!recording) {
                            recording = true;
                            tv.setText("松开结束");
                            v.setBackgroundResource(R.drawable.bg_radius_gray_stroke_1px);

                            LTAudioRecordManager.getInstance(context).startRecord();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        tv.setText("按住说话");
                        v.setBackgroundResource(R.drawable.bg_radius_white_stroke_1px);
                        // Stop and destroy run only if this press started a recording, so
                        // releasing after a failed permission check leaves the recorder alone.
                        if (recording) {
                            LTAudioRecordManager.getInstance(context).stopRecord();
                            LTAudioRecordManager.getInstance(context).destroyRecord();
                        }
                        recording = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (recording) {
                            // Sliding out of the button, as judged by isTouchOutside, puts the
                            // recorder into its will-cancel state, and sliding back in calls
                            // continueRecord; each MOVE event sends one of the two calls again.
                            if (isTouchOutside(v, event)) {
                                tv.setText("松开手指，取消发送");
                                LTAudioRecordManager.getInstance(context).willCancelRecord();
                            } else {
                                tv.setText("松开结束");
                                LTAudioRecordManager.getInstance(context).continueRecord();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture is handled just like a release: label and background
                        // reset, and any recording is stopped and destroyed.
                        tv.setText("按住说话");
                        v.setBackgroundResource(R.drawable.bg_radius_white_stroke_1px);
                        if (recording) {
                            LTAudioRecordManager.getInstance(context).stopRecord();
                            LTAudioRecordManager.getInstance(context).destroyRecord();
                        }
                        recording = false;
                        break;

                }
                return false;
            }
        });
        LTAudioRecordManager.getInstance(inputViews.context).setMaxVoiceDuration(60);
        // Recordings are saved to the external cache directory, or to the internal cache directory
        // when getExternalCacheDir returns null.
        LTAudioRecordManager.getInstance(inputViews.context).setAudioSaveFolder((inputViews.context.getExternalCacheDir() != null ? inputViews.context.getExternalCacheDir() : inputViews.context.getCacheDir()).getAbsolutePath());

    }

    /**
     * Cached on each cell through the view tag, so getView looks up the TextView only when
     * inflating a new cell.
     */
    private static class EmojiViewHolder {
        TextView emojiText;
    }


    /**
     * 一个emoji就是一个codepoint
     */
    static class Emoji {
        /**
         * A single Unicode code point; callers turn it into text with Character.toChars, which
         * yields a surrogate pair for code points above U+FFFF such as these.
         */
        public int codePoint;

    }

    /**
     * emoji panel上一页表情的adapter
     */
    private static class EmojiAdapter extends ArrayAdapter<Emoji> {
        /**
         * Takes the page array with its null slots, so getItem returns null for blank cells and
         * for the delete cell.
         */
        public EmojiAdapter(Context context, Emoji[] objects) {
            super(context, R.layout.grid_item_emojicon, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.grid_item_emojicon, null);
                EmojiViewHolder holder = new EmojiViewHolder();
                holder.emojiText = (TextView) convertView.findViewById(R.id.emojicon_item_icon);
                convertView.setTag(holder);
            }
            EmojiViewHolder holder = (EmojiViewHolder) convertView.getTag();
            Emoji emoji = getItem(position);
            if (emoji != null) {
                // Builds the one-emoji string and passes it through
                // EmojiUtil.replaceEmojiWithImages at the large emoji size.
                String em = new String(Character.toChars(emoji.codePoint));
                holder.emojiText.setText(EmojiUtil.replaceEmojiWithImages(getContext(), em, R.dimen.text_size_emoji_large));
            } else {
                holder.emojiText.setText("");
                // A null item renders as blank text; only the last position, index 20 on a 21-cell
                // page, also gets the delete drawable, bounded to a square of text_size_emoji
                // pixels and placed on the left.
                if (position == getCount() - 1) {
                    Resources resources = getContext().getResources();
                    Drawable drawable = resources.getDrawable(R.drawable.chat_delect);
                    int padding = resources.getDimensionPixelOffset(R.dimen.text_size_emoji);
                    drawable.setBounds(0, 0, padding, padding);

                    holder.emojiText.setCompoundDrawables(drawable, null, null, null);
                }
            }
            return convertView;
        }

    }


    private static class EmojiPagerAdapter extends PagerAdapter {
        /**
         * Prebuilt page views indexed by position; the adapter never creates or discards them, it
         * only attaches and detaches them.
         */
        View[] views;

        public EmojiPagerAdapter(View[] emojis) {
            super();
            views = emojis;
        }

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            View v = views[position];
            parent.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the array and is added again when the pager
            // comes back to that position.
            container.removeView(views[position]);
        }

    }

    /**
     * Emojis per page; also handed to EmojiClickListener as the delete cell's position, since the
     * delete cell sits right after the 20 emojis at index 20.
     */
    private static final int BtnPerPage = 20;

    private static class EmojiClickListener implements AdapterView.OnItemClickListener {
        /**
         * deleteIndex also serves as the page size in the index calculation below, so both uses
         * depend on it equalling BtnPerPage.
         */
        int deleteIndex;
        ChatInputController inputViews;
        int pageIndex;
        List<Emoji> emojis;

        EmojiClickListener(int deleteIndex, ChatInputController inputViews, int pageIndex, List<Emoji> emojis) {
            this.deleteIndex = deleteIndex;
            this.inputViews = inputViews;
            this.pageIndex = pageIndex;
            this.emojis = emojis;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == deleteIndex) {
                // 点击了delete键
                // 模拟从delete keycode
                KeyEvent iKeyEventD = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent iKeyEventU = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                // Sends a synthetic down and up pair of KEYCODE_DEL straight to the edit text, so
                // deletion follows the edit text's own backspace handling instead of editing the
                // text here.
                inputViews.inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, iKeyEventD);
                inputViews.inputEditText.onKeyUp(KeyEvent.KEYCODE_DEL, iKeyEventU);
            } else {
                // Maps the cell back into the full list: page 1, cell 3 gives 1 * 20 + 3 = 23.
                // Blank cells on the last page map past the end, e.g. page 2, cell 17 gives 57,
                // which is not below 56 and is ignored.
                int emojiindex = pageIndex * deleteIndex + position;
                if (emojiindex < emojis.size()) {
                    // 点击了表情
                    inputViews.inputEditText.append(new String(Character.toChars(emojis.get(emojiindex).codePoint)));
                }
            }


        }
    }

    /**
     * A touch counts as outside when its screen x lies left or right of the view, or its screen y
     * is more than 40 pixels above the view's top; points below the view never count. For a view
     * whose top is at y 1000, a finger at y 950 is outside and one at y 970 is not.
     */
    private static boolean isTouchOutside(View view, MotionEvent event) {
        int[] outlocation = new int[2];
        view.getLocationOnScreen(outlocation);
        if (event.getRawX() < outlocation[0] || event.getRawX() > outlocation[0] + view.getWidth()) {
            return true;
        } else if (event.getRawY() < outlocation[1] - 40) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Grid adapter for the extra panel; each cell shows an item's icon and text and carries that
     * item's id and click listener.
     */
    private static class ExtraGridAdapter extends ArrayAdapter<ExtraItem> {

        int padding;
        int itemHeight;

        public ExtraGridAdapter(Context context, List<ExtraItem> extraList) {
            super(context, R.layout.grid_item_extra, extraList);
            padding = context.getResources().getDimensionPixelOffset(R.dimen.default_padding);
            // Fixed cell height of 108 dp, converted to pixels once and applied to each newly
            // inflated cell.
            itemHeight = CommonUtils.dpToPx(context, 108);
        }

        static class ExtraViewHolder {
            public View itemView;
            public ImageView icon;
            public TextView text;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflating with the grid as parent but without attaching gives the cell
                // AbsListView.LayoutParams, which the height cast below depends on.
                convertView = inflater.inflate(R.layout.grid_item_extra, parent, false);
                ExtraViewHolder holder = new ExtraViewHolder();
                holder.itemView = convertView;
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_input_extra_notice);
                holder.text = (TextView) convertView.findViewById(R.id.tv_input_extra_notice);
                ((AbsListView.LayoutParams) convertView.getLayoutParams()).height = itemHeight;
                convertView.setTag(holder);
            }
            ExtraViewHolder holder = (ExtraViewHolder) convertView.getTag();
            ExtraItem item = getItem(position);

            if (item != null) {
                // The listener goes on the cell view itself, so taps reach the item's own
                // listener; a recycled cell has its id, icon, text and listener overwritten for
                // the new item.
                holder.itemView.setId(item.id);
                holder.icon.setImageResource(item.iconRes);
                holder.text.setText(item.text);
                holder.itemView.setOnClickListener(item.clickListener);
            }
            return convertView;
        }
    }


    /**
     * One extra-panel entry: id becomes the cell view's id, iconRes and text fill the cell, and
     * clickListener handles taps on it.
     */
    public static class ExtraItem {
        int id;
        String text;
        int iconRes;
        View.OnClickListener clickListener;


        public ExtraItem(int id, String text, int iconRes, View.OnClickListener clickListener) {
            this.id = id;
            this.text = text;
            this.iconRes = iconRes;
            this.clickListener = clickListener;
        }
    }
}
