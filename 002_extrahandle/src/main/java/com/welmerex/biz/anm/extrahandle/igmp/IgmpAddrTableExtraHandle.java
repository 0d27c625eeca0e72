/*
 * Drives the slot/trunk and member-port drop-downs in sub-table 1 of the IGMP address table. The
 * port-type cell in column 2 chooses the source. Type 0 lists the NE's board slots and then the
 * chosen board's ports. Type 1 lists trunks read from configuration 1277 and a single member port
 * "0". Lists are refreshed before the slot/trunk cell is edited and after the type or slot/trunk
 * cell changes. Each setter reuses an existing SelectCellModel or installs a new one.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类<code>IgmpAddrTableExtraHandle</code></p>
 */
public class IgmpAddrTableExtraHandle extends RelevanceAbstractExtraHandle {
    /**
     * Configuration queried for trunk IDs and also registered as the related configuration.
     */
    public static final int PORTTRUNKING = 1277;
    /**
     * Sub-table 1 column holding a slot number when the port type is 0, or a trunk ID when it is
     * 1.
     */
    public static final int SLOTORTRUNK_COL = 0;
    public static final int PORTNO_COL = 1;
    public static final int PORT_TYPE_COL = 2;

    @Override
    public int[] getConfigIds() {
        return new int[] { 3068, 8206 };
    }

    @Override
    public boolean preHandle() {
        // In test mode table 0 allows up to 640000 rows instead of its normal limit.
        boolean isTest = PlatFormLoaderFilter.isTestEnabled();
        if (isTest) {
            getTableElement(0).setMaxrows(640000);
        }

        setIPv6HeadData();

        // Because && short-circuits, dealRelatedData runs only when super.preHandle returns true.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        // The slot or trunk list is rebuilt just before the cell is edited, so it reflects the
        // current port type and the current boards or trunks.
        if (tableIndex == 1) {
            if (curCol == SLOTORTRUNK_COL) {
                int portTypeValue = getPortType(curRow);
                if (0 == portTypeValue) {
                    setSlotItemList(curRow);
                } else if (1 == portTypeValue) {
                    setTrunkItemList(curRow);
                }
            }
        }
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 1) {
            // Changing the type rebuilds both dependent lists. Changing the slot/trunk only
            // rebuilds the member-port list.
            if (curCol == PORT_TYPE_COL) {
                setCellItems(curRow);
            }
            if (curCol == SLOTORTRUNK_COL) {
                setGrpMemberPortItems(curRow);
            }
        }
        return true;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        relevances.add(this.createRelevanceBean(business.getNeID(), 556, PORTTRUNKING));
        return relevances;
    }

    private int getPortType(int row) {
        NodeDataBean nodePort = this.getNodeDataBean(1, row, PORT_TYPE_COL);
        // A missing or empty type cell counts as 0, so new rows behave as slot-based. A
        // non-numeric value makes parseInt throw NumberFormatException.
        if (nodePort != null && nodePort.getValue() != null && !("").equals(nodePort.getValue())) {
            return Integer.parseInt(nodePort.getValue().toString());
        }
        return 0;
    }

    private void setCellItems(int subRow) {
        int portTypeValue = getPortType(subRow);
        if (0 == portTypeValue) {
            setSlotItemList(subRow);
        } else if (1 == portTypeValue) {
            setTrunkItemList(subRow);
        }
        // The member-port list is rebuilt after the slot/trunk list because its contents depend on
        // the port type.
        setGrpMemberPortItems(subRow);
    }

    private void setGrpMemberPortItems(int subCurRow) {
        int type = getPortType(subCurRow);
        NodeDataBean nodeGrpMemberPort = this.getNodeDataBean(1, subCurRow, PORTNO_COL);
        if (nodeGrpMemberPort == null) {
            return;
        }
        // The existing SelectCellModel is reused so the cell keeps its model object; other models
        // are replaced.
        AbstractCellModel cellModel = nodeGrpMemberPort.getAtrribute().getCellModel();
        if (cellModel instanceof SelectCellModel) {
            ((SelectCellModel)cellModel).setItems(getGrpMemberPortItems(subCurRow, type));
        } else {
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(getGrpMemberPortItems(subCurRow, type));
            nodeGrpMemberPort.getAtrribute().setCellModel(selectCellModel);
        }
    }

    private List<SelectItem> getGrpMemberPortItems(int row, int portType) {

        List<SelectItem> items = new ArrayList<>();
        NodeDataBean nodeSlotNoOrTrnukId = this.getNodeDataBean(1, row, SLOTORTRUNK_COL);
        // For type 0 an empty or unknown slot gives an empty list. Otherwise a blank entry with
        // value 65535 comes first, then each port of the board type found in that slot. For
        // example, ports 1 and 2 give "", "1" and "2".
        if (0 == portType) {
            if (nodeSlotNoOrTrnukId != null && nodeSlotNoOrTrnukId.getValue() != null
                    && !("").equals(nodeSlotNoOrTrnukId.getValue().toString())) {
                int slotNo = Integer.parseInt(nodeSlotNoOrTrnukId.getValue().toString());
                List<BoardBean> boards = NeObjectUtil.getBoards(business.getNeID());
                BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boards, slotNo);
                if (boardBean == null) {
                    return items;
                }
                BoardViewBean boardViewBean = AnmObjectAccess.getBoardViewBean(boardBean.getBoardType());
                List<PortBean> portBeans = boardViewBean.getPortBeans();
                items.add(new SelectItem("", 65535));
                portBeans.forEach(portBean -> {
                    items.add(new SelectItem(portBean.getPortNo() + "", portBean.getPortNo()));
                });
            }

        } else if (1 == portType) {
            // For trunk rows the only member-port choice is 0.
            items.add(new SelectItem("0", 0));
        }
        return items;
    }

    private void setSlotItemList(int subCurRow) {
        NodeDataBean nodeSlotNoOrTrnukId = this.getNodeDataBean(1, subCurRow, SLOTORTRUNK_COL);
        if (nodeSlotNoOrTrnukId == null) {
            return;
        }
        AbstractCellModel cellModel = nodeSlotNoOrTrnukId.getAtrribute().getCellModel();
        if (cellModel instanceof SelectCellModel) {
            ((SelectCellModel)cellModel).setItems(getSlotItems());
        } else {
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(getSlotItems());
            nodeSlotNoOrTrnukId.getAtrribute().setCellModel(selectCellModel);
        }
    }

    private void setTrunkItemList(int subCurRow) {
        NodeDataBean nodeSlotNoOrTrnukId = this.getNodeDataBean(1, subCurRow, SLOTORTRUNK_COL);
        if (nodeSlotNoOrTrnukId == null) {
            return;
        }
        AbstractCellModel cellModel = nodeSlotNoOrTrnukId.getAtrribute().getCellModel();
        if (cellModel instanceof SelectCellModel) {
            ((SelectCellModel)cellModel).setItems(getTrunkItems());
        } else {
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(getTrunkItems());
            nodeSlotNoOrTrnukId.getAtrribute().setCellModel(selectCellModel);
        }
    }

    private List<SelectItem> getSlotItems() {
        List<SelectItem> slots = new ArrayList<>();
        List<BoardBean> boards = NeObjectUtil.getBoards(business.getNeID());
        if (boards != null && !boards.isEmpty()) {
            for (BoardBean boardBean : boards) {
                // Each board contributes its slot number as both label and value.
                slots.add(new SelectItem(boardBean.getSlotNo() + "", boardBean.getSlotNo()));
            }
        }
        return slots;
    }

    private List<SelectItem> getTrunkItems() {

        List<SelectItem> list = new ArrayList<>();
        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode error = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(PORTTRUNKING, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        if (!ErrorCodeUtil.isSuccess(error)) {
            handErrorMag(error.toString());
            return list;
        }
        // A result with no tables yields an empty list without further lookups.
        if (cfgBean.getPageData().getTableSize() == 0) {
            return list;
        }
        NodeDataBean node = cfgBean.getPageData().getTableData(0).getNodeData();
        if (node != null && node.getNodes() != null) {
            List<NodeDataBean> nodeDatabeans = node.getNodes();
            nodeDatabeans.forEach(nodeDataBean -> {
                // The first child of each row node holds the trunk ID. The resource "trunk" text
                // has "{param}" replaced by that ID, so ID 3 gives a label containing 3 and the
                // value 3.
                Object trunkId = nodeDataBean.getNodes().get(0).getValue();
                String trunkName = ResourceManager.getMessage(getClass(), "trunk");
                list.add(new SelectItem(trunkName.replace("{param}", trunkId.toString()),
                        Integer.parseInt(trunkId.toString())));
            });
            return list;
        }

        return list;
    }

}
