/*
 * Plain record for one district row: its row id, its name, and the row id of the city it belongs
 * to.
 */
package com.bralania.address.sqlite;

/**
 * district  区县
 */
public class DisForm {

	public int _id;
	public String disName;
	public int cityId;
	
	
}
