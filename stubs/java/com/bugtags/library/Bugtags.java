// Stand-in for the Bugtags crash reporter: keeps its options and reports nothing.
package com.bugtags.library;

import android.app.Application;

public class Bugtags {
    private static BugtagsOptions sOptions;

    /**
     * The appKey, application and event are ignored here, whereas Bugtags starts reporting under
     * that key with the given invocation event.
     */
    public static void start(String appKey, Application application, int event, BugtagsOptions options) {
        sOptions = options;
    }
}
