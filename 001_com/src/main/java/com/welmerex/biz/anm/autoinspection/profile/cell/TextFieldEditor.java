/*
 * Provides one text field that serves as both editor and renderer for a parameter-table cell,
 * built in the constructor from the CheckItemParam's value type: "int", "double", or plain text.
 * Each render or edit refills the shared field with the cell value formatted for that type, and
 * getCellEditorValue hands back the field's text. When the field is a TipTextField, TextValidater
 * routes every entry to inputValidation. That method reads the model's check params and value map,
 * then either applies fixed bound checks for one item index or requires rows sharing a
 * relation-group prefix to keep the order of their group keys.
 */
package com.welmerex.biz.anm.autoinspection.profile.cell;

import com.welmerex.biz.anm.autoinspection.profile.tabpanels.ParamTableModel;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.ITextValidater;
import com.welmerex.interfaces.anm.inspection.CheckItemParam;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TextFieldEditor extends AbstractCellEditor implements
		TableCellEditor, TableCellRenderer {

	/**
	 * Created once per editor and returned by both the renderer and the editor methods, so every
	 * call overwrites the text shown by the other.
	 */
	private JTextField editField;
	private String type = "";

	/**
	 * The validator receives row - 1, and inputValidation uses that as an index into
	 * getCheckParams, so row is one past the param's list position.
	 */
	public TextFieldEditor(ParamTableModel tableModel, CheckItemParam checkItemParam, int row) {
		type = checkItemParam.getValueType();
		if (checkItemParam.getValueType().equals("int")) {
			int minValue = 0, maxValue = 0, defaultValue = 0;
			if (checkItemParam.getMinValue() != null
					&& !checkItemParam.getMinValue().isEmpty()) {
				minValue = Integer.valueOf(checkItemParam.getMinValue());
			} else {
				// An absent or empty bound leaves that side open at the int limit, for example no
				// max value gives Integer.MAX_VALUE; an empty default shows 0.
				minValue = Integer.MIN_VALUE;
			}
			if (checkItemParam.getMaxValue() != null
					&& !checkItemParam.getMaxValue().isEmpty()) {
				maxValue = Integer.valueOf(checkItemParam.getMaxValue());
			} else {
				maxValue = Integer.MAX_VALUE;
			}
			if (checkItemParam.getDefaultValue() == null
					|| checkItemParam.getDefaultValue().isEmpty()) {
				defaultValue = 0;
			} else {
				defaultValue = Integer.valueOf(checkItemParam.getDefaultValue());
			}
			// precision 0: integer input only
			editField = JTextFieldFactory
					.createDoubleTextField(
							0,
							minValue, maxValue);
			editField.setText(defaultValue + "");
		} else if (checkItemParam.getValueType().equals("double")) {
			double minValue = 0, maxValue = 0;
			if (checkItemParam.getMinValue() != null
					&& !checkItemParam.getMinValue().isEmpty()) {
				minValue = Double.valueOf(checkItemParam.getMinValue());
			} else {
				// Without bounds the double field is limited to -1e6 .. 1e6, not the full double
				// range.
				minValue = -1e6;
			}
			if (checkItemParam.getMaxValue() != null
					&& !checkItemParam.getMaxValue().isEmpty()) {
				maxValue = Double.valueOf(checkItemParam.getMaxValue());
			} else {
				maxValue = 1e6;
			}
			// precision 2: two decimal places
			editField = JTextFieldFactory.createDoubleTextField(
					2, minValue,
					maxValue);
			editField.setText(String.valueOf(checkItemParam.getDefaultValue()));
		} else {
			editField = JTextFieldFactory.createTextField();
		}
		// Read-only params get a non-editable field with a light grey background.
		editField.setEditable(!checkItemParam.isbReadOnly());
		if (checkItemParam.isbReadOnly())
			editField.setBackground(Color.LIGHT_GRAY);
		editField.setBorder(BorderFactory.createEmptyBorder());
		// Only a TipTextField gets the validator; other field kinds accept any text.
		if (editField instanceof TipTextField) {
			((TipTextField) editField).addValidater(new TextValidater(tableModel, row - 1));
		}
	}

	@Override
	public Object getCellEditorValue() {
		return editField.getText();
	}

	/**
	 * For "int" the value's text is used as is; for "double" it is parsed and shown with two
	 * decimals, so 3.14159 becomes "3.14"; any other type leaves the field empty. value must be
	 * non-null for the two numeric types.
	 */
	public Component createComponent(Object value) {
		String vString = "";
		if (type.equals("int"))
			vString = value.toString();
		else if (type.equals("double"))
			vString = String.format("%.2f", Double.parseDouble(value.toString()));
		editField.setText(vString);
		return editField;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		isSelected = true;
		String vString = "";
		if (type.equals("int"))
			vString = value.toString();
		else if (type.equals("double"))
			vString = String.format("%.2f", Double.parseDouble(value.toString()));
		editField.setText(vString);
		return editField;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String vString = "";
		if (type.equals("int"))
			vString = value.toString();
		else if (type.equals("double"))
			vString = String.format("%.2f", Double.parseDouble(value.toString()));
		editField.setText(vString);
		return editField;
	}

	/**
	 * validation
	 * @param model
	 * @param value
	 * @param row : editRow
	 * @return true if the value is accepted
	 */
	public boolean inputValidation(ParamTableModel model, String value, int row) {

		// An empty entry is rejected before any row lookup.
		if(value.isEmpty())
			return false;
		List<CheckItemParam> checkParams = model.getCheckParams();
		Map<Integer, String> valueMap = model.getCti().getValueMap();
		CheckItemParam param = checkParams.get(row);
		// For this one item index the edited row is checked against limits read from fixed
		// value-map keys: rows 2, 3, 6 and 7 apply the margin from key 13 on both sides, and row 8
		// is itself the margin.
		if (model.getCti().getItemIndex() == 0x01060004) {
			Double valueDouble = Double.valueOf(value);
			Double limitupper = Double.valueOf(valueMap.get(7));
			Double limitlower = Double.valueOf(valueMap.get(6));
			Double alarmupper = Double.valueOf(valueMap.get(3));
			Double alarmlower = Double.valueOf(valueMap.get(2));
			Double temp = Double.valueOf(valueMap.get(13));
			boolean result = false;
			switch (row) {
			case 2:
				// Accepted when alarmupper exceeds the value by at least twice temp: with
				// alarmupper 50 and temp 5, values up to 40 pass.
				if (alarmupper - temp >= valueDouble + temp) {
					result = true;
				}
				break;
			case 3:
				if (valueDouble - temp >= alarmlower + temp) {
					result = true;
				}
				break;
			case 6:
				if (limitupper - temp >= valueDouble + temp) {
					result = true;
				}
				break;
			case 7:
				if (valueDouble - temp >= limitlower + temp) {
					result = true;
				}
				break;
			// Row 8 passes only if twice its value fits inside both spans: with limits 10..30 and
			// alarms 12..28, 8 passes because 28 - 8 >= 12 + 8, while 9 fails.
			case 8:
				if (limitupper - valueDouble >= limitlower + valueDouble
						&& alarmupper - valueDouble >= alarmlower + valueDouble) {
					result = true;
				}
				break;
			default:
				result = true;
			}
			return result;
		}
		
		List<CheckItemParam> relationParams = new ArrayList<CheckItemParam>();
		String relation = param.getRelationGroup();
		if(relation != null && !relation.isEmpty()){
			// Group keys look like "1.2": the part before the first dot selects the sibling rows,
			// so "1.1" and "1.3" are related to "1.2".
			String startStr = null;
			if(relation.contains(".")){
				startStr = relation.substring(0, relation.indexOf("."));
			}
			
			// Rows with exactly the same group string as the edited row are excluded, so only
			// siblings with a different key are compared.
			for(CheckItemParam cip : checkParams){
				if(cip.getRelationGroup() != null && !cip.getRelationGroup().isEmpty() // 取含有.的分组列表
						&& !cip.getRelationGroup().equals(relation)  // 去掉本行分组
						&& cip.getRelationGroup().startsWith(startStr + ".")){  // 对比条件
					
					relationParams.add(cip);
				}
			}
			
			// Each sibling contributes its group key with its stored value from the value map, and
			// the edited value is appended last under this row's key.
			List<CompareKeyValue> ckvs = new ArrayList<CompareKeyValue>();
			for(CheckItemParam rp : relationParams){
				ckvs.add(new CompareKeyValue(rp.getRelationGroup(), valueMap.get(rp.getiParamId())));
			}
			ckvs.add(new CompareKeyValue(param.getRelationGroup(), value));
			
			// index shrinks with i, so each entry is compared with every entry before it and every
			// pair is checked once; one mismatch rejects the input.
			int index = ckvs.size();
			for(int i = ckvs.size() - 1; i >= 0; i-- ){
				--index;
				for(int j = 0; j< index; j++){
					if(!ckvs.get(i).compare(ckvs.get(j)))
						return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Bound to a fixed model and row when it is built, so each check targets the row this editor
	 * was created for.
	 */
	private class TextValidater implements ITextValidater{
		
		private ParamTableModel tableModel;
		private int row;
		 public TextValidater(ParamTableModel tableModel, int row) {
			this.tableModel = tableModel;
			this.row = row;
		}

		@Override
		public boolean accept(String value) {
			return inputValidation(tableModel, value, row);
		}
	}

	/**
	 * 比较键
	 */
	private class CompareKeyValue{
		private String key;
		private String value;
		public CompareKeyValue(String key, String value) {
			this.key = key;
			this.value = value;
		}
		
		/**
		 * Keys and values are both parsed as numbers, and the pair agrees when key order and value
		 * order match under >=. Key 1.2 with value 3 against key 1.1 with value 5 gives 1 versus
		 * 0, so the check fails.
		 */
		public boolean compare(CompareKeyValue keyValue){
			Double okey = Double.valueOf(key);
			Double ovalue = Double.valueOf(value);
			Double ikey = Double.valueOf(keyValue.getKey());
			Double ivalue = Double.valueOf(keyValue.getValue());
			if((okey >= ikey ? 1:0) == (ovalue >= ivalue ? 1:0))
				return true;
			return false;
		}
		
		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
