/*
 * Maps one profession row to the xUtils table Profession with private fields and plain accessors.
 * id is the primary key, pid, parId and type are stored as plain integers, and equality compares
 * id alone.
 */
package com.valvotro.ewt360.entity.ApiEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="Profession")
public class Profession {


    /**
     * id : 1792
     * cname : 军队指挥学
     */

    @Column(name = "id" ,isId = true)
    private int id;
    /**
     * The annotation fixes the column name as cname, so renaming the Java field does not change
     * the stored column.
     */
    @Column(name = "cname")
    private String cName;
    @Column(name = "pid")
    private int pId;
    @Column(name = "parId")
    private int parId;
    @Column(name = "type")
    private int type;


    public int getId() {
        return id;
    }

    public int getParId() {
        return parId;
    }

    public int getType() {
        return type;
    }

    public String getcName() {
        return cName;
    }

    public int getpId() {
        return pId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParId(int parId) {
        this.parId = parId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and other types; two rows are equal when their ids match,
        // whatever their names or parent values.
        if (!(o instanceof Profession)) return false;

        Profession that = (Profession) o;

        return this.id == that.id;

    }

    @Override
    public int hashCode() {
        return id ^ (id >>> 32);
    }
}
