/*
 * Mutable record of one download in progress. It holds course, lesson and video ids, a title,
 * float sizes for the total and the amount downloaded, an int state and two int flags. Each field
 * has a plain getter and setter with no checks. The class is not Serializable, unlike most
 * entities alongside it.
 */
package com.valvotro.ewt360.entity;

public class DownloadInfoEntity {
	
	
	private static final String TAG = DownloadInfoEntity.class.getSimpleName();
	
    private String sCourseId;//课程id
	private String sLessonId;//课时id
	private String sCourseOrVideoNo;//课号  即  videoID
	
	private String sSubjectOrVideoName;//标题 
	
	private float fFileSize;//文件大小
	private float fDowningSize;//已下载大小
	
	private int iDownState;//下载状态
	
	/**
	 * Both flags stay 0 when the no-arg constructor is used. The full constructor overwrites them.
	 */
	private int isMainInfo = 0;  //0. 表示单个 1. 表示整个课程
	private int isEditOrOk = 0;  // 0 编辑  1  确定
	
	public DownloadInfoEntity() {
	}

	/**
	 * Argument order matters because neighbours share types: three Strings, two floats, then three
	 * ints. Swapping two of the same type still compiles. sCourseOrNo fills sCourseOrVideoNo, and
	 * sSubjectOrName fills sSubjectOrVideoName.
	 */
	public DownloadInfoEntity(String sCourseId, String sLessonId,
			String sCourseOrNo, String sSubjectOrName, float fFileSize,
			float fDowningSize, int iDownState, int isMainInfo, int isEditOrOk) {
		super();
		this.sCourseId = sCourseId;
		this.sLessonId = sLessonId;
		this.sCourseOrVideoNo = sCourseOrNo;
		this.sSubjectOrVideoName = sSubjectOrName;
		this.fFileSize = fFileSize;
		this.fDowningSize = fDowningSize;
		this.iDownState = iDownState;
		this.isMainInfo = isMainInfo;
		this.isEditOrOk = isEditOrOk;
	}

	public String getCourseId() {
		return sCourseId;
	}

	public String getCourseOrVideoNo() {
		return sCourseOrVideoNo;
	}

	public int getDownState() {
		return iDownState;
	}

	public float getDowningSize() {
		return fDowningSize;
	}

	public float getFileSize() {
		return fFileSize;
	}

	public String getLessonId() {
		return sLessonId;
	}

	public String getSubjectOrVideoName() {
		return sSubjectOrVideoName;
	}

	public int getisEditOrOk() {
		return isEditOrOk;
	}

	public int getisMainInfo() {
		return isMainInfo;
	}

	public void setCourseId(String courseId) {
		sCourseId = courseId;
	}

	public void setCourseOrVideoNo(String courseOrVideoNo) {
		sCourseOrVideoNo = courseOrVideoNo;
	}

	/**
	 * Any int is accepted, and no state values are checked here.
	 */
	public void setDownState(int downState) {
		iDownState = downState;
	}

	public void setDowningSize(float downingSize) {
		fDowningSize = downingSize;
	}

	public void setFileSize(float fileSize) {
		fFileSize = fileSize;
	}

	public void setLessonId(String lessonId) {
		sLessonId = lessonId;
	}

	public void setSubjectOrVideoName(String subjectOrVideoName) {
		sSubjectOrVideoName = subjectOrVideoName;
	}

	public void setisEditOrOk(int isEditOrOk) {
		this.isEditOrOk = isEditOrOk;
	}

	public void setisMainInfo(int isMainInfo) {
		this.isMainInfo = isMainInfo;
	}
   
}
