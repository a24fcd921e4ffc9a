/*
 * Static logging entry point for webview code, holding a logger, a message prefix and an enabled
 * flag.
 */
package com.networkbench.agent.impl.webview;

import com.networkbench.agent.impl.logging.Logger;
import com.networkbench.agent.impl.logging.LoggerFactory;

public class WebViewLogger {
    private static Logger logger = LoggerFactory.getLogger();
    /**
     * Public and non-final, so any code can replace the prefix.
     */
    public static String PREFIX = "webview-->";
    private static boolean enabled = true;

    // Intentionally does nothing.
    public static void logError(String message, Throwable e) {
    }
}
