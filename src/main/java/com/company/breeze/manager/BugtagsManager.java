/*
 * Starts the Bugtags crash and feedback SDK once, from the private constructor run when the class
 * loads, with location tracking off and crash logs and user steps recorded; the instance is then
 * registered with the application.
 */
package com.company.breeze.manager;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.company.breeze.MyApplication;
import com.company.breeze.manager.listener.BaseManagerInterface;

/**
 * Bugtags异常捕获并上传平台
 * 
 */

public class BugtagsManager implements BaseManagerInterface {
    private static MyApplication appContext;
    private static final BugtagsManager instance;

    static {
        // appContext is assigned before the constructor, which passes it to Bugtags.start.
        appContext = MyApplication.getInstance();
        instance = new BugtagsManager();
        MyApplication.getInstance().addManager(instance);
    }

    private BugtagsManager() {
        BugtagsOptions options = new BugtagsOptions.Builder().
                trackingLocation(false).//是否记录位置
                trackingCrashLog(true).//是否收集闪退
                trackingCrashLog(true).
                trackingUserSteps(true).//是否记录用户操作步骤
                build();
        Bugtags.start("YOUR_BUGTAGS_APP_KEY",appContext,0,options);
    }

    public static BugtagsManager getInstance() {
        return instance;
    }
}
