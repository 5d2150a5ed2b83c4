/*
 * Binds MyFragment's annotated view fields to views found by id in the inflated layout, and clears
 * them again on unbind. ButterKnife.bind in MyFragment.onCreateView constructs it on the UI thread
 * and returns it as the Unbinder that onDestroyView calls. Each lookup must succeed, and unbind
 * may run only once.
 */
package com.zaltaria.tourism.components.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.AvatarView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. Null marks the bindings as already cleared.
   */
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws with the quoted field name if the id is missing from
    // source or its view is not of the given class. Removing any of these ids from the layout
    // therefore breaks onCreateView.
    target.myIsName = Utils.findRequiredViewAsType(source, R.id.my_is_name, "field 'myIsName'", TextView.class);
    target.ivMySex = Utils.findRequiredViewAsType(source, R.id.iv_my_sex, "field 'ivMySex'", ImageView.class);
    target.myBriefIntroduction = Utils.findRequiredViewAsType(source, R.id.my_brief_introduction, "field 'myBriefIntroduction'", TextView.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    target.moreSettings = Utils.findRequiredViewAsType(source, R.id.iv_more_settings, "field 'moreSettings'", ImageView.class);
    target.avUserProfile = Utils.findRequiredViewAsType(source, R.id.av_user_profile, "field 'avUserProfile'", AvatarView.class);
    target.myFriend = Utils.findRequiredViewAsType(source, R.id.my_friend, "field 'myFriend'", TextView.class);
    target.myFriendsQuantity = Utils.findRequiredViewAsType(source, R.id.my_friends_quantity, "field 'myFriendsQuantity'", TextView.class);
    target.llFirend = Utils.findRequiredViewAsType(source, R.id.ll_firend, "field 'llFirend'", LinearLayout.class);
    target.myNearby = Utils.findRequiredViewAsType(source, R.id.my_nearby, "field 'myNearby'", TextView.class);
    target.myNearbyFriendsQuantity = Utils.findRequiredViewAsType(source, R.id.my_nearby_friends_quantity, "field 'myNearbyFriendsQuantity'", TextView.class);
    target.llNearbyFirend = Utils.findRequiredViewAsType(source, R.id.ll_nearby_firend, "field 'llNearbyFirend'", LinearLayout.class);
    target.myByAbilityQuantity = Utils.findRequiredViewAsType(source, R.id.my_by_ability_quantity, "field 'myByAbilityQuantity'", TextView.class);
    target.myPlusFriends = Utils.findRequiredViewAsType(source, R.id.my_plus_friends, "field 'myPlusFriends'", TextView.class);
    target.myInviteFriends = Utils.findRequiredViewAsType(source, R.id.my_invite_friends, "field 'myInviteFriends'", TextView.class);
    target.llFollowers = Utils.findRequiredViewAsType(source, R.id.ll_followers, "field 'llFollowers'", LinearLayout.class);
    target.tvMyCollection = Utils.findRequiredViewAsType(source, R.id.tv_my_collection, "field 'tvMyCollection'", TextView.class);
    target.tvNearbyFriends = Utils.findRequiredViewAsType(source, R.id.tv_nearby_friends, "field 'tvNearbyFriends'", TextView.class);
    target.tvMyOrders = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'tvMyOrders'", TextView.class);
    target.tvMyAsset = Utils.findRequiredViewAsType(source, R.id.tv_my_asset, "field 'tvMyAsset'", TextView.class);
    target.tvRecommendNum = Utils.findRequiredViewAsType(source, R.id.tv_my_recommend_num, "field 'tvRecommendNum'", TextView.class);
    // rvMyRecommend must be assigned here before MyFragment calls initRecommendList with it.
    target.rvMyRecommend = Utils.findRequiredViewAsType(source, R.id.rv_my_recommend, "field 'rvMyRecommend'", RecyclerView.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.coordinator_my, "field 'parentView'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any repeated call reaches the
    // guard above.
    this.target = null;

    // Nulling each field lets MyFragment's null checks, such as on myFriendsQuantity in DataMy,
    // detect that the view is gone.
    target.myIsName = null;
    target.ivMySex = null;
    target.myBriefIntroduction = null;
    target.ivMessage = null;
    target.moreSettings = null;
    target.avUserProfile = null;
    target.myFriend = null;
    target.myFriendsQuantity = null;
    target.llFirend = null;
    target.myNearby = null;
    target.myNearbyFriendsQuantity = null;
    target.llNearbyFirend = null;
    target.myByAbilityQuantity = null;
    target.myPlusFriends = null;
    target.myInviteFriends = null;
    target.llFollowers = null;
    target.tvMyCollection = null;
    target.tvNearbyFriends = null;
    target.tvMyOrders = null;
    target.tvMyAsset = null;
    target.tvRecommendNum = null;
    target.rvMyRecommend = null;
    target.parentView = null;
  }
}
