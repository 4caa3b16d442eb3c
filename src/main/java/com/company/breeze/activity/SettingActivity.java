/*
 * Shows the current cache size and clears the cache on request. Its other buttons open the
 * protocol, about and feedback screens.
 */
package com.company.breeze.activity;

import android.widget.TextView;

import com.company.breeze.R;
import com.company.breeze.manager.PathManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewById(R.id.tv_cache_size)
    TextView tvCache;

    @AfterViews
    void initViewData(){
        // If reading the size throws, the label falls back to this empty string instead of leaving
        // the screen unopened.
        String cacheSize = "";
        try {
            cacheSize = PathManager.getInstance().getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCache.setText(cacheSize);

    }

    @Click(R.id.btn_user_protocol)
    void onProtocolClick(){
        UserProtocolActivity_.intent(this).start();
    }

    @Click(R.id.btn_about)
    void onAboutClick(){
        AboutActivity_.intent(this).start();
    }

    @Click(R.id.btn_feedback)
    void onFeedbackClick(){
        UserFeedbackActivity_.intent(this).start();
    }

    @Click(R.id.btn_clear_cache)
    void onClearCacheClick(){
        PathManager.getInstance().clearAllCache(this);
        // After clearing, the label is blanked rather than reading the size again.
        tvCache.setText("");
    }
}
