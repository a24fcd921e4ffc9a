/*
 * Marker view type that adds nothing to BaseView.
 */
package com.valvotro.ewt360.homework.contract;

import com.valvotro.commom.base.BaseView;

public interface HomeworkView extends BaseView {
}
