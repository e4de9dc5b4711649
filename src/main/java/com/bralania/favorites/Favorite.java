package com.bralania.favorites;

/**
 *
 * 数据库收藏实体类
 *
 */
public class Favorite {
	/** 房源Id */
	public int houseId;
	
	/** 城市Id */
	public int cityId;
	
	/** 房型Id */
	public int typeId;
	
	/** 区域 */
	public String disName;
	
	/** 小区 */
	public String districtName;
	
	/** 标题  */
	public String title;
	
	/** 头像地址 */
	public String avatar;
	
	/** 经纪人 */
	public String brokerName;
	
	/** 经纪人1真牛2联盟3VIP */
	public String brokerType;
	
	/** 红点套数 */
	public String fullPrice;
	
	/** 户型 */
	public String unit;
	
	/** 面积  */
	public String area;
	
	/** 缩略图的地址 */
	public String thumbnailsAddr;
	
	/** 里边图的地址(用","隔开)*/
	public String listingsImageAddr;
	
	/** 房产信息Id */
	public int detailId;
	
	/** 收藏该房源的时间 */
	public String favoriteTime;
	
	/** 浏览该房源的时间 */
	public String browseTime;
	
	/** 浏览的次数 */
	public int browse = -1;
	
	/** 收藏的次数 */
	public int favorite = -1;
	
	/** 最后出现的时间 */
	public String lastTime;
	
	/** 打电话的次数 */
	public int callMark = -1;
	
	/** 选择删除时是否打勾 */
	public boolean deleteChoose = false;
	
	// 经纪人带的电话
	public String telNumber;
	
	/** 详细信息 */
	public Detail detail;
}
