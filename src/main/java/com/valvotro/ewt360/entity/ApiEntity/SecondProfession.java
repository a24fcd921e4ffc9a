/*
 * Maps one second-level profession row to the xUtils table SecondProfession, with id as primary
 * key and cname, parid, sid and type as columns. It also carries an in-memory list of
 * ThirdProfession entries beside the mapped fields, and equality compares id only.
 */
package com.valvotro.ewt360.entity.ApiEntity;

import java.util.ArrayList;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SecondProfession")
public class SecondProfession {
    /**
     * id : 44
     * cname : 法律
     */



    @Column(name = "id" ,isId = true)
    private int id;
    @Column(name = "cname")
    private String cName;
    /**
     * This table's column is lowercase parid, unlike parId in the Profession table.
     */
    @Column(name = "parid")
    private int parId;
    @Column(name = "sid")
    private int sid;
    @Column(name = "type")
    private int type;

    public ArrayList<ThirdProfession> thirdProfessions;


    public int getId() {
        return id;
    }

    public int getSid() {
        return sid;
    }

    public int getParId() {
        return parId;
    }

    public String getcName() {
        return cName;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setParId(int parId) {
        this.parId = parId;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SecondProfession)) return false;

        SecondProfession that = (SecondProfession) o;

        return this.id == that.id;

    }

    @Override
    public int hashCode() {
        return id ^ (id >>> 32);
    }
}
