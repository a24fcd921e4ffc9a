/*
 * Assigns each annotated view field of LoginBindActivity by looking up its id in a given root
 * view, and clears those fields again on unbind. The constructor must run once the layout holding
 * these ids exists, because every lookup is a required one. unbind succeeds only once per
 * instance.
 */
package com.valvotro.ewt360.user.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class LoginBindActivity_ViewBinding implements Unbinder {
    private LoginBindActivity target;

    @UiThread
    public LoginBindActivity_ViewBinding(LoginBindActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given type; the quoted field name appears in that error message.
        target.mTvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mTvBack'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mUserLoginBindTvPrompt = Utils.findRequiredViewAsType(source, R.id.user_login_bind_tv_prompt, "field 'mUserLoginBindTvPrompt'", TextView.class);
        target.mUserLoginBindEtPhone = Utils.findRequiredViewAsType(source, R.id.user_login_bind_et_phone, "field 'mUserLoginBindEtPhone'", EditText.class);
        target.mUserLoginBindEtCheck = Utils.findRequiredViewAsType(source, R.id.user_login_bind_et_check, "field 'mUserLoginBindEtCheck'", EditText.class);
        target.mUserLoginBindBtnCheck = Utils.findRequiredViewAsType(source, R.id.user_login_bind_btn_check, "field 'mUserLoginBindBtnCheck'", Button.class);
        target.mUserLoginBindBtnLogin = Utils.findRequiredViewAsType(source, R.id.user_login_bind_btn_login, "field 'mUserLoginBindBtnLogin'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginBindActivity target = this.target;
        // A second unbind fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the view references the activity holds once bindings are
        // released.
        target.mTvBack = null;
        target.mTvTitle = null;
        target.mUserLoginBindTvPrompt = null;
        target.mUserLoginBindEtPhone = null;
        target.mUserLoginBindEtCheck = null;
        target.mUserLoginBindBtnCheck = null;
        target.mUserLoginBindBtnLogin = null;
    }
}
