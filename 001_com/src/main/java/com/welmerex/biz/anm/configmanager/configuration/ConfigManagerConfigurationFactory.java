/*
 * Builds ConfigManagerConfiguration objects for a network element type. The singleton reads that
 * type's capability string from an ICfgMgrStaticDataProvider found through the global Lookup and
 * parses it into the bit set that DefaultConfigManagerConfiguration tests. It then returns an
 * anonymous subclass that supplies getNeDevSynCap. The two-argument overload also takes the
 * device's sync flag, while the one-argument overload always reports -1, so only the capability
 * bits decide.
 */
package com.welmerex.biz.anm.configmanager.configuration;

import com.welmerex.interfaces.anm.configmanager.ICfgMgrStaticDataProvider;

import org.openide.util.Lookup;

/**
 *
 * 配置管理配置工厂
 *
 */
public class ConfigManagerConfigurationFactory {

    private final ICfgMgrStaticDataProvider dataProvider = Lookup.getDefault().
            lookup(ICfgMgrStaticDataProvider.class);
    private static ConfigManagerConfigurationFactory instance = null;

    /**
     * 构造函数
     */
    private ConfigManagerConfigurationFactory() {
    }

    /**
     * 获取配置管理配置单例
     *
     * @return <p>配置管理配置</p>
     */
    public static ConfigManagerConfigurationFactory getInstance() {
        // The outer null check skips locking once the instance exists; the inner check, made while
        // holding the class lock, stops two racing threads from both constructing one.
        if (null == instance) {
            synchronized (ConfigManagerConfigurationFactory.class) {
                if (null == instance) {
                    instance = new ConfigManagerConfigurationFactory();
                    return instance;
                }
            }

        }

        return instance;

    }

    /**
     *
     *
     * @param neType<p>设备类型</p>
     * @param devSynCap<p>设备配置同异步</p> 设备同异步：true为同步，false为异步
     * @return 配置管理配置
     */
    public ConfigManagerConfiguration getConfigManagerConfiguration(int neType,
            final Boolean devSynCap) {
        String neResourceSynCapValue = dataProvider.getNeTypeResourceSynCapValue(
                neType);
        // A missing value becomes 0, which turns off every action bit; a non-numeric string makes
        // parseInt throw NumberFormatException to the caller.
        final int configValue = null == neResourceSynCapValue ? 0 : Integer.
                parseInt(neResourceSynCapValue);
        ConfigManagerConfiguration configuration = null;
        // For types 115 and 219 the sync flag passed in is ignored: getNeDevSynCap returns -1 and
        // getConfigScheme is forced to true whatever the bits say.
        if (115 == neType
                || 219 == neType) {
            configuration = new DefaultConfigManagerConfiguration(configValue) {

                @Override
                public int getNeDevSynCap() {
                    return -1;
                }

                @Override
                public boolean getConfigScheme() {
                    return true;
                }

            };
        } else {
            configuration = new DefaultConfigManagerConfiguration(configValue) {

                @Override
                public int getNeDevSynCap() {
                    // A null flag maps to -1, leaving the decision to the bits; true maps to 1,
                    // and false maps to 0, which in the base class disables the incremental and
                    // compare actions.
                    if (null == devSynCap) {
                        return -1;
                    }
                    return devSynCap ? 1 : 0;
                }

            };
        }
        return configuration;
    }

    /**
     *
     * @param neType <p>设备类型</p>
     * @return 配置管理配置
     */
    public ConfigManagerConfiguration getConfigManagerConfiguration(
            int neType) {
        String neResourceSynCapValue = dataProvider.getNeTypeResourceSynCapValue(
                neType);
        final int configValue = null == neResourceSynCapValue ? 0 : Integer.
                parseInt(neResourceSynCapValue);
        return new DefaultConfigManagerConfiguration(configValue) {
            @Override
            public int getNeDevSynCap() {
                return -1;
            }
        };

    }
}
