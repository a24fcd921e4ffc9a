/*
 * Turns connectivity broadcasts into NetworkState snapshots and publishes them through a static
 * BehaviorSubject, so a new subscriber gets the latest snapshot at once and then every later one.
 * State is static and shared by all receiver instances. Each broadcast replaces the last snapshot,
 * which getState returns. Until the first broadcast arrives, subscribers receive nothing and
 * getState returns the default disconnected state.
 */
package com.valvotro.commom.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public class NetworkBehavior extends BroadcastReceiver {


    private static final String TAG = NetworkBehavior.class.getSimpleName();

    private static BehaviorSubject<NetworkState> stateSubject = BehaviorSubject.create();

    private static NetworkState state = new NetworkState();

    private static void emitState(NetworkState networkState) {
        stateSubject.onNext(networkState);
    }

    public static Disposable subscribe(Consumer<NetworkState> consumer) {
        return stateSubject.subscribe(consumer);
    }

    /**
     * Accepts null and does nothing for a subscription that is already disposed.
     */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static NetworkState getState() {
        return state;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // A fresh object per broadcast, so snapshots already handed to subscribers are not
            // changed by later updates.
            state = new NetworkState();
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Prefers the system's current active network. The NetworkInfo extra carried by the
            // broadcast is used only when there is no active network.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            }

            if (networkInfo == null) {
                // no network: type -1
                state.setType(-1);
                state.setState(NetworkInfo.State.UNKNOWN);
            } else {
                state.setType(networkInfo.getType());
                NetworkInfo.State networkState = networkInfo.getState();
                state.setState(networkState);
                // Only CONNECTED marks the snapshot as connected. Every other state, CONNECTING
                // included, counts as disconnected.
                switch (networkState) {
                    case CONNECTED:
                        state.setConnected(true);
                        break;
                    case CONNECTING:
                        state.setConnected(false);
                        break;
                    case DISCONNECTED:
                        state.setConnected(false);

                        break;
                    case DISCONNECTING:
                        state.setConnected(false);

                        break;
                    case SUSPENDED:
                        state.setConnected(false);

                        break;
                    case UNKNOWN:
                        state.setConnected(false);

                        break;
                }

            }

            // Emitted on the thread that delivers the broadcast.
            emitState(state);
        }
    }
}
