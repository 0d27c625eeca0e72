/*
 * Handles config pages 3147 and 10065. preHandle counts the LAN ports of the ONU type from static
 * port data and applies that count as the "(1~n)" range of the port-number column in table 1.
 * addRowsCount then limits new rows in that table to the count minus the rows already present.
 * portSize is set only in preHandle, so addRowsCount relies on it having run first.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.List;

import org.openide.util.Lookup;

/**
 * @ClassName: ResetFePortExtraHandle.java
 * @Description: 恢复ONT接口默认配置
 */
public class ResetFePortExtraHandle extends AbstractExtraHandle {

	/** lan接口类型 **/
	private static final int LAN_PORT_TYPE = 934;
	/**
	 * A second port type id that also counts as a LAN port.
	 */
	private static final int LAN_PORT_TYPE2 = 1132;
	private static final int TABLE_INDEX0 = 0;
	private static final int TABLE_INDEX1 = 1;
	private static final int ONUPORT_COL = 0;

	/** ONU LAN接口数量 **/
	private int portSize;

	@Override
	public int[] getConfigIds() {
		return new int[] { 3147, 10065 };
	}

	@Override
	public boolean preHandle() {
		int ontType = this.business.getOnuType();
		ICmStaticDataProvider provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
		List<PortBean> ports = provider.getPortsByType(ontType);

		// 先从staticdata获取ONU端口数量
		this.portSize = getLanPortSize(ports);

		TableElement tableElement = this.getPageElement().getTableElement(TABLE_INDEX1);
		FieldElement fieldElement = tableElement.getFieldElement(ONUPORT_COL);
		// With 4 LAN ports the range is "(1~4)", and with none it becomes "(1~0)". The same text
		// is applied to the field and to its number cell model.
		String rangeString = "(1~" + this.portSize + ")";
		fieldElement.setRangeStr(rangeString);
		// The cast expects the port column to already use a number cell model.
		NumberCellModel cellModel = (NumberCellModel) fieldElement.getAttribute().getCellModel();
		cellModel.setRange(rangeString);

		return super.preHandle();
	}

	private int getLanPortSize(List<PortBean> ports) {
		int count = 0;
		int portType = 0;

		for (PortBean portBean : ports) {
			portType = portBean.getPortTypeId();
			if (portType == LAN_PORT_TYPE || portType == LAN_PORT_TYPE2) {
				count++;
			}
		}
		return count;
	}

	// 可添加的行数为LAN接口数量减去已有行数
	@Override
	public int addRowsCount(int tableIndexr) {
		if (TABLE_INDEX1 == tableIndexr) {
			int rowCount = this.getTableRowCount(TABLE_INDEX1, ONUPORT_COL);
			// With 4 LAN ports and 3 rows, one more row may be added. The result is zero or
			// negative once the rows reach or pass the port count.
			return this.portSize - rowCount;
		} else {
			return super.addRowsCount(tableIndexr);
		}
	}
}
