/*
 * Serializable holder for one diary entry: free text, a record time and a picture list, each kept
 * as a plain String with no checks, so any may be null.
 */
package com.teldeto.qzyapp.ui.period;

import java.io.Serializable;

/**
 * One diary entry; picUrl lists its pictures, each followed by a comma.
 */
public class RiJiBean implements Serializable {

	private String information;
	/**
	 * Stored as given; nothing here parses or formats the time.
	 */
	private String recordTime;
	private String picUrl;

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
