/*
 * Turns one integer capability value into per-action enable flags by testing single bits: 1 for
 * compare, 2 for update, 4 for full download, 8 for incremental update and 16 for incremental
 * download. Subclasses must supply getNeDevSynCap, which further gates the incremental and compare
 * actions. The selected element count is separate mutable state kept alongside.
 */
package com.welmerex.biz.anm.configmanager.configuration;

/**
 * 默认配置管理配置，每个支持配置管理的操作的基类
 *
 *
 */
public abstract class DefaultConfigManagerConfiguration implements
        ConfigManagerConfiguration {

    private final int configValue;
    private int selectedNeCount = 0;

    public DefaultConfigManagerConfiguration(int configValue) {
        this.configValue = configValue;
    }

    /**
     * 获取被管网元配置功能
     *
     * @return 网元配置功能
     */
    public int getConfigValue() {
        return configValue;
    }

    @Override
    public boolean updateActionEanbled() {
        // Example: configValue 10 is binary 1010, so 10 & 2 is 2 and update is enabled, while 10 &
        // 4 is 0 and download is not.
        return (getConfigValue() & 2) == 2;
    }

    @Override
    public boolean downloadActionEnabled() {
        return (getConfigValue() & 4) == 4;
    }

    @Override
    public boolean IncUpdateActionEnabled() {
        int devCap = getNeDevSynCap();
        boolean cfgEnabled = (getConfigValue() & 8) == 8;
        // -1 lets the bit decide alone; with a known flag only 1 keeps the bit's result, so 0
        // disables the action even when bit 8 is set.
        if (-1 == devCap) {
            return cfgEnabled;
        }
        return devCap == 1 ? cfgEnabled : false;
    }

    @Override
    public boolean IncDownloadActionEnabled() {
        int devCap = getNeDevSynCap();
        boolean cfgEnabled = (getConfigValue() & 16) == 16;
        if (-1 == devCap) {
            return cfgEnabled;
        }
        return devCap == 1 ? cfgEnabled : false;
    }

    @Override
    public boolean compareActionEnabled() {
        int devCap = getNeDevSynCap();
        boolean cfgEnabled = (getConfigValue() & 1) == 1;
        if (-1 == devCap) {
            return cfgEnabled;
        }
        return devCap == 1 ? cfgEnabled : false;
    }

    /**
     * 获取设备同异步
     *
     * @return <p>1：同步</p> <p>0 异步</p> <p>-1 不支持</p>
     */
    public abstract int getNeDevSynCap();

    @Override
    public boolean getConfigScheme() {
        // Delegates to the incremental update rule, so a subclass must override this method to
        // give the scheme a value independent of bit 8 and the sync flag.
        return IncUpdateActionEnabled();
    }

    @Override
    public int getSelectedNeCount() {
        return selectedNeCount;
    }

    @Override
    public void setSelectedNeCount(int selectedNeCount) {
        this.selectedNeCount = selectedNeCount;
    }

}
