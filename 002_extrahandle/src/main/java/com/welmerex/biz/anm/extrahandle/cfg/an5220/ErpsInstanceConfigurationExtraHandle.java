/*
 * Drives the editing page for ERPS rings on one network element, with table 1 holding one ring per
 * row. preHandle reads the ERPS switch flag from page 5781 and locks table 1 unless the flag is 1.
 * setVlanData loads VLAN instances from page 5782 into the protected-instance and signal-VLAN
 * drop-downs and caches each instance's VLAN IDs in maps. After each cell edit, and again for
 * every cell in updateData, three steps run in a fixed order: the port type refreshes the
 * slot/trunk and port lists, the chosen instance narrows the VLAN list from maps, and the role
 * columns are checked. Any role error makes afterEdit or updateData return false.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ErpsInstanceConfigurationExtraHandle extends
        RelevanceAbstractExtraHandle {

    /**
     * Configuration handled by this class, returned from getConfigId.
     */
    private static final int CONFIG_ID = 5783;

    /**
     * Page read by setVlanData; each row of its table 1 holds the instance ID in child 0 and
     * encoded VLAN data in child 2.
     */
    private static final int VLAN_INSTANCE_PAGEID = 5782;

    /**
     * Page read by preHandle; row 0, column ERPS_SWITCH_COL of its table 0 holds the switch flag,
     * and only the value 1 leaves table 1 editable.
     */
    private static final int ERPS_CFG_INFORMATION_PAGEID = 5781;

    private static final int ERPS_SWITCH_COL = 6;

    /**
     * Column indices from here on refer to table 1 of this page; the signal VLAN column gets its
     * choices from setVlanData and setInstanceId.
     */
    private int signaVlanCol = 1;

    /**
     * The instance ID selected here is the key into maps that narrows the signal VLAN choices.
     */
    private int protectedInstanceCol = 4;

    /**
     * A role value of 1 requires exactly one of the two port role columns to be 1; see
     * checkPortRole.
     */
    private int erpRoleCol = 5;

    /**
     * Columns 10 to 13 describe the first ring port; the same four columns shifted by 4 (14 to 17)
     * describe the second, which changeSlotsByPortType and checkPortRole address as col + 4.
     */
    private int portTypeCol = 10;

    private int slotOrTrunkNumCol = 11;

    private int uplinkPortIdCol = 12;

    private int portRoleCol = 13;

    /**
     * Link aggregation configuration whose table 0, column 0 supplies the trunk numbers offered
     * when a port type is not 0.
     */
    private static final int AGGREGATION_CONFIG_ID = 5525;

    private static final int AGGREGATION_GROUP_NO_COL = 0;

    /**
     * Maps each instance ID to its VLAN IDs; rebuilt by each successful setVlanData and read by
     * setInstanceId, and null until the first successful load.
     */
    private Map<Integer, List<Integer>> maps;

    private Logger logger = Logger
            .getLogger(ErpsInstanceConfigurationExtraHandle.class);

    @Override
    public int getConfigId() {
        return ErpsInstanceConfigurationExtraHandle.CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        // Any query error, missing page data or empty flag leaves editable false, which locks
        // every field of table 1.
        boolean editable = false;
        ConfigurationBean cfb = new ConfigurationBean();
        ErrorCode error = getOtherCfgByConfigId(true, buildOtherBusinessBean(
                ErpsInstanceConfigurationExtraHandle.ERPS_CFG_INFORMATION_PAGEID,
                business.getNeID(), business.getNeID(), -1, -1), cfb);
        if (!ErrorCodeUtil.isSuccess(error)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(error));
            editable = false;
        } else {
            PageDataBean pageData = cfb.getPageData();
            if (pageData == null) {
                editable = false;
            } else {
                NodeDataBean node = pageData.getTableData(0).getNodeData(0,
                        ErpsInstanceConfigurationExtraHandle.ERPS_SWITCH_COL);
                if (node == null || "".equals(node.getValue())) {
                    editable = false;
                } else {
                    // The flag is parsed from its string form, so 1 yields true and any other
                    // number yields false.
                    editable = Integer.parseInt(node.getValue().toString() + "") == 1;
                }
            }
        }
        // Only the locking case touches the fields; when the switch is on, each field keeps the
        // editable setting it already has.
        if (editable == false) {
            int fieldCount = getPageElement().getTableElement(1)
                    .getFieldCount();
            for (int i = 0; i < fieldCount; i++) {
                getPageElement().getFieldElement(1, i).setEditable(editable);
            }
        }
        // The drop-down lists are filled even when the table is locked. dealRelatedData runs
        // first, and if it returns false the short-circuit && skips super.preHandle.
        setVlanData();
        return dealRelatedData() && super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // All three steps run on every edit, but each acts only when curCol is one of its own
        // columns, so most edits pass through unchanged.
        changeSlotsByPortType(curRow, curCol);
        setInstanceId(curRow, curCol);
        List<String> errorLists = checkPortRole(curRow, curCol);
        // checkPortRole yields at most one message per call; returning false reports the edit as
        // rejected.
        if (!errorLists.isEmpty()) {
            handErrorMag(errorLists);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean updateData() {
        // The VLAN lists are reloaded before the per-cell pass so that setInstanceId works with
        // current instance data.
        setVlanData();
        List<String> errorLists = new ArrayList<String>();
        int rowCount = getPageData().getTableData(1).getRowCount();
        // Every cell of every row is replayed through the afterEdit steps, so all drop-downs are
        // rebuilt and role errors from all rows are gathered before saving. A row with role 1 and
        // both port roles 1 adds its message once for each of columns 5, 13 and 17 that the row
        // reaches.
        for (int row = 0; row < rowCount; row++) {
            int childCount = getPageData().getTableData(1).getNodeData(row)
                    .getChildCount();
            for (int col = 0; col < childCount; col++) {
                changeSlotsByPortType(row, col);
                setInstanceId(row, col);
                errorLists.addAll(checkPortRole(row, col));
            }
        }
        if (!errorLists.isEmpty()) {
            handErrorMag(errorLists);
            return false;
        }
        // super.updateData runs only when no row broke the role rule.
        return super.updateData();
    }

    /**
     * Rebuilds the slot/trunk and uplink port choices of one port group after its port type
     * changes: column 10 works on columns 10 to 12, column 14 on columns 14 to 16, and any other
     * column does nothing. The choices are set on each cell's own attribute, so every row keeps
     * its own lists.
     */
    private void changeSlotsByPortType(int row, int col) {
        if (col == portTypeCol) {
            NodeDataBean portTypeNode = getNodeDataBean(1, row, col,
                    new int[] {});
            NodeDataBean slotTrunkNode = getNodeDataBean(1, row,
                    slotOrTrunkNumCol, new int[] {});
            NodeDataBean portNode = getNodeDataBean(1, row, uplinkPortIdCol,
                    new int[] {});
            // An empty port type leaves both lists and the port value as they are.
            if (portTypeNode.getValue() == null
                    || "".equals(portTypeNode.getValue().toString())) {
                return;
            }
            int portType = Integer.parseInt(portTypeNode.getValue() + "");
            // Port type 0 offers only the board's own number as the slot, plus the uplink ports.
            // Any other type offers aggregation group numbers instead and clears the port, which
            // can then no longer be edited.
            if (portType == 0) {
                List<SelectItem> items = new ArrayList<>();
                // The board number serves as both label and value; board 3, for example, gives one
                // choice labelled 3 with value 3.
                items.add(new SelectItem(business.getBoardNo() + "", business
                        .getBoardNo()));
                AbstractCellModel cellModel = slotTrunkNode.getAtrribute()
                        .getCellModel();
                // An existing select model is reused and any other model is replaced, so the cell
                // ends up with a drop-down either way.
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                } else {
                    SelectCellModel selectCellModel = new SelectCellModel();
                    selectCellModel.setItems(items);
                    slotTrunkNode.getAtrribute().setCellModel(selectCellModel);
                }
                AbstractCellModel portCellModel = portNode.getAtrribute()
                        .getCellModel();
                if (portCellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) portCellModel;
                    selectCellModel.setItems(getPortItems());
                } else {
                    SelectCellModel selectCellModel = new SelectCellModel();
                    selectCellModel.setItems(getPortItems());
                    portNode.getAtrribute().setCellModel(selectCellModel);
                }
                portNode.setEditable(true);
            } else {
                // Aggregation groups are read fresh on every change; if the query fails, the
                // slot/trunk list keeps its previous items.
                ConfigurationBean newConfiguration = new ConfigurationBean();
                ErrorCode errorCode = getOtherCfgByConfigId(true,
                        buildOtherBusinessBean(
                                ErpsInstanceConfigurationExtraHandle.AGGREGATION_CONFIG_ID,
                                business.getNeID(), business.getNeID(), -1, -1),
                        newConfiguration);
                if (errorCode.getType() == 0) {
                    PageDataBean pageDataBean = newConfiguration.getPageData();
                    List<String> aggregationList = pageDataBean
                            .getTableStrColValue(0, 0);
                    List<SelectItem> items = new ArrayList<>();
                    // Each group number string becomes both label and value; a null or empty entry
                    // maps to value 0, and a non-numeric entry throws NumberFormatException from
                    // Integer.valueOf.
                    for (String str : aggregationList) {
                        items.add(new SelectItem(str, str == null
                                || str.isEmpty() ? 0 : Integer.valueOf(str)));
                    }
                    AbstractCellModel cellModel = slotTrunkNode.getAtrribute()
                            .getCellModel();
                    if (cellModel instanceof SelectCellModel) {
                        SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                        selectCellModel.setItems(items);
                    } else {
                        SelectCellModel selectCellModel = new SelectCellModel();
                        selectCellModel.setItems(items);
                        slotTrunkNode.getAtrribute().setCellModel(
                                selectCellModel);
                    }
                }
                // The port is cleared and locked even when the aggregation query failed.
                portNode.setValue(null);
                portNode.setEditable(false);
            }
        } else if (col == portTypeCol + 4) {
            NodeDataBean portTypeNode = getNodeDataBean(1, row, col,
                    new int[] {});
            NodeDataBean slotTrunkNode = getNodeDataBean(1, row,
                    slotOrTrunkNumCol + 4, new int[] {});
            NodeDataBean portNode = getNodeDataBean(1, row, uplinkPortIdCol + 4,
                    new int[] {});
            if (portTypeNode.getValue() == null
                    || "".equals(portTypeNode.getValue().toString())) {
                return;
            }
            int portType = Integer.parseInt(portTypeNode.getValue() + "");
            if (portType == 0) {
                List<SelectItem> items = new ArrayList<>();
                items.add(new SelectItem(business.getBoardNo() + "", business
                        .getBoardNo()));
                AbstractCellModel cellModel = slotTrunkNode.getAtrribute()
                        .getCellModel();
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                } else {
                    SelectCellModel selectCellModel = new SelectCellModel();
                    selectCellModel.setItems(items);
                    slotTrunkNode.getAtrribute().setCellModel(selectCellModel);
                }
                AbstractCellModel portCellModel = portNode.getAtrribute()
                        .getCellModel();
                if (portCellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) portCellModel;
                    selectCellModel.setItems(getPortItems());
                } else {
                    SelectCellModel selectCellModel = new SelectCellModel();
                    selectCellModel.setItems(getPortItems());
                    portNode.getAtrribute().setCellModel(selectCellModel);
                }
                portNode.setEditable(true);
            } else {
                ConfigurationBean newConfiguration = new ConfigurationBean();
                ErrorCode errorCode = getOtherCfgByConfigId(true,
                        buildOtherBusinessBean(
                                ErpsInstanceConfigurationExtraHandle.AGGREGATION_CONFIG_ID,
                                business.getNeID(), business.getNeID(), -1, -1),
                        newConfiguration);
                if (errorCode.getType() == 0) {
                    PageDataBean pageDataBean = newConfiguration.getPageData();
                    List<String> aggregationList = pageDataBean
                            .getTableStrColValue(0, 0);
                    List<SelectItem> items = new ArrayList<>();
                    for (String str : aggregationList) {
                        items.add(new SelectItem(str, str == null
                                || str.isEmpty() ? 0 : Integer.valueOf(str)));
                    }
                    AbstractCellModel cellModel = slotTrunkNode.getAtrribute()
                            .getCellModel();
                    if (cellModel instanceof SelectCellModel) {
                        SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                        selectCellModel.setItems(items);
                    } else {
                        SelectCellModel selectCellModel = new SelectCellModel();
                        selectCellModel.setItems(items);
                        slotTrunkNode.getAtrribute().setCellModel(
                                selectCellModel);
                    }
                }
                portNode.setValue(null);
                portNode.setEditable(false);
            }
        }
    }

    /**
     * Builds port choices from the NE's uplink ports, using the port name as label and the map key
     * as value, in the map's iteration order.
     */
    private List<SelectItem> getPortItems() {
        List<SelectItem> items = new ArrayList<>();
        try {
            Map<Integer, PortBean> upLinkPortBeans = AnmObjectAccess
                    .getUpLinkPortBeans(business.getNeID());
            // For board type 8100 the ports keyed 1 and 2 are dropped from the offered choices.
            if (business.getBoardType() == 8100) {
                upLinkPortBeans.remove(1);
                upLinkPortBeans.remove(2);
            }
            for (Map.Entry<Integer, PortBean> entry : upLinkPortBeans
                    .entrySet()) {
                items.add(new SelectItem(entry.getValue().getPortName(), entry
                        .getKey()));
            }
        } catch (IceException ex) {
            // Each query failure is logged, and the items gathered so far are returned, possibly
            // an empty list.
            logger.error(ex, ex);
        } catch (BeanAdaptException ex) {
            logger.error(ex, ex);
        } catch (QueryException ex) {
            logger.error(ex, ex);
        } catch (NullValueException ex) {
            logger.error(ex, ex);
        }
        return items;
    }

    /**
     * Checks the ring role against both port roles of one row when column 5, 13 or 17 changes,
     * returning at most one message.
     */
    private List<String> checkPortRole(int row, int col) {
        List<String> errorLists = new ArrayList<String>();
        if (col == erpRoleCol || col == portRoleCol
                || col == portRoleCol + 4) {
            NodeDataBean roleNode = getNodeDataBean(1, row, erpRoleCol,
                    new int[] {});
            NodeDataBean portRoleNode = getNodeDataBean(1, row, portRoleCol,
                    new int[] {});
            NodeDataBean otherPortRoleNode = getNodeDataBean(1, row,
                    portRoleCol + 4, new int[] {});
            // A missing value in any of the three cells skips the check, so a partly filled row
            // never fails it.
            if (roleNode == null || roleNode.getValue() == null
                    || portRoleNode == null
                    || portRoleNode.getValue() == null
                    || otherPortRoleNode == null
                    || otherPortRoleNode.getValue() == null) {
                return errorLists;
            }
            int roleValue = Integer.parseInt(roleNode.getValue() + "");
            int portRoleValue = Integer.parseInt(portRoleNode.getValue() + "");
            int otherPortRoleValue = Integer.parseInt(otherPortRoleNode
                    .getValue() + "");
            // With role 1, exactly one port role must be 1. Values (1,1,0) pass, (1,1,1) give
            // roleConfigErrorInfo1 and (1,0,0) give roleConfigErrorInfo2; other roles are not
            // checked.
            if (roleValue == 1 && portRoleValue == 1 && otherPortRoleValue == 1) {
                errorLists.add(ResourceManager.getMessage(this.getClass(),
                        "roleConfigErrorInfo1"));
            } else if (roleValue == 1 && portRoleValue != 1
                    && otherPortRoleValue != 1) {
                errorLists.add(ResourceManager.getMessage(this.getClass(),
                        "roleConfigErrorInfo2"));
            }
        }
        return errorLists;
    }

    // 获取VLAN实例数据
    private void setVlanData() {
        // If the query fails, nothing changes, including maps.
        ConfigurationBean cfb = new ConfigurationBean();
        ErrorCode error = getOtherCfgByConfigId(true, buildOtherBusinessBean(
                ErpsInstanceConfigurationExtraHandle.VLAN_INSTANCE_PAGEID,
                business.getNeID(), business.getNeID(), -1, -1), cfb);
        if (error.getType() == 0) {
            NodeDataBean nodeData = cfb.getPageData().getTableData(1)
                    .getNodeData();
            List<SelectItem> items = new ArrayList<>();
            List<SelectItem> vlanItems = new ArrayList<>();
            // maps is replaced before the loop, so instances no longer on the page drop out of it.
            maps = new HashMap<Integer, List<Integer>>();
            for (int i = 0; i < nodeData.getChildCount(); i++) {
                List<Integer> vlanIds = new ArrayList<Integer>();
                NodeDataBean instanValue = nodeData.getChildAt(i)
                        .getChildAt(0);
                NodeDataBean vlanNode = nodeData.getChildAt(i)
                        .getChildAt(2);
                // Each row's VLAN data is decoded from bytes before its instance ID is checked.
                List<VlanIDConfigBean> beans = VlanIdConfigDialog
                        .changeByteDataToBean((byte[]) vlanNode.getValue());
                // A row without an instance ID ends the whole load: maps keeps only the earlier
                // rows and neither drop-down is updated.
                if (instanValue == null || instanValue.getValue() == null
                        || "".equals(instanValue.getValue().toString())) {
                    return;
                }
                // Instance 3 with VLANs 10 and 20 plus instance 4 with VLAN 30 give maps
                // {3=[10,20], 4=[30]}, instance choices 3 and 4, and VLAN choices 10, 20 and 30. A
                // VLAN shared by two instances is listed twice.
                if (beans != null && !beans.isEmpty()) {
                    for (VlanIDConfigBean bean : beans) {
                        vlanIds.add(bean.getVlanId());
                        // The same list object is put again for each VLAN, so once the loop ends
                        // the entry holds all of the instance's VLANs; an instance without VLANs
                        // gets no entry.
                        maps.put(
                                Integer.parseInt(instanValue.getValue() + ""),
                                vlanIds);
                        // 设置VLAN ID
                        vlanItems
                                .add(new SelectItem(bean.getVlanId() + "", bean
                                        .getVlanId()));
                    }
                }
                items.add(new SelectItem(instanValue.getValue() + "", Integer
                        .parseInt(instanValue.getValue() + "")));
            }
            // These lists are set on the column's field element, so they apply to all rows alike.
            AbstractCellModel cellModel = getFieldElement(1,
                    protectedInstanceCol).getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(items);
                getFieldElement(1, protectedInstanceCol).setCellModel(
                        selectCellModel);
            }
            // The signal VLAN column is forced to a drop-down before its items are set.
            getFieldElement(1, signaVlanCol).setStyle(FieldStyle.SELECT);
            AbstractCellModel signaCellModel = getFieldElement(1,
                    signaVlanCol).getCellModel();
            if (signaCellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) signaCellModel;
                selectCellModel.setItems(vlanItems);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(vlanItems);
                getFieldElement(1, signaVlanCol).setCellModel(selectCellModel);
            }
        }
    }

    // 设置Vlan ID
    private void setInstanceId(int row, int col) {
        // Narrows the signal VLAN choices when column 4 changes. Instance 3 with maps {3=[10,20]}
        // leaves choices 10 and 20; an instance missing from maps leaves an empty list.
        List<SelectItem> items = new ArrayList<>();
        if (col == protectedInstanceCol) {
            NodeDataBean node = getNodeDataBean(1, row, col, new int[] {});
            // Nothing changes when maps was never loaded or is empty.
            if (node == null || node.getValue() == null || maps == null
                    || maps.isEmpty()) {
                return;
            }
            int instanceId = Integer.parseInt(node.getValue() + "");
            if (maps.keySet().contains(instanceId)) {
                List<Integer> vlanIds = maps.get(instanceId);
                for (Integer id : vlanIds) {
                    items.add(new SelectItem(id + "", id));
                }
            }
            // Like setVlanData, this sets the column-wide field, so the narrowed list applies to
            // every row, not only the edited one.
            getFieldElement(1, signaVlanCol).setStyle(FieldStyle.SELECT);
            AbstractCellModel cellModel = getFieldElement(1, signaVlanCol)
                    .getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(items);
                getFieldElement(1, signaVlanCol).setCellModel(selectCellModel);
            }
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // Links this page to the aggregation configuration and the VLAN instance page of the same
        // NE, the two sources its drop-downs are built from; each relevance passes the same ID
        // twice.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(),
                ErpsInstanceConfigurationExtraHandle.AGGREGATION_CONFIG_ID,
                ErpsInstanceConfigurationExtraHandle.AGGREGATION_CONFIG_ID));
        relevances
                .add(createRelevanceBean(
                        business.getNeID(),
                        ErpsInstanceConfigurationExtraHandle.VLAN_INSTANCE_PAGEID,
                        ErpsInstanceConfigurationExtraHandle.VLAN_INSTANCE_PAGEID));
        return relevances;
    }
}
