/*
 * Guards a protocol/ID table shared by eight config IDs. beforeEdit lets the protocol-type and ID
 * columns of table 0 be edited only on rows whose attribute marks them as new. beforeSend scans
 * every row of table 0, rejecting duplicate protocol/ID pairs and more than ten rows of protocol
 * type 0 or of type 1. getIntVal turns cell values of several types into Integer for these
 * comparisons. Messages come from MGInterfaceConfigExtraHandler's resource bundle.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.dev.MGInterfaceConfigExtraHandler;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ResourceBundle;

public class VoiceBaseConfigurationExtraHandler extends AbstractExtraHandle {

	/** 协议类型 */
	private static final int PROTOCAL_TYPE_COL_INDEX = 0;
	/** ID */
	private static final int ID_COL_INDEX = 1;

	/** 本地化资源定义 */
	private final ResourceBundle res = ResourceManager.getBundle(MGInterfaceConfigExtraHandler.class);

	@Override
	public int[] getConfigIds() {
		return new int[] { 5843, 5848, 5850, 5852, 5853, 5855, 5857, 5859 };
	}

	@Override

	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		// The superclass decision is combined with &, so this method can only narrow editability
		// and never grant it.
		boolean rtnVal = super.beforeEdit(tableIndex, curRow, curCol);

		if (tableIndex == 0) {
			// 协议类型|ID
			NodeDataBean rowData = this.getPageData().getTableData(tableIndex).getNodeData(curRow);

			if ((curCol == PROTOCAL_TYPE_COL_INDEX) || (curCol == ID_COL_INDEX)) {
				// Rows without an attribute are treated as existing rows and locked.
				if ((rowData.getAtrribute() != null)
						&& rowData.getAtrribute().getDataSourceType() == DataSourceType.NEW) {
					rtnVal &= true;
				} else {
					rtnVal &= false;
				}
			}
		}

		return rtnVal;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnVal = super.beforeSend(sendToDevice, rows);

		TableDataBean mainTableData = this.getPageData().getTableData(0);

		int sipTypeCount = 0;
		int h248TypeCount = 0;

		if (mainTableData != null && mainTableData.getRowCount() > 0) {
			for (int i = 0; i < mainTableData.getRowCount(); i++) {
				// Type 0 rows add to sipTypeCount and type 1 rows to h248TypeCount; other or null
				// types are not counted.
				Integer protType = this.getIntVal(mainTableData.getNodeData(i, PROTOCAL_TYPE_COL_INDEX));

				if (protType != null) {
					if (protType == 0) {
						sipTypeCount++;
					} else if (protType == 1) {
						h248TypeCount++;
					}
				}

				Integer id = this.getIntVal(mainTableData.getNodeData(i, ID_COL_INDEX));

				// Each pair of rows is compared once (j > i), and every duplicate pair adds a
				// message, so three equal rows report three times.
				for (int j = i + 1; j < mainTableData.getRowCount(); j++) {
					Integer compProtType = this.getIntVal(mainTableData.getNodeData(j, PROTOCAL_TYPE_COL_INDEX));
					Integer compId = this.getIntVal(mainTableData.getNodeData(j, ID_COL_INDEX));

					// Rows with a null type or a null ID never count as duplicates.
					if ((protType != null) && protType.equals(compProtType) && (id != null) && (id.equals(compId))) {
						rtnVal &= false;
						this.handErrorMag(res.getString("protoRepeatError"));
					}
				}
			}

			// Ten rows of one type pass and eleven fail.
			if ((sipTypeCount > 10) || (h248TypeCount > 10)) {
				rtnVal &= false;
				this.handErrorMag(res.getString("maxProtoNumError"));
			}
		}
		return rtnVal;
	}

	private Integer getIntVal(NodeDataBean bean) {
		Object value = bean.getValue();
		if (value == null) {
			return null;
		}
		if (value instanceof Long) {
			return ((Long) value).intValue();
		} else if (value instanceof Integer) {
			return (Integer) value;
		} else if (value instanceof Boolean) {
			// Booleans map true to 1 and false to 0, and Long values are narrowed with intValue.
			return (Boolean) value ? 1 : 0;
		} else {
			// Any other type is parsed from its text, so non-numeric text throws
			// NumberFormatException.
			return Integer.valueOf(value.toString());
		}
	}

}
