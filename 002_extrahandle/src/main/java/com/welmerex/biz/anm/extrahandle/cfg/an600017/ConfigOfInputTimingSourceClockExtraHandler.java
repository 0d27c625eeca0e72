/*
 * Edits the clock reference source table, where each source picks a clock slot and, for board
 * slots, a port. preHandle finds the open config component, fills the slot choices from the uplink
 * boards and moves table 1's field at index 4 to index 1, so the order on screen differs from the
 * order the device uses. beforeSend rotates each row's cells 1 to 4 into device order and
 * updateData rotates them back, so the two must stay exact inverses of each other and of that
 * field move. Editing column 0 rebuilds the port choices, and sends retry hiding the left pane
 * until it is hidden once.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Exceptions;

/**
 * 时钟参考源
 */
public class ConfigOfInputTimingSourceClockExtraHandler extends AbstractExtraHandle{

    private static final int CONFIG_ID = 5881;
    /**
     * Set only when hideMainTable actually hides the left pane; afterSend checks it, so hiding is
     * retried after each send until it succeeds and then stops.
     */
    private boolean isMainTableHidden = false;
    /**
     * Found by preHandle from the open tab; it stays null if no tab matches, and hideMainTable
     * then does nothing.
     */
    private GeneralConfigComponent configComponent;
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
    /**
     * Child index of the slot select value in each data row; its value decides which port choices
     * initPortNoCol builds for that row.
     */
    private int lockedClockSourceCol = 0;
    /**
     * Index in table 1's field list of the field that preHandle moves to index 1.
     */
    private int portIdCol = 4;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
	public boolean preHandle() {
        // The tab container is looked up by this handler's network element ID, so the component
        // comes from that element's workspace.
        TabbedContainer bizTab = NmWindowManager.getDefault().
                getNmFrame(business.getNeID()).getCurrentInnerWorkSpace();
        Component component = getTabSelectedComponent(bizTab);
        if (component instanceof GeneralConfigComponent) {
            configComponent = (GeneralConfigComponent) component;
        }
        // Slot choices come from initSlotNoCol: values 0 and 1 are the external sources, and 2 to
        // 5 are uplink board slots.
        FieldElement slotFieldElement = getFieldElement(1, 0);
        SelectCellModel selectCellModel = (SelectCellModel) slotFieldElement.getCellModel();
        List<SelectItem> slotList = initSlotNoCol();
        selectCellModel.setItems(slotList);
        //将端口ID列移到第二列
        FieldElement portNoFieldElement = getFieldElement(1, portIdCol);
        List<FieldElement> filedList = getTableElement(1).getFieldElements();
        // Remove before insert: fields [f0,f1,f2,f3,f4] become [f0,f4,f1,f2,f3], the screen order
        // that beforeSend and updateData translate to and from.
        filedList.remove(portIdCol);
        filedList.add(1, portNoFieldElement);
        // Runs after the move so rows already loaded get their port choices before any edit.
        initPortNoCol();
		return super.preHandle();
	}
	
	/**
	 * Converts each row from screen order to device order just before sending: child 1 moves to
	 * child 4, and children 2, 3 and 4 each move down one place. Every value is read into a local
	 * before any set, and each null test sees the old value, so no cell is overwritten before it
	 * is copied. Example: children 1 to 4 holding 7, 1, 0, 3 become 1, 0, 3, 7.
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
        //(clockPriority,portNo,qlEnable,timeSwitch)(clockPriority,portId,qlEnable,timeSwitch)
        int rowCount = getTableRowCount(0);
        for (int currentRow = 0; currentRow < rowCount; currentRow++) {
            NodeDataBean groupNode = this.getTableNodeDataByPath(0, currentRow);
            if (groupNode == null) {
                continue;
            }

            int groupChildCount = groupNode.getChildCount();
            for (int j = 0; j <groupChildCount; j++) {
                NodeDataBean childNode = groupNode.getChildAt(j);
                // Positions 1 to 4 are the cells rotated below; position 0, the slot choice, is
                // left as it is.
                NodeDataBean portNo = childNode.getChildAt(1);
                NodeDataBean qlEnable = childNode.getChildAt(2);
                NodeDataBean timeSwitch = childNode.getChildAt(3);
                NodeDataBean clockPriority = childNode.getChildAt(4);
                long clockPriorityValue = 0L;

                // Any Number type is accepted for child 4; if it is empty or not a Number, the
                // local stays 0.
                if (clockPriority.getValue() instanceof Number) {
                    clockPriorityValue = ((Number)clockPriority.getValue()).longValue();
                }

                long portNoValue = 0l;
                int portValue = 0;
                // Child 1 may hold a Long or an Integer, and the type is kept by branching; the
                // Integer branch unboxes, so child 1 must not be empty here.
                if (portNo.getValue() instanceof Long) {
                    portNoValue =  (Long)portNo.getValue();
                } else {
                    portValue =  (Integer)portNo.getValue();
                }
                // qlEnable must hold a Long value here, and timeSwitch a Long or null, since
                // these casts unbox them.
                long qlEnableValue = (Long)qlEnable.getValue();
                long timeSwitchValue = timeSwitch.getValue() != null ? (Long)timeSwitch.getValue() : 0L;
                // Child 3 gets 255 when child 3 or child 4 is empty; otherwise it takes child 4's
                // value.
                if (timeSwitch.getValue() != null && clockPriority.getValue() != null) {
                    timeSwitch.setValue(clockPriorityValue);
                } else {
                    timeSwitch.setValue(255);
                }
                // Child 4 takes child 1's value in the same boxed type, Integer or Long.
                if (portNo.getValue() instanceof Integer) {
                    clockPriority.setValue(portValue);
                } else {
                    clockPriority.setValue(portNoValue);
                }
                // Child 1 then takes child 2's value, and child 2 takes child 3's old value, or 0
                // if child 3 was empty.
                if (portNo.getValue() != null) {
                    portNo.setValue(qlEnableValue);
                }
                if (qlEnable.getValue() != null) {
                    qlEnable.setValue(timeSwitchValue);
                }
            }
        }
        // Always lets the send go ahead; no path here vetoes it.
        return true;
	}

    /**
     * Reverses the beforeSend rotation on data read from the device, before the base class runs:
     * child 4 moves to child 1, and children 1, 2 and 3 each move up one place. Example: children
     * 1 to 4 holding 1, 0, 3, 7 become 7, 1, 0, 3, which restores the beforeSend example.
     */
    @Override
    public boolean updateData() {
        //(clockPriority,portNo,qlEnable,timeSwitch)(clockPriority,portId,qlEnable,timeSwitch)
        int rowCount = getTableRowCount(0);
        for (int currentRow = 0; currentRow < rowCount; currentRow++) {
            NodeDataBean groupNode = this.getTableNodeDataByPath(0, currentRow);
            if (groupNode == null) {
                continue;
            }

            int groupChildCount = groupNode.getChildCount();
            for (int j = 0; j <groupChildCount; j++) {
                NodeDataBean childNode = groupNode.getChildAt(j);
                NodeDataBean portNo = childNode.getChildAt(1);
                NodeDataBean qlEnable = childNode.getChildAt(2);
                NodeDataBean timeSwitch = childNode.getChildAt(3);
                NodeDataBean clockPriority = childNode.getChildAt(4);
                long clockPriorityValue = 0L;
                int clockPriorityIntValue = 0;
                // Child 4 is kept as a Long or an Integer in separate locals; if it is empty, both
                // stay 0.
                if (clockPriority.getValue() != null && clockPriority.getValue() instanceof Long) {
                    clockPriorityValue = (Long)clockPriority.getValue();
                } else if (clockPriority.getValue() != null) {
                    clockPriorityIntValue = (Integer)clockPriority.getValue();
                }

                long portNoValue = 0l;
                // Only a Long in child 1 is carried; any other type reaches child 2 as 0.
                if (portNo.getValue() instanceof Long) {
                    portNoValue =  (Long)portNo.getValue();
                }
                // Child 2 must hold a Long here, since the cast unboxes it.
                long qlEnableValue = (Long)qlEnable.getValue();
                long timeSwitchValue = 0L;
                int timeSwitchIntValue = 0;
                // Child 3 is split into Long and Integer locals in the same way; only the Integer
                // local is tested against 255 below.
                if (timeSwitch.getValue() instanceof Long) {
                    timeSwitchValue = (Long)timeSwitch.getValue();
                } else if (timeSwitch.getValue() != null) {
                    timeSwitchIntValue = (Integer)timeSwitch.getValue();
                }
                // Child 1 takes child 4's Long. If child 4 held an Integer or was empty, or child
                // 1 was empty, it takes the Integer local instead, which is 0 when child 4 was
                // empty.
                if (portNo.getValue() != null && clockPriority.getValue() instanceof Long) {
                    portNo.setValue(clockPriorityValue);
                } else {
                    portNo.setValue(clockPriorityIntValue);
                }
                if (qlEnable.getValue() != null) {
                    qlEnable.setValue(portNoValue);
                }
                if (timeSwitch.getValue() != null) {
                    timeSwitch.setValue(qlEnableValue);
                }
                // Child 4 takes child 3's Long value, but becomes 255 when child 4 was empty or
                // child 3 held the Integer 255.
                if (clockPriority.getValue() != null && timeSwitchIntValue != 255) {
                    clockPriority.setValue(timeSwitchValue);
                } else {
                    clockPriority.setValue(255);
                }
            }
        }
        // The base class runs only after every row has been rotated.
        return super.updateData();
    }
    
    /**
     * 初始化时钟源板卡集合
     */
    private List<SelectItem> initSlotNoCol(){
        // Builds the slot choices. The two external sources take values 0 and 1, and each uplink
        // board in a recognised slot takes a value from 2 to 5 chosen by network element type; on
        // type 503, for example, slot 8 maps to 2, 9 to 3, 6 to 4 and 7 to 5. initPortNoCol
        // inverts the same mapping, so both must be changed together. Boards in other slots, and
        // element types not listed, add nothing.
        List<SelectItem> slotNoList = new ArrayList<SelectItem>();
        slotNoList.add(new SelectItem(bundle.getString("ext1"), 0));
        slotNoList.add(new SelectItem(bundle.getString("ext2"), 1));
        try {
            // The two external entries are added before this query, so a failed query still
            // leaves them in the list.
            List<BoardBean> upLinkBoardBeans = AnmObjectAccess.getUpLinkBoardBeans(business.getNeID());
             for(BoardBean bean : upLinkBoardBeans){
                 if(business.getNeType() == 503){
                     if(bean.getSlotNo().intValue() == 8){
                         slotNoList.add(new SelectItem(bundle.getString("slot8"), 2));
                     } else  if(bean.getSlotNo().intValue() == 9){
                         slotNoList.add(new SelectItem(bundle.getString("slot9"), 3));
                     }else  if(bean.getSlotNo().intValue() == 6){
                         slotNoList.add(new SelectItem(bundle.getString("slot6"), 4));
                     }else  if(bean.getSlotNo().intValue() == 7){
                         slotNoList.add(new SelectItem(bundle.getString("slot7"), 5));
                     }
                }else if(business.getNeType() == 504){
                     if(bean.getSlotNo().intValue() == 8){
                         slotNoList.add(new SelectItem(bundle.getString("slot8"), 2));
                     } else if(bean.getSlotNo().intValue() == 9){
                         slotNoList.add(new SelectItem(bundle.getString("slot9"), 3));
                     } else  if(bean.getSlotNo().intValue() == 16){
                         slotNoList.add(new SelectItem(bundle.getString("slot16"), 4));
                     }else  if(bean.getSlotNo().intValue() == 17){
                         slotNoList.add(new SelectItem(bundle.getString("slot17"), 5));
                     }                     
                }else if(business.getNeType() == 253){
                     if(bean.getSlotNo().intValue() == 9){
                         slotNoList.add(new SelectItem(bundle.getString("slot9"), 2));
                     } else  if(bean.getSlotNo().intValue() == 10){
                         slotNoList.add(new SelectItem(bundle.getString("slot10"), 3));
                     }else  if(bean.getSlotNo().intValue() == 18){
                         slotNoList.add(new SelectItem(bundle.getString("slot18"), 4));
                     }else  if(bean.getSlotNo().intValue() == 19){
                         slotNoList.add(new SelectItem(bundle.getString("slot19"), 5));
                     }               
                }else if(business.getNeType() == 505){
                     if(bean.getSlotNo().intValue() == 3){
                         slotNoList.add(new SelectItem(bundle.getString("slot3"), 2));
                     } else  if(bean.getSlotNo().intValue() == 4){
                         slotNoList.add(new SelectItem(bundle.getString("slot4"), 3));
                     }                    
                }else if(business.getNeType() == 500){
                    // Type 500 offers one uplink choice, slot 19 as value 2, which matches the
                    // fixed slot 19 in initPortNoCol.
                    if(bean.getSlotNo().intValue() == 19){
                        slotNoList.add(new SelectItem(bundle.getString("slot19"), 2));
                    }              
                }
            }
        } catch (IceException ex) {
            // Failures are only logged; preHandle still installs whatever list is returned.
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        return slotNoList;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Column 0 holds the slot choice, and any change there rebuilds the port choices for every
        // row, not only curRow.
        if (curCol == 0) {
            initPortNoCol();
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        if (!isMainTableHidden) {
            hideMainTable();
        }
        return super.afterSend(isSendSuccess, type);
    }

    /**
     * For each data row, turns the slot select value in child 0 back into a physical slot and
     * offers that board's ports as the choices for child 1. Rows whose child 0 is empty are left
     * untouched, and a value that is not an integer string makes parseInt throw.
     */
    private void initPortNoCol() {
        int rowCount = getTableRowCount(0);
        for (int currentRow = 0; currentRow < rowCount; currentRow++) {
            NodeDataBean groupNode = this.getTableNodeDataByPath(0, currentRow);
            if (groupNode == null) {
                continue;
            }

            int groupChildCount = groupNode.getChildCount();
            for (int j = 0; j <groupChildCount; j++) {
                NodeDataBean childNode = groupNode.getChildAt(j);
                NodeDataBean lockedClockSourceNode = childNode.getChildAt(lockedClockSourceCol);
                NodeDataBean portNoNode = childNode.getChildAt(1);
                
                AbstractCellModel cellModel = portNoNode.getAtrribute().getCellModel();
                List<SelectItem> items = new ArrayList<SelectItem>();
                if(lockedClockSourceNode.getValue() != null){
                    int slotId = Integer.parseInt(lockedClockSourceNode.getValue().toString());
                    // slotId 0、1 为外部时钟源，其余对应上联板卡
                    if(slotId != 0 && slotId != 1){
                        try {
                            List<BoardBean> boards = CmService.queryBoardsByNeId(business.getNeID());
                            int slotNo = 0;
                        // Inverse of initSlotNoCol's mapping; on type 504, for example, value 5
                        // gives 5 + 12 = slot 17 and value 2 gives 2 + 6 = slot 8. Element types
                        // not listed keep slot 0.
                        if(business.getNeType() == 503){
                             slotNo =  slotId>3? slotId + 2 : slotId + 6;
                        }else if(business.getNeType() == 504){
                             slotNo =  slotId>3? slotId + 12 : slotId + 6;
                        }else if(business.getNeType() == 253){
                             slotNo =  slotId>3? slotId + 14 : slotId + 7;
                        }else if(business.getNeType() == 505){
                             slotNo = slotId + 1;
                        }else if(business.getNeType() == 500){
                            slotNo = 19;
                       }
                            // The board is found in the element's full board list, and its type
                            // selects the port list; each choice is labelled and valued by port
                            // number.
                            BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boards,  slotNo);
                            List<PortBean> ports = cmStaticDataProvider.getPortsByType(boardBean.getBoardType());
                            for(PortBean portBean : ports){
                                items.add(new SelectItem(portBean.getPortNo()+"", portBean.getPortNo()));
                            }
                        } catch (IceException ex) {
                            // On a failed query the stack trace is printed, and the list built so
                            // far, possibly empty, is still installed below.
                            Exceptions.printStackTrace(ex);
                        } catch (BeanAdaptException ex) {
                            Exceptions.printStackTrace(ex);
                        } catch (QueryException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                        // The choices go on the cell model from this node's attribute, and a new
                        // select model is attached when that model is not a select model.
                        if(cellModel instanceof SelectCellModel){
                            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                            selectCellModel.setItems(items);
                        }else{
                            SelectCellModel selectCellModel = new SelectCellModel();
                            selectCellModel.setItems(items);
                            portNoNode.getAtrribute().setCellModel(selectCellModel);
                        }
                        portNoNode.setEditable(true);
                    }else{
                        // External sources have no port: the only choice is an empty label with
                        // value 65535, the cell is set to it and locked.
                        items.add(new SelectItem("", 65535));
                        if(cellModel instanceof SelectCellModel){
                            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                            selectCellModel.setItems(items);
                        }else{
                            SelectCellModel selectCellModel = new SelectCellModel();
                            selectCellModel.setItems(items);
                            portNoNode.getAtrribute().setCellModel(selectCellModel);
                        }
                        portNoNode.setValue(65535);
                        portNoNode.setEditable(false);
                    }
                }
            }
        }
    }

    /**
     * 隐藏主表格
     */
    private void hideMainTable() {
        // Without a component found in preHandle there is nothing to hide, and the flag stays
        // false.
        if (configComponent == null) {
            return;
        }
        if (configComponent.getTableSize() > 0) {
            // Switches the selection to table index 1 when the component reports at least one
            // table.
            configComponent.setSelectTable(1);
        }
        Splitpane splitpane = configComponent.getContent();
        if (splitpane != null) {
            Component west = splitpane.getWestComponent();
            if (west != null) {
                west.setVisible(false);
                // The flag is set only here, so a missing split pane or left component leaves
                // hiding to the next send.
                isMainTableHidden = true;
            }
        }
    }

    /**
     * 根据左侧配置名获取选择的tab页
     *
     * @param tab
     * @return
     */
    private Component getTabSelectedComponent(TabbedContainer tab) {
        // Matches tabs by exact text against the configuration name and takes the first match,
        // returning null if none matches. If MiscUtils.lookupChild finds a JTabbedPane inside that
        // tab, its selected page is returned instead of the tab itself; preHandle then tests that
        // result for GeneralConfigComponent.
        Component component = null;
        int count = tab.getTabCount();
        for (int i = 0; i < count; i++) {
            if (tab.getModel().getTab(i).getText().equals(business.getConfigName())) {
                component = tab.getModel().getTab(i).getComponent();
                break;
            }
        }
        if (component == null) {
            return null;
        }
        JTabbedPane subTab = MiscUtils.lookupChild(component, JTabbedPane.class);
        if (subTab != null) {
            return subTab.getSelectedComponent();
        }
        return component;
    }
}
