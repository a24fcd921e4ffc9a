/*
 * Serializable holder of one audio item's URLs, keys and ShowPlat value, all stored as strings.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;

public class AudioInfo implements Serializable {
		public String DownLoadUrl;
		public String FootUrl;
		public String HeadUrl;
		public String Key1;
		public String Key2;
		public String ShowPlat;
		public String Url;
}
