/*
 * Turns JSON response strings into bean objects with Gson, using one static method per bean type.
 * Each method builds a fresh Gson, parses into a local, logs the bean's toString(), and returns
 * the local. Exceptions are caught, so callers get null instead of an exception when parsing
 * throws. If parsing succeeds but a later step throws, the already parsed bean is still returned.
 * The house-details method also splits the image field and stores the resulting list on the bean's
 * content.
 */
package com.bralania.parserdata;

import com.dorvalio.framework.tools.Utils;
import com.google.gson.Gson;
import com.bralania.beans.FuzzyBean;
import com.bralania.beans.HouseDetailsRentBean;
import com.bralania.beans.HouseListBean;
import com.bralania.beans.LoginBean;
import com.bralania.beans.PushBean;
import com.bralania.beans.RegestBean;
import com.bralania.beans.SecondMapBean;
import com.bralania.beans.ShakeBean;
import com.bralania.beans.ShuncListBean;
import com.bralania.beans.VersionBean;
import com.bralania.utils.LogUtil;

import java.util.List;

public class DocumentParser {
	/**
	 * Shared log tag for every message written by the parse methods.
	 */
	private static String TAG = "DocumentParser";

	/**
	 * 登录数据解析
	 */
	public static LoginBean paserLoginData(String jsonData) {
		// Starts as null so a parse that throws returns null. This method's catch block is empty,
		// so such failures leave no log.
		LoginBean mLoginBean = null;
		try {
			// 创建Gson对象
			Gson gson = new Gson();
			// 将Json数据解析成相应的映射对象
			mLoginBean = gson.fromJson(jsonData, LoginBean.class);
			// The bean's toString() is called here, so a null bean throws. The catch then swallows
			// that, and the method returns the null bean.
			LogUtil.log(TAG, mLoginBean.toString());
		} catch (Exception e) {
		}
		return mLoginBean;
	}



	public static SecondMapBean paserSecondMapData(String jsonData) {
		LogUtil.log(TAG, "paserSecondMapData");
		// Logs the raw input before parsing, which helps compare it with the parsed bean or the
		// caught error.
		LogUtil.log(TAG, "jsonData" + jsonData);
		SecondMapBean mSecondMapBean = null;
		try {
			Gson gson = new Gson();
			mSecondMapBean = gson.fromJson(jsonData, SecondMapBean.class);
			LogUtil.log(TAG, mSecondMapBean.toString());
		} catch (Exception e) {
			LogUtil.log(TAG, "catch" + e.getMessage());
		}
		return mSecondMapBean;
	}
	public static HouseListBean paserHouseListData(String jsonData) {
		HouseListBean mHouseListBean = null;
		try {
			Gson gson = new Gson();
			mHouseListBean = gson.fromJson(jsonData, HouseListBean.class);
			LogUtil.log(TAG, mHouseListBean.toString());
		} catch (Exception e) {
			LogUtil.log(TAG, "i am wrong");
		}
		return mHouseListBean;
	}

	public static ShuncListBean paserShuncListData(String jsonData){
		LogUtil.log(TAG, "paserShuncListData");
		LogUtil.log(TAG, "jsonData" + jsonData);
		ShuncListBean mShuncListBean=null;
		try {
			Gson gson=new Gson();
			mShuncListBean=gson.fromJson(jsonData, ShuncListBean.class);
			LogUtil.log(TAG, mShuncListBean.toString());
		} catch (Exception e) {
			LogUtil.log(TAG, "catch" + e.getMessage());
		}
		return mShuncListBean;
	}



	public static HouseDetailsRentBean paserHouseDetailsData(String jsonData) {
		LogUtil.log(TAG, "paserHouseDetailsData");
		HouseDetailsRentBean mHouseDetailsRentBean = null;
		try {
			Gson gson = new Gson();
			mHouseDetailsRentBean = gson.fromJson(jsonData,
					HouseDetailsRentBean.class);
			// 图片地址以"&"分隔
			List<String> urlLists = Utils.split2List(mHouseDetailsRentBean
					.getContent().getTBUILDIMG(), "&");
			// Stores the list on the content object so later readers get the split addresses
			// instead of the joined string. If getContent() or the split throws, the catch logs it
			// and the bean is returned without the list.
			mHouseDetailsRentBean.getContent().setUrlLists(urlLists);
			for (String url : urlLists) {
				LogUtil.log(TAG, "url---" + url);
				
			}
			// Returns the same bean as the final return statement would.
			return mHouseDetailsRentBean;
		} catch (Exception e) {
			LogUtil.log(TAG, "报错了ccccccc");
		}
		return mHouseDetailsRentBean;
	}

	/**
	 * 模糊查询
	 */
	public static FuzzyBean paserFuzzyData(String jsonData) {

		FuzzyBean mFuzzyBean = null;
		try {
			Gson gson = new Gson();
			// Like the other methods, the parse result depends only on the JSON matching
			// FuzzyBean's fields. Parse errors are logged without the exception message.
			mFuzzyBean = gson.fromJson(jsonData, FuzzyBean.class);
			LogUtil.log(TAG, mFuzzyBean.toString());
		} catch (Exception e) {

			LogUtil.log(TAG, "报错了");
		}
		return mFuzzyBean;
	}

	/**
	 * 摇一摇
	 */
	public static ShakeBean paserShakeData(String jsonData) {

		ShakeBean mShakeBean = null;
		try {
			Gson gson = new Gson();
			mShakeBean = gson.fromJson(jsonData, ShakeBean.class);
			LogUtil.log(TAG, mShakeBean.toString());
		} catch (Exception e) {

			LogUtil.log(TAG, "报错了");
		}
		return mShakeBean;
	}

	/**
	 * 注册
	 */
	public static RegestBean paserRegestBean(String jsonData) {

		RegestBean mRegestBean = null;
		try {
			Gson gson = new Gson();
			mRegestBean = gson.fromJson(jsonData, RegestBean.class);
			LogUtil.log(TAG, mRegestBean.toString());
		} catch (Exception e) {

			LogUtil.log(TAG, "报错了");
		}
		return mRegestBean;
	}

	/**
	 * 版本更新
	 */
	public static VersionBean paserVersionBean(String jsonData) {

		VersionBean mVersionBean = null;
		try {
			Gson gson = new Gson();
			// Returns null when the version JSON cannot be parsed, so callers must check for null
			// before reading any update fields.
			mVersionBean = gson.fromJson(jsonData, VersionBean.class);
			LogUtil.log(TAG, mVersionBean.toString());
		} catch (Exception e) {

			LogUtil.log(TAG, "报错了");
		}
		return mVersionBean;
	}

	/**
	 * 推送
	 */
	public static PushBean paserPushBean(String jsonData) {

		PushBean mPushBean = null;
		try {
			Gson gson = new Gson();
			// Parses a push payload. A parse error is caught and logged, and the caller gets null.
			mPushBean = gson.fromJson(jsonData, PushBean.class);
			LogUtil.log(TAG, mPushBean.toString());
		} catch (Exception e) {

			LogUtil.log(TAG, "报错了");
		}
		return mPushBean;
	}
}
