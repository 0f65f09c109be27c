/*
 * Mutable holder for one image path and two boolean flags, each read and written through its own
 * getter and setter; both flags start false.
 */
package com.teldeto.qzyapp.bean;

public class ImageBean {

	private String img_path;
	
	private boolean show_del = false;
	
	private boolean is_add = false;

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public boolean isShow_del() {
		return show_del;
	}

	public void setShow_del(boolean show_del) {
		this.show_del = show_del;
	}

	public boolean isIs_add() {
		return is_add;
	}

	public void setIs_add(boolean is_add) {
		this.is_add = is_add;
	}
	
}
