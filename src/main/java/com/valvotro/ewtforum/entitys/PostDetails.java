/*
 * Holds the fields of a new post: adds a title to the shared post and reply data, and validates
 * the title before the message.
 */
package com.valvotro.ewtforum.entitys;

/**
 * 发帖的内容
 */
public class PostDetails extends SubjectComment {

	public String subject;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * The trimmed subject must be 5 to 40 chars; for example "abcd" fails with the 5-char message.
	 * It must not be null. The message is then checked with the post limit of 1000. The untrimmed
	 * subject is stored only if both checks pass, and "" means success. Only the first failing
	 * check is reported.
	 */
	public String setValue(String fid, String subject, String message) {
		String errorS = "";
		if (subject.trim().equals("")) {
			return "标题不能为空！";
		}
		if (subject.trim().length() < 5) {
			return "标题最少为5个字";
		}
		if (subject.trim().length() > 40) {
			return "标题字数超过40个字，请删除部分字。";
		}
		// Passing false selects the post rule, not the reply rule, and on success this call also
		// stores fid and message.
		errorS = setValue(fid, message, false);
		if (errorS.equals("")) {
			this.subject = subject;
		}
		return errorS;
	}
}
