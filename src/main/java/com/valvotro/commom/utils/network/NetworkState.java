/*
 * Plain holder for one connectivity snapshot: whether the network is connected, its NetworkInfo
 * state and its network type. A type of -1 marks no network, and the defaults describe an unknown,
 * disconnected state.
 */
package com.valvotro.commom.utils.network;

import android.net.NetworkInfo;

public class NetworkState {

    private boolean isConnected = false;
    private NetworkInfo.State state = NetworkInfo.State.UNKNOWN;
    private int type = -1;

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setState(NetworkInfo.State state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "isConnected :" + isConnected + "connectType :" + type + "networkState :" + state;
    }

}
