/*
 * Screen for inviting and finding friends, with a search button, a contacts row and two share rows
 * for the WEIXIN and WEIBO targets. The search button opens SearchFriendActivity with an empty
 * query, and the contacts row opens ContactListActivity for a result. The share rows build an
 * invitation share through ShareUtils, using the logged-in user's head image as the picture when
 * it loads and a bundled drawable otherwise. The latest created instance is kept statically for
 * i() until it is destroyed.
 */
package com.syrarel.yuetu.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.ui.share.ShareCallback;
import com.syrarel.yuetu.ui.share.ShareUtils;
import com.syrarel.yuetu.utils.StringUtils;

import java.text.MessageFormat;

public class FriendsAddActivity extends BaseCanBackActivity implements AppConst {
    private static final String TAG = "FriendsAddActivity";
    /**
     * Set in onCreateDone and cleared when that instance is destroyed, so i() returns null before
     * the first creation.
     */
    private static FriendsAddActivity mInstance = null;

    private RelativeLayout addContact;
    private RelativeLayout addWeixin;
    private RelativeLayout addWeibo;
    private TextView mSearchTV;

    public static FriendsAddActivity i() {
        return mInstance;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreateDone() {
        super.onCreateDone();
        mInstance = this;
        addContact = (RelativeLayout) findViewById(R.id.rl_add_contact);
        addWeixin = (RelativeLayout) findViewById(R.id.rl_add_weixin);
        addWeibo = (RelativeLayout) findViewById(R.id.rl_add_weibo);
        mSearchTV = (TextView) findViewById(R.id.btn_search_friend);
        mSearchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ParameterDto params = new ParameterDto();
                // The calling screen is identified by this activity's layout id, and search_text
                // is passed empty so the search screen opens with no query.
                params.setPrevScreenId(FriendsAddActivity.this.getLayoutId());
                params.putExtra("search_text", "");
                gotoActivity(SearchFriendActivity.class, params);
            }
        });
        // These rows report clicks to the activity itself, and doClickEvent dispatches on their
        // view ids.
        addContact.setOnClickListener(this);
        addWeixin.setOnClickListener(this);
        addWeibo.setOnClickListener(this);


        setBackButton(findViewById(R.id.btn_close));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_add;
    }

    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_header), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void doClickEvent(int viewId) {
        // Ids other than the three rows fall through with no action.
        switch (viewId) {
            case R.id.rl_add_contact:
                gotoExpressGratitude();
                break;
            case R.id.rl_add_weixin:
                sendInviteShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.rl_add_weibo:
                sendInviteShare(SHARE_MEDIA.WEIBO);
                break;
        }
    }
    private void sendInviteShare(final SHARE_MEDIA type) {
        // One callback object is made per share and passed on to ShareUtils however the image load
        // ends.
        final ShareCallback mShareListener = new ShareCallback(this);
        // The returned user is dereferenced with no null check, so a logged-in user is a
        // precondition for sharing.
        final LoginUserDto cuser = LoginUserDao.getLoginUser();
        String headImg = cuser.getHeadImg();

        // A blank head image path, or an image that can't be loaded, falls back to the bundled
        // header_bg drawable.
        if (StringUtils.isNotBlank(headImg)) {
            // loadImage delivers the image on the UI thread once loaded, and the share opens then.
            ImageLoader.getInstance().loadImage(AppUrls.buildFullUrl(headImg), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    openInviteShare(type, cuser, loadedImage, mShareListener);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    openInviteShare(type, cuser, null, mShareListener);
                }
            });
        } else {
            openInviteShare(type, cuser, null, mShareListener);
        }
    }

    private void openInviteShare(SHARE_MEDIA type, LoginUserDto cuser, Bitmap image, ShareCallback listener) {
        // The title is the msg_share_invite_title string formatted by MessageFormat with the
        // user's name as argument {0}; content and link are fixed string resources. When image is
        // null, the header_bg drawable is decoded here at share time.
        ShareUtils.getInstance(this).openShare(
                this,
                type,
                MessageFormat.format(getString(R.string.msg_share_invite_title), cuser.getName()),
                getString(R.string.msg_share_invite_content),
                getString(R.string.share_invite_url),
                image != null ? image : BitmapFactory.decodeResource(getResources(), R.drawable.header_bg),
                listener);
    }

    @Override
    protected void doDestroyEvent() {
        // Cleared only while this is still the stored instance, so a newer instance stays
        // reachable through i().
        if (mInstance == this) {
            mInstance = null;
        }
        super.doDestroyEvent();
    }

   /**
    * The contacts row opens ContactListActivity for a result with request code 1.
    */
   private void gotoExpressGratitude() {
        Intent intent = new Intent(this, ContactListActivity.class);
        startActivityForResult(intent, 1);
    }
}
