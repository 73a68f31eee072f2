/*
 * React Native bridge module that uploads a local video with the Alibaba VOD upload SDK and
 * reports the outcome to JavaScript as "progress_enevt" device events, each carrying integer
 * "state" and "progress" values. State 0 means in progress, 1 means succeeded and -1 means failed.
 * videoUpload resolves its promise as soon as the upload is queued, so JS learns the result only
 * from these events. One uploader client is built in the constructor and shared by every call.
 * Each videoUpload installs a new callback that captures that call's auth and address.
 * setFullScreen separately toggles window flags on the current activity.
 */
package com.lib;

import android.app.Activity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.File;
import java.util.Arrays;

import javax.annotation.Nonnull;

public class UploadModule extends ReactContextBaseJavaModule {
  /**
   * Created once with the application context and reused by every videoUpload call; the callbacks
   * reach it through this field.
   */
  final VODUploadClient uploader;
  final private static String TAG = "UploadModule";
  /**
   * Held so the upload callbacks can look up the JS event emitter after videoUpload has returned.
   */
  ReactContext context;

  public UploadModule(@Nonnull ReactApplicationContext reactContext) {
    super(reactContext);
    context = reactContext;
    uploader = new VODUploadClientImpl(reactContext);
  }

  @ReactMethod
  public void testEnevt(Promise promise){
      // 调用事件
      WritableMap map = Arguments.createMap();
      // Emits one in-progress event at 100 so the JS listener for "progress_enevt" can be
      // exercised without a real upload.
      map.putInt("state",0);
      map.putInt("progress",100);
      context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("progress_enevt", map);


  }

  @ReactMethod
  public void videoUpload(String filePath, String uploadAuth, String uploadAddress, Promise promise) {
    String path = filePath.substring(7,filePath.length());
    File file = new File(path);
    Log.i(TAG, "======videoUpload=======filePath:"+path +"|file.exists():"+file.exists());
     // A missing file rejects with code "-1" and returns before the uploader is touched.
     if(!file.exists()){
       Log.e(TAG, "=====file不存在=======file.exists():"+file.exists());
             promise.reject("-1","-1");

return;      
       }
    VODUploadCallback callback = new VODUploadCallback() {
      @Override
      public void onUploadSucceed(UploadFileInfo info) {
        Log.i(TAG, "=====onsucceed=====" + info.getFilePath());
        WritableMap map = Arguments.createMap();
        map.putInt("state",1);
        map.putInt("progress",100);
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("progress_enevt", map);
      }

      @Override
      public void onUploadFailed(UploadFileInfo info, String code, String message) {
        Log.e(TAG, "=====onfailed=====" + info.getFilePath() + " " + code + " " + message);
        WritableMap map = Arguments.createMap();
        map.putInt("state",-1);
        map.putInt("progress",0);
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("progress_enevt", map);
      }

      @Override
      public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
        Log.i(TAG, "=====onProgress=====" + info.getFilePath() + " " + uploadedSize + " " + totalSize);
        // Integer percentage, e.g. 512 of 2048 bytes gives 51200/2048 = 25.
        Long progress = (uploadedSize*100)/totalSize;
        // A progress of 100 is held back here, so the only event with progress 100 is the state 1
        // event from onUploadSucceed, letting JS tell completion from a full buffer.
        if(progress.intValue()!=100){
        WritableMap map = Arguments.createMap();
        map.putInt("state",0);
        map.putInt("progress",progress.intValue());
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("progress_enevt", map);
        }
      }

      @Override
      public void onUploadTokenExpired() {
                Log.e(TAG, "=====onExpired===token过期回调==需要重新刷新上传凭证");

      }

      @Override
      public void onUploadRetry(String code, String message) {
        Log.e(TAG, "=====onUploadRetry=====");
      }

      @Override
      public void onUploadRetryResume() {
        Log.e(TAG, "=====onUploadRetryResume=====");
      }

      @Override
      public void onUploadStarted(UploadFileInfo info) {
        Log.i(TAG, "=====onUploadStarted=====");
        // The SDK needs credentials once it reports the file as started; these are the values
        // captured from the videoUpload call that queued it.
        uploader.setUploadAuthAndAddress(info, uploadAuth, uploadAddress);
        Log.i(TAG, "file path:" + info.getFilePath() +
          ", endpoint: " + info.getEndpoint() + ", bucket:" + info.getBucket() + ", object:" + info.getObject() +
          ", status:" + info.getStatus());
      }
    };
    // Order matters: the callback is registered first, then the file is queued with fixed
    // metadata, and only then is start called.
    uploader.init(callback);
    VodInfo vodInfo = new VodInfo();
    vodInfo.setTitle("标题");
    vodInfo.setDesc("描述");
    vodInfo.setCateId(19);
    vodInfo.setTags(Arrays.asList("test"));
    uploader.addFile(path, vodInfo);
    uploader.start();
    // "0000" only confirms that the upload was queued; success or failure arrives later as events.
    promise.resolve("0000");
  }

  //    设置是否为全屏
  @ReactMethod
  public void setFullScreen(final boolean isFullscreen) {
    // Window flags must be changed on the UI thread, while bridge methods are called off it.
    UiThreadUtil.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Activity currentActivity = getCurrentActivity();
        // With no attached activity the call does nothing.
        if (null == currentActivity) {
          return;
        }

        Window window = currentActivity.getWindow();
        if (isFullscreen) {
          // Passing the same bits as value and mask sets exactly these three flags and leaves
          // every other window flag as it was.
          window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN |
              WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
              WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_FULLSCREEN |
              WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
              WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
          // Clears the same three flags, so repeated toggling returns the window to its prior
          // state for these bits.
          window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
      }
    });
  }

  @Nonnull
  @Override
  public String getName() {
    // JavaScript reaches this module under this name.
    return "UploadModule";
  }


}
