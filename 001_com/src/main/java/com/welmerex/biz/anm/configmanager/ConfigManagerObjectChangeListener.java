/*
 * Callback contract through which config manager parts receive the list of changed objects.
 */
package com.welmerex.biz.anm.configmanager;

import com.welmerex.interfaces.bean.AbstractBean;

import java.util.List;

/**
 * 配置管理器对象变化监听器
 */
public interface ConfigManagerObjectChangeListener {
    public void ConfigManagerObjectChange(List<AbstractBean> objects);
}
