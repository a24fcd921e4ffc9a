package com.valvotro.commom.protocol;

/**
 * Page urls built for web screens.
 */
public final class UrlProvider {

    private UrlProvider() {
    }

    /** The analysis report page of report reportId for the signed-in user (see ApiUrls.reportUrl). */
    public static String getReportUrl(String reportId, String token) {
        return ApiUrls.reportUrl(reportId, token);
    }
}
