// Stand-in for the App Indexing API (com.google.android.gms.appindexing, play-services-appindexing), which is not
// served: the API's client never connects, and view actions are recorded nowhere.
package com.google.android.gms.appindexing;

public final class Action {
    private final String type;
    private final Thing object;
    private final String actionStatus;

    Action(String type, Thing object, String actionStatus) {
        this.type = type;
        this.object = object;
        this.actionStatus = actionStatus;
    }

    public String getType() { return type; }

    public Thing getObject() { return object; }

    public String getActionStatus() { return actionStatus; }

    public static final class Builder {
        private final String type;
        private Thing object;
        private String actionStatus;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            this.actionStatus = actionStatus;
            return this;
        }

        /**
         * Builds with no checks, so an unset object stays null; the SDK's build instead throws
         * when setObject was not called.
         */
        public Action build() {
            return new Action(type, object, actionStatus);
        }
    }
}
