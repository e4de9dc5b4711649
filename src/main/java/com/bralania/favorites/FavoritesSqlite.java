/*
 * Keeps one SQLite row per listing, identified by its city, type and house id, that records
 * whether the listing was browsed, favorited or called, along with its display fields and the time
 * of each action. insertHouse either adds a new row or raises the browse and favorite marks on the
 * row that already exists. The delete methods either remove a row, together with its DetailSqlite
 * record keyed by the row's _id, or only reset one mark when another mark still keeps the row in
 * use. A mark of 1 means set and -1 means cleared. Every insert and update fills the shared values
 * field after clearing it.
 */
package com.bralania.favorites;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvalio.framework.sqlite.AppSqlite;
import com.bralania.home.MapApplication;

import java.util.ArrayList;
import java.util.List;

public class FavoritesSqlite {

	/**
	 * Read from the application's static field when the object is built, so it must already be set
	 * before the first FavoritesSqlite is created, because the constructor uses it at once.
	 */
	private AppSqlite sqlite = MapApplication.appSqlite;

	public static final String tableName = "favorites_table";
	/**
	 * Reused buffer for every insert and update; each writer clears it first so that columns from
	 * the previous write are not carried into the next one.
	 */
	private ContentValues values = new ContentValues();
    /**
     * Holds the detail records keyed by this table's _id; the delete paths here remove the
     * matching detail before the row itself.
     */
    private DetailSqlite detailSqlite = new DetailSqlite();
	
	/**
	 * Each construction runs createTable, so the table is requested before any query on the new
	 * instance.
	 */
	public FavoritesSqlite() {
		createTable();
	}

	private void createTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		// The _id value is what insert returns and what is stored as detailId, linking the row to
		// its DetailSqlite record.
		sb.append("_id integer primary key");
		sb.append(",browse integer");       // 是否浏览标记
		sb.append(",favorite integer");     // 是否收藏标记
		sb.append(",city_id integer");      // 北京，广州
		sb.append(",type_id integer");      // 二手房，租房

		sb.append(",house_id integer");     // 二手房/租房ID
		sb.append(",thumbnails_addr text"); // 列表缩略图地址
		sb.append(",listings_addr text");   // 列表大图地址
		sb.append(",title text"); // 标题
		sb.append(",dis_name text"); // 小区名
		sb.append(",district_name text");

		sb.append(",unit text"); // 均价/租金
		sb.append(",area text"); // 面积
		sb.append(",full_price text");
		sb.append(",browse_time text"); // 浏览时间
		sb.append(",favorite_time text"); // 收藏时间

		sb.append(",broker_type text");     // 经济人类型
		sb.append(",avatar text");
		sb.append(",broker_name text");
		sb.append(",tel_number text");      // 经济人电话号码
        // Set to 1 by updataLastTime and reset to -1 by deleteCalls.
        sb.append(",call_mark integer");    // 拨打标记
        sb.append(",last_time text");       // 拨打时间
		sb.append(")");

		// The column list is passed as one parenthesised definition string.
		sqlite.createTable(tableName, sb.toString());
	}

    /**
     * 插入房源记录，如果已存在，更新浏览/收藏标记及时间
     * @param house
     * @return 新记录的ID，已存在时为-1
     */
    public int insertHouse(Favorite house) {
        // Stays -1 when the row already exists, which FavoritesSqliteService takes as the signal
        // to skip inserting the detail.
        int id = -1;
        // For an existing row only marks equal to 1 are applied, so a 0 or -1 in house never
        // clears a stored mark, and the other columns such as title, price and broker are left
        // unchanged.
        if (isExits(house)) {
            if(house.browse==1){
            	updataBrowseMark(house, 1, house.browseTime);
            }
            if(house.favorite==1){
            	updataFavoriteMark(house, 1, house.favoriteTime);
            }
        } else {
            // A new row stores every field as passed, including its marks and call_mark.
            id = insert(house);
        }

        return id;
    }

    /**
     * 删除所有未浏览、未收藏的拨打记录，并清除其他记录的拨打标记
     */
    public void deleteCalls(){
        // 先删除未浏览且未收藏的拨打记录
        String whereClause = "browse!=? AND favorite!=? AND call_mark=?";
        // Binds to browse!=1 AND favorite!=1 AND call_mark=1; for example a row with browse=-1,
        // favorite=-1, call_mark=1 is deleted, while one with browse=1, call_mark=1 survives and
        // is only reset below.
        String[] whereArgs = {"1", "1", "1"};
        // The rows are read before the delete so their _id values can be used to remove the detail
        // records first.
        Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);
        List<Favorite> infos = query(cursor);

        // A null list means no rows matched, so both the detail and row deletes are skipped.
        if (infos != null) {
            for(Favorite fav : infos){
                detailSqlite.delete(fav.detailId);
            }

            sqlite.delete(tableName, whereClause, whereArgs);
        }

        // 标记其他所有拨打过的记录为 未拨打过
        values.clear();
        // Every called row still left, kept because it is browsed or favorited, loses its call
        // mark and has last_time set to a single space.
        values.put("call_mark", -1);
        values.put("last_time", " ");

        whereClause = "call_mark=?";
        whereArgs = new String[]{"1"};
        sqlite.updata(tableName, values, whereClause, whereArgs);
    }

    /**
     * 根据以下查询条件更新浏览时间
     * @param cityId
     * @param typeId
     * @param houseId
     * @param browseTime
     */
    public void updataBrowseTime(int cityId, int typeId, int houseId, String browseTime){
        // Updates every row matching the city, type and house triple; when none matches, nothing
        // is written and no row is created.
        values.clear();
        values.put("browse_time", browseTime);

        String whereClause = "city_id=? AND type_id=? AND house_id=?";
        String[] whereArgs ={""+cityId,""+typeId,""+houseId};
        sqlite.updata(tableName, values, whereClause, whereArgs);
    }

    /**
     * 根据以下查询条件更新收藏时间
     * @param cityId
     * @param typeId
     * @param houseId
     * @param favoriteTime
     */
    public void updataFavoriteTime(int cityId, int typeId, int houseId, String favoriteTime){
        values.clear();
        values.put("favorite_time", favoriteTime);

        String whereClause = "city_id=? AND type_id=? AND house_id=?";
        String[] whereArgs ={""+cityId,""+typeId,""+houseId};
        sqlite.updata(tableName, values, whereClause, whereArgs);
    }

    /**
     * 根据以下查询条件更新拨打时间
     * @param cityId
     * @param typeId
     * @param houseId
     * @param lastTime
     */
    public void updataLastTime(int cityId, int typeId, int houseId, String lastTime){
        values.clear();
        // Also sets call_mark to 1, so the row then appears in query(1) and becomes a candidate
        // for deleteCalls.
        values.put("call_mark", 1);
        values.put("last_time", lastTime);

        String whereClause = "city_id=? AND type_id=? AND house_id=?";
        String[] whereArgs ={""+cityId,""+typeId,""+houseId};
        sqlite.updata(tableName, values, whereClause, whereArgs);
    }
    
    /**
     * 根据以下查询条件,更新浏览时间
     * @param house
     */
    public void updataTime(Favorite house) {
        values.clear();
    	values.put("browse_time", house.browseTime);
    	
        // Matches only when the stored marks equal house.browse and house.favorite, so a row whose
        // marks differ from the passed object is not updated.
        String whereClause = "browse=? AND favorite=? AND city_id=? AND type_id=? AND house_id=?";
        String[] whereArgs = {"" + house.browse, "" + house.favorite, "" + house.cityId, "" + house.typeId, "" + house.houseId};
        sqlite.updata(tableName, values, whereClause, whereArgs);
    }

    /**
     * 从数据库获取浏览过的房源集合
     * @return
     */
    public List<Favorite> queryBrowse(int typeId){
        // Only rows with browse exactly 1 are returned, so rows reset to -1 are excluded; the
        // result is null rather than empty when nothing matches.
        String whereClause = " browse=? AND type_id=?";
        String[] whereArgs = {"1", ""+typeId};
        Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);

        return query(cursor);
    }

    /**
     * 从数据库获取收藏过的房源
     * @return
     */
    public List<Favorite> queryFavorite(int typeId){
        String whereClause = " favorite=? AND type_id=?";
        String[] whereArgs = {"1", ""+typeId};
        Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);

        return query(cursor);
    }

    /**
     * 根据以下查询条件,从数据库获取房源集合
     * @param browseMark
     * @param favoriteMark
     * @return
     */
    public List<Favorite> query(int browseMark, int favoriteMark, int cityId, int typeId) {
        // Marks are matched exactly; for example query(-1, 1, city, type) returns rows that are
        // favorited but whose browse mark was cleared.
        String whereClause = "browse=? AND favorite=? AND city_id=? AND type_id=?";
        String[] whereArgs = {"" + browseMark, "" + favoriteMark, ""+cityId, ""+typeId};
        Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);

        return query(cursor);
    }

    /**
     * 根据以下查询条件,从数据库获取房源集合
     * @param callMark
     * @return
     */
    public List<Favorite> query(int callMark) {
        String whereClause = "call_mark=?";
        String[] whereArgs = {"" + callMark};
        Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);

        return query(cursor);
    }

    /**
     * 通过以下条件,从数据库查询房源主键ID
     * @param house
     * @return
     */
    public int queryId(Favorite house){
    	// Returned unchanged when the cursor is null or no row matches the triple.
    	int detailId = -1;
        String whereClause = "city_id=? AND type_id=? AND house_id=?";
        String[] whereArgs = {"" + house.cityId, "" + house.typeId,	"" + house.houseId};
        
    	Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);

        if (cursor == null) {
            return detailId;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return detailId;
        }

        Favorite houseDetail = null;
        // If several rows share the triple, the loop leaves the _id of the last one read.
        while (cursor.moveToNext()) {
            houseDetail = new Favorite();
            int detailIndex = cursor.getColumnIndex("_id");
            houseDetail.detailId = cursor.getInt(detailIndex);
        }
        cursor.close();
        
        detailId = houseDetail.detailId;
        
    	return detailId;
    }
    /**
     * 通过以下条件,从数据库查询一个房源
     * @param house
     * @return
     */
    public Favorite queryHouse(Favorite house) {
        String whereClause = "city_id=? AND type_id=? AND house_id=?";
        String[] whereArgs = {"" + house.cityId, "" + house.typeId,	"" + house.houseId};
    	Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);

        if (cursor == null) {
            return null;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        // As in queryId, the last row read wins when the triple matches more than one row; null is
        // returned when none matches.
        Favorite houseDetail = null;
        while (cursor.moveToNext()) {
            houseDetail = new Favorite();

            int browseIndex = cursor.getColumnIndex("browse");
            int favoriteIndex = cursor.getColumnIndex("favorite");
            int city_idIndex = cursor.getColumnIndex("city_id");
            int leixing_idIndex = cursor.getColumnIndex("type_id");
            int house_idIndex = cursor.getColumnIndex("house_id");
            int image_addIndex = cursor.getColumnIndex("thumbnails_addr");
            int listingsimage_addIndex = cursor.getColumnIndex("listings_addr");
            int titleIndex = cursor.getColumnIndex("title");
            int disIndex = cursor.getColumnIndex("dis_name");
            int district_nameIndex = cursor.getColumnIndex("district_name");
            int unitIndex = cursor.getColumnIndex("unit");
            int areaIndex = cursor.getColumnIndex("area");
            int full_priceIndex = cursor.getColumnIndex("full_price");
            int browse_timeIndex = cursor.getColumnIndex("browse_time");
            int favorite_timeIndex = cursor.getColumnIndex("favorite_time");
            int broker_typeIndex = cursor.getColumnIndex("broker_type");
            int avatarIndex = cursor.getColumnIndex("avatar");
            int broker_nameIndex = cursor.getColumnIndex("broker_name");
            int tel_numberIndex = cursor.getColumnIndex("tel_number");
            int call_markIndex = cursor.getColumnIndex("call_mark");
            int last_timeIndex = cursor.getColumnIndex("last_time");
            int detailIndex = cursor.getColumnIndex("_id");

            houseDetail.browse = cursor.getInt(browseIndex);
            houseDetail.favorite = cursor.getInt(favoriteIndex);
            houseDetail.cityId = cursor.getInt(city_idIndex);
            houseDetail.typeId = cursor.getInt(leixing_idIndex);
            houseDetail.houseId = cursor.getInt(house_idIndex);
            
            houseDetail.detailId = cursor.getInt(detailIndex);
            houseDetail.thumbnailsAddr = cursor.getString(image_addIndex);
            houseDetail.listingsImageAddr = cursor.getString(listingsimage_addIndex);
            houseDetail.title = cursor.getString(titleIndex);
            houseDetail.disName = cursor.getString(disIndex);
            houseDetail.districtName = cursor.getString(district_nameIndex);
            houseDetail.unit = cursor.getString(unitIndex);
            houseDetail.area = cursor.getString(areaIndex);
            houseDetail.fullPrice = cursor.getString(full_priceIndex);
            houseDetail.browseTime = cursor.getString(browse_timeIndex);
            houseDetail.favoriteTime = cursor.getString(favorite_timeIndex);
            houseDetail.brokerType = cursor.getString(broker_typeIndex);
            houseDetail.avatar = cursor.getString(avatarIndex);
            houseDetail.brokerName = cursor.getString(broker_nameIndex);
            houseDetail.telNumber = cursor.getString(tel_numberIndex);
            houseDetail.callMark = cursor.getInt(call_markIndex);
            houseDetail.lastTime = cursor.getString(last_timeIndex);
        }
        cursor.close();
        
    	return houseDetail;
    }
    
    /**
     * Returns the value sqlite.insert gives for the new row, cast to int, which insertHouse passes
     * back as the detail id.
     */
    private int insert(Favorite house) {
        values.clear();

    	values.put("browse", house.browse);
    	values.put("favorite", house.favorite);
        values.put("city_id", house.cityId);
        values.put("type_id", house.typeId);
        values.put("house_id", house.houseId);
        values.put("thumbnails_addr", house.thumbnailsAddr);
        values.put("listings_addr", house.listingsImageAddr);
        values.put("title", house.title);
        values.put("dis_name", house.disName);
        values.put("district_name", house.districtName);
        values.put("unit", house.unit);
        values.put("area", house.area);
        values.put("full_price", house.fullPrice);
        values.put("browse_time", house.browseTime);
        values.put("favorite_time", house.favoriteTime);
        values.put("broker_type", house.brokerType);
        values.put("avatar", house.avatar);
        values.put("broker_name", house.brokerName);
        values.put("tel_number", house.telNumber);
        values.put("call_mark", house.callMark);
        values.put("last_time", house.lastTime);

        return (int) sqlite.insert(tableName, values);
    }

    /**
     * 判断一个房源是否存在于数据库
     * @param house 房源
     * @return
     */
    private boolean isExits(Favorite house) {
        boolean isExits = false;

        String whereClause = "city_id=? AND type_id=? AND house_id=?";
        String[] whereArgs = {"" + house.cityId, "" + house.typeId, "" + house.houseId};
        Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);

        if (cursor != null) {
            // True when at least one row has the same city, type and house id, regardless of its
            // marks.
            isExits = cursor.getCount() == 0 ? false : true;
            cursor.close();
        }

        return isExits;
    }

    /**
     * 判断一个房源是否被收藏,存在于数据库
     * @param house
     * @return
     */
    public boolean isFavorite(Favorite house) {
        boolean isFavorite = false;

        String whereClause = "favorite=? AND city_id=? AND type_id=? AND house_id=?";
        // Only a favorite mark of exactly 1 counts; a cleared row with -1 gives false.
        String[] whereArgs = {"" + 1, "" + house.cityId, "" + house.typeId, "" + house.houseId};
        Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);
        if (cursor != null) {
        	isFavorite = cursor.getCount() == 0 ? false : true;
            cursor.close();
        }

        return isFavorite;
    }
    
    /**
     * 判断一个房源是否被浏览,存在于数据库
     * @param house
     * @return
     */
    public boolean isBrowse(Favorite house) {
        boolean isBrowse = false;

        String whereClause = "browse=? AND city_id=? AND type_id=? AND house_id=?";
        // Only a browse mark of exactly 1 counts, so a row kept alive by its favorite or call mark
        // still reports false.
        String[] whereArgs = {"" + 1, "" + house.cityId, "" + house.typeId, "" + house.houseId};
        Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);
        if (cursor != null) {
            isBrowse = cursor.getCount() == 0 ? false : true;
            cursor.close();
        }

        return isBrowse;
    }

    /**
     * 从游标读取房源集合，没有记录时返回null
     * @param cursor
     * @return
     */
    private List<Favorite> query(Cursor cursor) {
        // Returns null, not an empty list, both for a null cursor and for zero rows; callers such
        // as deleteCalls check for null.
        List<Favorite> infos = null;
        if (cursor == null) {
            return infos;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return infos;
        }

        infos = new ArrayList<Favorite>();

        // Column positions are looked up once before the loop and reused for every row.
        int browseIndex = cursor.getColumnIndex("browse");
        int favoriteIndex = cursor.getColumnIndex("favorite");
        int city_idIndex = cursor.getColumnIndex("city_id");
        int leixing_idIndex = cursor.getColumnIndex("type_id");
        int house_idIndex = cursor.getColumnIndex("house_id");
        int image_addIndex = cursor.getColumnIndex("thumbnails_addr");
        int listingsimage_addIndex = cursor.getColumnIndex("listings_addr");
        int titleIndex = cursor.getColumnIndex("title");
        int disIndex = cursor.getColumnIndex("dis_name");
        int district_nameIndex = cursor.getColumnIndex("district_name");
        int unitIndex = cursor.getColumnIndex("unit");
        int areaIndex = cursor.getColumnIndex("area");
        int full_priceIndex = cursor.getColumnIndex("full_price");
        int browse_timeIndex = cursor.getColumnIndex("browse_time");
        int favorite_timeIndex = cursor.getColumnIndex("favorite_time");
        int broker_typeIndex = cursor.getColumnIndex("broker_type");
        int avatarIndex = cursor.getColumnIndex("avatar");
        int broker_nameIndex = cursor.getColumnIndex("broker_name");
        int tel_numberIndex = cursor.getColumnIndex("tel_number");
        int call_markIndex = cursor.getColumnIndex("call_mark");
        int last_timeIndex = cursor.getColumnIndex("last_time");
        int detailIndex = cursor.getColumnIndex("_id");

        while (cursor.moveToNext()) {
        	Favorite house = new Favorite();
        	
            house.browse = cursor.getInt(browseIndex);
            house.favorite = cursor.getInt(favoriteIndex);
        	house.cityId = cursor.getInt(city_idIndex);
        	house.typeId = cursor.getInt(leixing_idIndex);
            house.houseId = cursor.getInt(house_idIndex);
            house.detailId = cursor.getInt(detailIndex);
            
            house.thumbnailsAddr = cursor.getString(image_addIndex);
            house.listingsImageAddr = cursor.getString(listingsimage_addIndex);
            house.title = cursor.getString(titleIndex);
            house.disName = cursor.getString(disIndex);
            house.districtName = cursor.getString(district_nameIndex);
            house.unit = cursor.getString(unitIndex);
            house.area = cursor.getString(areaIndex);
            house.fullPrice = cursor.getString(full_priceIndex);
            house.browseTime = cursor.getString(browse_timeIndex);
            house.favoriteTime = cursor.getString(favorite_timeIndex);
            house.brokerType = cursor.getString(broker_typeIndex);
            house.avatar = cursor.getString(avatarIndex);
            house.brokerName = cursor.getString(broker_nameIndex);
            house.telNumber = cursor.getString(tel_numberIndex);
            house.callMark = cursor.getInt(call_markIndex);
            house.lastTime = cursor.getString(last_timeIndex);

            infos.add(house);
        }
        cursor.close();

        return infos;
    }

    /**
     * 根据以下查询条件，更新浏览标记
     * @param house
     */
    private void updataBrowseMark(Favorite house, int mark, String time) {
        values.clear();
        values.put("browse", mark);
        // The mark and its time are written together; deleteBrowse passes -1 with an empty time to
        // clear them.
        values.put("browse_time", time);

        String whereClause = "city_id=? AND type_id=? AND house_id=?";
        String[] whereArgs ={""+house.cityId,""+house.typeId,""+house.houseId};
        sqlite.updata(tableName, values, whereClause, whereArgs);
    }
    /**
     * 根据以下查询条件，更新收藏标记
     * @param house
     * @param mark
     */
    private void updataFavoriteMark(Favorite house, int mark, String time) {
        values.clear();
        values.put("favorite", mark);
        values.put("favorite_time", time);

        String whereClause = "city_id=? AND type_id=? AND house_id=?";
        String[] whereArgs ={""+house.cityId,""+house.typeId,""+house.houseId};
        sqlite.updata(tableName, values, whereClause, whereArgs);
    }

    /**
     * 根据小区信息，删除浏览记录
     * @param house
     */
    public void deleteBrowse(Favorite house){

        // Looks for the row only if it is neither favorited nor called; if found, browsing was its
        // last use, so the row and its detail are deleted; if not, only the browse mark is
        // cleared. For example browse=1, favorite=1 gives no match, so browse becomes -1 and the
        // row stays.
        String whereClause = "favorite!=? AND city_id=? AND type_id=? AND house_id=? AND call_mark!=?";
        String[] whereArgs = {"1", ""+house.cityId, ""+house.typeId, ""+house.houseId, "1"};
        
        Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);
        if(cursor.getCount() == 0 || cursor == null){
        	 updataBrowseMark(house, -1, "");
        }else{
        	// The _id is fetched again by the triple so the matching detail record can be removed.
        	int detailId =  queryId(house);
        	if(detailId == -1){
        		return;
        	}
        	detailSqlite.delete(detailId); 	
        	// deleteOne also matches on the marks carried by house, so the row is removed only
        	// when they equal the stored browse and favorite values.
        	deleteOne(house);
        }
        
        cursor.close();
    }

    /**
     * 根据小区信息，删除收藏记录
     * @param house
     */
    public void deleteFavorite(Favorite house){

        // Mirrors deleteBrowse: the row is deleted only when it is neither browsed nor called,
        // otherwise only the favorite mark is cleared.
        String whereClause = "browse!=? AND city_id=? AND type_id=? AND house_id=? AND call_mark!=?";
        String[] whereArgs = {"1", ""+house.cityId, ""+house.typeId, ""+house.houseId, "1"};
        Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);
        if(cursor == null || cursor.getCount() == 0){
        	// Clears favorite_time to a single space, whereas deleteBrowse clears browse_time to
        	// an empty string.
        	updataFavoriteMark(house, -1, " ");
		}else{
        	int detailId =  queryId(house);
        	if(detailId == -1){
        		return;
        	}
        	detailSqlite.delete(detailId); 	
        	deleteOne(house);
		}
        cursor.close();
    }
    
    private void deleteOne(Favorite house){
        String whereClause = "browse=? AND favorite=? AND city_id=? AND type_id=? AND house_id=?";
        // The browse and favorite values come from the caller's object, not from the stored row.
        String[] whereArgs = {"" + house.browse, "" + house.favorite, ""+house.cityId, ""+house.typeId, ""+house.houseId};
    	sqlite.delete(tableName, whereClause, whereArgs);
    }

    /**
     * 根据房源类型，删除所有已浏览过的房源
     * @param house
     */
    public void deleteBrowseType(Favorite house){

        // 清空所有已经浏览过的未收藏、未拨打的房源
        String whereClause = "browse=? AND favorite!=? AND type_id=? AND call_mark!=?";
        // Binds to browse=1 AND favorite!=1 AND type_id AND call_mark!=1 across all cities; only
        // the type is taken from house.
        String[] whereArgs = {"1", "1", ""+house.typeId, "1"};
        Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);
        List<Favorite> infos = query(cursor);

        if (infos != null) {
            for(Favorite fav : infos){
                detailSqlite.delete(fav.detailId);
            }

            sqlite.delete(tableName, whereClause, whereArgs);
        }

        // 标记其他所有浏览记录为 未浏览过
        values.clear();
        // Browsed rows of the type that survived the delete, because they are favorited or called,
        // have browse set to -1 and browse_time to a single space.
        values.put("browse", -1);
        values.put("browse_time", " ");

        whereClause = "browse=?  AND type_id=?";
        whereArgs = new String[]{"1", ""+house.typeId};
        sqlite.updata(tableName, values, whereClause, whereArgs);
    }

    /**
     * 根据房源类型，删除所有已收藏过的房源
     * @param house
     */
    private void deleteFavoriteType(Favorite house){

        // 先清空所有已经收藏过的未浏览、未拨打的房源
        String whereClause = "browse!=? AND favorite=? AND type_id=? AND call_mark!=?";
        // Same two-step pattern as deleteBrowseType with the roles swapped: favorited rows that
        // are neither browsed nor called are deleted along with their details.
        String[] whereArgs = {"1", "1", ""+house.typeId, "1"};
        Cursor cursor = sqlite.query(tableName, null, whereClause, whereArgs, null, null, null);
        List<Favorite> infos = query(cursor);

        if (infos != null) {
            for(Favorite fav : infos){
                detailSqlite.delete(fav.detailId);
            }

            sqlite.delete(tableName, whereClause, whereArgs);
        }

        // 标记其他所有收藏记录为 未收藏过
        values.clear();
        // Remaining favorited rows of the type have favorite set to -1 and favorite_time to a
        // single space.
        values.put("favorite", -1);
        values.put("favorite_time", " ");

        whereClause = "favorite=? AND type_id=?";
        whereArgs = new String[]{"1", ""+house.typeId};
        sqlite.updata(tableName, values, whereClause, whereArgs);
    }
}
