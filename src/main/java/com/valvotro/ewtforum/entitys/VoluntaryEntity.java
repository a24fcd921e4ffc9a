/*
 * Holds one row of a college choice list, where type marks it as SECTION (0) or ITEM (1).
 */
package com.valvotro.ewtforum.entitys;

/**
 *	我的志愿添加高校
 */
public class VoluntaryEntity{

	public String university;
	public int id;
	public String subjectType;
	public String examinationnumber;
	public String examinationdata;
	/**
	 * A boxed Boolean that starts as false, not null.
	 */
	public Boolean isMyExamination = false;
	public String pictureUrl;
	public int type = ITEM;
	public static final  int SECTION = 0;
	public static final  int ITEM = 1;
	public String name;

	/**
	 * The only constructor, so every instance gets its type from the caller.
	 */
	public VoluntaryEntity(int type){
		this.type = type;
	}
	
}
