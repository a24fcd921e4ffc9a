/*
 * Receives one ExecuteResult; Router.execute reports success or negative error codes through it.
 */
package com.valvotro.ewt360.core.router;

public interface ResultCallback<T> {
    public void onResult(ExecuteResult<T> executeResult);
}
