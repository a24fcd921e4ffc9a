/*
 * An IOException subclass that carries only a message string, so any catch of IOException also
 * catches it.
 */
package com.networkbench.com.google.gson.stream;

import java.io.IOException;

public final class MalformedJsonException extends IOException{
    private static final long serialVersionUID = 1L;

    public MalformedJsonException(String msg) {
        super(msg);
    }
}
