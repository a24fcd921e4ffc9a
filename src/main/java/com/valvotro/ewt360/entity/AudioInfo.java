package com.valvotro.ewt360.entity;

/**
 * Plain holder of URLs and keys for one audio entry.
 */
public class AudioInfo {
		public String DownLoadUrl;
		public String FootUrl;
		public String HeadUrl;
		public String Key1;
		public String Key2;
		public String ShowPlat;
		public String Url;
}
