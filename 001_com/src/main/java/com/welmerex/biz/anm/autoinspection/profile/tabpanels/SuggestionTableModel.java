/*
 * Shows a list of check-template errors as a two-column Swing table, with the reason first and the
 * suggestion second, and takes the header text from this class's NetBeans resource bundle. Each
 * row maps to one list entry. Only the suggestion column can be edited, and an edit is written
 * straight back into the matching error object. A flag passed to the constructor makes every cell
 * read-only.
 */
package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

import com.welmerex.interfaces.anm.inspection.CheckTemplateError;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

public class SuggestionTableModel extends AbstractTableModel {
    
    /**
     * The two-argument constructor stores the caller's list itself, so edits made through
     * setValueAt land in that same list.
     */
    private List<CheckTemplateError> checkTemplateErrors;
    private ResourceBundle bundle = NbBundle.getBundle(SuggestionTableModel.class);
    /**
     * The headers are looked up once for each instance. Both findColumn and getColumnName match
     * against these translated strings, so a lookup by name must pass the translated text.
     */
    private String[] cols = {
        bundle.getString("table.reason"),
        bundle.getString("table.suggestion")
    };
    
    //默认列表Model，全部不可编辑
    private boolean isDefault = false;
    
	public SuggestionTableModel() {
        checkTemplateErrors = new ArrayList<CheckTemplateError>();
	}
	
	/**
	 * With isDefault set to true, isCellEditable returns false for every cell whatever the column.
	 */
	public SuggestionTableModel(List<CheckTemplateError> checkTemplateErrors, boolean isDefault) {
		this.checkTemplateErrors = checkTemplateErrors;
                this.isDefault = isDefault;
	}

	@Override
	public int getRowCount() {
		return checkTemplateErrors.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
                // A row past the end returns an empty string instead of failing. For example, with
                // 3 errors, rowIndex 3 returns "".
                if(rowIndex >= checkTemplateErrors.size()){
                    return "";
                }
                // Every column other than 0 returns the suggestion, so column 5 returns the same
                // value as column 1.
                if(columnIndex == 0){
                    return checkTemplateErrors.get(rowIndex).getReasonCStr();    
                }else{
                    return checkTemplateErrors.get(rowIndex).getSugestionCStr();
                }		
			
	}

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if(isDefault){
            return false;
        }
        if(columnIndex ==0){
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Only column 1 is stored. The value is turned into text with String.valueOf, so a null
        // value becomes the string "null".
        if(columnIndex ==1){
            checkTemplateErrors.get(rowIndex).setSugestionCStr(String.valueOf(aValue));
            // The event covers the whole table, so every row is redrawn after a single edit.
            fireTableChanged(new TableModelEvent(this));//刷新table
        }
    }

    @Override
    public int findColumn(String columnName) {
        for (int i = 0; i < cols.length; i++) {
            if (columnName.equals(cols[i])) {
                return i;
            }
        }
        // Returns -1 when no header equals the given name exactly.
        return -1;
    }
    
	@Override
    public String getColumnName(int column) {
    	if(column >= 0 && column < cols.length){
    		return cols[column];
    	}else{
    		return "";
    	}
    }
   
}
