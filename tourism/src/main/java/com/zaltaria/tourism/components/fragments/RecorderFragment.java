/*
 * Shows a camera preview on a SurfaceView, records video while a button is held down, then
 * post-processes the clip and passes the result on. RecorderManager does the camera and recording
 * work. This fragment feeds it surface events, lifecycle calls and button input, and gets progress
 * and results back through recorderProgressListener. When a recording ends, complete starts
 * cropVideo behind a progress dialog, and handleComplete or handleFailure ends that step. The
 * caller gets the output through the RecordCallBack set with setRecordCallBack. Camera, audio and
 * storage permissions are requested when the view is created, and if any is refused the host
 * activity is finished.
 */
package com.zaltaria.tourism.components.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.managers.RecorderManager;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;
import com.zaltaria.tourism.utils.VideoHelper;

import io.reactivex.functions.Consumer;

import java.io.File;

public class RecorderFragment extends BaseFragment implements View.OnClickListener,View.OnTouchListener {




    private ProgressBar progressBar;
    private RecorderManager recorderManager;
    private ProgressIndicator progressIndicator;

    private RecordCallBack recordCallBack;

    /**
     * Receives recorder events: recording moves the time bar, and the other three drive the
     * post-processing step.
     */
    private RecorderManager.RecorderProgressListener recorderProgressListener = new RecorderManager.RecorderProgressListener() {
        @Override
        public void recording(int progress) {
            progressBar.setProgress(progress);
        }

        @Override
        public void complete(File file) {
            // A new dialog is made for each finished recording, and handleComplete or
            // handleFailure dismisses it.
            progressIndicator = new ProgressIndicator(getActivity());
            progressIndicator.show();
            // The bar goes back to 25, the same value set on resume and on failure.
            progressBar.setProgress(25);
            recorderManager.cropVideo(file);
        }

        @Override
        public void handleComplete(String pathString){
            if (progressIndicator != null) progressIndicator.dismiss();
            if(recordCallBack != null){
                // Passes the processed video path and the image path that
                // VideoHelper.getFristImgPath returns for it; nothing is reported when no callback
                // is set.
                recordCallBack.complete(pathString, VideoHelper.getFristImgPath(pathString));
            }
        }

        @Override
        public void handleFailure() {
            if (progressIndicator != null) progressIndicator.dismiss();
            progressBar.setProgress(25);
        }
    };

    /**
     * Ties the camera to the surface lifecycle. The preview starts when the surface exists and
     * restarts when its size or format changes. Camera and recorder are released when the surface
     * goes away.
     */
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            recorderManager.startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            recorderManager.restartPreView();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            recorderManager.releaseCamera();
            recorderManager.releaseMediaRecord();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recorder, null);
        SurfaceView surfaceView = view.findViewById(R.id.sv_recorder);
        // The manager gets the holder together with this callback, so surface events reach it
        // through the methods above.
        recorderManager = new RecorderManager(getActivity(), surfaceView.getHolder(), this.callback);
        recorderManager.setRecorderProgressListener(recorderProgressListener);
        progressBar = view.findViewById(R.id.pb_recorder_time);
        view.findViewById(R.id.ib_flash_switch).setOnClickListener(this);
        view.findViewById(R.id.ib_camera).setOnClickListener(this);
        view.findViewById(R.id.ib_start_recorder).setOnTouchListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // Pushes the lower panel down by a fixed fraction of the screen width; on a 1080 px wide
        // screen the top margin is (int) (1080 * 0.59375) = 641 px.
        params.setMargins(0, (int) (MetricsUtil.screenWidth() * 0.59375f), 0, 0);
        RelativeLayout rlEmpty = view.findViewById(R.id.rl_empty);
        rlEmpty.setLayoutParams(params);
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // RxPermissions emits a single true only when all four permissions are granted.
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // without all permissions the recorder cannot work
                        if (!aBoolean){
                            getActivity().finish();
                        }
                    }
                });
        return view;
    }

    public void setRecordCallBack(RecordCallBack recordCallBack) {
        this.recordCallBack = recordCallBack;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Prepares the camera again each time the fragment resumes, since onPause releases it.
        recorderManager.prepareView();
        progressBar.setProgress(25);
    }

    @Override
    public void onPause() {
        super.onPause();
        recorderManager.releaseCamera();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_camera:
                recorderManager.switchCamera();
                break;
            case R.id.ib_flash_switch:
                recorderManager.switchFlash();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // press starts recording, release or cancel stops it
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            recorderManager.startRecord();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            recorderManager.stopRecord();
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            recorderManager.stopRecord();
        }
        // Returning false also leaves the event to the button's own touch handling.
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked; when it is granted nothing more is done.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {

            }
        } else {
            // On denial the view is prepared again. When no rationale should be shown, a dialog
            // asks for the camera; its confirm button only calls prepareView again and its cancel
            // button does nothing.
            recorderManager.prepareView();
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                new AlertDialog.Builder(getActivity()).setTitle("申请相机权限").setMessage(ResourcesUtils.getString(R.string.app_name) + "发布自己的推荐需要调用相机").setPositiveButton("申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recorderManager.prepareView();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Implemented by the host to receive the final video path and its image path.
     */
    public interface RecordCallBack{
        void complete(String videoPath,String imgPath);
    }

}
