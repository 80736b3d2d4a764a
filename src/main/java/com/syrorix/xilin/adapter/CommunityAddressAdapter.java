/*
 * Feeds a RecyclerView with the user's community memberships, mixing group-header rows (entries
 * whose id is -1) with full community rows. getItemViewType picks the row kind for each entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row and wires
 * its controls: a privacy switch plus exit, re-verify and switch-current buttons. Those controls
 * post to the backend through AuthHttpClient. On success they update local state, send local
 * broadcasts or start other activities, and several handlers re-bind the whole list with
 * notifyDataSetChanged so rows follow the stored data. The list is held by reference and indexed
 * by the position captured at bind time.
 */
package com.syrorix.xilin.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.AddressListActivity;
import com.syrorix.xilin.activity.BaseActivity;
import com.syrorix.xilin.activity.CompleteInfoActivity;
import com.syrorix.xilin.activity.CourtConfirmActivity;
import com.syrorix.xilin.activity.PositionActivity;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.LoginResponse2;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.PreferenceUtil;
import com.syrorix.xilin.utils.RoleUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class CommunityAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, kept as the caller's own reference; entries with id -1 act as group headers.
     * It may be null, which getItemCount treats as empty.
     */
    List<User.CommunitiesBean> communities = null;
    /**
     * Receives every row tap, header rows included, with the position that was captured when the
     * row was bound.
     */
    OnItemClickListener itemClickListener;

    /**
     * Returns the same list the adapter renders, so changes made through it appear only after the
     * adapter is notified.
     */
    public List<User.CommunitiesBean> getCommunities2() {
        return communities;
    }

    /**
     * itemClickListener is invoked on every row tap without a null check.
     */
    public CommunityAddressAdapter(List<User.CommunitiesBean> communities, OnItemClickListener itemClickListener) {
        this.communities = communities;
        this.itemClickListener = itemClickListener;
    }

    /**
     * View type 2 gets the header layout; 1 and any other value fall through to the community row
     * layout. Inflating with attachToRoot false leaves adding the view to the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_address_group, parent, false);
                viewHolder = new CommunityGroupHeaderViewHolder(view);
                break;
            case 1:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_address, parent, false);
                viewHolder = new CommunityViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // An id of -1 marks a header. For example, an entry with id -1 yields type 2 and an entry
        // with id 42 yields type 1. These values must match the cases in onCreateViewHolder.
        return communities.get(position).getId() == -1 ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Set again on every bind because holders are recycled; the final position parameter stays
        // frozen in this listener until the row is bound again.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        // The handlers below capture this entry object, but some of them re-read
        // communities.get(position) instead. These are the same object only while the list is
        // unchanged.
        final User.CommunitiesBean community = communities.get(position);
        if (viewHolder instanceof CommunityViewHolder) {
            final CommunityViewHolder holder = (CommunityViewHolder) viewHolder;
            // Address and name are joined with no separator between them.
            holder.communityName.setText(community.getCommunityAddress() + community.getName());

            holder.doorNum.setText("门牌号：" + community.getBuildingNo() + "-" + community.getHouseNo());
            // isPublic "0" shows the door number in full and turns the switch on; for example,
            // building 3, house 201 shows 3-201. Any other value, null included, masks it as 3***
            // and turns the switch off. The no-event setter keeps this from firing a listener,
            // which on a recycled holder would still be the previous row's one.
            if (TextUtils.equals("0",community.getIsPublic())){
                holder.doorNum.setText("门牌号：" + community.getBuildingNo() + "-" + community.getHouseNo());
                holder.isOpen.setCheckedImmediatelyNoEvent(true);
            }else {
                holder.doorNum.setText("门牌号：" + community.getBuildingNo() + "***");
                holder.isOpen.setCheckedImmediatelyNoEvent(false);
            }
            //设置身份
                if (TextUtils.equals("1",community.getState()) ){
                    // State "1" (unverified) gets a first-verification label and no identity line.
                    // States "2" and "3", and every other value, show the identity and a
                    // change-verification label.
                    holder.reconfirm.setText("立即认证");
                    holder.identity.setVisibility(View.GONE);
                }else if(TextUtils.equals("2",community.getState()) || TextUtils.equals("3",community.getState())){
                    holder.identity.setVisibility(View.VISIBLE);
                    // Identity codes 1, 2 and 3 map to owner, tenant and registered property
                    // holder; anything else stays unknown. The final else repeats this mapping for
                    // the remaining states, e.g. "0".
                    String identity = "未知";
                    if (TextUtils.equals(community.getIdentity(), "1")) {
                        identity = "业主";
                    } else if(TextUtils.equals(community.getIdentity(), "2")){
                        identity = "租客";
                    }else if(TextUtils.equals(community.getIdentity(), "3")){
                        identity = "产权登记人";
                    }
                    holder.identity.setText("身份：" + identity);
                    holder.reconfirm.setText("修改认证");
                }else{
                    holder.identity.setVisibility(View.VISIBLE);
                    String identity = "未知";
                    if (TextUtils.equals(community.getIdentity(), "1")) {
                        identity = "业主";
                    } else if(TextUtils.equals(community.getIdentity(), "2")){
                        identity = "租客";
                    }else if(TextUtils.equals(community.getIdentity(), "3")){
                        identity = "产权登记人";
                    }
                    holder.identity.setText("身份：" + identity);
                    holder.reconfirm.setText("修改认证");
                }


            // Attached after the checked state is set, so only a user toggle sends a request.
            // Replacing the listener on each bind keeps a recycled switch from posting for the row
            // it showed before.
            holder.isOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                    JSONObject object = new JSONObject();
                    try {
                        // The request asks for the opposite of the stored flag, read from the list
                        // rather than from isChecked. A stored "0" sends "1"; anything else sends
                        // "0".
                        object.put("isPublic","0".equals(communities.get(position).getIsPublic())?"1":"0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AuthHttpClient client = new AuthHttpClient();

                    // The row's userCommunityId is substituted into the path; for example, 17
                    // gives /xilin/user/community/17/privacy/setting/.
                    client.postJsonObject(buttonView.getContext(), "/xilin/user/community/{userCommunityId}/privacy/setting/".replace("{userCommunityId}", community.getUserCommunityId() + ""), object, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(buttonView.getContext(), buttonView.getContext().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                            // isPublic was not changed, so re-binding sets the switch back to the
                            // stored value and undoes the user's toggle.
                            CommunityAddressAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                IdResponse result = new IdResponse(responseString);
                                // Any result code other than "200" is shown with the server
                                // message, and the switch is reverted the same way.
                                if (!TextUtils.equals("200", result.getResultCode())) {
                                    Toast.makeText(buttonView.getContext(), buttonView.getContext().getResources().getString(R.string.error) + result.getMessage(), Toast.LENGTH_SHORT).show();
                                    CommunityAddressAdapter.this.notifyDataSetChanged();
                                } else {
                                        // Only on success is the stored flag flipped, by the same
                                        // rule as the request. The user singleton is then saved as
                                        // JSON to the userinfo file, and the list is re-bound so
                                        // the door-number masking follows the new flag.
                                        community.setIsPublic("0".equals(communities.get(position).getIsPublic())?"1":"0");
                                        AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));
                                        CommunityAddressAdapter.this.notifyDataSetChanged();

                                    // Tells local receivers that user info changed; a
                                    // LocalBroadcastManager broadcast stays inside this app's
                                    // process.
                                    Intent intent = new Intent("android.intent.action.REFRESH_USER_INFO");
                                    LocalBroadcastManager.getInstance(buttonView.getContext()).sendBroadcast(intent);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(buttonView.getContext(), buttonView.getContext().getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            //退出小区
            holder.exitCommunity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Holding any admin or owners' committee role blocks leaving. Only an
                    // acknowledgement dialog is shown and no request is sent.
                    if (AppUtils.isAdmin()||AppUtils.isOwnersCommitteeRepresentative()||AppUtils.isOwnersCommitteeMember()||AppUtils.isOwnersCommitteeDeputyDirector()||AppUtils.isOwnersCommitteeDirector()||AppUtils.isOwnersCommitteeSponsor()){
                        new MaterialDialog.Builder(view.getContext())
                                .content("您有未退出的职位，请退出后重试。")
                                .contentColor(Color.BLACK)

                                .positiveText("确定")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                })
                                .show();

                        return;
                    }
                    // The exit request is sent only from the positive button; the negative
                    // callback is empty.
                    new MaterialDialog.Builder(view.getContext())
                            .content("您将退出"+ AppUtils.getCurrentCommunity().getName()+"，退出后3个月内不能再次加入该小区。")
                            .contentColor(Color.BLACK)

                            .positiveText("确定")
                            .negativeText("再想想")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    JSONObject object = new JSONObject();
                                    AuthHttpClient client = new AuthHttpClient();

                                    // Posts an empty JSON body to the exit path for this row's
                                    // userCommunityId. On failure only a toast is shown and the
                                    // list is not re-bound.
                                    client.postJsonObject(view.getContext(), "/xilin/user/community/{userCommunityId}/exit/".replace("{userCommunityId}", community.getUserCommunityId() + ""), object, new TextHttpResponseHandler() {
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                            Log.d("nfnf",responseString);
                                            try {
                                                // The response carries the updated user, and its
                                                // community list decides where the app goes next.
                                                LoginResponse2 result = new LoginResponse2(responseString);
                                                if (!TextUtils.equals("200", result.getResultCode())) {
                                                    Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.error) + result.getMessage(), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // With no memberships left, the user is sent to
                                                    // PositionActivity.
                                                    if (result.getUser().getCommunities().size()==0){
                                                        Intent intent=new Intent(view.getContext(),PositionActivity.class);
                                                        view.getContext().startActivity(intent);
                                                    }else {
                                                        // Linear search for the current community:
                                                        // currentCommunityId is a string, compared with each
                                                        // id turned into a string. For example, ids [5, 8]
                                                        // with current "8" stop at i = 1; with no match, i
                                                        // ends equal to the list size.
                                                        int i = 0;
                                                        for (; i < result.getUser().getCommunities().size(); i++) {
                                                            if (TextUtils.equals(result.getUser().getCurrentCommunityId(), result.getUser().getCommunities().get(i).getId() + "")) {
                                                                break;
                                                            }
                                                        }
                                                        // Whenever communities remain, the change broadcast
                                                        // and AppUtils.reloginHuanxin run before any
                                                        // follow-up screen is chosen.
                                                        Intent intent = new Intent("android.intent.action.CHANGE_COMMUNITY");
                                                        LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
                                                        AppUtils.reloginHuanxin();
                                                        // The size check comes first, so an unmatched index
                                                        // is never read. If the current community is found
                                                        // in state "1", CourtConfirmActivity opens only when
                                                        // the cached user singleton has no name; otherwise
                                                        // nothing more opens.
                                                        if (i < result.getUser().getCommunities().size() && TextUtils.equals(result.getUser().getCommunities().get(i).getState(), "1")) {
                                                            User.CommunitiesBean currentCommunity = result.getUser().getCommunities().get(i);
                                                        Log.d("nfnf","nameman:"+User.getInstance().getName());
                                                        if(TextUtils.isEmpty(User.getInstance().getName())){
                                                            // The extras give the next screen the community's
                                                            // name, buildings and id, all taken from the
                                                            // response.
                                                            Intent intent1 = new Intent(view.getContext(), CourtConfirmActivity.class);
                                                            intent1.putExtra("name", result.getUser().getCommunities().get(i).getName());
                                                            intent1.putExtra("buildings", result.getUser().getCommunities().get(i).getBuildings());
                                                            intent1.putExtra("id", result.getUser().getCommunities().get(i).getId());
                                                            view.getContext().startActivity(intent1);
                                                        }
                                                        } else {
                                                            Log.d("nfnf","name:"+result.getUser().getName());
                                                            // Reached when the current community was not found
                                                            // or is not in state "1". If the response's user
                                                            // name is empty or the literal text null,
                                                            // CompleteInfoActivity opens.
                                                            if (TextUtils.isEmpty(result.getUser().getName())||TextUtils.equals("null",result.getUser().getName())) {
                                                                Log.d("nfnf","if");
                                                                Intent intent1 = new Intent(view.getContext(), CompleteInfoActivity.class);
                                                                view.getContext().startActivity(intent1);

                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                // An unparseable response only shows a toast; no
                                                // broadcast or navigation happens.
                                                e.printStackTrace();
                                                Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .show();
                }
            });

            //重新确认
            holder.reconfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Without the right tied to permissionMask22, the status goes to the hosting
                    // activity, which must therefore be a BaseActivity, and the click does nothing
                    // more.
                    if (RoleUtils.resolveRight(RoleUtils.permissionMask22) != RoleType.HAS_RIGHT) {
                        ((BaseActivity) view.getContext()).handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask22));
                        return;
                    }
                    // A verified row (state "0") asks for confirmation before opening
                    // CourtConfirmActivity with channelflag 3. Other states open it directly with
                    // channelflag 2. Only the confirmed path adds houseNoId to the extras.
                    if (TextUtils.equals(community.getState(),"0")) {
                        new MaterialDialog.Builder(view.getContext())
                                .title("提醒")
                                .content("您确认修改吗？")
                                .positiveText("确认")
                                .negativeText("取消")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The extras copy the entry's community, building, house,
                                        // identity and membership ids; channelflag 3 marks this
                                        // path apart from the direct one.
                                        Intent intent10 = new Intent(view.getContext(), CourtConfirmActivity.class);
                                        intent10.putExtra("buildings", community.getBuildings());
                                        intent10.putExtra("name", community.getName());
                                        intent10.putExtra("id", community.getId());
                                        intent10.putExtra("houseno", community.getHouseNo());
                                        intent10.putExtra("houseNoId", community.getHouseNoId());
                                        intent10.putExtra("buidingno", community.getBuildingNo());
                                        intent10.putExtra("buildingNoId", community.getBuildingNoId());
                                        intent10.putExtra("identity", community.getIdentity());
                                        intent10.putExtra("userCommunityId", community.getUserCommunityId());
                                        intent10.putExtra("channelflag", 3);
                                        view.getContext().startActivity(intent10);

                                    }
                                })
                                .show();
                    } else {

                        Intent intent = new Intent(view.getContext(), CourtConfirmActivity.class);
                        intent.putExtra("buildings", community.getBuildings());
                        intent.putExtra("name", community.getName());
                        intent.putExtra("id", community.getId());
                        intent.putExtra("houseno", community.getHouseNo());
                        intent.putExtra("buidingno", community.getBuildingNo());
                        intent.putExtra("buildingNoId", community.getBuildingNoId());
                        intent.putExtra("identity", community.getIdentity());
                        intent.putExtra("userCommunityId", community.getUserCommunityId());
                        intent.putExtra("channelflag", 2);
                        view.getContext().startActivity(intent);
                    }
                }
            });

            //切换当前小区
            holder.changeCurrentCommunity.setOnClickListener(new View.OnClickListener() {
                // The row's context is cast to AddressListActivity to show a loading indicator, so
                // this handler needs that host activity.
                @Override
                public void onClick(final View view) {
                    ((AddressListActivity) (viewHolder.itemView.getContext())).showLoading("正在切换小区");
                    JSONObject object = new JSONObject();
                    AuthHttpClient client = new AuthHttpClient();

                    // Uses the userCommunityId of the entry at the bound position and posts an
                    // empty JSON body.
                    client.postJsonObject(view.getContext(), "/xilin/user/community/{userCommunityId}/switch/".replace("{userCommunityId}", communities.get(position).getUserCommunityId() + ""), object, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        // onFinish runs after either onSuccess or onFailure, so the loading
                        // indicator is dismissed on every outcome.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            ((AddressListActivity) (viewHolder.itemView.getContext())).dismissLoading();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Log.d("nfnf", responseString);
                            try {
                                LoginResponse2 result = new LoginResponse2(responseString);
                                // A non-"200" code or a parse failure only shows a toast; the list
                                // is not re-bound, so the rows stay as they were.
                                if (!TextUtils.equals("200", result.getResultCode())) {
                                    Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.error) + result.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // A "200" result broadcasts the community change and calls
                                    // AppUtils.reloginHuanxin before re-binding the list.
                                    Intent intent = new Intent("android.intent.action.CHANGE_COMMUNITY");
                                    LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
                                    AppUtils.reloginHuanxin();
                                    // Same lookup as in the exit handler: i becomes the index of
                                    // currentCommunityId in the returned list, or the list size if
                                    // nothing matches.
                                    int i = 0;
                                    for (; i < result.getUser().getCommunities().size(); i++) {
                                        if (TextUtils.equals(result.getUser().getCurrentCommunityId(), result.getUser().getCommunities().get(i).getId() + "")) {
                                            break;
                                        }
                                    }
                                    CommunityAddressAdapter.this.notifyDataSetChanged();
                                    if (i < result.getUser().getCommunities().size() && TextUtils.equals(result.getUser().getCommunities().get(i).getState(), "1")) {
                                        User.CommunitiesBean currentCommunity = result.getUser().getCommunities().get(i);
                                        ((Integer) PreferenceUtil.getPreference(view.getContext(), result.getUser().getCommunities().get(i).getName(), 0)).intValue();
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            Log.d("nfnf", "state:" + community.getIsPublic());
            // Status badge by state: "0" verified, "1" unverified (door number hidden), "2"
            // awaiting review, "3" rejected. Any other value matches no case, so the badge keeps
            // whatever the recycled holder last showed.
            switch (community.getState()) {
                case "0"://已认证
                    holder.confirmStateImg.setImageResource(R.drawable.identity_certification);
                    holder.confirmState.setText("已认证");
                    holder.doorNum.setVisibility(View.VISIBLE);
                    break;
                case "1"://未认证
                    holder.confirmStateImg.setImageResource(R.drawable.identity_unauthorized);
                    holder.confirmState.setText("未认证");
                    holder.doorNum.setVisibility(View.GONE);
                    break;
                case "2"://待审核
                    holder.confirmStateImg.setImageResource(R.drawable.identity_authentication);
                    holder.confirmState.setText("待审核");
                    holder.doorNum.setVisibility(View.VISIBLE);
                    break;
                case "3"://未通过
                    holder.confirmStateImg.setImageResource(R.drawable.identity_unauthorized);
                    holder.confirmState.setText("未通过");
                    holder.doorNum.setVisibility(View.VISIBLE);
                    break;
            }


            // Only the current community's row shows the operation buttons, and its privacy switch
            // is hidden while the row is unverified (state "1"). Other rows show the
            // switch-current button and a bottom separator, and never the privacy switch.
            if (community.isCurrentCommunity()) {
                holder.opbtnsContainer.setVisibility(View.VISIBLE);
                holder.changeCurrentCommunity.setVisibility(View.GONE);
                holder.bottomSep.setVisibility(View.GONE);
                if (TextUtils.equals(community.getState(), "1")) {
                    holder.isOpen.setVisibility(View.GONE);
                } else {
                    holder.isOpen.setVisibility(View.VISIBLE);
                }
            } else {
                holder.opbtnsContainer.setVisibility(View.GONE);
                holder.changeCurrentCommunity.setVisibility(View.VISIBLE);
                holder.bottomSep.setVisibility(View.VISIBLE);
                holder.isOpen.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof CommunityGroupHeaderViewHolder) {

            // Header rows only show the entry's name, but they still get the item click listener
            // set above.
            CommunityGroupHeaderViewHolder holdUnjoined = (CommunityGroupHeaderViewHolder) viewHolder;
            holdUnjoined.groupName.setText(community.getName());


        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (communities != null) {
            return communities.size();
        }
        return 0;
    }


    /**
     * Holder for a full community row, inflated from item_community_address. ButterKnife.bind
     * fills every annotated field from the row view when the holder is created.
     */
    static class CommunityViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.community_name)
        TextView communityName;
        @BindView(R.id.door_num)
        TextView doorNum;

        @BindView(R.id.confirm_state_img)
        ImageView confirmStateImg;
        @BindView(R.id.confirm_state)
        TextView confirmState;
        @BindView(R.id.is_open)
        SwitchButton isOpen;
        @BindView(R.id.reconfirm)
        TextView reconfirm;
        @BindView(R.id.exit_community)
        TextView exitCommunity;
        @BindView(R.id.identity)
        TextView identity;

        @BindView(R.id.change_current_community)
        TextView changeCurrentCommunity;
        @BindView(R.id.opbtns_container)
        LinearLayout opbtnsContainer;

        @BindView(R.id.confirm_state_container)
        RelativeLayout confirmStateContainer;
        @BindView(R.id.bottom_sep)
        View bottomSep;


        public CommunityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for a group header row, inflated from item_community_address_group; its only bound
     * view is the group name.
     */
    static class CommunityGroupHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.group_name)
        TextView groupName;

        public CommunityGroupHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
