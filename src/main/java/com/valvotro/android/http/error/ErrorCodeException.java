/*
 * Checked exception that carries a numeric code next to its message; getCode returns -2 when the
 * message-only constructor was used.
 */
package com.valvotro.android.http.error;

public class ErrorCodeException extends Exception {
    int code = -2;

    public ErrorCodeException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    @SuppressWarnings("unused")
    public ErrorCodeException(String detailMessage) {
        super(detailMessage);
    }

    public int getCode() {
        return code;
    }
}
