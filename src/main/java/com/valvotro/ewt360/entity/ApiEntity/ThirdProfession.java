/*
 * Maps one row of the xUtils table ThirdProfession to a Java object, binding each annotated field
 * to the named column with id as the primary key. Equality depends on id alone, so two instances
 * with different names or types but the same id count as equal.
 */
package com.valvotro.ewt360.entity.ApiEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 第三级数据。
 */
@Table(name = "ThirdProfession")
public class ThirdProfession {
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "majorname")
    private String majorName;

    @Column(name = "type")
    private int type;

    @Column(name = "tid")
    private int tId;

    @Column(name = "xuekeid")
    private int xuekeId;

    /**
     * Compares only id, and the instanceof test makes equals(null) return false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThirdProfession)) return false;

        ThirdProfession that = (ThirdProfession) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        return id ^ (id >>> 32);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getXuekeId() {
        return xuekeId;
    }

    public void setXuekeId(int xuekeId) {
        this.xuekeId = xuekeId;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    /**
     * The getter and setter names keep the field's lowercase t, as gettId and settId.
     */
    public int gettId() {
        return tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
