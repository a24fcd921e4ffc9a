// Stand-in for xUtils 2 (com.lidroid.xutils.exception.DbException; xUtils 2 has no Maven coordinates):
// the checked exception of its database layer.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
