/*
 * Builds the Ethernet port status table in preHandle from the business's ONU list of slot and port
 * pairs. An entry whose port is 65535 is first replaced by one entry for each port on that slot's
 * board. The port count comes from the board type's port list for the matching slot on the first
 * shelf. Each remaining entry then becomes a row: slot in column 0, port in column 1.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 以太网端口情况table
 */
@SuppressWarnings("deprecation")
public class EthPortStatusExtraHandle extends AbstractExtraHandle {
	public static final int CONFIG_ID = 1528;
	/**
	 * Column indexes of the slot and port fields.
	 */
	private int slotNo = 0;
	private int portNo = 1;

	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());
		List<Integer[]> onuList = business.getOnuList();
		// With a null or empty ONU list, no rows are built and preHandle returns false.
		if (ArrayUtils.isNullOrEmpty(onuList)) {
			return false;
		}
		// 端口号为65535时，展开为该槽位单板的全部端口
		for (int k = 0; k < onuList.size(); k++) {
			Integer[] arr1 = onuList.get(k);
			// Entries shorter than two numbers, or with any port other than 65535, are kept
			// unchanged.
			if (arr1.length >= 2) {
				if (arr1[1] != 65535) {
					continue;
				}
	
				int neId = business.getNeID();
				int currentSlotNo = arr1[0];
				IObjectService2 ser = NmWindowManager.getDefault().getNmFrame(neId).getObjectService();
	
				List<ShelfBean> shelfs = ser.getShelfBeans();
				List<SlotBean> slotBeans = shelfs.get(0).getSlotBeans();
				int total = 0;
				for (SlotBean slotBean : slotBeans) {
					if (slotBean.getSlotno().intValue() == currentSlotNo) {
						BoardBean boardBean = slotBean.getCurrentBoardBean();
						total = cmStaticDataProvider.getPortsByType(boardBean.getBoardType()).size();
						break;
					}
				}
	
				// This list, from getOnuList, is edited: the 65535 entry is removed and the
				// expanded entries are inserted at its position.
				onuList.remove(k);
	
				// Each new entry goes in at index k, so later inserts push earlier ones down. With
				// total 4, the inserts run 4, 3, 2, 1, leaving ports 1 to 4 in ascending order.
				// The loop then moves past the new entries because none has port 65535.
				for (int i = 0; i < total; i++) {
					Integer[] array = new Integer[2];
					array[0] = currentSlotNo;
					array[1] = total - i;
					onuList.add(k, array);
				}
				// No matching slot leaves total at 0 and removes the entry. Stepping k back makes
				// the next pass check the entry that moved into index k.
				if (total == 0) {
					k--;
				}
	
			}
		}//for_end

		for (Integer[] integers : onuList) {
			ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
		}
		initNewRows(onuList.size());
		for (int row = 0; row < onuList.size(); row++) {
			Integer[] arr = onuList.get(row);
			TableElement tableElement = getPageElement().getTableElement(0);
			List<FieldElement> fieldElements = tableElement.getFieldElements();

			for (int col = 0; col < fieldElements.size(); col++) {
				// A row fills only the columns its entry has values for, as Long values.
				if ((col == this.slotNo) && (arr.length >= 1)) {
					NodeDataBean node = getNodeDataBean(0, row, col, new int[0]);
					Object value = Long.valueOf(arr[0].intValue());
					node.setValue(value);
				}
				if ((col == this.portNo) && (arr.length >= 2)) {
					NodeDataBean node = getNodeDataBean(0, row, col, new int[0]);
					Object value = Long.valueOf(arr[1].intValue());
					node.setValue(value);
				}
			}
		}
		return super.preHandle();
	}
}
