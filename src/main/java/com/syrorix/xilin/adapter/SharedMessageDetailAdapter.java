/*
 * Renders the replies to a shared message as a two-level list. Top-level replies show avatar,
 * author, date, text and a like toggle, and nested replies show one line of linked names plus
 * text. Each entry's getValue() picks its row type, and onBindViewHolder casts the entry to
 * ChoiceValue for type 1 rows and to ServiceEvent otherwise, so values and element classes must
 * agree. Tapping the like count first checks a permission, then posts an evaluate or cancel
 * request. On a "200" result code it flips the local evaluated flag, moves the count by one and
 * redraws the whole list.
 */
package com.syrorix.xilin.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.BaseActivity;
import com.syrorix.xilin.activity.OtherPersonIndexActivity;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.RoleUtils;
import com.syrorix.xilin.utils.UserProfileSpan;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedMessageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed list: getValue() on each entry gives the view type, and onBindViewHolder downcasts the
     * entry. A null list counts as empty.
     */
    List<IntValue> items = null;
    OnItemClickListener itemClickListener;

    public SharedMessageDetailAdapter(List<IntValue> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The value doubles as the view type: 1 selects a first-level row and any other value a
        // second-level row.
        return items.get(position).getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 1 maps to the first-level layout. For example, 0 and 2 both produce a
        // SecondReplyViewHolder.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_shared_message_detail_firstlevel, parent, false);
            return new FirstReplyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_shared_message_detail_secondlevel, parent, false);
            return new SecondReplyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The branch is chosen by the holder's class. That matches the item because
        // onCreateViewHolder picked the class from the same type value.
        if (viewHolder instanceof FirstReplyViewHolder) {
            final FirstReplyViewHolder holder = (FirstReplyViewHolder) viewHolder;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, position);
                }
            });

            // Only the row at position 0 hides its separator, so the list does not start with a
            // divider.
            if (position == 0) {
                holder.sep.setVisibility(View.GONE);
            } else {
                holder.sep.setVisibility(View.VISIBLE);
            }

            // Precondition: entries with type 1 must be ChoiceValue instances, otherwise this cast
            // throws ClassCastException.
            final ChoiceValue choiceValue = (ChoiceValue) items.get(position);

            // When the sender's avatar is empty, a fixed URL string is passed to loadPhoto instead
            // of the empty value.
            ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), TextUtils.isEmpty(choiceValue.getOption().getFromUser().getAvatar()) ? "http://afas" :
                    choiceValue.getOption().getFromUser().getAvatar(), holder.photo);
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), OtherPersonIndexActivity.class);
                    intent.putExtra("id", choiceValue.getOption().getFromUser().getId());
                    view.getContext().startActivity(intent);
                }
            });
            // A non-empty address is placed before the name with one space, so address "A" and
            // name "B" give "A B". Otherwise only the name is shown.
            holder.userName.setText((TextUtils.isEmpty(choiceValue.getOption().getFromUser().getAddress()) ? "" :
                    (choiceValue.getOption().getFromUser().getAddress() + " ")) + choiceValue.getOption().getFromUser().getName());
            holder.pubDate.setText(choiceValue.getOption().getCreateTime());
            holder.criticalContent.setText(choiceValue.getOption().getContent());

            // Both branches set the color and the icon, so a recycled row never keeps the other
            // state. setCompoundDrawables needs bounds already set, which is why each drawable
            // gets its minimum width and height.
            if (choiceValue.getOption().isEvaluated()) {
                holder.replyReliable.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.pinkmainthemecolor));
                Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.recommend_love_icon_pressed);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.replyReliable.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.replyReliable.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.generallighttextcolor));
                Drawable drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.recommend_love_icon_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.replyReliable.setCompoundDrawables(drawable, null, null, null);
            }
            holder.replyReliable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without the right, the check result is handed to the activity's
                    // handleAuthStatus and no request is sent. The cast requires the row's context
                    // to be a BaseActivity.
                    if (RoleUtils.checkRight(RoleUtils.permissionMask16) !=
                            RoleType.HAS_RIGHT) {
                        ((BaseActivity) view.getContext()).handleAuthStatus(
                                RoleUtils.checkRight(RoleUtils.permissionMask16));
                        return;
                    }
                    // The current flag picks the endpoint: evaluated replies post to the cancel
                    // URL and others to the evaluate URL. Both requests send an empty JSON body
                    // with the reply id substituted for {id}.
                    if (choiceValue.getOption().isEvaluated()) {
                        JSONObject params = new JSONObject();
                        AuthHttpClient httpClient = new AuthHttpClient();
                        httpClient.postJsonObject(view.getContext(),
                                "/xilin/sharedMessage/{id}/reply/evaluate/cancel/".replace("{id}", "" + choiceValue.getOption().getId()),
                                params, new TextHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                                        Log.d("nfnf", responseBody);
                                        try {
                                            IdResponse response = new IdResponse(responseBody);
                                            // The result code is compared as a string. Anything
                                            // other than "200" shows the error text followed by
                                            // the server message and leaves local state unchanged.
                                            if (!TextUtils.equals("200", response.getResultCode())) {
                                                Toast.makeText(view.getContext(),
                                                        view.getContext().getResources().getString(R.string.error)
                                                                + response.getMessage(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Local state changes only after success; for
                                                // example, a reliability of 5 becomes 4.
                                                // notifyDataSetChanged then rebinds every row, so
                                                // the icon, color and count all refresh.
                                                choiceValue.getOption().setEvaluated(false);
                                                choiceValue.getOption().setReliability(choiceValue.getOption().getReliability() - 1);
                                                SharedMessageDetailAdapter.this.notifyDataSetChanged();
                                            }
                                        } catch (JSONException e1) {
                                            // An unparsable body shows the data-error toast and
                                            // leaves the flag and count as they were.
                                            e1.printStackTrace();
                                            Toast.makeText(view.getContext(),
                                                    view.getContext().getResources().getString(R.string.network_data_error),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                                        // A network or HTTP failure only shows a toast, and local
                                        // state is left unchanged.
                                        Toast.makeText(view.getContext(),
                                                view.getContext().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        JSONObject params = new JSONObject();
                        AuthHttpClient httpClient = new AuthHttpClient();
                        httpClient.postJsonObject(view.getContext(),
                                "/xilin/sharedMessage/{id}/reply/evaluate/".replace("{id}", "" + choiceValue.getOption().getId()),
                                params, new TextHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                                        try {
                                            IdResponse response = new IdResponse(responseBody);
                                            if (!TextUtils.equals("200", response.getResultCode())) {
                                                Toast.makeText(view.getContext(),
                                                        view.getContext().getResources().getString(R.string.error)
                                                                + response.getMessage(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // The reverse of cancel: the flag becomes true and
                                                // reliability rises by one, for example from 5 to 6,
                                                // before every row is rebound.
                                                choiceValue.getOption().setEvaluated(true);
                                                choiceValue.getOption().setReliability(choiceValue.getOption().getReliability() + 1);
                                                SharedMessageDetailAdapter.this.notifyDataSetChanged();
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                            Toast.makeText(view.getContext(),
                                                    view.getContext().getResources().getString(R.string.network_data_error),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                                        Toast.makeText(view.getContext(),
                                                view.getContext().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            });

            // Shows the cached reliability, which changes only through the handlers above or when
            // the list data is replaced.
            holder.replyReliable.setText(""+choiceValue.getOption().getReliability());
        } else if (viewHolder instanceof SecondReplyViewHolder) {
            SecondReplyViewHolder holder = (SecondReplyViewHolder) viewHolder;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, position);
                }
            });
            // Precondition: entries whose value is not 1 must be ServiceEvent instances, or this
            // cast throws ClassCastException.
            ServiceEvent serviceEvent = (ServiceEvent) items.get(position);
            // The text is built as fromName, "回复", toName, " : ", content. The span offsets below
            // depend on this exact order.
            String text = serviceEvent.getPayload().getFromUser().getName() + "回复" + serviceEvent.getPayload().getToUser().getName() + " : " + serviceEvent.getPayload().getContent();

            // Make both user names clickable links to their profiles
            SpannableString styledText = new SpannableString(text);
            int start = 0;
            int end = start + serviceEvent.getPayload().getFromUser().getName().length();
            styledText.setSpan(new UserProfileSpan(serviceEvent.getPayload().getFromUser().getId()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Skips the two characters of "回复" between the names. For example, from "Ann" to "Bob"
            // gives "Ann回复Bob : hi", with spans covering 0 to 3 and 5 to 8.
            start = end + 2;
            end = start + serviceEvent.getPayload().getToUser().getName().length();

            UserProfileSpan userProfileSpan2 = new UserProfileSpan(serviceEvent.getPayload().getToUser().getId());
            styledText.setSpan(userProfileSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.content.setText(styledText);

            // 为了防止textview的点击事件和父容易点击事件冲突
            holder.content.setMovementMethod(new LinkMovementMethod() {
                @Override
                public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                    // LinkMovementMethod handles the touch first, so taps on a name span reach
                    // that span.
                    boolean result = super.onTouchEvent(widget, buffer, event);
                    // A release that the movement method did not consume is turned into a click on
                    // the parent, so tapping plain text still fires the row's item click.
                    if (!result && event.getAction() == MotionEvent.ACTION_UP) {
                        ViewParent parent = widget.getParent();
                        if (parent instanceof ViewGroup) {
                            return ((ViewGroup) parent).performClick();
                        }
                    }
                    return result;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * ButterKnife.bind fills these fields, so every id must exist in
     * item_shared_message_detail_firstlevel or binding throws.
     */
    static class FirstReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.pub_date)
        TextView pubDate;
        @BindView(R.id.critical_content)
        TextView criticalContent;
        @BindView(R.id.reply_reliable)
        TextView replyReliable;
        @BindView(R.id.sep)
        View sep;

        public FirstReplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the reply line; the names inside it are clickable spans set in onBindViewHolder.
     */
    static class SecondReplyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView content;

        SecondReplyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
