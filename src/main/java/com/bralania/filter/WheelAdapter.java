package com.bralania.filter;

/**
 * WheelView Adapter的Interface。
 */
public interface WheelAdapter {

    /**
     * 返回内容项的计数
     * @return  内容项
     */
	public int getItemsCount();
	
	/**
	 * 返回指定索引的项目数据
	 * @param index item索引
	 * @return item数据或null
	 */
	public String getItem(int index);
	
	/**
	 * 返回最大长度
	 * @return 最大长度或额外文本宽度
	 */
	public int getMaximumLength();
}
