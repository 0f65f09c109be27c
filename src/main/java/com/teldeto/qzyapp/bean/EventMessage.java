package com.teldeto.qzyapp.bean;

/**
 * EventBus message: a type code and its text.
 */
public class EventMessage {

	private int type;

	private String message;

	public EventMessage(int type, String message) {
		this.type = type;
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}
}
