// Stand-in for the GalleryFinal photo picker: the gallery answers with the newest images of the
// device's Pictures folder, up to the number asked; there is no camera here, so openCamera fails.
package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryFinal {
    private static CoreConfig sCoreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
    }

    /**
     * Always fails in this stub by posting onHanlderFailure, where GalleryFinal opens the camera.
     */
    public static void openCamera(final int requestCode, final OnHanlderResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderFailure(requestCode, "无法打开相机");
            }
        });
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        pick(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, config.getMutiSelectMaxSize(), callback);
    }

    /**
     * No picker screen is shown here, unlike GalleryFinal: the newest JPG or PNG files in Pictures
     * come back at once, and finding none gives onHanlderFailure.
     */
    private static void pick(final int requestCode, int max, final OnHanlderResultCallback callback) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        List<File> images = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                images.add(file);
            }
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        final List<PhotoInfo> result = new ArrayList<>();
        for (File image : images.subList(0, Math.min(max, images.size()))) {
            result.add(new PhotoInfo(image.getAbsolutePath()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isEmpty()) {
                    callback.onHanlderFailure(requestCode, "相册中没有图片");
                } else {
                    callback.onHanlderSuccess(requestCode, result);
                }
            }
        });
    }
}
