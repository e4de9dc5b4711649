/*
 * Plain record for one street row: its row id, its name, and the row ids of its city and district.
 */
package com.bralania.address.sqlite;

/**
 *	街道 
 */
public class StreetForm {
	public int _id;
	public int cityId;
	public int disId;
	public String streetName;
	
}
