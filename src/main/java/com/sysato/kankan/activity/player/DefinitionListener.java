package com.sysato.kankan.activity.player;

/**
 * 选择清晰度的反馈接口
 */
public interface DefinitionListener {
    /**
     * 退出选择清晰度
     */
    public void onDismiss();

    /**
     * 选择某个清晰度
     * 
     * @param definition 清晰度序号
     */
    public void onDefinitionSelected(int definition);
}
