/*
 * Keeps share images in a fixed folder on external storage. storeShareIcon downloads an image URL
 * with Glide and writes it as ShareIcon.png, and getShareIconBitmap and getShareIconPath read that
 * file back. getAppLogoPath creates an empty logo file, with a separate one for Weibo, and returns
 * its path. doStoreAppLogo copies the matching raw resource, re-encoded as PNG, into a given file.
 * Every public method first checks that storage is mounted read-write, otherwise doing nothing or
 * returning null.
 */
package com.elnenor.missionhall.utils.interact_gz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elnenor.hzbeautycommonlib.ShareValueHZCommon;
import com.elnenor.missionhall.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用于分享图标的管理
 */
public class ShareIconUtil {

    private static final String TAG = ShareIconUtil.class.getSimpleName();
    public static String BASE_PATH_ARTCAMERA =   "ArtCamera/appdata/missionHall";                                //sd卡基础路径
    public static String ARTCAMERA_LOGO =   "ArtCamera_Logo.png";                                                //应用的logo
    public static String ARTCAMERA_LOGO_sinaweibo = "artcamera_logo_sinaweibo.png";                               //微博logo
    public static String ARTCAMERA_SHARE_ICON   =   "ShareIcon.png";                                              //分享图标名
    /**
     * Must equal BASE_PATH_ARTCAMERA + "/" + ARTCAMERA_SHARE_ICON, because the writer builds the
     * path from those two parts while the readers use this single string.
     */
    public static String ARTCAMERA_ABS_PATH_SHARE =   "ArtCamera/appdata/missionHall/ShareIcon.png";               //分享图标路径+名称

    /**
     * 保存分享图标
     */
    public static void storeShareIcon(Context context, String imageUrl) throws IOException {

        // A null context, unmounted storage or an empty URL makes the method return without doing
        // anything.
        if(context != null
                && isExternalStorageWritable()
                && !TextUtils.isEmpty(imageUrl)){
            File sdCard = Environment.getExternalStorageDirectory();
            File baseDir = new File(sdCard, BASE_PATH_ARTCAMERA);
            //目录不存在则创建
            if(!baseDir.exists()){
                // If mkdirs fails, the icon is not stored and no exception is raised.
                if(baseDir.mkdirs()){
                    File shareIconName = new File(baseDir, ARTCAMERA_SHARE_ICON);
                    shareIconName.createNewFile();
                    if(shareIconName.exists()){
                        doStore(context, imageUrl, shareIconName);
                    }
                }
            }else{
                File shareIconName = new File(baseDir, ARTCAMERA_SHARE_ICON);
                // createNewFile leaves an existing icon in place; either way the file exists
                // afterwards, and doStore then truncates it before writing the new image.
                shareIconName.createNewFile();
                if(shareIconName.exists()){
                    doStore(context, imageUrl, shareIconName);
                }
            }
        }
    }

    private static void doStore(Context context,String imageUrl,  File shareIconName) throws FileNotFoundException {
        // The stream is opened, truncating the file, before Glide starts; it stays open until one
        // of the callbacks below closes it.
        final FileOutputStream outputStream =  new FileOutputStream(shareIconName.getAbsolutePath());

        // Glide loads the URL on its own threads and reports back through the SimpleTarget, so
        // this method returns before anything is written and the file stays empty until then.
        Glide.with(context)
                .load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                GlideAnimation<? super Bitmap> glideAnimation) {

                        try {
                            // A null resource leaves the file empty, but the finally block still
                            // closes the stream.
                            if (resource != null) {
                                // 将图片存到SdCard上
                                resource.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            }
                        } finally {
                            closeStream(outputStream);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure nothing is written, so the icon file stays at zero bytes.
                        super.onLoadFailed(e, errorDrawable);
                        closeStream(outputStream);
                    }
                });
    }

    private static void closeStream(FileOutputStream outputStream) {
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //判断存储设备是否可以读写
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; MEDIA_MOUNTED_READ_ONLY and every other state return false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 返回sd卡里的分享图标
     */
    public static Bitmap getShareIconBitmap(@NonNull Context context){
        Bitmap shareIconBmp = null;
        if(context != null
                &&isExternalStorageWritable()){
            File sdCard = Environment.getExternalStorageDirectory();
            File shareFile = new File(sdCard, ARTCAMERA_ABS_PATH_SHARE);
            if(shareFile.exists()){
                // decodeFile returns null for an empty or unreadable file, such as an icon whose
                // download has not finished.
                shareIconBmp =  BitmapFactory.decodeFile(shareFile.getAbsolutePath());
                shareIconBmp = shareIconBmp == null ? null : shareIconBmp;
            }
        }
        return shareIconBmp;
    }

    /**
     * 返回sd卡里的分享图标的路径
     */
    public static String getShareIconPath(@NonNull Context context){
        String shareIconPath = null;
        if(context != null
                &&isExternalStorageWritable()){
            File sdCard = Environment.getExternalStorageDirectory();
            File shareFile = new File(sdCard, ARTCAMERA_ABS_PATH_SHARE);
            // The path is returned as soon as the file exists, even while it is still empty.
            if(shareFile.exists()){
                shareIconPath =  shareFile.getAbsolutePath();
            }
        }
        return  shareIconPath;
    }


    /**
     * 返回sd卡里的应用Logo的路径
     */
    public static String getAppLogoPath(@NonNull Context context, @NonNull ShareValueHZCommon.SocialNetwork socialNetwork) {
        String appLogoPath = null;

        if (context != null
                && isExternalStorageWritable()) {
            File sdCard = Environment.getExternalStorageDirectory();
            File baseDir = new File(sdCard, BASE_PATH_ARTCAMERA);
            //目录不存在则创建
            if (!baseDir.exists()) {
                if (baseDir.mkdirs()) {
                    // If mkdirs fails, the result stays null.
                    appLogoPath = getAppIconPath(socialNetwork, baseDir);
                }
            } else {
                appLogoPath = getAppIconPath(socialNetwork, baseDir);
            }
        }
        return appLogoPath;
    }

    private static String getAppIconPath(@NonNull ShareValueHZCommon.SocialNetwork socialNetwork, File baseDir) {
        String appLogoPath=null;
        try {
            File logo = null;
            // Any network other than WEIBO, including null, gets the common ArtCamera_Logo.png.
            if (ShareValueHZCommon.SocialNetwork.WEIBO == socialNetwork) {
                //微博需要单独的logo
                logo = new File(baseDir, ARTCAMERA_LOGO_sinaweibo);
            } else {
                logo = new File(baseDir, ARTCAMERA_LOGO);
            }

            if (logo != null) {
                // The empty file is created so the returned path points at an existing file; the
                // image itself is written separately by doStoreAppLogo.
                logo.createNewFile();
                if (logo.exists()) {
                    appLogoPath = logo.getAbsolutePath();
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return appLogoPath;
    }


    /**
     * 存储应用Logo
     */
    @NonNull
    public static void doStoreAppLogo(@NonNull Context context, @Nullable File logoFile, @NonNull ShareValueHZCommon.SocialNetwork socialNetwork) {

        // The target file must already exist, since this method never creates it; a null context
        // or unmounted storage skips the write.
        if(context != null
                && logoFile.exists()
                && isExternalStorageWritable()){

            FileOutputStream outputStream = null;
            InputStream inputStream = null;
            try {
                outputStream =  new FileOutputStream(logoFile);

                // Weibo gets its own raw image, matching the separate Weibo file name chosen in
                // getAppIconPath.
                if(ShareValueHZCommon.SocialNetwork.WEIBO == socialNetwork){
                    inputStream = context.getResources().openRawResource(R.raw.mh_art_camera_logo_signweibo);
                }else {
                    inputStream = context.getResources().openRawResource(R.raw.mh_art_camera_logo_new);
                }

                if (inputStream != null) {
                    // The resource is decoded and re-encoded as PNG at quality 100 rather than
                    // copied byte for byte; if decoding fails, the file is left truncated to zero
                    // bytes.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }finally {
                if(outputStream != null){
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
