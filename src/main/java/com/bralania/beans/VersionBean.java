/*
 * Pairs a message string with one VersionContentBean; both stay null under the no-argument
 * constructor until set.
 */
package com.bralania.beans;

public class VersionBean {
	private String message;
	private  VersionContentBean content;
	public VersionBean(){
		
	}
	@Override
	public String toString() {
		// The nested content prints through VersionContentBean.toString, or as null when unset.
		return "VersionBean [message=" + message + ", content=" + content
				+ "]";
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public VersionContentBean getContent() {
		return content;
	}
	public void setContent(VersionContentBean content) {
		this.content = content;
	}
	public VersionBean(String message, VersionContentBean content) {
		super();
		this.message = message;
		this.content = content;
	}

}
