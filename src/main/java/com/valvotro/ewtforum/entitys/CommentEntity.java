/*
 * Holds one reply to a post, with author data, images and a nested list of sub-replies.
 */
package com.valvotro.ewtforum.entitys;

import java.util.ArrayList;

public class CommentEntity {

	public int pid;
	public int tid;
	public String message;
	public int dateline;
	public String subject;
	public int fid;
	public String avatar;
	public int credits;
	public int groupid;
	public String author;
	public int authorid;
	public ArrayList<String> images;
    public ArrayList<Imagedetail> imagelist;
    public int leveResid;
    public int dxksstcount;
    public ArrayList<SubComment> dxksstlist ;//子回复集合
    public int position;
    public int allowdelpost;
    
    /**
     * Returns a boxed true only when the list is non-null and has at least one item; null and
     * empty both give false.
     */
    public Boolean haveSubComment(){
    	  if(dxksstlist!=null&&dxksstlist.size()>0){
    		  return true;
          }
          return false;
    }
	
}
