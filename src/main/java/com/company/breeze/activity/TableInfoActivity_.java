package com.company.breeze.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.entity.Info;
import com.company.breeze.view.htmltextview.HtmlTextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the info extra and views and binds the clicks. Start it with
 * intent(...).info(...).start().
 */
public final class TableInfoActivity_ extends TableInfoActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The builder writes this key and injectExtras_ reads it, so both must use the same constant.
     */
    public static final String INFO_EXTRA = "info";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so the listener registered in init_ attaches to this activity's
        // notifier, then restored. init_ runs before super.onCreate so info is set before the base
        // class's onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This override triggers onViewChanged, which binds the views and calls initViewData, so
        // the content is drawn inside this call.
        setContentView(R.layout.activity_table_info);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so the views are rebound whichever one is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TableInfoActivity_.IntentBuilder_ intent(Context context) {
        return new TableInfoActivity_.IntentBuilder_(context);
    }

    public static TableInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TableInfoActivity_.IntentBuilder_(fragment);
    }

    public static TableInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TableInfoActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Fields are assigned from the current layout. A click listener is attached only when its view
     * exists in that layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvInfoTitle = ((TextView) hasViews.findViewById(R.id.tv_info_title));
        tvInfoTime = ((TextView) hasViews.findViewById(R.id.tv_info_time));
        flInfoPlay = hasViews.findViewById(R.id.fl_info_video);
        ivInfoIcon = ((ImageView) hasViews.findViewById(R.id.iv_info_icon));
        ivInfoPlay = ((ImageView) hasViews.findViewById(R.id.iv_info_play));
        tvInfoContent = ((HtmlTextView) hasViews.findViewById(R.id.tv_info_content));
        wvInfoContent = ((WebView) hasViews.findViewById(R.id.wv_info_content));
        ibCollect = ((ImageButton) hasViews.findViewById(R.id.ib_collect));
        webfonts = ((ImageView) hasViews.findViewById(R.id.font_size));
        ib_comment = ((ImageButton) hasViews.findViewById(R.id.ib_comment));
        ll_fontsize = hasViews.findViewById(R.id.ll_fontsize);
        ll_share = hasViews.findViewById(R.id.ll_share);
        audio_view = hasViews.findViewById(R.id.ll_info_audio);
        im_audio = ((ImageView) hasViews.findViewById(R.id.im_audio));
        im_audiopush = ((ImageView) hasViews.findViewById(R.id.im_audio_push));
        font_smlie = ((ImageButton) hasViews.findViewById(R.id.ib_font_smile));
        font_insize = ((ImageButton) hasViews.findViewById(R.id.ib_font_insize));
        font_large = ((ImageButton) hasViews.findViewById(R.id.ib_font_large));
        View view_rl_audio = hasViews.findViewById(R.id.rl_audio);
        View view_ib_share = hasViews.findViewById(R.id.ib_share);
        View view_ib_share_wechat = hasViews.findViewById(R.id.ib_share_wechat);
        View view_ib_share_qq = hasViews.findViewById(R.id.ib_share_qq);

        if (ibCollect != null) {
            ibCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableInfoActivity_.this.onCollectClick();
                }
            });
        }
        if (flInfoPlay != null) {
            flInfoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableInfoActivity_.this.onVideoClick();
                }
            });
        }
        if (view_rl_audio != null) {
            view_rl_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableInfoActivity_.this.onAudio();
                }
            });
        }
        if (view_ib_share != null) {
            view_ib_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableInfoActivity_.this.onShare();
                }
            });
        }
        if (view_ib_share_wechat != null) {
            view_ib_share_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableInfoActivity_.this.onShareWechatClick();
                }
            });
        }
        if (view_ib_share_qq != null) {
            view_ib_share_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableInfoActivity_.this.onShareQQClick();
                }
            });
        }
        if (ib_comment != null) {
            ib_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableInfoActivity_.this.onComment();
                }
            });
        }
        if (webfonts != null) {
            webfonts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableInfoActivity_.this.onFontsize();
                }
            });
        }
        if (font_smlie != null) {
            font_smlie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableInfoActivity_.this.onFontsmile();
                }
            });
        }
        if (font_insize != null) {
            font_insize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableInfoActivity_.this.onFontinsize();
                }
            });
        }
        if (font_large != null) {
            font_large.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TableInfoActivity_.this.onFontlarge();
                }
            });
        }
        // Called last so every field it touches is already bound.
        initViewData();
    }

    /**
     * When there are no extras or the key is absent, info keeps its previous value, which is null
     * on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(INFO_EXTRA)) {
                info = ((Info) extras_.getSerializable(INFO_EXTRA));
            }
        }
    }

    /**
     * A new intent updates info, but initViewData is not called again, so the screen keeps showing
     * the old content.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The fragment constructors use the fragment's activity as context but keep the fragment so
     * that startForResult delivers the result to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<TableInfoActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TableInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TableInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TableInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, then framework fragment, then an Activity context. A
            // non-Activity context cannot receive a result, so it starts normally. The options
            // Bundle is passed only on JELLY_BEAN and later, where those overloads exist.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under INFO_EXTRA and read back with getSerializable.
         */
        public TableInfoActivity_.IntentBuilder_ info(Info info) {
            return super.extra(INFO_EXTRA, info);
        }

    }

}
