package com.welmerex.biz.anm.nebatchconfig;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.util.List;

/**
 * description 网元批量配置接口，所有的批量配置需要实现该接口
 */
public interface INeBatchConfig {

    /**
     * 该批量配置的名称
     * 
     * @return 配置名称
     */
    public String getConfigName();

    /**
     * 该批量配置的操作类别
     * 
     * @return 批量配置操作类别NeBatchConfigTaskType类中定义
     */
    public NeBatchConfigTaskType getTaskType();

    /**
     * 该批量配置在菜单中的位置索引
     * 
     * @return 位置索引
     */
    public int position();

    /**
     * 批量配置方法
     * 
     * @param ne 网元对象
     * @param error 配置结果
     * @return 错误码
     */
    public ErrorCode writeDevice(BusinessBean ne, ConfigErrorMessage error);

    /**
     * 该批量配置的支持的网元类型
     * 
     * @return 网元类型列表
     */
    public List<Integer> getSupportedNes();

    /**
     * 获取该批量配置的操作ID
     * 
     * @return 操作ID
     */
    public int getOperationId();

    /**
     * 是否激活该批量配置在某类网元上的执行
     * 
     * @param neType 网元类型
     * @param operationId 操作ID
     * @return true--激活，false--不激活
     */
    public boolean isEnbaleExecute(int neType, int operationId);
}
