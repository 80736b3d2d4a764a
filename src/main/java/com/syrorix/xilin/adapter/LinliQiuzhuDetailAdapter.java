/*
 * Renders a thread of replies in a RecyclerView, where each entry's own integer value picks its
 * row kind: value 1 gives a top-level reply with avatar, name, date and text, and every other
 * value gives a one-line nested reply. getItemViewType reads the value, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder dispatches on the holder's class and casts
 * the entry to the matching data type. In nested replies the two user names carry spans holding
 * their user ids, and taps that miss them are passed on to the parent view.
 */
package com.syrorix.xilin.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.OtherPersonIndexActivity;
import com.syrorix.xilin.bean.ChoiceValue;
import com.syrorix.xilin.bean.IntValue;
import com.syrorix.xilin.bean.ServiceEvent;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.xilin.utils.UserProfileSpan;

import java.util.List;

public class LinliQiuzhuDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Each entry's getValue is used directly as its view type, and its concrete class must match
     * that type: ChoiceValue for 1, ServiceEvent for anything else.
     */
    List<IntValue> items = null;

    OnItemClickListener listener;

    public LinliQiuzhuDetailAdapter(List<IntValue> items,OnItemClickListener listener){
        this.items =items;
        this.listener=listener;

    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the value 1 selects the top-level layout; every other value, including 0 or
        // negatives, gets the nested layout.
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_linli_qiuzhu_detail_firstlevel, parent, false);
            return new FirstReplyViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_linli_qiuzhu_detail_secondlevel, parent, false);
            return new SecondReplyViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if(viewHolder instanceof FirstReplyViewHolder){

            FirstReplyViewHolder holder = (FirstReplyViewHolder) viewHolder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,position);
                }
            });

            // Fails with a ClassCastException if an entry whose value is 1 is not a ChoiceValue.
            final ChoiceValue choiceValue = (ChoiceValue) items.get(position);

            // The separator is hidden only at position 0 of the whole list and shown otherwise,
            // because recycled holders keep their last visibility.
            if(position==0){
                holder.sep.setVisibility(View.GONE);
            }else{
                holder.sep.setVisibility(View.VISIBLE);
            }

            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), OtherPersonIndexActivity.class);
                    intent.putExtra("id",choiceValue.getOption().getFromUser().getId());
                    v.getContext().startActivity(intent);
                }
            });

            ImageLoader2.loadPhoto(viewHolder.itemView.getContext(), choiceValue.getOption().getFromUser().getAvatar(),holder.photo);


            // A non-empty address gets a trailing space before the name, as in A B; a null or
            // empty one leaves the name alone.
            String nickName = TextUtils.isEmpty(choiceValue.getOption().getFromUser().getAddress())? "":choiceValue.getOption().getFromUser().getAddress()+" ";
            holder.userName.setText(nickName+choiceValue.getOption().getFromUser().getName());
            holder.pubDate.setText(choiceValue.getOption().getCreateTime());
            holder.criticalContent.setText(choiceValue.getOption().getContent());





        }else if(viewHolder instanceof SecondReplyViewHolder){
                SecondReplyViewHolder holder = (SecondReplyViewHolder)viewHolder;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v,position);
                    }
                });

                // Any entry whose value is not 1 must be a ServiceEvent, or this cast fails.
                final ServiceEvent serviceEvent = (ServiceEvent)items.get(position);

                String content = serviceEvent.getPayload().getFromUser().getName()+"回复"+serviceEvent.getPayload().getToUser().getName()+" : "+serviceEvent.getPayload().getContent();

                SpannableString spanableInfo = new SpannableString(content);
                // Spans are placed by character offsets into content, so they depend on the exact
                // order and lengths of the joined pieces.
                int startIndex = 0;

                spanableInfo.setSpan(new UserProfileSpan(serviceEvent.getPayload().getFromUser().getId()),
                        startIndex,
                        startIndex + serviceEvent.getPayload().getFromUser().getName().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Example: from-name Ann and to-name Bo give a first span over 0 to 3, the joining
                // word over 3 to 5, and a second span over 5 to 7, followed by the separator and
                // the text.
                startIndex += serviceEvent.getPayload().getFromUser().getName().length();

                // skip the two characters of "回复"
                startIndex+=2;

                // Changing the joining word's length requires changing the increment of 2 above,
                // or this span lands on the wrong characters.
                spanableInfo.setSpan(new UserProfileSpan(serviceEvent.getPayload().getToUser().getId()),
                        startIndex,
                        startIndex + serviceEvent.getPayload().getToUser().getName().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



                holder.content.setText(spanableInfo);

                // 此处让事件穿透，传递给父控件处理
                holder.content.setMovementMethod(new LinkMovementMethod() {
                    @Override
                    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                        // Only an unhandled ACTION_UP is redirected; every other case returns what
                        // LinkMovementMethod decided.
                        boolean result = super.onTouchEvent(widget, buffer, event);

                        if (!result) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // performClick runs on the text view's direct parent, and only if
                                // that parent is a ViewGroup, so a tap outside the names still
                                // triggers that parent's click handling.
                                ViewParent parent = widget.getParent();
                                if (parent instanceof ViewGroup) {
                                    return ((ViewGroup) parent).performClick();
                                }
                            }
                        }

                        return result;
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        if(items==null)
            return 0;
        else
            return items.size();
    }

    static class FirstReplyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photo)
        ImageView photo;

        @BindView(R.id.user_name)
        TextView userName;

        @BindView(R.id.pub_date)
        TextView pubDate;

        @BindView(R.id.critical_content)
        TextView criticalContent;

        @BindView(R.id.sep)
        View sep;

        public FirstReplyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }


    static class SecondReplyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.content)
        TextView content;

        SecondReplyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
