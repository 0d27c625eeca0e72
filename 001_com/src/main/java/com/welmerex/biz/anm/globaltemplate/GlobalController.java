/*
 * Controller for one global template or global config screen. initialize picks
 * GlobalTemplateInitializer for the profile type and GlobalConfigInitializer otherwise. It passes
 * the query protocol mode and, for config, the single-table flag, so both must be set before
 * initialize. Checked exceptions from the initializers are logged and swallowed, and
 * initialization goes on with whatever data was set. The extra and rule handlers are then cleared,
 * so globalExtraHandle does nothing while extraHandler stays null.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.globaltemplate.component.GlobalTemplateType;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 公共配置controller
 *
 * 
 */
public class GlobalController extends DefaultBizController {

    /**
     * 公共配置类型
     */
    private final GlobalTemplateType templateType;

    /**
     * 协议模式
     */
    private int querProtocolMode = 0;

    /**
     * 表格类型
     */
    private boolean configuredSingleTable = false;

    /**
     * 超长参数的命令
     */
    private static List<Integer> longParameterConfigIds = new ArrayList<>(Arrays.asList(5716, 5717));

    /**
     * 具体业务类
     *
     * @param templateType 公共配置类型
     */
    public GlobalController(BusinessBean bean, GlobalTemplateType templateType) {
        super(bean);
        this.templateType = templateType;
    }

    /**
     * 是否是超长命令
     *
     * @return 为超长命令时为true
     */
    public boolean isLongParameter() {
        // True only when the business's config id is in the static list (5716 or 5717).
        return longParameterConfigIds.contains(getBusinessBean().getConfigID());
    }

    /**
     * 设置查询协议模式
     * @param querProtocolMode 协议模式
     */
    void setQueryProtocolMode(int querProtocolMode) {
        // Package-private; initialize reads this value when it configures either initializer.
        this.querProtocolMode = querProtocolMode;
    }

    /**
     * 获得查询协议模式
     * @return 协议模式
     */
    public int getQueryProtocolMode() {
        return querProtocolMode;
    }

    public boolean isConfiguredSingleTable() {
        return configuredSingleTable;
    }

    /**
     * 指定表格类型
     *
     * @param configuredSingleTable 是否是单表格
     */
    public void setConfiguredSingleTable(boolean configuredSingleTable) {
        this.configuredSingleTable = configuredSingleTable;
    }

    public boolean isTemplate() {
        // The profile type means template mode; a null templateType gives false.
        return GlobalTemplateType.GlobalTemplateType_profile.equals(templateType);
    }

    @Override
    public void initialize() {
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
        if (isTemplate()) {
            initGlobalTemplate(clientInfoBean);
        } else {
            initGlobalConfig(clientInfoBean);
        }
        //公共配置不需要处理单元规则
        extraHandler = null;
        ruleHandler = null;
        // By this point both handlers are null, so globalExtraHandle skips its work unless
        // extraHandler is set again.
        initConfigData(getPageData(), getPageElement(), businessBean);
    }

    /**
     * 初始化公共配置模板的数据
     *
     * @param clientInfoBean 客户端信息bean
     */
    public void initGlobalTemplate(ClientInfoBean clientInfoBean) {
        //获得业务定义+页面定义-》初始化化得数据
        GlobalTemplateInitializer globalTemplateInitializer = new GlobalTemplateInitializer(getBusinessBean(), configuration);
        globalTemplateInitializer.setQueryProtocolMode(getQueryProtocolMode());
        try {
            // All three checked exceptions are only logged, so a failed load leaves the
            // configuration partly filled and initialize continues.
            globalTemplateInitializer.initGlobalTemplate(clientInfoBean);
        } catch (UnsupportedEncodingException ex) {
            LogUtil.error(ex);
        } catch (InvalidProtocolBufferException ex) {
            LogUtil.error(ex);
        } catch (GlobalTemplateErrException ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * 公共配置初始化
     *
     * @param clientInfoBean 客户端信息
     */
    private void initGlobalConfig(ClientInfoBean clientInfoBean) {
        //获得业务定义+页面定义-》初始化化得数据
        boolean isConfiguredSingleTable = isConfiguredSingleTable();
        // Only the config path carries the single-table flag; the template initializer is built
        // without it.
        GlobalConfigInitializer globalConfigInitializer = new GlobalConfigInitializer(getBusinessBean(), configuration, isConfiguredSingleTable);
        globalConfigInitializer.setQueryProtocolMode(getQueryProtocolMode());
        try {
            globalConfigInitializer.initGlobalConfig(clientInfoBean);
        } catch (UnsupportedEncodingException ex) {
            LogUtil.error(ex);
        } catch (InvalidProtocolBufferException ex) {
            LogUtil.error(ex);
        } catch (GlobalTemplateErrException ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * 全局单元规则预处理
     *
     * @param tableIndex 表格下标
     * @param tableModelRowIndex 表格模型中的行号
     */
    public void globalExtraHandle(int tableIndex, int tableModelRowIndex) {
        // Any exception from the handler, runtime ones included, is logged and not rethrown.
        try {
            if (extraHandler != null) {
                extraHandler.globalExtraHandle(tableIndex, tableModelRowIndex);
            }
        } catch (Exception e) {
            Logger.getLogger(this.getClass()).error(e);
        }
    }

}
