/*
 * Sets up table 1 of this configuration page and prepares its values before sending. preHandle
 * reads the ONU type and network element ID from the business context, fills column 0 with LAN
 * port choices and leaves only the two system-capability columns editable. On the first edit of a
 * capability cell, afterEdit attaches a read-only detail dialog that lists the cell's 2-byte
 * entries. beforeSend puts an empty 2-byte value into any capability cell that is still null.
 * initPortsMap builds a slot-to-port choice map from uplink ports and Ethernet board port roles.
 */
package com.welmerex.biz.anm.extrahandle.lldp;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

/**
 * ONU LLDP邻居信息扩展
 *
 */
public class ONULLDPNeighborInformationExtraHandle extends AbstractExtraHandle {

    private static final int SLOT_NO_COL = 0;
    private static final int PORT_NO_COL = 1;
    private static final int LAN_PORT_COL = 0;
    /**
     * Slot number to its port choices, filled by initPortsMap; it stays null until that method
     * runs.
     */
    private Map<Integer, List<SelectItem>> portsMap;
    /**
     * Slot numbers of the Ethernet boards seen by initPortsMap; the set is never cleared, so
     * entries accumulate across calls.
     */
    private Set<Integer> ethernetSolts = new HashSet<Integer>();
    protected ICmStaticDataProvider provider;
    private Logger logger = Logger.getLogger(ONULLDPLocalInformationExtraHandle.class);    
    /**
     * ONU type from the business context, read in preHandle before the LAN port list is built from
     * it.
     */
    private int boardType;
    private int neId;

    @Override
    public int[] getConfigIds() {
        // The single configuration ID this handle answers for.
        return new int[]{15778};
    }

    @Override
    public boolean preHandle() {
        // These assignments must come before getLanPortNoItems, which looks up ports by boardType
        // through provider.
        boardType = business.getOnuType();
        neId = business.getNeID();
        provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        setCellItems(1, LAN_PORT_COL, getLanPortNoItems());
        setEditable();
        return super.preHandle();

    }

    private List<SelectItem> getLanPortNoItems() {
        List<PortBean> portBeans = provider.getPortsByType(boardType);
        List<SelectItem> list = new ArrayList<SelectItem>();
        // Only LAN ports are counted, so the numbering is dense in port order: for ports LAN,
        // non-LAN, LAN the items are LAN1 with value 1 and LAN2 with value 2.
        int iCounter = 0;
        for (PortBean portBean : portBeans) {
            if (CoreUtils.isLanPort(portBean.getPortTypeId())) {
                iCounter++;
                list.add(new SelectItem("LAN" + iCounter, iCounter));
            }
        }

        // Table 1 may hold at most one row per LAN port, so a board with no LAN ports allows zero
        // rows.
        getTableElement(1).setMaxrows(list.size());
        return list;
    }

    private void setEditable() {
        // The column count comes from table 1's field elements, so every column gets a setting and
        // only columns 10 and 11 end up editable.
        int mainCol = getPageElement().getTableElements().get(1).getFieldElements().size();
        for (int i = 0; i < mainCol; i++) {
            if (i == SYSCAPSUPPORTED_COL || i == SYSCAPENABLED_COL) {
                setColEditable(1, i, true);
            } else {
                setColEditable(1, i, false);
            }
        }
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
        NodeAttribute atrribute = node.getAtrribute();
        // A dialog is created only when the cell has no cell model yet, so later edits reuse the
        // first one. It is given 8 as its row limit and shows each 2-byte value through a resource
        // key, e.g. SysCapSupported_5 for value 5.
        if (tableIndex == 1 && curCol == SYSCAPSUPPORTED_COL && atrribute.getCellModel() == null) {
            SingleDetailDialog model = new SingleDetailDialog(8, new ShortSingleItemBean() {
                @Override
                public String getString(Short v) {
                    return ResourceManager.getMessage(getClass(), "SysCapSupported_" + v);
                }
            });
            model.setStrTitle(ResourceManager.getMessage(this.getClass(), "SysCapSupported_title"));
            model.setStrColumnNames(ResourceManager.getMessage(this.getClass(), "SysCap_column"));
            atrribute.setCellModel(model);
        } else if (tableIndex == 1 && curCol == SYSCAPENABLED_COL && atrribute.getCellModel() == null) {
            SingleDetailDialog model = new SingleDetailDialog(8, new ShortSingleItemBean() {
                @Override
                public String getString(Short v) {
                    return ResourceManager.getMessage(getClass(), "SysCapEnabled_" + v);
                }
            });
            model.setStrTitle(ResourceManager.getMessage(this.getClass(), "SysCapEnabled_title"));
            model.setStrColumnNames(ResourceManager.getMessage(this.getClass(), "SysCap_column"));
            atrribute.setCellModel(model);
        }
        // Always returns true, so an edit here is never rejected.
        return true;
    }
    /**
     * Column indexes in table 1 of the two capability cells, used by setEditable, afterEdit and
     * beforeSend.
     */
    private static final int SYSCAPSUPPORTED_COL = 10;
    private static final int SYSCAPENABLED_COL = 11;

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Base processing runs first, and its result is returned unchanged.
        boolean rValue = super.beforeSend(sendToDevice, rows);
        int tableRowCount = getTableRowCount(1);
        for (int row = 0; row < tableRowCount; row++) {
            NodeDataBean nodeEnabled = getNodeDataBean(1, row, SYSCAPENABLED_COL);
            // A null value becomes two zero bytes, which SingleDetailDialog.setData reads as an
            // item count of 0. These are the same bytes its getData returns when it holds no list.
            if (nodeEnabled != null && nodeEnabled.getValue() == null) {
                nodeEnabled.setValue(new byte[2]);
            }
            NodeDataBean nodeRFI = getNodeDataBean(1, row, SYSCAPSUPPORTED_COL);
            if (nodeRFI != null) {
                if (nodeRFI.getValue() == null) {
                    nodeRFI.setValue(new byte[2]);
                }
            }
        }
        return rValue;
    }

    /**
     * Orders by numeric value when both values are Integers, e.g. 2 before 10, where comparing
     * names would put "10" first; otherwise it orders by name.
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

    private void initPortsMap() {
        try {
            // Each call replaces the whole map.
            portsMap = new HashMap<Integer, List<SelectItem>>();
            // Uplink ports are grouped by board number, and a slot's list is created on its first
            // port.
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
            // Each Ethernet board then overwrites any uplink entry for its slot with only the
            // ports whose role is "1". These stay in the map's key order and are not sorted.
            List<BoardBean> boardBeans = AnmObjectAccess.getEthernetBoardBeans(neId);
            for (BoardBean board : boardBeans) {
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
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        } catch (NullValueException ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Turns the column into a drop-down. An existing SelectCellModel is reused so the field keeps
     * its model object; otherwise a new model replaces the old one.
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
}
