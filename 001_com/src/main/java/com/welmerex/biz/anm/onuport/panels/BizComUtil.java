/*
 * Static helpers for Swing form controls and tables used by the business panels. Number text
 * fields keep their bounds in the client properties minVal and maxVal. setTextIntValue reads those
 * bounds to blank out-of-range values, and changeTextNumberRange rewrites them together with the
 * field's validators. The getters parse text back with one integer pattern and fall back to a
 * default. Other helpers tag components with a name property, act on groups of components, stack
 * components vertically, and set up a table whose read-only cells render gray and whose widths and
 * editors come from its underlying model.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import com.welmerex.component.tabletopcomponent.AbstractTableTCModel;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.CanNullValidater;
import com.welmerex.component.text.validater.MultiAndValidater;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.text.validater.PatternValidater;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 业务通用组件工具类
 * 
 */
public class BizComUtil {

	/**
	 * 创建带范围提示的数字文本框
	 * 
	 * @param minValue
	 * @param maxValue
	 * @return
	 */
	public static JTextField createNumberRangeTipTextField(long minValue,
			long maxValue) {
		// The bounds are also stored as client properties so that setTextIntValue and
		// changeTextNumberRange can read them back later; ctooltip holds the range hint text, for
		// example "[0,100]".
		JTextField textField = TextFieldFactory.createIntegerRangeTextField(
				minValue, maxValue, 2);
		textField.putClientProperty("minVal", minValue);
		textField.putClientProperty("maxVal", maxValue);
		textField.putClientProperty("ctooltip", "[" + minValue + "," + maxValue
				+ "]");
		return textField;
	}

	/**
	 * 创建带属性和范围提示的数字文本框
	 * 
	 * @param minValue
	 * @param maxValue
	 * @param name
	 * @return
	 */
	public static JTextField createNamedNumberRangeTipTextField(long minValue,
			long maxValue, String name) {
		JTextField textField = createNumberRangeTipTextField(minValue, maxValue);
		textField.putClientProperty("name", name);
		return textField;
	}

	/**
	 * 创建带属性名称的下拉框
	 * 
	 * @param name
	 * @return
	 */
	public static JComboBox createNamedComboBox(String name) {
		JComboBox j = new JComboBox();
		j.putClientProperty("name", name);
		return j;
	}

	/**
	 * 创建带属性名称的下拉框
	 * 
	 * @param vector
	 * @param name
	 * @return
	 */
	public static JComboBox createNamedComboBox(Vector vector, String name) {
		JComboBox j = new JComboBox(vector);
		j.putClientProperty("name", name);
		return j;
	}

	/**
	 * 创建带属性名称的文本框
	 * 
	 * @param name
	 * @return
	 */
	public static JTextField createNamedText(String name) {
		JTextField t = new JTextField();
		t.putClientProperty("name", name);
		return t;
	}

	/**
	 * 设置号码类文本的数值
	 * 
	 * @param txt
	 * @param value
	 */
	public static void setTextIntValue(JTextField txt, long value) {
		// The range check runs only when both bounds are present, so a field created without them
		// shows any value. Example: with minVal 1 and maxVal 100, a value of 0 or 101 empties the
		// field, while 50 shows "50".
		Object minObj = txt.getClientProperty("minVal");
		Object maxObj = txt.getClientProperty("maxVal");
		boolean outOfRange = false;
		if (minObj != null && maxObj != null) {
			long min = Long.valueOf(minObj.toString());
			long max = Long.valueOf(maxObj.toString());
			outOfRange = value < min || value > max;
		}
		if (outOfRange) {
			txt.setText("");
		} else {
			txt.setText(String.valueOf(value));
		}

	}

	/**
	 * 获取文本框的数值
	 * 
	 * @param txt
	 * @param defaultValue
	 * @return
	 */
	public static <T extends Number> T getTextValue(JTextField txt,
			T defaultValue) {
		String inputStr = txt.getText();
		if (inputStr != null && !inputStr.trim().equals("")
				&& inputStr.matches("-?[1-9]\\d*$|0")) {
			try {
				// The runtime type of defaultValue picks the parser, so a null or Double default
				// falls through to Integer. Text that overflows the chosen type, such as "300" for
				// Byte, throws NumberFormatException and yields the default.
				if (defaultValue instanceof Short)
					return (T) Short.valueOf(inputStr);
				else if (defaultValue instanceof Byte)
					return (T) Byte.valueOf(inputStr);
				else if (defaultValue instanceof Long)
					return (T) Long.valueOf(inputStr);
				else
					return (T) Integer.valueOf(inputStr);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获取文本框的整型值
	 * 
	 * @param txt
	 * @param defaultValue
	 * @return
	 */
	public static int getTextIntValue(JTextField txt, int defaultValue) {
		// The int default is boxed to Integer, so the text is parsed as an Integer.
		return getTextValue(txt, defaultValue).intValue();
	}

	/**
	 * 获取文本框的短整型值
	 * 
	 * @param txt
	 * @param defaultValue
	 * @return
	 */
	public static short getTextShortValue(JTextField txt, short defaultValue) {
		String inputStr = txt.getText();
		if (inputStr != null && !inputStr.trim().equals("")
				&& inputStr.matches("-?[1-9]\\d*$|0")) {
			try {
				// Values outside -32768..32767, such as "40000", fall back to the default.
				return Short.parseShort(inputStr);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获取文本框的短整型值
	 * 
	 * @param txt
	 * @return
	 */
	public static short getTextShortValue(JTextField txt) {
		String inputStr = txt.getText();
		if (inputStr != null && !inputStr.trim().equals("")
				&& inputStr.matches("-?[1-9]\\d*$|0")) {
			return Short.parseShort(inputStr);
		} else {
			return 0;
		}
	}

	/**
	 * 修改文本框号码范围
	 * 
	 * @param txt
	 * @param minValue
	 * @param maxValue
	 */
	public static void changeTextNumberRange(JTextField txt, int minValue,
			int maxValue) {
		// Fields that are not TipTextField are left untouched.
		if (txt instanceof TipTextField) {
			// The current value is read before the validators and bounds change so it can be
			// written back at the end; empty or invalid text reads as 0 here.
			int val = getTextIntValue(txt, 0);
			((TipTextField) txt).clearValidaters();

			((TipTextField) txt).addValidater(new CanNullValidater());
			NumberRangeValidater rangeValidater = new NumberRangeValidater(
					minValue, maxValue);
			PatternValidater integerValidater = new PatternValidater(
					"-?[1-9]\\d*$|0");
			MultiAndValidater validater = new MultiAndValidater(rangeValidater,
					integerValidater);
			((TipTextField) txt).addValidater(validater);
			txt.putClientProperty("minVal", minValue);
			txt.putClientProperty("maxVal", maxValue);
			txt.putClientProperty("ctooltip", "[" + minValue + "," + maxValue
					+ "]");
			// Writing the saved value back through the new bounds blanks it if it no longer fits.
			// For example, 100 under a new range [1,50] leaves the field empty.
			setTextIntValue(txt, val);
		}
	}

	/**
	 * 设置组件使能
	 * 
	 * @param bEnable
	 * @param components
	 */
	public static void enableComponents(boolean bEnable,
			JComponent... components) {
		if (components == null)
			return;
		for (JComponent c : components) {
			if (c != null)
				c.setEnabled(bEnable);
		}
	}

	/**
	 * 重置组件值
	 * 
	 * @param components
	 */
	public static void resetComponentsValue(JComponent... components) {
		if (components == null)
			return;
		// Only text fields, combo boxes and check boxes are reset; other component types keep
		// their value.
		for (JComponent c : components) {
			if (c != null) {
				if (c instanceof JTextField) {
					((JTextField) c).setText("");
				} else if (c instanceof JComboBox) {
					MiscUtils.selectItem(((JComboBox) c), -1);
				} else if (c instanceof JCheckBox) {
					((JCheckBox) c).setSelected(false);
				}
			}
		}
	}

	/**
	 * 注册Item事件监听器
	 * 
	 * @param comboBox
	 * @param itemListener
	 */
	public static void registerItemListeners(JComboBox comboBox,
			ItemListener itemListener) {
		// Every item listener already on the combo box is removed first, so repeated calls leave
		// only the given listener instead of stacking duplicates.
		ItemListener []lis= comboBox.getItemListeners();
		if(lis!=null){
			for (ItemListener itemListener2 : lis) {
				if(itemListener2!=null)
					comboBox.removeItemListener(itemListener2);
			}
		}
		comboBox.addItemListener(itemListener);
	}

	/**
	 * 触发组件的事件监听器，传入为NULL参数
	 * 
	 * @param comps
	 */
	public static void fireActionListeners(JComponent... comps) {
		// Combo box item listeners are called directly with a null event, so any listener reached
		// this way must not read the event.
		for (JComponent c : comps) {
			if (c instanceof JToggleButton) {
				MiscUtils.fireCheckBoxActionlisteners(((JToggleButton) c));
			} else if (c instanceof JComboBox) {
				ItemListener []lis= ((JComboBox) c).getItemListeners();
				if(lis!=null){
					for (ItemListener itemListener : lis) {
						if(itemListener!=null)
							itemListener.itemStateChanged(null);
					}
				}
			}
		}
	}

	/**
	 * 组件纵向连续布局
	 * 
	 * @param com
	 * @param components
	 */
	public static void setVeticalContinuousComponents(JPanel com,
			boolean isRowGrow, JComponent... components) {
		// When isRowGrow is set, the single column grows, so the components stretch to the panel
		// width; otherwise each keeps its preferred width.
		FormLayout layout = new FormLayout(isRowGrow ? "p:g" : "p");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		int row = 1;
		for (JComponent c : components) {
			// Each component gets a preferred-height row followed by a 3dlu gap row, so the k-th
			// component sits in row 2k-1. For example, the third one goes in row 5.
			builder.appendRow(RowSpec.decode("p"));
			builder.appendRow("3dlu");
			builder.add(c, cc.xy(1, row * 2 - 1));
			row++;
		}
		com.setLayout(new BorderLayout());
		// At NORTH of a BorderLayout the stack keeps its preferred height at the top instead of
		// being stretched.
		com.add(builder.getPanel(), BorderLayout.NORTH);
	}

	/**
	 * 初始化业务表格,不可编辑单元格灰色显示
	 * 
	 * @param table
	 */
	public static void initalBizTable(JTable table) {
		// The setup below addresses columns by view index, which matches the model order only
		// while columns stay in place.
		table.getTableHeader().setReorderingAllowed(false);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				Component com = super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
				// 判断是否为选中的行，如果是，不需要显示灰色
				int[] selRows = table.getSelectedRows();
				if (selRows != null) {
					ArrayUtils.sort(selRows);
					if (ArrayUtils.isInSortedArray(selRows, row)) {
						return com;
					}
				}
				// The renderer receives a view row. For a SortableTable it is mapped to the model
				// row, and wrapper models are unwrapped, so editability is checked on the right
				// record.
				int realRow = 0;
				TableModel tableModel = TableModelWrapperUtils
						.getActualTableModel(table.getModel());
				if (table instanceof SortableTable) {
					SortableTable sortableTable = (SortableTable) table;
					realRow = sortableTable.getActualRowAt(row);
				} else {
					realRow = row;
				}
				// The background is set on every call because one renderer component paints all
				// cells.
				if (!tableModel.isCellEditable(realRow, column)) {
					com.setBackground(Color.lightGray);
				} else {
					com.setBackground(Color.white);
				}

				return com;
			}
		};

		// One renderer instance is shared by the columns present at this moment; columns added
		// later do not get it.
		int colCnt = table.getColumnCount();
		for (int i = 0; i < colCnt; i++) {
			table.getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
		}
		TableColumnModel colModel = table.getColumnModel();
		TableModel tableModel = TableModelWrapperUtils.getActualTableModel(table.getModel());
		if (tableModel instanceof AbstractTableTCModel) {
			// Widths are assigned in the map's iteration order to columns 0, 1, 2 and so on, so
			// that order must match the column order.
			Collection<Integer> colWidths = ((AbstractTableTCModel) tableModel).getColNameAndWidth().values();
			int i = 0;
			for (Integer integer : colWidths) {
				colModel.getColumn(i).setPreferredWidth(integer);
				i++;
			}
		} else if (tableModel instanceof IColumnInfoProvider) {
			Map<Integer, ColumnInfo> mapCols = ((IColumnInfoProvider) tableModel).getMapCols();
			int i = 0;
			// Each ColumnInfo in map order is column i, and a width of 0 hides it. The first of
			// these that is set chooses the editor: option vector, option provider, explicit
			// editor, then a numeric editor when min and max differ.
			for (ColumnInfo columnInfo : mapCols.values()) {
				if(columnInfo.width==0){
					TableUtil.hideColumn(table, i);
				}else{
					colModel.getColumn(i).setPreferredWidth(columnInfo.width);					
				}
				if (columnInfo.vecOptions != null) {
					MiscUtils.installTableColDropdownlist(table, i, columnInfo.vecOptions);
				} else if (columnInfo.optionProvider != null) {
					MiscUtils.installTableColDropdownlist(table, i, columnInfo.optionProvider);
				} else if (columnInfo.cellEditor != null) {
					colModel.getColumn(i).setCellEditor((columnInfo.cellEditor));
				} else if (columnInfo.min!=columnInfo.max) {
					// A max above Integer.MAX_VALUE, such as 4294967295, needs the LONG number
					// style; smaller bounds use the integer style.
					if(columnInfo.max>Integer.MAX_VALUE){
						MiscUtils.installTableColNumEditor(table, i,FieldStyle.LONG,columnInfo.min,columnInfo.max);
					}else{
						MiscUtils.installTableColNumEditor(table, i,FieldStyle.INTGER,columnInfo.min,columnInfo.max);
					}
				}
				i++;
			}
		}
	}
}
