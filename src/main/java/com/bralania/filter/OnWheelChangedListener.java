package com.bralania.filter;

/**
 * 用于监视车轮变化
 */
public interface OnWheelChangedListener {
    /**
     * 回调通知滚轮变化。
     *
     * @param wheel 滚轮已经改变了。
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
