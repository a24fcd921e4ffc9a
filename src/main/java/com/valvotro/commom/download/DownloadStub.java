/*
 * Declares an empty public class with no fields or methods.
 */
package com.valvotro.commom.download;

public class DownloadStub {
}
