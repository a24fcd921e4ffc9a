/*
 * Feeds exceptions straight to ErrorObserver.onError and records the code and message it passes to
 * onApiError.
 */
package com.valvotro.android.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonSyntaxException;
import com.valvotro.android.http.error.ErrorCodeException;

import java.io.IOException;

import org.junit.Test;

public class ErrorObserverTest {

    private int code;
    private String msg;

    /**
     * The anonymous observer keeps only the latest code and message, so each assertion reads the
     * most recent onError call.
     */
    private final ErrorObserver<String> observer = new ErrorObserver<String>() {
        @Override
        public void onApiError(int code, String msg) {
            ErrorObserverTest.this.code = code;
            ErrorObserverTest.this.msg = msg;
        }

        @Override
        public void onNext(String s) {
        }
    };

    @Test
    public void loggedInElsewhereGetsTheFixedMessage() {
        // Code 704 is reported with a fixed message, not with the exception's own text "token".
        observer.onError(new ErrorCodeException(704, "token"));
        assertEquals(704, code);
        assertEquals("账号在其他地方登录", msg);
    }

    @Test
    public void unreadableJsonIs115AndAnyOtherFailureIsMinus3() {
        // A JSON parse failure maps to 115, while an IOException falls to the general code -3.
        observer.onError(new JsonSyntaxException("bad"));
        assertEquals(115, code);
        observer.onError(new IOException("offline"));
        assertEquals(-3, code);
    }
}
