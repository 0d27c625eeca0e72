/*
 * Edits T-CONT profiles. Table 0 holds the profiles, and table 1 holds sub-rows, one set per
 * profile. Each sub-row has a T-CONT value, a DBA profile picked from a list, and a GEM port list
 * edited in a dialog. preHandle sets the record size and the dialog cell, then loads the DBA
 * profile choices through dealRelatedData. These come from the device's DBA profile configuration
 * or from global templates, depending on the config type. startEdit and afterEdit move the GEM
 * port bytes between the cell value and its dialog model. beforeSend checks for duplicate T-CONT
 * values and duplicate GEM ports before sending.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.StringCellModel;
import com.google.common.collect.Lists;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

public class TCONProfileConfigExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Column indices. TCON_COL and GEMPORT_COL refer to table 1. PROFILE_NAME_COL refers to table
     * 0, and DBA_PROFILE_NAME_COL refers to table 1, so both are column 1 of different tables.
     */
    private static final int TCON_COL = 0;

    private static final int PROFILE_NAME_COL = 1;

    private static final int DBA_PROFILE_NAME_COL = 1;

    private static final int GEMPORT_COL = 2;

    /**
     * Row limit applied to table 0 only when the platform test mode is on.
     */
    private static final int MAIN_ITEMS = 2048;

    /**
     * Shared by dealRelatedData and the two loaders. Each loader clears it and refills it only on
     * success, so a failed load keeps the previous entries.
     */
    private final List<SelectItem> dbaProfileList = new ArrayList<>();

    private static final int DBA_PROFILE_CONFIG_ID = 5065;

    /**
     * Number of bytes skipped after each GEM port value when decoding. It is 128 by default and 32
     * for configuration 50661. It must be set before any dialog is built, because every dialog
     * gets this value.
     */
    private int reservedLength = 128;

    private final ResourceBundle bundle = ResourceManager.getBundle(ONUProfileConfigExtraHandle.class);

    private final Logger logger = Logger.getLogger(this.getClass());

    /**
     * Serves as both the initial data and the default data for a new GEM port dialog. preHandle
     * adds the entry 1 to it.
     */
    private final List<Short> defaultData = new ArrayList<>();

    private final String title = ResourceManager.getMessage(this.getClass(), "gemportConfig");

    @Override
    public int[] getConfigIds() {
        return new int[]{5066, 50661};
    }

    @Override
    public boolean preHandle() {
        // reservedLength is changed before the dialog is created, so the dialog decodes 50661
        // records with the shorter padding.
        if (business.getConfigID() == 50661) {
            reservedLength = 32;
        }
        // The GEM port column of table 1 is shown as a dialog cell instead of being edited inline.
        FieldElement genElement = getFieldElement(1, GEMPORT_COL);
        defaultData.add(Short.valueOf((short) 1));
        AbstractCellModel cellModel = new TCONProfileGemportConfigDialog(reservedLength, title, defaultData, defaultData);
        genElement.setCellModel(cellModel);
        genElement.setStyle(FieldStyle.DIALOG);
        if (PlatFormLoaderFilter.isTestEnabled()) {
            getPageElement().getTableElement(0).setMaxrows(MAIN_ITEMS);
        }
        // The result of preHandle comes from dealRelatedData, which loads the DBA profile list and
        // then calls the parent implementation.
        return dealRelatedData();

    }

    @Override
    public boolean updateData() {
        // Locks column 1 of each loaded row in table 0, so existing profile names cannot be
        // renamed. afterAddNewRows unlocks this column for new rows in general config.
        TableDataBean tableData = getPageData().getTableData(0);
        for (int i = 0; i < tableData.getRowCount(); i++) {
            NodeDataBean node = tableData.getNodeData(i, 1);
            node.setEditable(false);
        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 1 && curCol == GEMPORT_COL) {
            NodeDataBean gemListNode = getNodeDataBean(tableIndex, curRow, GEMPORT_COL);
            AbstractCellModel cellModel = gemListNode.getAtrribute().getCellModel();
            // If the cell already has a dialog model, its encoded bytes become the cell value.
            // Otherwise a dialog is built from the current bytes, so a later edit has a model to
            // work with.
            if (cellModel != null) {
                TCONProfileGemportConfigDialog gemportCellModel = (TCONProfileGemportConfigDialog) cellModel;
                byte[] intData = (byte[]) gemportCellModel.getData();
                gemListNode.setValue(intData);
            } else {
                byte[] byteData = (byte[]) gemListNode.getValue();
                List<Short> beans = changeBytesToBeans(byteData);
                gemListNode.getAtrribute()
                        .setCellModel(new TCONProfileGemportConfigDialog(reservedLength, title, beans, defaultData));
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        // Before the dialog opens, it is reloaded from the cell's current bytes, so it shows the
        // stored GEM ports and not leftovers from an earlier edit. An empty cell gives an empty
        // list.
        if (tableIndex == 1 && curCol == GEMPORT_COL) {
            NodeDataBean gemListNode = getNodeDataBean(tableIndex, curRow, GEMPORT_COL);
            AbstractCellModel cellModel = gemListNode.getAtrribute().getCellModel();
            if (cellModel instanceof TCONProfileGemportConfigDialog) {
                TCONProfileGemportConfigDialog cellModel1 = (TCONProfileGemportConfigDialog) cellModel;
                List<Short> beans = Lists.newArrayList();
                if (gemListNode.getValue() != null) {
                    byte[] byteData = (byte[]) gemListNode.getValue();
                    beans = cellModel1.changeBytesToBeans(byteData);
                }
                cellModel1.initData(beans);
            }
        }
        return super.startEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Checks run for each profile in table 0. rowDatas is created again for each profile, so a
        // GEM port only has to be unique among the sub-rows of one profile. The first failed check
        // stops sending.
        int mainRowCount = getTableRowCount(0);
        for (int mainRow = 0; mainRow < mainRowCount; mainRow++) {
            int subRowCount = getTableRowCount(1, mainRow);
            List<Short> rowDatas = new ArrayList<>();
            for (int row = 0; row < subRowCount; row++) {
                NodeDataBean gemListNode = getNodeDataBean(1, row, GEMPORT_COL, mainRow);
                AbstractCellModel cellModel = gemListNode.getAtrribute().getCellModel();
                List<Long> tconList = getTableLongColValue(1, TCON_COL);
                if (!validateTconData(tconList)) {
                    return false;
                }
                if (!validateGemportData(row, cellModel, rowDatas)) {
                    return false;
                }
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * General config reads DBA profiles from the device configuration with id
     * DBA_PROFILE_CONFIG_ID. Other config types read them from global templates and also restrict
     * the profile name. Either way, the list then becomes the choices of the select cell in table
     * 1.
     */
    @Override
    public boolean dealRelatedData() {
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            initDbaProfileList();
        } else {
            // The name limit is 16 characters, or 32 for configuration 50661. The pattern allows
            // one or more letters, digits, underscores or hyphens. The tooltip fills in the same
            // limit and the same set of characters.
            int profileNameSize = 16;
            if (business.getConfigID() == 50661) {
                profileNameSize = 32;
            }
            initGlobalDbaProfileList();
            FieldElement profileName = getFieldElement(0, PROFILE_NAME_COL);
            profileName.setCellModel(new StringCellModel("[0-9a-zA-Z_-]{1,}", false, profileNameSize));
            profileName.getAttribute().setTooltip(bundle.getString("tip.globalProfileName")
                    .replace("{param1}", profileNameSize + "")
                    .replace("{param2}", "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-"));
        }
        FieldElement fieldElement = getFieldElement(1, DBA_PROFILE_NAME_COL);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(dbaProfileList);
        }
        return super.dealRelatedData();
    }

    /**
     * Asks the global template helper for templates of the DBA profile type that match this
     * network element's device type. Each template becomes a select item: its name is the label
     * and its id, converted by Integer.valueOf, is the value. The listed exceptions are only
     * logged, and the list is left as it was.
     */
    private void initGlobalDbaProfileList() {
        try {
            IGlobalTemplateHelper globalTemplateHelper =
                    Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
            List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<>();
            ErrorCode errorCode = globalTemplateHelper
                    .getGlobalConfig(ClientInfoFactory.create(0),
                            getGlobalTemplateQueryConditionBean(DBA_PROFILE_CONFIG_ID), globalTemplateBeans);
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                dbaProfileList.clear();
                globalTemplateBeans.forEach(bean -> dbaProfileList
                        .add(new SelectItem(bean.getTemplateBaseInfoBean().getTemplateName(),
                                Integer.valueOf(bean.getTemplateBaseInfoBean().getTemplateId()))));
            }
        } catch (UnsupportedEncodingException | InvalidProtocolBufferException | GlobalTemplateErrException ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Reads the DBA profile configuration of the same network element. In table 0 of that
     * configuration, child 1 of each row is the display name and child 0 is the value. On an error
     * code, the message is shown and the list is kept unchanged.
     */
    private void initDbaProfileList() {
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = this.getOtherCfgByConfigId(true,
                buildOtherBusinessBean(DBA_PROFILE_CONFIG_ID, business.getNeID(), business.getNeID(), -1, -1),
                newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            PageDataBean pageBean = newConfiguration.getPageData();
            if (pageBean != null) {
                TableDataBean dataBean = pageBean.getTableData(0);
                if (dataBean != null) {
                    if (!dbaProfileList.isEmpty()) {
                        dbaProfileList.clear();
                    }
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        NodeDataBean rowData = dataBean.getNodeData(i);
                        String name = rowData.getChildAt(1).getValue().toString();
                        Object id = rowData.getChildAt(0).getValue();
                        dbaProfileList.add(new SelectItem(name, id));
                    }
                }
            }
        }
    }

    /**
     * New rows are appended at the end, so they are the last rowCount rows. For example, with 5
     * rows after adding 2, rows 3 and 4 are changed. These changes apply only in general config.
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            if (tableIndex == 0) {
                int rows = getTableRowCount(tableIndex);
                for (int i = rows - rowCount; i < rows; i++) {
                    NodeDataBean node = getNodeDataBeanByGeneralIndex(0, i, 1, i);
                    node.setEditable(true);
                }
            }
            if (tableIndex == 1) {
                int rows = getTableRowCount(tableIndex);
                for (int i = rows - rowCount; i < rows; i++) {
                    NodeDataBean node = getNodeDataBean(tableIndex, i, GEMPORT_COL);
                    // Each new sub-row gets its own dialog, seeded with the shared default data.
                    node.getAtrribute().setCellModel(new TCONProfileGemportConfigDialog(reservedLength, title, defaultData, defaultData));
                }
            }
        }

        return super.afterAddNewRows(tableIndex, rowCount);
    }

    /**
     * Compares every pair of T-CONT values. A single repeated value fails the whole send.
     * Objects.equals treats two nulls as equal, so two empty T-CONT cells also count as
     * duplicates. An empty list or a list of one passes.
     */
    private boolean validateTconData(List<Long> tconList) {
        if (!tconList.isEmpty()) {
            for (int i = 0; i < tconList.size() - 1; i++) {
                Long s = tconList.get(i);
                for (int j = i + 1; j < tconList.size(); j++) {
                    if (Objects.equals(s, tconList.get(j))) {
                        String error = ResourceManager.getMessage(this.getClass(), "tcontconfigInfo");
                        handErrorMag(error);
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * Adds each GEM port of one sub-row to rowDatas, which is shared by the profile's earlier
     * sub-rows. A value already present is rejected unless it is 0, so 0 may repeat. For example,
     * sub-rows [1,2] and [2] fail on the second 2, while [0] and [0] pass. A sub-row without a
     * dialog model is skipped.
     */
    private boolean validateGemportData(int row, AbstractCellModel cellModel, List<Short> rowDatas) {
        if (cellModel != null) {
            TCONProfileGemportConfigDialog gemportCellModel = (TCONProfileGemportConfigDialog) cellModel;
            byte[] data = (byte[]) gemportCellModel.getData();
            List<Short> list = gemportCellModel.changeBytesToBeans(data);
            // A sub-row with no GEM ports is rejected. The message shows its one-based row number.
            if (list.isEmpty()) {
                String error = ResourceManager.getMessage(this.getClass(), "gemportIsNotNull");
                handErrorMag(error.replace("{param1}", String.valueOf(row + 1)));
                return false;
            }
            if (rowDatas.contains(list.get(0)) && list.get(0) != 0) {
                String error = ResourceManager.getMessage(this.getClass(), "gemportRepetitive");
                handErrorMag(error);
                return false;
            }
            rowDatas.add(list.get(0));
            for (int i = 0; i < list.size() - 1; i++) {
                if (rowDatas.contains(list.get(i + 1)) && list.get(i + 1) != 0) {
                    String error = ResourceManager.getMessage(this.getClass(), "gemportRepetitive");
                    handErrorMag(error);
                    return false;
                }
                rowDatas.add(list.get(i + 1));
            }
        }
        return true;
    }

    /**
     * Decodes the GEM port list. A 4-byte count comes first, then for each item a 2-byte value
     * followed by reservedLength padding bytes. With 128 padding bytes, two items take 4 + 2 × 130
     * = 264 bytes. null gives an empty list.
     */
    public List<Short> changeBytesToBeans(byte[] datas) {
        List<Short> beans = Lists.newArrayList();
        if (datas == null) {
            return beans;
        }
        // layout: item count, then per item a short followed by reserved bytes
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(datas));
        try {
            int itemNum = stream.readInt();
            for (int i = 0; i < itemNum; i++) {
                Short value = stream.readShort();
                // Padding is skipped only to stay aligned with the next value. The padding bytes
                // themselves are never read.
                stream.skip(reservedLength);
                beans.add(value);
            }
        } catch (IOException e) {
            // If the data ends early, the items read so far are returned, not an empty list.
            logger.error(e, e);
        } finally {
            try {
                stream.close();
            } catch (IOException ex) {
                logger.error(ex, ex);
            }
        }
        return beans;
    }

    /**
     * The template type passed in is the configuration id of the wanted templates. The query
     * selects them by this device type together with that template type.
     */
    private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(int pageIndex) {
        GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
        bean.setDeviceType(business.getNeType());
        bean.setTemplateType(pageIndex);
        bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
        return bean;
    }

    /**
     * Declares one dependency of this page on the DBA profile configuration of the same network
     * element.
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        relevances.add(this.createRelevanceBean(business.getNeID(), DBA_PROFILE_CONFIG_ID, DBA_PROFILE_CONFIG_ID));
        return relevances;
    }


}
