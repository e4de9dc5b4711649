package com.bralania.address.sqlite;

/**
 * Plain record for one city row: its row id and its city name.
 */
public class CityForm {

	public int _id;
	public String cityName;
}
