package com.orhanobut.logupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Server;

/**
 * Caught exceptions as the app's callbacks log them (Logger.uploadException(e, code, data), as ApiCallback does for
 * an answer that is no JSON): each is a line of the local log, and the fiftieth sends the gzipped
 * file to the stand-in, which keeps every entry; the local file is then cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

    @Test
    public void fiftyCaughtExceptionsReachTheServerAndTheLocalLogIsCleared() throws Exception {
        Server server = Server.start();
        server.store().seed("{\"app_errors\":[{\"id\":1,\"code\":\"E1\",\"userID\":\"2002\"},"
                + "{\"id\":2,\"code\":\"E2\",\"userID\":\"2002\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        ExceptionData data = new ExceptionData();
        data.eInterfaceName = "gradeAdd";
        // one error at a time, as they come in the app: each line is written before the next is logged
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.trampoline());
        for (int i = 0; i < 50; i++) {
            Logger.uploadException(new IllegalStateException("boom" + i), "E7", data);
        }
        io.reactivex.plugins.RxJavaPlugins.reset();
        List<JsonObject> sent = server.store().where("app_errors", "code", "E7");
        for (int i = 0; i < 200 && (sent.size() < 50 || FileUtils.getLogFile(app, "exceptionlog.txt").exists()); i++) {
            Thread.sleep(50);
            sent = server.store().where("app_errors", "code", "E7");
        }
        assertEquals(50, sent.size());
        for (JsonObject entry : sent) {
            assertTrue(entry.get("stackTrace").getAsString().contains("IllegalStateException: boom"));
            assertTrue(entry.get("message").getAsString().contains("gradeAdd"));
        }
        assertEquals(2, server.store().where("app_errors", "userID", "2002").size());
        assertFalse(FileUtils.getLogFile(app, "exceptionlog.txt").exists());
    }

    @Test
    public void aFailedSendKeepsTheLocalLog() throws Exception {
        Server server = Server.start();
        server.route("/ApiLog/SendAppError", (request, store) -> new Server.Reply(503, "text/plain", new byte[0]));
        Application app = RuntimeEnvironment.getApplication();
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.trampoline());
        for (int i = 0; i < 50; i++) {
            Logger.uploadException(new IllegalStateException("boom" + i), "E8", new ExceptionData());
        }
        io.reactivex.plugins.RxJavaPlugins.reset();
        assertEquals(1, server.requests().stream().filter(r -> r.contains("SendAppError")).count());
        assertTrue("log file kept", FileUtils.getLogFile(app, "exceptionlog.txt").exists());
        assertEquals(50, java.nio.file.Files.readAllLines(FileUtils.getLogFile(app, "exceptionlog.txt").toPath()).size());
    }
}
