package com.orhanobut.logupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.orhanobut.logger.f;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploaderTest {

    @Test
    public void caughtExceptionIsQueuedAsOneLogLineAndFiftyLinesAreSentAndCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        f.a(app, "u1", false);
        ExceptionData data = new ExceptionData();
        data.eInterfaceName = "getCourse";

        f.a(new IllegalStateException("boom"), "E100", data);

        File log = FileUtils.getLogFile(app, "exceptionlog.txt");
        List<String> lines = waitForLines(log, 1);
        assertEquals(1, lines.size());
        JSONObject line = new JSONObject(lines.get(0));
        assertEquals("E100", line.getString("code"));
        assertEquals("u1", line.getString("userID"));
        assertTrue(line.getString("stackTrace").contains("boom"));
        assertTrue(line.getString("message").contains("getCourse"));

        // The fiftieth line starts the upload; the log host is a placeholder, so the send fails,
        // and a failed send clears the file and the count as a successful one does.
        for (int i = 1; i < 50; i++) {
            f.a(new IllegalStateException("boom" + i), "E100", data);
        }
        long end = System.currentTimeMillis() + 20000;
        while ((log.exists() || count(app) != 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(log.exists());
        assertFalse(FileUtils.getLogFile(app, "exceptionlog.txt.gz").exists());
        assertEquals(0, count(app));
    }

    private static int count(Context context) {
        return context.getSharedPreferences("exception_data", Context.MODE_PRIVATE).getInt("sp_count", -1);
    }

    private static List<String> waitForLines(File file, int count) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        List<String> lines = read(file);
        while (lines.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            lines = read(file);
        }
        return lines;
    }

    private static List<String> read(File file) throws IOException {
        List<String> lines = new ArrayList<>();
        if (!file.exists()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }
}
