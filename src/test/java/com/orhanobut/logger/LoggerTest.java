package com.orhanobut.logger;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoggerTest {

    private final List<String> lines = new ArrayList<>();

    private LoggerPrinter printerWithAdapter(final int minPriority) {
        LoggerPrinter printer = new LoggerPrinter();
        printer.a(new LogAdapter() {
            @Override
            public boolean a(int priority, String tag) {
                return priority >= minPriority;
            }

            @Override
            public void a(int priority, String tag, String message) {
                lines.add(priority + ":" + message);
            }
        });
        return printer;
    }

    @Test
    public void adapterGetsFormattedMessagesItAccepts() {
        LoggerPrinter printer = printerWithAdapter(5);
        printer.c("info %d", 1);
        printer.b("warn %s", "x");
        printer.a(new IllegalStateException("boom"), "failed");

        assertEquals(2, lines.size());
        assertEquals("5:warn x", lines.get(0));
        assertEquals(true, lines.get(1).startsWith("6:failed : java.lang.IllegalStateException: boom"));
    }

    @Test
    public void jsonIsPrettyPrintedAndNonJsonIsAnError() {
        LoggerPrinter printer = printerWithAdapter(0);
        printer.a("{\"a\":1}");
        printer.a("plain text");
        printer.a("");

        assertEquals("3:{\n  \"a\": 1\n}", lines.get(0));
        assertEquals("6:Invalid Json", lines.get(1));
        assertEquals("4:Empty/Null json content", lines.get(2));
    }
}
