/*
 * Extends a two-table configuration page (configuration 19024) so that each sub-table row's packed
 * byte value in column 25 is shown as extra dropdown columns for template choices. preHandle
 * appends a hidden count column to the sub-table. For each template type in deviceCapability it
 * then appends a dropdown column followed by a hidden reserved column. dealRelatedData fills those
 * dropdowns and the id-keyed lookup maps from other configurations. updateData unpacks the bytes
 * into the appended cells, afterEdit and afterAddNewRows keep dependent cells in step with the
 * chosen templates, and beforeSend validates the rows and packs the cells back into bytes. Every
 * appended-column index used later depends on preHandle having appended the columns in that fixed
 * order.
 */
package com.welmerex.biz.anm.extrahandle.serviceprofile;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * VEIP数据配置(19024)，添加模板列
 *
 */
public class VEIPDataServiceProfileExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Table 0 is the main table; table 1 is the sub-table whose rows hang under each main row (its
     * first loop node) and receive the appended template columns.
     */
    private int tableIndex1 = 0;
    private int tableIndex2 = 1;

    /**
     * Column indices inside a sub-table row. serviceDescCol is the name shown to the user and
     * serviceDescSendCol the hidden copy sent to the device; updateData and beforeSend copy the
     * value between them.
     */
    private int serviceIdCol = 0;
    private int serviceDescCol = 1;//sevice desp
    private int ttpIdCol = 5;
    private int tvIdCol = 6;
    private int tcosIdCol = 7;
    private int qinqTemplateCol = 8;//QinqTemplate
    private int sVlanNameCol = 9;//SVLAN Name（SVLAN ID）
    private int sTpIdCol = 10;
    private int svIdCol = 11;
    private int scosCol = 12;
    private int tlsCol = 13;//TLS Enable
    private int upBandwidthProfileCol = 18;
    private int downBandwidthProfileCol = 19;
    /**
     * templateCol holds the packed byte[] value. itemSizeCol is where the first appended column,
     * the hidden count, sits, so the service template is at itemSizeCol + 1, the SVLAN template at
     * + 3 and the flow-class template at + 5, each followed by its reserved column. Each position
     * moves down by 2 for every earlier template type that was not appended.
     */
    private int templateCol = 25;//Template
    private int itemSizeCol = 26;
    private int busModelCol = 27;
    private int serviceDescSendCol = 22;

    /**
     * Template type codes in the order their entries are packed and their columns appended.
     * preHandle sets it to 3, 4 and 1283 (0x503) while it is still null, and createTemplateDatas
     * maps the i-th byte entry to the i-th code.
     */
    private List<Integer> deviceCapability = null;

    /**
     * Keyed by service or SVLAN template id. initServiceTemplate fills the two enable-flag maps,
     * and initSVLanTemplate stores whole template rows so their values can be copied into a
     * sub-table row.
     */
    private Map<Long, Long> tansforEnableMap = new HashMap<>();
    private Map<Long, Long> qinqEnableMap = new HashMap<>();
    private Map<Long, NodeDataBean> svlanMap = new HashMap<>();

    /**
     * Each is non-null only when preHandle appended the matching template column, and most methods
     * test them to learn which appended columns exist and where they sit.
     */
    private FieldElement serviceFieldElement = null;
    private FieldElement svlanFieldElement = null;
    private FieldElement flowClassFieldElement = null;

    /**
     * Bandwidth profile choices, shared by the up and down bandwidth columns.
     */
    private List<SelectItem> upItems;
    /**
     * Both stay 0 when no frame is open for the network element. vlanCapability chooses between
     * configuration ids in several lookups, and a profileBindVer of 1 switches the SVLAN template
     * source from 3803 to 4446.
     */
    private int vlanCapability = 0;
    private int profileBindVer = 0;// 0-not support, 1-support

    @Override
    public int getConfigId() {
        return 19024;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();

        // For AN5516 series elements, sub-table columns 3, 6 and 11 share one NumberCellModel that
        // allows 1 to 4085 plus the extra range 4090 to 4091, with a matching range text for
        // display.
        if (NeObjectUtil.isAN5516Series(business.getNeType())) {
            FieldElement vlanIdFieldElement = getFieldElement(tableIndex2, tvIdCol - 3);
            FieldElement cvIdFieldElement = getFieldElement(tableIndex2, tvIdCol);
            FieldElement svIdFieldElement = getFieldElement(tableIndex2, svIdCol);

            NumberCellModel cellModel = new NumberCellModel(1, 4085);
            List<NumberCellModel.NumberRange> numberRanges = cellModel.getNumberRanges();
            numberRanges.add(new NumberCellModel.NumberRange((double) 4090, (double) 4091));

            vlanIdFieldElement.setCellModel(cellModel);
            cvIdFieldElement.setCellModel(cellModel);
            svIdFieldElement.setCellModel(cellModel);

            vlanIdFieldElement.setRangeStr("(1~4085/4090/4091)");
            cvIdFieldElement.setRangeStr("(1~4085/4090/4091)");
            svIdFieldElement.setRangeStr("(1~4085/4090/4091)");
        }

        // Capabilities must be read before any list is fetched, because initFlowClassTemplate,
        // which the hidden-column helpers below call, already depends on vlanCapability.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if (frame != null) {
            DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
            vlanCapability = capabilityBean.getCapability().getVlanVersion();
            profileBindVer = capabilityBean.getCapability().getProfileBindIdVersion();
        }

        // The list alone decides which template columns exist. With the three codes, the appended
        // layout is count, service, reserved, SVLAN, reserved, flow class, reserved.
        if (deviceCapability == null) {
            deviceCapability = new ArrayList<>();
            deviceCapability.add(3);
            deviceCapability.add(4);
            deviceCapability.add(1283);

        }
        // The count column is added before the template/reserved pairs because every template
        // position is computed as an offset from itemSizeCol.
        rtnValue &= addItemSizeCol(errorList, deviceCapability);
        if (deviceCapability != null) {
            if (deviceCapability.contains(3)) {
                rtnValue &= addServiceTemplateCol(errorList);
                rtnValue &= addReservedCol(errorList);
            }
            if (deviceCapability.contains(4)) {
                rtnValue &= addSVlanTemplateCol(errorList);
                rtnValue &= addReservedCol(errorList);
            }
            if (deviceCapability.contains(1283)) {
                rtnValue &= addFlowClassTemplateCol(errorList);
                rtnValue &= addReservedCol(errorList);
            }
        }
        // Dropdown contents are loaded only after the field elements exist, since dealRelatedData
        // skips any template column whose FieldElement is still null.
        rtnValue &= dealRelatedData();

        // Marks the business as IncrementalType.ALL_DATA; messages gathered by the add calls are
        // then passed to handErrorMag.
        business.setIncrementalType(IncrementalType.ALL_DATA);
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean dealRelatedData() {
        // The QinQ template and SVLAN name lists are refreshed first. A failure there only lowers
        // the result, and the rest of the method still runs.
        List<String> errorList = new ArrayList<>();
        boolean rtnValue = intQinqTemplateCol(errorList);
        rtnValue &= intSVlanNameCol(errorList);

        // The bandwidth list starts with a blank item of value 0, then takes the id from column 0
        // and the name from column 1 of each row of configuration 3801. Rows missing either value
        // are skipped, so rows (7, "p7") and (8, null) give the items blank and p7.
        upItems = new ArrayList<>();
        upItems.add(new SelectItem("", 0));
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(3801);

        FieldElement upFieldElement = getFieldElement(tableIndex2, upBandwidthProfileCol);
        FieldElement downFieldElement = getFieldElement(tableIndex2, downBandwidthProfileCol);
        ConfigurationBean configurationBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true, bizBean, configurationBean);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            TableDataBean dataBean = configurationBean.getPageData().getTableData(0);
            if (dataBean != null) {
                int count = dataBean.getRowCount();
                for (int i = 0; i < count; i++) {
                    NodeDataBean rowNode = dataBean.getNodeData(i);
                    Object value = rowNode.getChildAt(0).getValue();
                    Object nameValue = rowNode.getChildAt(1).getValue();
                    String name = nameValue == null ? null : nameValue.toString();
                    if (value != null && name != null) {
                        upItems.add(new SelectItem(name, value));
                    }
                }
            }
        }

        // One SelectCellModel instance is given to both the up and the down bandwidth column, so
        // both offer the same choices.
        SelectCellModel selectCellModel = new SelectCellModel();
        selectCellModel.setItems(upItems);

        upFieldElement.setCellModel(selectCellModel);
        downFieldElement.setCellModel(selectCellModel);

        // Each template dropdown gets a fresh model. initServiceTemplate and initSVLanTemplate
        // also rebuild the maps that later lookups by template id read.
        if (deviceCapability != null) {
            if (deviceCapability.contains(3) && serviceFieldElement != null) {
                SelectCellModel selectCellModel1 = new SelectCellModel();
                rtnValue &= initServiceTemplate(selectCellModel1, errorList);
                serviceFieldElement.setCellModel(selectCellModel1);
            }
            if (deviceCapability.contains(4) && svlanFieldElement != null) {
                SelectCellModel selectCellModel2 = new SelectCellModel();
                rtnValue &= initSVLanTemplate(selectCellModel2, errorList);
                svlanFieldElement.setCellModel(selectCellModel2);
            }

            if (deviceCapability.contains(1283) && flowClassFieldElement != null) {
                SelectCellModel selectCellModel3 = new SelectCellModel();
                rtnValue &= initFlowClassTemplate(selectCellModel3, errorList);
                flowClassFieldElement.setCellModel(selectCellModel3);
            }
        }

        handErrorMag(errorList);
        // Because && short-circuits, super.dealRelatedData() is not called at all once any step
        // above has failed.
        return rtnValue && super.dealRelatedData();
    }

    @Override
    public boolean updateData() {
        boolean rtnValue = true;
        TableDataBean mainTableDataBean = getPageData().getTableData(tableIndex1);
        int rows = mainTableDataBean.getRowCount();
        for (int row = 0; row < rows; row++) {
            // setColEditable is called with editable false for column 1 of each main row before
            // its sub rows are expanded.
            setColEditable(tableIndex1, row, 1, false, row);
            NodeDataBean firstLoopNode = mainTableDataBean.getNodeData(row).getFirstLoopNode();
            int subRow = firstLoopNode.getChildCount();
            for (int r = 0; r < subRow; r++) {
                NodeDataBean tableRow = firstLoopNode.getChildAt(r);
                NodeDataBean templateInfo = tableRow.getChildAt(templateCol);
                // The appended cells are given the same data source type as the packed template
                // cell they come from.
                DataSourceType dataSourceType = templateInfo.getAtrribute().getDataSourceType();
                // Unpacks column 25 into the appended cells; afterwards the hidden name in column
                // 22 is copied to the displayed column 1, which beforeSend later copies back.
                addTableColData(tableRow, dataSourceType);
                // Service Profile Name存放于是第二个字段
                NodeDataBean serviceLabelDisplayNode = tableRow.getChildAt(serviceDescCol);
                NodeDataBean serviceLabelNode = tableRow.getChildAt(serviceDescSendCol);
                serviceLabelDisplayNode.setValue(serviceLabelNode.getValue());
            }
        }
        return rtnValue;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // New rows in the main table need no extra setup.
        if (tableIndex == tableIndex1) {
            return true;
        }
        // 新增行的ServiceID在上一行基础上顺延，上一行为16时置空
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex2);
        int tableSize = tableDataBean.getRowCount();
        // The new rows are the last rowCount rows; for example, with 5 rows after adding 2, rows 3
        // and 4 are filled.
        for (int row = (tableSize - rowCount); row < tableSize; row++) {
            NodeDataBean tableRow = tableDataBean.getNodeData(row);
            // Row 0 has no predecessor, so it keeps whatever service id it was created with.
            if (row != 0) {
                NodeDataBean lastTableRow = tableDataBean.getNodeData(row - 1);
                NodeDataBean lastServiceIdBean = lastTableRow.getChildAt(serviceIdCol);
                Object lastServiceId = lastServiceIdBean.getValue();
                NodeDataBean serviceIdBean = tableRow.getChildAt(serviceIdCol);
                // A predecessor id n other than 16 gives n + 1, so 5 becomes 6, while a
                // predecessor of 16 or a null id leaves the cell empty. Rows added in the same
                // call are filled in order, so adding three rows after 14 yields 15, 16 and an
                // empty cell.
                if (lastServiceId != null && Integer.valueOf(lastServiceId.toString()) != 0x10) {
                    serviceIdBean.setValue(Integer.valueOf(lastServiceId.toString()) + 1);
                } else {
                    serviceIdBean.setValue(null);
                }
            }
            // 加载service Template
            NodeDataBean serviceTemplateBean = tableRow.getChildAt(itemSizeCol + 1);
            // The SVLAN template sits at itemSizeCol + 3 when the service pair exists, otherwise
            // at itemSizeCol + 1.
            int index = serviceFieldElement == null ? 1 : 3;
            NodeDataBean svlanTemplateBean = tableRow.getChildAt(itemSizeCol + index);
            // Applies the effects of the new row's default template choices to its dependent
            // cells, as afterEdit does for user edits.
            if (serviceFieldElement != null) {
                updateVLanTemplateCellByServie(tableRow, serviceTemplateBean);
                updateTableCellByService(tableRow, serviceTemplateBean);
            }
            if (svlanFieldElement != null) {
                updateTableCellByVlanTemplate(tableRow, svlanTemplateBean);
            }
        }
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // 1.Profile Binding中存在绑定关系时需确认后才下发
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        TableDataBean mainTableDataBean = getPageData().getTableData(tableIndex1);
        // A null or empty rows array means every main row is checked and packed.
        if (rows == null || rows.length == 0) {
            int rowCount = mainTableDataBean.getRowCount();
            rows = new int[rowCount];
            for (int i = 0; i < rowCount; i++) {
                rows[i] = i;
            }
        }
        for (int mainRow : rows) {
            NodeDataBean firstLoopNode = mainTableDataBean.getNodeData(mainRow).getFirstLoopNode();
            int subRow = firstLoopNode.getChildCount();
            // A main row without sub rows stops the whole send at once; the message carries its
            // 1-based row number.
            if (subRow == 0) {
                errorList.add(MessageFormat.format(ResourceManager.getMessage(this.getClass(), "subTableOneRows"), (mainRow + 1)));
                handErrorMag(errorList);
                return false;
            }
            for (int r = 0; r < subRow; r++) {
                // rtnValue accumulates across all main rows. After the first failure, each later
                // inner loop breaks after checking its first sub row, and handTemplateCol is
                // skipped for those main rows too.
                rtnValue &= checkServiceTemplateCol(r, errorList, mainRow);
                rtnValue &= checkTransforIdCol(r, errorList, mainRow);
                if (!rtnValue) {
                    break;
                }
                // Only for configuration 19024 is the displayed name copied into the hidden column
                // 22 that updateData read it from.
                if (business.getConfigID() == 19024) {
                    // 2.从展示给运维人员的Service Profile Name值下发至设备的字段
                    NodeDataBean serviceLabelDisplayNode = getNodeDataBean(tableIndex2, r,
                            serviceDescCol, new int[]{mainRow});
                    NodeDataBean serviceLabelNode = getNodeDataBean(tableIndex2, r,
                            serviceDescSendCol, new int[]{mainRow});
                    serviceLabelNode.setValue(serviceLabelDisplayNode.getValue());
                }
            }
            // Packing runs only while every check so far has passed, and it rewrites column 25 of
            // each sub row from the appended cells.
            if (rtnValue) {
                // 将模板列写回Template字段
                handTemplateCol(firstLoopNode);
            }
        }

        // 绑定数据检查
        BusinessBean bizBean = new BusinessBean();
        // Configuration 19025 is read so that profile ids already listed there (column 2 of its
        // first table) can be detected before sending.
        bizBean.setConfigID(19025);
        bizBean.setNeID(business.getNeID());
        bizBean.setObjectID(business.getObjectID());

        ConfigurationBean configurationBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true, bizBean, configurationBean);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            TableDataBean tableData = configurationBean.getPageData().getTableData(0);
            List<Long> profiles = new ArrayList<>();
            // Values are cast to Long, so that column must hold Long values or null.
            tableData.getNodeData().getNodes().forEach(node -> {
                Long value = (Long) node.getChildAt(2).getValue();
                profiles.add(value);
            });
            // get data
            tableData = getPageData().getTableData(0);
            // Every main row on the page is compared, not only those in rows. At the first match a
            // single confirmation dialog is shown, and the send continues only if the dialog
            // returns 0.
            int count = tableData.getRowCount();
            for (int i = 0; i < count; i++) {
                NodeDataBean rowNode = tableData.getNodeData(i);
                Long profileId = (Long) rowNode.getChildAt(0).getValue();
                if (profileId != null && profiles.contains(profileId)) {
                    int confirm = JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(this.getClass(), "beforeSendMsg"));
                    rtnValue &= (confirm == 0);
                    break;
                }
            }
        }
        // Validation messages collected in the loop above are reported together here, after any
        // dialog.
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Edits in the main table need no dependent updates.
        if (tableIndex == tableIndex1) {
            return true;
        }
        boolean rtnValue = true;
        // 加载service Template
        if (serviceFieldElement != null && curCol == itemSizeCol + 1) {
            NodeDataBean tableRow = getPageData().getTableData(tableIndex).getNodeData(curRow);
            NodeDataBean serviceCol = tableRow.getChildAt(curCol);
            updateVLanTemplateCellByServie(tableRow, serviceCol);
            updateTableCellByService(tableRow, serviceCol);
        }
        // A new SVLAN template choice either copies that template's values into the row or unlocks
        // those cells. The + 3 offset is right only when the service pair exists, which is why
        // both elements are tested.
        if (serviceFieldElement != null && svlanFieldElement != null && curCol == itemSizeCol + 3) {
            NodeDataBean tableRow = getPageData().getTableData(tableIndex).getNodeData(curRow);
            NodeDataBean svlanCol = tableRow.getChildAt(curCol);
            updateTableCellByVlanTemplate(tableRow, svlanCol);
        }

        return rtnValue;
    }

    /**
     * The appended cells are attached only when the row holds exactly itemSizeCol children, so an
     * already expanded row is not expanded twice; the template effects are applied either way.
     */
    private void addTableColData(NodeDataBean tableRow, DataSourceType dataSourceType) {
        NodeDataBean templateInfo = tableRow.getChildAt(templateCol);
        Object templateValue = templateInfo.getValue();
        // Only byte[] values are expanded; any other value leaves the row unchanged.
        if (templateValue instanceof byte[]) {
            List<NodeDataBean> cols = createTemplateDatas((byte[]) templateValue, dataSourceType);
            if (tableRow.getChildCount() == itemSizeCol) {
                tableRow.getNodes().addAll(cols);
            }
            // 加载service Template
            if (serviceFieldElement != null && cols.size() > 1) {
                updateVLanTemplateCellByServie(tableRow, cols.get(1));
                updateTableCellByService(tableRow, cols.get(1));
            }
            if (svlanFieldElement != null) {
                int index = serviceFieldElement == null ? 1 : 3;
                if (cols.size() > index) {
                    updateTableCellByVlanTemplate(tableRow, cols.get(index));
                }
            }

        }
    }

    /**
     * 根据service template更新vEIP模板相关列
     *
     * @param tableRow         单行
     * @param serviceTemplate  选中的Service Template Col
     */
    private void updateTableCellByService(NodeDataBean tableRow,
        NodeDataBean serviceTemplate) {
        Object value = serviceTemplate.getValue();
        // Only Long ids are looked up; other value types leave the row as it is.
        if (!(value instanceof Long)) {
            return;
        }
        Long serviceTemplateId = (Long) value;
        Long transforEnable = tansforEnableMap.get(serviceTemplateId);
        Long qinqEnable = qinqEnableMap.get(serviceTemplateId);
        NodeDataBean ttpIdBean = tableRow.getChildAt(ttpIdCol);
        NodeDataBean cvIdBean = tableRow.getChildAt(tvIdCol);
        NodeDataBean tcosIdBean = tableRow.getChildAt(tcosIdCol);
        NodeDataBean qinqTemplateBean = tableRow.getChildAt(qinqTemplateCol);

        // An id missing from the map counts as disabled. The cells at ttpIdCol, tvIdCol and
        // tcosIdCol are then locked, but their values are kept.
        if (transforEnable == null || transforEnable == 0) {
            ttpIdBean.getAtrribute().setEditable(false);
            cvIdBean.getAtrribute().setEditable(false);
            tcosIdBean.getAtrribute().setEditable(false);
        } else {
            ttpIdBean.getAtrribute().setEditable(true);
            cvIdBean.getAtrribute().setEditable(true);
            tcosIdBean.getAtrribute().setEditable(true);
        }
        // A disabled or unknown QinQ flag also clears the QinQ template value, not just its
        // editability.
        if (qinqEnable == null || qinqEnable == 0) {
            qinqTemplateBean.getAtrribute().setEditable(false);
            qinqTemplateBean.setValue(null);
        } else {
            qinqTemplateBean.getAtrribute().setEditable(true);
        }

    }

    /**
     * 根据service template更新vlan模板相关列
     *
     * @param tableRow         单行
     * @param serviceTemplate  选中的Service Template Col
     */
    private void updateVLanTemplateCellByServie(NodeDataBean tableRow,
        NodeDataBean serviceTemplate) {
        Object value = serviceTemplate.getValue();
        // Without an SVLAN template column there is no cell to update.
        if (value == null || svlanFieldElement == null) {
            return;
        }
        // Short, Integer and Long are widened to long. Any other type stays 0 and is looked up as
        // id 0.
        long lValue = 0;
        if (value instanceof Short) {
            lValue = ((Short) value).longValue();
        } else if (value instanceof Integer) {
            lValue = ((Integer) value).longValue();
        } else if (value instanceof Long) {
            lValue = (Long) value;
        }
        Long serviceTemplateId = lValue;
        Long qinqEnable = qinqEnableMap.get(serviceTemplateId);
        NodeDataBean svlanTemplateBean = tableRow.getChildAt(itemSizeCol + 3);
        // -1L matches the blank item that initSVLanTemplate puts first, so a locked cell shows
        // empty and is packed as FF FF.
        if (qinqEnable == null || qinqEnable == 0) {
            svlanTemplateBean.getAtrribute().setEditable(false);
            svlanTemplateBean.setValue(-1L);
        } else {
            svlanTemplateBean.getAtrribute().setEditable(true);
        }
    }

    /**
     * 根据vlan template更新table相关列
     *
     * @param tableRow     单行
     * @param vlanTemplate 选中的vlan template Col
     */
    private void updateTableCellByVlanTemplate(NodeDataBean tableRow,
        NodeDataBean vlanTemplate) {
        Object value = vlanTemplate.getValue();
        if (value == null) {
            return;
        }
        long lValue = 0;
        if (value instanceof Short) {
            lValue = ((Short) value).longValue();
        } else if (value instanceof Integer) {
            lValue = ((Integer) value).longValue();
        } else if (value instanceof Long) {
            lValue = (Long) value;
        }

        Long serviceTemplateId = lValue;
        // The blank choice -1 is never a key in svlanMap, so choosing it unlocks the cells without
        // changing their values.
        NodeDataBean svlanTableRow = svlanMap.get(serviceTemplateId);
        NodeDataBean vlanNameBean = tableRow.getChildAt(sVlanNameCol);
        NodeDataBean sTpIdBean = tableRow.getChildAt(sTpIdCol);
        NodeDataBean svIdBean = tableRow.getChildAt(svIdCol);
        NodeDataBean scosBean = tableRow.getChildAt(scosCol);
        // 选中的vlan模板存在时，带出模板值并禁止编辑
        if (svlanTableRow != null) {
            // Template row columns 2, 4, 5 and 6 supply name, sTpId, svId and scos; the casts
            // require Long or null in the last three.
            Object nameValue = svlanTableRow.getChildAt(2).getValue();
            String name = nameValue == null ? null : nameValue.toString();
            Long sTpId = (Long) svlanTableRow.getChildAt(4).getValue();
            Long svId = (Long) svlanTableRow.getChildAt(5).getValue();
            Long scosId = (Long) svlanTableRow.getChildAt(6).getValue();
            vlanNameBean.setValue(name);
            sTpIdBean.setValue(sTpId);
            svIdBean.setValue(svId);
            scosBean.setValue(scosId);
            vlanNameBean.getAtrribute().setEditable(false);
            sTpIdBean.getAtrribute().setEditable(false);
            svIdBean.getAtrribute().setEditable(false);
            scosBean.getAtrribute().setEditable(false);
        } else {
            vlanNameBean.getAtrribute().setEditable(true);
            sTpIdBean.getAtrribute().setEditable(true);
            svIdBean.getAtrribute().setEditable(true);
            scosBean.getAtrribute().setEditable(true);
        }

    }

    /**
     * 将byte数组值转换为页面各个节点值
     *
     * @param datas      byte数据模型
     * @param dataSourceType
     * @return
     */
    private List<NodeDataBean> createTemplateDatas(byte[] datas,
        DataSourceType dataSourceType) {
        List<NodeDataBean> templateCols = new ArrayList<>();
        // The count is the low byte of a 2-byte field, as handTemplateCol writes it; for example,
        // 00 03 gives 3.
        int itemNum = datas[1];
        NodeDataBean itemSize = new NodeDataBean();
        itemSize.setValue((short) itemNum);
        templateCols.add(itemSize);// 长度
        // Each entry takes 68 bytes starting at offset 2: two 2-byte fields and 64 reserved bytes.
        // Entry i therefore starts at 2 + 68 * i, giving offsets 2, 70 and 138 for three entries.
        int startIndex = 2;
        for (int i = 0; i < itemNum; i++) {
            byte[] valueBytes = new byte[2];
            System.arraycopy(datas, startIndex, valueBytes, 0, 2);
            // BigInteger reads the two bytes as a signed number, so FF FF becomes -1 and 00 05
            // becomes 5. The value kept is the one from the second 2-byte field.
            long value = new BigInteger(valueBytes).longValue();
            startIndex += 2;
            valueBytes = new byte[2];
            System.arraycopy(datas, startIndex, valueBytes, 0, 2);
            value = new BigInteger(valueBytes).longValue();
            startIndex += 2;
            startIndex += 64;

            // The entry type comes from the entry's position in deviceCapability, not from the
            // bytes, so the count in the data must not exceed that list's size.
            Integer capabilityType = 0;
            if (!deviceCapability.isEmpty()) {
                capabilityType = deviceCapability.get(i);
            }
            NodeDataBean col = null;
            if (capabilityType == 3 && serviceFieldElement != null) {
                col = new NodeDataBean();
                col.getAtrribute().setCellModel(serviceFieldElement.getCellModel());
                col.setValue(value);
            }
            if (capabilityType == 4 && svlanFieldElement != null) {
                col = new NodeDataBean();
                col.getAtrribute().setCellModel(svlanFieldElement.getCellModel());
                col.setValue(value);
            }
            // 0x503 is 1283, the code that preHandle adds to deviceCapability.
            if (capabilityType == 0x503 && flowClassFieldElement != null) {
                col = new NodeDataBean();
                col.getAtrribute().setCellModel(flowClassFieldElement.getCellModel());
                col.setValue(value);
            }
            // Each recognized entry yields a value cell sharing its dropdown's cell model plus an
            // empty reserved cell, matching the appended column pairs. An entry whose column does
            // not exist adds nothing.
            if (col != null) {
                col.getAtrribute().setDataSourceType(dataSourceType);
                templateCols.add(col);
                NodeDataBean reservedCol = new NodeDataBean();
                reservedCol.getAtrribute().setDataSourceType(dataSourceType);
                templateCols.add(reservedCol);
            }

        }
        return templateCols;
    }

    /**
     * 将页面数据分装成数据结构、转换为byte数组
     *
     * @param firstLoopNode 页面单行数据
     */
    private void handTemplateCol(NodeDataBean firstLoopNode) {
        int rowCount = firstLoopNode.getChildCount();
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean tableRow = firstLoopNode.getChildAt(row);
            NodeDataBean templateInfo = tableRow.getChildAt(templateCol);
            // 处理编辑选项
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The count written is deviceCapability.size(), padded to 2 bytes; for example, 3
                // gives the single byte 03, written as 00 03.
                byte[] itemSizeByte = BigInteger.valueOf(deviceCapability.size())
                    .toByteArray();
                // 长度固定2byte
                if (itemSizeByte.length < 2) {
                    stream.write(new byte[2 - itemSizeByte.length]);
                }
                stream.write(itemSizeByte);
                if (serviceFieldElement != null) {
                    int serviceTemplateCol = itemSizeCol + 1;
                    NodeDataBean serviceTemplate = tableRow
                        .getChildAt(serviceTemplateCol);
                    short templateType = 3;
                    // Type 3 encodes as one byte and is padded to 00 03. 0x503 already fills two
                    // bytes, 05 03, and is written unpadded.
                    byte[] templateTypeBytes = BigInteger.valueOf(templateType)
                        .toByteArray();
                    // 长度固定2byte
                    if (templateTypeBytes.length < 2) {
                        stream.write(new byte[2 - templateTypeBytes.length]);
                    }
                    stream.write(templateTypeBytes);
                    Object templateIdValue = serviceTemplate.getValue();
                    // A null or any value that is not a Short, Integer or Long stays -1 and is
                    // written as FF FF, which createTemplateDatas reads back as -1.
                    long templateId = -1;
                    if (templateIdValue instanceof Short) {
                        templateId = ((Short) templateIdValue).longValue();
                    } else if (templateIdValue instanceof Integer) {
                        templateId = ((Integer) templateIdValue).longValue();
                    } else if (templateIdValue instanceof Long) {
                        templateId = (Long) templateIdValue;
                    }

                    if (templateId == -1) {
                        stream.write(0xFF);
                        stream.write(0xFF);
                    } else {
                        // An id is padded to two bytes: 5 gives 05, padded to 00 05, while 200
                        // gives BigInteger bytes 00 C8 that need no padding.
                        byte[] valueBytes = BigInteger.valueOf(templateId).toByteArray();
                        // 长度固定2byte
                        if (valueBytes.length < 2) {
                            stream.write(new byte[2 - valueBytes.length]);
                        }
                        stream.write(valueBytes);
                    }
                    // 64 zero bytes fill the reserved area that createTemplateDatas skips over.
                    stream.write(new byte[64]);
                }
                if (svlanFieldElement != null) {
                    int svlanemplateCol = itemSizeCol + 3;
                    // Moves back 2 when the service pair was not appended.
                    if (serviceFieldElement == null) {
                        svlanemplateCol -= 2;
                    }
                    NodeDataBean serviceTemplate = tableRow
                        .getChildAt(svlanemplateCol);
                    short templateType = 4;
                    byte[] templateTypeBytes = BigInteger.valueOf(templateType)
                        .toByteArray();
                    // 长度固定2byte
                    if (templateTypeBytes.length < 2) {
                        stream.write(new byte[2 - templateTypeBytes.length]);
                    }
                    stream.write(templateTypeBytes);
                    Object templateIdValue = serviceTemplate.getValue();
                    long templateId = -1;
                    if (templateIdValue instanceof Short) {
                        templateId = ((Short) templateIdValue).longValue();
                    } else if (templateIdValue instanceof Integer) {
                        templateId = ((Integer) templateIdValue).longValue();
                    } else if (templateIdValue instanceof Long) {
                        templateId = (Long) templateIdValue;
                    }

                    if (templateId == -1) {
                        stream.write(0xFF);
                        stream.write(0xFF);
                    } else {
                        byte[] valueBytes = BigInteger.valueOf(templateId).toByteArray();
                        // 长度固定2byte
                        if (valueBytes.length < 2) {
                            stream.write(new byte[2 - valueBytes.length]);
                        }
                        stream.write(valueBytes);
                    }
                    stream.write(new byte[64]);
                }

                if (flowClassFieldElement != null) {
                    // The flow-class template sits at + 5, less 2 for each earlier pair that is
                    // absent; for example, with only the SVLAN pair missing it sits at itemSizeCol
                    // + 3.
                    int flowClassTemplateCol = itemSizeCol + 5;
                    if (serviceFieldElement == null) {
                        flowClassTemplateCol -= 2;
                    }
                    if (svlanFieldElement == null) {
                        flowClassTemplateCol -= 2;
                    }
                    NodeDataBean serviceTemplate = tableRow
                        .getChildAt(flowClassTemplateCol);
                    short templateType = 0x503;
                    byte[] templateTypeBytes = BigInteger.valueOf(templateType)
                        .toByteArray();
                    // 长度固定2byte
                    if (templateTypeBytes.length < 2) {
                        stream.write(new byte[2 - templateTypeBytes.length]);
                    }
                    stream.write(templateTypeBytes);
                    Object templateIdValue = serviceTemplate.getValue();
                    long templateId = -1;
                    if (templateIdValue instanceof Short) {
                        templateId = ((Short) templateIdValue).longValue();
                    } else if (templateIdValue instanceof Integer) {
                        templateId = ((Integer) templateIdValue).longValue();
                    } else if (templateIdValue instanceof Long) {
                        templateId = (Long) templateIdValue;
                    }

                    if (templateId == -1) {
                        stream.write(0xFF);
                        stream.write(0xFF);
                    } else {
                        byte[] valueBytes = BigInteger.valueOf(templateId).toByteArray();
                        // 长度固定2byte
                        if (valueBytes.length < 2) {
                            stream.write(new byte[2 - valueBytes.length]);
                        }
                        stream.write(valueBytes);
                    }
                    stream.write(new byte[64]);
                }

                byte[] newData = stream.toByteArray();
                // The packed bytes replace column 25. An IOException is only logged and leaves the
                // old value in place.
                templateInfo.setValue(newData);
            } catch (IOException ex) {
                LogUtil.error(ex);
            }
        }
    }

    /**
     * 添加service Template列编辑选项
     *
     * @param errorList
     * @return
     */
    private boolean addServiceTemplateCol(List<String> errorList) {
        boolean rtnValue = true;
        TableElement table1 = getPageElement().getTableElement(tableIndex2);
        // The new select column is appended to the sub-table's fields. Its items are filled later
        // by initServiceTemplate, and errorList is not used here.
        serviceFieldElement = new FieldElement();
        serviceFieldElement.setStyle(FieldStyle.SELECT);
        serviceFieldElement.setDataStyle(PBDataStyle.UIVALUE);
        serviceFieldElement.getAttribute().setEditable(true);
        serviceFieldElement.getAttribute().setTooltip(null);
        String serviceProfileName = ResourceManager.getMessage(this.getClass(), "serviceProfileName");
        serviceFieldElement.setName(serviceProfileName);
        serviceFieldElement.setEName("Service Profile");
        table1.getFieldElements().add(serviceFieldElement);
        return rtnValue;
    }

    /**
     * 添加SVlan Template列编辑选项
     *
     * @param errorList
     * @return
     */
    private boolean addSVlanTemplateCol(List<String> errorList) {
        boolean rtnValue = true;
        TableElement table1 = getPageElement().getTableElement(tableIndex2);
        // Appended after the service pair, if any; its items come later from initSVLanTemplate.
        svlanFieldElement = new FieldElement();
        svlanFieldElement.setStyle(FieldStyle.SELECT);
        svlanFieldElement.setDataStyle(PBDataStyle.UIVALUE);
        svlanFieldElement.getAttribute().setEditable(true);
        svlanFieldElement.getAttribute().setTooltip(null);
        String svlanProfileName = ResourceManager.getMessage(this.getClass(), "svlanProfileName");
        svlanFieldElement.setName(svlanProfileName);
        svlanFieldElement.setEName("SVLAN Profile");
        table1.getFieldElements().add(svlanFieldElement);
        return rtnValue;
    }

    /**
     * 增加流分类模板
     *
     * @param errorList
     * @return
     */
    private boolean addFlowClassTemplateCol(List<String> errorList) {
        boolean rtnValue = true;
        TableElement table1 = getPageElement().getTableElement(tableIndex2);
        // Appended last among the template columns; its items come later from
        // initFlowClassTemplate.
        flowClassFieldElement = new FieldElement();
        flowClassFieldElement.setStyle(FieldStyle.SELECT);
        flowClassFieldElement.setDataStyle(PBDataStyle.UIVALUE);
        flowClassFieldElement.getAttribute().setEditable(true);
        flowClassFieldElement.getAttribute().setTooltip(null);
        String flowClassProfileName = ResourceManager.getMessage(this.getClass(), "flowClassProfileName");
        flowClassFieldElement.setName(flowClassProfileName);
        flowClassFieldElement.setEName("Flow Classification Rule Profile");
        table1.getFieldElements().add(flowClassFieldElement);
        return rtnValue;
    }

    /**
     * 添加个数col
     *
     * @param errorList
     * @return
     */
    private boolean addItemSizeCol(List<String> errorList,
        List<Integer> deviceCapaList) {
        boolean rtnValue = true;
        TableElement table1 = getPageElement().getTableElement(tableIndex2);

        FieldElement addFieldElement = new FieldElement();
        addFieldElement.setMinValue((long) 0);
        addFieldElement.setMaxValue((long) 65535);
        // The default equals the number of template types, 3 for the list set in preHandle,
        // matching the count that handTemplateCol packs; a null list gives 0.
        long defaultValue = deviceCapaList == null ? 0 : deviceCapaList.size();
        addFieldElement.setDefaultValue(defaultValue);
        addFieldElement.setStyle(FieldStyle.LONG);
        addFieldElement.setDataStyle(PBDataStyle.UIVALUE);
        addFieldElement.getAttribute().setEditable(true);
        addFieldElement.getAttribute().setTooltip(null);
        addFieldElement.setName("size");
        addFieldElement.setEName("size");
        addFieldElement.setHide(true);

        SelectCellModel selectCellModel = new SelectCellModel();
        // This hidden column also receives a flow-class item list, so each call performs its own
        // fetch of that configuration.
        rtnValue &= initFlowClassTemplate(selectCellModel, errorList);
        addFieldElement.setCellModel(selectCellModel);
        table1.getFieldElements().add(addFieldElement);
        return rtnValue;
    }

    /**
     * 添加Reserved编辑列
     *
     * @param errorList
     * @return
     */
    private boolean addReservedCol(List<String> errorList) {
        boolean rtnValue = true;
        TableElement table1 = getPageElement().getTableElement(tableIndex2);
        FieldElement addFieldElement = new FieldElement();
        addFieldElement.setStyle(FieldStyle.STRING);
        // 64 characters, the size of the reserved area in each packed entry.
        addFieldElement.setDataLength(64);
        addFieldElement.setDataStyle(PBDataStyle.STRVALUE);
        addFieldElement.getAttribute().setEditable(true);
        addFieldElement.getAttribute().setTooltip(null);
        addFieldElement.setName("Reserved");
        addFieldElement.setEName("Reserved");
        addFieldElement.setHide(true);
        SelectCellModel selectCellModel = new SelectCellModel();
        rtnValue &= initFlowClassTemplate(selectCellModel, errorList);
        addFieldElement.setCellModel(selectCellModel);
        table1.getFieldElements().add(addFieldElement);
        return rtnValue;
    }

    /**
     * 初始化service Template下拉
     *
     * @param selectCellModel
     * @param errorList
     * @return
     */
    private boolean initServiceTemplate(SelectCellModel selectCellModel,
        List<String> errorList) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean bean = new BusinessBean();
        bean.setNeID(business.getNeID());
        bean.setObjectID(business.getNeID());
        // Configuration 3802 supplies id (column 0), name (column 1) and two enable flags (columns
        // 4 and 5). They are read as parallel lists indexed by the same row.
        bean.setConfigID(3802);

        ErrorCode errorCode = getOtherCfgByConfigId(true, bean, newConfiguration);
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            List<Long> slaTemplateIdList = pageDataBean.getTableLongColValue(0, 0);
            List<String> slaTemplateNameList = pageDataBean.getTableStrColValue(0,
                1);
            List<Long> tranforEnalbeList = pageDataBean.getTableLongColValue(0, 4);
            List<Long> qinqEnableList = pageDataBean.getTableLongColValue(0, 5);
            // Clearing first drops ids that no longer exist. Unlike the SVLAN and flow-class
            // lists, no blank item is added, so some template is always offered.
            tansforEnableMap.clear();
            qinqEnableMap.clear();
            List<SelectItem> items = new ArrayList<>();
            int size = slaTemplateIdList.size();
            for (int row = 0; row < size; row++) {
                items.add(
                    new SelectItem(slaTemplateNameList.get(row), slaTemplateIdList.get(
                        row)));
                tansforEnableMap.put(slaTemplateIdList.get(row), tranforEnalbeList.get(
                    row));
                qinqEnableMap.put(slaTemplateIdList.get(row), qinqEnableList.get(row));
            }
            selectCellModel.setItems(items);
        } else {
            // On failure the error text is collected, and the maps keep whatever they held before.
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }
        return rtnValue;
    }

    /**
     * 初始化 SVLan Template下拉
     *
     * @param selectCellModel
     * @param errorList
     * @return
     */
    private boolean initSVLanTemplate(SelectCellModel selectCellModel,
        List<String> errorList) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean bean = new BusinessBean();
        bean.setNeID(business.getNeID());
        bean.setObjectID(business.getNeID());
        bean.setConfigID(3803);
        // A profileBindVer of 1 reads configuration 4446 instead of 3803; createRelevanceBeans
        // makes the same choice.
        if (profileBindVer == 1) {
            bean.setConfigID(4446);
        }

        ErrorCode errorCode = getOtherCfgByConfigId(true, bean, newConfiguration);
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            svlanMap.clear();
            List<Long> slaTemplateIdList = pageDataBean.getTableLongColValue(0, 0);
            List<String> slaTemplateNameList = pageDataBean.getTableStrColValue(0,
                1);
            List<SelectItem> items = new ArrayList<>();
            // The blank item's value -1L is also what updateVLanTemplateCellByServie writes when
            // QinQ is disabled.
            items.add(new SelectItem("", -1L));
            int size = slaTemplateIdList.size();
            for (int row = 0; row < size; row++) {
                items.add(
                    new SelectItem(slaTemplateNameList.get(row), slaTemplateIdList.get(
                        row)));
                // The whole row is kept so that updateTableCellByVlanTemplate can copy its columns
                // when this template is chosen.
                NodeDataBean svlanRow = pageDataBean.getTableData(0).getNodeData(row);
                svlanMap.put(slaTemplateIdList.get(row), svlanRow);
            }
            selectCellModel.setItems(items);
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }
        return rtnValue;
    }

    /**
     * 初始化流分类模板列
     *
     * @param selectCellModel
     * @param errorList
     * @return
     */
    private boolean initFlowClassTemplate(SelectCellModel selectCellModel,
        List<String> errorList) {
        boolean rtnValue = true;
        // A vlanCapability of 1 selects configuration 1924; any other value selects 3359.
        int flowClassRulePageId = vlanCapability == 1 ? 1924 : 3359;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean bean = new BusinessBean();
        bean.setNeID(business.getNeID());
        bean.setObjectID(business.getNeID());
        bean.setConfigID(flowClassRulePageId);

        ErrorCode errorCode = getOtherCfgByConfigId(true, bean, newConfiguration);
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            List<Long> slaTemplateIdList = pageDataBean.getTableLongColValue(0, 0);
            List<String> slaTemplateNameList = pageDataBean.getTableStrColValue(0,
                1);
            List<SelectItem> items = new ArrayList<>();
            // A blank item with value -1 comes first, which handTemplateCol packs as FF FF.
            items.add(new SelectItem("", -1L));
            int size = slaTemplateIdList.size();
            for (int row = 0; row < size; row++) {
                items.add(
                    new SelectItem(slaTemplateNameList.get(row), slaTemplateIdList.get(
                        row)));
            }
            selectCellModel.setItems(items);
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }
        return rtnValue;
    }

    /**
     * Service Template选中检查<Br>
     * 下发前提：需获取“Service Profile Name”选中结果
     *
     * @param checkRow  选中行索引
     * @param errorList
     * @param mainRow   选中table1行索引
     * @return
     */
    private boolean checkServiceTemplateCol(int checkRow, List<String> errorList,
        int mainRow) {
        boolean rtnValue = true;
        if (serviceFieldElement != null) {
            int serviceTemplateCol = itemSizeCol + 1;
            NodeDataBean serviceTemplateBean = getNodeDataBean(tableIndex2,
                checkRow, serviceTemplateCol, new int[]{mainRow});
            // A missing cell counts as no selection.
            Optional opt = Optional.ofNullable(serviceTemplateBean);
            if (!opt.isPresent()) {
                rtnValue &= false;
                String msg = ResourceManager.getMessage(this.getClass(),
                    "mustChooseServiceTemplate");
                msg = msg.replace("{param1}", String.valueOf(checkRow + 1));
                errorList.add(msg);
            } else {
                Object value = serviceTemplateBean.getValue();
                // Null, empty text, -1 (the blank item or FF FF) and 65535 all count as no
                // selection. The message gets the 1-based sub row number in place of {param1}.
                if (value == null || value.toString().isEmpty()
                    || (value instanceof Long && ((Long) value).longValue() == -1)
                    || (value instanceof Long
                    && ((Long) value).longValue() == 65535)) {
                    rtnValue &= false;
                    String msg = ResourceManager.getMessage(this.getClass(),
                        "mustChooseServiceTemplate");
                    msg = msg.replace("{param1}", String.valueOf(checkRow + 1));
                    errorList.add(msg);
                }
            }
        }

        return rtnValue;
    }

    /**
     * Transparent tunnel operation enable为1时，VLAN ID不允许为空
     *
     * @param checkRow
     * @param errorList
     * @param mainRow
     * @return
     */
    private boolean checkTransforIdCol(int checkRow, List<String> errorList,
        int mainRow) {
        boolean rtnValue = true;
        if (serviceFieldElement != null) {
            int serviceTemplateCol = itemSizeCol + 1;
            NodeDataBean serviceTemplateBean = getNodeDataBean(tableIndex2,
                checkRow, serviceTemplateCol, new int[]{mainRow});
            Optional opt = Optional.ofNullable(serviceTemplateBean);
            if (!opt.isPresent()) {
                rtnValue &= false;
                String msg = ResourceManager.getMessage(this.getClass(),
                    "vIdNotNullWhenEnableTemplate");
                msg = msg.replace("{param1}", String.valueOf(checkRow + 1));
                errorList.add(msg);
            } else {
                Object value = serviceTemplateBean.getValue();
                // Rows with no choice or a non-Long value pass here; checkServiceTemplateCol
                // reports missing choices.
                if (value == null) {
                    return true;
                }
                if (!(value instanceof Long)) {
                    return true;
                }
                Long serviceTemplateId = (Long) value;
                Long transforEnable = tansforEnableMap.get(serviceTemplateId);
                // Only a flag of exactly 1 requires a value in the VLAN ID column at tvIdCol; an
                // unknown id or any other flag passes.
                if (transforEnable != null && transforEnable == 1) {
                    NodeDataBean vIdBean = getNodeDataBean(tableIndex2, checkRow,
                        tvIdCol, new int[]{mainRow});
                    Object vIdValue = vIdBean.getValue();
                    if (vIdValue == null || vIdValue.toString().isEmpty()) {
                        String errorMsg = ResourceManager.getMessage(this.getClass(),
                            "vIdNotNullWhenEnableTemplate");
                        errorList.add(errorMsg.replace("{param1}",
                            String.valueOf(checkRow + 1)));
                        rtnValue &= false;
                    }
                }
            }
        }
        return rtnValue;
    }

    /**
     * 添加SVlanName下拉
     *
     * @param errorList
     * @return
     */
    private boolean intSVlanNameCol(List<String> errorList) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // A vlanCapability of 1 reads configuration 2896, otherwise 1251, and the name column
        // index equals vlanCapability.
        int serviceVlanPageId = vlanCapability == 1 ? 2896 : 1251;
        int serviceVlanNameCol = vlanCapability;
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(business.getNeID());
        newBusinessBean.setObjectID(business.getNeID());
        newBusinessBean.setConfigID(serviceVlanPageId);

        ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean,
            newConfiguration);
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            List<String> nameList = pageDataBean.getTableStrColValue(0,
                serviceVlanNameCol);
            List<SelectItem> items = new ArrayList<>();
            // After a blank item with a null value, each name serves as both the item's text and
            // its value.
            items.add(new SelectItem("", null));
            int size = nameList.size();
            for (int row = 0; row < size; row++) {
                String name = nameList.get(row);
                items.add(new SelectItem(name, name));
            }
            FieldElement fieldElement = getFieldElement(tableIndex2, sVlanNameCol);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            // Items are set only when the column already has a SelectCellModel; any other model is
            // left unchanged.
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            }

        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }
        return rtnValue;
    }

    /**
     * 添加QinqTemplate下拉
     *
     * @param errorList
     * @return
     */
    private boolean intQinqTemplateCol(List<String> errorList) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(business.getNeID());
        newBusinessBean.setObjectID(business.getNeID());
        // A vlanCapability of 0 reads configuration 1282 with names in column 1; any other value
        // reads 2899 with names in column 2.
        if (vlanCapability == 0) {
            newBusinessBean.setConfigID(1282);
        } else {
            newBusinessBean.setConfigID(2899);
        }

        ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean,
            newConfiguration);
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            int templateNameCol = 1;
            List<String> nameList;
            if (vlanCapability == 0) {
                nameList = pageDataBean.getTableStrColValue(0, templateNameCol);
            } else {
                nameList = pageDataBean.getTableStrColValue(0, 2);
            }
            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem("", null));
            int size = nameList.size();
            for (int row = 0; row < size; row++) {
                items.add(new SelectItem(nameList.get(row), nameList.get(row)));
            }
            FieldElement fieldElement = getFieldElement(tableIndex2, qinqTemplateCol);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            }

        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }
        return rtnValue;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // Each bean pairs this element with two configuration ids. The QinQ, service VLAN and
        // flow-class ids follow the same vlanCapability choices as the list loaders above.
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        int qinqConfigId = vlanCapability == 0 ? 1282 : 2899;
        relevances.add(createRelevanceBean(business.getNeID(), 692,
            qinqConfigId));
        int serviceVlanConfigId = vlanCapability == 1 ? 2896 : 1251;
        relevances.add(createRelevanceBean(business.getNeID(), 1251,
            serviceVlanConfigId));

        relevances.add(createRelevanceBean(business.getNeID(), 3387,
            3801));
        // Template relevances follow deviceCapability. 0x503 is the same code as 1283, and
        // profileBindVer picks 4446 or 3803 just as initSVLanTemplate does.
        if (deviceCapability != null) {
            if (deviceCapability.contains(3)) {
                relevances.add(createRelevanceBean(business.getNeID(),
                    3388, 3802));

            }
            if (deviceCapability.contains(4)) {
                if (profileBindVer == 1) {
                    relevances.add(createRelevanceBean(business.getNeID(),
                        2995, 4446));
                } else {
                    relevances.add(createRelevanceBean(business.getNeID(),
                        3520, 3803));
                }
            }
            if (deviceCapability.contains(0x503)) {
                int flowClassRulePageId = vlanCapability == 1 ? 1924 : 3359;

                relevances.add(createRelevanceBean(business.getNeID(),
                    3359, flowClassRulePageId));
            }
        }

        return relevances;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement,
        BusinessBean bean) {
        // Base setup runs first, and WRITE_SAMETYPE_DEVICE is then added to the page element's
        // operations.
        super.initConfigData(pageData, pageElement, bean);
        this.getPageElement().getOperations().add(OperationType.WRITE_SAMETYPE_DEVICE);
    }

}
