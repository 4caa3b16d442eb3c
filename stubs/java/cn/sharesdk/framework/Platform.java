// Stand-in for a ShareSDK platform: showUser and share call the listener on the main looper, with
// onError when no account is registered (no client installed), else onComplete with the account.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public static class ShareParams {
        private int shareType;
        private String title, text, imageUrl, url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.account != null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here, whereas in ShareSDK SSOSetting(true) sends authorization through
     * the web page instead of the installed client.
     */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        answer(ACTION_USER_INFOR);
    }

    /**
     * Nothing is sent to any platform here and the params are unused, whereas ShareSDK's share
     * publishes them through the platform.
     */
    public void share(ShareParams params) {
        answer(ACTION_SHARE);
    }

    public void removeAccount() {
        db.account = null;
    }

    private void answer(final int action) {
        final HashMap<String, Object> account;
        synchronized (ShareSDK.class) {
            account = ShareSDK.accounts.get(name);
        }
        if (account != null) {
            db.account = account;
        }
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (account == null) {
                    l.onError(Platform.this, action, new IllegalStateException(name + " client is not installed"));
                } else {
                    l.onComplete(Platform.this, action, new HashMap<>(account));
                }
            }
        });
    }
}
