/*
 * Prepares a page whose table 0 has one row per onu list entry and whose column 6 opens a
 * PortChartDialog plotting four curves from each row's nested table 1 rows. preHandle rebuilds
 * table 0 only for board types 115 and 219, but it installs the dialog on column 6 for any board
 * type. updateData numbers the nested rows. startEdit binds the dialog to the row being edited. A
 * single dialog instance sits on the field element and is shared by all rows, so each startEdit
 * rebinds it.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.anm.extrahandle.dev.dialog.PortChartDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PortDeltTestHlinStatusExtraHandle extends AbstractExtraHandle {
	public static final int CONFIG_ID_30 = 2333;
	public static final int CONFIG_ID_20 = 1726;
	public static final int CONFIG_ID_AN5220 = 5635;
	
	
	@Override
	public int[] getConfigIds() {
		int[] configIds = {CONFIG_ID_20,CONFIG_ID_30,CONFIG_ID_AN5220};
		return configIds;
	}

	
	@Override
	public boolean preHandle() {

		// Other board types go straight to the dialog setup below.
		if (business.getBoardType() == 115
				|| business.getBoardType() == 219) {
			getPageData().getTableData(0).getNodeData()
					.setNodes(new ArrayList<NodeDataBean>());

			int rowcount = getPageData().getTableData(0).getRowCount();
			// 不允许表格添加
			if (rowcount != 0) {
				// This early return also skips the column 6 dialog setup and the parent preHandle.
				return true;
			}
			// 这里获取网络拓扑中的onuList
			List<Integer[]> onuList = business.getOnuList();

			if (ArrayUtils.isNullOrEmpty(onuList)) {
				return false;
			}

			for (Integer integers[] : onuList) {
				ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
			}

			// 预先建立N个空行
			this.initNewRows(onuList.size());
			for (int i = 0; i < onuList.size(); i++) {
				Integer objects[] = onuList.get(i);
				TableElement tableElement = getPageElement().getTableElement(0);
				List<FieldElement> fieldElements = tableElement.getFieldElements();

				for (int j = 0; j < fieldElements.size(); j++) {
					NodeDataBean node = getNodeDataBean(0, i, j);
					Object value = null;
					FieldElement fieldElement = fieldElements.get(j);
					int displayType = fieldElement.getDisplayType();
					// 可显示的数据需要进行赋值，不可显示的为空白值
					if ((displayType & 0x100) != 0) {
						// The first two columns take the entry's first two values as longs. Later
						// displayable columns get placeholders chosen by data style.
						if (j == 0) {
							value = (long) objects[0];
						} else if (j == 1) {
							value = (long) objects[1];
						} else {
							int dataLength = fieldElement.getDataLength();
							PBDataStyle dataStyle = fieldElement.getDataStyle();
							if (dataStyle.equals(PBDataStyle.STRVALUE)) {
								value = new String(new byte[dataLength]);
							} else if (dataStyle.equals(PBDataStyle.FVALUE)) {
								value = 0.0;
							} else {
								// The placeholder is an all-ones value of dataLength bytes. For
								// example, length 2 gives 65535, and length 4 gives 0xFFFFFFFF,
								// which the int cast turns into -1.
								value = (int) ((1L << (dataLength * 8)) - 1);
							}
						}
					}

					// A column without bit 0x100 in its display type keeps value null.
					node.setValue(value);
				}

			}
		}
		
		FieldElement fieldElement = getPageElement().getTableElement(0)
				.getFieldElement(6);
		fieldElement.setStyle(FieldStyle.DIALOG);

		// startEdit recomputes the grid from the same minY and maxY, so both places must change
		// together. curveNum matches the four titles read from table 1 fields 1 to 4.
		Double minY = -33000d;
		Double maxY = 35000d;
		int curveNum = 4;
		List<String> titles = new LinkedList<String>();
		String title1 = getPageElement().getTableElement(1).getFieldElement(1)
				.getIndexName();
		String title2 = getPageElement().getTableElement(1).getFieldElement(2)
				.getIndexName();
		String title3 = getPageElement().getTableElement(1).getFieldElement(3)
				.getIndexName();
		String title4 = getPageElement().getTableElement(1).getFieldElement(4)
				.getIndexName();
		titles.add(title1);
		titles.add(title2);
		titles.add(title3);
		titles.add(title4);
		PortChartDialog portChartDialog = new PortChartDialog(titles, minY,
				maxY, curveNum);
		fieldElement.setCellModel(portChartDialog);
		return super.preHandle();
	}

	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		int tableCount = getTableRowCount(0);

		// Sets column 0 of each nested table 1 row under parent row i to its 1-based position, so
		// three nested rows read 1, 2 and 3. The method always returns true.
		for (int i = 0; i < tableCount; i++) {
			int rowCount = getTableRowCount(1, i);
			for (int j = 0; j < rowCount; j++) {
				NodeDataBean nodeBean = getNodeDataBean(1, j, 0, i);
				nodeBean.setValue(j + 1);
			}
		}
		return rtnValue;
	}

	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		if (0 == tableIndex && 6 == curCol) {
			FieldElement field = getFieldElement(tableIndex, curCol);
			// 表格的节点数据
			NodeDataBean tableNodeBean = getNodeDataBean(tableIndex);
			// The row's first loop node group holds the nested rows that are handed to the dialog.
			NodeDataBean rowNode = tableNodeBean.getChildAt(curRow);
			List<NodeDataBean> childNodes = rowNode.getLoopNodes().get(0)
					.getNodes();
			if (field.getCellModel() != null)
				if (field.getCellModel() instanceof PortChartDialog) {
					PortChartDialog cellModel = (PortChartDialog) field
							.getCellModel();
					cellModel.setNodeDataBeans(childNodes);
					int gapX = 28;
					Double minY = -33000d;
					Double maxY = 35000d;
					// The cast applies to the difference before the integer division: (int)(35000
					// - (-33000)) = 68000, and 68000 / 3000 = 22.
					int gapY = (int) (maxY - minY) / 3000;
					cellModel.setGapX(gapX);
					cellModel.setGapY(gapY);
					NodeDataBean nodeDataBean = rowNode.getChildAt(curCol);
					// The bound dialog is also stored on the edited cell's node attribute. Any
					// other table or column falls through with true.
					nodeDataBean.getAtrribute().setCellModel(cellModel);
				}
		}

		return rtnValue;
	}
}
