/*
 * Holds one vending machine's listing as nine Strings; Serializable, so it can travel whole in an
 * Intent or Bundle.
 */
package com.teldeto.qzyapp.ui.Selfhelp;

import java.io.Serializable;

/**
 * One vending machine; distance is JSON text holding "spacing", coordinates are numeric Strings.
 */
public class SelfDevBean implements Serializable {

	private String onlyNO;
	private String deviceName;
	private String chassisCode;
	/**
	 * Opening hours are kept as given; nothing here checks their format or that starttime precedes
	 * endtime.
	 */
	private String starttime;
	private String endtime;
	private String address;
	/**
	 * Read it by parsing first, e.g. new JSONObject(distance).getString("spacing"), which throws
	 * JSONException when the text is not an object or lacks that key.
	 */
	private String distance;
	/**
	 * Coordinates must be parsed before use, e.g. Double.parseDouble(longitude); null throws
	 * NullPointerException and other text NumberFormatException.
	 */
	private String longitude;
	private String latitude;

	public String getOnlyNO() {
		return onlyNO;
	}

	public void setOnlyNO(String onlyNO) {
		this.onlyNO = onlyNO;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getChassisCode() {
		return chassisCode;
	}

	public void setChassisCode(String chassisCode) {
		this.chassisCode = chassisCode;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
