/*
 * Shows a full-screen dialog with a publishing menu of six buttons that slide up from below when
 * it opens and slide back down when it closes. onCreateView inflates the layout, picks the third
 * button's icon and label from the community template, loads the view animations and schedules the
 * entrance. The close button schedules the exit, and the last exit animation to finish dismisses
 * the dialog. Each button uses this fragment as its touch listener, which plays a scale effect,
 * and as its click listener, which checks a permission through RoleUtils and then either passes
 * the result to the host BaseActivity or starts the matching activity.
 */
package com.syrorix.xilin.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.anim.ArcTranslationEvaluator;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.BaseActivity;
import com.syrorix.xilin.activity.BindPhoneActivity;
import com.syrorix.xilin.activity.FabuFuwuActivity;
import com.syrorix.xilin.activity.FabuToupiaoActivity;
import com.syrorix.xilin.activity.FabuXiaoxiActivity;
import com.syrorix.xilin.activity.InviteVisitorsActivity;
import com.syrorix.xilin.activity.PublishNeignberRecommandActivity;
import com.syrorix.xilin.activity.PublishSuggestionsActivity;
import com.syrorix.xilin.activity.XunqiuBangzhuActivity;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.RoleUtils;

public class PopMenuFragment extends DialogFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Holds the six menu items and the close button, which both animation methods look up by id.
     */
    LinearLayout panel;
    ImageView iconImage;
    TextView labelText;
    /**
     * These are loaded in loadAnimations; onTouch and the close button's rotation use them, so
     * they must be loaded before either runs.
     */
    private Animation scaleUpAnim, scaleDownAnim, closeRotateAnim;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_menu, null);
        panel = (LinearLayout) view.findViewById(R.id.panel);
        iconImage = (ImageView) view.findViewById(R.id.weibo_btn_img);
        labelText = (TextView) view.findViewById(R.id.weibo_btn_text);

        // Template 2 turns the third button (weibo_btn) into a complaint entry, and any other
        // template makes it a visitor invite; onClick tests the same condition, so the label and
        // the activity it opens stay in step.
        if (AppUtils.getCurrentCommunity().getTemplate() == 2) {
            iconImage.setImageResource(R.drawable.complain);
            labelText.setText("反映问题");
        }
        else  {
            iconImage.setImageResource(R.drawable.publish_visitor_icon);
            labelText.setText("邀请访客");
        }

        // closeRotateAnim is started further down, so the animations have to be loaded before that
        // point.
        loadAnimations();
        animateItemsIn(panel);

        ImageView closeButton = (ImageView) panel.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isVisible check stops taps on a hidden dialog from starting the exit
                // sequence.
                if (isVisible())
                    animateItemsOut(panel);
            }
        });

        closeButton.startAnimation(closeRotateAnim);

        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    private void loadAnimations() {
        scaleUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.button_scale_to_large);
        scaleDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.button_scale_to_small);
        closeRotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.close_rotate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with the app theme gives the dialog that theme in place of the default
        // dialog frame.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MainActivityTheme);
    }

    /**
     * animate the menu items into view
     */
    private void animateItemsIn(final ViewGroup panel) {
        // These are the same six ids as in animateItemsOut, and that array's length sets how many
        // finished animations trigger dismiss.
        final int[] ids = new int[]{
                R.id.idea_btn, R.id.photo_btn, R.id.weibo_btn, R.id.lbs_btn,
                R.id.review_btn, R.id.more_btn
        };

        for (int i = 0, len = ids.length; i < len; i++) {
            final View item = panel.findViewById(ids[i]);
            item.setOnClickListener(this);
            item.setOnTouchListener(this);
            // Each item stays hidden until its delayed runnable runs, so items that have not
            // started yet are never seen at rest before they slide.
            item.setVisibility(View.INVISIBLE);
            // The starts are staggered by i * 50 + 10 ms, so the first item starts at 10 ms and
            // the sixth (i = 5) at 260 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable can fire after the fragment has detached; dpToPx needs the
                    // activity, so it stops when there is none.
                    if (getActivity() == null)
                        return;
                    item.setVisibility(View.VISIBLE);
                    // Each item moves from 300 dp below its place up to 0 over 300 ms, and
                    // ArcTranslationEvaluator computes the values in between.
                    ValueAnimator valueAnim = ObjectAnimator.ofFloat(item, "translationY", AppUtils.dpToPx(PopMenuFragment.this.getActivity(), 300), 0);
                    valueAnim.setDuration(300);
                    ArcTranslationEvaluator arcTranslationEvaluator = new ArcTranslationEvaluator();
                    arcTranslationEvaluator.setDuration(150);
                    valueAnim.setEvaluator(arcTranslationEvaluator);
                    valueAnim.start();
                }
            }, i * 50 + 10);
        }
    }

    /**
     * Counts exit animations that have finished; it goes back to 0 after dismiss so the next close
     * starts counting from zero.
     */
    private int dismissCount = 0;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the fragment, so
     * the posted runnables run there and can touch views.
     */
    private Handler handler = new Handler();

    /**
     * animate the menu items out of view
     */
    private void animateItemsOut(final ViewGroup panel) {
        final int[] ids = new int[]{
                R.id.idea_btn, R.id.photo_btn, R.id.weibo_btn, R.id.lbs_btn,
                R.id.review_btn, R.id.more_btn

        };
        for (int i = 0, len = ids.length; i < len; i++) {
            final View item = panel.findViewById(ids[i]);
            item.setOnClickListener(this);
            // The delay is (6 - i) * 30 ms, so the order is reversed: the last item (i = 5) leaves
            // at 30 ms and the first (i = 0) at 180 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (getActivity() == null)
                        return;
                    item.setVisibility(View.VISIBLE);

                    // This is the reverse of the entrance, 0 down to 300 dp, but faster at 200 ms.
                    ValueAnimator valueAnim = ObjectAnimator.ofFloat(item, "translationY", 0, AppUtils.dpToPx(PopMenuFragment.this.getActivity(), 300));
                    valueAnim.setDuration(200);
                    ArcTranslationEvaluator arcTranslationEvaluator = new ArcTranslationEvaluator();
                    arcTranslationEvaluator.setDuration(100);
                    valueAnim.setEvaluator(arcTranslationEvaluator);
                    valueAnim.start();
                    // The listener is added after start(), and only onAnimationEnd does any work,
                    // which happens once the animation's frames finish.
                    valueAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Hides the item at its end position so it does not stay on screen
                            // below the panel.
                            item.setVisibility(View.INVISIBLE);
                            dismissCount++;
                            // The dialog closes only after all six items have finished sliding
                            // out.
                            if (dismissCount == ids.length) {
                                dismiss();
                                dismissCount = 0;
                            }

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }, ((ids.length - i)) * 30);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN grows the view; ACTION_UP or ACTION_CANCEL shrinks it and then clears the
        // animation 150 ms later, which leaves the view at its normal size.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.startAnimation(scaleUpAnim);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                v.startAnimation(scaleDownAnim);
                final View view = v;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.clearAnimation();
                    }
                }, 150);
                break;
            }
        }
        // Returning false leaves the event unhandled, so the click listener still gets the tap.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each branch checks a permission first. If the check fails, it returns before dismiss, so
        // the menu stays open while the host, cast to BaseActivity, handles the status.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.idea_btn:
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT)
                {
                    ((BaseActivity) getActivity()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                intent = new Intent(getActivity(), FabuXiaoxiActivity.class);
                // The message screen is opened with title and type extras.
                intent.putExtra("title", "分享");
                intent.putExtra("type", "1");
                getActivity().startActivity(intent);
                break;
            case R.id.photo_btn:
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT)
                {
                    ((BaseActivity) getActivity()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                intent = new Intent(getActivity(), FabuToupiaoActivity.class);
                // Unlike the other branches, this one calls the fragment's startActivity rather
                // than the activity's.
                startActivity(intent);
                break;
            case R.id.weibo_btn:
                // This is the only branch that checks permissionMask16; every other branch checks
                // permissionMask07.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask16) != RoleType.HAS_RIGHT)
                {
                    ((BaseActivity) getActivity()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask16));
                    return;
                }
                // This matches the onCreateView choice: template 2 opens suggestions, and any
                // other template opens visitor invites.
                if (AppUtils.getCurrentCommunity().getTemplate() == 2) {
                    intent = new Intent(getActivity(), PublishSuggestionsActivity.class);
                    startActivity(intent);
                }
                else {
                    intent = new Intent(getActivity(), InviteVisitorsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.lbs_btn:
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT)
                {
                    ((BaseActivity) getActivity()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                // Publishing a service needs a bound phone; if none is bound, a prompt to bind one
                // is shown.
                if (AppUtils.isPhoneBound())
                {
                    intent = new Intent(getActivity(), FabuFuwuActivity.class);
                    getActivity().startActivity(intent);} else {

                    // the menu is dismissed while the dialog stays open, so keep the activity at hand
                    final FragmentActivity activity = getActivity();
                    // The negative button does nothing; the positive button opens
                    // BindPhoneActivity through the saved activity. After break, dismiss still
                    // runs.
                    new MaterialDialog.Builder(v.getContext())
                            .content("请先绑定手机号！")
                            .contentColor(Color.BLACK)
                            .positiveText("去绑定")
                            .negativeText("以后再说")
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                }
                            })
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    Intent intent = new Intent(activity, BindPhoneActivity.class);
                                    activity.startActivity(intent);

                                }

                            })
                            .show();
                }

                break;
            case R.id.more_btn:
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT)
                {
                    ((BaseActivity) getActivity()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                intent = new Intent(getActivity(), PublishNeignberRecommandActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.review_btn:
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) != RoleType.HAS_RIGHT)
                {
                    ((BaseActivity) getActivity()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                intent = new Intent(getActivity(), XunqiuBangzhuActivity.class);
                getActivity().startActivity(intent);
                break;

            default:
                break;
        }

        // This is reached after a successful launch, the bind prompt or an unknown id, and it
        // closes the menu right away without the exit animation.
        dismiss();
    }
}
