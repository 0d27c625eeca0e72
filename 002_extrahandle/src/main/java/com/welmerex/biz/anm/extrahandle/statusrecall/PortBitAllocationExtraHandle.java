/*
 * Sets up the port bit allocation page for configurations 1723 and 2328. On board types 115 and
 * 219, preHandle fills table 0 with one row per onu entry. Unless it returns early, it then makes
 * column 6 of table 0 a PortChartDialog cell. startEdit feeds that chart the clicked row's
 * sub-table nodes and an X spacing chosen from the board name in that row's slot. updateData
 * renumbers the first column of each sub-table.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.dev.dialog.PortChartDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 端口码流分配
 * 
 */
public class PortBitAllocationExtraHandle extends AbstractExtraHandle {
	public static final int CONFIG_ID_20 = 1723;
	public static final int CONFIG_ID_30 = 2328;

	@Override
	public int[] getConfigIds() {
		return new int[] { CONFIG_ID_20, CONFIG_ID_30 };
	}

	@Override
	public boolean preHandle() {
		if (business.getBoardType() == 115||business.getBoardType()==219) {

			getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());
			int rowcount = getTableRowCount(0);
			// If table 0 still reports rows, this returns true at once, skipping the chart setup
			// below and super.preHandle.
			if (rowcount != 0) {

				return true;
			}
			List<Integer[]> listProfiles = business.getOnuList();
			if (ArrayUtils.isNullOrEmpty(listProfiles)) {
				return false;
			}

			initNewRows(listProfiles.size());
			for (int row = 0; row < listProfiles.size(); row++) {
				Integer[] arr = listProfiles.get(row);
				TableElement tableElement = getPageElement().getTableElement(0);
				List<FieldElement> feils = tableElement.getFieldElements();
				for (int col = 0; col < feils.size(); col++) {
					NodeDataBean node = this.getNodeDataBean(0, row, col);
					Object value = null;
					FieldElement fieldElement = feils.get(col);
					int displayType = fieldElement.getDisplayType();
					// Only columns whose display type has bit 0x100 set get a value; all other
					// cells are set to null. Column 0 takes the entry's first value, column 1 its
					// second, and later columns a default chosen by data style.
					if ((displayType & 0x100) != 0) {
						if (col == 0) {
							value = Long.valueOf(arr[0]);
						} else if (col == 1) {
							value = Long.valueOf(arr[1]);
						} else {
							int dataLength = fieldElement.getDataLength();
							PBDataStyle dataStyle = fieldElement.getDataStyle();
							if (dataStyle.equals(PBDataStyle.STRVALUE)) {
								// Decoded with the platform default charset, so dataLength zero
								// bytes give that many NUL characters.
								value = new String(new byte[dataLength]);
							} else if (dataStyle.equals(PBDataStyle.FVALUE)) {
								value = new Double(0);
							} else {
								// The largest unsigned value in dataLength bytes, computed in long:
								// 1 byte gives 255 and 2 bytes give 65535.
								value = (1L << dataLength * 8) - 1;
							}
						}
					}
					node.setValue(value);
				}
			}

		}
		FieldElement fieldElement = getPageElement().getTableElement(0).getFieldElement(6);
		fieldElement.setStyle(FieldStyle.DIALOG);
		// 首先将对应的X轴、Y轴、曲线个数进行设置。
		Double minY = 0d, maxY = Double.valueOf(16);

		List<String> titles = new LinkedList<String>();
		// 获取端口码流分配的子表中的端口号，组成图例标签。
		String title = getPageElement().getTableElement(1).getFieldElement(1).getIndexName();
		titles.add(title);
		int curveNum = 1;
		// One curve, titled with the index name of field 1 in table 1, over a Y range of 0 to 16.
		PortChartDialog portChartDialog = new PortChartDialog(titles, minY, maxY, curveNum);
		fieldElement.setCellModel(portChartDialog);
		return super.preHandle();
	}

	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		int tableCount = getTableRowCount(0);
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
		if (0 == tableIndex) {
			if (6 == curCol) {
				FieldElement field = getFieldElement(tableIndex, curCol);
				NodeDataBean tableNodeBean = getNodeDataBean(tableIndex);
				NodeDataBean rowNode = tableNodeBean.getChildAt(curRow);
				// The chart's data are the children of the edited row's first loop node, that is,
				// its sub-table nodes.
				NodeDataBean loopNode = rowNode.getLoopNodes().get(0);
				List<NodeDataBean> childNodes = loopNode.getNodes();
				if (field.getCellModel() != null && field.getCellModel() instanceof PortChartDialog) {
					PortChartDialog cellModel = (PortChartDialog) field.getCellModel();
					cellModel.setNodeDataBeans(childNodes);
					int slot = Integer.valueOf(rowNode.getNodes().get(0).getValue().toString());
					String name = queryBoardName(slot);
					int gapX = 28;
					// Boards whose display name starts with "VD" get an X gap of 211 and all
					// others get 28; the empty name from a failed lookup also gets 28.
					if (name.startsWith("VD")) {
						gapX = 211;
					}
					cellModel.setGapX(gapX);
					Double minY = 0d, maxY = 16d;
					// 16 - 0 gives a Y gap of 16, the same range preHandle gave the dialog.
					int gapY = (int) (maxY - minY);
					cellModel.setGapY(gapY);
					NodeDataBean nodeDataBean = rowNode.getChildAt(curCol);
					nodeDataBean.getAtrribute().setCellModel(cellModel);
				}
			}
		}
		return rtnValue;
	}

	/**
	 * Scans every shelf returned for business.getNeID() and returns the display name of the first
	 * board whose slot number equals slot. If no board matches, or a query throws one of the three
	 * caught exceptions, it logs any error and returns an empty string.
	 */
	private String queryBoardName(int slot) {
		String name = "";
		ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);
		try {
			List<ShelfBean> shelfsBeans = cmModel.queryShelfsByNeId(ClientInfoFactory.create(0), business.getNeID());
			for (ShelfBean shelfBean : shelfsBeans) {
				List<BoardBean> boardBeans = cmModel.queryBoardsByShelfId(ClientInfoFactory.create(0), shelfBean.getShelfId());
				for (BoardBean boardBean : boardBeans) {
					if (boardBean.getSlotNo().intValue() == slot) {
						return boardBean.getBoardDisplayName();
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
		return name;
	}

}
