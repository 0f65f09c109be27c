package com.teldeto.qzyapp.bean;

/**
 * One past period: its start date and its period and cycle lengths in days.
 */
public class HisPerBean {

	private String startDate;
	private String periodLength;
	private String intervalLength;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getPeriodLength() {
		return periodLength;
	}

	public void setPeriodLength(String periodLength) {
		this.periodLength = periodLength;
	}

	public String getIntervalLength() {
		return intervalLength;
	}

	public void setIntervalLength(String intervalLength) {
		this.intervalLength = intervalLength;
	}
}
