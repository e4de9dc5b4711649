/*
 * Process-wide shared state for the app's screens, held in mutable static fields that one screen
 * sets and another reads. They cover filter texts, map coordinates, the house record to show and
 * which screen asked for a search, filter or return. The class also holds fixed integer codes and
 * a per-city table of service endpoints. Nothing is synchronized, and each value lasts only until
 * it is overwritten or the process ends. Fields initialized to "" can be concatenated or compared
 * without a null check, while uninitialized String, Double, Integer and object fields start as
 * null.
 */
package com.bralania.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bralania.beans.HouseDetailsRentBean;

public class Constant {
	
	/**--------------------存放拨号时的电话号码-----------------*/
	public static String telphoneNumber = "";
	/**--------------------存放出售过滤条件的Text--------------*/
	public static String shoujia_sale_text="";
	/**
	 * Sale and rent filters use separate fields, so setting one set leaves the other unchanged.
	 */
	public static String huxing_sale_text="";
	public static String mianji_sale_text="";
	public static String louceng_sale_text="";
	/**--------------------存放出租过滤条件的Text--------------*/
	public static String shoujia_rent_text="";
	public static String huxing_rent_text="";
	public static String mianji_rent_text="";
	public static String louceng_rent_text="";
	
	/**--------------------同步上次浏览----------------------*/
	public static final int BROWED=1;
	/**
	 * BROWED and SAVED share the value 1, so a comparison against either one gives the same
	 * result.
	 */
	public static final int SAVED=1;
	/**
	 * Unlike the two constants above, this field is mutable; it starts at 0, which matches neither
	 * of them.
	 */
	public static int WHO_TIME=0;
	
	/**--------------------判断是否二手房出租-----------------*/
    public static int SECOND_OR_RENT = 0;//1代表二手房,2代表出租
	public static boolean CHECKBOX_VISIBLE=false;
	public static boolean IS_SECOND_HOUSE = false;
	public static boolean IS_RENT_HOUSE = false;
	/**--------------------soso地图需要的-----------------------*/
	public static Double location_lat,location_lng;
	/**
	 * These are Strings, while Dis_diflat and Dis_diflng below are Doubles; the two pairs are
	 * separate fields.
	 */
	public static String diflat,diflng;
	/**
	 * Boxed Double fields start null, so unboxing one before it is assigned throws
	 * NullPointerException.
	 */
	public static Double dianpu_maxlat,dianpu_minlat,dianpu_maxlng,dianpu_minlng;
	
	/**
	 * Not initialized, so these start null rather than empty.
	 */
	public static String  CenterPoint_lat ,CenterPoint_lng;
	public static Double Dis_diflat,Dis_diflng;
	/**-----------------筛选的有关变量-----------------------*/
	public static String price = "",houseHold = "",area = "",floor = "";
	public static String Dis_name = "",Dis_name2="";
	public static String KeyWords = "";
    /**-----------------待查看的房源信息---------------------*/
	public static HouseDetailsRentBean HOUSEDETAILS;
	
	/**
	 * Static references keep these views, the Context each view holds, and the bitmap reachable
	 * until the field is reassigned or cleared.
	 */
	public static ImageView LINKEDIMAGE,TEMPIMGVIEW;
	public static Bitmap BITMAP;
	/**
	 * These start null, so comparing them with an int literal unboxes the value and throws
	 * NullPointerException until they are set.
	 */
	public static Integer Who_to_Search;//判断是筛选二手房,出租房,或是门店
	public static Integer Who_to_Filter;//判断是哪个页面请求筛选
	public static int WHO_BACK_SHUNCHIMAP=0;
	
	
	/*-------------------确定是哪个页面请求返回到货盘列表界面--------------*/
	public static Integer Who_back_Map = 0;//二手房:1,租房:2,门店:3,顺销:4,
	/**
	 * Starts at 0, which lies outside the codes listed in the comment.
	 */
	public static Integer Who_back_List = 0;//二手房:1,租房:2,门店:3,顺销:4,
	
	/**
	 * A primitive int that is separate from the Integer Who_to_Search above.
	 */
	public static int WHO_TO_SEARCH=0;
	public static String LOCATION_NAME="";
	//是否是点击电话按钮。
	public static boolean IS_CALL=false;
	
	public static boolean TO_SHUNCHI_LIST=false;
	
	public static int WHO_TO_WELCOME=1;//1代表welcome来自手机版,2代表来自微信版.
	
	public static int WHO_TO_SHUNCHIMAP=1;//1代表主站

	// 判断是否支付
    public static boolean isPaged = false;
	
	/*二手房缓存是否离线删除，yes*/
	public static int IS_CHECKED = 1;//1为勾选，0为未勾选
	public static int IS_FAV=0;//1为收藏界面要，0为其他
	public static int IS_DELETE=0;//1为收藏界面选中删除按钮，0为其他
	public static boolean IsDeleteSecond=false;//为true时，删除二手房缓存
	public static boolean IsDeleteRent=false;//为true时，删除出租房缓存
	public static boolean IsDeleteShunChi=false;//为true时，删除顺销缓存
	public static boolean IS_SECOND_HOUSE_FAV =false;
	public static boolean IS_RENT_HOUSE_FAV =false;
	public static boolean IS_SHUNCHI_FAV = false;
	/**---------出售还是出租---------*/
	public static boolean IS_SALE = true;
	
	/**
	 * ---首页地图是否被拖动
	 */
	public static boolean IsFilterMove=false;
	
	/**
	 * Seven rows, one per city named in the comments, each holding ten endpoint strings in the
	 * same column order. Column 0 matches column 8, and column 7 matches column 9. The array
	 * reference is final, but its rows are not, so entries can still be replaced at run time.
	 */
	public static final String[][] CHOOSEURL={
		{
			//天津
			"http://tj.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://tj.estate-service.example/estatex/estate.api.BrokerShopAction.do",
			"http://tj.estate-service.example/estatex/estate.api.HouseListAction.do",
			"http://tj.estate-service.example/estatex/estate.api.HouseInfoAction.do",
			"http://tj.estate-service.example/estatex/estate.api.shakeAction.do",
			"http://tj.estate-service.example/estatex/estate.api.LoginAction.do",
			"http://tj.estate-service.example/estatex/estate.api.userFeedbackAction.do",
			"http://tj.estate-service.example/estatex/estate.api.PushAction.do",
			"http://tj.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://tj.estate-service.example/estatex/estate.api.PushAction.do"
		},
		{
			//北京
			"http://bj.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://bj.estate-service.example/estatex/estate.api.BrokerShopAction.do",
			"http://bj.estate-service.example/estatex/estate.api.HouseListAction.do",
			"http://bj.estate-service.example/estatex/estate.api.HouseInfoAction.do",
			"http://bj.estate-service.example/estatex/estate.api.shakeAction.do",
			"http://bj.estate-service.example/estatex/estate.api.LoginAction.do",
			"http://bj.estate-service.example/estatex/estate.api.userFeedbackAction.do",
			"http://bj.estate-service.example/estatex/estate.api.PushAction.do",
			"http://bj.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://bj.estate-service.example/estatex/estate.api.PushAction.do"
		},
		{
			//南京
			"http://nj.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://nj.estate-service.example/estatex/estate.api.BrokerShopAction.do",
			"http://nj.estate-service.example/estatex/estate.api.HouseListAction.do",
			"http://nj.estate-service.example/estatex/estate.api.HouseInfoAction.do",
			"http://nj.estate-service.example/estatex/estate.api.shakeAction.do",
			"http://nj.estate-service.example/estatex/estate.api.LoginAction.do",
			"http://nj.estate-service.example/estatex/estate.api.userFeedbackAction.do",
			"http://nj.estate-service.example/estatex/estate.api.PushAction.do",
			"http://nj.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://nj.estate-service.example/estatex/estate.api.PushAction.do"
		},
		{
			//武汉
			"http://wh.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://wh.estate-service.example/estatex/estate.api.BrokerShopAction.do",
			"http://wh.estate-service.example/estatex/estate.api.HouseListAction.do",
			"http://wh.estate-service.example/estatex/estate.api.HouseInfoAction.do",
			"http://wh.estate-service.example/estatex/estate.api.shakeAction.do",
			"http://wh.estate-service.example/estatex/estate.api.LoginAction.do",
			"http://wh.estate-service.example/estatex/estate.api.userFeedbackAction.do",
			"http://wh.estate-service.example/estatex/estate.api.PushAction.do",
			"http://wh.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://wh.estate-service.example/estatex/estate.api.PushAction.do",
		},
		{
			//无锡
			"http://wx.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://wx.estate-service.example/estatex/estate.api.BrokerShopAction.do",
			"http://wx.estate-service.example/estatex/estate.api.HouseListAction.do",
			"http://wx.estate-service.example/estatex/estate.api.HouseInfoAction.do",
			"http://wx.estate-service.example/estatex/estate.api.shakeAction.do",
			"http://wx.estate-service.example/estatex/estate.api.LoginAction.do",
			"http://wx.estate-service.example/estatex/estate.api.userFeedbackAction.do",
			"http://wx.estate-service.example/estatex/estate.api.PushAction.do",
			"http://wx.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://wx.estate-service.example/estatex/estate.api.PushAction.do"
		},
		{
			//深圳
			"http://sz.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://sz.estate-service.example/estatex/estate.api.BrokerShopAction.do",
			"http://sz.estate-service.example/estatex/estate.api.HouseListAction.do",
			"http://sz.estate-service.example/estatex/estate.api.HouseInfoAction.do",
			"http://sz.estate-service.example/estatex/estate.api.shakeAction.do",
			"http://sz.estate-service.example/estatex/estate.api.LoginAction.do",
			"http://sz.estate-service.example/estatex/estate.api.userFeedbackAction.do",
			"http://sz.estate-service.example/estatex/estate.api.PushAction.do",
			"http://sz.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://sz.estate-service.example/estatex/estate.api.PushAction.do"
		},
		{
			//成都
			"http://cd.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://cd.estate-service.example/estatex/estate.api.BrokerShopAction.do",
			"http://cd.estate-service.example/estatex/estate.api.HouseListAction.do",
			"http://cd.estate-service.example/estatex/estate.api.HouseInfoAction.do",
			"http://cd.estate-service.example/estatex/estate.api.shakeAction.do",
			"http://cd.estate-service.example/estatex/estate.api.LoginAction.do",
			"http://cd.estate-service.example/estatex/estate.api.userFeedbackAction.do",
			"http://cd.estate-service.example/estatex/estate.api.PushAction.do",
			"http://cd.estate-service.example/estatex/estate.api.mapSearchhouseAction.do",
			"http://cd.estate-service.example/estatex/estate.api.PushAction.do"
		}
	};
	/**
	 * Four distinct codes, 1 to 4.
	 */
	public static	 final	int  KEY_FIRST_INVERSE = 1;
		public static	final	int  KEY_FIRST_CLOCKWISE = 2;		
		public static	final	int  KEY_SECOND_INVERSE = 3;
		public static	final	int  KEY_SECOND_CLOCKWISE = 4;
		/**
		 * CALL_MARK shares the value 1 with KEY_FIRST_INVERSE, BROWED and SAVED, so codes are
		 * distinct only within their own group.
		 */
		public static final	int  CALL_MARK = 1;
		
		/**
		 * RENT, SALE, SHUNC, TIANJIN and BEIJING take the distinct values 2 to 6.
		 */
		public static	final	int RENT = 2;//租
		public static	final	int SALE = 3;//卖
		public static	final	int SHUNC = 4;//顺切
		
		public static final int TIANJIN=5;//天津
		
		public static final int BEIJING=6;//北京
		
		/**
		 * Both start empty and are independent fields.
		 */
		public static String ChooseCityName="";
		public static String locationCityName="";
		/**
		 * False until a caller sets it; nothing in this class updates it.
		 */
		public static boolean hasDbData = false;
}
