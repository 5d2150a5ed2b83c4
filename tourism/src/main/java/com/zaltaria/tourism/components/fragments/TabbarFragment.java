/*
 * Hosts the bottom tab bar and swaps four child fragments in the fl_tab_content container by
 * hiding and showing them, creating each one lazily and caching it by tab index. onCreateView
 * collects the tab items in a fixed order, so a tab's position in items is the index used by
 * setCurrentItem, getFragment and the badge methods. currentItem records which cached fragment is
 * visible. Tabs 1 and 3 open only after the application's login check passes. The publish button
 * asks for the camera permission before opening the scanner screen, and the class also carries
 * helpers that configure a Camera and start its preview on a surface holder.
 */
package com.zaltaria.tourism.components.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.BuglyLog;
import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.activitys.ZxingActivity;
import com.zaltaria.tourism.components.item.TabBarItem;
import com.zaltaria.tourism.utils.CameraHelper;
import com.zaltaria.tourism.utils.PublishHelper;
import com.zaltaria.tourism.utils.ResourcesUtils;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabbarFragment extends Fragment implements View.OnClickListener{

    /**
     * Index of the visible tab, or -1 before the first switch; in that case nothing is deselected
     * or hidden.
     */
    private int currentItem = -1;
    /**
     * Cache of child fragments by tab index. getFragment fills it, and switchFragment and
     * onActivityResult read it to find the visible fragment.
     */
    private Map<Integer, Fragment> fragmentMap;
    /**
     * Request code given to the publish flow when the camera permission result allows it.
     */
    public static final int SOURCE_SELECTOR_REQUEST = 10;

    private ImageView publishView;

    @SuppressLint("UseSparseArrays")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabbar, null);
        fragmentMap = new HashMap<>();
        TabBarItem itemYuetu = (TabBarItem)view.findViewById(R.id.item_yuetu);
        itemYuetu.setOnClickListener(this);
        // Insertion order fixes the tab indexes: 0 yuetu, 1 message, 2 discover, 3 me. onClick
        // relies on this order through items.indexOf.
        items.add(itemYuetu);

        TabBarItem itemMessage = (TabBarItem) view.findViewById(R.id.item_message);
        itemMessage.setOnClickListener(this);
        items.add(itemMessage);

        TabBarItem itemDiscover = (TabBarItem) view.findViewById(R.id.item_discover);
        itemDiscover.setOnClickListener(this);
        items.add(itemDiscover);

        TabBarItem itemMe = (TabBarItem) view.findViewById(R.id.item_me);
        itemMe.setOnClickListener(this);
        items.add(itemMe);
        publishView = (ImageView) view.findViewById(R.id.iv_publisher);
        view.findViewById(R.id.item_publish).setOnClickListener(this);

        // After a restore, the child fragment manager brings back the earlier tab fragments, all
        // of them attached. Hiding each one here leaves visible only the tab chosen by
        // setCurrentItem(0), and getFragment finds them by their class-name tag.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (int i = 0; i < items.size(); i++) {
                Fragment restored = getFragment(i);
                if (restored != null && restored.isAdded()) {
                    transaction.hide(restored);
                }
            }
            transaction.commitAllowingStateLoss();
        }

        // Tab 0 has no login check, so the first tab is always selected here.
        setCurrentItem(0);
        return view;
    }

    public TabBarItem getItem(int index) {
        return items.get(index);
    }

    public View getPublishView() {
        return publishView;
    }

    /**
     * Hides the currently visible fragment, then shows the target if it is already attached or
     * adds it under its class name. That class name is the tag getFragment uses to recover it
     * after a restore. commitAllowingStateLoss lets the switch go through even after the state has
     * been saved.
     */
    private void switchFragment(int index) {
        Fragment fragmentTo = getFragment(index);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (fragmentMap.get(currentItem) != null) {
            transaction.hide(fragmentMap.get(currentItem));
        }

        if (fragmentTo.isAdded()) {
            transaction.show(fragmentTo);
        } else {
            transaction.add(R.id.fl_tab_content, fragmentTo, fragmentTo.getClass().getName());
        }
        transaction.commitAllowingStateLoss();

        // Updated after the commit is queued, so the next switch hides this fragment.
        currentItem = index;


    }

    /**
     * Returns the cached fragment for a tab or creates it: 0 SceneFragment, 1 ShopFragment, 2
     * DiscoverContainer, 3 MyFragment. A freshly built instance is swapped for one the child
     * manager already holds under the same class-name tag, so restored fragments are reused rather
     * than duplicated. The isAdded check is needed because the child manager is only usable while
     * attached. Any other index caches and returns null.
     */
    public Fragment getFragment(Integer index) {
        Fragment fragment = fragmentMap.get(index);
        if (fragment == null) {
            switch (index) {
                case 0:
                    fragment = new SceneFragment(); // 约途
                    break;
                case 1:
                    fragment = new ShopFragment(); // 商城
                    break;
                case 2:
                    fragment = new DiscoverContainer(); // 发现
                    break;
                case 3:
                    fragment = new MyFragment(); // 我的
                    break;
            }
            if (fragment != null && isAdded()) {
                Fragment restored = getChildFragmentManager().findFragmentByTag(fragment.getClass().getName());
                if (restored != null) {
                    fragment = restored;
                }
            }
            fragmentMap.put(index, fragment);

        }
        BuglyLog.i("fragmentMap.size() = ",String.valueOf(fragmentMap.size()));
        return fragment;
    }

    public void setCurrentItem(int index) {
        // The shop and me tabs require login. When shouldLogin reports that login is needed, the
        // selection and the visible fragment stay as they are.
        if ((index == 1||index==3 )&& YuetuApplication.getInstance().shouldLogin(true, (MainActivity) getActivity())) {
            return;
        }
        if (currentItem != -1) {
            items.get(currentItem).setSelected(false);
        }
        items.get(index).setSelected(true);
        switchFragment(index);
    }

    public int getCurrentIndex() {
        return currentItem;
    }
    public List<TabBarItem> items = new ArrayList<>();
    /**
     * Sets the badge on the tab at index. For tab 3 it also asks MyFragment to refresh its own
     * count, creating that fragment through getFragment if it is not cached yet.
     */
    public void setBadegNumber(int count,int index){
        items.get(index).setBadgeCount(count);
        if (index==3){
            MyFragment myFragment = (MyFragment)getFragment(3);
            if (myFragment!=null){
                myFragment.refreshBadgeCount();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Each tab item resolves to its index through items.indexOf, so a clicked view maps to the
        // tab in the same position.
        switch (v.getId()) {
            case R.id.item_yuetu:
                setCurrentItem(items.indexOf(v));
                break;
            case R.id.item_message:
                setCurrentItem(items.indexOf(v));
                break;
            case R.id.item_discover:
                setCurrentItem(items.indexOf(v));
                break;

            case R.id.item_me:
                setCurrentItem(items.indexOf(v));
                break;
            case R.id.item_publish:
                BuglyLog.i("相机权限获取",String.valueOf( ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA)));
                RxPermissions permissions = new RxPermissions(getActivity());
                // The consumer receives true once the camera permission is granted. The scanner
                // then opens only if no login is required, and a refusal does nothing here.
                permissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (!YuetuApplication.getInstance().shouldLogin(true, (MainActivity) getActivity())) {
                                Intent intent = new Intent(getActivity(), ZxingActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                });
                break;

        }

    }



    /**
     * Walks every camera and opens each one whose facing matches mCameraFacing, which is back by
     * default, ignoring open failures. It then calls startPreview.
     */
    private void cameraIsCanUse() {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == mCameraFacing) {
                try {
                    Camera.open(i);
                } catch (Exception e) {
                }
            }
        }

        startPreview();
    }


    // 拍摄宽度
    private int video_width;
    // 拍摄高度
    private int video_height;

    /**
     * Forwards results to the visible child, so a tab fragment that started an activity from
     * inside this container receives its result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragmentMap.get(currentItem) != null) {
            fragmentMap.get(currentItem).onActivityResult(requestCode, resultCode, data);
        }
    }

    public Camera mCamera = null;
    private SurfaceHolder surfaceHolder;
    /**
     * Does nothing until mCamera is set. Otherwise it applies configCamera, binds the preview to
     * surfaceHolder, stores the recorder rotation for the current facing, sets the display
     * orientation and starts the preview. An IOException from binding the surface stops the
     * sequence before the preview starts.
     */
    public void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            this.configCamera(mCamera);
            mCamera.setPreviewDisplay(surfaceHolder);
            cameraOrientation = CameraHelper.getInstance().getRecorderRotation(mCameraFacing);
            CameraHelper.getInstance().setCameraDisplayOrientation(getActivity(), mCameraFacing, mCamera);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private String flashModel = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Picks continuous-picture focus only when the device lists it. It takes the supported video
     * sizes, falling back to preview sizes when none are reported, and stores the width and height
     * of the size CameraHelper picks from them with 640 passed in. It then applies the flash mode
     * from flashModel, which starts as off.
     */
    public void configCamera(Camera camera) {
        if (camera != null) {
            Camera.Parameters param = camera.getParameters();
            List<String> focusModes = param.getSupportedFocusModes();
            if (focusModes != null && focusModes.size() > 0) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
            }
            List<Camera.Size> sizes = null;
            if (param != null) {
                sizes = param.getSupportedVideoSizes();
                if (sizes == null) {
                    sizes = param.getSupportedPreviewSizes();
                }
            }
            if (sizes != null && sizes.size() > 0) {
                Camera.Size s = CameraHelper.getInstance().getPropVideoSize(sizes, 640);
                video_width = s.width;
                video_height = s.height;
            }
            param.setFlashMode(flashModel);
            camera.setParameters(param);
        }
    }
    private int cameraOrientation;




    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * Handles request code 1 by reading only the first result. When granted and no login is
     * required, it opens the recommendation publish flow with SOURCE_SELECTOR_REQUEST. When
     * denied, it shows a dialog whose two buttons have empty handlers, so either one only closes
     * it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==1){
            if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
                if (!YuetuApplication.getInstance().shouldLogin(true, (MainActivity) getActivity())) {
                    PublishHelper.openRecommendPublish((MainActivity) getActivity(), SOURCE_SELECTOR_REQUEST);
                }
            }else {
                new AlertDialog.Builder(getActivity()).setTitle("申请相机权限").setMessage(ResourcesUtils.getString(R.string.app_name)+ "发布自己的推荐需要调用相机").setPositiveButton("申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            }
        }

    }
}
