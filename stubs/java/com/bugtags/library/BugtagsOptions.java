// Stand-in for Bugtags' BugtagsOptions: keeps the tracking switches the app sets.
package com.bugtags.library;

public class BugtagsOptions {
    /**
     * The switches are kept but never read, so they turn no Bugtags tracking on.
     */
    private final boolean trackingLocation, trackingCrashLog, trackingUserSteps;

    private BugtagsOptions(Builder b) {
        trackingLocation = b.trackingLocation;
        trackingCrashLog = b.trackingCrashLog;
        trackingUserSteps = b.trackingUserSteps;
    }

    public static class Builder {
        private boolean trackingLocation, trackingCrashLog, trackingUserSteps;

        public Builder trackingLocation(boolean track) {
            trackingLocation = track;
            return this;
        }

        public Builder trackingCrashLog(boolean track) {
            trackingCrashLog = track;
            return this;
        }

        public Builder trackingUserSteps(boolean track) {
            trackingUserSteps = track;
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions(this);
        }
    }
}
