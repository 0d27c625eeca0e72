/*
 * Handles config 18009, where output power config, output power and four threshold columns are
 * float columns with divisor 10 and one decimal place. initConfigData gives the alarm-enable
 * column a custom editor and renderer, both backed by one EnableCellEditor that turns raw values
 * into display text. startEdit wraps a Long alarm value in a SelectItem that holds both the text
 * and the raw value. beforeSend checks the threshold order on each row and unwraps each alarm cell
 * back to a raw value. It returns false if the superclass check or the threshold check fails.
 */
package com.welmerex.biz.anm.extrahandle.edfa;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.CustomCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JTable;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

public class COMIntefaceConfigExtrahandle extends AbstractSwitchExtraHandle {
	/**
	 * Supplies the ThresholdError format text used when a row breaks the threshold order.
	 */
	ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
	/**
	 * Column indexes within table 0; column 4 is not named or handled here.
	 */
	private static final int OUTPUT_POWER_CONFIG_COL = 1;// "输出光功率配置";
	private static final int OUTPUT_POWER_COL = 2;// "输出光功率";
	private static final int ALARM_ENABLE_COL = 3;// "LOS告警状态";
	private static final int HIGHER_THRESHOLD_COL = 5;// "上上限";
	private static final int HIGH_THRESHOLD_COL = 6;// "上限";
	private static final int LOW_THRESHOLD_COL = 7;// "下限";
	private static final int LOWER_THRESHOLD_COL = 8;// "下下限";
	@Override
	public int[] getConfigIds() {
		return new int[] { 18009 };
	}

	@Override
	public int[] getFloatColumns() {
		return new int[] { OUTPUT_POWER_CONFIG_COL, OUTPUT_POWER_COL, HIGHER_THRESHOLD_COL, HIGH_THRESHOLD_COL, LOW_THRESHOLD_COL,
				LOWER_THRESHOLD_COL };
	}

	@Override
	protected double getFloatConvertDivisor(int iField) {
		return 10;
	}

	@Override
	protected int getFloatPrecision(int iField) {
		return 1;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] selectedIndex) {
		// The superclass result is kept, but the threshold check and alarm conversion still run,
		// so every row's error is reported even when super has already failed.
		boolean brt = super.beforeSend(sendToDevice, selectedIndex);

		if (!checkThreShold(HIGHER_THRESHOLD_COL, HIGH_THRESHOLD_COL, LOW_THRESHOLD_COL, LOWER_THRESHOLD_COL)) {
			brt = false;
		}

		// 发送前，将显示的值转化为数值
		for (int row = 0; row < getTableRowCount(0); row++) {
			NodeDataBean node = getNodeDataBean(0, row, ALARM_ENABLE_COL);
			Object nodeValue = node.getValue();

			// A SelectItem left by the editor or by startEdit is replaced by its value. A Long 255 is
			// sent as 15. Any other value is sent unchanged.
			if (nodeValue instanceof SelectItem) {
				SelectItem item = (SelectItem) nodeValue;
				nodeValue = item.getValue();
			}
			// No else here, so a value just unwrapped from a SelectItem is also tested. For
			// example, a SelectItem built in startEdit around 255L is sent as Integer 15.
			if (nodeValue instanceof Long) {
				if (255 == (long) nodeValue) {
					nodeValue = 15;
				}
			}

			node.setValue(nodeValue);
		}

		return brt;
	}

	@Override
	public boolean startEdit(int iTable, int curRow, int curCol) {
		if (curCol == ALARM_ENABLE_COL) {
			NodeDataBean node = getNodeDataBean(iTable, curRow, curCol);
			// Only a Long is turned into display text here, kept with its value should the edit be
			// cancelled. Any other type, including Integer, is left as it is.
			if (node.getValue() instanceof Long) {// 是数值类型时才转化为界面显示
				EnableCellEditor cellEditor = new EnableCellEditor();

				// The SelectItem's value is the original Long, which beforeSend unwraps back to a
				// raw value.
				node.setValue(new SelectItem(cellEditor.getItemsString(node.getValue()), node.getValue()));
			}
		}

		return super.startEdit(iTable, curRow, curCol);
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean businessBean) {
		super.initConfigData(pageData, pageElement, businessBean);

		// 告警使能列使用自定义的单元格编辑器和渲染器
		FieldElement fieldElement = getFieldElement(0, ALARM_ENABLE_COL);
		// CUSTOM style makes the table use the cell model installed at the end of this method.
		fieldElement.setStyle(FieldStyle.CUSTOM);

		CustomCellModel model = new CustomCellModel();

		EnableCellEditor cellEditor = new EnableCellEditor();
		// The editor receives the field's previous cell model before that model is replaced below.
		cellEditor.setCellModel(fieldElement.getCellModel());
		model.setCellEditor(cellEditor);

		model.setCellRenderer(new DefaultTableRenderer() {
			@Override
			public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected,
					final boolean hasFocus, final int row, final int column) {
				// A null is passed through. Any other value is unwrapped if it is a SelectItem and
				// then turned into text by the same editor instance, so the shown text matches the
				// editor.
				if (value != null) {
					if (value instanceof SelectItem) {
						SelectItem item = (SelectItem) value;
						value = item.getValue();
					}

					value = cellEditor.getItemsString(value);
				}

				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		});

		fieldElement.setCellModel(model);
	}
	/**
	 * The four arguments are column indexes in table 0. Every row is checked, with one message per
	 * failing row.
	 */
	private boolean checkThreShold(int iHigherRow, int iHighRow, int iLow, int iLower) {
		int iTableIndex = 0;
		boolean brt = true;

		TableDataBean tableDataBean = configuration.getPageData().getTableData(0);
		int iRowCounter = tableDataBean.getRowCount();
		for (int ii = 0; ii < iRowCounter; ii++) {
			// Each threshold cell's toString must be integer text; a decimal such as "12.5" makes
			// parseInt throw NumberFormatException.
			int iHigherThreshold = Integer
					.parseInt(getNodeDataBean(iTableIndex, ii, iHigherRow).getValue().toString());
			int iHighThreshold = Integer.parseInt(getNodeDataBean(iTableIndex, ii, iHighRow).getValue().toString());

			int iLowThreshold = Integer.parseInt(getNodeDataBean(iTableIndex, ii, iLow).getValue().toString());

			int iLowerThreshold = Integer.parseInt(getNodeDataBean(iTableIndex, ii, iLower).getValue().toString());

			// The order kept is higher >= high > low >= lower. For example, 40, 40, 20, 5 passes,
			// while 40, 20, 20, 5 fails because high must exceed low.
			if (!(iHigherThreshold >= iHighThreshold && iHighThreshold > iLowThreshold
					&& iLowThreshold >= iLowerThreshold)) {
				brt = false;
				// The row number is 1-based, so the first table row is reported as 1.
				getErrorInfo().add(String.format(bundle.getString("ThresholdError"), ii + 1));
			}
		}

		return brt;
	}
}
