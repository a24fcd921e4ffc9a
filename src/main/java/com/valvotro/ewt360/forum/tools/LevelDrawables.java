/*
 * Maps a user's numeric level to a badge drawable id, with a role-based override on top.
 * getLevelIcon walks ascending half-open bands, each one picking the next icon. getTypeLevelIcon
 * returns a fixed icon for a set of role codes and falls back to getLevelIcon for every other
 * role.
 */
package com.valvotro.ewt360.forum.tools;

import com.valvotro.ewt360.forum.R;

/**
 * Describe:根据等级计算对应的图标
 */
public class LevelDrawables {

    /**
     * The bands are [low, high) and the first match wins; the elseifs' lower checks are already
     * implied by the previous branch. Negative levels give leve_1 and 0 to 99 give leve_2. Bands
     * are 100 wide up to 700, then widen to 300, 400, 500 and more. For example, 1450 lies in
     * [1300,1600) and yields leve_11, and 700 yields leve_9.
     */
    public static int getLevelIcon(int level) {
        int levelIcon;
        if (level < 0) {
            levelIcon = R.drawable.leve_1;
        } else if (level >= 0 && level < 100) {
            levelIcon = R.drawable.leve_2;
        } else if (level >= 100 && level < 200) {
            levelIcon = R.drawable.leve_3;
        } else if (level >= 200 && level < 300) {
            levelIcon = R.drawable.leve_4;
        } else if (level >= 300 && level < 400) {
            levelIcon = R.drawable.leve_5;
        } else if (level >= 400 && level < 500) {
            levelIcon = R.drawable.leve_6;
        } else if (level >= 500 && level < 600) {
            levelIcon = R.drawable.leve_7;
        } else if (level >= 600 && level < 700) {
            levelIcon = R.drawable.leve_8;
        } else if (level >= 700 && level < 1000) {
            levelIcon = R.drawable.leve_9;
        } else if (level >= 1000 && level < 1300) {
            levelIcon = R.drawable.leve_10;
        } else if (level >= 1300 && level < 1600) {
            levelIcon = R.drawable.leve_11;
        } else if (level >= 1600 && level < 2000) {
            levelIcon = R.drawable.leve_12;
        } else if (level >= 2000 && level < 2400) {
            levelIcon = R.drawable.leve_13;
        } else if (level >= 2400 && level < 2800) {
            levelIcon = R.drawable.leve_14;
        } else if (level >= 2800 && level < 3300) {
            levelIcon = R.drawable.leve_15;
        } else if (level >= 3300 && level < 3800) {
            levelIcon = R.drawable.leve_16;
        } else if (level >= 3800 && level < 4300) {
            levelIcon = R.drawable.leve_17;
        } else if (level >= 4300 && level < 5000) {
            levelIcon = R.drawable.leve_18;
        } else if (level >= 5000 && level < 6000) {
            levelIcon = R.drawable.leve_19;
        } else if (level >= 6000 && level < 8000) {
            levelIcon = R.drawable.leve_20;
        } else if (level >= 8000 && level < 15000) {
            levelIcon = R.drawable.leve_21;
        } else if (level >= 15000 && level < 99999) {
            levelIcon = R.drawable.leve_22;
        } else {
            // Levels of 99999 and above get the same icon as the [15000,99999) band, so leve_22 is
            // the highest icon this method returns.
            levelIcon = R.drawable.leve_22;
        }
        return levelIcon;
    }

    /**
     * Roles 1, 2, 3, 28, 29, 32, 34, 35 and 58 get a fixed icon whatever the level, with 29 and 32
     * sharing leve_27. Any other role, for example 0, uses the level mapping instead.
     */
    public static int getTypeLevelIcon(int role, int level) {
        int levelIcon ;
        switch (role) {
            case 1:
                levelIcon = R.drawable.leve_23;
                break;
            case 2:
                levelIcon = R.drawable.leve_24;
                break;
            case 3:
                levelIcon = R.drawable.leve_25;
                break;
            case 28:
                levelIcon = R.drawable.leve_30;
                break;
            case 29:
                levelIcon = R.drawable.leve_27;
                break;
            case 32:
                levelIcon = R.drawable.leve_27;
                break;
            case 34:
                levelIcon = R.drawable.leve_26;
                break;
            case 35:
                levelIcon = R.drawable.leve_28;
                break;
            case 58:
                levelIcon = R.drawable.leve_29;
                break;
            default:
                // For example, role 5 with level 250 lands here and gets leve_4 from the [200,300)
                // band.
                levelIcon = getLevelIcon(level);


        }
        return levelIcon;
    }

}
