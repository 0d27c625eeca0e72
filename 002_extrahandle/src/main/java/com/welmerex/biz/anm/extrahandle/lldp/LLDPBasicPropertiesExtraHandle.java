/*
 * Manages an LLDP page whose main table holds the LLDP switch and management IP and whose
 * sub-table holds slot and port rows. preHandle reads the NE type and id, fills management IP
 * options from three other configuration pages, builds a slot-to-port map from uplink ports and
 * Ethernet boards, and offers those slots; each sub-row's port options then follow its slot
 * through updatePortItems. The switch value gates editing of both tables via setEditable.
 * updateData and beforeSend copy the management IP between two child cells of each main row,
 * cutting any "/" suffix, and createRelevanceBeans names the related pages.
 */
package com.welmerex.biz.anm.extrahandle.lldp;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class LLDPBasicPropertiesExtraHandle extends RelevanceAbstractExtraHandle {

    private Logger logger = Logger.getLogger(LLDPBasicPropertiesExtraHandle.class);
    /**
     * neType and neId are set at the start of preHandle and read by the IP queries, the port map
     * and createRelevanceBeans, so preHandle must run before any of them.
     */
    private int neType;
    private int neId;
    private static final int SLOT_NO_COL = 0;
    private static final int PORT_NO_COL = 1;

    private static final int LLDP_SWITCH_COL = 0;
    private static final int MANAGE_IP_COL = 1;

    private Map<Integer, List<SelectItem>> portsMap;                                 //树形结构（过滤合适的槽位对应的合适的端口）eg：4->1/2/3/4/5/6/7/8...
    private Set<Integer> ethernetSolts = new HashSet<Integer>();                    //所有以太网业务槽位

    @Override
    public int[] getConfigIds() {
        return new int[]{10041, 8885};
    }

    @Override
    public boolean preHandle() {
        neType = business.getNeType();
        neId = business.getNeID();

        dealRelatedData();
        // The same four types, together with 500, also read management IPs from page 8211 instead
        // of 1267.
        if (neType == 253 || neType == 503 || neType == 504 || neType == 505) {
            getTableElement(1).setMaxrows(1096);
        }
        // The map must exist before the slot options are read from it and before any sub-row's
        // port options are looked up.
        initPortsMap();                                                             //端口行过滤
        // Clearing the field-level port options leaves each row's port cell to the cell model that
        // updatePortItems sets on that row's port node.
        setCellItems(1, 1, null);                                                  //清空端口选项
        setCellItems(1, 0, getSlotItems());                                         //设置槽位下拉框

        setEditable();

        return super.preHandle();
    }

    @Override
    public boolean dealRelatedData() {
        setCellItems(0, 1, getManageIPItems());                                     //设置管理IP的选项值

        return super.dealRelatedData();
    }

    /**
     * Slot keys come from portsMap, so only slots with uplink ports or an Ethernet board are
     * offered; their values are Integers, so ItemComparator orders them numerically.
     */
    private List<SelectItem> getSlotItems() {        //获取所有允许配置端口的槽位
        List<SelectItem> list = new ArrayList<SelectItem>();
        for (Map.Entry<Integer, List<SelectItem>> entry : portsMap.entrySet()) {
            list.add(new SelectItem(entry.getKey().toString(), entry.getKey()));
        }

        Collections.sort(list, new ItemComparator());
        return list;
    }

    /**
     * The switch cell in table 0 row 0 holds a Long. A non-zero value makes table 0 columns 1 to
     * the last field and every sub-table column editable, and zero locks them. Column 0 of table
     * 0, the switch itself, is left untouched, and nothing changes when that cell is missing.
     */
    private void setEditable() {
        NodeDataBean enable = getNodeDataBean(0, 0, LLDP_SWITCH_COL);
        if (enable != null) {
            Long value = (Long) enable.getValue();
            int mainCol = getPageElement().getTableElements().get(0).getFieldElements().size();
            int subCol = getPageElement().getTableElements().get(1).getFieldElements().size();
            setColsEditable(0, 1, mainCol - 1, value.intValue() != 0);
            setColsEditable(1, 0, subCol - 1, value.intValue() != 0);
        }
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Toggling the switch re-runs the editability rule; changing a sub-row's slot rebuilds
        // that row's port options, and when that fails the && skips the superclass call and
        // returns false.
        if (tableIndex == 0 && curCol == LLDP_SWITCH_COL) {
            setEditable();
        } else if (tableIndex == 1 && curCol == 0) {
            return updatePortItems(curRow) && super.afterEdit(tableIndex, curRow, curCol);
        }

        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean updateData() {
        TableDataBean tableDataBean = getPageData().getTableData(0);
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();
        for (NodeDataBean nodeDataBean : nodeDataBeans) {
            NodeDataBean comBean = nodeDataBean.getChildAt(1);
            NodeDataBean ipBean = nodeDataBean.getChildAt(2);
            if (ipBean != null && ipBean.getValue() != null && ipBean.getValue().toString().length() > 0) {
                String[] names = ipBean.getValue().toString().split("/");
                comBean.setValue(names[0]);
            } else {
                comBean.setValue(null);
            }
        }

        setEditable();

        // Loaded sub-rows get their port options rebuilt from their slot values, and only when the
        // main table has at least one row, matching the guard in updatePortItems.
        int mainCount = getTableRowCount(0);
        if (mainCount > 0) {
            NodeDataBean subTableData = getNodeDataBean(1, 0);
            if (subTableData != null && subTableData.getChildCount() > 0) {
                for (int subRow = 0; subRow < subTableData.getChildCount(); subRow++) {
                    updatePortItems(subRow);
                }
            }
        }

        return super.updateData();
    }

    /**
     * Builds the management IP choices by querying three other pages for the same NE and object. A
     * failed query shows its error but the method continues, and a page without data is skipped.
     * Items are deduplicated by name, keeping the first occurrence, and an empty item with a null
     * value is put first so that no IP can be chosen.
     */
    private List<SelectItem> getManageIPItems() {
        List<SelectItem> list = new ArrayList<SelectItem>();
        ConfigurationBean con = new ConfigurationBean();
        // NE type 115 reads page 1567 column 11, other types page 1267 column 2; the listed types
        // switch the page to 8211 but keep column 2.
        int pageIndex = neType == 115 ? 1567 : 1267;
        int manageIpColumn = neType == 115 ? 11 : 2;
        if(neType==253 || neType==503 || neType==504 || neType ==505 ||neType==500){
        	pageIndex = 8211;
        }
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(pageIndex, neId, business.getObjectID(), -1, -1), con);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        }

        if (con.getPageData() != null && con.getPageData().getTableData(0) != null) {
            TableDataBean tblData = con.getPageData().getTableData(0);
            List<NodeDataBean> nodeDataBeans = tblData.getNodeData().getNodes();
            for (NodeDataBean nodeDataBean : nodeDataBeans) {
                NodeDataBean ipDataBean = nodeDataBean.getChildAt(manageIpColumn);
                if (ipDataBean != null && ipDataBean.getValue() != null) {
                    String[] names = ipDataBean.getValue().toString().split("/");
                    SelectItem item = new SelectItem(names[0], names[0]);
                    if (!isRepeated(list, item)) {
                        list.add(item);
                    }
                }
            }
        }

        // Page 3742 is queried with the board type and port number; each row contributes its child
        // 3 plus the first child of every non-empty entry in its first loop node.
        con = new ConfigurationBean();
        pageIndex = 3742;
        errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(pageIndex, neId, business.getObjectID(), business.getBoardType(), business.getPortNO()), con);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        }

        if (con.getPageData() != null && con.getPageData().getTableData(0) != null) {
            TableDataBean tblData = con.getPageData().getTableData(0);
            List<NodeDataBean> nodeDataBeans = tblData.getNodeData().getNodes();
            for (NodeDataBean nodeDataBean : nodeDataBeans) {
                NodeDataBean ipDataBean = nodeDataBean.getChildAt(3);

                ArrayList<NodeDataBean> nodes = new ArrayList<NodeDataBean>();
                nodes.add(ipDataBean);

                if (nodeDataBean.getFirstLoopNode() != null) {
                    nodeDataBean.getFirstLoopNode().getNodes().forEach(
                            node -> {
                                if (node.getChildCount() == 0) {
                                    return;
                                }
                                nodes.add(node.getChildAt(0));
                            }
                    );
                }

                for (NodeDataBean node : nodes) {
                    if (node.getValue() != null) {
                        String[] names = node.getValue().toString().split("/");
                        SelectItem item = new SelectItem(names[0], names[0]);
                        if (!isRepeated(list, item)) {
                            list.add(item);
                        }
                    }
                }
            }
        }

        // Page 1983 contributes only the first children of its loop-node entries, with no fixed
        // column.
        con = new ConfigurationBean();
        pageIndex = 1983;
        errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(pageIndex, neId, business.getObjectID(), -1, -1), con);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        }

        if (con.getPageData() != null && con.getPageData().getTableData(0) != null) {
            TableDataBean tblData = con.getPageData().getTableData(0);
            List<NodeDataBean> nodeDataBeans = tblData.getNodeData().getNodes();
            for (NodeDataBean nodeDataBean : nodeDataBeans) {
                ArrayList<NodeDataBean> nodes = new ArrayList<NodeDataBean>();
                if (nodeDataBean.getFirstLoopNode() != null) {
                    nodeDataBean.getFirstLoopNode().getNodes().forEach(
                            node -> {
                                if (node.getChildCount() == 0) {
                                    return;
                                }
                                nodes.add(node.getChildAt(0));
                            }
                    );
                }

                for (NodeDataBean node : nodes) {
                    if (node.getValue() != null) {
                        String[] names = node.getValue().toString().split("/");
                        SelectItem item = new SelectItem(names[0], names[0]);
                        if (!isRepeated(list, item)) {
                            list.add(item);
                        }
                    }
                }
            }
        }

        list.add(0, new SelectItem("", null));
        return list;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Reverse of updateData: the dropdown choice in child 1 is cut at its first "/" and
        // written into child 2, which is what gets sent, or null is written when nothing is
        // chosen.
        TableDataBean tableDataBean = getPageData().getTableData(0);
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();
        for (NodeDataBean nodeDataBean : nodeDataBeans) {
            NodeDataBean comBean = nodeDataBean.getChildAt(1);
            NodeDataBean ipBean = nodeDataBean.getChildAt(2);
            if (comBean != null && comBean.getValue() != null) {
                String[] names = comBean.getValue().toString().split("/");
                ipBean.setValue(names[0]);
            } else {
                ipBean.setValue(null);
            }
        }

        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * Linear scan comparing names; any exception during the scan is logged and treated as not
     * repeated, so the caller adds the item.
     */
    private boolean isRepeated(List<SelectItem> list, SelectItem selectItem) {
        try {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                SelectItem select = (SelectItem) iterator.next();
                if (select.getName().equals(selectItem.getName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
            logger.error(ex, ex);
            return false;
        }

        return false;
    }

    /**
     * Forces the field to select style and installs the given options, creating a SelectCellModel
     * when the field had another kind of model; a null list clears the options, as preHandle does
     * for the port column.
     */
    private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {
        FieldElement fieldElement = getFieldElement(tableIndex, col);
        fieldElement.setStyle(FieldStyle.SELECT);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            ((SelectCellModel) cellModel).setItems(nameValues);
        } else {
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(nameValues);
            fieldElement.setCellModel(selectCellModel);
        }
    }

    /**
     * portsMap is replaced first, so it is non-null even when a query below throws; any of the
     * four caught exceptions leaves the map partly built and shows its message. Uplink ports are
     * grouped by board number and sorted. Then each Ethernet board's slot is recorded and given
     * the ports whose role string is "1", replacing any uplink list already stored under that
     * slot. Ethernet port lists keep the key order of the role map.
     */
    private void initPortsMap() {
        try {
            portsMap = new HashMap<Integer, List<SelectItem>>();

            Map<Integer, PortBean> upLinkPorts = AnmObjectAccess.getUpLinkPortBeans(neId);
            for (PortBean port : upLinkPorts.values()) {
                Integer slotNo = port.getBoardNo();
                Integer portNo = port.getPortNo();

                if (!portsMap.containsKey(slotNo)) {
                    portsMap.put(slotNo, new ArrayList<SelectItem>());
                }

                portsMap.get(slotNo).add(new SelectItem(portNo.toString(), portNo));
            }

            for (List<SelectItem> portList : portsMap.values()) {
                Collections.sort(portList, new ItemComparator());
            }

            List<BoardBean> boardBeans = AnmObjectAccess.getEthernetBoardBeans(neId);
            for (BoardBean board : boardBeans) {
                // Recording the slot lets updatePortItems report an Ethernet slot that ended up
                // with no allowed ports.
                ethernetSolts.add(board.getSlotNo());
                List<SelectItem> portItems = new ArrayList<SelectItem>();

                Map<Integer, String> portRole = AnmObjectAccess.getEthernetPortRole(neId, board.getObjId(), board.getSlotNo());
                for (Integer integer : portRole.keySet()) {
                    if (portRole.get(integer).equals("1")) {
                        portItems.add(new SelectItem(String.valueOf(integer), integer));
                    }
                }
                portsMap.put(board.getSlotNo(), portItems);
            }

        } catch (IceException ex) {
            LogUtil.error(ex);
            handErrorMag(ex.getMessage());
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
            handErrorMag(ex.getMessage());
        } catch (QueryException ex) {
        	LogUtil.error(ex);
        	handErrorMag(ex.getMessage());
        } catch (NullValueException ex) {
        	LogUtil.error(ex);
        	handErrorMag(ex.getMessage());
		}
    }

    /**
     * Integer values compare numerically, so 2 precedes 10; otherwise names compare as strings,
     * where "10" would precede "2".
     */
    private class ItemComparator implements Comparator<SelectItem> {

        @Override
        public int compare(SelectItem o1, SelectItem o2) {
            if (o1.getValue() instanceof Integer && o2.getValue() instanceof Integer) {
                Integer a = (Integer) o1.getValue();
                Integer b = (Integer) o2.getValue();
                return a.compareTo(b);
            } else {
                return o1.getName().compareTo(o2.getName());
            }
        }
    }

    private boolean updatePortItems(int row) {       //根据选择的槽位动态设置对应允许配置端口下拉框内容
        try {
            // Returns false when there is no main row or the row index is past the end of the
            // sub-table. Returns true without touching the options when the slot is unset.
            // Exceptions are only logged and still yield true.
            int mainCount = getTableRowCount(0);
            if (mainCount <= 0) {
                return false;
            }
            NodeDataBean subTableData = getNodeDataBean(1, 0);
            if (subTableData == null || subTableData.getChildCount() <= row) {
                return false;
            }

            NodeDataBean subRowData = subTableData.getChildAt(row);
            Object slotValue = subRowData.getChildAt(SLOT_NO_COL).getValue();
            List<SelectItem> portItems = new ArrayList<SelectItem>();
            if (slotValue == null) {
                return true;
            }

            // The slot is parsed from its text form, so Integer, Long or numeric string values all
            // work; a slot missing from portsMap gets an empty option list.
            Integer slotNo = Integer.valueOf(slotValue.toString());
            if (portsMap.containsKey(slotNo)) {
                portItems = portsMap.get(slotNo);
            }

            NodeDataBean portNode = subRowData.getChildAt(PORT_NO_COL);
            // The options are set on this row's port node, so rows with different slots can offer
            // different ports.
            AbstractCellModel portCellModel = portNode.getAtrribute().getCellModel();
            if (portCellModel instanceof SelectCellModel) {
                ((SelectCellModel) portCellModel).setItems(portItems);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(portItems);
                portNode.getAtrribute().setCellModel(selectCellModel);
            }

            // An Ethernet slot with no role "1" ports is an error: the empty list is still
            // installed, the message is shown and false is returned, which in afterEdit skips the
            // superclass call.
            if (ethernetSolts.contains(slotNo) && portItems.size() == 0) {
                handErrorMag(NbBundle.getBundle(this.getClass()).getString("error.emptyPort"));
                return false;
            }
        } catch (Exception ex) {
            logger.error(ex,ex);
        }

        return true;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // The first relevance follows the NE type, using the same page choice as getManageIPItems
        // (1567, 8211 or 1267). Pages 3742 and 1983 are paired with command 1251, matching the
        // other two IP sources, and 5391 is added as both command and page.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        int commandId = 0;
        int pageId = 0;

        if (neType == 115) {
            commandId = 1567;
            pageId = 1567;
        } else if (neType == 253 || neType == 503 || neType == 504 || neType == 505 ||neType==500) {
            commandId = 23;
            pageId = 8211;
        }  else {
            commandId = 23;
            pageId = 1267;
        }

        relevances.add(createRelevanceBean(business.getNeID(), commandId, pageId));
        relevances.add(createRelevanceBean(business.getNeID(), 5391, 5391));
        relevances.add(createRelevanceBean(business.getNeID(), 1251, 3742));
        relevances.add(createRelevanceBean(business.getNeID(), 1251, 1983));
        return relevances;
    }

}
