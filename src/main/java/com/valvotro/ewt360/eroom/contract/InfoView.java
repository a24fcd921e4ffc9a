/*
 * View type with no methods beyond BaseView.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BaseView;

public interface InfoView extends BaseView {
}
