/*
 * Provides a multi-select combo box editor for an alarm enable cell. The choices are disable and
 * four threshold levels, shown in the bundle's language. The editor turns a selection into a
 * SelectItem holding the slash-joined display text and a bit sum, with disable as 0 and the levels
 * as 1, 2, 4 and 8. getItemsString turns such a number back into text, and a listener keeps
 * disable from being combined with any level.
 */
package com.welmerex.biz.anm.extrahandle.edfa;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.DefaultFHCellEditor;
import com.welmerex.component.table.cellcomponent.IDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.StringCellModel;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class EnableCellEditor extends DefaultFHCellEditor implements
        TableCellEditor, IDataProvider {
    ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
    //  存储映射数据
    Object[] items = new Object[] { "disable", "higher", "high", "low", "lower"};

    // 下拉复选框编辑器
    private CustomCheckBoxListComboBox comboBox;

    // 单元格模型
    private StringCellModel cellModel;

    public EnableCellEditor() {
        Object[] itemsForDisplay = new Object[items.length];
        for (int ii = 0; ii < items.length; ii++) {
            itemsForDisplay[ii] = bundle.getString(items[ii].toString());//存入多语言
        }

        // 创建下拉复选框编辑器
        comboBox = new CustomCheckBoxListComboBox(itemsForDisplay);
        comboBox.setEditable(true);
        // 设置下拉复选框事件Listener
        comboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                Object[] selectedObjects = comboBox.getSelectedObjects();

                // 当选择"disable"选项时
                boolean isDisabled = false;
                // Relies on getSelectedIndices listing the indices in the same order as
                // getSelectedObjects.
                for (int i = 0; i < selectedObjects.length; i++) {
                   if (0 == comboBox.getSelectedIndices()[i]) {
                       isDisabled = true;
                   }
                }
                // If disable is picked together with any level, the selection is reset to disable
                // alone.
                if (isDisabled && (1 != comboBox.getSelectedIndices().length)) {
                    int[] ints = {0};    // 设置下拉复选框选项
                    comboBox.resetEdit();
                    comboBox.setSelectedIndices(ints);
                }

                // 设置下拉复选框编辑器的"disable"属性来影响下拉复选框选项选择多选Item项
                comboBox.setEnableValue(isDisabled);
            }
        });
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // A non-empty value such as "higher/low" is split at each slash and those display strings
        // are selected. A null or empty value leaves the previous selection in place.
        if (!((value == null) || value.toString().isEmpty())) {
            List<String> lists = new ArrayList<String>();
            getSelectItem(lists, value.toString());//提取数据部分
            comboBox.setSelectedObjects(lists.toArray()); //  设置单元格编辑器选中显示部分
            return comboBox;
        }
        return comboBox;
    }
    
    private List<String> getSelectItem(List<String> lists, String str) {
        // Recurses on the text after each slash: "a/b/c" adds a, then b, then c.
        if ((-1 == str.indexOf("/")) || !str.contains("/")) { //无 / 或字符中不包含/
            lists.add(str);
            return lists;
        }
        lists.add(str.substring(0, str.indexOf("/")));
        return getSelectItem(lists,
                str.substring(str.indexOf("/") + 1, str.length()));
    }

    @Override
    public Object getCellEditorValue() {
        Object[] selectedObjects = comboBox.getSelectedObjects();
        String str = "";
        Integer iValue = 0; 
        for (int i = 0; i < selectedObjects.length; i++) {//选中几个编辑框显示多少个
            // Reaching disable returns at once, with value 0 and the text built so far plus
            // disable.
            if (0 == comboBox.getSelectedIndices()[i]) {//当第一个选框为选中时，
            	//取第一个编辑框选中的字符串和解析成对的数值
                str = str + selectedObjects[i];
            	iValue = 0;
            	return new SelectItem(str, iValue);
            }
            str = str + selectedObjects[i];
            if ((selectedObjects.length > 1) 
                    && (i != (selectedObjects.length - 1))) {
                str = str + "/";
            }
            // Each level adds its bit: indices 1 and 3 give 1 + 4 = 5, with the text higher/low in
            // the bundle's language.
            iValue = iValue + fact(comboBox.getSelectedIndices()[i]);
        }
        return new SelectItem(str, iValue);
    }

    public void setCellModel(AbstractCellModel model) {
        if (model instanceof StringCellModel) {
            this.cellModel = (StringCellModel)model;
        }
    }

    public AbstractCellModel getCellModel() {
        return cellModel;
    }

    /**
     * Returns 2 to the power iNum - 1 for iNum of 1 or more, so indices 1 to 4 map to 1, 2, 4 and
     * 8; 0 or less also gives 1.
     */
    public int fact(int iNum) {
        if (1 >= iNum) {
            return 1;
        } else {
            return 2 * fact(iNum - 1);
        }
    }

    public String getItemsString(Object value) {
        Object[] itemsForDisplay = new Object[items.length];
        for (int ii = 0; ii < items.length; ii++) {
            itemsForDisplay[ii] = bundle.getString(items[ii].toString());
        }

        StringBuffer sb = new StringBuffer();
        int[] ints = null;
        // The value must parse as an int. 0 yields the disable text, and the set bits 1, 2, 4 and
        // 8 add the four level texts in order, joined by slashes. So 5 gives higher/low, and a
        // value with none of these bits, such as 16, gives an empty string.
        int iOriValue = Integer.parseInt(value.toString());
        if (0 == iOriValue) {
            return itemsForDisplay[0].toString();
        }
        if (1 == (iOriValue & 1)) {
            if (sb.length() > 0) {
                sb.append("/");
            }
            sb.append(itemsForDisplay[1].toString());
        }
        if (2 == (iOriValue & 2)) {
            if (sb.length() > 0) {
                sb.append("/");
            }
            sb.append(itemsForDisplay[2].toString());
        }
        if (4 == (iOriValue & 4)) {
            if (sb.length() > 0) {
                sb.append("/");
            }
            sb.append(itemsForDisplay[3].toString());
        }
        if (8 == (iOriValue & 8)) {
            if (sb.length() > 0) {
                sb.append("/");
            }
            sb.append(itemsForDisplay[4].toString());
        }
        return sb.toString();
    }
}
