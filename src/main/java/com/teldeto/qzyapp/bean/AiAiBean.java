/*
 * Pairs a record's server fields with two flags that the history screen sets for its edit mode.
 */
package com.teldeto.qzyapp.bean;

/**
 * One sex-log record; show and select are the history screen's edit state.
 */
public class AiAiBean {

	private String id;
	private String recordTime;
	private String information;
	/**
	 * Set on every row when edit mode toggles, and from isbj on the rows of each newly loaded
	 * page.
	 */
	private boolean show;
	/**
	 * Flipped by each row tap; rows marked so send their id to the batch delete.
	 */
	private boolean select;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
