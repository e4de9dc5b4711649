/*
 * Holds one property listing's details and converts its two image lists to and from a single
 * comma-separated string, the form in which each list is stored as one text value.
 */
package com.bralania.favorites;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 房产信息
 */
public class Detail {
	/** 房产信息Id */
	public int detailId;
	
	/** 房产标题 */
	public String description;
	
	/** 房源位置 */
	public String address;
	
	/** 实景地址 */
	public List<String> imagesAddr;
	
	/** 户型图 */
	public List<String> sdAddr;
	
	/** 单价 */
	public String average;
	
	/** 总价 */
	public String price;
	
	/** 房型 */
	public String property;
	
	/** 朝向　*/
	public String face;
	
	/** 楼层 */
	public String floor;
	
	/** 年代 */
	public String years;
	
	/** 经度 */
	public String longitude;
	
	/** 纬度 */
	public String latitude;

	public String getImageAddr()
	{
		// A null or empty list gives "" rather than null; e.g. ["a.jpg","b.jpg"] becomes
		// "a.jpg,b.jpg".
		if(imagesAddr != null && imagesAddr.size() != 0)
		{	
			StringBuilder sb = new StringBuilder();
			for (String iA : imagesAddr) 
			{
				sb.append(iA + ",");
			}
			// Removes the comma appended after the last item; the list is non-empty here, so there
			// is always one to remove.
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
		return "";
	}
	
	public void setImageAddr(String imageAddr)
	{
		// A null or empty string returns early and leaves any existing list unchanged rather than
		// clearing it.
		if(imageAddr == null || "".equals(imageAddr))
		{
			return;
		}
		if(imagesAddr == null)
		{
			imagesAddr = new ArrayList<String>();
		}
		else
		{
			imagesAddr.clear();
		}
		// String.split drops trailing empty strings, so "a,b," yields two entries.
		String[] images = imageAddr.split(",");
		for(String i : images)
		{
			imagesAddr.add(i);
		}
	}
	
	public String getSdAddr()
	{
		if(sdAddr != null && sdAddr.size() != 0)
		{	
			StringBuilder sb = new StringBuilder();
			for (String iA : sdAddr) 
			{
				sb.append(iA + ",");
			}
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
		return "";
	}
	
	public void setSdAddr(String imageAddr)
	{
		if(imageAddr == null || "".equals(imageAddr))
		{
			return;
		}
		if(sdAddr == null)
		{
			sdAddr = new ArrayList<String>();
		}
		else
		{
			sdAddr.clear();
		}
		String[] images = imageAddr.split(",");
		for(String i : images)
		{
			sdAddr.add(i);
		}
	}
}
