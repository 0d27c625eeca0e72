/*
 * Drives a table page for config ids 3791 and 3582 whose rows are keyed by port and service id
 * columns, adding template select columns and checks on top of the base relevance handler.
 * preHandle sets the column indexes and appends a hidden size column, plus a select and a hidden
 * reserved column for each template type the device reports. It then calls dealRelatedData, which
 * loads the choice lists and fills the maps and svlanMap that the edit handlers read. On load,
 * updateData decodes each row's template byte array into those appended nodes, and after a device
 * read it recounts users; afterEdit and afterAddNewRows keep cell editability in step with the
 * chosen templates. beforeSend validates the rows, checks added users against the license and
 * encodes the selections back into the byte array; it relies on the shared column fields,
 * deviceCapability and element fields that preHandle sets first.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.DeviceCapUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.devicecapability.BatchCfgCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.license.ILicenseInfo;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.openide.util.Lookup;

/**
 * VEIP 业务开通
 */
public class VeipServiceCfgExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * VEIP 业务模板
     */
    private static final int BUSMODELTEMPLATE_CONFIG_ID = 3802;

    /**
     * 0 LAN, 1 IPTV
     */
    private static final int UNICAST_SERVICE_TYPE    = 0; // lanusercount
    /**
     * These two values are compared with the template type that getMultiIDs reads from column 2 of
     * the template page. Template ids of type 1 are counted into iptvUserCount, and those of type
     * 0 into lanUserCount.
     */
    private static final int MULTICAST_SERVICE_TYPE  = 1; // iptvusercount

    /**
     * Index of the table this handler edits. Row loops and column lookups use it, while a few
     * calls pass 0 directly, which names the same table as long as this stays 0.
     */
    private int              tableIndex1             = 0;
    // update col index
    private int              portIdCol               = 3;
    /**
     * These are the defaults for config 3791. For config 3582, preHandle moves ttpIdCol through
     * tlsCol one place to the right, moves the bandwidth columns by one and moves the template,
     * item size and busModel columns to 30 to 32. They must not be read before preHandle has run;
     * portIdCol, serviceIdCol, serviceDescCol and serviceDescSendCol keep their values for both
     * configs.
     */
    private int              serviceIdCol            = 5;
    private int              serviceDescCol          = 6;
    private int              ttpIdCol                = 9;
    private int              cvIdCol                 = 10;
    private int              tcosIdCol               = 11;
    private int              qinqTemplateCol         = 12;
    private int              sVlanNameCol            = 13;
    private int              sTpIdCol                = 14;
    private int              svIdCol                 = 15;
    private int              scosCol                 = 16;
    private int              tlsCol                  = 17;

    /**
     * The GEM port and service type cells are found relative to this column: updateData and
     * setGemPortNode use upBandwidthProfileCol - 2 for the GEM port and - 1 for the service type.
     * With the 3791 default of 22 these are columns 20 and 21; under 3582 they are 21 and 22.
     */
    private int              upBandwidthProfileCol   = 22;
    private int              downBandwidthProfileCol = 23;
    /**
     * templateCol holds each row's raw template byte array. addTableColData appends the decoded
     * nodes to the end of the row, and the lookups here expect the item count at itemSizeCol, with
     * the selects at itemSizeCol + 1, + 3 and + 5 and the hidden reserved columns in between.
     */
    private int              templateCol             = 25;
    private int              itemSizeCol             = 26;
    private int              busModelCol             = 27;
    /**
     * updateData copies this column into serviceDescCol when the device reports data service
     * capability 1. For config 3582, beforeSend copies the displayed description back into this
     * column.
     */
    private int              serviceDescSendCol      = 27;
    /**
     * A fixed column of table 0, which is not shifted for 3582. preHandle hides it only for config
     * 3582 when isAN5000Series is true for the NE type.
     */
    private static final int ANTI_IPSPOOF_INDEX      = 28;

    // 业务模板能力集合
    private List<Integer>    deviceCapability        = null;
    /**
     * initServiceTemplate fills this from column 4 of the template page, keyed by template id. A
     * missing entry or 0 makes the TTP, CVID and TCOS cells read-only in updateTableCellByService,
     * while checkTransforIdCol demands a CVID only when the value is exactly 1.
     */
    private Map<Long, Long>  tansforEnableMap        = new HashMap<>();
    // qinq use or not.
    private Map<Long, Long>  qinqEnableMap           = new HashMap<>();
    // svlan的模板数据
    private Map<Long, NodeDataBean> svlanMap = new HashMap<>();
    /**
     * Each of these three elements stays null unless preHandle added its column, which happens
     * when the device template types contain 3, 4 or 1283. Most methods test them for null to work
     * out which appended columns exist and at which offset each one sits.
     */
    private FieldElement            serviceFieldElement = null;
    // vlan profile
    private FieldElement            svlanFieldElement   = null;
    // flow cls
    private FieldElement            flowClassFieldElement = null;

    // up/down bandwidth profile items
    private List<SelectItem>        upItems;

    /**
     * Read once in preHandle from the frame's device capability; it stays 0 when no frame or
     * capability bean exists. A value of 1 selects the alternate config ids for the service VLAN
     * and flow class rule pages, and any nonzero value selects the alternate QinQ page.
     */
    private int              vlanCapability          = 0;
    /**
     * When this is 1, initSVLanTemplate and createRelevanceBeans use config 4446 instead of 3803
     * for SVLAN profiles; any other value keeps 3803.
     */
    private int              profileBindVer          = 0;

    /**
     * Starts true so that the first updateData counts users. beforeRead sets it again after a
     * successful device read, and updateData clears it once counted, so a database-only reload
     * reuses the previous counts.
     */
    private boolean          isNeededUpdate          = true;
    /**
     * The IPTV and LAN row counts at the last recount. checkUserCount subtracts them from the
     * current counts, so only users added since then are charged against the license allowance.
     */
    private int      iptvUserCount;
    private int      lanUserCount;


    /**
     * Index 0 (3791) is compared in updateData to decide whether the GEM port column may be
     * hidden. 3582 is the variant whose columns preHandle shifts.
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { 3791, 3582 };
    }

    /**
     * Runs before display. It shifts the column indexes for 3582, narrows the VLAN ranges, reads
     * the device capability and appends the size, template and reserved columns, then calls
     * dealRelatedData, which needs the element fields set here. It returns false if any step
     * failed, and in that case dealRelatedData is skipped.
     */
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();
        // For config 3582, every column from TTP onward sits one position further right, and the
        // template, item size and busModel columns move to 30, 31 and 32.
        if (this.business.getConfigID() == 3582) {
            this.templateCol = 30;
            this.itemSizeCol = 31;
            this.busModelCol = 32;

            this.ttpIdCol = 10;
            this.cvIdCol = 11;
            this.tcosIdCol = 12;
            this.qinqTemplateCol = 13;
            this.sVlanNameCol = 14;
            this.sTpIdCol = 15;
            this.svIdCol = 16;
            this.scosCol = 17;
            this.tlsCol = 18;

            this.upBandwidthProfileCol = 23;
            this.downBandwidthProfileCol = 24;

            if (NeObjectUtil.isAN5000Series(this.business.getNeType())) {
                FieldElement ipSpoofElement = getFieldElement(0, ANTI_IPSPOOF_INDEX);
                ipSpoofElement.setHide(true);
            }
        }
        
        // When isAN5516Series is true, the VLAN column three left of cvIdCol, the CVID and the
        // SVID all accept 1 to 4085 plus 4090 to 4091. This runs after the 3582 shift, so cvIdCol
        // and svIdCol already point at the right columns.
        if (NeObjectUtil.isAN5516Series(business.getNeType())) {      // 5516系列
        	FieldElement vlanIdFieldElement = getFieldElement(tableIndex1, cvIdCol - 3);
        	FieldElement cvIdFieldElement = getFieldElement(tableIndex1, cvIdCol);
        	FieldElement svIdFieldElement = getFieldElement(tableIndex1, this.svIdCol);
        	
    		// One NumberCellModel instance is shared by all three fields, so the extra range added
    		// below applies to each of them, and so does any later change to that model.
    		NumberCellModel cellModel = new NumberCellModel(1,4085);
    		List<NumberCellModel.NumberRange> numberRanges = cellModel.getNumberRanges();
    		numberRanges.add(new NumberCellModel.NumberRange(4090.00, 4091.00));
    		vlanIdFieldElement.setCellModel(cellModel);
    		cvIdFieldElement.setCellModel(cellModel);
    		svIdFieldElement.setCellModel(cellModel);
    		vlanIdFieldElement.setRangeStr("(1~4085/4090/4091)");
    		cvIdFieldElement.setRangeStr("(1~4085/4090/4091)");
    		svIdFieldElement.setRangeStr("(1~4085/4090/4091)");
        }

        // With no open frame for this NE, or no capability bean, vlanCapability and profileBindVer
        // keep 0, and the loaders then use their default config ids.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(
                this.business.getNeID());
        if (frame != null) {
            DeviceCapabilityBean capabilityBean = frame
                    .getObjectService().getData(DeviceCapabilityBean.class);
            if (capabilityBean != null) {
                this.vlanCapability = capabilityBean.getCapability()
                        .getVlanVersion();
                this.profileBindVer = capabilityBean.getCapability()
                        .getProfileBindIdVersion();
            }
        }

		// A null result means no batch config entry for the template command was found. An empty
		// list is used instead, so the contains checks below fail quietly and handTemplateCol
		// writes a count of 0.
		this.deviceCapability = handTableElelmentByCapability();
		if(this.deviceCapability == null) {
			this.deviceCapability = new ArrayList<>();
		}
		// The hidden size column is appended first, ahead of any template column, so that it sits
		// at itemSizeCol and the template selects follow it.
		rtnValue &= addItemSizeCol(errorList, this.deviceCapability);

        // Each supported type appends a select followed by a hidden reserved column, in the fixed
        // order 3, 4, 1283. handTemplateCol writes in this order, and afterEdit and
        // afterAddNewRows use offsets based on it. For example, with types [3, 4] the service
        // select is at itemSizeCol + 1 and the SVLAN select at itemSizeCol + 3.
        if (this.deviceCapability != null) {
            if (this.deviceCapability.contains(3)) {
                rtnValue &= addServiceTemplateCol(errorList);
                rtnValue &= addReservedCol(errorList);
            }
            if (this.deviceCapability.contains(4)) {
                rtnValue &= addSVlanTemplateCol(errorList);
                rtnValue &= addReservedCol(errorList);
            }
            if (this.deviceCapability.contains(1283)) {
                rtnValue &= addFlowClassTemplateCol(errorList);
                rtnValue &= addReservedCol(errorList);
            }
        }

        // Errors from every step are reported together. Because && short-circuits, dealRelatedData
        // runs only when all steps above succeeded.
        handErrorMag(errorList);
        return rtnValue && dealRelatedData();
    }

    /**
     * Loads the choice lists: QinQ and SVLAN names, bandwidth profiles from config 3801 for both
     * the up and down columns, and the template select lists for whichever template columns exist;
     * then it defers to the parent. upItems and the template cell models are rebuilt from scratch
     * on each call.
     */
    @Override
    public boolean dealRelatedData() {
        List<String> errorList = new ArrayList<>();
        boolean rtnValue = true;

        rtnValue &= intQinqTemplateCol(errorList);
        rtnValue &= intSVlanNameCol(errorList);


        // bandwidth profile name
        upItems = new ArrayList<>();
        // The leading entry, with an empty name and value 0, lets a cell show no profile. It is
        // added even when the read fails, so the list is never empty.
        upItems.add(new SelectItem("", 0));

        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        // Targets config 3801 on the same NE, which is used as both the object id and the NE id.
        bizBean.setConfigID(3801);

        FieldElement upFieldElement = getFieldElement(tableIndex1,
                upBandwidthProfileCol);
        FieldElement downFieldElement = getFieldElement(tableIndex1,
                downBandwidthProfileCol);

        ConfigurationBean configurationBean = new ConfigurationBean();
        ErrorCode upErrorCode = getOtherCfgByConfigId(true, bizBean,
                configurationBean);
        if (ErrorCodeUtil.isSuccess(upErrorCode)) {
            TableDataBean dataBean = configurationBean.getPageData()
                    .getTableData(0);
            if (dataBean != null) {
                // Rows with a null id in column 0 or a null name in column 1 are skipped. For
                // example, a row with id 5 and name P1 becomes the item P1 -> 5, while a row with
                // id 6 and no name is left out.
                int count = dataBean.getRowCount();
                for (int i = 0; i < count; i++) {
                    NodeDataBean rowNode = dataBean.getNodeData(i);
                    Object value = rowNode.getChildAt(0).getValue();
                    Object nameValue = rowNode.getChildAt(1).getValue();
                    String name = nameValue == null ? null : nameValue.toString();
                    if (value == null || name == null) {
                        continue;
                    }
                    upItems.add(new SelectItem(name, value));
                }
            }
        }
        // The up and down columns share one SelectCellModel, so both offer exactly the same
        // profile list.
        SelectCellModel selectCellModel = new SelectCellModel();
        selectCellModel.setItems(upItems);

        upFieldElement.setCellModel(selectCellModel);
        downFieldElement.setCellModel(selectCellModel);

        // A template list is loaded only when the device reports the type and preHandle created
        // the matching element. Each time, a fresh SelectCellModel replaces the element's previous
        // one.
        if (this.deviceCapability != null) {
            if (this.deviceCapability.contains(3)
                    && this.serviceFieldElement != null) {
                SelectCellModel selectCellModel1 = new SelectCellModel();
                rtnValue &= initServiceTemplate(selectCellModel1, errorList);
                this.serviceFieldElement.setCellModel(selectCellModel1);
            }

            if (this.deviceCapability.contains(4)
                    && this.svlanFieldElement != null) {
                SelectCellModel selectCellModel2 = new SelectCellModel();
                rtnValue &= initSVLanTemplate(selectCellModel2, errorList);
                this.svlanFieldElement.setCellModel(selectCellModel2);
            }

            if (this.deviceCapability.contains(1283)
                    && this.flowClassFieldElement != null) {
                SelectCellModel selectCellModel2 = new SelectCellModel();
                rtnValue &= initFlowClassTemplate(selectCellModel2,
                        errorList);
                this.flowClassFieldElement.setCellModel(selectCellModel2);
            }
        }
        handErrorMag(errorList);
        // The parent's dealRelatedData is consulted only when all of this class's loads succeeded.
        return rtnValue && super.dealRelatedData();
    }

    /**
     * Runs after data is loaded. It decodes each row's template bytes into appended columns, syncs
     * the service description display and fills GEM ports. After a device read it also recounts
     * IPTV and LAN users for the license check. It returns false only when the template page
     * cannot be read for that recount.
     */
    @Override
    public boolean updateData() {
        boolean rtnValue = true;

        List<String> errorList = new ArrayList<>();

        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);

        int rowCount = tableDataBean.getRowCount();
        // 部分设备不显示GEM端口列
        boolean is5508 = false;
        // Table 0 is used here directly; it is the same table as tableIndex1.
        TableElement tableElement = getPageElement().getTableElement(0);
        CapabilityBean cap = DeviceCapUtil.getCapabilityBean(business.getNeID());
        // A value of 1 makes the displayed description follow the sent description column for each
        // row below.
        int veipDataServiceCap = cap.getVeipDataServiceConfig();

        // Only config 3791 hides the GEM port column, and only for NE types 253, 503 and 504. In
        // that case is5508 also skips setGemPortNode for every row, so no config reads are made
        // for a hidden column.
        if (this.getConfigIds()[0] == this.business.getConfigID()) {
	        if (253 == this.business.getNeType()) {
	        	is5508 = true;
	        	FieldElement gemPortFieldElement = tableElement.getFieldElement(upBandwidthProfileCol - 2);
	        	gemPortFieldElement.setHide(is5508);
	        }
	        if (504 == this.business.getNeType() || 503 == this.business.getNeType()) {
	        	is5508 = true;
	        	FieldElement gemPortFieldElement = tableElement.getFieldElement(upBandwidthProfileCol - 2);
	        	gemPortFieldElement.setHide(is5508);
	        }
        }
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean tableRow = tableDataBean.getNodeData(row);
            // The template column's data source type is passed on, so that the appended nodes
            // carry the same source as the raw column.
            NodeDataBean templateInfo = tableRow.getChildAt(this.templateCol);

            DataSourceType dataSourceType = templateInfo.getAtrribute()
                    .getDataSourceType();

            // This must run first in the row, because the appended nodes become the columns at
            // itemSizeCol and beyond that the later lookups read.
            addTableColData(tableRow, dataSourceType);
            // 数据服务能力开启时，用下发列的业务描述刷新显示列
            if (veipDataServiceCap == 1) {
                NodeDataBean serviceLabelDisplayNode = tableRow.getChildAt(serviceDescCol);
                NodeDataBean serviceLabelNode = tableRow.getChildAt(serviceDescSendCol);
                serviceLabelDisplayNode.setValue(serviceLabelNode.getValue());
              }
            // GEM端口列显示时才填充
            if (!is5508) {
	            // setGemPortNode makes two config reads for each row, so the time this loop takes
	            // grows with the row count.
	            setGemPortNode(tableRow);
	        }
        }

        // Both lists come from the template page with the flag false. A row is tested against IPTV
        // first, so a template id present in both lists is counted only as IPTV.
        if (isNeededUpdate) {
            this.iptvUserCount = 0;
            this.lanUserCount = 0;
            List<Long> multicastIdList = new ArrayList<>();
            List<Long> singlecastIdList = new ArrayList<>();
            rtnValue &= getMultiIDs(false, errorList, multicastIdList,
                    MULTICAST_SERVICE_TYPE);
            rtnValue &= getMultiIDs(false, errorList, singlecastIdList,
                    UNICAST_SERVICE_TYPE);

            // For example, with IPTV ids [7], LAN ids [5] and column 27 values 7, 5, 5 and null
            // across four rows, iptvUserCount ends at 1 and lanUserCount at 2.
            for (int i = 0; i < getTableRowCount(tableIndex1); i++) {
                Long templateID = getTableLongValue(tableIndex1, i,
                        27);
                if (null != templateID
                        && multicastIdList.contains(templateID)) {
                    this.iptvUserCount++;
                } else if (null != templateID
                        && singlecastIdList.contains(templateID)) {
                    this.lanUserCount++;
                }
            }
            // Clearing the flag keeps these counts as the baseline for checkUserCount until the
            // next device read.
            isNeededUpdate = false;
        }

        return rtnValue;
    }

    /**
     * Marks the user counts stale only when the parent allows the read and the data comes from the
     * device, so a database read keeps the previous baseline.
     */
    @Override
    public boolean beforeRead(boolean readFromDevice) {
        boolean rtnValue = super.beforeRead(readFromDevice);
        if (rtnValue && readFromDevice) {
            isNeededUpdate = true;
        }
        return rtnValue;
    }

    /**
     * Fills defaults for rows just appended at the end of the table: each new service id is the
     * previous row's id plus 1, and the template-driven editability is applied to the new row. The
     * tableIndex parameter is not used, because tableIndex1 is always the table edited, and the
     * method returns true.
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {

        // auto values for some fields in the new row.
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int tableSize = tableDataBean.getRowCount();
        // New rows are taken to be the last rowCount rows. For example, adding 2 rows to a table
        // that now has 5 visits rows 3 and 4.
        for (int row = tableSize - rowCount; row < tableSize; row++) {
            NodeDataBean tableRow = tableDataBean.getNodeData(row);
            // Row 0 has no predecessor, so its service id is left as created. Later rows chain
            // from the row above, so the second new row builds on the id just given to the first.
            if (row != 0) {
                NodeDataBean lastTableRow = tableDataBean.getNodeData(row - 1);
                NodeDataBean lastServiceIdBean = lastTableRow
                        .getChildAt(this.serviceIdCol);
                Object lastServiceId = lastServiceIdBean.getValue();

                NodeDataBean serviceIdBean = tableRow
                        .getChildAt(this.serviceIdCol);
                if (null != lastServiceId) {
                    // For example, a previous id of 15 gives 16, while a previous id of 16, or an
                    // empty one, leaves the new id empty for the user to fill in.
                    if (Integer.valueOf(lastServiceId.toString()) != 16) {
                        serviceIdBean.setValue(
                                Integer.valueOf(lastServiceId.toString())
                                        + 1);
                    } else if (Integer
                            .valueOf(lastServiceId.toString()) == 16) {
                        serviceIdBean.setValue(null);
                    }
                } else {
                    serviceIdBean.setValue(null);
                }
            }

            // The service select sits at itemSizeCol + 1. The SVLAN select is at + 3 when a
            // service column exists and at + 1 otherwise, matching the column order built in
            // preHandle.
            NodeDataBean serviceTemplateBean = tableRow
                    .getChildAt(this.itemSizeCol + 1);
            int index = this.serviceFieldElement == null ? 1 : 3;
            NodeDataBean svlanTemplateBean = tableRow
                    .getChildAt(this.itemSizeCol + index);
            if (this.serviceFieldElement != null) {
                // If the service template has QinQ disabled, the SVLAN select is set to -1 here
                // first. The lookup below then finds no cached profile, and the SVLAN name, TPID,
                // SVID and COS cells become editable.
                updateVLanTemplateCellByServie(tableRow, serviceTemplateBean);
                updateTableCellByService(tableRow, serviceTemplateBean);
            }
            if (this.svlanFieldElement != null) {
                updateTableCellByVlanTemplate(tableRow, svlanTemplateBean);
            }
        }
        return true;
    }

    /**
     * Validates every row before sending, copies the displayed description into the send column
     * for 3582, checks license user counts and, only if everything passed, re-encodes each row's
     * template bytes. It stops at the first failing row, so only that row's messages are reported.
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();

        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);

        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            // Each check is called even after an earlier one has failed, because &= evaluates its
            // right side, so a single row can add several messages.
            rtnValue &= checkServiceTemplateCol(row, errorList);
            rtnValue &= checkTransforIdCol(row, errorList);
            rtnValue &= checkServiceIdColUnique(row, errorList);
            rtnValue &= checkTLSUnique(row, errorList);
            if (!rtnValue) {
                break;
            }
            // For 3582 the send column receives the displayed description, the reverse of the copy
            // updateData makes.
            if (this.business.getConfigID() == 3582) {
                NodeDataBean serviceLabelDisplayNode = tableDataBean.getNodeData(row).getChildAt(serviceDescCol);
                NodeDataBean serviceLabelNode = tableDataBean.getNodeData(row).getChildAt(serviceDescSendCol);
                serviceLabelNode.setValue(serviceLabelDisplayNode.getValue());
              }
        }

        // License checks are skipped for the NE and board types listed in isSpecialDev, and when
        // no service template column exists.
        if (!isSpecialDev() && this.serviceFieldElement != null) {
            // !sendToDevice becomes the isFromDatabase flag of getMultiIDs, so a send that does
            // not go to the device reads the template list with true, and a device write reads it
            // with false.
            rtnValue &= this.checkUserCount(!sendToDevice, errorList,
                    UNICAST_SERVICE_TYPE);
            rtnValue &= this.checkUserCount(!sendToDevice, errorList,
                    MULTICAST_SERVICE_TYPE);
        }

        // Template bytes are rebuilt only after all checks pass, so a rejected send leaves each
        // row's raw template value unchanged.
        if (rtnValue) {
            this.handTemplateCol();
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * Compares the users added since the last recount with what the license still allows. For
     * example, with a LAN baseline of 3, 6 matching rows now, and license calls returning 10 for
     * false and 8 for true, the allowance is 2 and 3 users were added, so the check fails with
     * licenseLanUserLimit.
     */
    private boolean checkUserCount(boolean isFromDatabase,
            List<String> errorList, int castType) {
        boolean rtnValue = true;
        int curUser = 0;
        int initUser = 0;
        String msg = "";

        List<Long> idList = new ArrayList<>();
        ILicenseInfo info = (ILicenseInfo) Lookup.getDefault()
                .lookup(ILicenseInfo.class);

        long maxUserCount = 0L;
        long curUserCount = 0L;
        if (castType == MULTICAST_SERVICE_TYPE) {
            msg = "licenseIPTVLimit";
            initUser = this.iptvUserCount;
            maxUserCount = info.getLicenseMaxIPTVUserCount(false);
            curUserCount = info.getLicenseMaxIPTVUserCount(true);
        } else if (castType == UNICAST_SERVICE_TYPE) {
            msg = "licenseLanUserLimit";
            initUser = this.lanUserCount;
            maxUserCount = info.getLicenseMaxLANUserCount(false);
            curUserCount = info.getLicenseMaxLANUserCount(true);
        }
        // Only types 0 and 1 set the license values. For any other castType both stay 0, so the
        // allowance is 0 and msg stays empty.
        long addCountLimit = maxUserCount - curUserCount;
        rtnValue &= getMultiIDs(isFromDatabase, errorList, idList, castType);

        // Rows are matched on busModelCol, which is column 32 for 3582 and 27 otherwise.
        for (int i = 0; i < getTableRowCount(tableIndex1); i++) {
            Long templateID = getTableLongValue(tableIndex1, i,
                    busModelCol);
            if (null != templateID && idList.contains(templateID)) {
                curUser++;
            }
        }
        int curAddedCount = curUser - initUser;
        // 仅当新增用户数超过许可剩余数时报错
        if (curAddedCount > addCountLimit && curAddedCount > 0) {
            rtnValue = false;
            errorList.add(ResourceManager.getMessage(
                    VeipServiceCfgExtraHandle.class, msg));
        }
        return rtnValue;
    }

    /**
     * Reads the template page (config 3802) and appends to idList each template id from column 0
     * whose type in column 2 equals castType. On failure it records the error and leaves idList as
     * it was. The list is appended to, not cleared, so callers pass a fresh one.
     */
    private boolean getMultiIDs(boolean isFromDatabase,
            List<String> errorList, List<Long> idList, int castType) {
        boolean rtnValue = true;
        ConfigurationBean busModelConfigBean = new ConfigurationBean();
        BusinessBean busModelBizBean = new BusinessBean();
        busModelBizBean.setNeID(business.getNeID());
        busModelBizBean.setObjectID(business.getNeID());

        busModelBizBean.setConfigID(BUSMODELTEMPLATE_CONFIG_ID);
        ErrorCode errorCode = this.getOtherCfgByConfigId(isFromDatabase,
                busModelBizBean, busModelConfigBean);
        // An error type of 0 is taken as success here, as in the other loaders of this class.
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = busModelConfigBean.getPageData();
            List<Long> slaTemplateIdList = pageDataBean.getTableLongColValue(
                    tableIndex1, 0);
            List<Long> slaTemplateItemList = pageDataBean
                    .getTableLongColValue(tableIndex1, 2);

            // Ids and types are paired by row index. For example, ids [5, 7, 9] with types [0, 1,
            // 0] give [5, 9] for type 0 and [7] for type 1.
            for (int i = 0; i < slaTemplateItemList.size(); i++) {
                if (slaTemplateItemList.get(i).intValue() == castType) {
                    idList.add(slaTemplateIdList.get(i));
                }
            }
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue = false;
        }

        return rtnValue;
    }

    /**
     * Reacts to edits of the appended template selects. A new service template updates the SVLAN
     * lock and the TTP, CVID, TCOS and QinQ editability, and a new SVLAN profile fills or unlocks
     * the SVLAN cells. Edits to other columns do nothing, and the method returns true.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        if (this.serviceFieldElement != null
                && curCol == (this.itemSizeCol + 1)) {
            NodeDataBean tableRow = getPageData()
                    .getTableData(tableIndex).getNodeData(curRow);
            NodeDataBean serviceCol = tableRow.getChildAt(curCol);
            updateVLanTemplateCellByServie(tableRow, serviceCol);
            updateTableCellByService(tableRow, serviceCol);
        }

        // The SVLAN select is at itemSizeCol + 3 when a service column precedes it and at + 1
        // otherwise. A service edit lands in the branch above, so only one branch runs per edit.
        if (this.svlanFieldElement != null
                && curCol == (this.itemSizeCol + (this.serviceFieldElement == null ? 1 : 3))) {
            NodeDataBean tableRow = getPageData()
                    .getTableData(tableIndex).getNodeData(curRow);
            NodeDataBean svlanCol = tableRow.getChildAt(curCol);
            updateTableCellByVlanTemplate(tableRow, svlanCol);
        }
        return rtnValue;
    }

    /**
     * 根据模板信息为TableRow增加模板列数据
     */
    private void addTableColData(NodeDataBean tableRow,
            DataSourceType dataSourceType) {
        NodeDataBean templateInfo = tableRow.getChildAt(this.templateCol);
        Object templateValue = templateInfo.getValue();

        // Rows whose template value is null or not a byte array get no appended columns, so for
        // those rows the columns from itemSizeCol onward are not created here.
        if (templateValue != null && templateValue instanceof byte[]) {
            List<NodeDataBean> cols = createTemplateDatas((byte[]) templateValue,
                    dataSourceType);
            // The decoded nodes go to the end of the row, which puts the item count at the row's
            // old length. The lookups through itemSizeCol expect that length to equal itemSizeCol.
            tableRow.getNodes().addAll(cols);

            if (this.serviceFieldElement != null) {
                // cols.get(1) is the first decoded template column after the item count, and it is
                // treated as the service template when a service column exists.
                updateVLanTemplateCellByServie(tableRow, cols.get(1));
                updateTableCellByService(tableRow, cols.get(1));
            }
            if (this.svlanFieldElement != null) {
                // The SVLAN node is index 3 after the count, service and reserved nodes, or index
                // 1 when there is no service column.
                int index = this.serviceFieldElement == null ? 1 : 3;
                updateTableCellByVlanTemplate(tableRow, cols.get(index));
            }
        }

    }

    /**
     * Looks up the selected service template id in the maps filled by initServiceTemplate. TTP,
     * CVID and TCOS become editable only for a nonzero transfer flag, and the QinQ template
     * becomes editable only for a nonzero QinQ flag; otherwise the QinQ template is cleared. A
     * value that is not a Long leaves the row untouched.
     */
    private void updateTableCellByService(NodeDataBean tableRow,
            NodeDataBean serviceTemplate) {
        Object value = serviceTemplate.getValue();
        if (value == null || !(value instanceof Long)) {
            return;
        }

        Long serviceTemplateId = (Long) value;
        Long transforEnable = tansforEnableMap.get(serviceTemplateId);
        Long qinqEnable = qinqEnableMap.get(serviceTemplateId);
        NodeDataBean ttpIdBean = tableRow.getChildAt(this.ttpIdCol);
        NodeDataBean cvIdBean = tableRow.getChildAt(this.cvIdCol);
        NodeDataBean tcosIdBean = tableRow.getChildAt(this.tcosIdCol);
        
        NodeDataBean qinqTemplateBean = tableRow.getChildAt(this.qinqTemplateCol);
        // An id missing from the map is handled like flag 0, so the cells lock.
        if (transforEnable == null || transforEnable.longValue() == 0) {
            ttpIdBean.getAtrribute().setEditable(false);
            cvIdBean.getAtrribute().setEditable(false);
            tcosIdBean.getAtrribute().setEditable(false);
        } else {
            ttpIdBean.getAtrribute().setEditable(true);
            cvIdBean.getAtrribute().setEditable(true);
            tcosIdBean.getAtrribute().setEditable(true);
        }
        
        if (qinqEnable == null || qinqEnable.longValue() == 0) {
            qinqTemplateBean.getAtrribute().setEditable(false);
            // Clearing the value means a locked QinQ cell keeps no earlier name, and null matches
            // the empty entry intQinqTemplateCol puts first.
            qinqTemplateBean.setValue(null);
        } else {
            qinqTemplateBean.getAtrribute().setEditable(true);
        }
    }

    /**
     * Locks the SVLAN profile select and sets it to -1, the value of its empty entry, when the
     * chosen service template has no QinQ flag; otherwise it unlocks the select. Short, Integer
     * and Long ids are accepted, and any other type is looked up as id 0.
     */
    private void updateVLanTemplateCellByServie(NodeDataBean tableRow,
            NodeDataBean serviceTemplate) {
        Object value = serviceTemplate.getValue();
        if (value == null || svlanFieldElement == null) {
            return;
        }

        long lValue = 0;
        if (value instanceof Short) {
            lValue = ((Short) value).longValue();
        } else if (value instanceof Integer) {
            lValue = ((Integer) value).longValue();
        } else if (value instanceof Long) {
            lValue = ((Long) value).longValue();
        }
        Long serviceTemplateId = lValue;

        Long qinqEnable = qinqEnableMap.get(serviceTemplateId);
        // itemSizeCol + 3 is the SVLAN position when a service column exists, which is the only
        // case in which the callers pass a service value here.
        NodeDataBean svlanTemplateBean = tableRow
                .getChildAt(this.itemSizeCol + 3);
        if (qinqEnable == null || qinqEnable.longValue() == 0) {
            svlanTemplateBean.getAtrribute().setEditable(false);
            svlanTemplateBean.setValue(-1L);
        } else {
            svlanTemplateBean.getAtrribute().setEditable(true);
        }
    }

    /**
     * Copies the name, TPID, SVID and COS of the selected SVLAN profile, cached in svlanMap from
     * columns 2, 4, 5 and 6 of its row, into this row and locks those cells. When the id is not
     * cached, as with -1 for the empty entry, the cells are unlocked but keep their current
     * values.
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
            lValue = ((Long) value).longValue();
        }

        Long serviceTemplateId = lValue;
        NodeDataBean svlanTableRow = svlanMap.get(serviceTemplateId);

        NodeDataBean vlanNameBean = tableRow.getChildAt(this.sVlanNameCol);
        NodeDataBean sTpIdBean = tableRow.getChildAt(this.sTpIdCol);
        NodeDataBean svIdBean = tableRow.getChildAt(this.svIdCol);
        NodeDataBean scosBean = tableRow.getChildAt(this.scosCol);
        if (svlanTableRow != null) {
            Object nameValue = svlanTableRow.getChildAt(2).getValue();
            String name = nameValue == null ? null : nameValue.toString();
            // These values are cast to Long, so the profile page must supply Long values, or null,
            // in columns 4 to 6.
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
     * 解析模板信息字节数据，生成模板列
     */
    private List<NodeDataBean> createTemplateDatas(byte[] datas, DataSourceType dataSourceType) {
        // Decodes the blob that handTemplateCol writes: a two-byte count, then one 68-byte record
        // for each item, made of a 2-byte type, a 2-byte id and 64 reserved bytes. It returns the
        // count node, followed by a select node and an empty reserved node for each item whose
        // kind, taken by position from deviceCapability, has an element.
        List<NodeDataBean> templateCols = new ArrayList<>();

        // Only the low byte of the count is read, as a signed byte; a low byte above 127 reads as
        // negative and yields no items. For example, bytes 00 02 give 2 items, and the loop reads
        // offsets 2 to 137.
        int itemNum = datas[1];
        NodeDataBean itemSize = new NodeDataBean();
        itemSize.setValue((short) itemNum);
        templateCols.add(itemSize);

        int startIndex = 2;
        for (int i = 0; i < itemNum; i++) {
            // Type 2

            byte[] valueBytes = new byte[2];
            System.arraycopy(datas, startIndex, valueBytes, 0, 2);
            // BigInteger reads two bytes as a signed big-endian value, so 0x01 0x02 becomes 258
            // and 0xFF 0xFF becomes -1, matching the FF FF that handTemplateCol writes for no
            // selection.
            long value = new BigInteger(valueBytes).longValue();
            startIndex += 2;

            // Id 2
            valueBytes = new byte[2];
            System.arraycopy(datas, startIndex, valueBytes, 0, 2);
            value = new BigInteger(valueBytes).longValue();
            startIndex += 2;

            // Reserved 64
            startIndex += 64;

            Integer capabilityType = 0;
            // With an empty capability list every item counts as type 0, which matches no element,
            // so only the count node is returned.
            if (!this.deviceCapability.isEmpty()) {
                capabilityType = this.deviceCapability.get(i);
            }

            NodeDataBean col = null;
            if (capabilityType == 3 && this.serviceFieldElement != null) {
                col = new NodeDataBean();
                col.getAtrribute().setCellModel(
                        this.serviceFieldElement.getCellModel());
                col.setValue(value);
            }
            if (capabilityType == 4 && this.svlanFieldElement != null) {
                col = new NodeDataBean();
                col.getAtrribute().setCellModel(
                        this.svlanFieldElement.getCellModel());
                col.setValue(value);
            }
            if (capabilityType == 1283
                    && this.flowClassFieldElement != null) {
                col = new NodeDataBean();
                col.getAtrribute().setCellModel(
                        this.flowClassFieldElement.getCellModel());
                col.setValue(value);
            }
            // Each kept item adds two nodes, mirroring the select and hidden reserved pair
            // appended in preHandle, so the decoded nodes line up with those field columns.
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
     * Re-encodes each row's template blob from the appended select columns, in the layout
     * createTemplateDatas reads. It writes a 2-byte count equal to the number of device template
     * types, then a record for each existing element in the order service (3), SVLAN (4), flow
     * class (1283). The result replaces the row's template value.
     */
    private void handTemplateCol() {
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);

        int rowCount = tableDataBean.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean tableRow = tableDataBean.getNodeData(row);
            NodeDataBean templateInfo = tableRow.getChildAt(this.templateCol);
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                // ItemSize
                byte[] itemSizeByte = BigInteger
                        .valueOf(this.deviceCapability.size()).toByteArray();
                if (itemSizeByte.length < 2) {
                    stream.write(new byte[2 - itemSizeByte.length]);
                }
                stream.write(itemSizeByte);

                if (this.serviceFieldElement != null) {
                    int serviceTemplateCol = this.itemSizeCol + 1;
                    NodeDataBean serviceTemplate = tableRow
                            .getChildAt(serviceTemplateCol);

                    // Type 3 needs one byte and is written as 00 03, while 1283 below fills two
                    // bytes, 05 03, and gets no padding.
                    short templateType = 3;
                    byte[] templateTypeBytes = BigInteger
                            .valueOf(templateType).toByteArray();
                    if (templateTypeBytes.length < 2) {
                        stream.write(new byte[2 - templateTypeBytes.length]);
                    }
                    stream.write(templateTypeBytes);

                    Object templateIdValue = serviceTemplate.getValue();
                    // -1 stands for an empty, unset or non-numeric selection and is written as FF
                    // FF. An id such as 300 is written as 01 2C.
                    long templateId = -1;
                    if (templateIdValue instanceof Short) {
                        templateId = ((Short) templateIdValue).longValue();
                    } else if (templateIdValue instanceof Integer) {
                        templateId = ((Integer) templateIdValue).longValue();
                    } else if (templateIdValue instanceof Long) {
                        templateId = ((Long) templateIdValue).longValue();
                    }

                    if (templateId == -1) {
                        stream.write(new byte[] { (byte) 0xff, (byte) 0xff });
                    } else {
                        byte[] valueBytes = BigInteger.valueOf(templateId)
                                .toByteArray();
                        if (valueBytes.length < 2) {
                            stream.write(new byte[2 - valueBytes.length]);
                        }
                        stream.write(valueBytes);
                    }

                    // Reserved
                    stream.write(new byte[64]);
                }

                if (this.svlanFieldElement != null) {
                    // When no service select precedes it, the SVLAN select is found two columns
                    // earlier.
                    int svlanemplateCol = this.itemSizeCol + 3;
                    // 没有Service profile 情况下
                    if (this.serviceFieldElement == null) {
                        svlanemplateCol = svlanemplateCol - 2;
                    }
                    NodeDataBean serviceTemplate = tableRow
                            .getChildAt(svlanemplateCol);
                    short templateType = 4;
                    byte[] templateTypeBytes = BigInteger
                            .valueOf(templateType).toByteArray();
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
                        templateId = ((Long) templateIdValue).longValue();
                    }

                    if (templateId == -1) {
                        stream.write(new byte[] { (byte) 0xff, (byte) 0xff });
                    } else {
                        byte[] valueBytes = BigInteger.valueOf(templateId)
                                .toByteArray();
                        if (valueBytes.length < 2) {
                            stream.write(new byte[2 - valueBytes.length]);
                        }
                        stream.write(valueBytes);
                    }

                    // Reserved
                    stream.write(new byte[64]);
                }

                if (this.flowClassFieldElement != null) {
                    // The flow class select starts at itemSizeCol + 5 and moves back two columns
                    // for each earlier select that is absent, so it is at + 1 when it is the only
                    // template column.
                    int flowClassTemplateCol = this.itemSizeCol + 5;
                    // 没有Service profile 情况下
                    if (this.serviceFieldElement == null) {
                        flowClassTemplateCol = flowClassTemplateCol - 2;
                    }
                    if (this.svlanFieldElement == null) {
                        flowClassTemplateCol = flowClassTemplateCol - 2;
                    }
                    NodeDataBean serviceTemplate = tableRow
                            .getChildAt(flowClassTemplateCol);

                    short templateType = 1283;
                    byte[] templateTypeBytes = BigInteger
                            .valueOf(templateType).toByteArray();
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
                        templateId = ((Long) templateIdValue).longValue();
                    }

                    if (templateId == -1) {
                        stream.write(new byte[] { (byte) 0xff, (byte) 0xff });
                    } else {
                        byte[] valueBytes = BigInteger.valueOf(templateId)
                                .toByteArray();
                        if (valueBytes.length < 2) {
                            stream.write(new byte[2 - valueBytes.length]);
                        }
                        stream.write(valueBytes);
                    }

                    // Reserved, 64字节
                    stream.write(new byte[64]);
                }

                byte[] newData = stream.toByteArray();
                templateInfo.setValue(newData);

            } catch (IOException ex) {
                LogUtil.error(ex);
            }
        }
    }

    /**
     * Appends an editable select column for the service template to the table and keeps it in
     * serviceFieldElement, whose presence other methods test to find and handle this column. Its
     * items are filled later by initServiceTemplate. errorList is not used, and the method returns
     * true.
     */
    private boolean addServiceTemplateCol(List<String> errorList) {
        boolean rtnValue = true;
        TableElement table1 = getPageElement().getTableElement(tableIndex1);

        this.serviceFieldElement = new FieldElement();
        this.serviceFieldElement.setStyle(FieldStyle.SELECT);
        this.serviceFieldElement.setDataStyle(PBDataStyle.UIVALUE);
        this.serviceFieldElement.getAttribute().setEditable(true);
        this.serviceFieldElement.getAttribute().setTooltip(null);

        String serviceProfileName = ResourceManager
                .getMessage(this.getClass(), "serviceProfileName");
        this.serviceFieldElement.setName(serviceProfileName);
        this.serviceFieldElement.setEName("Service Profile");

        table1.getFieldElements().add(this.serviceFieldElement);

        return rtnValue;
    }

    /**
     * Built like addServiceTemplateCol but for SVLAN profiles; its items, and the svlanMap that
     * updateTableCellByVlanTemplate reads, come from initSVLanTemplate.
     */
    private boolean addSVlanTemplateCol(List<String> errorList) {
        boolean rtnValue = true;
        TableElement table1 = getPageElement().getTableElement(tableIndex1);

        this.svlanFieldElement = new FieldElement();
        this.svlanFieldElement.setStyle(FieldStyle.SELECT);
        this.svlanFieldElement.setDataStyle(PBDataStyle.UIVALUE);
        this.svlanFieldElement.getAttribute().setEditable(true);
        this.svlanFieldElement.getAttribute().setTooltip(null);

        String svlanProfileName = ResourceManager
                .getMessage(this.getClass(), "svlanProfileName");
        this.svlanFieldElement.setName(svlanProfileName);
        this.svlanFieldElement.setEName("SVLAN Profile");

        table1.getFieldElements().add(this.svlanFieldElement);

        return rtnValue;
    }

    /**
     * Built the same way for the flow classification rule profile; dealRelatedData fills its items
     * through initFlowClassTemplate.
     */
    private boolean addFlowClassTemplateCol(List<String> errorList) {
        boolean rtnValue = true;
        TableElement table1 = getPageElement().getTableElement(tableIndex1);

        this.flowClassFieldElement = new FieldElement();
        this.flowClassFieldElement.setStyle(FieldStyle.SELECT);
        this.flowClassFieldElement.setDataStyle(PBDataStyle.UIVALUE);
        this.flowClassFieldElement.getAttribute().setEditable(true);
        this.flowClassFieldElement.getAttribute().setTooltip(null);

        String flowClassProfileName = ResourceManager
                .getMessage(this.getClass(), "flowClassProfileName");
        this.flowClassFieldElement.setName(flowClassProfileName);
        this.flowClassFieldElement.setEName("Flow Classification Rule Profile");

        table1.getFieldElements().add(this.flowClassFieldElement);

        return rtnValue;
    }

    /**
     * 保存业务模板长度
     *
     * @param deviceCapaList 设备支持类型
     */
    private boolean addItemSizeCol(List<String> errorList,
            List<Integer> deviceCapaList) {
        // Appends the hidden size column where the decoded item counts land. Its default is the
        // number of device template types, for example 3 for types 3, 4 and 1283, and its bounds
        // of 0 to 65535 are the range of a two-byte count. It also loads the flow class list, so a
        // failed read of that page makes preHandle return false.
        boolean rtnValue = true;
        TableElement table1 = getPageElement().getTableElement(tableIndex1);

        FieldElement addFieldElement = new FieldElement();
        addFieldElement.setMinValue(0L);
        addFieldElement.setMaxValue(65535L);
        long defaultValue = (null == deviceCapaList ? 0L : deviceCapaList.size());
        addFieldElement.setDefaultValue(defaultValue);

        addFieldElement.setStyle(FieldStyle.LONG);
        addFieldElement.setDataStyle(PBDataStyle.UIVALUE);
        addFieldElement.getAttribute().setEditable(true);
        addFieldElement.getAttribute().setTooltip(null);

        addFieldElement.setName("size");
        addFieldElement.setEName("size");

        addFieldElement.setHide(true);

        SelectCellModel selectCellModel = new SelectCellModel();
        rtnValue &= initFlowClassTemplate(selectCellModel, errorList);
        addFieldElement.setCellModel(selectCellModel);

        table1.getFieldElements().add(addFieldElement);

        return rtnValue;
    }

    /**
     * Appends a hidden 64-character string column, one after each template select, matching the 64
     * reserved bytes of each template record. Like addItemSizeCol it loads the flow class list
     * into its model, so each call reads that page again.
     */
    private boolean addReservedCol(List<String> errorList) {
        boolean rtnValue = true;
        TableElement table1 = getPageElement().getTableElement(tableIndex1);

        FieldElement addFieldElement = new FieldElement();

        addFieldElement.setStyle(FieldStyle.STRING);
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
     * Reads the template page (config 3802) and builds select items named from column 1 with ids
     * from column 0. For the same ids it refills tansforEnableMap and qinqEnableMap from columns 4
     * and 5. No empty entry is added, so the list offers only existing templates.
     */
    private boolean initServiceTemplate(SelectCellModel selectCellModel,
            List<String> errorList) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean bean = new BusinessBean();
        bean.setNeID(business.getNeID());
        bean.setObjectID(business.getNeID());
        bean.setConfigID(BUSMODELTEMPLATE_CONFIG_ID);

        ErrorCode errorCode = this.getOtherCfgByConfigId(true, bean,
                newConfiguration);
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            List<Long> slaTemplateIdList = pageDataBean.getTableLongColValue(0,
                    0);
            List<String> slaTemplateNameList = pageDataBean
                    .getTableStrColValue(0, 1);
            List<Long> tranforEnalbeList = pageDataBean
                    .getTableLongColValue(0, 4);
            List<Long> qinqEnableList = pageDataBean.getTableLongColValue(0, 5);
            // The maps are cleared only after a successful read, so on failure they keep the flags
            // from the previous load.
            tansforEnableMap.clear();
            qinqEnableMap.clear();

            List<SelectItem> items = new ArrayList<>();
            int size = slaTemplateIdList.size();
            for (int row = 0; row < size; row++) {
                items.add(new SelectItem(slaTemplateNameList.get(row),
                        slaTemplateIdList.get(row)));
                tansforEnableMap.put(slaTemplateIdList.get(row),
                        tranforEnalbeList.get(row));
                qinqEnableMap.put(slaTemplateIdList.get(row),
                        qinqEnableList.get(row));
            }
            selectCellModel.setItems(items);
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }
        return rtnValue;
    }

    /**
     * Loads SVLAN profiles from config 3803, or 4446 when profileBindVer is 1, into a list headed
     * by an empty -1 entry. It also caches each profile's whole row in svlanMap by id for
     * updateTableCellByVlanTemplate; on failure the previous cache is kept.
     */
    private boolean initSVLanTemplate(SelectCellModel selectCellModel,
            List<String> errorList) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean bean = new BusinessBean();
        bean.setNeID(business.getNeID());
        bean.setObjectID(business.getNeID());

        bean.setConfigID(3803);
        if (profileBindVer == 1) {
            bean.setConfigID(4446);
        }

        ErrorCode errorCode = this.getOtherCfgByConfigId(true, bean,
                newConfiguration);
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            this.svlanMap.clear();

            List<Long> slaTemplateIdList = pageDataBean.getTableLongColValue(0,
                    0);
            List<String> slaTemplateNameList = pageDataBean
                    .getTableStrColValue(0, 1);

            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem("", -1L));
            int size = slaTemplateIdList.size();
            for (int row = 0; row < size; row++) {
                items.add(new SelectItem(slaTemplateNameList.get(row),
                        slaTemplateIdList.get(row)));
                // The cached row is the page's own node, at the same index as the id taken from
                // the list.
                NodeDataBean svlanRow = pageDataBean.getTableData(0)
                        .getNodeData(row);
                this.svlanMap.put(slaTemplateIdList.get(row), svlanRow);
            }
            selectCellModel.setItems(items);
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }
        return rtnValue;
    }


    /**
     * Builds the flow class rule list, headed by an empty -1 entry, from config 1924 when
     * vlanCapability is 1 and 3359 otherwise, with names from column 1 and ids from column 0.
     * preHandle reaches it through addItemSizeCol and each addReservedCol, and dealRelatedData
     * calls it again for the real select.
     */
    private boolean initFlowClassTemplate(SelectCellModel selectCellModel,
            List<String> errorList) {
        boolean rtnValue = true;
        int flowClassRulePageId;
        if (vlanCapability == 1) {
            flowClassRulePageId = 1924;
        } else {
            flowClassRulePageId = 3359;
        }

        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean bean = new BusinessBean();
        bean.setNeID(business.getNeID());
        bean.setObjectID(business.getNeID());
        bean.setConfigID(flowClassRulePageId);

        ErrorCode errorCode = this.getOtherCfgByConfigId(true, bean,
                newConfiguration);
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            List<Long> slaTemplateIdList = pageDataBean.getTableLongColValue(0,
                    0);
            List<String> slaTemplateNameList = pageDataBean
                    .getTableStrColValue(0, 1);

            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem("", -1L));
            int size = slaTemplateIdList.size();
            for (int row = 0; row < size; row++) {
                items.add(new SelectItem(slaTemplateNameList.get(row),
                        slaTemplateIdList.get(row)));
            }
            selectCellModel.setItems(items);
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }
        return rtnValue;
    }

    /**
     * Returns the template types of the batch config capability entry whose command id is 0x7126.
     * These types decide the template columns and, by position, how items are decoded. It returns
     * null when the frame, capability bean, list or matching entry is missing.
     */
    private List<Integer> handTableElelmentByCapability() {
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
		if (frame != null) {
            DeviceCapabilityBean capabilityBean = frame
                    .getObjectService().getData(DeviceCapabilityBean.class);
            if (capabilityBean != null) {
                List<BatchCfgCapabilityBean> beans = capabilityBean
                        .getBatchConfigCaps();
                if (beans != null) {
                    for (BatchCfgCapabilityBean cfgBean : beans) {
                        if (cfgBean.getCmdId() == 0x7126) {
                            return cfgBean.getTemplateTypes();
                        }
                    }
                }
            }
        }
		return null;
    }

    /**
     * When the service column exists, each row must have a service template. A missing node, null,
     * empty text, -1 or 65535 fails with mustChooseServiceTemplate and the 1-based row number, so
     * row index 2 is reported as row 3.
     */
    private boolean checkServiceTemplateCol(int checkRow,
            List<String> errorList) {

        boolean rtnValue = true;
        if (this.serviceFieldElement != null) {
            int serviceTemplateCol = this.itemSizeCol + 1;
            NodeDataBean serviceTemplateBean = getNodeDataBean(tableIndex1,
                    checkRow, serviceTemplateCol);
            Optional opt = Optional.ofNullable(serviceTemplateBean);
            if (!opt.isPresent()) {
                rtnValue &= false;
                String msg = ResourceManager.getMessage(this.getClass(),
                        "mustChooseServiceTemplate");
                msg = msg.replace("{param1}", String.valueOf(checkRow + 1));
                errorList.add(msg);
            } else {
                Object value = serviceTemplateBean.getValue();
                if (value == null || value.toString().isEmpty()) {
                    rtnValue &= false;
                    String msg = ResourceManager.getMessage(this.getClass(),
                            "mustChooseServiceTemplate");
                    msg = msg.replace("{param1}", String.valueOf(checkRow + 1));
                    errorList.add(msg);
                } else if (value instanceof Long
                        && ((Long) value).longValue() == -1L) {
                    rtnValue &= false;
                    String msg = ResourceManager.getMessage(this.getClass(),
                            "mustChooseServiceTemplate");
                    msg = msg.replace("{param1}", String.valueOf(checkRow + 1));
                    errorList.add(msg);
                } else if (value instanceof Long
                        && ((Long) value).longValue() == 65535L) {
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
     * When the chosen service template has a transfer flag of 1 in tansforEnableMap, the row's
     * CVID must be filled. A template value that is not a Long, or is empty, passes here and is
     * left to checkServiceTemplateCol.
     */
    private boolean checkTransforIdCol(int checkRow, List<String> errorList) {

        boolean rtnValue = true;
        if (this.serviceFieldElement != null) {
            int serviceTemplateCol = this.itemSizeCol + 1;
            NodeDataBean serviceTemplateBean = getNodeDataBean(tableIndex1,
                    checkRow, serviceTemplateCol);
            Optional opt = Optional.ofNullable(serviceTemplateBean);
            if (!opt.isPresent()) {
                rtnValue &= false;
                String msg = ResourceManager.getMessage(this.getClass(),
                        "vIdNotNullWhenEnableTemplate");
                msg = msg.replace("{param1}", String.valueOf(checkRow + 1));
                errorList.add(msg);
            } else {
                Object value = serviceTemplateBean.getValue();
                if (value == null || !(value instanceof Long)) {
                    return rtnValue;
                }

                Long serviceTemplateId = (Long) value;
                Long transforEnable = tansforEnableMap.get(serviceTemplateId);
                // Only a flag of exactly 1 makes the CVID mandatory, while any nonzero flag
                // unlocks the CVID cell in updateTableCellByService; for example, flag 2 unlocks
                // the cell but does not require a value.
                if (transforEnable != null && transforEnable.longValue() == 1) {
                    NodeDataBean vIdBean = getNodeDataBean(tableIndex1,
                            checkRow, this.cvIdCol);
                    Object vIdValue = vIdBean.getValue();
                    if (vIdValue == null || vIdValue.toString().isEmpty()) {
                        String errorMsg = ResourceManager.getMessage(
                                this.getClass(), "vIdNotNullWhenEnableTemplate");
                        errorList.add(
                                errorMsg.replace("{param1}",
                                        String.valueOf(checkRow + 1)));
                        rtnValue &= false;
                    }
                }
            }
        }
        return rtnValue;
    }

    /**
     * Fails if the row's port id or service id is empty, or if another row has the same pair; the
     * message gives the 1-based numbers of this row and the other row. Because beforeSend stops at
     * the first failing row, a duplicate pair is reported once, from the earlier row.
     */
    private boolean checkServiceIdColUnique(int checkRow,
            List<String> errorList) {
        boolean rtnValue = true;

        Long checkPortIdValue = getTableLongValue(tableIndex1, checkRow,
                this.portIdCol);
        Long checkServiceIdValue = getTableLongValue(tableIndex1, checkRow,
                this.serviceIdCol);
        // An empty port or service id ends the check at once, without comparing other rows.
        if (checkPortIdValue == null) {
            String errorMsg = ResourceManager.getMessage(this.getClass(),
                    "checkPortIdNullErrorMsg");
            errorList.add(errorMsg.replace("{param1}",
                    String.valueOf(checkRow + 1)));
            rtnValue &= false;
            return rtnValue;
        }
        if (checkServiceIdValue == null) {
            String errorMsg = ResourceManager.getMessage(this.getClass(),
                    "checkSeirviceIdNullErrorMsg");
            errorList.add(errorMsg.replace("{param1}",
                    String.valueOf(checkRow + 1)));
            rtnValue &= false;
            return rtnValue;
        }
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int size = tableDataBean.getRowCount();
        for (int row = 0; row < size; row++) {
            if (row == checkRow) {
                continue;
            }
            Long portIdValue = getTableLongValue(tableIndex1, row, this.portIdCol);
            Long seriviceIdValue = getTableLongValue(tableIndex1, row,
                    this.serviceIdCol);
            // Long.equals is false for a null value, so another row with an empty port or service
            // id never counts as a match.
            if (checkPortIdValue.equals(portIdValue) && checkServiceIdValue
                    .equals(seriviceIdValue)) {
                String errorMsg = ResourceManager.getMessage(this.getClass(),
                        "checkSIdUniqueErrorMsg");
                errorMsg = errorMsg.replace("{param1}",
                        String.valueOf(checkRow + 1));
                errorMsg = errorMsg.replace("{param2}", String.valueOf(row + 1));
                errorList.add(errorMsg);
                rtnValue &= false;
                return rtnValue;
            }
        }
        return rtnValue;
    }

    /**
     * 每个端口只能有一条TLS=Enable的记录
     * @return 检查通过返回true，否则返回false
     */
    private boolean checkTLSUnique(int checkRow,
            List<String> errorList) {
        // A row is checked only when its TLS value is nonzero, and a clash needs both TLS values
        // to be exactly 1 on the same port. Other rows with an empty port or TLS value are
        // skipped.
        boolean rtnValue = true;

        Long checkPortIdValue = getTableLongValue(tableIndex1, checkRow,
                this.portIdCol);
        Long checkTlsValue = getTableLongValue(tableIndex1, checkRow,
                this.tlsCol);
        if (checkPortIdValue == null || checkTlsValue == null
                || checkTlsValue.longValue() == 0) {
            // 未开启时无检查,返回true
            return true;
        }

        int rowCount = getTableRowCount(tableIndex1);
        for (int row = 0; row < rowCount; row++) {
            if (row == checkRow) {
                // 除了自身,不需要判断
                continue;
            }

            Long portIdValue = getTableLongValue(tableIndex1, row,
                    this.portIdCol);
            Long tlsValue = getTableLongValue(tableIndex1, row,
                    this.tlsCol);
            if (portIdValue != null && tlsValue != null) {
                if (checkPortIdValue.longValue() == portIdValue.longValue()
                        && checkTlsValue.longValue() == 1
                        && tlsValue.longValue() == 1) {
                    String errorMsg = ResourceManager
                            .getMessage(this.getClass(), "checkTlsUniqueErrorMsg");
                    errorMsg = errorMsg.replace("{param1}",
                            String.valueOf(checkRow + 1));
                    errorMsg = errorMsg.replace("{param2}",
                            String.valueOf(row + 1));
                    errorList.add(errorMsg);
                    return false;
                }
            }
        }

        return rtnValue;
    }

    /**
     * 初始化Service VLAN Name 选择列表
     */
    private boolean intSVlanNameCol(List<String> errorList) {
        // Fills the existing select model of the SVLAN name column with names from the service
        // VLAN page (2896 when vlanCapability is 1, else 1251), each name used as both label and
        // value, after an empty null-valued entry. The names are read from the column whose index
        // equals vlanCapability. If the column's model is not a SelectCellModel, the list is
        // dropped.
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();

        int serviceVlanPageId;
        if (vlanCapability == 1) {
            serviceVlanPageId = 2896;
        } else {
            serviceVlanPageId = 1251;
        }

        int serviceVlanNameCol;
        if (vlanCapability == 1) {
            // templateName
            serviceVlanNameCol = vlanCapability;
        } else {
            serviceVlanNameCol = vlanCapability;
        }

        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(business.getNeID());
        newBusinessBean.setObjectID(business.getNeID());
        newBusinessBean.setConfigID(serviceVlanPageId);

        ErrorCode errorCode = this.getOtherCfgByConfigId(true,
                newBusinessBean, newConfiguration);
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            List<String> nameList = pageDataBean.getTableStrColValue(0,
                    serviceVlanNameCol);
            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem("", null));
            int size = nameList.size();
            for (int row = 0; row < size; row++) {
                String name = nameList.get(row);
                items.add(new SelectItem(name, name));
            }

            FieldElement fieldElement = getFieldElement(tableIndex1,
                    this.sVlanNameCol);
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

    /**
     * 初始化QinQ Template Name 选择列表
     */
    private boolean intQinqTemplateCol(List<String> errorList) {
        // Fills the QinQ template select the same way: config 1282 with names from column 1 when
        // vlanCapability is 0, otherwise config 2899 with names from column 2. A null-valued empty
        // entry comes first, matching the null that updateTableCellByService writes when QinQ is
        // locked.
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();

        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(business.getNeID());
        newBusinessBean.setObjectID(business.getNeID());

        if (vlanCapability == 0) {
            newBusinessBean.setConfigID(1282);
        } else {
            newBusinessBean.setConfigID(2899);
        }

        ErrorCode errorCode = this.getOtherCfgByConfigId(true,
                newBusinessBean, newConfiguration);
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            List<String> nameList;
            int templateNameCol = 1;
            if (vlanCapability == 0) {
                // templateName
                nameList = pageDataBean.getTableStrColValue(0,
                        templateNameCol);
            } else {
                // assQinQVlanProfile
                nameList = pageDataBean.getTableStrColValue(0, 2);
            }

            List<SelectItem> items = new ArrayList<>();
            items.add(new SelectItem("", null));
            int size = nameList.size();
            for (int row = 0; row < size; row++) {
                items.add(new SelectItem(nameList.get(row), nameList.get(row)));
            }

            FieldElement fieldElement = getFieldElement(tableIndex1,
                    this.qinqTemplateCol);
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

    /**
     * Builds one relevance bean for each related page read above, with the second id chosen by the
     * same vlanCapability and profileBindVer rules as the loaders. Template pages are listed only
     * for the types the device reports, so the list matches the columns that preHandle created.
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        // qinq
        int qinqConfigId;
        if (vlanCapability == 0) {
            qinqConfigId = 1282;
        } else {
            qinqConfigId = 2899;
        }
        relevances.add(createRelevanceBean(business.getNeID(), 692,
                qinqConfigId));
        // service vlan
        int serviceVlanConfigId;
        if (vlanCapability == 1) {
            serviceVlanConfigId = 2896;
        } else {
            serviceVlanConfigId = 1251;
        }

        relevances.add(createRelevanceBean(business.getNeID(), 1251,
                serviceVlanConfigId));
        relevances.add(createRelevanceBean(business.getNeID(), 3387, 3801));
        // service profile
        if (this.deviceCapability != null) {
            if (this.deviceCapability.contains(3)) {
                relevances
                        .add(createRelevanceBean(business.getNeID(), 3388, BUSMODELTEMPLATE_CONFIG_ID));
            }
            if (this.deviceCapability.contains(4)) {
                if (profileBindVer == 1) {
                    relevances.add(
                            createRelevanceBean(business.getNeID(), 2995, 4446));
                } else {
                    relevances.add(
                            createRelevanceBean(business.getNeID(), 3520, 3803));
                }
            }
            if (this.deviceCapability.contains(1283)) {
                int flowClassRulePageId;
                if (vlanCapability == 1) {
                    flowClassRulePageId = 1924;
                } else {
                    flowClassRulePageId = 3359;
                }
                relevances.add(createRelevanceBean(business.getNeID(), 3359,
                        flowClassRulePageId));
            }
        }
        return relevances;
    }

    /**
     * 是否为不做许可用户数检查的特殊设备
     */
    private boolean isSpecialDev() {
        // A match on either the NE type or the board type is enough; both lists are rebuilt on
        // each call.
        List<Integer> neBeans = Arrays.asList(new Integer[] { 115, 219, 300 });
        List<Integer> boardBeans = Arrays.asList(new Integer[] { 9621, 9622,
                9632, 9633, 9638, 10123, 10124, 9688, 8107 });
        return neBeans.contains(business.getNeType())
                || boardBeans.contains(business.getBoardType());
    }

    /**
     * Finds the row's GEM port. It reads config 8030 for this object and takes column 4 of its
     * last row as a profile id, then finds that id in config 8029 and scans the entries of its
     * first loop node. Where an entry's column 3 equals the row's service type, its column 2
     * becomes the GEM port; a later match overwrites an earlier one, and read errors are reported
     * without stopping.
     */
    private void setGemPortNode(NodeDataBean tableRow) {

        NodeDataBean gemportNode = tableRow.getChildAt(this.upBandwidthProfileCol - 2);
        NodeDataBean serviceTypeNode = tableRow.getChildAt(this.upBandwidthProfileCol - 1);
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(8030, this.business.getNeID(), this.business.getObjectID(), -1, -1),
                newConfiguration);
        // Stays 0 when config 8030 fails or has no rows, so only a profile with id 0 can match
        // below.
        Long onuProfileId = new Long(0);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            PageDataBean pageBean = newConfiguration.getPageData();
            if (pageBean != null) {
                TableDataBean dataBean = pageBean.getTableData(0);
                if (dataBean != null) {
                    // Each pass overwrites onuProfileId, so only the last row's column 4 is kept.
                    for (int i = 0; i < dataBean.getRowCount(); ++i) {
                        NodeDataBean rowData = dataBean.getNodeData(i);
                        onuProfileId = (Long) rowData.getChildAt(4).getValue();
                    }
                }
            }
        }
        ConfigurationBean newConfiguration1 = new ConfigurationBean();
        ErrorCode errorCode1 = getOtherCfgByConfigId(true, this
                .buildOtherBusinessBean(8029, this.business.getNeID(), this.business.getNeID(), -1, -1),
                newConfiguration1);
        if (!ErrorCodeUtil.isSuccess(errorCode1)) {
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode1));
        } else {
            PageDataBean pageBean = newConfiguration1.getPageData();
            if (pageBean != null) {
                TableDataBean dataBean = pageBean.getTableData(0);
                if (dataBean != null) {
                    for (int i = 0; i < dataBean.getRowCount(); ++i) {
                        NodeDataBean rowData = dataBean.getNodeData(i);
                        Long id = (Long) rowData.getChildAt(0).getValue();
                        if (id.longValue() == onuProfileId.longValue()) {
                            NodeDataBean loopNode = rowData.getFirstLoopNode();
                            if (loopNode != null) {
                                for (int j = 0; j < loopNode.getChildCount(); ++j) {
                                    NodeDataBean rowNodeDataBean = loopNode.getChildAt(j);
                                    if (rowNodeDataBean != null) {
                                        NodeDataBean cellDataBean = rowNodeDataBean.getChildAt(3);
                                        NodeDataBean gemDataBean = rowNodeDataBean.getChildAt(2);
                                        if (cellDataBean.getValue() != null) {
                                            Long cellDataValue = (Long) cellDataBean.getValue();
                                            Long serviceDataValue = (Long) serviceTypeNode.getValue();
                                            if (cellDataValue.longValue() == serviceDataValue.longValue()) {
                                                gemportNode.setValue(gemDataBean.getValue());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * After the parent init, when isAN5516Series is true and the NE type is not 500, the
     * write-device and delete-device operations are removed from the page if get5516RmsStateEnable
     * returns true for this NE and board.
     */
    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);

        if (NeObjectUtil.isAN5516Series(bean.getNeType()) && bean.getNeType() != 500) {
            List<OperationType> operations = getPageElement().getOperations();
            boolean disable = AnmObjectAccess.get5516RmsStateEnable(bean.getNeID(), bean.getBoardNo());
            // 禁用写设备和删除设备操作
            if (disable && operations != null) {
                if (operations.contains(OperationType.WRITE_DEVICE)) {
                    operations.remove(OperationType.WRITE_DEVICE);
                }

                if (operations.contains(OperationType.DELETE_DEVICE)) {
                    operations.remove(OperationType.DELETE_DEVICE);
                }
            }
        }
    }
}
