package com.teldeto.qzyapp.bean;

/**
 * One promotion message: a station message with its picture.
 */
public class YhMsgBean extends AcMsgBean {

	private String messageImg;

	public String getMessageImg() {
		return messageImg;
	}

	public void setMessageImg(String messageImg) {
		this.messageImg = messageImg;
	}
}
