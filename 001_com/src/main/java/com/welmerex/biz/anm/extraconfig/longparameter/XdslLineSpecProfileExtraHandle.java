/*
 * Sets up table 0 of the ADSL and VDSL line-spec profile page. preHandle moves the column indexes
 * when the config is not general, attaches dialog cell models to the tone-blackout and
 * mode-parameter columns, builds the PSD profile choice list, and hides or locks columns.
 * startEdit decodes a cell's byte value into beans and loads them into that column's dialog, and
 * afterEdit turns the column after a retransmission mode on or off. The PSD list comes from config
 * 5716 read for the current NE, or from global templates, and is kept in a static field.
 * startEdit, afterEdit and validateData compare against the column fields as preHandle left them,
 * so preHandle must run first.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extraconfig.longparameter.bean.ModeParameterItemBean;
import com.welmerex.biz.anm.extraconfig.longparameter.bean.ToneBlackoutItemBean;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.DialogCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

/**
 * ADSL模式下默认行规范Profile及VDSL模式下默认行规范Profile
 *
 */
public class XdslLineSpecProfileExtraHandle extends AbstractExtraHandle {

    /**
     * Bundle for this class, read in validateData for the "prompt.col.profile" message text.
     */
    private java.util.ResourceBundle resource = ResourceManager
            .getBundle(this.getClass());
    
    /** ProfileName 的表格列号 */
    private int colProfileName = 1;
    
    /** ADSL模式下下行频带黑名单Item 的表格列号 */
    private int colADSLToneBlackoutDownstreamItem = 11;
    
    /** ADSL模式下上行频带黑名单Item 的表格列号 */
    private int colADSLToneBlackoutUpstreamItem = 13;
    
    /** VDSL模式下频带黑名单Item 的表格列号 */
    private int colVDSLToneBlackoutItem = 15;
    
    /** Mode相关参数Item 的表格列号 */
    private int colModeSpecificParameterItem = 21;
    
    /** 下行线路的重传模式 的表格列号 */
    private int colRetransmissionModeDownstream = 22;
    
    /** 上行线路的重传模式 的表格列号 */
    private int colRetransmissionModeUpstream = 24;
    
    /** 模式PSD Profile配置功能码 */
    private static final int XDSL_MODE_PSD_PROFIL_CONFIG_ID = 5716;
    
    /** 用于表格中“Mode相关参数Item”列下拉框的Item列表 */
    private static List<SelectItem> psdProfileIdItems = new ArrayList<SelectItem>();

    /**
     * Config id of this page; the PSD choices are read from config 5716, the id
     * XdslModeProfileAction also returns.
     */
    public int getConfigId() {
        return 5717;
    }
    
    @Override
    public boolean preHandle() {
        // 后续列号调整
        if (!isGeneralConfig()) {
            // The shift changes the fields in place, so every later column check sees the new
            // numbers; for example the ADSL downstream column moves from 11 to 13 and the upstream
            // retransmission mode from 24 to 26. colProfileName is not shifted and stays 1.
            colADSLToneBlackoutDownstreamItem = colADSLToneBlackoutDownstreamItem + 2;
            colADSLToneBlackoutUpstreamItem = colADSLToneBlackoutUpstreamItem + 2;
            colVDSLToneBlackoutItem = colVDSLToneBlackoutItem + 2;
            colModeSpecificParameterItem = colModeSpecificParameterItem + 2;
            colRetransmissionModeDownstream = colRetransmissionModeDownstream + 2;
            colRetransmissionModeUpstream = colRetransmissionModeUpstream + 2;
        }

        // ADSL模式下下行频带黑名单Item 的固定数据
        FieldElement aDSLDownstreamItemElement = this
                .getFieldElement(0, colADSLToneBlackoutDownstreamItem);
        // New rows get a zero-filled two-byte array as their value, which startEdit later hands to
        // the dialog decoder.
        aDSLDownstreamItemElement.setStyle(FieldStyle.DIALOG);
        aDSLDownstreamItemElement.setDefaultValue(new byte[2]);

        // Each of the three blackout columns gets its own dialog instance, told apart only by the
        // second constructor argument; startEdit reuses that same instance for every row.
        DialogCellModel aDSLDownstreamModel = new ToneBlackoutItemDialog(
                    new ArrayList<ToneBlackoutItemBean>(), 
                    1);
        aDSLDownstreamItemElement.setCellModel(aDSLDownstreamModel);

        // ADSL模式下上行频带黑名单Item 的固定数据
        FieldElement aDSLUpstreamElement = this
                .getFieldElement(0, colADSLToneBlackoutUpstreamItem);
        aDSLUpstreamElement.setStyle(FieldStyle.DIALOG);
        aDSLUpstreamElement.setDefaultValue(new byte[2]);

        DialogCellModel aDSLUpstreamModel = new ToneBlackoutItemDialog(
                    new ArrayList<ToneBlackoutItemBean>(), 
                    2);
        aDSLUpstreamElement.setCellModel(aDSLUpstreamModel);

        // VDSL模式下频带黑名单Item 的固定数据
        FieldElement vdslElement = this
                .getFieldElement(0, colVDSLToneBlackoutItem);
        vdslElement.setStyle(FieldStyle.DIALOG);
        vdslElement.setDefaultValue(new byte[2]);

        DialogCellModel vdslModel = new ToneBlackoutItemDialog(
                    new ArrayList<ToneBlackoutItemBean>(), 
                    4);
        vdslElement.setCellModel(vdslModel);
        
        // 初始化用于“Mode相关参数Item”列下拉框的Item列表
        initPsdProfileItems();
        
        // Mode相关参数Item 的固定数据
        FieldElement modeParameterElement = this
                .getFieldElement(0, colModeSpecificParameterItem);
        modeParameterElement.setStyle(FieldStyle.DIALOG);
        modeParameterElement.setDefaultValue(new byte[2]);

        // The dialog keeps the list object it is given here. initPsdProfileItems must run first,
        // because it replaces the static list with a new object.
        DialogCellModel modeParameterModel = new ModeParameterItemDialog(
                    new ArrayList<ModeParameterItemBean>(), psdProfileIdItems);
        modeParameterElement.setCellModel(modeParameterModel);
        
        // In general config every column except ProfileName is hidden, leaving only the name
        // visible; in special config all columns stay visible but none, the name included, can be
        // edited.
        int fieldCnt = getTableElement(0).getFieldCount();
        for (int curCol = 0; curCol < fieldCnt; curCol++) {
            // 处理表格所有列
            if (curCol != colProfileName) {
                if(this.isGeneralConfig()) {
                    getFieldElement(0, curCol).setHide(true);
                }else {
                    // 特殊配置下不可修改
                    getFieldElement(0, curCol).setEditable(false);
                }
            } else {
                // ProfileName不可修改
                getFieldElement(0, curCol).setEditable(false);
            }
        }
        // The result of this method is whatever the superclass preHandle returns.
        return super.preHandle();
    }

    /**
     * Every path returns true, so this method never refuses an edit; it only prepares the dialog
     * for the row being edited.
     */
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && (curCol == colADSLToneBlackoutDownstreamItem
                    || curCol == colADSLToneBlackoutUpstreamItem
                    || curCol == colVDSLToneBlackoutItem)) {
            FieldElement field = this.getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex,
                        curRow, curCol);

            // With no cell data or an unexpected cell model, editing goes ahead without loading
            // the dialog.
            if (nodeDataBean == null
                            || field.getCellModel() == null
                            || !(field.getCellModel() 
                                instanceof ToneBlackoutItemDialog)) {
                return true;
            }
            ToneBlackoutItemDialog cellModel = 
                (ToneBlackoutItemDialog) field.getCellModel();

            List<ToneBlackoutItemBean> beans = null;
            if (nodeDataBean.getValue() != null) {
                byte[] byteData = (byte[]) nodeDataBean.getValue();
                beans = ToneBlackoutItemDialog
                            .changeByteDataToBean(byteData);
            }

            // Covers both a null cell value and a decoder that returns null, so the dialog always
            // receives a list.
            if (beans == null) {
                beans = new ArrayList<ToneBlackoutItemBean>();
            }
            // The column's single dialog is reloaded with this row's beans and then attached to
            // the cell's own attribute, so the dialog shows the edited row rather than one edited
            // earlier.
            cellModel.initData(beans);

            nodeDataBean.getAtrribute().setCellModel(cellModel);

        } else if (tableIndex == 0 && curCol == colModeSpecificParameterItem) {

            // Same load-and-attach steps as the blackout columns, using the mode-parameter dialog
            // and its decoder.
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex,
                        curRow, curCol);

            if (nodeDataBean == null
                            || field.getCellModel() == null
                            || !(field.getCellModel() 
                                instanceof ModeParameterItemDialog)) {
                return true;
            }
            ModeParameterItemDialog cellModel = (ModeParameterItemDialog) field
                        .getCellModel();
            List<ModeParameterItemBean> beans = null;
            if (nodeDataBean.getValue() != null) {
                byte[] byteData = (byte[]) nodeDataBean.getValue();
                beans = ModeParameterItemDialog
                            .changeByteDataToBean(byteData);
            }
            if (beans == null) {
                beans = new ArrayList<ModeParameterItemBean>();
            }

            cellModel.initData(beans);
            nodeDataBean.getAtrribute().setCellModel(cellModel);
        }
        return true;
    }
    
    /**
     * The column right after each retransmission mode depends on it: a value of 0 makes that
     * column read-only, anything else makes it editable. In special config, for example, a
     * downstream value of 0 in column 24 locks column 25.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 
                && (curCol == colRetransmissionModeDownstream
                        || curCol == colRetransmissionModeUpstream)) {
            NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex,
                          curRow, curCol);
            // The value is parsed from its string form, so a null value or non-numeric text throws
            // here instead of being treated as 0.
            if (Integer.valueOf(nodeDataBean.getValue().toString()).intValue()
                    == 0) {
                this.setColEditable(tableIndex, curRow, curCol + 1, false);
            } else {
                this.setColEditable(tableIndex, curRow, curCol + 1, true);
            }
        }
        
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * 初始化用于“Mode相关参数Item”列下拉框的Item列表
     */
    private void initPsdProfileItems() {
        // The list is static and read through getPsdProfileIdItems. It is replaced with a new
        // object before being filled, so a dialog built earlier keeps its own list.
        psdProfileIdItems = new ArrayList<SelectItem>();
        // General config reads the rows of config 5716 for the current NE; special config takes
        // the global templates for this NE type.
        if (isGeneralConfig()) {
            // 通用配置
            ConfigurationBean configuration = new ConfigurationBean();
            ErrorCode errorCode = this.getOtherCfgByConfigId(true,
                    this.buildOtherBusinessBean(XDSL_MODE_PSD_PROFIL_CONFIG_ID, 
                            business.getNeID(), 
                            business.getNeID(), 
                            -1, 
                            -1), configuration);

            // On a failed read the error message is shown and the list stays empty.
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            } else {
                PageDataBean pageBean = configuration.getPageData();
                if (pageBean != null) {
                    TableDataBean dataBean = pageBean.getTableData(0);
                    if (dataBean != null) {
                        // Each row of the other page's first table becomes one choice, shown by
                        // name and holding the profile id as its value.
                        for (int i = 0; i < dataBean.getRowCount(); i++) {
                            NodeDataBean rowData = dataBean.getNodeData(i);
                            //1:Profile Name  0:Profile ID
                            String name = rowData.getChildAt(1).getValue()
                                    .toString();
                            Object id = rowData.getChildAt(0).getValue();
                            psdProfileIdItems
                                    .add(new SelectItem(name, id));
                        }
                    }
                }
            }
        } else {
            // 特殊配置
            psdProfileIdItems = getTemplateIds(XDSL_MODE_PSD_PROFIL_CONFIG_ID);
        }
    }
    
    /**
     * 取模板ID
     * 
     * @param pageIndex
     *            配置项功能码
     * @return 项目集合
     */
    private List<SelectItem> getTemplateIds(int pageIndex) {
        // pageIndex -1 skips the query and gives an empty list.
        List<SelectItem> templateIds = new ArrayList<SelectItem>();
        if (pageIndex != -1) {
            try {
                IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault()
                        .lookup(IGlobalTemplateHelper.class);

                List<GlobalTemplateBean> globalTemplateBeans = 
                            new ArrayList<GlobalTemplateBean>();
                // Template beans are added to globalTemplateBeans by this call, and are only read
                // when the returned code is a success.
                ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(
                            ClientInfoFactory.create(0),
                            getGlobalTemplateQueryConditionBean(pageIndex),
                            globalTemplateBeans);

                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    for (GlobalTemplateBean bean : globalTemplateBeans) {
                        // Template ids are stored as Integer values, shown to the user by template
                        // name.
                        templateIds.add(new SelectItem(
                                    bean.getTemplateBaseInfoBean().getTemplateName(),
                                    Integer.valueOf(bean.getTemplateBaseInfoBean().getTemplateId())));
                    }
                }
            } catch (UnsupportedEncodingException ex) {
                // Each caught exception is only logged, and the method returns whatever items were
                // collected before it.
                LogUtil.error(ex);
            } catch (Ice.UnsupportedEncodingException ex) {
                LogUtil.error(ex);
            } catch (InvalidProtocolBufferException ex) {
                LogUtil.error(ex);
            } catch (GlobalTemplateErrException ex) {
                LogUtil.error(ex);
            }
        }

        return templateIds;
    }
    
    /**
     * 构造 GlobalTemplateQueryConditionBean 对象
     * 
     * @return 获取模板条件
     */
    private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(
            int pageIndex) {
        // Asks for templates matching both the NE type of the current business and the given
        // template type.
        GlobalTemplateQueryConditionBean bean = 
            new GlobalTemplateQueryConditionBean();
        bean.setDeviceType(business.getNeType());
        bean.setTemplateType(pageIndex);
        bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);

        return bean;
    }
    
    /**
     * 获取用于“Mode相关参数Item”列下拉框的Item列表
     * 
     * @return 用于“Mode相关参数Item”列下拉框的Item列表
     */
    public static List<SelectItem> getPsdProfileIdItems() {
        // Because the field is static, this returns the list built by the most recent
        // initPsdProfileItems call of any instance.
        return psdProfileIdItems;
    }
    
    /**
     * 是否为通用配置
     * 
     * @return true：通用配置；false：特殊配置
     */
    private boolean isGeneralConfig() {
        return business.getConfigType() == ConfigType.GENERAL_CONFIG; 
    }
    
    /**
     * 数据check,不通知框体,可以直接输出错误信息
     * 
     * @return 是否合法
     */
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        // Only the ProfileName column is checked; every other column passes. A false result adds a
        // message to the error list but does not block anything here.
        boolean retValue = true;
        if (curCol == colProfileName) {
            // ProfileName判断
            NodeDataBean profileNameDataBean = getNodeDataBeanByGeneralIndex(
                    tableIndex, curRow, curCol);
            // Concatenating with an empty string turns a null value into the text "null" instead
            // of throwing.
            String profileName = profileNameDataBean.getValue() + "";
            
            // The limit is 20 bytes in the platform default charset, not 20 characters; 21 ASCII
            // letters fail, and under UTF-8 seven three-byte CJK characters (21 bytes) fail as
            // well.
            if (profileName != null && profileName.getBytes().length > 20) {
                // {row} becomes the one-based row number, so row index 0 is reported as row 1, and
                // {value} becomes the rejected name.
                super.getErrorInfo().add(resource.getString("prompt.col.profile")
                                    .replace("{row}", curRow + 1 + "")
                                    .replace("{value}", profileName));
                retValue = false;
            }
        }
        return retValue;
    }
}
