// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.MKGeneralListener, not served by any registry): hears
// the outcome of the key check (0: granted).
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int error);
}
