package com.sysato.kankan.activity.player;

/**
 * 选择分集的反馈接口
 */
public interface EpisodeListener {
    /**
     * 退出选择分集
     */
    public void onDismiss();

    /**
     * 选择某一集
     * 
     * @param episode 分集位置，从0开始
     */
    public void onEpisodeSelected(int episode);
}
