/*
 * Holds a message's time, title and text as plain Strings set through setters, with no checks or
 * parsing; YhMsgBean extends it to add a picture.
 */
package com.teldeto.qzyapp.bean;

/**
 * One station message.
 */
public class AcMsgBean {

	private String crtTime;
	private String messageTitle;
	private String messageContent;

	public String getCrtTime() {
		return crtTime;
	}

	public void setCrtTime(String crtTime) {
		this.crtTime = crtTime;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
}
