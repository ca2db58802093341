/*
 * Queries the MediaStore on a background thread for JPEG and PNG images, newest modified first.
 * Paths of images that still exist on disk are grouped under their parent folder's name and also
 * under a combined "All Photos" group. The result is saved to AlbumDataCache as a GroupImage plus
 * a DirImage listing the group keys in the same order. After that, a DefaultAlbumCallback is
 * posted on RxBus from the main thread. Because RxBus uses a PublishSubject, only observers
 * subscribed before that post receive it.
 */
package cn.garmevio.pMix.album.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import cn.garmevio.pMix.album.callback.DefaultAlbumCallback;
import com.mellarix.pickphotoview.model.DirImage;
import com.mellarix.pickphotoview.model.GroupImage;

import com.elnenor.frame.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ImageScanner {
    //主线程Handler，扫描完成后在主线程发送通知
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    //图片分组路径
    public HashMap<String, List<String>> groupMap = new LinkedHashMap<>();

    /**
     * Returns at once while the query runs on a new thread, which keeps using the given context
     * until it finishes.
     */
    public void scanImages(final Context context) {
        //从文件系统加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = context.getContentResolver();
                //只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");

                // With a null cursor nothing is cached and no event is posted, so subscribers get
                // no callback for this scan.
                if (mCursor != null) {
                    List<String> mDirNames = new ArrayList<>();
                    // LinkedHashMap keeps insertion order, so with the date-descending sort "All
                    // Photos" comes first and folders follow in order of their newest image.
                    // mDirNames records the keys in that same order.
                    HashMap<String, List<String>> groupMap = new LinkedHashMap<>();
                    while (mCursor.moveToNext()) {
                        //获取图片的路径
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // Rows without a file path are skipped.
                        if (path == null) {
                            continue;
                        }
                        File file = new File(path);
                        // Rows whose file no longer exists are skipped, so group sizes can be
                        // smaller than the cursor's row count.
                        if (file.exists()) {
                            // Only the last folder name is kept: /sdcard/DCIM/Camera/a.jpg goes
                            // under "Camera", and folders with the same name under different
                            // parents share one group.
                            String dirName = file.getParentFile().getName();
                            Logger2.debug("PickPhotoView", dirName + ":" + path);
                            // Example: rows /x/Camera/a.jpg then /x/Download/b.png give mDirNames
                            // [All Photos, Camera, Download] and groups All Photos→[a, b],
                            // Camera→[a], Download→[b].
                            if (!groupMap.containsKey("All Photos")) {
                                mDirNames.add("All Photos");
                                List<String> mPicPaths = new ArrayList<>();
                                mPicPaths.add(path);
                                groupMap.put("All Photos", mPicPaths);
                            } else {
                                groupMap.get("All Photos").add(path);
                            }
                            if (!groupMap.containsKey(dirName)) {
                                mDirNames.add(dirName);
                                List<String> mPicPaths = new ArrayList<>();
                                mPicPaths.add(path);
                                groupMap.put(dirName, mPicPaths);
                            } else {
                                groupMap.get(dirName).add(path);
                            }
                        }
                    }
                    mCursor.close();
                    GroupImage mGroupImage = new GroupImage();
                    // Each scan builds its own map, so separate scans do not merge
                    // into one map.
                    mGroupImage.mGroupMap = groupMap;
                    // The field is replaced only after the loop ends. Until then it holds the
                    // previous scan's map or the empty map set at construction.
                    ImageScanner.this.groupMap = groupMap;
                    DirImage mDirImage = new DirImage();
                    mDirImage.dirName = mDirNames;
                    // The cache is written on the background thread before the event is posted, so
                    // a subscriber reading AlbumDataCache in response sees this scan's data.
                    AlbumDataCache.getInstance().setGroupImage(mGroupImage);
                    AlbumDataCache.getInstance().setDirImage(mDirImage);
                    // Posting through the main-looper Handler makes RxBus subscribers run on the
                    // main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            RxBus.getInstance().post(new DefaultAlbumCallback());
                        }
                    });
                }
            }
        }).start();
    }
}
