/*
 * A JIDE check-box list combo box whose popup list can disable the check boxes at indexes 1 to 4.
 * The flag set through setEnableValue is read on every isCheckBoxEnabled call, so changing it
 * needs no new list. While the flag is false, or for any other index, the base class decides.
 */
package com.welmerex.biz.anm.extrahandle.edfa;

import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.combobox.CheckBoxListComboBox;
import com.jidesoft.combobox.MultiSelectListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.CheckBoxList;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JList;

//可按开关禁用部分选项复选框的下拉框
public class CustomCheckBoxListComboBox extends CheckBoxListComboBox {
	  /**
	   * False by default, so every check box follows the base rule until setEnableValue(true) is
	   * called.
	   */
	  private boolean isDisableSelected=false;
      public CustomCheckBoxListComboBox(Object[] items) {
		super(items);
	}
      
    protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel model, Class<?> valueClass, ConverterContext context) {
		return new CheckBoxListChooserPanel(model, (Class) valueClass, context, getDialogOKAction(), getDialogCancelAction()) {
			@Override
			protected void setupList(JList list) {
				super.setupList(list);
				// After the panel's own setup, the combo box's setupList runs on the same list, so
				// settings made there apply to the popup list.
				CustomCheckBoxListComboBox.this.setupList(list);
			}

			protected JList createList(ComboBoxModel model) {
				// 开关打开时，索引1~4的复选框不可选
				Vector listData = convertComboBoxModelToVector(model);
				return new CheckBoxList(listData) {
					@Override
					public boolean isCheckBoxEnabled(int index) {
						// True disables indexes 1 to 4 only; index 0 and indexes above 4 still
						// defer to the base class.
						if(getEnableValue())  
						   {  
						        if(index==1|| index==2|| index==3 || index==4)   
						        {  
						              return false;  
						         }  
						    }  
						return super.isCheckBoxEnabled(index);
					}
				};
			}
		};
	}
	public boolean getEnableValue() {
		// Despite the getter's name, true means the four check boxes are disabled.
		return isDisableSelected;
	}

	public void setEnableValue(boolean value) {
		isDisableSelected = value;
	}
}
