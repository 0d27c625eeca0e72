/*
 * Adjusts the table of config 5882 for one network element. The field at column 16 is moved to
 * column 12. The lock source and clock output columns get one shared list of sources, which starts
 * with two external entries, followed by entries for the element's uplink boards chosen by element
 * type and slot number. On update, each row's values in columns 12 to 16 are rotated by the same
 * shift the field list got in preHandle.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 定时时钟工作方式配置(5882)增强类
 */
public class WorkStatusExtraHandler extends AbstractExtraHandle {

    private static final int CONFIG_ID = 5882;
    private int portIdCol = 16;
    private int lockSourceCol = 11;
    /**
     * This index is read after preHandle has reordered the fields, so 14 refers to the reordered
     * list; index 11 lies below the move and is not shifted.
     */
    private int outputSourceOfClockCol = 14;
    /**
     * Supplies the labels of the source entries.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());


    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        // The field is fetched before removal so it can be reinserted. remove with an int drops by
        // index, and the add at 12 shifts the fields that were at 12 to 15 one place right, e.g.
        // old 12 becomes 13 and old 15 becomes 16.
        FieldElement fieldElement = getFieldElement(0, portIdCol);
        List<FieldElement> filedList = getTableElement(0).getFieldElements();
        filedList.remove(portIdCol);
        filedList.add(12,fieldElement);
        
        // These lookups run after the move, so they use the reordered positions.
        FieldElement lockSourceElement = getFieldElement(0, lockSourceCol);
        FieldElement outputSourceElement = getFieldElement(0,outputSourceOfClockCol);
        SelectCellModel lockSourceCellModel = (SelectCellModel) lockSourceElement.getCellModel();
        SelectCellModel outputSourceCellModel = (SelectCellModel) outputSourceElement.getCellModel();
        // Both select models get the same list instance and so offer identical choices.
        List<SelectItem> slotList = initSlotNoCol();
        lockSourceCellModel.setItems(slotList);
        outputSourceCellModel.setItems(slotList);
        return super.preHandle();
    }
    
    /**
     * Builds the source choices: ext1 with value 0 and ext2 with value 1 come first, then one
     * entry for each uplink board whose slot is in the element type's table, valued 2 to 5, in
     * board-list order. For example, type 504 with boards in slots 8 and 16 yields values 0, 1, 2,
     * 4.
     */
    private List<SelectItem> initSlotNoCol(){
        List<SelectItem> slotNoList = new ArrayList<SelectItem>();
        slotNoList.add(new SelectItem(bundle.getString("ext1"),0));
        slotNoList.add(new SelectItem(bundle.getString("ext2"),1));
        try {
            List<BoardBean> upLinkBoardBeans = AnmObjectAccess.getUpLinkBoardBeans(business.getNeID());
            for (BoardBean bean : upLinkBoardBeans) {
                // Each element type has its own slot-to-value table; types other than 503, 504,
                // 253, 505 and 500 add no board entries, and boards in unlisted slots are skipped.
                if (business.getNeType() == 503) {
                  if (bean.getSlotNo() == 8) {
                        slotNoList.add(new SelectItem(bundle.getString("slot8"),2));
                    } else if (bean.getSlotNo() == 9) {
                        slotNoList.add(new SelectItem(bundle.getString("slot9"),3));
                    } else if (bean.getSlotNo() == 6) {
                        slotNoList.add(new SelectItem(bundle.getString("slot6"),4));
                    } else if (bean.getSlotNo() == 7) {
                        slotNoList.add(new SelectItem(bundle.getString("slot7"),5));
                    }
                } else if (business.getNeType() == 504) {
                    if (bean.getSlotNo() == 8) {
                        slotNoList.add(new SelectItem(bundle.getString("slot8"),2));
                    } else if (bean.getSlotNo() == 9) {
                        slotNoList.add(new SelectItem(bundle.getString("slot9"),3));
                    } else if (bean.getSlotNo() == 16) {
                        slotNoList.add(new SelectItem(bundle.getString("slot16"),4));
                    } else if (bean.getSlotNo() == 17) {
                        slotNoList.add(new SelectItem(bundle.getString("slot17"),5));
                    }
                } else if (business.getNeType() == 253) {
                    if (bean.getSlotNo() == 9) {
                        slotNoList.add(new SelectItem(bundle.getString("slot9"),2));
                    } else if (bean.getSlotNo() == 10) {
                        slotNoList.add(new SelectItem(bundle.getString("slot10"),3));   
                    } else if (bean.getSlotNo() == 18) {
                        slotNoList.add(new SelectItem(bundle.getString("slot18"),4)); 
                    } else if (bean.getSlotNo() == 19) {
                        slotNoList.add(new SelectItem(bundle.getString("slot19"),5)); 
                    }
                } else if (business.getNeType() == 505) {
                    if (bean.getSlotNo() == 3) {
                        slotNoList.add(new SelectItem(bundle.getString("slot3"),2));
                    } else if (bean.getSlotNo() == 4) {
                        slotNoList.add(new SelectItem(bundle.getString("slot4"),3));
                    }
                } else if (business.getNeType() == 500) {
                    if (bean.getSlotNo() == 19) {
                        slotNoList.add(new SelectItem(bundle.getString("slot19"),2));
                    }
                }
            }
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
           LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        return slotNoList;
    }

    @Override
    public boolean updateData(){
        int rowCont = getTableRowCount(0);
        for (int curRow = 0; curRow < rowCont; curRow++) {
            // 取出原值
            NodeDataBean portNoNode = this.getNodeDataBean(0,curRow,12);
            NodeDataBean lockSourceType = this.getNodeDataBean(0,curRow, 13);
            NodeDataBean lockSourceStatus = this.getNodeDataBean(0,curRow,14);
            NodeDataBean outputSourceOfClock = this.getNodeDataBean(0,curRow, 15);
            NodeDataBean qlEnableNode = this.getNodeDataBean(0,curRow,16);
            // All five values are read before any write, so no value is copied after it was
            // already overwritten in this row. A null cell moves on as null.
            long portNoValue = 0,lockSourceTypeValue = 0,lockSourceStatusValue = 0,outputSourceOfClockValue = 0,qlEanbleNoValue = 0;
            boolean portNoSet = portNoNode.getValue() != null, lockSourceTypeSet = lockSourceType.getValue() != null, lockSourceStatusSet = lockSourceStatus.getValue() != null, outputSourceOfClockSet = outputSourceOfClock.getValue() != null, qlEnableSet = qlEnableNode.getValue() != null;
            if (portNoNode.getValue() != null)
                portNoValue = (Long) portNoNode.getValue();
            if (lockSourceType.getValue() != null)
                lockSourceTypeValue = (Long)lockSourceType.getValue();
            if (lockSourceStatus.getValue() != null)
                lockSourceStatusValue = (Long)lockSourceStatus.getValue();
            if (outputSourceOfClock.getValue() != null)
                outputSourceOfClockValue =(Long) outputSourceOfClock.getValue();
            if (qlEnableNode.getValue() != null)
                qlEanbleNoValue = (Long)qlEnableNode.getValue();
            // Worked example: values a, b, c, d, e in columns 12 to 16 become e, a, b, c, d, the
            // same shift preHandle applied to the fields.
            lockSourceType.setValue(portNoSet ? portNoValue : null);
            lockSourceStatus.setValue(lockSourceTypeSet ? lockSourceTypeValue : null);
            outputSourceOfClock.setValue(lockSourceStatusSet ? lockSourceStatusValue : null);
            portNoNode.setValue(qlEnableSet ? qlEanbleNoValue : null);
            qlEnableNode.setValue(outputSourceOfClockSet ? outputSourceOfClockValue : null);
        }
        return super.updateData();
    }

    
}
