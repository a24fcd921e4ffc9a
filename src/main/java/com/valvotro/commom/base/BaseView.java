/*
 * Callbacks a presenter uses to show an error or a loading state in its view.
 */
package com.valvotro.commom.base;

/**
 * 基础view用于回调显示
 */
public interface BaseView {
    void showError(int code, String msg);

    void showLoading(String msg);
}
