/*
 * Checks LoggerPrinter's routing and formatting through a recording adapter. Each message the
 * adapter accepts is stored as "priority:message", using the Android log priorities.
 */
package com.orhanobut.logger;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoggerTest {

    private final List<String> lines = new ArrayList<>();

    /**
     * The adapter accepts only priorities at or above minPriority, which lets each test choose
     * what passes.
     */
    private LoggerPrinter printerWithAdapter(final int minPriority) {
        LoggerPrinter printer = new LoggerPrinter();
        printer.addAdapter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return priority >= minPriority;
            }

            @Override
            public void log(int priority, String tag, String message) {
                lines.add(priority + ":" + message);
            }
        });
        return printer;
    }

    @Test
    public void adapterGetsFormattedMessagesItAccepts() {
        // A threshold of 5 drops the info call (4) and keeps warn (5) and error (6), so exactly
        // two lines are recorded.
        LoggerPrinter printer = printerWithAdapter(5);
        printer.i("info %d", 1);
        printer.w("warn %s", "x");
        printer.e(new IllegalStateException("boom"), "failed");

        assertEquals(2, lines.size());
        assertEquals("5:warn x", lines.get(0));
        // The error line holds the message, then " : ", then the exception's own text.
        assertEquals(true, lines.get(1).startsWith("6:failed : java.lang.IllegalStateException: boom"));
    }

    @Test
    public void jsonIsPrettyPrintedAndNonJsonIsAnError() {
        LoggerPrinter printer = printerWithAdapter(0);
        // Valid JSON comes out indented two spaces at debug level (3). Non-JSON text gives an
        // error-level line, and an empty string gives an info-level line.
        printer.json("{\"a\":1}");
        printer.json("plain text");
        printer.json("");

        assertEquals("3:{\n  \"a\": 1\n}", lines.get(0));
        assertEquals("6:Invalid Json", lines.get(1));
        assertEquals("4:Empty/Null json content", lines.get(2));
    }
}
