/*
 * Holds three strings, VERSION, URL and REMARK, behind plain getters and setters with no checks,
 * so empty or null values are kept as given.
 */
package com.bralania.beans;

public class VersionContentBean {
	private String VERSION;

	private String URL;

	private String REMARK;

	public VersionContentBean() {

	}

	public VersionContentBean(String vERSION, String uRL, String rEMARK) {
		super();
		VERSION = vERSION;
		URL = uRL;
		REMARK = rEMARK;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	@Override
	public String toString() {
		// Prints all three fields; a null one appears as the text null.
		return "VersionContentBean [VERSION=" + VERSION + ", URL=" + URL
				+ ", REMARK=" + REMARK + "]";
	}

}
