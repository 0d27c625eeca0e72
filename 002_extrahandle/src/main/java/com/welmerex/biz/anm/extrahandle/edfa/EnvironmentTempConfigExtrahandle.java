/*
 * Adapts the environment temperature table of config 18004. The temperature column and the four
 * threshold columns are declared to the base class as float columns, with divisor 10 and one
 * decimal place. Column 1 holds an alarm enable bit mask that is edited through EnableCellEditor.
 * The renderer shows the mask as text, and startEdit turns it into text again before editing.
 * beforeSend turns it back into a number for every row and also checks the threshold order in each
 * row.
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

public class EnvironmentTempConfigExtrahandle extends AbstractSwitchExtraHandle {
	ResourceBundle bundle = ResourceManager
			.getBundle(this.getClass());// 多语言加载处理

	// 列编号
	private static final int TEMPRATURE_COL = 0; // 环境温度
	private static final int ALARM_ENABLE_COL = 1; //使能
	private static final int HIGHER_THRESHOLD_COL = 3;
	private static final int HIGH_THRESHOLD_COL = 4;
	private static final int LOW_THRESHOLD_COL = 5;
	private static final int LOWER_THRESHOLD_COL = 6;
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 18004 };
	}
	
	@Override
	public int[] getFloatColumns() {
		return new int[] { TEMPRATURE_COL,HIGHER_THRESHOLD_COL, HIGH_THRESHOLD_COL, LOW_THRESHOLD_COL, 
				LOWER_THRESHOLD_COL };
	}
	
	@Override
	protected double getFloatConvertDivisor(int fieldIndex) {
		// Every float column gets the same divisor and precision, whatever its index.
		return 10;
	}

	@Override
	protected int getFloatPrecision(int fieldIndex) {
		return 1;
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] selectedRows) {
		// The base checks run first; the threshold check and the mask conversion below still run
		// even if those checks fail.
		boolean brt = super.beforeSend(sendToDevice, selectedRows);
		
		//阈值校验
		if (!checkThreShold(HIGHER_THRESHOLD_COL, HIGH_THRESHOLD_COL, LOW_THRESHOLD_COL, LOWER_THRESHOLD_COL)) {
				brt= false;
		}

		for (int ii = 0; ii < getTableRowCount(0); ii++) {
			NodeDataBean node = getNodeDataBean(0, ii, 1);
			Object nodeValue = node.getValue();
			if (nodeValue instanceof SelectItem) {
				SelectItem item = (SelectItem)nodeValue;
				nodeValue = item.getValue();
			} else if ((nodeValue instanceof Long) && (0xFFl == ((Long) nodeValue).longValue())) {
				nodeValue = 15;
			}
			// Writes the number back in place of the SelectItem, so the value sent is the bit sum
			// rather than the text.
			node.setValue(nodeValue);
		}
		return brt;
	}

	/**
	 * 
	 * @Title: startEdit
	 * @Description: 控制框被编辑前数据的传递
	 */
	@Override
	public boolean startEdit(int tableIndex, int curRow, int curColumn) {
		if (curColumn == 1) {
			NodeDataBean node = getNodeDataBean(tableIndex, curRow, curColumn);
			// Only a Long mask is converted; a value already held as text or as a SelectItem is
			// left for the editor as it is.
			if (node.getValue() instanceof Long) {
				// 增加动态设置下拉复选框的数据内容，隐藏了值，只显示字符
				EnableCellEditor cellEditor = new EnableCellEditor();
				// This text, for example higher/low for 5, is what EnableCellEditor splits at
				// slashes to preselect the items.
				node.setValue(cellEditor.getItemsString(node.getValue()));
			}
		}
		return super.startEdit(tableIndex, curRow, curColumn);
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			 BusinessBean configuration) {
		super.initConfigData(pageData, pageElement, configuration);
		// 修改子单元格数据显示方式为ComboBox
		FieldElement fieldElement = getFieldElement(0, 1);
		fieldElement.setStyle(FieldStyle.CUSTOM);

		// cellmodel
		CustomCellModel cellModel = new CustomCellModel();
		final EnableCellEditor cellEditor = new EnableCellEditor();

		// The editor keeps only a StringCellModel; other model types are ignored.
		cellEditor.setCellModel(fieldElement.getCellModel());
		cellModel.setCellEditor(cellEditor);
		cellModel.setCellRenderer(new DefaultTableRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				if (value != null) {
					if (value instanceof SelectItem) {
						SelectItem item = (SelectItem)value;
						value = item.getValue();
					}
					// Any non-null value must parse as an int here, so a SelectItem is first
					// reduced to its number.
					value = cellEditor.getItemsString(value);//映射
				}

				return super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
			}
		});
		fieldElement.setCellModel(cellModel);
	}

	private boolean checkThreShold(int iHigherRow, int iHighRow, int iLow, int iLower) {
		int iTableIndex = 0;
		
		boolean brt = true;
		PageDataBean pageData = configuration.getPageData(); // 获取业务对应的页面数据
		TableDataBean tableDataBean = pageData.getTableData(0); // 获取业务对应页面的第一个表格数据
		int iRowCounter = tableDataBean.getRowCount();
		for (int ii = 0; ii < iRowCounter; ii++) {
			NodeDataBean higherThresholdBean = getNodeDataBean(iTableIndex, ii, iHigherRow);// 第ii行的第一个数据。
			NodeDataBean highThresholdBean = getNodeDataBean(iTableIndex, ii, iHighRow);// 第ii行的第二个数据。
			NodeDataBean lowThresholdBean = getNodeDataBean(iTableIndex, ii, iLow);// 第ii行的第三个数据。
			NodeDataBean lowerThresholdBean = getNodeDataBean(iTableIndex, ii, iLower);// 第ii行的第四个数据。
			
			int iHigherThreshold = Integer.parseInt(higherThresholdBean.getValue().toString());
			int iHighThreshold = Integer.parseInt(highThresholdBean.getValue().toString());
			int iLowThreshold = Integer.parseInt(lowThresholdBean.getValue().toString());
			int iLowerThreshold = Integer.parseInt(lowerThresholdBean.getValue().toString());
			// Each row must satisfy higher >= high > low >= lower. For example, 80, 70, 10, 5
			// passes, while a high equal to low fails. The values must be integer text, or parsing
			// throws.
			if ((iHigherThreshold < iHighThreshold) || (iHighThreshold <= iLowThreshold) || (iLowThreshold < iLowerThreshold)) {
				brt = false;
				// Every failing row is reported, numbered from 1, rather than stopping at the
				// first.
				getErrorInfo().add(String.format(bundle.getString("ThresholdError"), ii+1));
			}
		}
		
		return brt;
	}

}
