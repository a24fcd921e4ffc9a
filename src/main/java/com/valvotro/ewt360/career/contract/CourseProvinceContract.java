/*
 * Defines a view fed four kinds of data and a presenter bound to it. The data are a CourseEntity,
 * a ProvinceListEntity, a WeiciEntity and a plain list of strings.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.CourseEntity;
import com.valvotro.ewt360.career.model.ProvinceListEntity;
import com.valvotro.ewt360.career.model.WeiciEntity;

import java.util.List;

public interface CourseProvinceContract {

    interface View2 extends BaseView {

        void showCourse(CourseEntity data);

        void showProvinceList(ProvinceListEntity data);

        void showWeici(WeiciEntity data);

        /**
         * Receives plain strings rather than a model entity, unlike the other three callbacks.
         */
        void showStringChoices(List<String> data);

    }

    interface Presenter extends BasePresenter<View2> {
    }
}
