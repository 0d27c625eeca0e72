/*
 * For network element type 115, rebuilds the first table with one row per selected ONU entry,
 * filling the slot and port columns from the entry's first two numbers; other types keep their
 * rows. Before the inherited update, updateData puts -1 into the receive and transmit gain columns
 * of any row where they are empty.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

public class NgnUserPortStatusExtraHandle extends AbstractExtraHandle {

    public static final int CONFIG_ID = 1667;
    private int slotNo = 0;
    private int portNo = 1;
    private int rxGainCol = 14;
    private int txGainCol = 15;
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }
    @Override
    public boolean preHandle() {
    	// 仅网元类型115时按选中ONU预填行
    	if(business.getNeType() == 115){
    		getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<List<NodeDataBean>>());
    		List<Integer[]> onuList = business.getOnuList();
    		if (ArrayUtils.isNullOrEmpty(onuList)) {
    			// An empty selection returns false after the rows were cleared; other element
    			// types skip straight to super.preHandle.
    			return false;
    		}
    		//打印测试用
    		for (Integer[] integers : onuList) {
    			ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
    		}
    		// 初始化行
    		initNewRows(onuList.size());
    		// 填充数据
    		for (int row = 0; row < onuList.size(); row++) {
    			Integer[] arr = onuList.get(row);
    			TableElement tableElement = getPageElement().getTableElement(0);
    			List<FieldElement> fieldElements = tableElement.getFieldElements();
    			for (int col = 0; col < fieldElements.size(); col++) {
    				// An entry that is too short leaves the slot or port column unset.
    				if(col == slotNo && arr.length >=1){
    					NodeDataBean node = getNodeDataBean(0, row, col);
    					Object value = (long) arr[0];
    					node.setValue(value);
    				}
    				if(col == portNo  && arr.length >=2){
    					NodeDataBean node = getNodeDataBean(0, row, col);
    					Object value = (long) arr[1];
    					node.setValue(value);
    				}
    			}
    		}
    	}
        return super.preHandle();
    }

    @Override
    public boolean updateData() {
    	int rowCount = this.getTableRowCount(0);
		for (int i = 0; i < rowCount; i++) {
			NodeDataBean rxGainDataBean = this.getNodeDataBean(0, i,rxGainCol);
			// Both checks call getValue on the node directly, so each row needs nodes at columns
			// rxGainCol and txGainCol.
			if (rxGainDataBean.getValue() == null) {
				rxGainDataBean.setValue(-1);
			}
			NodeDataBean txGainDataBean = this.getNodeDataBean(0, i,txGainCol);
			if(txGainDataBean.getValue() == null){
				txGainDataBean.setValue(-1);
			}
		}
        return super.updateData();
    }
}
