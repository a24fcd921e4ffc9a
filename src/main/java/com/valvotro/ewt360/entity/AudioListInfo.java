/*
 * Serializable list entry that pairs an AudioInfo with its ID, path, sort value, mark and video
 * code.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;

public class AudioListInfo implements Serializable{
		public AudioInfo AudioInfo;
		public String ID;
		public int Mark;
		public String Path;
		public String Sort;
		public String VideoCode;
}
