package com.bralania.filter;

/**
 * 车轮滚动事件监听器
 */
public interface OnWheelScrollListener {
    /**
     * 回调叫做在车轮滚动之前
     * @param wheel 滚轮视图
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当车轮滚动完成时回调
     * @param wheel 滚轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
