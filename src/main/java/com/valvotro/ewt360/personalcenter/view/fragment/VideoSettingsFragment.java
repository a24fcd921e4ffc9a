/*
 * Lets the user pick the player's decoder mode (0, 1 or 2) and switch OpenSL ES on or off, with
 * selected-state images showing the current choice. onCreateView inflates the layout and binds the
 * views, and onViewCreated creates the Settings object and draws the current values. Each tap on a
 * row writes one setting, then refreshSelection reads the settings back, so the images always show
 * what was stored rather than what was tapped. settings must exist before any tap, which holds
 * because it is created in onViewCreated.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ijk.widget.Settings;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.moses.annotation.AliasName;

@AliasName("person_center_video_setting_page")

public class VideoSettingsFragment extends BaseFragment {

    @BindView(R.viewid.settings_video_mediacodec_first_layout)
    View mMediacodecLayout;
    @BindView(R.viewid.settings_video_avcodec_layout)
    View mAvcodecLayout;
    @BindView(R.id.settings_video_auto_choose_img)
    ImageView mSettingsVideoAutoChoose;
    @BindView(R.id.settings_video_mediacodec_first_img)
    ImageView mSettingsVideoMediacodecFirst;
    @BindView(R.id.settings_video_avcodec_img)
    ImageView mSettingsVideoAvcodecOnly;
    @BindView(R.id.settings_video_opensl_es_img)
    ImageView mSettingsVideoOpenslEs;

    View rootView;
    Settings settings;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, and bound here so that the image fields are ready before
        // onViewCreated uses them.
        rootView = View.inflate(getActivity(), com.valvotro.ewt360.personalcenter.R.layout.personalcenter_fragment_settings_video, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Created after the views are bound; onclick and refreshSelection both depend on it.
        settings = new Settings(getContext());
        refreshSelection();
    }

    /**
     * The view-binding class attaches the listeners that call this method, one for each of the
     * four row layouts.
     */
    @OnClick({2131755872, 2131755875, 2131755878, 2131755881})
    public void onclick(View view) {
        if (view.getId() == com.valvotro.ewt360.personalcenter.R.viewid.settings_video_auto_choose_layout) {
            // The auto-choose row stores mode 0, the MediaCodec-first row mode 1 and the avcodec
            // row mode 2.
            settings.setDecoderMode(0);
        } else if (view.getId() == com.valvotro.ewt360.personalcenter.R.viewid.settings_video_mediacodec_first_layout) {
            settings.setDecoderMode(1);
        } else if (view.getId() == com.valvotro.ewt360.personalcenter.R.viewid.settings_video_avcodec_layout) {
            settings.setDecoderMode(2);
        } else if (view.getId() == com.valvotro.ewt360.personalcenter.R.viewid.settings_video_opensl_es_layout) {
            // OpenSL ES is a toggle independent of the decoder mode: each tap flips the stored
            // value.
            settings.setUsingOpenSLES(!settings.isUsingOpenSLES());
        }
        refreshSelection();
    }

    /**
     * All three mode images are cleared first, so exactly one is selected afterwards.
     */
    private void refreshSelection(){
        mSettingsVideoAutoChoose.setSelected(false);
        mSettingsVideoMediacodecFirst.setSelected(false);
        mSettingsVideoAvcodecOnly.setSelected(false);
        switch (settings.getDecoderMode()){
            case 0:{
                mSettingsVideoAutoChoose.setSelected(true);
                break;
            }
            case 1:{
                mSettingsVideoMediacodecFirst.setSelected(true);
                break;
            }
            case 2:{
                mSettingsVideoAvcodecOnly.setSelected(true);
                break;
            }
            // Any stored mode other than 0, 1 or 2 is shown as the auto-choose option.
            default:{
                mSettingsVideoAutoChoose.setSelected(true);
                break;
            }
        }
        // The OpenSL ES image reflects only its own flag, separate from the mode images.
        mSettingsVideoOpenslEs.setSelected(settings.isUsingOpenSLES());
    }
}
