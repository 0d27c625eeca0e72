/*
 * Shows a multi-select drop-down: a label or text field lists the display names of the selected
 * ItemPairs, and an arrow button opens a MultiPopup of checkboxes. initData must run first, since
 * it sets the items and the selection that every other method reads. A popup commit replaces the
 * selection, redraws the text and passes the event on to this component's listeners; commit and
 * cancel both close the popup. Values are stored comma-separated, while the shown text uses the
 * separator chosen by the split mode.
 */
package com.welmerex.biz.anm.autoinspection.profile.cell;

import com.welmerex.interfaces.anm.inspection.ItemPair;
import com.google.common.collect.Lists;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

public class MultiComboBox extends JPanel {
	/**
	 * JLABLE_SHOW_MODE：MultiComboBox选中值显示组件为JLABLE
	 * JTEXTFIELD_SHOW_MODE：MultiComboBox选中值显示组件为JTEXTFIELD
	 * COMMA_SPLITER_MODE：选中值分隔符为逗号
	 * SEMICOLON_SPLITER_MODE：选中值分隔符为分号
	 */
	public static final int JLABLE_SHOW_MODE = 0;
	public static final int JTEXTFIELD_SHOW_MODE = 1;
	public static final int COMMA_SPLITER_MODE = 2;
	public static final int SEMICOLON_SPLITER_MODE = 3;

	/**
	 * Values of the selected items. initData and each popup commit replace the list rather than
	 * edit it, and getSelectedValues returns it as is.
	 */
	public List<String> defaultValues;
	private List<ActionListener> listeners = new ArrayList<ActionListener>();
	private MultiPopup popup;
	// 当前MultiComboBox值的显示组件：JLable或是JTextFiled
	private JComponent valueShowComp;
	// 触发显示popup的ArrowButton
	protected JButton arrowButton;
	// 值分隔符为逗号
	private static final String DEFAULT_VALUE_SPERATOR = ",";
	// 分隔符默认为分号
	private static final String DEFAULT_SPERATOR = "; ";
	// 实际的下拉列表数据对象
	private List<ItemPair> itemPairs;
	// 监听触发popup的按钮
	private EditorHandler editorHandler = new EditorHandler();
	// 当前MultiComboBox寬度
	private int colWidth = 0;
	// 分隔符
	private String spliter;

	/**
	 * 默认无参数构造方法
	 */
	public MultiComboBox() {
		this(JLABLE_SHOW_MODE, SEMICOLON_SPLITER_MODE);
	}

	/**
	 * @param showMode 显示模式，默认使用JLable显示选中值集合
	 * @param splitMode 分隔符，默认使用分号
	 */
	public MultiComboBox(int showMode, int splitMode) {
		arrowButton = createArrowButton();
		// Any mode number outside the two pairs checked below makes construction fail with a
		// RuntimeException.
		if (showMode == JLABLE_SHOW_MODE || showMode == JTEXTFIELD_SHOW_MODE) {
		} else {
			throw new RuntimeException("Show mode error");
		}

		if (splitMode == COMMA_SPLITER_MODE || splitMode == SEMICOLON_SPLITER_MODE) {
		} else {
			throw new RuntimeException("Split mode error");
		}
		setLayout(new BorderLayout());
		// Label mode gets a popup with a select-all box, and text-field mode gets one without.
		if (showMode == JLABLE_SHOW_MODE) {
			popup = new MultiPopup();
			valueShowComp = new JLabel();
		} else {
			valueShowComp = new JTextField();
			popup = new MultiPopup(false);
		}
		if (splitMode == COMMA_SPLITER_MODE) {
			spliter = DEFAULT_VALUE_SPERATOR;
		} else {
			spliter = DEFAULT_SPERATOR;
		}
		popup.addActionListener(new PopupAction());
		arrowButton.addActionListener(editorHandler);
		add(valueShowComp, BorderLayout.CENTER);
		add(arrowButton, BorderLayout.EAST);
		setBackground(null);
		
	}

	/**
	 * 初始化数据
	 * 
	 * @param ips MultiComboBox初始化的数据
	 * @param defaultValue MultiComboBox中默认选中的值
	 */
	public void initData(List<ItemPair> ips, String defaultValue) {
		// Null inputs become empty lists, so the loops elsewhere see no items or no selection
		// instead of null.
		if (ips != null) {
			this.itemPairs = ips;
		} else {
			this.itemPairs = new ArrayList<ItemPair>();
		}
		if (defaultValue != null) {
			// Splits on commas only: "a,b" gives [a, b]. Spaces are kept, so "a, b" gives "a" and
			// " b".
			this.defaultValues = Arrays.asList(defaultValue.split(","));
		} else {
			this.defaultValues = new ArrayList<String>();
		}
		popup.initData(itemPairs, defaultValues);
		setText();
	}

	/**
	 * 获取当前被选中项的值
	 * 
	 * @return List<String>
	 */
	public List<String> getSelectedValues() {
		return defaultValues;
	}

	/**
	 * 获得被选中的items对象集合
	 * @return
	 */
	public List<ItemPair> getSelectedItems() {
		// Keeps the order of itemPairs, not of the selection, and drops selected values that match
		// no item.
		List<ItemPair> selectedItems = Lists.newArrayList();
		for (ItemPair dv : itemPairs) {
			if (defaultValues.contains(dv.getStrValue())) {
				selectedItems.add(dv);
			}
		}
		return selectedItems;

	}

	/**
	 * 注册动作监听器
	 * 
	 * @param listener
	 */
	public void addActionListener(ActionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Joins the selected item values with commas in item order. For items 1,2,3 and selection
	 * [3,1] it builds "1,3,", and the last character is cut to give "1,3". No match gives "".
	 */
	public String getSelectedStrValues() {
		StringBuilder builder = new StringBuilder();
		for (ItemPair itemPair : itemPairs) {
			if (defaultValues.contains(itemPair.getStrValue())) {
				builder.append(itemPair.getStrValue());
				builder.append(DEFAULT_VALUE_SPERATOR);
			}
		}
		return builder.substring(0, builder.length() > 0 ? builder.length() - 1 : 0);
	}

	/**
	 * 移除动作监听器
	 * 
	 * @param listener
	 */
	public void removeActionListener(ActionListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * 触发事件
	 * 
	 * @param e
	 */
	protected void fireActionPerformed(ActionEvent e) {
		for (ActionListener l : listeners) {
			l.actionPerformed(e);
		}
	}

	private class PopupAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// A commit copies the popup's selection, and a cancel leaves the selection unchanged.
			if (e.getActionCommand().equals(MultiPopup.COMMIT_EVENT)) {
				defaultValues = popup.getSelectedValues();
				setText();
				fireActionPerformed(e);
			}
			// The popup is open when it fires, so this call hides it.
			togglePopup();
		}

	}

	private void togglePopup() {
		if (popup.isVisible()) {
			popup.setVisible(false);
		} else {
			// Rebuilds the checkboxes from the last committed selection, so ticks left behind by a
			// cancel are dropped. Then it opens the popup right below this panel, as wide as the
			// value display and 220 pixels high.
			popup.setDefaultValue(defaultValues);
			popup.setPreferredSize(new Dimension(valueShowComp.getWidth(), 220));
			popup.show(this, 0, this.getHeight());
		}
	}

	private void setText() {
		StringBuilder builder = new StringBuilder();
		for (ItemPair dv : itemPairs) {
			if (defaultValues.contains(dv.getStrValue())) {
				builder.append(dv.getStrCDisplay());
				builder.append(spliter);
			}
		}
		// Cuts the trailing separator by its own length. Names X and Y with "; " give "X; Y; ",
		// six characters, which is cut to four as "X; Y".
		String showString = builder.substring(0, builder.length() > 0 ? builder.length() - spliter.length() : 0);
		if (valueShowComp instanceof JLabel) {
			((JLabel) valueShowComp).setText(showString);
		} else {
			((JTextField) valueShowComp).setText(showString);
		}
	}

	/**
	 * 返回显示的值
	 * 
	 * @return String
	 */
	public String getText() {
		String text = null;
		if (valueShowComp instanceof JLabel) {
			text = ((JLabel) valueShowComp).getText();
		} else {
			text = ((JTextField) valueShowComp).getText();
		}
		return text;
	}

	/**
	 * 设置是否可编辑
	 * 
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		// Only the arrow button is switched, so the value display stays enabled while the popup
		// can no longer open.
		arrowButton.setEnabled(editable);
	}

	/**
	 * 设置组件是否可用
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		arrowButton.setEnabled(enabled);
		valueShowComp.setEnabled(enabled);
	}

	private class EditorHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			togglePopup();
		}
	}

	protected JButton createArrowButton() {
		JButton button =
				new BasicArrowButton(BasicArrowButton.SOUTH, UIManager.getColor("Button.buttonBackground"),
						UIManager.getColor("Button.buttonShadow"), Color.black, Color.gray);
		button.setName("ComboBox.arrowButton");
		return button;
	}

}
