package com.networkbench.com.google.gson.c;

import java.io.IOException;

/**
 * A checked exception with a message only, so callers must catch or declare it.
 */
public final class d extends IOException{
    private static final long serialVersionUID = 1L;

    public d(String msg) {
        super(msg);
    }
}
