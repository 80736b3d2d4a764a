/*
 * Lists message attachments. Each row shows the file name, the upload time, a label and title for
 * the source message, and a state area. The state area shows a download or open label, or a
 * loading icon that animates while a download runs. Two listeners are kept: one gets taps on the
 * whole row, the other taps on the state text, each with the bound position. The state shown comes
 * from each attachment's index value, so a row changes state on screen only when it is bound again
 * after that value changes.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.NoticeDetailResponse.Attachment;
import com.syrorix.xilin.listener.OnItemClickListener;

import java.util.List;

public class DocListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    //设置接口成员变量
    OnItemClickListener itemListener;
    /**
     * Gets taps on the state text only. Because that view has its own click handler, the tap does
     * not reach itemListener.
     */
    OnItemClickListener stateListener;

    /**
     * Held by reference; null means no rows.
     */
    List<Attachment> documents = null;

    public DocListAdapter(List<Attachment> documents, OnItemClickListener itemListener, OnItemClickListener stateListener) {
        this.documents = documents;
        this.stateListener = stateListener;
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((NotificationListViewHolder)holder, position);
    }

    public NotificationListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_list, parent, false);
        NotificationListViewHolder nvh = new NotificationListViewHolder(v);

        return nvh;
    }

    public void bindItemViewHolder(final NotificationListViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(v, position);
            }
        });
        Attachment doc = documents.get(position);

        holder.title.setText(doc.getFileName());
        // The create time is shown as it is, followed by the upload suffix.
        holder.pubTime.setText(doc.getMessage().getCreateTime()+"上传");

        // Message type 4 adds the notice label and type 5 adds the meeting record label. Any other
        // type leaves only the "来自" prefix, so the row reads "来自： " followed by the title.
        String from = "来自";
        if (doc.getMessage().getType() == 4) {
            from = from + "通知公示";
        } else if (doc.getMessage().getType() == 5) {
            from = from + "会议记录";
        }


        holder.from.setText(from + "： "+doc.getMessage().getTitle());


        // Index 1 shows the open label and index 2 the animated loader. Any other value, 0
        // included, shows the download label.
        switch (doc.getIndex()){
            case 1:     //下载完成
                holder.attachmentLoading.setVisibility(View.GONE);
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("打开");
                // Clearing here stops an animation left on a reused row that was last bound in the
                // downloading state.
                holder.attachmentLoading.clearAnimation();
                break;
            case 2:     //下载中
                holder.attachmentLoading.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);

                holder.attachmentLoading.setImageResource(R.drawable.loadingfile);
                // Any running animation is removed before a fresh one starts, so a rebind begins
                // the animation from the start.
                holder.attachmentLoading.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(),R.anim.file_loading);
                // Linear interpolation keeps the animation's rate constant through each cycle.
                animation.setInterpolator(new LinearInterpolator());
                if (animation != null) {
                    holder.attachmentLoading.startAnimation(animation);
                }
                break;
            default:  //初始状态
                holder.attachmentLoading.setVisibility(View.GONE);
                holder.state.setVisibility(View.VISIBLE);
                holder.state.setText("下载");
                holder.attachmentLoading.clearAnimation();
                break;

        }

        // Set again on every bind, so the handler reports the position this holder now shows.
        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return documents != null ? documents.size() : 0;
    }

    /**
     * Holds the six row views, which the bind call in the constructor fills from the inflated
     * layout.
     */
    static class NotificationListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.state)
        TextView state;
        @BindView(R.id.attachment_loading)
        ImageView attachmentLoading;
        @BindView(R.id.state_container)
        FrameLayout stateContainer;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.from)
        TextView from;
        @BindView(R.id.pub_time)
        TextView pubTime;
        public NotificationListViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
           }
    }
}
