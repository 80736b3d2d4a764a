/*
 * Shows the steps of a committee preparation as a RecyclerView list, optionally followed by one
 * options row with buttons to publish a notice or a vote and to go to the next, previous or
 * skipped step. getItemCount decides whether the options row exists, using the current user's
 * roles, meetingType, currentStep and stepCount. getItemViewType marks the position right after
 * the last step as that row, and onCreateViewHolder and onBindViewHolder pick the layout and
 * content from it. Clicks on step rows go to listener with the row position, and clicks on option
 * buttons go to optionListener with a fixed code. The setters change state without refreshing the
 * list, so callers must notify the adapter themselves.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.OwnersCommitteePrepareResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.ImageLoader2;

import java.util.List;

//业委会筹备
public class YeweihuiChoubeiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until supplied. While it is null the list shows no rows and binding does nothing.
     */
    List<OwnersCommitteePrepareResponse.PrepareStep.PrepareMessage> steps = null;
    /**
     * listener receives step-row clicks with the adapter position. optionListener receives
     * option-button clicks with the codes 0 to 4 instead of a position.
     */
    OnItemClickListener listener, optionListener;
    /**
     * Zero-based index of the active step. It is compared with stepCount - 1 to detect the last
     * step.
     */
    int currentStep = 0;
    int stepCount = 0;
    /**
     * A value of 2 hides the previous-step button. Other values leave that choice to the
     * currentStep check.
     */
    int role = 0;

    public void setSteps(List<OwnersCommitteePrepareResponse.PrepareStep.PrepareMessage> steps) {
        this.steps = steps;
    }

    public YeweihuiChoubeiAdapter(int currentStep, int stepCount, int meetingType, int role, List<OwnersCommitteePrepareResponse.PrepareStep.PrepareMessage> steps, OnItemClickListener listener, OnItemClickListener optionListener) {
        this.steps = steps;
        this.listener = listener;
        this.optionListener = optionListener;
        this.currentStep = currentStep;
        this.meetingType = meetingType;
        this.stepCount = stepCount;
        this.role = role;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    /**
     * A value of 2 hides both publish buttons, and for sponsors it also limits the options row to
     * the last step.
     */
    int meetingType;

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 is the options row that getItemViewType returns for position steps.size(). Every
        // other type inflates a step row.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choubei_step_op, parent, false);
            return new YeweihuiChoubeiStepOptionViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choubei_step_list, parent, false);
            return new YeweihuiChoubeiStepViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Guards against binding before a list has been supplied.
        if (steps == null) {
            return;
        }
        if (viewHolder instanceof YeweihuiChoubeiStepViewHolder) {
            // position is fixed when this listener is created, so a click reports the position
            // from this bind.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
            OwnersCommitteePrepareResponse.PrepareStep.PrepareMessage step = steps.get(position);
            YeweihuiChoubeiStepViewHolder holder = (YeweihuiChoubeiStepViewHolder) viewHolder;
            // A null or empty image URL hides the image, so the title and date take the space. The
            // else branch makes the image visible again for a recycled holder.
            if (TextUtils.isEmpty(step.getImg())) {
                holder.noticeImg.setVisibility(View.GONE);
            } else {
                holder.noticeImg.setVisibility(View.VISIBLE);
                ImageLoader2.loadDefaultImage(viewHolder.itemView.getContext(), step.getImg(), holder.noticeImg);
            }
            holder.noticeDate.setText(step.getCreateTime());
            // Type 0 gets one bracketed prefix and every other type gets the other prefix,
            // followed by the title.
            holder.noticeTitle.setText((step.getType() == 0 ? "[通知公示]" : "[投票]") + step.getTitle());
        } else if (viewHolder instanceof YeweihuiChoubeiStepOptionViewHolder) {
            YeweihuiChoubeiStepOptionViewHolder holder = (YeweihuiChoubeiStepOptionViewHolder) viewHolder;

            // On the last step, for example currentStep 4 with stepCount 5, the next button gets
            // the finishing text and skip is hidden, since no step follows.
            if (currentStep == stepCount - 1) {
                holder.nextStep.setText("业委会已成立，立即开启");
                holder.skipThisStep.setVisibility(View.GONE);
            } else {
                holder.nextStep.setText("已完成，下一步");
                holder.skipThisStep.setVisibility(View.VISIBLE);
            }

            // The first step has no previous step. Later steps show the button unless role is 2.
            if (currentStep == 0) {
                holder.preStep.setVisibility(View.GONE);
            } else {

                if (role == 2) {
                    holder.preStep.setVisibility(View.GONE);
                } else {

                    holder.preStep.setVisibility(View.VISIBLE);
                }
            }
            // option codes: 0 publish notice, 1 publish vote, 2 next step, 3 previous step, 4 skip step
            holder.publishNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionListener.onItemClick(view, 0);
                }
            });
            holder.publishVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionListener.onItemClick(view, 1);
                }
            });
            // Visibility is set in both branches because a recycled holder may still carry the
            // state of an earlier bind.
            if (meetingType == 2) {
                holder.publishNotice.setVisibility(View.GONE);
                holder.publishVote.setVisibility(View.GONE);
            } else {
                holder.publishNotice.setVisibility(View.VISIBLE);
                holder.publishVote.setVisibility(View.VISIBLE);
            }
            holder.nextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionListener.onItemClick(view, 2);
                }
            });
            holder.preStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionListener.onItemClick(view, 3);
                }
            });
            holder.skipThisStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionListener.onItemClick(view, 4);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // No rows at all until steps is set.
        if (steps == null) {
            return 0;
        } else {
            // only a committee sponsor gets the trailing options row
            boolean isSponsor = false;
            // The options row is only added for a user holding the OWNERS_COMMITTEE_SPONSOR role
            // code, and the loop stops at the first match.
            List<User.RolesBean> roles = User.getInstance().getRoles();
            for (int i = 0; i < roles.size(); i++) {
                if (TextUtils.equals("OWNERS_COMMITTEE_SPONSOR", roles.get(i).getCode())) {
                    isSponsor = true;
                    break;
                }
            }
            if (isSponsor) {
                // For meetingType 2 a sponsor sees the options row only on the last step. For
                // example, 3 steps give 4 rows when currentStep equals stepCount - 1 and 3 rows
                // otherwise. For other meeting types the row is always added.
                if (meetingType == 2) {
                    if (stepCount - 1 == currentStep) {
                        return steps.size() + 1;
                    } else {
                        return steps.size();
                    }
                } else {
                    return steps.size() + 1;
                }
            } else {
                // Non-sponsors see only the step rows, so position steps.size() is never requested
                // for them.
                return steps.size();
            }
        }
    }


    /**
     * The options row exists only when getItemCount added the extra row. With 3 steps, position 3
     * is type 2 and positions 0 to 2 are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        // the row after the last step is the options row
        if (position == steps.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Holds one step row. ButterKnife fills the annotated fields when the holder is constructed.
     */
    static class YeweihuiChoubeiStepViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notice_img)
        ImageView noticeImg;
        @BindView(R.id.notice_title)
        TextView noticeTitle;
        @BindView(R.id.notice_date)
        TextView noticeDate;

        public YeweihuiChoubeiStepViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the options row, whose buttons onBindViewHolder wires to the optionListener codes.
     */
    static class YeweihuiChoubeiStepOptionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.publish_notice)
        TextView publishNotice;
        @BindView(R.id.publish_vote)
        TextView publishVote;
        @BindView(R.id.publish_container)
        LinearLayout publishContainer;
        @BindView(R.id.next_step)
        TextView nextStep;
        @BindView(R.id.pre_step)
        TextView preStep;
        @BindView(R.id.skip_this_step)
        TextView skipThisStep;
        @BindView(R.id.pre_step_container)
        RelativeLayout preStepContainer;

        public YeweihuiChoubeiStepOptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
