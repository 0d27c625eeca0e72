/*
 * Edits date-time cells through a MyDateChooser with its button hidden and its text field
 * disabled, and renders them as a JLabel. Values are stored as strings. createComponent and the
 * renderer parse them with getDateFromUTCDateTimeStr and apply getUTCDate only in time mode 1,
 * while getCellEditorValue applies getUTCDate to the typed text only outside mode 1. Entries are
 * checked by DateValidater, which calls validationDate to compare the time with a related row and
 * shows an error dialog when the time is rejected.
 */
package com.welmerex.biz.anm.autoinspection.profile.cell;

import com.welmerex.biz.anm.autoinspection.profile.tabpanels.ParamTableModel;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.text.validater.ITextValidater;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.interfaces.anm.inspection.CheckItemParam;
import com.welmerex.interfaces.localsetting.global.GlobalLocalSettingMgr;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.openide.util.NbBundle;

public class TimeFieldEditor extends AbstractCellEditor implements
		TableCellEditor, TableCellRenderer {

	private MyDateChooser mDateChooser;
	private ParamTableModel model;
	private JLabel label;

	public TimeFieldEditor(ParamTableModel model, CheckItemParam checkItemParam,
			int row) {
		this.model = model;
		label = new JLabel();
		mDateChooser = new MyDateChooser();
		mDateChooser.setButtonVisible(false);
		mDateChooser.getTextField().setEnabled(false);
		// row - 1 is the index into getCheckParams that validationDate uses.
		mDateChooser.addValidater(new DateValidater(model, row - 1));
	}

	@Override
	public Object getCellEditorValue() {

		String timeStr = mDateChooser.getTimeTextField().getText();
		// empty date/time mask
		if(timeStr.equals("    -  -     :  :  "))
			timeStr = "";
		else if(GlobalLocalSettingMgr.getSetting().getTimeMode() != 1){
			Date date = DateTimeUtil.getDateFromDateTimeStr(timeStr);
			date = DateTimeUtil.getUTCDate(date);
			return DateTimeUtil.getDateTimeStr(date);
		}
		return timeStr;
	}

	public Component createComponent(Object value) {
		
		Date date = new Date();
		// An empty value only clears the time text; the chooser's date is not reset.
		if (value == null || value.equals("")){
				if(!mDateChooser.getTimeTextField().getText().isEmpty())
					mDateChooser.getTimeTextField().setText("");
		}else{
			String timeStr = value.toString();
			date = DateTimeUtil.getDateFromUTCDateTimeStr(timeStr);
			if(GlobalLocalSettingMgr.getSetting().getTimeMode() == 1){
				date = DateTimeUtil.getUTCDate(date);
			}
			mDateChooser.setDate(date);
		}
		return mDateChooser;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		return createComponent(value);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		// The first row whose display type is "TimeDuration" decides how this cell is shown.
		List<CheckItemParam> checkItemParams = model.getCheckParams();
		String duration = "";
		for(CheckItemParam cip : checkItemParams){
			if(cip.getStrDisplayType().equals("TimeDuration")){
				duration = model.getCti().getValueMap().get(cip.getiParamId());
				break;
			}
		}
		// Any duration other than "0" greys out the label and hides the time. This also happens
		// when there is no TimeDuration row or its value is missing, since duration is then "" or
		// null.
		if(!"0".equals(duration)){
			label.setText("");
			label.setOpaque(true);
			label.setBackground(Color.LIGHT_GRAY);
		}else if(value == null){
			label.setText("");
			label.setOpaque(false);
		}else{
			Date date = DateTimeUtil.getDateFromUTCDateTimeStr(value.toString());
			if(GlobalLocalSettingMgr.getSetting().getTimeMode() == 1){
				date = DateTimeUtil.getUTCDate(date);
			}
			label.setText(DateTimeUtil.getDateTimeStr(date));
			label.setOpaque(false);
		}
		// The tooltip shows the raw value, with each ";" followed by whitespace turned into a line
		// break.
		if(value != null && !value.toString().isEmpty())
			label.setToolTipText(value.toString().replaceAll(";\\s+", ";\n"));
		return label;
	}
	
	
	/**
	 * validation
	 * @param model
	 * @param value
	 * @param row: editRow
	 * @return true if the date is accepted
	 */
	private boolean validationDate(ParamTableModel model, String value, int row) {
		// A null value is rejected.
		if(value == null)
			return false;
		List<CheckItemParam> checkParams = model.getCheckParams();
		Map<Integer, String> valueMap = model.getCti().getValueMap();
		CheckItemParam param = checkParams.get(row);
		
		CheckItemParam relationParam = null;
		String relation = param.getRelationGroup();
		if(relation != null && !relation.isEmpty()){
			String startStr = null;
			if(relation.contains(".")){
				startStr = relation.substring(0, relation.indexOf("."));
			}
			
			for(CheckItemParam cip : checkParams){
				if(cip.getRelationGroup() != null && !cip.getRelationGroup().isEmpty() // 取含有.的分组列表
						&& !cip.getRelationGroup().equals(relation)  // 去掉本行分组
						&& cip.getRelationGroup().startsWith(startStr + ".")){  // 对比条件
					
					relationParam = cip;
					break;
				}
			}
			// Only the first sibling row is compared; without one, or when that sibling has no
			// stored value, any time is accepted.
			if(relationParam == null)
				return true;
			
			//对比值
			String compareValue = valueMap.get(relationParam.getiParamId());
			if(compareValue == null || compareValue.isEmpty())
				return true;
			
			//值相等
			if(compareValue.equals(value))
				return true;
			
			// A row with the higher group key must hold the strictly later time, and the lower key
			// the earlier or equal time. Outside time mode 1, only the edited value passes through
			// getUTCDate before the comparison.
			boolean relationCompare = Double.valueOf(param.getRelationGroup()) > Double.valueOf(relationParam.getRelationGroup());
			boolean valueCompare = false;
			Date date = DateTimeUtil.getDateFromDateTimeStr(value);
			if(GlobalLocalSettingMgr.getSetting().getTimeMode() != 1)
				date = DateTimeUtil.getUTCDate(date);
			long dateCmpValue = DateTimeUtil.getDateFromDateTimeStr(compareValue).getTime();
			valueCompare = date.getTime() > dateCmpValue;
			// Example: edited group 1.2 against sibling 1.1 gives relationCompare true, so the
			// edited time must be strictly later; an earlier time makes the two flags differ and
			// the entry is rejected.
			return relationCompare == valueCompare;
		}
		
		// A row with no relation group reaches this line, so every non-null value for it is
		// rejected.
		return false;
	}
	
	public class DateValidater implements ITextValidater{
		
		private ParamTableModel tableModel;
		private int row;
		public DateValidater(ParamTableModel tableModel, int row) {
			this.tableModel = tableModel;
			this.row = row;
		}

		@Override
		public boolean accept(String value) {
			boolean result = validationDate(tableModel, value, row);
			// On rejection a details dialog shows the bundle's timeEditor.error text before false
			// is returned.
			if(!result){
				JideOptionPaneFactory
								.createDetailsDialog(NbBundle.getBundle(
										TimeFieldEditor.class).getString(
										"timeEditor.error"));
			}
			return result;
		}
	}
}
