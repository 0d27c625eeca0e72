/*
 * Keeps the business bean and configuration given at construction and looks up an
 * IGlobalConfigHelper from the default Lookup for subclasses to use. Subclasses call
 * getGlobalTemplateQueryConditionBean to build a device-and-template-type query from the business
 * bean's NE type and config ID. The protocol mode starts at 0 and can be changed only by code in
 * the same package; it is read each time a query bean is built, so set it first.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.cm.IGlobalConfigHelper;

import org.openide.util.Lookup;

/**
 * 初始化基类
 */
public abstract class AbstractInitializer {

    protected final IGlobalConfigHelper configHelper;
    private BusinessBean businessBean;
    private ConfigurationBean configuration;

    private int queryProtocolMode = 0;

    public AbstractInitializer(BusinessBean businessBean, ConfigurationBean configuration) {
        this.businessBean = businessBean;
        this.configuration = configuration;
        // Lookup returns null when no IGlobalConfigHelper is registered, so configHelper can be
        // null.
        this.configHelper = Lookup.getDefault().lookup(IGlobalConfigHelper.class);
    }

    /**
     * @return the businessBean
     */
    public BusinessBean getBusinessBean() {
        return businessBean;
    }

    /**
     * @return the configuration
     */
    public ConfigurationBean getConfiguration() {
        return configuration;
    }

    /**
     * Builds a new bean on each call, so callers may change it freely; the business bean must not
     * be null.
     */
    protected GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean() {
        GlobalTemplateQueryConditionBean queryParam = new GlobalTemplateQueryConditionBean();
        queryParam.setDeviceType(getBusinessBean().getNeType());
        queryParam.setTemplateType(getBusinessBean().getConfigID());
        queryParam.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
        queryParam.setQueryProtocolMode(getQueryProtocolMode());
        return queryParam;
    }

    /**
     * config the query protocolmode
     */
    void setQueryProtocolMode(int queryProtocolMode) {
        this.queryProtocolMode = queryProtocolMode;
    }

    /**
     * @return the queryProtocolMode
     */
    protected int getQueryProtocolMode() {
        return this.queryProtocolMode;
    }
}
