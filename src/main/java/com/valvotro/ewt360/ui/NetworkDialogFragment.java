/*
 * Shows a dialog that offers to turn on Wi-Fi or mobile data, and closes itself once the device
 * reports a network connection. newInstance puts the button texts into the fragment's arguments
 * and keeps the callback in a field. onCreate registers a connectivity receiver with the host
 * activity, and onDestroy unregisters it. Tapping either the icon or the label of a switch asks
 * NetworkUtil to enable that network, shows a toast and starts a loading animation, at most once
 * per fragment instance. When a connectivity broadcast arrives and NetworkUtil reports any state
 * other than OFFLINE, the receiver calls the listener once and dismisses the dialog.
 */
package com.valvotro.ewt360.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.util.NetworkUtil;
import com.valvotro.ewt360.util.ToastUtils;

import org.xutils.x;

public class NetworkDialogFragment extends DialogFragment {
    private TextView wifiSwitchText;
    private TextView mobileSwitchText;
    private TextView closeText;
    private ImageView wifiSwitchIcon;
    private ImageView mobileSwitchIcon;
    private ImageView wifiLoadingIcon;
    private ImageView mobileLoadingIcon;
    /**
     * Both flags are boxed Booleans that onCreate sets to false before any view exists, so the
     * click handlers can unbox them. Nothing in this class sets them back to false.
     */
    private Boolean wifiConnecting;             // 是否在开启Wifi
    private Boolean mobileConnecting;         // 是否在开启移动网络
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it lives exactly as
     * long as the fragment instance.
     */
    private ConnectivityReceiver networkReceiver;
    private IntentFilter connectivityFilter;

    /**
     * Called at most once per fragment instance, from the receiver, just before the dialog is
     * dismissed.
     */
    public interface NetworkConnectionListener {
        void onConnected();
    }

    /**
     * May be null, for example after the system recreates the fragment, so the receiver checks it
     * before calling.
     */
    private NetworkConnectionListener listener;


    /**
     * The listener lives in a field, not in the arguments. A fragment the system recreates
     * therefore has no listener, and the receiver then only dismisses. The button texts go into
     * the bundle; title stays out, since onViewCreated would write it over the close text.
     */
    public static Fragment newInstance(Context context, String title, String leftMsg,
                                       String rightMsg, NetworkConnectionListener listener) {
        // These keys must match the ones read in onViewCreated. A null or empty text leaves the
        // layout's own label in place.
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG_LEFT", leftMsg);
        bundle.putString("DIALOG_RIGHT", rightMsg);
        // Fragment.instantiate stores the bundle as the fragment's arguments. The cast holds
        // because the class name passed in is this class.
        NetworkDialogFragment fragment = (NetworkDialogFragment) Fragment.instantiate(context,
                 NetworkDialogFragment.class.getName(), bundle);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * The receiver reads this field at broadcast time, so a listener set after creation is still
     * the one called.
     */
    public void setListener(NetworkConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resetting the flags here means every new instance starts with both switches tappable.
        wifiConnecting = false;
        mobileConnecting = false;
        // The receiver is registered on the activity, not the fragment. onDestroy must therefore
        // unregister it from the same getActivity(), or unregisterReceiver throws
        // IllegalArgumentException. Because the connectivity broadcast is sticky, registering can
        // deliver the current state at once, so an already connected device may close the dialog
        // right away.
        networkReceiver = new ConnectivityReceiver();
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册网络状态监听器
        getActivity().registerReceiver(networkReceiver, connectivityFilter);
        // setStyle must run before the dialog is created. Theme 0 keeps the default theme and only
        // removes the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // closeText serves as the close button. The two switch texts are the labels that
        // onViewCreated may replace.
        View rootView = inflater.inflate(R.layout.fragment_network_dialog, container, false);
        closeText = (TextView) rootView.findViewById(R.id.txt_close);
        wifiSwitchText = (TextView) rootView.findViewById(R.id.txt_wifi_onoff);
        mobileSwitchText = (TextView) rootView.findViewById(R.id.txt_mobile_onoff);
        wifiSwitchIcon = (ImageView) rootView.findViewById(R.id.img_wifi_onoff);
        mobileSwitchIcon = (ImageView) rootView.findViewById(R.id.img_mobile_onfff);
        wifiLoadingIcon = (ImageView) rootView.findViewById(R.id.img_wifi);
        mobileLoadingIcon = (ImageView) rootView.findViewById(R.id.img_mobile);

        // 关闭对话框
        closeText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Using the state-loss variant lets the dialog close even after the activity has
                // saved its state.
                NetworkDialogFragment.this.dismissAllowingStateLoss();
            }
        });

        // 开启WiFi
        wifiSwitchIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // 开启Wifi动画
                if (!wifiConnecting) {
                    wifiConnecting = true;
                    // The top activity from ActivityStack is passed to NetworkUtil and the toast,
                    // not getActivity().
                    Activity topActivity = ActivityStack.getTopActivity();
                    NetworkUtil.setWifiEnabled(topActivity, true);
                    ToastUtils.show(topActivity, "WIFI连接中,需要5~10秒左右的时间");
                    wifiSwitchIcon.setImageResource(R.mipmap.bth_4_choose_1);
                    // The loading view's background must be an AnimationDrawable, or this cast
                    // throws ClassCastException.
                    AnimationDrawable animationDrawable = (AnimationDrawable) wifiLoadingIcon.getBackground();
                    animationDrawable.start();
                }
            }
        });
        // The label repeats the icon's handler and shares the same flag, so tapping either one
        // counts as the single allowed attempt.
        wifiSwitchText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // 开启Wifi动画
                if (!wifiConnecting) {
                    wifiConnecting = true;
                    Activity topActivity = ActivityStack.getTopActivity();
                    NetworkUtil.setWifiEnabled(topActivity, true);
                    ToastUtils.show(topActivity, "WIFI连接中,需要5~10秒左右的时间");
                    wifiSwitchIcon.setImageResource(R.mipmap.bth_4_choose_1);
                    AnimationDrawable animationDrawable = (AnimationDrawable) wifiLoadingIcon.getBackground();
                    animationDrawable.start();
                }
            }
        });

        // 开启移动网络
        mobileSwitchIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Same one-shot pattern as Wi-Fi, guarded by mobileConnecting. Both switches swap
                // their icon to the same chosen image.
                if (!mobileConnecting) {
                    // 开启移动网络动画
                    mobileConnecting = true;
                    Activity topActivity = ActivityStack.getTopActivity();
                    NetworkUtil.setMobileDataEnabled(topActivity, true);
                    ToastUtils.show(topActivity, "移动网路连接中,需要5~10秒左右的时间");
                    mobileSwitchIcon.setImageResource(R.mipmap.bth_4_choose_1);
                    AnimationDrawable AnimationDrawable = (AnimationDrawable) mobileLoadingIcon.getBackground();
                    AnimationDrawable.start();
                }
            }
        });
        // Label twin of the mobile icon handler. Sharing mobileConnecting keeps the two from
        // starting the attempt twice.
        mobileSwitchText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (!mobileConnecting) {
                    // 开启移动网络动画
                    mobileConnecting = true;
                    Activity topActivity = ActivityStack.getTopActivity();
                    NetworkUtil.setMobileDataEnabled(topActivity, true);
                    ToastUtils.show(topActivity, "移动网路连接中,需要5~10秒左右的时间");
                    mobileSwitchIcon.setImageResource(R.mipmap.bth_4_choose_1);
                    AnimationDrawable AnimationDrawable = (AnimationDrawable) mobileLoadingIcon.getBackground();
                    AnimationDrawable.start();
                }
            }
        });

        // Runs xUtils view injection over the inflated tree.
        x.view().inject(rootView);
        // Assumes the fragment is shown as a dialog, so that getDialog() is non-null. The
        // transparent window background lets the layout's own shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return rootView;
    }

    @Override
    public void onDestroy() {
        // 反注册网络状态监听器
        getActivity().unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each text is set only when its argument is non-empty. For example, leftMsg "" leaves the
        // Wi-Fi label as the layout defines it.
        Bundle bundle = getArguments();
        if (bundle != null) {

            // newInstance never puts DIALOG_MSG, so the close text changes only if other code adds
            // that key to the arguments.
            if (!TextUtils.isEmpty(bundle.getString("DIALOG_MSG"))) {
                closeText.setText(bundle.getString("DIALOG_MSG"));
            }
            if (!TextUtils.isEmpty(bundle.getString("DIALOG_LEFT"))) {
                wifiSwitchText.setText(bundle.getString("DIALOG_LEFT"));
            }
            if (!TextUtils.isEmpty(bundle.getString("DIALOG_RIGHT"))) {
                mobileSwitchText.setText(bundle.getString("DIALOG_RIGHT"));
            }
        }
    }

    /**
     * 监听网络状态，网络连接后只回调一次监听器并关闭对话框
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        /**
         * One flag per receiver instance. It makes sure the listener call and the dismissal happen
         * only once, even if more connectivity broadcasts arrive before the fragment is destroyed.
         */
        boolean handled = false;

        @Override
        public void onReceive(Context context, Intent intent) {

            // All three must hold: the action is the connectivity change, NetworkUtil's state for
            // the host activity is anything but OFFLINE, and no earlier broadcast has been
            // handled.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                    && NetworkUtil.getNetworkState(getActivity()) != NetworkUtil.NetworkState.OFFLINE
                    && !handled) {
                // Set before calling the listener, so a broadcast delivered during the callback or
                // the dismissal is ignored.
                handled = true;
                if (listener != null) {
                    listener.onConnected();
                }
                NetworkDialogFragment.this.dismissAllowingStateLoss();
            }
        }
    }
}
