/*
 * Reads and writes three tiers of profession records (Profession, SecondProfession,
 * ThirdProfession) through the db handle inherited from BaseDatabase, opened under the name
 * "PROFESSIONDB". Every query filters on the type column. Second-tier rows are also matched by
 * parid, and third-tier rows by xuekeid or by a majorname LIKE search. Query methods catch
 * DbException, print it and return null. The save methods throw it to the caller instead.
 * getSecondProfessionsWithThird joins the tiers by using each second-tier sid as the third-tier
 * xuekeid.
 */
package com.valvotro.ewt360.dbmanager;

import android.content.Context;

import com.valvotro.ewt360.entity.ApiEntity.Profession;
import com.valvotro.ewt360.entity.ApiEntity.SecondProfession;
import com.valvotro.ewt360.entity.ApiEntity.ThirdProfession;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class ProfessionDB extends BaseDatabase {

    public ProfessionDB(Context context) {
        super("PROFESSIONDB");
    }

    public List<Profession> getProfessions(int type) {
        List<Profession> professions = null;
        try {
            professions = db.selector(Profession.class).where("type", "=", type).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return professions;
    }

    public List<ThirdProfession> getThirdProfessionsByXueke(int xuekeid, int type) {
        List<ThirdProfession> professions = null;
        try {
            professions = db.selector(ThirdProfession.class).where("type", "=", type).and("xuekeid", "=", xuekeid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return professions;
    }

    public List<ThirdProfession> searchThirdProfessions(String majorname, int type, final int limit) {
        List<ThirdProfession> professions = null;
        try {
            // The name is wrapped in % on both sides, so it matches anywhere in majorname: "bio"
            // finds both "biology" and "microbiology". limit caps how many rows come back.
            professions = db.selector(ThirdProfession.class).where("type", "=", type).and(WhereBuilder.b("majorname", "like", "%" + majorname + "%")).limit(limit).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return professions;
    }

    /**
     * All three deletes share one try block, so if one of them fails, the tables after it are left
     * untouched.
     */
    public void clearProfessions() {

        try {
            db.delete(Profession.class);
            db.delete(SecondProfession.class);
            db.delete(ThirdProfession.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the query methods, a database failure here reaches the caller, who must handle
     * DbException.
     */
    public void saveProfessions(ArrayList<Profession> professions) throws DbException {
        db.save(professions);
    }

    public List<ThirdProfession> getThirdProfessionsLimit(final int limit) {
        List<ThirdProfession> professions = null;
        try {
            professions = db.selector(ThirdProfession.class).limit(limit).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return professions;
    }


    public List<SecondProfession> getSecondProfessions(int parid, int type) {
        List<SecondProfession> professions = null;
        try {
            professions = db.selector(SecondProfession.class).where("type", "=", type).and("parid", "=", parid).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return professions;
    }

    public void saveSecondProfessions(ArrayList<SecondProfession> professions) throws DbException {
        db.save(professions);
    }

    /**
     * Only second-tier rows that have at least one matching third-tier row are returned, each
     * carrying that third-tier list. If any exception is caught, the method returns whatever
     * professions holds at that point.
     */
    public List<SecondProfession> getSecondProfessionsWithThird(int parid, int type) {
        ArrayList<SecondProfession> result = new ArrayList<>();
        List<SecondProfession> professions = result;
        ArrayList<SecondProfession> wastList = new ArrayList<>();
        try {
            professions = getSecondProfessions(parid, type);
            for (SecondProfession profession : professions) {
                // The second-tier sid is the key used for the third-tier xuekeid column, under the
                // same type.
                List<ThirdProfession> __thirdList = getThirdProfessionsByXueke(profession.getSid(), type);
                if (__thirdList == null || __thirdList.size() == 0) {
                    // Empty rows are collected first and removed after the loop. Removing them
                    // inside the for-each would throw ConcurrentModificationException.
                    wastList.add(profession);
                } else {
                    profession.thirdProfessions = (ArrayList<ThirdProfession>) __thirdList;
                }
            }
            // Example: rows A (two third-tier rows) and B (none) leave wastList as [B], and the
            // result is [A].
            if (wastList.size() > 0) {
                for (SecondProfession remSecond : wastList) {
                    professions.remove(remSecond);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return professions;
    }

    public void saveThirdProfessions(ArrayList<ThirdProfession> professions) throws DbException {
        db.save(professions);
    }

}
