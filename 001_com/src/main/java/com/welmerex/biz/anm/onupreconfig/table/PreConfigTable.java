/*
 * Supplies per-cell editors for the pre-configuration grid, choosing each editor from the style of
 * the column's PropertyBean in the model's PreConfigTableElement. When the element has a status
 * bean, the view columns after column 0 sit one to the right of their property index, so the
 * lookup shifts them back by one. Select columns get a combo box preselected from the cell's
 * current value, and the ONU type column draws its choices from the IP and slot cells of the same
 * row. A new editor is built on every call.
 */
package com.welmerex.biz.anm.onupreconfig.table;

import com.welmerex.biz.anm.onupreconfig.bean.PreConfigDataBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigTableElement;
import com.welmerex.biz.anm.onupreconfig.bean.PropertyBean;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigTableFactory;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.topcomponent.DefaultTcTable;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class PreConfigTable extends DefaultTcTable<PreConfigDataBean, String> {

	private JComponent parent;

	/**
	 * @param tableModel
	 * @param component
	 */
	public PreConfigTable(IDefaultTableModel tableModel,JComponent component) {
		super(tableModel);
		parent=component;
	}
	/* (non-Javadoc)
	 * @see com.welmerex.component.topcomponent.DefaultTcTable#getCellEditor(int, int)
	 */
	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		PreConfigTableModel configTableModel=(PreConfigTableModel)getTableModel();
		PreConfigTableElement tableElement=configTableModel.getConfigTableElement();
		PropertyBean statusBean=tableElement.getStatusBean();
		// Example: with a status bean, view column 3 maps to property index 2; column 0 is never
		// shifted.
		int newcolumn=column;
		if(column!=0){
			if(statusBean!=null){
				newcolumn=column-1;
			}
		}
		PropertyBean propertyBean=tableElement.getColumInfo(newcolumn);
		FieldStyle dataType=propertyBean.getStyle();
		if(dataType==FieldStyle.IPV4){
			JTextField textField=TextFieldFactory.createIpv4TextField(JTextField.LEFT);
			return new DefaultCellEditor(textField);
		}else if(dataType==FieldStyle.STRING){
			Long minValue=propertyBean.getMinValue();
			Long maxValue=propertyBean.getMaxValue();
			// A missing minimum length becomes 0; without a maximum the base editor is used
			// instead of a length-limited field.
			if(minValue==null){
				minValue=0L;
			}
  			if(maxValue!=null){
  				JTextField textField=TextFieldFactory.createRangeLengthTextField(minValue.intValue(), maxValue.intValue(), JTextField.LEFT);
  				return new DefaultCellEditor(textField);
  			}else{
  				return super.getCellEditor(row, column);
  			}
  		}else if(dataType==FieldStyle.INTGER){
  			Long minValue=propertyBean.getMinValue();
			Long maxValue=propertyBean.getMaxValue();
			if(minValue==null){
				minValue=0L;
  			}
			// A missing maximum, or one beyond the int range, becomes Integer.MAX_VALUE so that it
			// fits the int narrowing below.
			if(maxValue==null||maxValue>Integer.MAX_VALUE){
				maxValue=(long)Integer.MAX_VALUE;
			}
			// The double cast unboxes the Long before narrowing; a range of 1 to 4294967296
			// arrives here as 1 to 2147483647.
			JTextField textField=TextFieldFactory.createNumberRangeTipTextField((int)(long)minValue, (int)(long)maxValue);
			return new DefaultCellEditor(textField);
  		}else if(dataType==FieldStyle.SELECT){
  			List<SelectItem> items=propertyBean.getItemRange();
			if(propertyBean.getPropertyName().equals(PreConfigTableFactory.getOnuTypePropertyName())){
				//ONU类型单独处理
				int ipCol=0,slotCol=1;
				if(statusBean!=null){
					ipCol=ipCol+1;
					slotCol=slotCol+1;
				}
				Object ipValue=getValueAt(row,ipCol);
				Object slotValue=getValueAt(row,slotCol);
				Integer slotNo=null;
				// Slot text that is not a number leaves slotNo null, so the item range from the
				// property is kept.
				try{
					slotNo=Integer.valueOf(slotValue.toString());
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				if(ipValue!=null&&slotNo!=null){
					items=PreConfigTableFactory.getOnuTypeItems(ipValue.toString(), slotNo);
				}
			}
  			// No items gives an empty combo box rather than a failure.
  			if(items==null){
  				items=new ArrayList<>();
  			}
  			JComboBox jComboBox=new JComboBox<>(items.toArray());
  			Object oldValue=getValueAt(row, column);
  			// Preselects the entry matching the current cell: a SelectItem is matched by value, a
  			// String by display name. The first match wins, and no match leaves the combo box's
  			// own initial selection.
  			for(SelectItem value:items){
  				if(oldValue instanceof SelectItem){
  					if(value.getValue().equals(((SelectItem) oldValue).getValue())){
 	  					jComboBox.setSelectedItem(value);
 	  					break;
 	  				} 
  				}else if(oldValue instanceof String){
  					if(value.getName().equals(oldValue)){
	  					jComboBox.setSelectedItem(value);
	  					break;
	  				}
  				}
  			}
  			return new DefaultCellEditor(jComboBox);
  		}else{
  			return super.getCellEditor(row, column);
  		}
	}

}
