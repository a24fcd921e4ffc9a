/*
 * Mutable record of a finished download. It keeps course, lesson and video ids, a title, a
 * download URL, a local file path and two long sizes. The public isfm flag marks audio items. The
 * full constructor fills only ids, title, fFileSize and the two flags. downloadUrl, fFileRealSize,
 * sPathName and isfm are set afterwards through setters or direct access. The class is not
 * Serializable.
 */
package com.valvotro.ewt360.entity;

public class DownloadedEntity {
	
	
	private static final String TAG = DownloadedEntity.class.getSimpleName();
	
    private String sCourseId;//课程id
	private String sLessonId;//课时id
	private String sCourseOrVideoNo;//课号  即  videoID
	
	private String sSubjectOrVideoName;//标题
	
	private String downloadUrl;
	
	/**
	 * Both sizes are long, unlike the float sizes of the in-progress entity. fFileRealSize is only
	 * set by its setter, so it reads 0 until then.
	 */
	private long fFileSize;//文件大小
	private long fFileRealSize;//文件实际大小
	
	/**
	 * Defaults to 1 here, while the in-progress entity defaults the same flag to 0. The default
	 * applies only with the no-arg constructor.
	 */
	private int isMainInfo = 1;
	private int isEditOrOk = 0;  // 0 编辑  1  确定
	
	private String sPathName;//视频文件存储的本地路径
	public boolean isfm; //是否为FM音频
	


	public DownloadedEntity() {
	}


	/**
	 * Three Strings, one long, then two ints. Swapping Strings or ints still compiles, so keep
	 * call sites in this order.
	 */
	public DownloadedEntity(String sCourseId, String sLessonId,
			String sCourseOrNo, String sSubjectOrName, long fFileSize,
			int isMainInfo, int isEditOrOk) {
		super();
		this.sCourseId = sCourseId;
		this.sLessonId = sLessonId;
		this.sCourseOrVideoNo = sCourseOrNo;
		this.sSubjectOrVideoName = sSubjectOrName;
		this.fFileSize = fFileSize;
		this.isMainInfo = isMainInfo;
		this.isEditOrOk = isEditOrOk;
	}


	public String getCourseId() {
		return sCourseId;
	}
	public String getCourseOrVideoNo() {
		return sCourseOrVideoNo;
	}


	public String getDownloadUrl() {
		return downloadUrl;
	}


	public long getFileRealSize() {
		return fFileRealSize;
	}


	public long getFileSize() {
		return fFileSize;
	}


	public String getLessonId() {
		return sLessonId;
	}


	public String getPathName() {
		return sPathName;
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


	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}


	public void setFileRealSize(long fileRealSize) {
		fFileRealSize = fileRealSize;
	}


	public void setFileSize(long fileSize) {
		fFileSize = fileSize;
	}


	public void setLessonId(String lessonId) {
		sLessonId = lessonId;
	}


	public void setPathName(String pathName) {
		sPathName = pathName;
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
