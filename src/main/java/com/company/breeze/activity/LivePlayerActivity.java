/*
 * Full-screen activity that builds a VideoView in code, attaches standard media controls and
 * starts playing the url extra as soon as the activity is created.
 */
package com.company.breeze.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 视频播放
 */
@EActivity
public class LivePlayerActivity extends BaseActivity {

    @Extra
    String url;

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        // MATCH_PARENT in both directions makes the video view fill the whole window.
        setContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
