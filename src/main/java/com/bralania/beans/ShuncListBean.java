/*
 * Groups a page value, a message and a list of ShakeContentBean records, set all at once through
 * the constructor or one by one through setters.
 */
package com.bralania.beans;

import java.util.List;

public class ShuncListBean {
	private String page;

	private String message;

	private List<ShakeContentBean> content;
	public ShuncListBean(){
		
	}
	public ShuncListBean(String page, String message,
			List<ShakeContentBean> content) {
		super();
		this.page = page;
		this.message = message;
		this.content = content;
	}
	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<ShakeContentBean> getContent() {
		return content;
	}

	public void setContent(List<ShakeContentBean> content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// Concatenating the list calls its toString, which prints each element through
		// ShakeContentBean.toString; a null list prints as null.
		return "ShuncListBean [page=" + page + ", message=" + message
				+ ", content=" + content + "]";
	}
	
}
