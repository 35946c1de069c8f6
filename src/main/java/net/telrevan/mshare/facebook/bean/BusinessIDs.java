/*
 * Pairs a user id with the app it belongs to; the constructor sets both values without null
 * checks, and there are getters but no setters.
 */
package net.telrevan.mshare.facebook.bean;

/**
 * One entry of a Facebook user's ids_for_business: the user's id in one app, and that app.
 */
public class BusinessIDs {
    private String userId;
    private App app;

    public BusinessIDs(String userId, App app) {
        this.userId = userId;
        this.app = app;
    }

    public String getUserId() {
        return userId;
    }

    public App getApp() {
        return app;
    }

    /**
     * Id, name and namespace of one app, fixed when it is constructed and never changed.
     */
    public static class App {
        private String appId;
        private String appName;
        private String appNamespace;

        public App(String appId, String appName, String appNamespace) {
            this.appId = appId;
            this.appName = appName;
            this.appNamespace = appNamespace;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppNamespace() {
            return appNamespace;
        }
    }
}
