/*
 * Table model for the pre-configuration grid, backed by a list of PreConfigDataBean rows whose
 * colDatas hold one value per property of the PreConfigTableElement. A row with a status value
 * shows it in column 0, and reads and writes shift later view columns by one to reach colDatas,
 * while editability shifts by the element's status bean. Rows are appended from the element's
 * default bean or a blank template and removed through List.removeAll. getColNameAndWidth gives
 * the header order that matches this layout.
 */
package com.welmerex.biz.anm.onupreconfig.table;

import com.welmerex.biz.anm.onupreconfig.bean.PreConfigDataBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigTableElement;
import com.welmerex.biz.anm.onupreconfig.bean.PropertyBean;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigInfo;
import com.welmerex.component.topcomponent.DefaultTableTCModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PreConfigTableModel extends DefaultTableTCModel<PreConfigDataBean, String> {

	private PreConfigTableElement configTableElement;

	/**
	 * @param tableElement
	 * @param dataList
	 */
	public PreConfigTableModel(PreConfigTableElement tableElement, List<PreConfigDataBean> dataList) {
		// The caller's list is stored without copying, so rows added or removed here change that
		// list.
		data=dataList;
		configTableElement = tableElement;
		initialCols();
	}

	/**
	 * @return the configTableElement
	 */
	public PreConfigTableElement getConfigTableElement() {
		return configTableElement;
	}
	
	public void refreshTable(List<PreConfigDataBean> datas){
	}
	
	public void addDefaultBean(){
		PreConfigDataBean defaultBean=configTableElement.getDefaultBean();
		// Without a configured default, the template has one empty string per property and the NEW
		// status, so the appended row shows a status column.
		if(defaultBean==null){
			List<Object> colDatas=new ArrayList<>();
			int propertyCount=configTableElement.getColumInfoList().size();
			for ( int colNo = 0; colNo < propertyCount; colNo++) {
				colDatas.add("");
			}
			defaultBean=new PreConfigDataBean();
			defaultBean.setColDatas(colDatas);
			defaultBean.setStatusValue(PreConfigInfo.PROPERTYNAME_NEW);
		}
		// The cloneBean() result is appended at the end, so the template object itself never
		// becomes a row.
		insertBeans(this.getRowCount(), defaultBean.cloneBean());
	}
	
	public void addBean(PreConfigDataBean bean){
		insertBeans(this.getRowCount(), bean);
	}
	
	public void deleteBean(List<PreConfigDataBean> beans)
    {
        data.removeAll(beans);
        // Fires a single deletion event spanning 0 to the remaining row count, not the positions
        // the removed beans held.
        this.fireTableRowsDeleted(0,this.data.size());
    }

	@Override
	public String getObjectIdByRow(int row) {
		return null;
	}

	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		List<PropertyBean> beans=configTableElement.getColumInfoList();
		LinkedHashMap<String,Integer> nameAndWidthMap=new LinkedHashMap<>();
		PropertyBean statusBean=configTableElement.getStatusBean();
		// The status entry goes first so map order follows view column order; LinkedHashMap keeps
		// insertion order, and a repeated name keeps its first position with the later width.
		if(statusBean!=null)
			nameAndWidthMap.put(statusBean.getPropertyName(), statusBean.getWidth());
		for (PropertyBean propertyBean : beans) {
			nameAndWidthMap.put(propertyBean.getPropertyName(), propertyBean.getWidth());
		}
		return nameAndWidthMap;
	}
	
	public int[] getDefaultHiddenColumns() {
		return new int[0];
	}

	@Override
	public int[] getHiddenColumns() {
		return new int[0];
	}
	
    @Override
    public Object getValueAt(int row, int column)
    {
    	// Rows past the end read as empty text.
    	if(row>=data.size()){
    		return "";
    	}
        PreConfigDataBean bean = data.get(row);
        // Example: a row with status "NEW" and colDatas [ip, 3] gives "NEW" for column 0, ip for
        // column 1 and 3 for column 2; with no status value, column 1 gives 3.
        if(column==0){
        	if(bean.getStatusValue()!=null){
        		return bean.getStatusValue();
        	}
        }
        if(bean.getStatusValue()!=null){
        	column--;
        }
        List<Object> colDatas = bean.getColDatas();
        // Columns beyond colDatas read as empty text.
        if (colDatas.size() <= column)
        {
            return "";
        }
        return colDatas.get(column);
    }
    
    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        if(row>=data.size()){
        	return;
        }
        // View column 0 is not written here where it is the status column.
        if(column==0&&configTableElement.getStatusBean()!=null){
        	return;
        }
        PreConfigDataBean bean = data.get(row);
        // A row with its own status value also keeps column 0 unwritten when the element has no
        // status bean.
        if(column==0){
        	if(bean.getStatusValue()!=null){
        		return;
        	}
        }
        if(bean.getStatusValue()!=null){
        	column--;
        }
        List<Object> colDatas = bean.getColDatas();
        if (column >= colDatas.size())
        {
            return;
        }
        // Replaces in place by removing and inserting at the same index, so the length is kept;
        // writing "B" at index 1 of [a, b, c] gives [a, B, c].
        colDatas.remove(column);
        colDatas.add(column,aValue);
    }

	 @Override
	 public boolean isCellEditable(int row, int column)
	    {
	    	PropertyBean bean=configTableElement.getStatusBean();
	    	// With a status bean, column 0 takes its editability from that bean and every other
	    	// column from the property at one index lower.
	    	if(column==0&&bean!=null){
	    		return bean.isEditable();
	    	}
	    	if(bean!=null){
	        	column--;
	        }
	    	PropertyBean propertyBean=configTableElement.getColumInfo(column);
	        return propertyBean.isEditable();
	    }

}
