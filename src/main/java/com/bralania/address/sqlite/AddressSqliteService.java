/*
 * Stores and reads the city, district and street hierarchy through CitySqlite, DisSqlite and
 * StreetSqlite, which are created along with this object. insert writes the city first and uses
 * its returned row id as the parent key for its districts. It then uses each district's row id as
 * the parent key for that district's streets. The update and query methods pass straight through
 * to the matching table class.
 */
package com.bralania.address.sqlite;

import com.bralania.address.CityPath;
import com.bralania.address.Dis;

import java.util.List;

public class AddressSqliteService {

	private CitySqlite citySqlite = new CitySqlite();
	private DisSqlite disSqlite = new DisSqlite();
	private StreetSqlite streetSqlite = new StreetSqlite();

	public void insert(CityPath cityPath) {
		int rowId = citySqlite.insert(cityPath.cityName);
		// Districts and streets are written only when the city insert returns a positive row id.
		if (rowId > 0) {
			insertDis(rowId, cityPath.dis);
		}
	}

	private void insertDis(int cityId, List<Dis> dises) {
		if (dises == null || dises.size() == 0)
			return;
		int row_id = 0;
		for (Dis dis : dises) {
			row_id = disSqlite.insert(cityId, dis.disName);
			// Each street is stored with both the city id and this district's new row id.
			if (row_id > 0) {
				insertStreats(cityId, row_id, dis.streetNames);
			}
		}

	}

	private void insertStreats(int cityId, int disId, List<String> streetNames) {
		if (streetNames == null || streetNames.size() == 0)
			return;

		for (String str : streetNames) {
			streetSqlite.insert(cityId, disId, str);
		}
	}

	public void updataCity(CityForm city) {
		citySqlite.updata(city);
	}

	public void updataDis(DisForm dis) {
		disSqlite.updata(dis);
	}

	public void updataStreet(StreetForm street) {
		streetSqlite.updata(street);
	}

	public List<CityForm> queryCitys() {
		return citySqlite.query();
	}

	public List<DisForm> queryDises(int cityId) {
		return disSqlite.query(cityId);
	}

	public List<DisForm> queryDises(String cityName) {
		CityForm city = citySqlite.query(cityName);
		if (city != null) {
			return disSqlite.query(city._id);
		}
		// Null means no city has that name. When several cities share the name, the first matching
		// row is used.
		return null;
	}

	public List<StreetForm> queryStreets(int cityId, int disId) {
		return streetSqlite.query(cityId, disId);
	}

	public List<StreetForm> queryStreets(int disId) {
		return streetSqlite.query(disId);
	}

}
