/*
 * React Native module exposed as "SavePicture". initSave stores success and error callbacks in
 * fields and then calls saveToPicture, which fetches the URL, decodes it to a Bitmap, writes a
 * millisecond-named JPEG, inserts it into MediaStore, triggers a media scan, and reports through a
 * toast plus whichever stored callback is non-null. Clearing the callbacks afterward means a
 * direct saveToPicture call from JS reports only by toast. saveImageToGallery is a static variant
 * that takes an already decoded bitmap and reports only by toast. gotoNotificationSetting opens
 * the system notification settings for the app.
 */
package com.lib.savePicture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image over HTTP, writes it as a JPEG in the "renrorex" folder of external storage,
 * then registers it with the gallery.
 */
public class SavePictureModule  extends ReactContextBaseJavaModule {

    /**
     * Holds the bitmap decoded by the latest save; each call overwrites it.
     */
    private Bitmap mBitmap;
    /**
     * Read once at class load; the "renrorex" folder is created beneath this root.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory().getPath();
    private String mFileName;
    ReactApplicationContext mReactContext;
/**
 * Non-null only during an initSave call; saveToPicture invokes whichever of the two is set.
 */
private Callback successCallback;
private Callback errCallback;
  public SavePictureModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.mReactContext = reactContext;
  }

  Activity currentActivity;

  @ReactMethod
  public void initSave(String path, Callback success, Callback err){
    // Any exception is only printed, so if saveToPicture throws, neither callback fires.
    try {
      successCallback = success;
errCallback = err;
      currentActivity = getCurrentActivity();
      mFileName =   System.currentTimeMillis()+".jpg";
      mBitmap = BitmapFactory.decodeStream(getImageStream(path));
      saveToPicture(path);
      // React Native callbacks can be invoked only once, so they are dropped before any later
      // direct saveToPicture call could reuse them.
      successCallback = errCallback = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
}

@ReactMethod
public void gotoNotificationSetting(){

  try {
      // The package is set both under the android.provider extras and under
      // "app_package"/"app_uid", so the settings screen finds it under whichever key it reads.
      Intent intent = new Intent();
   intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
   intent.putExtra("android.provider.extra.APP_PACKAGE",     mReactContext.getPackageName());
   intent.putExtra("android.provider.extra.CHANNEL_ID",    mReactContext.getApplicationInfo().uid);

   intent.putExtra("app_package", mReactContext.getPackageName());
   intent.putExtra("app_uid",  mReactContext.getApplicationInfo().uid);
   // NEW_TASK is required because the activity is started from the application context rather than
   // from an activity.
   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      mReactContext.startActivity(intent);


  } catch (Exception e) {
      e.printStackTrace();
      // If launching fails, this falls back to the app's details screen, addressed by a package:
      // URI built from the package name.
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);//最起码调整到应用信息界面
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      intent.setData(Uri.fromParts("package", mReactContext.getPackageName(), null));
      mReactContext.startActivity(intent);


     }

}

/**
 * Returns the response body only on HTTP 200. Any other status, or any exception such as a
 * malformed URL or an 8-second connect or read timeout, yields null, which callers receive as a
 * failed decode.
 */
private InputStream getImageStream(String path){
try {
    URL u = new URL(path);
    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
    conn.setConnectTimeout(8000);
    conn.setRequestMethod("GET");
    conn.setReadTimeout(8000);
    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
        return conn.getInputStream();
    }
} catch (Exception e) {
    e.printStackTrace();
}
return null;
}

/**
 * 保存图片到图库
 *
 * @param activity 上下文
 * @param bmp      图片bitmap
 */
public static void saveImageToGallery(Activity activity, Bitmap bmp) {
    // 首先保存图片
    if(bmp==null)
     {
        Toast.makeText(activity, "保存出错啦、、", Toast.LENGTH_LONG).show();
        return;
     }
    // mkdir creates only the last directory level; if it fails, opening the output stream throws
    // and the error toast is shown.
    File appDir = new File(ALBUM_PATH, "renrorex");
    if (!appDir.exists()) {
        appDir.mkdir();
    }
    // Names come from the current millisecond, so two saves in the same millisecond share a file
    // and the second overwrites the first.
    String fileName = System.currentTimeMillis() + ".jpg";
    File file = new File(appDir, fileName);
    try {
        FileOutputStream fos = new FileOutputStream(file);
        // The file is always written as a JPEG at the maximum quality of 100, whatever format was
        // downloaded.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
    }catch (Exception e) {
        Toast.makeText(activity, "保存出错啦、、", Toast.LENGTH_LONG).show();
        e.printStackTrace();
        return;
    }
    // 其次把文件插入到系统图库
    try {
        // A FileNotFoundException here is only printed, so the scan broadcast and the success
        // toast still follow.
        MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                file.getAbsolutePath(), fileName, null);
    } catch (FileNotFoundException e) {
        e.printStackTrace();
    }
    // 最后通知图库更新
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri uri = Uri.fromFile(file);
    intent.setData(uri);
    activity.sendBroadcast(intent);
    Toast.makeText(activity, "保存成功", Toast.LENGTH_LONG).show();
}

@ReactMethod
public void saveToPicture(String url){
  Log.i("=====>>>>>path=======", url);
    Activity currentActivity=getCurrentActivity();
// A null bitmap covers non-200 responses, network errors and bodies that do not decode as an
// image.
mBitmap = BitmapFactory.decodeStream(getImageStream(url));
if (mBitmap == null) {
    Toast.makeText(currentActivity, "保存出错啦、、", Toast.LENGTH_LONG).show();
    if (errCallback != null) errCallback.invoke("保存出错啦、、");
    return;
}
File appDir = new File(ALBUM_PATH, "renrorex");
if (!appDir.exists()) {
    appDir.mkdir();
}
String fileName = System.currentTimeMillis() + ".jpg";
File file = new File(appDir, fileName);

try {
 FileOutputStream fos = new FileOutputStream(file);
 mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
 fos.flush();
 fos.close();
} catch (IOException e) {
    e.printStackTrace();
    Toast.makeText(currentActivity, "保存出错啦、、", Toast.LENGTH_LONG).show();
    if (errCallback != null) errCallback.invoke("保存出错啦、、");
    return;
}

try {
    // Registers the image with MediaStore by path; a failure is logged and the save continues.
    MediaStore.Images.Media.insertImage(currentActivity.getContentResolver(), file.getAbsolutePath(), fileName, null);
    
    Log.i("插入图库=========","成功");
} catch (FileNotFoundException e) {
    Log.i("插入图库=========","成功======"+e);
e.printStackTrace();
}

    // API 19 and later scan the single file through MediaScannerConnection; older versions send a
    // broadcast instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        MediaScannerConnection.scanFile(currentActivity, new String[]{file.getAbsolutePath()}, null, null);
    } else {
        final Intent intent;
        // The path is the JPEG just written, so the SCAN_FILE branch is the one taken; the other
        // branch asks the media provider to rescan the whole external storage root.
        if (file.isDirectory()) {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
            intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
            intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
        }
        currentActivity.sendBroadcast(intent);
    }
    Toast.makeText(currentActivity, "保存成功", Toast.LENGTH_LONG).show();
    // The success callback receives the absolute path of the saved JPEG.
    if (successCallback != null) successCallback.invoke(file.getAbsolutePath());
}

@Override
public String getName() {
  // JavaScript reaches this module under this name.
  return "SavePicture";
}

}
