/*
 * Bottom dialog offering a camera shot, a single album pick or cancel, and every choice closes it;
 * the two picks report to the GalleryFinal callback set through setCallback. setCallback must come
 * before showing, because setUiBeforShow throws a RuntimeException when the callback is null and
 * attaches the click listeners only after that check.
 */
package com.company.breeze.dialog.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.company.breeze.R;

/**
 * 拍照或者从相册选择照片对话框：拍照，从相册选择，取消
 */

public class SelectPicDialog extends BottomBaseDialog<SelectPicDialog> {
    TextView takePhotoTV;
    TextView selectFromAlbumTV;
    TextView cancelTV;
    GalleryFinal.OnHanlderResultCallback callback;

    public SelectPicDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View mView = View
                .inflate(getContext(), R.layout.layout_dialog_select_pic, null);
        takePhotoTV = mView.findViewById(R.id.tv_take_photo);
        selectFromAlbumTV = mView.findViewById(R.id.tv_select_from_ablum);
        cancelTV = mView.findViewById(R.id.tv_cancel);

        return mView;
    }

    @Override
    public void setUiBeforShow() {
        if(callback==null)throw new RuntimeException("GalleryFinal callback could not be null");
        setListeners();
    }

    private void setListeners(){
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPicDialog.this.cancel();
            }
        });
        takePhotoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is opened with request code 102 and the album with 101; GalleryFinal
                // passes that code back to the callback, so one callback can tell the two results
                // apart.
                GalleryFinal.openCamera(102, callback);
                SelectPicDialog.this.cancel();
            }
        });
        selectFromAlbumTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryFinal.openGallerySingle(101, callback);
                SelectPicDialog.this.cancel();
            }
        });
    }

    /**
     * The stored callback is read when a pick button is tapped, so both picks use whatever was set
     * last.
     */
    public void setCallback(GalleryFinal.OnHanlderResultCallback callback){
        this.callback = callback;
    }
}
