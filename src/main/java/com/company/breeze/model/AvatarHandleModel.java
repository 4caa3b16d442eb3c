/*
 * Turns an image file path into a Base64 string through one lazily created instance: the file is
 * compressed to a Bitmap, the Bitmap is turned into bytes and encoded, and the Bitmap is then
 * recycled.
 */
package com.company.breeze.model;

import android.graphics.Bitmap;

import cn.finalteam.toolsfinal.BitmapUtils;
import cn.finalteam.toolsfinal.coder.Base64Coder;

/**
 * 处理头像图片
 */
public class AvatarHandleModel {

    private static AvatarHandleModel avatarHandleModel;

    private AvatarHandleModel() {
    }

    /**
     * Creates the instance on first use under the class lock; the inner null check keeps two
     * threads that both saw null from each making one.
     */
    public static AvatarHandleModel getInstance() {
        if (avatarHandleModel == null) {
            synchronized (AvatarHandleModel.class) {
                if (avatarHandleModel == null) {
                    avatarHandleModel = new AvatarHandleModel();
                }
            }
        }
        return avatarHandleModel;
    }

    /**
     * 把图片转换为Base64字符串
     * @param path
     * @return
     */
    public String handleAvatar(String path) {
        // Stays empty if compression or encoding throws, so a failure reaches the caller as ""
        // rather than as an exception.
        String base64Str = "";
        Bitmap bitmap = null;
        try {
            /**改变头像大小**/
            bitmap = BitmapUtils.compressBitmap(path);
            base64Str = Base64Coder.encodeToString(BitmapUtils.bitmapToByte(bitmap), 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return base64Str;
    }
}
