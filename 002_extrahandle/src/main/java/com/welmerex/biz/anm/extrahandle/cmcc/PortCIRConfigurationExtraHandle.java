/*
 * Drives the slot, port and ONU columns of table 0 for configuration 10301 from the NE's uplink
 * boards. preHandle fetches those boards and their slot numbers, and dealRelatedData merges them
 * into the slot column's choices in numeric order. Whenever a row's slot is set, by an edit or by
 * loading data, resetPonCol lays out that row. An uplink slot clears and locks the ONU cell and
 * offers that board's ports in the port cell; any other slot unlocks the ONU cell.
 */
package com.welmerex.biz.anm.extrahandle.cmcc;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PortCIRConfigurationExtraHandle extends AbstractExtraHandle {


    /**
     * 槽位列
     */
    private int slotCol = 0;

    /**
     * 端口列
     */
    private int ponNoCol = 1;

    /**
     * ONU列
     */
    private int onuCol = 2;
    /**
     * 上联板列表
     */
    private List<BoardBean> upLinkBoardBeans;

    /**
     * 默认的槽位下拉列表中的items
     */
    private List<Serializable> defaultSlotItems;

    @Override
    public int[] getConfigIds() {
        return new int[] {10301};
    }

    @Override
    public boolean preHandle() {
        // Recreated on each preHandle; dealRelatedData reads and sorts this list, so it must run
        // after this point.
        defaultSlotItems = new ArrayList<>();
        // 初始化上联板列表
        try {
        	upLinkBoardBeans = AnmObjectAccess.getUpLinkBoardBeans(business.getNeID());
        } catch (BeanAdaptException | IceException | QueryException e) {
			// A failed query is only logged; with no board list, isUplinkBoard answers false for
			// every slot and the slot choices are only the cell model's own.
			LogUtil.error(e);
		}
        if (upLinkBoardBeans != null && upLinkBoardBeans.size() > 0) {
            for (BoardBean boardBean : upLinkBoardBeans) {
                defaultSlotItems.add(boardBean.getSlotNo());
            }
        }
        // 默认的槽位下拉选项
        return super.preHandle() && dealRelatedData();

    }
    
    @Override
	public boolean dealRelatedData() {
    	int tableIndex = 0;
		int colIndex = 0;
		// 对槽位下拉列表进行排序
		TableElement tableElement = this.getPageElement().getTableElement(tableIndex);
		FieldElement fieldElement = tableElement.getFieldElements().get(colIndex);
		SelectCellModel slotCellModel = (SelectCellModel) fieldElement.getCellModel();
		//所有的槽位
		defaultSlotItems.removeAll(slotCellModel.getItems());
		defaultSlotItems.addAll(slotCellModel.getItems());
		Collections.sort(defaultSlotItems, (o1,o2) -> Integer.valueOf(o1.toString()) - Integer.valueOf(o2.toString()));
		slotCellModel.setItems(defaultSlotItems);
		return super.dealRelatedData();
	}

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // 槽位变动后，动态设置端口下拉列表值
        if (0 == tableIndex && slotCol == curCol) {
            resetPonCol(tableIndex, curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * 重置端口列
     * 如果当前选择的槽位是上联板，
     * 端口下拉列表改为可编辑，端口下拉列表的items为上联板支持的端口类型
     * 下联板操作则可编辑
     * 
     * @param curRow
     *            当前选中的行
     */
    private void resetPonCol(int tableIndex, int curRow) {
        NodeDataBean slotDataBean = getNodeDataBean(tableIndex, curRow, slotCol);
        NodeDataBean portDataBean = getNodeDataBean(tableIndex, curRow, ponNoCol);
        NodeDataBean onuDataBean = getNodeDataBean(tableIndex, curRow, onuCol);
        
        // A row with no slot value keeps its current editability and port choices; otherwise the
        // slot's text must parse as an integer.
        if (null == slotDataBean || null == slotDataBean.getValue()) {
        	return;
        }
        int slotNo = Integer.valueOf(slotDataBean.getValue().toString());
        
        if(isUplinkBoard(slotNo)) {
			// 如果是上联板，设置为空，
		    onuDataBean.setValue(null);
		    // 上联板操作不可编辑
		    setColEditable(tableIndex, curRow,onuCol, false);
		    setColEditable(tableIndex, curRow, ponNoCol, true);
		    SelectCellModel cellModel = new SelectCellModel();
			List<SelectItem> items = new ArrayList<>();
			// Port choices come from the static port list of the uplink board's type, each
			// labelled with its port number as text and carrying the number as its value; the new
			// model replaces the port cell's model.
			BoardBean slotBoardBean = AnmObjectAccess.getBoardBeanBySlotNo(upLinkBoardBeans, slotNo);
			List<PortBean> ports = cmStaticDataProvider.getPortsByType(slotBoardBean.getBoardType());
			for (PortBean portBean : ports) {
				items.add(new SelectItem(portBean.getPortNo() + "", portBean.getPortNo()));
			}
			cellModel.setItems(items);
			portDataBean.getAtrribute().setCellModel(cellModel);
		} else {
			// For a non-uplink slot only the ONU cell is reopened; the port cell's editability and
			// choices are left as they were.
			setColEditable(tableIndex, curRow, onuCol, true);
		}
    }

    /**
     * 判断是否是上联板
     * 
     * @param slotId
     *            槽位id
     * @return true为上联板，false为下联板
     */
    private boolean isUplinkBoard(int slotId) {
    	// A null or empty board list means no slot counts as uplink; otherwise the slot must equal
    	// some board's slot number.
    	if (MiscUtils.isNullOrEmpty(upLinkBoardBeans) || !upLinkBoardBeans.stream().anyMatch(bean -> bean.getSlotNo() == slotId)) {
    		return false;
		}
    	return true;
    }
    
    /**
     * 加载数据
     */
    @Override
    public boolean updateData() {
        TableDataBean tableData = this.getPageData().getTableDataByIndex(0);
        // Runs resetPonCol on every loaded row so rows read in get the same layout as rows just
        // edited.
        for (int row = 0; row < tableData.getRowCount(); row++) {
            resetPonCol(0, row);
        }
        return super.updateData();
    }

}
