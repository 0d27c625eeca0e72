/*
 * Serves the cells of a port-service table whose rows are Vectors inside dataVector. It turns
 * stored values into NameValue options for display and writes values back in place. Column
 * settings come from the table info provider's column map: a column may have fixed options or an
 * option provider, and default values also come from that provider. Subclasses decide which cells
 * are editable and how many rows are available.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.INameValuesProvider;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import org.openide.util.Lookup;

/**
 * 
 * ClassName: AbstractTableCellAttributeProvider<br>
 * Function: Table数据初始、更新的默认值设置、可编辑设计，下拉枚举值设置<br>
 * 
 */
public abstract class AbstractTableCellAttributeProvider implements
		IPortBizTableCellAttributeProvider {
	/**
	 * Holds the caller's vector by reference, so setCellValue changes the caller's rows directly.
	 */
	protected Vector dataVector;
	protected AbstractPortBizTableDataProvider tableInfoProvider;
	protected ONUBizDataProvider dataProvider;
	protected ResourceBundle bundle = ResourceManager
			.getBundle(LANPortSrvBasicPanel.class);
	// 根据Ont类型判断的ONU属性
	protected boolean isFTTH;
	protected boolean isGponOnu;
	protected boolean testEnabled;
	protected boolean isCTC;
	protected boolean isV4;

	public AbstractTableCellAttributeProvider() {
	}

	/**
	 * 对cell进行初始化，在加载结束后进行设置
	 */
	public AbstractTableCellAttributeProvider(Vector vector,
			AbstractPortBizTableDataProvider tableProvider,
			ONUBizDataProvider bizDataProvider) {
		this.dataVector = vector;
		this.tableInfoProvider = tableProvider;
		this.dataProvider = bizDataProvider;
		// These flags are computed once at construction from the ONT type; isGponOnu is true for
		// both GPON and XGPON types.
		ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(
				ICmStaticDataProvider.class);
		this.isFTTH = cmStaticDataProvider.isFtthOnt(this.dataProvider
				.getOntBean().getType());
		this.isGponOnu = cmStaticDataProvider.isGPONOnt(this.dataProvider
				.getOntBean().getType())
				|| cmStaticDataProvider.isXGPONOnt(this.dataProvider
						.getOntBean().getType());
		this.testEnabled = PlatFormLoaderFilter.isTestEnabled();
	}

	@Override
	public abstract boolean isCellEditable(int row, int col);

	/**
	 * 从数据中获取具体值，
	 */
	@Override
	public Object getCellValue(final int row, final int col) {
		Object obj;
		// Rows past the end, or any row when there is no data, show as an empty string.
		if (dataVector != null && row < dataVector.size()) {
			Vector rowVector = (Vector) dataVector.elementAt(row);
			obj = rowVector.get(col);
			return objectToDisplay(obj, row, col);

		}
		return "";
	}

	/**
	 * 对特殊列进行中文组装为队枚举类型
	 * 
	 */
	@Override
	public Object objectToDisplay(Object obj, int row, int col) {
		// 处理ColumnInfo中包含已知校验范围类型配置的情况，对格式内容进行转换
		Map<Integer, ColumnInfo> colInfoMap = getColMap();
		ColumnInfo columnInfo = colInfoMap.get(col);

		if (columnInfo != null && columnInfo.vecOptions != null) {
			if (col == 7) { // 表格上的绑定端口列
				// In this column a null or -1 value is shown as an empty option instead of being
				// looked up.
				if (obj == null || obj.equals(-1)) {
					obj = new NameValue("", "");
				} else {
					obj = MiscUtils.findNameValueByValue(obj.toString(),
							columnInfo.vecOptions);
				}
			} else {
				obj = MiscUtils.findNameValueByValue(obj.toString(),
						columnInfo.vecOptions);
			}
		} else if (columnInfo != null && columnInfo.optionProvider != null) {
			// 处理含有动态选项源的，获取配置配置的索引中对应的Provider
			INameValuesProvider provider = colInfoMap.get(col).optionProvider;
			Vector<NameValue> vector = provider.getNameValues(null, row, col);
			obj = MiscUtils.findNameValueByValue(obj.toString(), vector);
			// When the stored value is not among the provider's current options, the first option
			// is shown and also written back into the row, so displaying a cell can change its
			// data. With no options the result is null.
			if (obj == null && !vector.isEmpty()) {
				// 防止obj在新拿到的value中没有的情况出现，将新值设置进数据并更新obj
				obj = vector.get(0);
				setCellValue(vector.get(0).value, row, col);
			}
		}
		return obj;
	}

	/**
	 * setCellValue:设置单元格数据 <br>
	 * 
	 * @param value
	 *            设定的值
	 * @param row
	 *            要设置的单元格行
	 * @param column
	 *            要设置的单元格列
	 */
	public void setCellValue(final Object value, final int row, final int column) {
		// The row must already exist; elementAt and setElementAt throw on indices out of range.
		Vector rowVector = (Vector) dataVector.elementAt(row);
		rowVector.setElementAt(value, column);
	}

	/**
	 * setCellsDefaultValue:对指定的列获取默认值并加载到指定单元格 <br>
	 * 
	 * @param row
	 *            要设置的单元格行
	 * @param columns
	 *            要设置的单元格列
	 */
	protected void setCellsDefaultValue(int row, int... columns) {
		for (int column : columns) {
			Object defaultValue = tableInfoProvider.getColDefaultValue(column);
			// Columns with no default keep their current value.
			if (defaultValue != null) {
				setCellValue(defaultValue, row, column);
			}
		}
	}

	public String getCellStrValue(final int row, final int column) {
		// Returns an empty string for a row or column out of range and for a null cell; otherwise
		// returns the cell's toString.
		if (row >= this.getDataVector().size()) {
			return "";
		}
		Vector<Object> vevObj = (Vector<Object>) this.getDataVector()
				.get(row);
		if (column < 0 || column >= vevObj.size()) {
			return "";
		}
		Object obj = vevObj.get(column);
		if (obj != null) {
			return vevObj.get(column).toString();
		} else {
			return "";
		}
	}

	public Vector getDataVector() {
		return dataVector;
	}

	public Map<Integer, ColumnInfo> getColMap() {

		return tableInfoProvider.getColsInfoMap();
	}
}
