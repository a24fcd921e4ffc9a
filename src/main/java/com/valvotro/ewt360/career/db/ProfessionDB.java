/*
 * Stores three levels of profession records in the PROFESSIONDB database and reads them back
 * filtered by type. Second-level rows point to their parent through parid, and third-level rows
 * point to a second-level row through xuekeid, which findSecondProfessionsWithThird matches
 * against each row's sid. Save methods pass DbException to the caller, while finders log it and
 * return null.
 */
package com.valvotro.ewt360.career.db;

import android.content.Context;

import com.valvotro.commom.dbmanager.BaseDB;
import com.valvotro.ewt360.entity.ApiEntity.Profession;
import com.valvotro.ewt360.entity.ApiEntity.SecondProfession;
import com.valvotro.ewt360.entity.ApiEntity.ThirdProfession;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ProfessionDB extends BaseDB {
    public ProfessionDB(Context context) {
        super("PROFESSIONDB");
    }

    public void saveProfessions(ArrayList<Profession> professions) throws DbException {
        this.db.save(professions);
    }

    /**
     * Deletes the three tables in order; if one delete throws, the error is logged and the tables
     * after it keep their rows.
     */
    public void clearAll() {
        try {
            this.db.delete(Profession.class);
            this.db.delete(SecondProfession.class);
            this.db.delete(ThirdProfession.class);
        } catch (DbException e) {
            Logger.e(e);
        }
    }

    public void saveSecondProfessions(ArrayList<SecondProfession> sProfession) throws DbException {
        this.db.save(sProfession);
    }

    public void saveThirdProfessions(ArrayList<ThirdProfession> tProfession) throws DbException {
        this.db.save(tProfession);
    }

    public List<Profession> findProfessions(int type) {
        List<Profession> allPterm = null;
        try {
            allPterm = this.db.selector(Profession.class).where("type", "=", type).findAll();
        } catch (DbException e) {
            Logger.e(e);
        }
        return allPterm;
    }

    public List<ThirdProfession> findThirdProfessions(int xuekeId, int type) {
        List<ThirdProfession> allPterm = null;
        try {
            allPterm = this.db.selector(ThirdProfession.class).where("type", "=", type).and("xuekeid", "=", xuekeId).findAll();
        } catch (DbException e) {
            Logger.e(e);
        }
        return allPterm;
    }

    public List<SecondProfession> findSecondProfessions(int pid, int type) {
        List<SecondProfession> allPterm = null;
        try {
            allPterm = this.db.selector(SecondProfession.class).where("type", "=", type).and("parid", "=", pid).findAll();
        } catch (DbException e) {
            Logger.e(e);
        }
        return allPterm;
    }

    /**
     * Returns the second-level rows under pid with their third-level rows of the same type
     * attached, dropping any row that has none. Rows to drop are collected first and removed after
     * the loop, since removing inside a for-each over the list would throw
     * ConcurrentModificationException. If the second-level lookup gives null, the loop throws, the
     * error is logged and null is returned.
     */
    public List<SecondProfession> findSecondProfessionsWithThird(int pid, int type) {
        List<SecondProfession> list = new ArrayList<>();
        List<SecondProfession> delList = new ArrayList<>();
        try {
            list = findSecondProfessions(pid, type);
            for (SecondProfession second : list) {
                List<ThirdProfession> thirds = findThirdProfessions(second.getSid(), type);
                if (thirds == null || thirds.size() == 0) {
                    delList.add(second);
                } else {
                    second.thirdProfessions = (ArrayList) thirds;
                }
            }
            if (delList.size() > 0) {
                for (SecondProfession sp : delList) {
                    list.remove(sp);
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return list;
    }

    public List<ThirdProfession> searchThirdProfessions(String pname, int type, int size) {
        List<ThirdProfession> list = null;
        try {
            // pname is wrapped in % so rows whose majorname contains it anywhere match, and at
            // most size rows come back; "bio" with size 10 finds up to 10 names containing "bio".
            list = this.db.selector(ThirdProfession.class).where("type", "=", type).and(WhereBuilder.b("majorname", "like", "%" + pname + "%")).limit(size).findAll();
        } catch (DbException e) {
            Logger.e(e);
        }
        return list;
    }
}
