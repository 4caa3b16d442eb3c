/*
 * Bottom dialog with take-photo, album and cancel choices, where the album choice opens
 * GalleryFinal's multi-select gallery capped at maxSize images. Each choice closes the dialog, and
 * both picks report to the callback given through setCallback. setUiBeforShow throws a
 * RuntimeException while that callback is still null, so setCallback has to be called first, while
 * setMaxSize only needs to precede the album tap.
 */
package com.company.breeze.dialog.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

import com.company.breeze.R;

public class UploadDialog extends BottomBaseDialog<UploadDialog> {
    TextView takePhotoTV;
    TextView selectFromAlbumTV;
    TextView cancelTV;
    GalleryFinal.OnHanlderResultCallback callback;
    /**
     * Maximum number of images for the album pick. It is set through setMaxSize and stays 0 until
     * then.
     */
    int maxSize;

    public UploadDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View mView = View
                .inflate(getContext(), R.layout.layout_dialog_upload, null);
        takePhotoTV = mView.findViewById(R.id.tv_upload_take_photo);
        selectFromAlbumTV = mView.findViewById(R.id.tv_upload_from_ablum);
        cancelTV = mView.findViewById(R.id.tv_upload_cancel);

        return mView;
    }

    @Override
    public void setUiBeforShow() {
        if (callback == null)
            throw new RuntimeException("GalleryFinal callback could not be null");
        setListeners();
    }

    private void setListeners() {


        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadDialog.this.cancel();
            }
        });
        takePhotoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 102 marks the camera result and 101 the album result when
                // GalleryFinal calls the callback back.
                GalleryFinal.openCamera(102, callback);
                UploadDialog.this.cancel();
            }
        });
        selectFromAlbumTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config is rebuilt on each tap, so a later setMaxSize call still takes effect.
                FunctionConfig config = new FunctionConfig.Builder()
                        .setMutiSelectMaxSize(maxSize)
                        .build();
                GalleryFinal.openGalleryMuti(101, config, callback);
                // The dialog closes right after the gallery is launched, whatever the user then
                // picks there.
                UploadDialog.this.cancel();
            }
        })

        ;
    }

    public void setCallback(GalleryFinal.OnHanlderResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The value is stored unchecked and read on each album tap, so it can change between shows.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
