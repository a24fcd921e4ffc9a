/*
 * Dialog that offers to turn on WiFi or mobile data and closes itself once a connection appears.
 * It registers with the EventBus in onCreate and unregisters in onDestroy. A connectivity-change
 * event that finds the device online notifies the listener and dismisses. The image and the text
 * for each network run the same handler: set a one-shot flag, enable that radio on CrashHandler's
 * top activity, toast, swap the switch image and start the background animation. Nothing shown
 * here resets the flags, so each network can be switched on once per instance. onCreateView binds
 * the views and onViewCreated applies the argument texts.
 */
package com.valvotro.commom.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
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

import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.lib.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.x;

/**
 * 网络设置弹框
 */
public class NetworkDialogFragment extends DialogFragment {


    /**
     * 关闭按钮
     */
    private TextView txtClose;
    /**
     * wifi 按钮
     */
    private TextView txtWifiOnoff;
    /**
     * 移动数据按钮
     */
    private TextView txtMobileOnoff;

    /**
     * wifi开关图片
     */

    private ImageView imgWifiOnoff;
    /**
     * 移动信号开关图片
     */
    private ImageView imgMobileOnoff;

    /**
     * Their backgrounds must be AnimationDrawable, or the casts in the click handlers throw
     * ClassCastException.
     */
    private ImageView imgWifi;
    private ImageView imgMobile;

    /**
     * 移动信号连接中
     */
    private Boolean mobileConnecting;
    /**
     * wifi连接中
     */
    private Boolean wifiConnecting;
    /**
     * 创建网络设置弹框
     *
     * @param networkConnectedListener 网络连接成功回调接口
     */
    public static Fragment newInstance(Context ctx, String strMsg, String strLeftButton, String strRightButton, NetworkConnectedListener networkConnectedListener) {
        // The button texts go into the bundle for onViewCreated; a missing or empty one keeps the
        // layout's own text. strMsg stays out: onViewCreated would write it over the close button.
        Bundle args = new Bundle();
        args.putString("DIALOG_LEFT", strLeftButton);
        args.putString("DIALOG_RIGHT", strRightButton);

        // callBack is kept only in this instance and not in the arguments, so a fragment rebuilt
        // by the system has none. netStateChange checks for null.
        NetworkDialogFragment fragment = (NetworkDialogFragment)
                Fragment.instantiate(ctx, NetworkDialogFragment.class.getName(), args);
        fragment.setCallBack(networkConnectedListener);
        return fragment;
    }


    /*
    * 网络恢复后回调并关闭弹框
    * */
    @Subscriber(tag = "android.net.conn.CONNECTIVITY_CHANGE")
    public void netStateChange(int i) {
        // The event's int value is ignored; the network state is read again here.
        if (CommonHelper.getNetworkType(getActivity()) != CommonHelper.NetworkType.OFFLINE) {
            if (callBack != null) {
                callBack.onNetworkConnected();
            }
            // Allows dismissing even after the host has saved its state, which a broadcast can
            // arrive after.
            dismissAllowingStateLoss();
        }
    }

    /*
    * 设置网络连接成功回调
    * */
    private NetworkConnectedListener callBack;
    public void setCallBack(NetworkConnectedListener networkConnectedListener) {
        callBack = networkConnectedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flags are boxed Booleans, so they must be set before any click, or the unboxing in
        // the handlers throws NullPointerException.
        wifiConnecting = false;
        mobileConnecting = false;
        EventBus.getDefault().register(this);
        // setStyle must come before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public interface NetworkConnectedListener {
        void onNetworkConnected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.valvotro.lib.R.layout.fragment_network_dialog, container, false);
        txtClose = (TextView) view.findViewById(com.valvotro.lib.R.id.txt_close);
        txtWifiOnoff = (TextView) view.findViewById(com.valvotro.lib.R.id.txt_wifi_onoff);
        txtMobileOnoff = (TextView) view.findViewById(com.valvotro.lib.R.id.txt_mobile_onoff);
        imgWifiOnoff = (ImageView) view.findViewById(com.valvotro.lib.R.id.img_wifi_onoff);
        imgMobileOnoff = (ImageView) view.findViewById(com.valvotro.lib.R.id.img_mobile_onfff);
        imgWifi = (ImageView) view.findViewById(com.valvotro.lib.R.id.img_wifi);
        imgMobile = (ImageView) view.findViewById(com.valvotro.lib.R.id.img_mobile);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        imgWifiOnoff.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // The one-shot guard blocks repeated taps while the connection is starting, and it
                // also blocks later taps for the life of this instance.
                if (!wifiConnecting) {
                    wifiConnecting = true;
                    // Uses the top activity tracked by CrashHandler, not this fragment's host, so
                    // it depends on screens calling pushActivity.
                    Activity activity = CrashHandler.getTopActivity();

                    CommonHelper.setWifiEnabled(activity, true);
                    ToastUtils.showToast(activity, "WIFI连接中,需要5~10秒左右的时间");
                    imgWifiOnoff.setImageResource(R.mipmap.bth_4_choose_1);
                    ((AnimationDrawable) imgWifi.getBackground()).start();
                }
            }
        });
        // Same steps as the WiFi image handler; keep the two identical.
        txtWifiOnoff.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (!wifiConnecting) {
                    wifiConnecting = true;
                    Activity activity = CrashHandler.getTopActivity();

                    CommonHelper.setWifiEnabled(activity, true);
                    ToastUtils.showToast(activity, "WIFI连接中,需要5~10秒左右的时间");
                    imgWifiOnoff.setImageResource(R.mipmap.bth_4_choose_1);
                    ((AnimationDrawable) imgWifi.getBackground()).start();
                }
            }
        });
        imgMobileOnoff.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (!mobileConnecting) {
                    mobileConnecting = true;
                    Activity activity = CrashHandler.getTopActivity();

                    CommonHelper.setMobileDataEnabled(activity, true);
                    ToastUtils.showToast(activity, "移动网路连接中,需要5~10秒左右的时间");
                    imgMobileOnoff.setImageResource(R.mipmap.bth_4_choose_1);
                    ((AnimationDrawable) imgMobile.getBackground()).start();
                }
            }
        });
        // Same steps as the mobile image handler; keep the two identical.
        txtMobileOnoff.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (!mobileConnecting) {
                    mobileConnecting = true;
                    Activity activity = CrashHandler.getTopActivity();

                    CommonHelper.setMobileDataEnabled(activity, true);
                    ToastUtils.showToast(activity, "移动网路连接中,需要5~10秒左右的时间");
                    imgMobileOnoff.setImageResource(R.mipmap.bth_4_choose_1);
                    ((AnimationDrawable) imgMobile.getBackground()).start();
                }
            }
        });
        x.view().inject(view);
        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are null only when the fragment was created without newInstance.
        if (bundle != null) {

            if (!TextUtils.isEmpty(bundle.getString("DIALOG_MSG"))) {
                txtClose.setText(bundle.getString("DIALOG_MSG"));
            }
            // The left text labels the WiFi button and the right text labels the mobile button.
            if (!TextUtils.isEmpty(bundle.getString("DIALOG_LEFT"))) {
                txtWifiOnoff.setText(bundle.getString("DIALOG_LEFT"));
            }
            if (!TextUtils.isEmpty(bundle.getString("DIALOG_RIGHT"))) {
                txtMobileOnoff.setText(bundle.getString("DIALOG_RIGHT"));
            }

        }
    }

}
