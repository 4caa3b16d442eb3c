/*
 * Initializes the GalleryFinal photo picker once, when the class loads, and offers Glide helpers
 * that load a URL or file into an ImageView. The constructor builds a function config with camera,
 * edit, square crop and rotate on and preview off. It puts that config in a core config together
 * with a dark theme, the PathManager folders and a Glide-backed loader, and passes the core config
 * to GalleryFinal.init. The display helpers differ only in the drawable shown on failure and, for
 * avatars, a circular crop.
 */
package com.company.breeze.manager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.manager.listener.BaseManagerInterface;
import com.company.breeze.view.CircleTransform;

import java.io.File;

/**
 * GalleryFinalManager 图片处理
 * 
 */

public class GalleryFinalManager implements BaseManagerInterface {
    private static MyApplication appContext;
    private static final GalleryFinalManager instance;
    static {
        appContext = MyApplication.getInstance();
        // appContext must be set first because buildCoreConfig, reached from the constructor,
        // passes it to the core config builder.
        instance = new GalleryFinalManager();
        MyApplication.getInstance().addManager(instance);
    }

    public static GalleryFinalManager getInstance() {
        return instance;
    }

    private GalleryFinalManager() {
        // The function config and loader must exist before the core config that bundles them, and
        // init comes last.
        FunctionConfig functionConfig = buildFunctionConfig();
        ImageLoader imageloader = new GlideImageLoader();
        CoreConfig coreConfig = buildCoreConfig(imageloader, functionConfig);
        GalleryFinal.init(coreConfig);
    }

    protected FunctionConfig buildFunctionConfig() {
        return new FunctionConfig.Builder()
                .setEnableCamera(true)//开启拍照；
                .setEnableEdit(true)// 编辑功能
                .setEnableCrop(true)// 开启裁剪功能
                .setEnableRotate(true)//开启旋转功能；
                .setCropSquare(true)//裁剪是否正方形；
                .setEnablePreview(false)//是否开启预览功能；
                .setForceCrop(true)// 是否开启强制裁剪
                .setForceCrop(true)
                .build();
    }

    protected CoreConfig buildCoreConfig(ImageLoader imageLoader, FunctionConfig functionConfig) {
        // Photos taken with the camera go to the PathManager image save folder, and edited copies
        // go to its cache folder.
        return new CoreConfig.Builder(appContext, imageLoader, ThemeConfig.DARK)
                .setFunctionConfig(functionConfig).setTakePhotoFolder(PathManager.getInstance().getImageSavePath())
                .setEditPhotoCacheFolder(PathManager.getInstance().getImageCachePath()).build();
    }

    /**
     * GalleryFinal calls this loader to draw picker thumbnails through Glide.
     */
    public class GlideImageLoader implements ImageLoader {

        @Override
        public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int
                width, int height) {
            DrawableTypeRequest<String> request = Glide.with(activity).load("file://" + path);
            // The same drawable serves as placeholder and error image; the decode is sized to the
            // requested width and height, cached on disk and kept out of the memory cache.
            request.placeholder(defaultDrawable).error(defaultDrawable).override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(imageView);
        }

        @Override
        public void clearMemoryCache() {

        }
    }

    public void displayUserAvatar(ImageView imageView, File avatar) {
        // Loads with the application context, so the request is not tied to any activity's
        // lifecycle; the image is cropped to a circle and falls back to the default avatar on
        // error.
        Glide.with(appContext).load(avatar).transform(new CircleTransform(appContext)).error(R.drawable
                .user_info_avatar).into(imageView);
    }

    public void displayUserAvatar(ImageView imageView, String avatar) {
        Glide.with(appContext).load(avatar).transform(new CircleTransform(appContext)).error(R.drawable
                .user_info_avatar).into(imageView);
    }

    public void displayZJXQ(ImageView imageView, String url) {
        // Shows the same default avatar on error as the avatar helpers, but without the circle
        // crop.
        Glide.with(appContext).load(url).error(R.drawable.user_info_avatar).into(imageView);
    }

    public void displayADV(ImageView imageView, String url) {
        Glide.with(appContext).load(url).error(R.drawable.bg_banner).into(imageView);
    }

    public void displayDW(ImageView imageView, String url) {
        Glide.with(appContext).load(url).error(R.drawable.bg_item_hot).into(imageView);
    }

    public void displaySP(ImageView imageView, String url) {
        // No error drawable is set for either overload.
        Glide.with(appContext).load(url).into(imageView);
    }

    public void displaySP(ImageView imageView, File file) {
        Glide.with(appContext).load(file).into(imageView);
    }

    public void displaySQ(ImageView imageView, String url) {
        Glide.with(appContext).load(url).error(R.drawable.icon_sq).into(imageView);
    }

    public void displayZX(ImageView imageView, String url) {
        Glide.with(appContext).load(url).error(R.drawable.icon_zx).into(imageView);
    }

}
