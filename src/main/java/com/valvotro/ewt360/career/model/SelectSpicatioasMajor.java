package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

/**
 * subjectrequirecodes holds every code in one space-separated string, as in the sample, so split
 * it before use. The boolean flags read false when unset.
 */
@Keep
public class SelectSpicatioasMajor {

    /**
     * id : 753126
     * majorname : 建设工程教育
     * collegeid : 543
     * collegename : 吉林师范大学博达学院
     * cengci : 本科（提前批）
     * subjectrequire : 兰州大学 科目要求: 不限 选考科目要求: 选考次位与选考三门与选考主位之和
     * subjectrequirecodes : 2 4 5 8 9 10 11 12 13 14 15 16 17 18 19 20 21 22 23 24 25 26 27 28 29 30 31 32 33 34 35 36 37 38 39 40 41 42 43 44 45 46 47 48 49 50 51 52 53 54 55 56 57 58 59 60 61 62 63 64 65 66 67 68 69 70 71 72 73 74 75 76 77 78 79 80 81 82 83 84 85 86 87 88 89 90 91 92 93 94 95 96 97 98 99 100 101 102 103 104 105 106 107 108 109 110 111 112 113
     * isfavorite : false
     * nationalbackbone : false
     * nationaldemonstration : false
     * provincialkey : false
     * isdoublefirst : false
     * is211 : false
     * is985 : false
     * collegeisdoublefirst : false
     */

    public int id;
    public String majorname;
    public int collegeid;
    public String collegename;
    public String cengci;
    public String subjectrequire;
    public String subjectrequirecodes;
    public boolean nationalbackbone;
    public boolean nationaldemonstration;
    public boolean provincialkey;
    public boolean isdoublefirst;
    public boolean is211;
    public boolean is985;
    public boolean collegeisdoublefirst;
    public int isfavorite;

}
