/*
 * Prepares the two-table IGMP static-group page for one network element and keeps the rows of
 * table 1 consistent while they are edited. preHandle builds slot choices from the element type,
 * fills the first column of table 0 with VLAN IDs taken from two related configurations, loads
 * cascade ports from a third, and fetches the element's boards. afterEdit then uses these fields
 * (slotPorts, cascadePortsNo, boardBeans) to rebuild one row's slot choices and to set which of
 * its port, PON and ONU cells can be edited, and their ranges. So preHandle must run before any
 * edit. beforeSend writes 0 into the port number of each row that is neither an uplink row nor a
 * row for slot 1–20, then hands off to the parent.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class IgmpStaticHandlerGroup extends RelevanceAbstractExtraHandle {

    /**
     * Configuration identifier of this page, returned by getConfigId.
     */
    private static final int CONFIG_ID = 10035;
    /**
     * Related configurations read for VLAN IDs (3018, 5303) and cascade ports (3021);
     * createRelevanceBeans registers the same three.
     */
    private static final int RELEVANT_MULTICAST_VLAN_CONFIG_ID = 3018;
    private static final int RELEVANT_GROUP_VLAN_CONFIG_ID = 5303;
    private static final int RELEVANT_CASCADE_PORTS_CONFIG_ID = 3021;
    /**
     * Column indices inside table 1, the table that afterEdit and beforeSend work on.
     */
    private static final int INTERFACE_TYPE_COL = 0;
    private static final int SLOT_NO_COL = 1;
    private static final int PON_NO_COL = 2;
    private static final int ONU_NO_COL = 3;
    private static final int PORT_NO_COL = 4;
    /**
     * Interface type codes: 0 marks an uplink-port row and 1 a slot-port row; empty cells parse to
     * -1, which matches neither.
     */
    private int uplinkPort = 0;
    private int slotPort = 1;
    /**
     * Slot choices built by querySlotPorts; the last item is always the "all slots" entry with
     * value 65535, which getSlotPorts drops by position.
     */
    private List<SelectItem> slotPorts;
    /**
     * Cascade ports whose name comes from the element's uplink port map and whose value is the
     * port number.
     */
    private List<SelectItem> cascadePortsNo;
    /**
     * Stays null until the end of preHandle, and stays null if an earlier step there throws;
     * getSlotPorts then uses slotPorts instead.
     */
    private List<BoardBean> boardBeans;
    private static final String PREFIX_PON = "Slot";
    /**
     * Filled by parseVlan and cleared at the start of each queryVlanSet, so it holds only the
     * errors of the latest VLAN query.
     */
    private List<String> errorList = new ArrayList<String>();
    private Logger logger = Logger.getLogger(IgmpStaticHandlerGroup.class);

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        // The result is always true; exceptions are logged, and the steps after the one that
        // failed are skipped.
        boolean rtnValue = true;
        try {
            querySlotPorts();
            dealRelatedData();
            boardBeans = CmService.queryBoardsByNeId(business.getNeID());
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
        // Reports the VLAN query errors even when a later step threw.
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    public boolean dealRelatedData() {
        // The VLAN choices and the cascade port list are rebuilt on every call, before the
        // parent's own handling.
        initSelectVlanID();
        queryCascadePortsNo();
        return super.dealRelatedData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        int interfaceType = -1;
        int slotNo = -1;

        // Only edits to interface type or slot in table 1 trigger a refresh. Both values are read
        // before initSlotNo may clear the slot. The later helpers use the slot only when the type
        // is 1, and initSlotNo never clears the slot for type 1. A non-numeric value throws
        // NumberFormatException out of this method.
        if (1 == tableIndex && (INTERFACE_TYPE_COL == curCol || SLOT_NO_COL == curCol)) {
            NodeDataBean typeDataBean = getNodeDataBean(tableIndex, curRow, INTERFACE_TYPE_COL);
            if (typeDataBean.getValue() != null) {
                interfaceType = Integer.parseInt(typeDataBean.getValue().toString());
            }
            NodeDataBean slotNoDataBean = getNodeDataBean(tableIndex, curRow, SLOT_NO_COL);
            if (slotNoDataBean.getValue() != null) {
                slotNo = Integer.parseInt(slotNoDataBean.getValue().toString());
            }
            initSlotNo(interfaceType, curRow);
            initPortNo(interfaceType, slotNo, curRow);
            initPonNo(interfaceType, slotNo, curRow);
            initOnuNo(interfaceType, slotNo, curRow);
        }
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The pass covers every row of table 1 before the parent's send handling runs.
        TableDataBean tableData = getPageData().getTableData(1);
        beforeSendPortNo(tableData);
        return super.beforeSend(sendToDevice, rows);
    }

    private void beforeSendPortNo(TableDataBean tableData) throws NumberFormatException {
        NodeDataBean interfaceTypeNodeData;
        NodeDataBean slotNoNodeData;
        NodeDataBean portNoNodeData;
        boolean isUpLinkPort;
        boolean isSlotPort;
        boolean specialPortNo;
        for (int row = 0; row < tableData.getRowCount(); row++) {
            int interfaceType = -1;
            int slotNo = -1;
            interfaceTypeNodeData = tableData.getNodeData(row, INTERFACE_TYPE_COL);
            slotNoNodeData = tableData.getNodeData(row, SLOT_NO_COL);
            // The type and slot are parsed only when both cells hold values. Otherwise both stay
            // -1, so even an uplink row with an empty slot gets its port number reset.
            if (interfaceTypeNodeData != null && interfaceTypeNodeData.getValue() != null
                    && slotNoNodeData != null && slotNoNodeData.getValue() != null) {
                interfaceType = Integer.parseInt(interfaceTypeNodeData.getValue().toString());
                slotNo = Integer.parseInt(slotNoNodeData.getValue().toString());
            }
            isUpLinkPort = interfaceType == uplinkPort;
            // Example: type 1 with slot 12 keeps its port; type 1 with slot 25, or type 2, gets
            // port 0. Slot 65535 ("all slots") also counts as not special.
            isSlotPort = (interfaceType == slotPort) && (slotNo >= 1) && (slotNo <= 20);
            specialPortNo = isUpLinkPort || isSlotPort;
            if (!specialPortNo) {
                portNoNodeData = tableData.getNodeData(row, PORT_NO_COL);
                portNoNodeData.setValue(0);
            }
        }
    }

    /**
     * Linear search that returns the board type of the first board in the given slot. It returns
     * -1 when no board matches or no board list was fetched.
     */
    private int getBoardTypeBySlotNo(int slotNo) {
        int borderType = -1;
        if (boardBeans != null) {
            for (BoardBean boardBean : boardBeans) {
                if (boardBean.getSlotNo().intValue() == slotNo) {
                    borderType = boardBean.getBoardType();
                    break;
                }
            }
        }
        return borderType;
    }

    /**
     * The list is recreated first, so a failed query leaves it empty. If an exception occurs
     * mid-loop, the entries added so far are kept.
     */
    private void queryCascadePortsNo() {
        cascadePortsNo = new ArrayList<SelectItem>();
        Map<Integer, String> portMap = null;
        try {
            // Port numbers come from column 0 of table 0 of configuration 3021. A port is kept
            // only if the element's uplink port map gives it a name.
            portMap = AnmObjectAccess.getUpLinkPorts(business.getNeID());
            if (portMap != null) {
                ConfigurationBean newConfiguration = new ConfigurationBean();
                ErrorCode errorCode = new ErrorCode();
                BusinessBean bizBean = new BusinessBean();

                bizBean.setObjectID(business.getNeID());
                bizBean.setNeID(business.getNeID());
                bizBean.setConfigID(RELEVANT_CASCADE_PORTS_CONFIG_ID);
                // The result is filled into newConfiguration and checked through the returned
                // error code before the page data is read.
                errorCode = super.getOtherCfgByConfigId(true, bizBean, newConfiguration);
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    PageDataBean otherPageData = newConfiguration.getPageData();
                    if (otherPageData != null) {
                        TableDataBean tableData = otherPageData.getTableData(0);
                        int rowCount = tableData.getRowCount();
                        for (int i = 0; i < rowCount; i++) {
                            NodeDataBean nodeData = tableData.getNodeData(i, 0);
                            if (nodeData != null) {
                                // A null cell value throws here. The outer catch logs it and stops
                                // the loop.
                                int nodeValue = Integer.parseInt(nodeData.getValue().toString());
                                String name = portMap.get(nodeValue);
                                if (name != null) {
                                    cascadePortsNo.add(new SelectItem(name, Integer.valueOf(nodeValue)));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            logger.error(ex, ex);
        }
    }

    /**
     * The VLAN items replace the choices of the first field of table 0 only when at least one VLAN
     * was found. With an empty set, the previous choices stay.
     */
    private void initSelectVlanID() {
        Set<Long> vlanIDSet = queryVlanSet();

        if (vlanIDSet != null && vlanIDSet.size() > 0) {
            // 将第一个表格首列的下拉框项设为查询到的VLAN
            TableDataBean tableData = new TableDataBean();
            NodeDataBean rowNode = new NodeDataBean();
            tableData.getNodeData().addNode(rowNode);
            int tableIndex = 0;
            TableElement tableElement = getPageElement().getTableElement(tableIndex);

            // The field element is shared by every row of table 0, so the new items apply to the
            // whole column.
            FieldElement fieldElement = tableElement.getFieldElements().get(0);
            NodeDataBean node = new NodeDataBean(null, 1);
            rowNode.addNode(node);

            List<SelectItem> items = new ArrayList<SelectItem>();
            SelectItem selectItem = new SelectItem("", 65535L);

            Iterator iterator = vlanIDSet.iterator();
            Object vlanID = null;

            // Items follow HashSet iteration order, not numeric order.
            while (iterator.hasNext()) {
                vlanID = iterator.next();
                if (vlanID != null) {
                    // Each Long ID is turned back into an int value through its decimal text; an
                    // ID beyond int range throws here.
                    selectItem = new SelectItem(vlanID.toString(), Integer.parseInt(vlanID.toString()));
                    items.add(selectItem);
                }
            }
            // Any other kind of cell model is left untouched.
            AbstractCellModel cellModel = fieldElement.getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            }
        }
    }

    /**
     * Returns the union of column 1 of configuration 3018 and column 2 of configuration 5303, each
     * from table 0. The set removes duplicates: VLAN 100 listed in both yields one ID.
     */
    private Set<Long> queryVlanSet() {
        Set<Long> vlanIDSet = new HashSet<Long>();

        errorList.clear();

        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = new ErrorCode();
        int colVlanIndex = 1;
        BusinessBean bizBean = new BusinessBean();

        // One BusinessBean is reused for both queries with only its configuration ID changed. Each
        // query gets a fresh ConfigurationBean so the results don't mix.
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());

        bizBean.setConfigID(RELEVANT_MULTICAST_VLAN_CONFIG_ID);
        errorCode = super.getOtherCfgByConfigId(true, bizBean, newConfiguration);
        parseVlan(errorCode, newConfiguration, colVlanIndex, vlanIDSet);

        bizBean.setConfigID(RELEVANT_GROUP_VLAN_CONFIG_ID);
        newConfiguration = new ConfigurationBean();
        colVlanIndex = 2;
        errorCode = super.getOtherCfgByConfigId(true, bizBean, newConfiguration);
        parseVlan(errorCode, newConfiguration, colVlanIndex, vlanIDSet);

        return vlanIDSet;
    }

    /**
     * An error type of 0 counts as success, and every non-null VLAN in the given column is then
     * added. Otherwise the error text is appended to errorList and false is returned.
     */
    private boolean parseVlan(ErrorCode errorCode, ConfigurationBean newConfiguration, int vlanValueCol, Set<Long> vlanSet) {
        boolean rtnValue = true;
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            // This assumes the successful page data holds table 0.
            int rowCount = pageDataBean.getTableData(0).getRowCount();

            for (int row = 0; row < rowCount; row++) {
                Long valnValue = pageDataBean.getTableLongValue(0, row, vlanValueCol);
                if (valnValue != null) {
                    vlanSet.add(valnValue);
                }
            }
        } else {
            errorList.add("errorCode" + errorCode.toString());
            rtnValue &= false;
        }
        return rtnValue;
    }

    /**
     * Slot choices depend only on the element type. Example: type 253 gives Slot1–Slot8 and
     * Slot11–Slot19, 17 items, and then "all slots". Unlisted types get Slot1–Slot8 and
     * Slot11–Slot18.
     */
    private void querySlotPorts() {
        int neType = business.getNeType();
        slotPorts = new ArrayList<SelectItem>();
        if (neType == 220 || neType == 505) {
            for (int i = 1; i <= 2; i++) {
                slotPorts.add(new SelectItem(PREFIX_PON + i, i));
            }
        } else if (neType == 119) {
            for (int i = 11; i <= 16; i++) {
                slotPorts.add(new SelectItem(PREFIX_PON + i, i));
            }
        } else if (neType == 253) {
            for (int i = 1; i <= 8; i++) {
                slotPorts.add(new SelectItem(PREFIX_PON + i, i));
            }
            for (int i = 11; i <= 19; i++) {
                slotPorts.add(new SelectItem(PREFIX_PON + i, i));
            }
        } else if (neType == 504) {
            for (int i = 1; i <= 7; i++) {
                slotPorts.add(new SelectItem(PREFIX_PON + i, i));
            }

            for (int i = 10; i <= 17; i++) {
                slotPorts.add(new SelectItem(PREFIX_PON + i, i));
            }
        } else if (neType == 503) {
            for (int i = 1; i <= 7; i++) {
                slotPorts.add(new SelectItem(PREFIX_PON + i, i));
            }
        } else {
            for (int i = 1; i <= 8; i++) {
                slotPorts.add(new SelectItem(PREFIX_PON + i, i));
            }
            for (int i = 11; i <= 18; i++) {
                slotPorts.add(new SelectItem(PREFIX_PON + i, i));
            }
        }
        // Appended last in every branch, which getSlotPorts relies on when it trims the list.
        slotPorts.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "allSlots"), 65535L));

    }

    /**
     * Type 0 offers the cascade slots and type 1 the board slots. Any other type clears the slot
     * value but keeps the old choices. A missing cell model is created as a SelectCellModel on the
     * cell's own attribute.
     */
    private void initSlotNo(int interfaceTypeValue, int curRow) {
        NodeDataBean slotNoDataBean = getNodeDataBean(1, curRow, SLOT_NO_COL);
        AbstractCellModel cellModel = slotNoDataBean.getAtrribute().getCellModel();
        if (cellModel == null) {
            cellModel = new SelectCellModel();
            slotNoDataBean.getAtrribute().setCellModel(cellModel);
        }

        if (cellModel instanceof SelectCellModel) {
            if (interfaceTypeValue == 0) {
                ((SelectCellModel) cellModel).setItems(getCascadeSlots());
            } else if (interfaceTypeValue == 1) {
                ((SelectCellModel) cellModel).setItems(getSlotPorts());
            } else {
                slotNoDataBean.setValue(null);
            }
            // The slot stays editable for every type but 4.
            setColEditable(1, curRow, SLOT_NO_COL, (interfaceTypeValue != 4));
        }
    }

    /**
     * Returns a fresh list sorted by numeric slot, with "all slots" appended after sorting so it
     * stays last. Example: boards in slots 12, 3 and 30 on a default element give Slot3, Slot12
     * and then "all slots", because slot 30 isn't among the slot choices.
     */
    private List<SelectItem> getSlotPorts() {
        List<SelectItem> slotPortsListItem = null;
        if (boardBeans != null) {
            slotPortsListItem = new ArrayList<SelectItem>();
            // Two boards in the same slot yield two identical items.
            for (BoardBean boardBean : boardBeans) {
                int slotNo = boardBean.getSlotNo();
                if (isContainSlotNo(slotNo)) {
                    slotPortsListItem.add(new SelectItem(PREFIX_PON + slotNo, slotNo));
                }
            }
        } else {
            // With no board list, a copy of the slotPorts list without its "all slots" item is
            // used.
            slotPortsListItem = new ArrayList<SelectItem>(slotPorts.subList(0, slotPorts.size() - 1));
        }
        //排序
        Collections.sort(slotPortsListItem, new ItemComparetor("value"));
        slotPortsListItem.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "allSlots"), 65535L));
        return slotPortsListItem;
    }

    /**
     * Linear search over slotPorts by numeric value; the "all slots" item matches only 65535.
     */
    private boolean isContainSlotNo(int slotNo) {
        boolean isFind = false;
        for (SelectItem item : slotPorts) {
            Object value = item.getValue();
            if ((value != null) && (Integer.parseInt(value.toString()) == slotNo)) {
                isFind = true;
                break;
            }
        }
        return isFind;
    }

    /**
     * Row editability is set per cell. The range, however, is written to the column's shared field
     * element and number model, so it applies to every row until the next edit changes it.
     */
    private void initPortNo(int interfaceType, int slotNo, int curRow) {
        FieldElement portNoField = getTableElement(1).getFieldElement(PORT_NO_COL);
        boolean isUpLinkPort = interfaceType == uplinkPort;
        boolean isSlotPort = (interfaceType == slotPort) && (slotNo >= 1) && (slotNo <= 20);
        boolean specialPortNo = isUpLinkPort || isSlotPort;
        // Editability is set on this row's cell only.
        if (specialPortNo) {
            setColEditable(1, curRow, PORT_NO_COL, true);
        } else {
            // For other rows the port number is cleared here, whereas beforeSendPortNo writes 0.
            setColEditable(1, curRow, PORT_NO_COL, false);
            setTableCellValue(1, curRow, PORT_NO_COL, null);
        }

        NumberCellModel portNoModel = null;
        if (portNoField.getCellModel() == null) {
            portNoModel = new NumberCellModel();
            portNoField.setCellModel(portNoModel);
        } else {
            // An existing cell model of another kind makes this cast throw ClassCastException.
            portNoModel = (NumberCellModel) portNoField.getCellModel();
        }

        // When neither case holds, the range set by an earlier edit stays in place.
        if (isSlotPort) {
            portNoModel.setRange("(0~64,65535)");
            portNoField.setRangeStr("(0~64,65535)");
        }

        if (isUpLinkPort) {
            int neType = business.getNeType();
            // Uplink ports range 1–4 on element type 317 and 1–6 on all others.
            if (neType == 317) {
                portNoModel.setRange("(1~4)");
                portNoField.setRangeStr("(1~4)");
            } else {
                portNoModel.setRange("(1~6)");
                portNoField.setRangeStr("(1~6)");
            }
        }
    }

    /**
     * For a slot-port row the PON cell becomes editable and its value is written back as an int,
     * or as null. Its range is 1 up to the port count of the board in that slot: a board with 16
     * ports gives "(1~16)".
     */
    private void initPonNo(int interfaceType, int slotNo, int curRow) {
        boolean isSlotPort = (interfaceType == slotPort) && (slotNo >= 1) && (slotNo <= 20);
        if (isSlotPort) {
            setColEditable(1, curRow, PON_NO_COL, true);
            //重置ponNo
            NodeDataBean ponNoDataBean = getNodeDataBean(1, curRow, PON_NO_COL);
            if (ponNoDataBean.getValue() != null) {
                int ponNo = Integer.parseInt(ponNoDataBean.getValue().toString());
                setTableCellValue(1, curRow, PON_NO_COL, ponNo);
            } else {
                setTableCellValue(1, curRow, PON_NO_COL, null);
            }

            //获取范围
            FieldElement ponNoField = getTableElement(1).getFieldElement(PON_NO_COL);
            NumberCellModel ponModel = null;
            if (ponNoField.getCellModel() == null) {
                ponModel = new NumberCellModel();
                ponNoField.setCellModel(ponModel);
            } else {
                ponModel = (NumberCellModel) ponNoField.getCellModel();
            }

            // With no board in the slot, -1 is passed as the board type.
            int boardType = getBoardTypeBySlotNo(slotNo);
            ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);
            // A failed lookup or port query is logged, and the previous range stays. A null lookup
            // result also throws inside this try.
            try {
                List<PortBean> portBeans = cmModel.getPortsByBoardType(boardType);
                ponNoField.setRangeStr("(1~" + portBeans.size() + ")");
                ponModel.setRange("(1~" + portBeans.size() + ")");
            } catch (Exception ex) {
                logger.error(ex, ex);
            }
        } else {
            // Other rows lose their PON value and it is locked.
            setColEditable(1, curRow, PON_NO_COL, false);
            setTableCellValue(1, curRow, PON_NO_COL, null);
        }
    }

    /**
     * The ONU value is first written back as an int, or null. Rows that are not slot-port rows
     * then have it cleared and locked; slot-port rows keep it editable. No range is set for this
     * column.
     */
    private void initOnuNo(int interfaceType, int slotNo, int curRow) {
        boolean isSlotPort = (interfaceType == slotPort) && (slotNo >= 1) && (slotNo <= 20);

        NodeDataBean onuNoDataBean = getNodeDataBean(1, curRow, ONU_NO_COL);
        if (onuNoDataBean.getValue() != null) {
            int onuNo = Integer.parseInt(onuNoDataBean.getValue().toString());
            setTableCellValue(1, curRow, ONU_NO_COL, onuNo);
        } else {
            setTableCellValue(1, curRow, ONU_NO_COL, null);
        }
        if (isSlotPort) {
            setColEditable(1, curRow, ONU_NO_COL, true);
        } else {
            setTableCellValue(1, curRow, ONU_NO_COL, null);
            setColEditable(1, curRow, ONU_NO_COL, false);
        }
    }

    /**
     * Sorts by name text when the field is "name" and by integer value otherwise. getSlotPorts
     * uses the value order, so Slot3 sorts before Slot12.
     */
    private class ItemComparetor implements Comparator<SelectItem> {

        String sortField = "name";

        public ItemComparetor() {
        }

        public ItemComparetor(String sortField) {
            this.sortField = sortField;
        }

        @Override
        public int compare(SelectItem o1, SelectItem o2) {
            if (sortField.equals("name")) {
                return o1.getName().compareTo(o2.getName());
            } else {
                int n1 = Integer.parseInt(o1.getValue().toString());
                int n2 = Integer.parseInt(o2.getValue().toString());
                // Subtraction is exact for slot numbers; values far apart in int range could
                // overflow the difference.
                return n1 - n2;
            }
        }
    }

    /**
     * Derives the slot from the text before the first ':' in each cascade port name. Names "3:1",
     * "3:2" and "5:1" give items "3" and "5", in first-seen order. A non-numeric prefix throws,
     * the catch logs it, and the list comes back empty because items are added only after all
     * slots are gathered.
     */
    private List<SelectItem> getCascadeSlots() {
        List<SelectItem> cascadeSolts = new ArrayList<SelectItem>();
        List<Integer> solts = new ArrayList<Integer>();
        if ((cascadePortsNo == null) || (cascadePortsNo.size() <= 0)) {
            return cascadeSolts;
        }

        try {
            for (SelectItem item : cascadePortsNo) {
                String[] strArray = item.getName().split(":");
                if (strArray != null && strArray.length > 0) {
                    int slot = Integer.parseInt(strArray[0]);
                    if (!solts.contains(slot)) {
                        solts.add(slot);
                    }
                }
            }
            for (int slot : solts) {
                cascadeSolts.add(new SelectItem(Integer.toString(slot), slot));
            }

        } catch (Exception ex) {
            logger.error(ex, ex);
        }
        return cascadeSolts;

    }

    /**
     * Registers the three related configurations read by queryVlanSet and queryCascadePortsNo,
     * each for this element with its own second argument.
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 253, RELEVANT_MULTICAST_VLAN_CONFIG_ID));
        relevances.add(createRelevanceBean(business.getNeID(), 103, RELEVANT_GROUP_VLAN_CONFIG_ID));
        relevances.add(createRelevanceBean(business.getNeID(), 589, RELEVANT_CASCADE_PORTS_CONFIG_ID));
        return relevances;
    }
}
