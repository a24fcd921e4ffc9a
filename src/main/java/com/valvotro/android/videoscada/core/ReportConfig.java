package com.valvotro.android.videoscada.core;

/**
 * Where and how often play reports go: the report URL, the app key sent as "sn", the user of the
 * first package and the interval between two samples.
 */
public class ReportConfig {

    private final String reportUrl;
    private final String sn;
    private final String userId;
    private final long reportInterval;

    private ReportConfig(Builder builder) {
        this.reportUrl = builder.serverUrl;
        this.sn = builder.appKey;
        this.userId = builder.userId;
        this.reportInterval = builder.reportInterval;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getSn() {
        return sn;
    }

    public String getUserId() {
        return userId;
    }

    public long getReportInterval() {
        return reportInterval;
    }

    public static class Builder {
        private String serverUrl;
        private String appKey;
        private String userId = "";
        /**
         * Milliseconds between two samples of a playing session.
         */
        private long reportInterval = 5000;

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setReportInterval(long reportInterval) {
            this.reportInterval = reportInterval;
            return this;
        }

        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }
}
