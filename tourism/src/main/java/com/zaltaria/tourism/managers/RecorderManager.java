/*
 * Drives a Camera preview on a SurfaceHolder, records clips of at most RECORDER_DURATION seconds
 * with MediaRecorder, and post-processes them with FFmpeg. The caller opens the camera with
 * prepareView, may then call switchCamera or switchFlash, and records with startRecord and
 * stopRecord. startPreview computes the rotation and configCamera the video size, which
 * configMediaRecorder later reads back from fields. A one-second Timer counts currentTime down,
 * reports it to the listener and stops the recording at zero. A file passed to complete can then
 * go to cropVideo, which crops it and, for the front camera, mirrors it before handleComplete or
 * handleFailure.
 */
package com.zaltaria.tourism.managers;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.utils.CameraHelper;
import com.zaltaria.tourism.utils.FolderManager;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.MessageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecorderManager {

    /**
     * Maximum clip length in seconds; it is both the countdown start and the recorder's hard limit
     * (25 * 1000 = 25000 ms).
     */
    public static final int RECORDER_DURATION = 25;
    private static final SparseIntArray orientations = new SparseIntArray();

    static {
        orientations.append(0, 90);
        orientations.append(1, 0);
        orientations.append(2, 270);
        orientations.append(3, 180);
    }

    /**
     * Set only after MediaRecorder.start succeeds and cleared at the end of stopRecord, so
     * repeated start or stop calls are ignored.
     */
    private boolean isRecording = false;
    public MediaRecorder mRecorder;
    public Camera mCamera = null;
    /**
     * Used directly as the camera id passed to CameraHelper and advanced by switchCamera, as well
     * as compared with the facing constants.
     */
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private String flashModel = Camera.Parameters.FLASH_MODE_OFF;
    private RecorderProgressListener recorderProgressListener;
    /**
     * Filled by configCamera from the chosen supported size and applied in configMediaRecorder, so
     * a preview must have run before recording.
     */
    private int video_width, video_height;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds left in the current clip, decremented under the instance lock by the timer thread
     * and reset to RECORDER_DURATION in stopRecord.
     */
    private int currentTime = RECORDER_DURATION;
    private Activity activity;
    private SurfaceHolder surfaceHolder;
    private File file;
    private CamcorderProfile profile;
    /**
     * Computed in startPreview for the current facing and applied as the orientation hint of the
     * next recording.
     */
    private int recorderRotation;
    private FFmpeg fFmpeg;

    public RecorderManager(Activity activity, SurfaceHolder surfaceHolder, SurfaceHolder.Callback callback) {
        this.activity = activity;
        this.surfaceHolder = surfaceHolder;
        // Keeps the display awake while this surface is shown, which covers long recordings
        // without touch input.
        this.surfaceHolder.setKeepScreenOn(true);
        this.surfaceHolder.addCallback(callback);
        // Loads the FFmpeg binary up front so cropVideo can run later; load failures are only
        // logged, and later execute errors surface through cropVideo's failure paths.
        initFFmpeg();
    }

    private void initFFmpeg() {
        fFmpeg = FFmpeg.getInstance(activity.getApplicationContext());
        try {
            fFmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    LogUtil.e("load FFmpeg binary failure");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            LogUtil.e("load FFmpeg binary exception :" + e.getMessage());
        }
    }

    public void setRecorderProgressListener(RecorderProgressListener recorderProgressListener) {
        this.recorderProgressListener = recorderProgressListener;
    }

    public void configCamera(Camera camera) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the device lists it; otherwise the camera keeps
            // its current focus mode.
            if (supportedFocusModes != null && supportedFocusModes.size() > 0 && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            List<Camera.Size> spv = null;
            if (parameters != null) {
                spv = parameters.getSupportedVideoSizes();
                // getSupportedVideoSizes returns null when the device uses the same sizes for
                // video and preview, so preview sizes stand in then.
                if (spv == null) {
                    spv = parameters.getSupportedPreviewSizes();
                }
            }
            if (spv != null && spv.size() > 0) {
                // The helper picks from the supported list using 640 as its target; its width and
                // height become the recorder's video size.
                Camera.Size size_prop = CameraHelper.getInstance().getPropVideoSize(spv, 640);
                video_width = size_prop.width;
                video_height = size_prop.height;
            }

            // Applies whichever flash mode switchFlash or switchCamera last chose each time the
            // preview is configured.
            parameters.setFlashMode(flashModel);
            camera.setParameters(parameters);
        }
    }

    public void configMediaRecorder(File file) {
        // The recorder is reused across clips; reset returns it to the idle state so it can be
        // configured again.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
        } else {
            mRecorder.reset();
        }

        // The camera must be unlocked before MediaRecorder can take it over; startRecord's catch
        // relocks it if preparing or starting fails.
        mCamera.unlock();
        mRecorder.setCamera(mCamera);
        mRecorder.setOrientationHint(recorderRotation);
        // Sources must be set before setProfile, which sets output format and encoders, and the
        // later size, bit rate and duration calls override the profile's values.
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setAudioChannels(2);

        profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        if (profile != null) {
            profile.audioCodec = MediaRecorder.AudioEncoder.AAC;
            profile.audioChannels = 1;
            profile.audioSampleRate = 16000;
            profile.videoCodec = MediaRecorder.VideoEncoder.H264;
            mRecorder.setProfile(profile);
        }

        mRecorder.setVideoSize(video_width, video_height);
        // 5 * 1024 * 1024 = 5242880 bits per second.
        mRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mRecorder.setOutputFile(file.getAbsolutePath());
        // The recorder itself stops at 25000 ms, alongside the timer that calls stopRecord when
        // the countdown reaches zero.
        mRecorder.setMaxDuration(RECORDER_DURATION * 1000);
        mRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mediaRecorder, int i, int i2) {

            }
        });
    }

    /**
     * Stopping first lets startPreview reapply parameters such as a new flash mode to a running
     * camera.
     */
    public void restartPreView() {
        if (mCamera == null) {
            return;
        }
        mCamera.stopPreview();
        startPreview();
    }

    public void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            configCamera(mCamera);
            mCamera.setPreviewDisplay(surfaceHolder);
            // The rotation is taken here, while the facing is known, because configMediaRecorder
            // only reads the stored value.
            recorderRotation = CameraHelper.getInstance().getRecorderRotation(mCameraFacing);
            CameraHelper.getInstance().setCameraDisplayOrientation(activity, mCameraFacing, mCamera);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void releaseCamera() {
        if (mCamera != null) {
            // Clears the callback before release, and the null assignment makes startPreview and
            // restartPreView return early until a camera is opened again.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void releaseMediaRecord() {
        if (mRecorder != null) {
            // reset before release returns the recorder to idle first; the null lets
            // configMediaRecorder create a fresh one.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void switchCamera() {
        releaseCamera();
        // Cycles through camera ids; with two cameras, 0 becomes 1 and 1 wraps back to 0.
        mCameraFacing = (++mCameraFacing) % Camera.getNumberOfCameras();
        // Front cameras are given no torch, so the flash mode is forced off when switching to one.
        if(mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT){
            flashModel = Camera.Parameters.FLASH_MODE_OFF;
        }
        mCamera = CameraHelper.getInstance().getCameratByPosition(mCameraFacing, activity);
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    public void prepareView() {
        mCamera = CameraHelper.getInstance().getCameratByPosition(mCameraFacing, activity);
        // Each fresh open starts with the flash off, which configCamera then applies in
        // startPreview.
        flashModel = Camera.Parameters.FLASH_MODE_OFF;
        if (mCamera != null) {
            startPreview();
        }
    }

    public void switchFlash() {
        // Torch toggles only on the back camera; in any other case the mode ends up off.
        if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK && flashModel.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            flashModel = Camera.Parameters.FLASH_MODE_TORCH;
        } else {
            flashModel = Camera.Parameters.FLASH_MODE_OFF;
        }
        restartPreView();
    }

    public void startRecord() {
        if (isRecording) {
            return;
        }
        try {
            // The file name is the current time in milliseconds inside the video cache directory,
            // so each clip gets a new file.
            file = new File(FolderManager.getInstance().getVideoCacheDir() + new Date().getTime() + ".mp4");
            configMediaRecorder(file);
            mRecorder.prepare();
            mRecorder.start();

            if (!isRecording) {
                // The first run fires immediately, so the count drops to 24 at once and by one
                // each second after.
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        int remain;
                        synchronized (RecorderManager.this) {
                            // stopRecord nulls mTimerTask under the same lock, so a run that was
                            // already in progress after cancellation exits without touching the
                            // count.
                            if (mTimerTask != this) {
                                return;
                            }
                            remain = --currentTime;
                        }
                        if (recorderProgressListener != null) {
                            // Called on the timer's background thread, not the main thread.
                            recorderProgressListener.recording(remain);
                        }
                        if (remain == 0) {
                            // Stopping is posted to the main looper so stopRecord runs there
                            // rather than on the timer thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    stopRecord();
                                }
                            });
                        }
                    }
                };
                // A daemon timer, so it does not keep the process alive.
                mTimer = new Timer(true);
                mTimer.schedule(mTimerTask, 0, 1000);
            }
            isRecording = true;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the recorder returns to idle and the camera is relocked, because
            // configMediaRecorder had unlocked it for the recorder.
            if (mRecorder != null) {
                mRecorder.reset();
            }
            if (mCamera != null) {
                try {
                    mCamera.lock();
                } catch (RuntimeException le) {
                    le.printStackTrace();
                }
            }
            if (recorderProgressListener != null) {
                recorderProgressListener.handleFailure();
            }
        }


    }

    public void stopRecord() {
        if (!isRecording) {
            return;
        }
        try {
            // stop can throw, for example when almost no data was recorded; the exception is only
            // printed so the timer is still torn down below.
            mRecorder.setOnErrorListener(null);
            mRecorder.setPreviewDisplay(null);
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        synchronized (this) {
            mTimerTask.cancel();
            mTimer.cancel();
            mTimer.purge();
            mTimerTask = null;
            mTimer = null;
        }

        // Elapsed ticks decide the outcome: stopping about 2.5 s in means ticks at 0, 1 and 2 s,
        // currentTime 22 and 25 - 22 = 3, so the file is deleted and reported as a failure; at
        // about 3.5 s, 4 ticks have run and the clip is completed.
        if (RECORDER_DURATION - currentTime <= 3) {
            currentTime = RECORDER_DURATION;
            MessageUtil.showToast(YuetuApplication.getInstance().getString(R.string.time_short));
            FolderManager.getInstance().deleteFile(file.getPath());
            if (recorderProgressListener != null) {
                recorderProgressListener.handleFailure();
            }
        } else {
            currentTime = RECORDER_DURATION;
            if (recorderProgressListener != null) {
                recorderProgressListener.complete(file);
            }
        }

        isRecording = false;
    }

    private String[] getCropCMD(String sourcePath, String outPath) {
        List<String> cmd = new ArrayList<>();
        cmd.add("-i");
        cmd.add(sourcePath);
        cmd.add("-vf");
        // Keeps the full input width and a height of 384/640 of that width, starting at the
        // top-left corner; a 640-pixel-wide video gives 384 rows.
        cmd.add("crop=iw:384/640*iw :0:0");
        cmd.add(outPath);
        return cmd.toArray(new String[cmd.size()]);
    }

    private String[] getRotateCMD(String sourcePath, String outPath) {
        List<String> cmd = new ArrayList<>();
        cmd.add("-i");
        cmd.add(sourcePath);
        cmd.add("-vf");
        // hflip mirrors each frame left to right.
        cmd.add("hflip");
        cmd.add(outPath);
        return cmd.toArray(new String[cmd.size()]);
    }

    public void cropVideo(final File videoFile) {
        // Output goes to the crop directory under a millisecond timestamp name.
        final String output = FolderManager.getInstance().getCropVideoDir() + new Date().getTime() + ".mp4";
        try {
            fFmpeg.execute(getCropCMD(videoFile.getAbsolutePath(), output), new FFmpegExecuteResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    LogUtil.d("ffmpeg 裁剪成功: " + message);
                    // The source recording is deleted only after a successful crop, so on failure
                    // it remains on disk.
                    FolderManager.getInstance().deleteFile(videoFile);
                    // Front-camera clips take a second FFmpeg pass through rotateVideo; other
                    // clips finish here.
                    if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        rotateVideo(new File(output));
                    } else {
                        handleSuccess(output);
                    }
                }

                @Override
                public void onProgress(String message) {

                }

                @Override
                public void onFailure(String message) {
                    LogUtil.e("ffmpeg 裁剪失败: " + message);
                    handleFailure(message);
                }

                @Override
                public void onStart() {
                    LogUtil.d("ffmpeg 开始裁剪");
                }

                @Override
                public void onFinish() {
                    LogUtil.d("ffmpeg 裁剪完成: " + output);
                }
            });
        } catch (Exception e) {
            LogUtil.e("FFmpeg 裁剪运行异常: " + e.getMessage());
            handleFailure(e.getMessage());
        }
    }

    private void rotateVideo(final File videoFile) {
        // Written next to the cropped file; on success the cropped intermediate is deleted and
        // only this output remains.
        final String output = videoFile.getParent() + File.separator + new Date().getTime() + ".mp4";
        try {
            fFmpeg.execute(getRotateCMD(videoFile.getAbsolutePath(), output), new FFmpegExecuteResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    LogUtil.d("ffmpeg 旋转成功: " + message);
                    FolderManager.getInstance().deleteFile(videoFile);
                    handleSuccess(output);
                }

                @Override
                public void onProgress(String message) {

                }

                @Override
                public void onFailure(String message) {
                    LogUtil.e("ffmpeg 旋转失败: " + message);
                    handleFailure(message);
                }

                @Override
                public void onStart() {
                    LogUtil.d("ffmpeg 开始旋转");
                }

                @Override
                public void onFinish() {
                    LogUtil.d("ffmpeg 旋转完成: " + output);
                }
            });
        } catch (Exception e) {
            LogUtil.e("FFmpeg 旋转运行异常: " + e.getMessage());
            handleFailure(e.getMessage());
        }
    }

    private void handleSuccess(String outputPath) {
        if (recorderProgressListener != null) {
            recorderProgressListener.handleComplete(outputPath);
        }
    }

    private void handleFailure(String msg) {
        // Shows the FFmpeg or exception message to the user before notifying the listener.
        MessageUtil.showToast("处理视频失败: " + msg);
        if (recorderProgressListener != null) {
            recorderProgressListener.handleFailure();
        }
    }

    /**
     * recording gets the remaining seconds, complete the raw recorded file, handleComplete the
     * processed output path, and handleFailure is used for both too-short clips and failed
     * processing.
     */
    public interface RecorderProgressListener {
        void recording(int remainTime);

        void complete(File file);

        void handleComplete(String path);

        void handleFailure();
    }

}
