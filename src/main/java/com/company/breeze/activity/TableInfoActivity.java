/*
 * Shows one Info item passed in as an intent extra: its title, formatted creation time, HTML
 * content in a WebView, an optional video preview that opens a player, and an optional audio track
 * played through MediaPlayer. After the views are bound, it records a watch for the logged-in user
 * and asks the server whether that user has collected the item, which sets the collect button's
 * selected state; later taps on that button flip the state through a save request. The fields mp
 * and isplay are shared by initViewData, onAudio, onStop and onDestroy, with isplay 0 meaning
 * playback never started, 2 playing and 1 paused. The share and font-size panels are popups, and
 * opening either one hides the other. Each share button sends a webpage share through ShareSDK and
 * gets the result back through this activity's listener methods.
 */
package com.company.breeze.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.entity.Info;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpListResult;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestGetUserOpera;
import com.company.breeze.entity.http.RequestSaveUserOpera;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.model.ServerTimeModel;
import com.company.breeze.model.WebViewDisplayModel;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.htmltextview.HtmlTextView;

import java.io.IOException;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_table_info)
public class TableInfoActivity extends BaseActivity implements PlatformActionListener {

    @ViewById(R.id.tv_info_title)
    TextView tvInfoTitle;
    @ViewById(R.id.tv_info_time)
    TextView tvInfoTime;
    @ViewById(R.id.fl_info_video)
    View flInfoPlay;
    @ViewById(R.id.iv_info_icon)
    ImageView ivInfoIcon;
    @ViewById(R.id.iv_info_play)
    ImageView ivInfoPlay;
    @ViewById(R.id.tv_info_content)
    HtmlTextView tvInfoContent;
    @ViewById(R.id.wv_info_content)
    WebView wvInfoContent;
    @ViewById(R.id.ib_collect)
    ImageButton ibCollect;
    @ViewById(R.id.ib_comment)
    ImageButton ib_comment;
    @ViewById(R.id.ll_fontsize)
    View ll_fontsize;
    @ViewById(R.id.font_size)
    ImageView webfonts;
    @ViewById(R.id.ll_share)
    View ll_share;
    /**
     * The item shown by this screen, injected from the launching intent; when it is null,
     * initViewData leaves every view as laid out and sends no requests.
     */
    @Extra
    Info info;
    @ViewById(R.id.ll_info_audio)
    View audio_view;
    @ViewById(R.id.im_audio)
    ImageView im_audio;
    @ViewById(R.id.im_audio_push)
    ImageView im_audiopush;
    /**
     * The player for info.audiopath. It is created in initViewData or rebuilt in onAudio, released
     * and set to null by the completion listener or after a rebuilt player fails to start, and
     * released in onDestroy.
     */
    MediaPlayer mp;
    // 音频状态: 1 暂停, 2 播放中
    private int isplay = 0;
    @ViewById(R.id.ib_font_smile)
    ImageButton font_smlie;
    @ViewById(R.id.ib_font_insize)
    ImageButton font_insize;
    @ViewById(R.id.ib_font_large)
    ImageButton font_large;

    /**
     * Set to 1 when onFontsize opens the font-size panel and 0 when it closes it.
     */
    private int size = 0;
    /**
     * Set to 1 when onShare opens the share panel and 0 when it closes it.
     */
    private int share = 0;

    /**
     * Runs once after view injection, so every view field is already non-null here.
     */
    @AfterViews
    void initViewData() {
        if (info != null) {
            // Both popups start hidden and appear only through their toggle buttons.
            ll_fontsize.setVisibility(View.GONE);
            ll_share.setVisibility(View.GONE);
            // 设置标题
            tvInfoTitle.setText(info.title);
            // 设置创建时间
            if (info.createTime != null) {
                // Without a createTime, the time view keeps its layout text.
                String serverTime = ServerTimeModel.getInstance().formatServerTimeForInfo(info.createTime);
                tvInfoTime.setText(serverTime);
            }
            // 设置内容
            WebViewDisplayModel.getInstance().displayHtmlText(wvInfoContent, info.content);

            // The preview and play overlay appear only when there is a video path; onVideoClick
            // checks the same condition before opening the player.
            if (!TextUtils.isEmpty(info.filepath)) {
                // 设置预览图
                GalleryFinalManager.getInstance().displaySP(ivInfoIcon, info.icon);
                flInfoPlay.setVisibility(View.VISIBLE);
            } else {
                flInfoPlay.setVisibility(View.GONE);
            }
            // Audio autoplays. prepare() is synchronous, so it blocks this thread until the source
            // is ready. isplay becomes 2 only after start() succeeds. If setting the source or
            // prepare fails, isplay stays 0 and onAudio ignores taps.
            if (!TextUtils.isEmpty(info.audiopath)) {
                audio_view.setVisibility(View.VISIBLE);
                // A linear interpolator gives the tip animation on im_audio a constant speed while
                // audio plays.
                Animation am = AnimationUtils.loadAnimation(this, R.anim.tip);
                LinearInterpolator lin = new LinearInterpolator();
                am.setInterpolator(lin);
                if (am != null) {
                    im_audio.startAnimation(am);
                }
                // The paused icon is hidden because playback starts right away below.
                im_audiopush.setVisibility(View.GONE);
                mp = new MediaPlayer();
                try {
                    mp.setDataSource(info.audiopath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    mp.prepare();
                    mp.start();
                    isplay = 2;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                audio_view.setVisibility(View.GONE);
            }
            // 保存观看记录
            requestSaveUserWatchOpera();
            // 获取收藏记录
            requestUserOperaInfo();

        }
    }

    /**
     * Back first steps back through pages opened inside the WebView, and the activity handles Back
     * only when that history is empty.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvInfoContent.canGoBack()) {
            wvInfoContent.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The WebView and player hold native resources. mp may already be null if playback completed
     * and the listener released it.
     */
    @Override
    protected void onDestroy() {
        if (wvInfoContent != null) {
            wvInfoContent.destroy();
        }
        if (mp != null) {
            mp.release();
        }
        finish();
        super.onDestroy();
    }

    /**
     * Playback is paused only when it is running. isplay becomes 1 so the next tap on rl_audio
     * resumes it; nothing restarts it when the activity returns.
     */
    @Override
    protected void onStop() {
        if (isplay == 2) {
            if (mp != null) {
                mp.pause();
                im_audio.setVisibility(View.GONE);
                im_audiopush.setVisibility(View.VISIBLE);
                isplay = 1;
            }
        }
        super.onStop();
    }

    /**
     * The button stays disabled until the server answers or until the no-user branch re-enables
     * it. It sends "2" when the button is selected (the server reported the item collected) and
     * "1" otherwise.
     */
    @Click(R.id.ib_collect)
    void onCollectClick() {
        ibCollect.setEnabled(false);
        requestSaveUserCollectOpera(ibCollect.isSelected() ? "2" : "1");
    }

    //播放视频
    @Click(R.id.fl_info_video)
    void onVideoClick() {
        // The video path is passed to LivePlayerActivity as its url.
        if (!TextUtils.isEmpty(info.filepath)) {
            LivePlayerActivity_.intent(this).url(info.filepath).start();
        }
    }

    /**
     * Taps toggle between playing (2) and paused (1); taps while isplay is 0 do nothing. For
     * example, when a track ends, the completion listener sets mp to null and isplay to 1; the
     * next tap builds a new player with needPrepare true, prepares it, starts it and sets isplay
     * to 2.
     */
    @Click(R.id.rl_audio)
    void onAudio() {
        if (isplay == 1) {
            boolean needPrepare = false;
            if (mp == null) {
                mp = new MediaPlayer();
                try {
                    mp.setDataSource(info.audiopath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                needPrepare = true;
            }
            // The listener is attached on each resume, so the player started in initViewData gets
            // it only after it has been paused and resumed once.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The parameter mp shadows the field, so the field is cleared through
                    // TableInfoActivity.this. That null is what makes the next tap build a fresh
                    // player.
                    mp.release();
                    TableInfoActivity.this.mp = null;
                    im_audio.setVisibility(View.GONE);
                    im_audiopush.setVisibility(View.VISIBLE);
                    isplay = 1;
                    setTitle("资源已经被释放了");
                }
            });
            try {
                if (needPrepare) {
                    mp.prepare();
                }
                mp.start();
                isplay = 2;
                im_audio.setVisibility(View.VISIBLE);
                im_audiopush.setVisibility(View.GONE);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (needPrepare && isplay != 2) {
                // A rebuilt player that could not start is dropped, so the next tap builds it again.
                mp.release();
                mp = null;
            }
        } else if (isplay == 2) {
            // Pausing needs a live player; after a completion mp is null and isplay is already 1.
            if (mp != null) {
                mp.pause();
                isplay = 1;
                im_audiopush.setVisibility(View.VISIBLE);
                im_audio.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the share panel; opening it also hides the font-size panel.
     */
    @Click(R.id.ib_share)
    void onShare() {
        if (ll_share.getVisibility() != View.VISIBLE) {
            ll_share.setVisibility(View.VISIBLE);
            ll_fontsize.setVisibility(View.GONE);
            share = 1;
        } else {
            ll_share.setVisibility(View.GONE);
            share = 0;
        }
    }

    //分享到微信
    @Click(R.id.ib_share_wechat)
    void onShareWechatClick() {
        // The SDK is initialised before each share. This handler and onShareMomentsClick build the
        // same webpage parameters and differ only in the target platform.
        ShareSDK.initSDK(this);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(info.title);
        sp.setText(info.descrip);
        sp.setImageUrl(info.icon);
        // The link carries the item's category and id as query parameters, with userid left empty.
        String url = "http://wap.breeze.example/Breeze/breeze/newinfo.html?userid=&cate_id=" + info.cateId + "&info_id=" + info.infoId;
        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // The outcome comes back through onComplete, onError or onCancel, each showing a toast.
        platform.setPlatformActionListener(this);
        platform.share(sp);
        // The panel closes as soon as the share is sent, before any result arrives.
        ll_share.setVisibility(View.GONE);
    }

    //分享到朋友圈
    @Click(R.id.ib_share_qq)
    void onShareMomentsClick() {
        ShareSDK.initSDK(this);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(info.title);
        sp.setText(info.descrip);
        sp.setImageUrl(info.icon);
        String url = "http://wap.breeze.example/Breeze/breeze/newinfo.html?userid=&cate_id=" + info.cateId + "&info_id=" + info.infoId;
        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        platform.setPlatformActionListener(this);
        platform.share(sp);
        ll_share.setVisibility(View.GONE);
    }

    // 评论功能
    @Click(R.id.ib_comment)
    void onComment() {
        // Opens the comment screen for this item's id.
        CommentActivity_.intent(this).infoid(info.infoId).start();
    }

    /**
     * Toggles the font-size panel; opening it also hides the share panel.
     */
    @Click(R.id.font_size)
    void onFontsize() {
        if (ll_fontsize.getVisibility() != View.VISIBLE) {
            ll_fontsize.setVisibility(View.VISIBLE);
            ll_share.setVisibility(View.GONE);
            size = 1;
        } else {
            ll_fontsize.setVisibility(View.GONE);
            size = 0;
        }
    }

    //设置字体大小
    @Click(R.id.ib_font_smile)
    void onFontsmile() {
        // setTextZoom takes a percentage of the default text size, so 80 is smaller, 100 is
        // default and 150 is larger. Each choice also closes the panel.
        wvInfoContent.getSettings().setTextZoom(80);
        ll_fontsize.setVisibility(View.GONE);
    }

    @Click(R.id.ib_font_insize)
    void onFontinsize() {
        wvInfoContent.getSettings().setTextZoom(100);
        ll_fontsize.setVisibility(View.GONE);
    }

    @Click(R.id.ib_font_large)
    void onFontlarge() {
        wvInfoContent.getSettings().setTextZoom(150);
        ll_fontsize.setVisibility(View.GONE);
    }

    /**
     * Each share outcome shows exactly one short toast from string resources.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        ToastUtils.showShort(this, getResources().getString(R.string.share_successfully));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtils.showShort(this, getResources().getString(R.string.share_failed));
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.showShort(this, getResources().getString(R.string.share_cancel));
    }

    /**
     * Opens ShareSDK's built-in share dialog with fixed links and comment text; it does nothing
     * when info is null.
     */
    private void showShare() {
        if (info != null) {
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // title标题
            oks.setTitle(info.title);
            // titleUrl跳转链接
            oks.setTitleUrl("http://sharesdk.cn");
            // text是分享文本
            oks.setText(info.descrip);
            oks.setUrl("http://sharesdk.cn");
            // comment是我对这条分享的评论
            oks.setComment("我是测试评论文本");
            // site是分享此内容的网站名称
            oks.setSite(getString(R.string.app_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl("http://sharesdk.cn");
            // 启动分享GUI
            oks.show(this);
        }
    }

    /**
     * 获取收藏信息
     */
    void requestUserOperaInfo() {
        // The query asks for the user's records of type "2" for this item. Any non-empty list
        // marks the button selected, while a failed or empty result leaves it as it was and never
        // deselects it.
        if (info != null) {
            // 检查登录
            User user = MyApplication.getCurrentUser();
            if (user != null) {
                RequestGetUserOpera requestGetUserOpera =
                        new RequestGetUserOpera(user.userId, "2", String.valueOf(1));
                requestGetUserOpera.setInfoId(info.infoId);
                requestGetUserOpera.setType("2");
                // The request runs only for a logged-in user, so for guests the collect button
                // stays unselected.
                OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze.example/breeze/service/getUserOpera.do", requestGetUserOpera,
                        new HttpCallback() {

                            @Override
                            public void onResponse(String response, int id) {
                                BaseHttpListResult<Info> result = parseListResponse(response, Info.class, id);
                                if (result != null && result.isResultSuccess() &&
                                        result.returnData != null && result.returnData.list != null &&
                                        result.returnData.list.size() > 0) {
                                    ibCollect.setSelected(true);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Records a view of type "1" for the logged-in user; the reply is parsed, but its result does
     * not change the screen.
     */
    void requestSaveUserWatchOpera() {
        if (info != null) {
            // 检查登录
            User user = MyApplication.getCurrentUser();
            if (user != null) {
                RequestSaveUserOpera requestSaveUserOpera = new RequestSaveUserOpera();
                requestSaveUserOpera.setUserId(user.userId);
                requestSaveUserOpera.setInfoId(info.infoId);
                requestSaveUserOpera.setType("1");
                OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze.example/breeze/service/saveUserOpera.do",
                        requestSaveUserOpera, new HttpCallback() {

                            @Override
                            public void onResponse(String response, int id) {
                                parseResponse(response, Object.class, id);
                            }
                        });
            }
        }
    }

    /**
     * Saves a type "2" record with isCollect as the store flag. Without a logged-in user it
     * re-enables the button at once and asks the user to log in.
     */
    void requestSaveUserCollectOpera(String isCollect) {
        if (info != null) {
            // 检查登录
            User user = MyApplication.getCurrentUser();
            if (user == null) {
                ibCollect.setEnabled(true);
                ToastUtils.showShort(this, R.string.user_feedback_login);
            } else {
                RequestSaveUserOpera requestSaveUserOpera = new RequestSaveUserOpera();
                requestSaveUserOpera.setUserId(user.userId);
                requestSaveUserOpera.setInfoId(info.infoId);
                requestSaveUserOpera.setType("2");
                requestSaveUserOpera.setIsStore(isCollect);
                OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze.example/breeze/service/saveUserOpera.do",
                        requestSaveUserOpera, new HttpCallback() {

                            @Override
                            public void onResponse(String response, int id) {
                                // The button is re-enabled on every reply, whether the save
                                // succeeded or not, so the user can retry.
                                ibCollect.setEnabled(true);
                                BaseHttpResult<Object> result = parseResponse(response, Object.class, id);
                                if (result != null) {
                                    // The server's own message is shown for both success and
                                    // failure. The selected state flips only on success, so the
                                    // button's state follows what the server accepted.
                                    ToastUtils.showLong(TableInfoActivity.this, result.returnDesc);
                                    if (result.isResultSuccess()) {
                                        ibCollect.setSelected(!ibCollect.isSelected());
                                    }
                                }
                            }
                        });
            }
        }
    }
}
