/*
 * Defines a fragment type that adds nothing beyond BaseFragment.
 */
package com.valvotro.ewt360.ui.fragment;

import com.valvotro.commom.base.BaseFragment;

public class PersonDownNoInfoFragment extends BaseFragment {
}
