package com.sysato.kankan.activity.player;

/**
 * 选择来源的反馈接口
 */
public interface SiteListener {
    /**
     * 退出选择来源
     */
    public void onDismiss();

    /**
     * 选择某个来源
     * 
     * @param siteIndex 来源序号，从0开始
     */
    public void onSiteSelected(int siteIndex);
}
