/*
 * Holder for EventBus event types; its nested event carries the package name of a newly installed
 * app and is posted by AppInstallReceiver.
 */
package com.zalrezo.elfin.entity;

public class AbNormalGameEvent {

    /**
     * 应用安装成功事件
     */
    public static class InstallAppSuccessEvent {
        private final String packageName;

        public InstallAppSuccessEvent(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
