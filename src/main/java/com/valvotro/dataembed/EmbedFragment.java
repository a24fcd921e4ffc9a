/*
 * Base fragment that reports its visible periods to EventFacade. It counts as shown while resumed,
 * not hidden and user-visible, and as hidden when any of those ends. It handles both hide/show
 * transactions (onHiddenChanged) and pager-style visibility hints (setUserVisibleHint). Each show
 * starts a timer, and the matching hide turns it into a page event. Subclasses override extres to
 * attach extra JSON to that event.
 */
package com.valvotro.dataembed;

import android.support.v4.app.Fragment;

import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class EmbedFragment extends Fragment implements ExtresProvider {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            EventFacade.onFragmentHide(this, extres());
            Logger.i("%s:onHiddenChanged-hide", getClass().getName());
        } else {
            EventFacade.onFragmentShow(EmbedFragment.this);
            Logger.i("%s:onHiddenChanged-show", getClass().getName());


        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onResume reads the hint itself, so hints set before the fragment is resumed are left to
        // it. This avoids reporting them twice.
        if (!isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            Logger.i("%s:setUserVisibleHint-show", getClass().getName());
            EventFacade.onFragmentShow(EmbedFragment.this);
        } else {
            Logger.i("%s:setUserVisibleHint-hide", getClass().getName());
            EventFacade.onFragmentHide(this,extres());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            EventFacade.onFragmentShow(EmbedFragment.this);
            Logger.i("%s:onResume-show", getClass().getName());

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden() && getUserVisibleHint()) {
            Logger.i("%s:onPause-hide", getClass().getName());
            EventFacade.onFragmentHide(EmbedFragment.this,extres());
        }
    }

    @Override
    public JSONObject extres() {
        return null;
    }




}
