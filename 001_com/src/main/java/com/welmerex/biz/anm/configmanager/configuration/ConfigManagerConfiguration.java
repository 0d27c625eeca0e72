package com.welmerex.biz.anm.configmanager.configuration;

/**
 * 配置管理配置接口
 *
 */
public interface ConfigManagerConfiguration {
    /**
     * 获取更新按钮是否使能配置
     *
     * @return true 使能 false不使能
     */
    public boolean updateActionEanbled();

    /**
     * 获取全量下载按钮是否使能配置
     *
     * @return true 使能 false不使能
     */
    public boolean downloadActionEnabled();

    /**
     * 获取增量更新按钮是否使能配置
     *
     * @return true 使能 false不使能
     */
    public boolean IncUpdateActionEnabled();

    /**
     * 获取增量下载按钮是否使能配置
     *
     * @return true 使能 false不使能
     */
    public boolean IncDownloadActionEnabled();

    /**
     * 获取比较按钮是否使能配置
     *
     * @return true 使能 false不使能
     */
    public boolean compareActionEnabled();

    /**
     * 获取网元是否支持配置分发
     *
     * @return true 使能 false不使能
     */
    public boolean getConfigScheme();

    /**
     * 获取选中网元数目
     *
     * @return 数目
     */
    public int getSelectedNeCount();

    /**
     * 设置选中网元数目
     *
     * @param count 设置网元数目
     */
    public void setSelectedNeCount(int count);
}
