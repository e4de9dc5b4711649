/*
 * Gives callers one entry point over FavoritesSqlite and links each listing row to its Detail
 * record in DetailSqlite. On insert, the new row's _id becomes the detail's detailId, so a detail
 * is stored only when a new row is created. On lookup, the row's _id is used to fetch the detail
 * back. The remaining methods pass their arguments straight to FavoritesSqlite.
 */
package com.bralania.favorites;

import com.bralania.utils.LogUtil;

import java.util.List;

public class FavoritesSqliteService {

	private String TAG = "FavoritesSqliteService";
	/**
	 * Each service builds its own FavoritesSqlite, whose constructor runs createTable.
	 */
	private FavoritesSqlite favoritesSqlite = new FavoritesSqlite();
	private DetailSqlite detailSqlite = new DetailSqlite();

	/**
	 * 插入一个房源
	 * @param favorite
	 */
	public boolean insert(Favorite favorite) {
		// Returns true both for a new row and for an existing one; it returns false only for a
		// null favorite.
		boolean result = true;
		LogUtil.log(TAG, "insert1");
		if (favorite == null) {
			return false;
		}
		LogUtil.log(TAG, "insert2");

		int detailId = favoritesSqlite.insertHouse(favorite);
		// -1 means the row existed and only its marks were raised, so the detail is not inserted
		// again.
		if (detailId == -1) {
			return result;
		}
		LogUtil.log(TAG, "insert3");
		favorite.detailId = detailId;
		if (favorite.detail != null) {
			LogUtil.log(TAG, "insert4");
			// The detail carries the new row's _id so that query can fetch it back later.
			favorite.detail.detailId = detailId;
			detailSqlite.insert(favorite.detail);
		}
		LogUtil.log(TAG, "insert5");

		return result;
	}

	/**
	 * 插入详细信息
	 * @param detail
	 */
	private void insertDetail(Detail detail){
		if (detail != null) {
			detailSqlite.insert(detail);
		}
	}

	/**
	 * 根据房源信息(CityId、TypeId、HouseId)删除收藏的房源
	 * @param house
	 */
	public void deleteFavorite(Favorite house){
		favoritesSqlite.deleteFavorite(house);
	}

	/**
	 * 根据房源信息(CityId、TypeId、HouseId)删除浏览的房源
	 * @param house
	 */
	public void deleteBrowse(Favorite house){
		favoritesSqlite.deleteBrowse(house);
	}

	/**
	 * 删除未浏览、未收藏的拨打记录
	 */
	public void deleteCall(){
		favoritesSqlite.deleteCalls();
	}

	/**
	 * 删除一个详细信息
	 * @param detailId
	 */
	private void deleteDetail(int detailId){
		detailSqlite.delete(detailId);
	}

	/**
	 * 根据房源类型，删除所有未收藏的浏览记录
	 */
	public void deleteBrowseType(Favorite house){
		favoritesSqlite.deleteBrowseType(house);
	}

	/**
	 * 根据房源信息更新浏览时间
	 * @param cityId
	 * @param typeId
	 * @param houseId
	 * @param browseTime
	 */
	public void updataBrowseTime(int cityId, int typeId, int houseId, String browseTime){
		favoritesSqlite.updataBrowseTime(cityId, typeId, houseId, browseTime);
	}

	/**
	 * 根据房源信息更新收藏时间
	 * @param cityId
	 * @param typeId
	 * @param houseId
	 * @param favoriteTime
	 */
	public void updataFavoriteTime(int cityId, int typeId, int houseId, String favoriteTime){
		favoritesSqlite.updataFavoriteTime(cityId, typeId, houseId, favoriteTime);
	}

	/**
	 * 根据房源信息更新拨打时间
	 * @param cityId
	 * @param typeId
	 * @param houseId
	 * @param lastTime
	 */
	public void updataLastTime(int cityId, int typeId, int houseId, String lastTime){
		favoritesSqlite.updataLastTime(cityId, typeId, houseId, lastTime);
	}

	/**
	 * 判断是否收藏过该房源
	 * @param house	 	包含城市、类型及房源ID
	 * @return	是否
	 */
	public boolean isFavorite(Favorite house){
		return favoritesSqlite.isFavorite(house);
	}

	/**
	 * 判断是否浏览过该房源
	 * @param house	 	包含城市、类型及房源ID
	 * @return	是否
	 */
	public boolean isBrowse(Favorite house){
		return favoritesSqlite.isBrowse(house);
	}

	public List<Favorite> queryBrowse(int typeId){
		return favoritesSqlite.queryBrowse(typeId);
	}

	public List<Favorite> queryFavorite(int typeId){
		return favoritesSqlite.queryFavorite(typeId);
	}

	/**
	 * 1	查询浏览过的房源
	 * 1	查询收藏过的房源
	 * -1	查询未浏览过的房源
	 * -1	查询未收藏过的房源
	 * @param browseMark
	 * @param favoriteMark
	 * @return
	 */
	public List<Favorite> queryFavorite(int browseMark, int favoriteMark, int cityId, int typeId){
		// Marks are matched exactly, with 1 for set and -1 for cleared, so mixed queries such as 1
		// and -1 are possible.
		return favoritesSqlite.query(browseMark, favoriteMark, cityId, typeId);
	}

	public Favorite query(Favorite favorite) {
		Favorite houseDetail = favoritesSqlite.queryHouse(favorite);
		if (houseDetail == null) {
			return  null;
		}

		int detailId = houseDetail.detailId;
		// The row's _id is the detail key; detail is whatever DetailSqlite returns for it.
		Detail detail = queryDetail(detailId);
		houseDetail.detail = detail;

		return houseDetail;
	}

	public List<Favorite> queryCall(int mark){
		// Passing 1 returns the rows marked as called by updataLastTime.
		return favoritesSqlite.query(mark);
	}


	/**
	 * 查询一个详细信息
	 * @param detailId
	 */
	private Detail queryDetail(int detailId){
		return detailSqlite.query(detailId);
	}
}
