/*
 * Builds one shared Alibaba OSS client and uses it to upload, download and delete image objects in
 * a single bucket, and to turn stored keys into public URLs. getInstance reads the endpoint,
 * scheme, bucket and key pair from string resources, with system properties able to override the
 * endpoint and bucket URL, and stores them in static fields that every other method reads.
 * getInstance must therefore run before the instance methods, while getImageUrl calls it itself
 * when needed. An upload first passes the file through compress, which may write a scaled JPEG to
 * the cache directory, then sends it under a generated key. Each transfer is asynchronous and
 * reports through TransferCompletedCallback with a string map keyed by the PARAM_KEY constants.
 */
package com.syrarel.yuetu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * OSS文件上传下载
 */
public class OSSUtil {

    // 静态属性
    public static final String PARAM_KEY_OBJ_ID    = "oss_callback_param_obj_id";
    /**
     * Filled only by getImage, with the local file the downloaded object was written to; upload
     * and delete maps never carry it.
     */
    public static final String PARAM_KEY_IMG_PATH  = "oss_callback_param_img_path";
    /**
     * Filled only by uploadImage, with the path of the file the caller passed in, not the
     * compressed copy that may actually have been sent.
     */
    public static final String PARAM_KEY_SRC_FILE  = "oss_callback_param_src_file_path";

    // 随机数，用于文件名称
    private static  String[]   RAND_CHAR          = {"0","1","2","3","4","5","6","7","8","9",
                                                     "a","b","c","d","e","f","g","h","i","j",
                                                     "k","l","m","n","o","p","q","r","s","t",
                                                     "u","v","w","x","y","z"};
    /**
     * Shared by all calls; with 36 characters and MAX_RAND_CNT of 4, the key suffix can take 36^4
     * = 1,679,616 values.
     */
    private static  Random     random              = new Random();
    private static  int        MAX_RAND_CNT        = 4;

    // oss属性
    private static OSSCredentialProvider credentialProvider = null;
    private static ClientConfiguration   clientConfig       = null;
    /**
     * Built once in getInstance and static, so every upload, download and delete goes through this
     * one client.
     */
    private static OSS                   oss                = null;

    // 单例属性
    private static OSSUtil instance = null;

    // ctt
    private Context ctt = null;

    // OSS属性
    private static String bucket         = null;
    /**
     * Holds only the host part, with the scheme kept in endpointSchema, because the two are joined
     * in different shapes: scheme + endpoint + "/" for the client, and scheme + bucket + "." +
     * endpoint for public URLs.
     */
    private static String endpoint       = null;
    private static String endpointSchema = null;


    // 私有化构造方法
    private OSSUtil(){}

    /**
     * 取得OSSUtil单例
     * @return
     */
    public synchronized static OSSUtil getInstance(){

        // 初始化为单例
        if( instance == null ) {

            // 单例
            instance = new OSSUtil();

            // ctt
            instance.ctt = YueTuApplication.i().getApplicationContext();

            // endpoint
            endpoint = System.getProperty("yuetu.ossendpoint", instance.ctt.getString(R.string.oss_endpoint));

            // endpoint http schema
            endpointSchema = instance.ctt.getString(R.string.oss_endpoint_schema);

            // oss参数
            String accessKeyId = instance.ctt.getString(R.string.oss_access_key_id);
            String accessKeySecret = instance.ctt.getString(R.string.oss_access_key_secret);

            // oss bucket
            bucket = instance.ctt.getString(R.string.oss_bucket);

            // 访问oss客户端初始化
            credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
            // The connection timeout is given in milliseconds, so 20 * 1000 is 20 seconds, and a
            // failed request is retried up to 3 times.
            clientConfig = new ClientConfiguration();

            // 连接超时时间
            clientConfig.setConnectionTimeout(20 * 1000);

            // 错误时尝试最大次数
            clientConfig.setMaxErrorRetry(3);

            // oss客户端初始化
            oss  = new OSSClient(instance.ctt, endpointSchema + endpoint + "/", credentialProvider, clientConfig);
        }

        // Later calls skip the setup and return the same object; because the method is
        // synchronized, two threads calling it at once cannot both build a client.
        return instance;
    }

    /**
     * OSS存储业务类型
     */
    public enum OSSTarget {

        // 旅游预约
        Appointment,
        // 旅游分享
        Share,
    }

    /**
     * 上传oss完成 回调
     */
    public interface TransferCompletedCallback {

        /**
         * 失败时的回调方法定义
         */
        public void failure(Map<String,String> params);

        /**
         * 成功时的回调方法定义
         */
        public void success(Map<String,String> params);
    }

    /**
     * 工具方法：上传图片(图片路径)
     * @param imgUrl          图片地址
     * @param userId          用户ID
     * @param ossType         OSS存放目录类型
     * @param callback        OSS文件上传完毕后的回调方法
     */
    public void uploadImage(String imgUrl, String userId, OSSTarget ossType, TransferCompletedCallback callback){

        // Wraps the path in a File and delegates, so key building, compression and sending all
        // happen in the File overload.
        uploadImage(new File(imgUrl), userId, ossType, callback);
    }

    /**
     * 工具方法：上传图片(File)
     * @param imgFile        图片文件
     * @param userId         用户ID
     * @param ossType        OSS存放目录类型
     * @param callback       OSS文件上传完毕后的回调方法
     */
    public void uploadImage(File imgFile, String userId, OSSTarget ossType, final TransferCompletedCallback callback){

        // 图片扩展名
        String imgName = imgFile.getName();
        // The extension is everything after the last dot; with no dot, lastIndexOf returns -1 and
        // the whole name becomes the extension, e.g. "photo" ends the key in ".photo".
        String imgExtName = imgName.substring(imgName.lastIndexOf(".") + 1);

        // 验证扩展名是否允许
        if( !isAllowImageType(imgExtName) ){

            throw new RuntimeException("OSS不支持此类型文件的上传：" + imgExtName);
        }

        // OSS Target 验证和取得配置
        String basePath = null;
        // Each target selects its own base path resource, which becomes the key prefix unchanged;
        // any other value, null included, throws before anything is sent.
        if( ossType == OSSTarget.Appointment ){

            basePath = instance.ctt.getString(R.string.oss_base_path_appointment);

        }else if( ossType == OSSTarget.Share ){

            basePath = instance.ctt.getString(R.string.oss_base_path_share);

        }else{

            throw new RuntimeException("OSS不支持此targetType：" + ossType);
        }

        // objectKey
        StringBuilder objectKey = new StringBuilder(basePath);
        // The key has the form basePath + userId_seconds_random.ext; e.g. user 42 at second count
        // 1000 with suffix "a3k9" and "jpg" gives basePath + "42_1000_a3k9.jpg". The random suffix
        // keeps two uploads by one user within the same second apart unless the suffixes happen to
        // match.
        objectKey.append(userId).append("_")
                 .append(new Date().getTime() / 1000).append("_")
                 .append(getRandomStr()).append(".")
                 .append(imgExtName);

        // src file
        String srcImgPath = imgFile.getPath();

        // 上传用图片路径
        String uploadImgPath = imgFile.getPath();

        // 调用OSS上传文件
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey.toString(), compress(uploadImgPath));

        // 回调:上传，失败，返回结果直接传递到回调方法：
        Map<String,String> ossCallbackParams = new HashMap<>();
        // Both completion handlers read this same map back through request.getCallbackParam(), so
        // success and failure each receive the object key and the caller's source path.
        ossCallbackParams.put(PARAM_KEY_OBJ_ID, objectKey.toString());
        ossCallbackParams.put(PARAM_KEY_SRC_FILE, srcImgPath);

        put.setCallbackParam(ossCallbackParams);

        // 进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // OSS上传完毕的回调
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            // Both exceptions are logged because the SDK reports a local client failure and a
            // server-side error through separate arguments.
            @Override
            public void onFailure(PutObjectRequest request, ClientException exception, ServiceException serviceException) {

                // 上传文件异常
                Log.e("yuetu.app", "上传文件异常(clientException):" + put.getUploadFilePath(), exception);
                Log.e("yuetu.app", "上传文件异常(serviceException):" + put.getUploadFilePath(), serviceException);

                // The callback is optional; with null the upload still runs and only the log
                // records how it ended.
                if (callback != null) {

                    callback.failure(request.getCallbackParam());
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                Map<String, String> callbackParam = request.getCallbackParam();

                if (callback != null) {

                    callback.success(callbackParam);
                }
            }
        });
    }

    /**
     * 工具方法：下载OSS图片
     * @param objectKey
     * @param callback
     */
    public void getImage(final String objectKey, final TransferCompletedCallback callback) {

        // 下载请求
        GetObjectRequest get = new GetObjectRequest(bucket, objectKey);

        // 异步下载
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

            // Streams the object body in 2048-byte chunks into the app temp directory, naming the
            // file after the last segment of the key.
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {

                InputStream is = result.getObjectContent();
                byte[] buffer = new byte[2048];
                FileOutputStream fileOut = null;

                String cacheImgPath = YueTuApplication.YUETU_TEMP_PATH;
                // E.g. key "share/42_1000_a3k9.jpg" is cached as YUETU_TEMP_PATH +
                // "42_1000_a3k9.jpg"; two keys that end in the same name share one cache file.
                if( objectKey.indexOf("/")  >= 0 ) {
                    cacheImgPath += objectKey.substring(objectKey.lastIndexOf("/") + 1);
                }

                try {

                    fileOut = new FileOutputStream(cacheImgPath);

                    int len = 0;
                    while ((len = is.read(buffer)) != -1 ){
                        fileOut.write(buffer, 0 , len);
                    }

                    if( callback != null ) {

                        Map<String, String> callbackParam = new HashMap<String, String>();
                        callbackParam.put(PARAM_KEY_OBJ_ID, objectKey);
                        callbackParam.put(PARAM_KEY_IMG_PATH, cacheImgPath);
                        callback.success(callbackParam);
                    }

                } catch (IOException exception) {

                    // A read or write error reports failure with only the object key and no image
                    // path.
                    Log.e("yuetu.app", "图片下载异常：" + objectKey, exception);

                    if( callback != null ) {

                        Map<String, String> callbackParam = new HashMap<String, String>();
                        callbackParam.put(PARAM_KEY_OBJ_ID, objectKey);
                        callback.failure(callbackParam);
                    }

                } finally {

                    // Both streams are closed here whatever happened above; errors while closing
                    // are only logged and do not change the callback already made.
                    if ( is != null ) {
                        try {
                            is.close();
                        } catch (IOException exception) {
                            Log.e("yuetu.app", "关闭下载数据流异常：" + objectKey, exception);
                        }
                    }

                    if ( fileOut != null ) {
                        try {
                            fileOut.close();
                        } catch (IOException exception) {
                            Log.e("yuetu.app", "关闭缓存数据流异常：" + cacheImgPath, exception);
                        }
                    }
                }
            }

            // A request that never produced a body arrives here and, like a stream error, reports
            // failure with the object key only.
            @Override
            public void onFailure(GetObjectRequest request, ClientException exception, ServiceException serviceException) {

                // 下载文件异常
                Log.e("yuetu.app", "下载文件异常-clientException。", exception);
                Log.e("yuetu.app", "下载文件异常-serviceException。", serviceException);

                if( callback != null ) {

                    Map<String, String> callbackParam = new HashMap<String, String>();
                    callbackParam.put(PARAM_KEY_OBJ_ID, objectKey);
                    callback.failure(callbackParam);
                }
            }
        });
    }

    /**
     * 工具方法：删除OSS图片
     * @param objectKeys
     * @param callback
     */
    public void deleteImages(List<String> objectKeys, final TransferCompletedCallback callback) {

        // Sends one asynchronous delete per key with no batching, so the callback fires once per
        // key, and this code enforces no order among them; an empty list sends nothing and calls
        // nothing.
        for( final String objectKey : objectKeys ) {

            // 创建删除请求
            DeleteObjectRequest delRequest = new DeleteObjectRequest(bucket, objectKey);

            // 执行删除操作
            oss.asyncDeleteObject(delRequest, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {

                @Override
                public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                    Log.d("asyncCopyAndDelObject", "success!");

                    if( callback != null ) {

                        Map<String, String> callbackParam = new HashMap<String, String>();
                        callbackParam.put(PARAM_KEY_OBJ_ID, objectKey);
                        callback.success(callbackParam);
                    }
                }

                @Override
                public void onFailure(DeleteObjectRequest request, ClientException exception, ServiceException serviceException) {

                    // 删除文件异常
                    Log.e("yuetu.app", "删除文件异常-clientException。", exception);
                    Log.e("yuetu.app", "删除文件异常-serviceException。", serviceException);

                    if( callback != null ) {

                        Map<String, String> callbackParam = new HashMap<String, String>();
                        callbackParam.put(PARAM_KEY_OBJ_ID, objectKey);
                        callback.failure(callbackParam);
                    }
                }
            });
        }
    }


    /**
     * 工具方法：删除OSS图片
     * @param objectKeys
     */
    public void deleteImages(List<String> objectKeys) {

        // 删除OSS上Object
        deleteImages(objectKeys, null);
    }

    /**
     * 静态方法：取得OSS图片绝对路径
     * @param imgPath 图片相对路径
     * @return
     */
    public static String getImageUrl(String imgPath) {

        // This static method can run before anyone has called getInstance, so it forces setup to
        // fill endpointSchema, bucket and endpoint.
        if (instance == null) {
            getInstance();
        }

        StringBuilder absolutePath = new StringBuilder();

        absolutePath.append(System.getProperty("yuetu.ossbucketurl", endpointSchema + bucket + "." + endpoint)).append("/")
                    .append(imgPath);

        return absolutePath.toString();
    }

    /**
     * 图片扩展名验证
     * @param typeName
     * @return
     */
    private static boolean isAllowImageType(String typeName){

        return true;
    }

    /**
     * 取得随机字符串
     * @return
     */
    private static String getRandomStr(){

        // Draws MAX_RAND_CNT characters independently from RAND_CHAR, so repeated characters are
        // possible.
        StringBuilder result = new StringBuilder();

        for(int i = 1; i <= MAX_RAND_CNT; i++){

            int index = random.nextInt(RAND_CHAR.length);
            result.append(RAND_CHAR[index]);
        }

        return result.toString();
    }

    /**
     * 压缩图片处理
     */
    public String compress(String imgPath){

        // Stays the input path unless a scaled file is written, so every failure still leaves a
        // path that can be uploaded.
        String result = imgPath;

        try {

            // 图片宽度 不超过1200
            final int  IMG_MAX_WIDTH = 1200;

            // 读取图片文件数据信息
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so a
            // large photo can be measured cheaply.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);

            // 当图片宽度超过阈值 等比缩小处理
            if (options.outWidth > IMG_MAX_WIDTH) {

                // 按照宽度阈值进行等比缩放
                final float scaleRate = (float) IMG_MAX_WIDTH / (float) options.outWidth;
                // E.g. a 4000x3000 image gives scaleRate 0.3 and destHeight 900.
                int destHeight = Math.round(scaleRate * options.outHeight);

                // For that image caculateInSampleSize returns min(round(3000/900),
                // round(4000/1200)) = 3; the Android decoder may round this down to a power of
                // two, so the bitmap can come out wider than 1200, and no exact resize follows.
                options.inSampleSize = caculateInSampleSize(options, IMG_MAX_WIDTH, destHeight);
                // Must be switched off before the second decode, or that decode would again return
                // no bitmap.
                options.inJustDecodeBounds = false;

                // 原图文件大小
                File imgFile = new File(imgPath);
                Log.d("yuetu.app", "压缩前大小：" + imgFile.length());

                // 临时路径
                String tmpPath = YueTuApplication.i().getCacheDir() + "/" + imgFile.getName() + ".tmp";

                // 生成缩略图
                Bitmap destImg = BitmapFactory.decodeFile(imgPath, options);

                // Output goes to cacheDir/name.tmp, so uploads of files with the same name
                // overwrite one temp file. It is always JPEG at quality 90 whatever the source
                // format, while the object key keeps the original extension, and the stream is
                // closed in finally even if writing throws.
                FileOutputStream out = new FileOutputStream(tmpPath);
                try {
                    destImg.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                } finally {
                    out.close();
                }

                result = tmpPath;
            }

        }catch (Exception e){

            // Any exception lands here, including a null bitmap from the second decode, and the
            // original file is uploaded instead.
            Log.e("yuetu.app", "图片压缩发生异常，继续上传原文件。", e);
        }

        return result;
    }

    /**
     * Returns the smaller of the rounded height and width ratios, so the decoded image stays near
     * or above the requested size on at least one side; a zero request, or an image already within
     * both limits, yields 1.
     */
    public static final int caculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                                 int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if ((reqWidth == 0) || reqHeight == 0) {
            return inSampleSize;
        }

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }
}
