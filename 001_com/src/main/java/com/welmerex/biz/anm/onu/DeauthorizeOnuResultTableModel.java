/*
 * Builds a read-only table model of deauthorization results: one row per DeauthorizeBean, with NE,
 * slot, PON, ONU number, name and detail columns. Bulk loads fetch the ONTs for all the beans' ONU
 * ids in one IDataModel call and pair the results with the beans by index; addObject instead
 * fetches a single ONT. NE display names are looked up per NE id and cached for the model's
 * lifetime. Rows whose lookups fail still appear, with blank NE and name cells.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.cm.DeauthorizeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

public class DeauthorizeOnuResultTableModel extends DefaultTableModel{
    private ResourceBundle bundle = ResourceManager.getBundle(DeauthorizeOnuResultTableModel.class);
    /**
     * Maps an NE id to "name(ip)". Only successful lookups are stored, so an NE that could not be
     * found is looked up again for the next row that refers to it.
     */
    private HashMap<Integer,String> neNameMap = new HashMap<>();
    private String[] columns = new String[]{
    		bundle.getString("col.ne"), 
    		bundle.getString("col.slot"), 
    		bundle.getString("col.ponNo"),
    		bundle.getString("col.onuNo"),
    		bundle.getString("col.name"),
    		bundle.getString("col.detail")};
    
    public DeauthorizeOnuResultTableModel(Vector<DeauthorizeBean> vector){
        this.setDataVector(convertVectorToData(vector), columns);
    }
    
    public void addObjects(Vector<DeauthorizeBean> beans){
    	this.setDataVector(convertVectorToData(beans), columns);
    }
    
    public void addObject(DeauthorizeBean bean){
        addRow(getArrayFromBean(bean));
    } 
    
    public void removeAllObjects(){
        // Removes row 0 and calls itself while rows remain. Each call removes one row, so the
        // recursion depth equals the number of rows.
        int size = this.getDataVector().size();
        if (size > 0) {
            removeRow(0);
            if (this.getDataVector().size() > 0) {
                removeAllObjects();
            }
        }
    }
    
    private Object[][] convertVectorToData(Vector<DeauthorizeBean> vectorBeans){
        return getArrayFromBeans(vectorBeans);
    }
    
    private Object[][] getArrayFromBeans(Vector<DeauthorizeBean> vectorBeans){
        int size = vectorBeans.size();
        Object[][] data = new Object[size][columns.length];
        OntBean[] ontBeans = null;
        // ontIds[i] holds the ONU id of bean i, and the returned ONT array is paired with the
        // beans by that same index.
        int[] ontIds = new int[size];
        try {
        	for (int ii = 0; ii < size; ii++) {
        		ontIds[ii] = vectorBeans.get(ii).getOnuId();
        	}
        	IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        	ontBeans = dataModel.getONTs(ClientInfoFactory.create(0), ontIds);
        } catch (Exception ex) {
        	LogUtil.error(ex);
        }
        for (int jj = 0; jj < size; jj++) {
        	OntBean ontBean = null;
        	// The length check covers a result array shorter than the bean list: beans past its
        	// end get a null ONT and therefore blank NE and name cells.
        	if (ontBeans != null && ontBeans.length > jj) {
        		ontBean = ontBeans[jj];
        	}
        	data[jj] = getDataFromBean(vectorBeans.get(jj),ontBean);
        }

        return data;
    }

    private Object[] getDataFromBean(DeauthorizeBean bean,OntBean ontBean){
        String neName = "";
        if (ontBean != null) {
        	int neID = ontBean.getNeId();
        	if(neNameMap.containsKey(neID)) {
        		neName = neNameMap.get(neID);
        	}else {
        		NEBean neBean = (NEBean) CmUtil.getDetailAbstractBean(neID, NodeType.NET);
        		if(neBean != null) {
        			neName = neBean.getName() + "(" + neBean.getIp() + ")";
        			neNameMap.put(neID, neName);
        		}
        	}
        }
        String deatilMsg = "";
        // The detail text is chosen in order. A failing errorCode gives its message. Otherwise, a
        // failing errorMessage gives the first object error's text, or its main error when there
        // is no object error list. Success in both leaves the text empty.
        ErrorCode errorCode = bean.getErrorCode();
        ConfigErrorMessage errorMessage = bean.getErrorMessage();
        if(!ErrorCodeUtil.isSuccess(errorCode)) {
        	deatilMsg = ErrorCodeUtil.getErrorCodeMsg(errorCode);
        }else if(!ErrorCodeUtil.isSuccess(errorMessage)) {
        	List<ObjectErrorMessage> objectError = errorMessage.getObjectError();
        	if(objectError != null) {
        		deatilMsg = objectError.get(0).getErrorString();
        	}else {
        		deatilMsg = errorMessage.getMainError();
        	}
        }
        
        // Negative slot, PON or ONU numbers show as blank cells. For example, slot -1 gives ""
        // while slot 3 gives "3".
        return new Object[]{
                neName,
                bean.getSlotNo() < 0 ? "" : bean.getSlotNo() + "" , 
                bean.getPonNo() < 0 ? "" : bean.getPonNo() + "", 
                bean.getOnuNo() < 0 ? "" : bean.getOnuNo() + "",
                ontBean == null ? "" : ontBean.getName(),
                deatilMsg
        };
    }
    
    private Object[] getArrayFromBean(DeauthorizeBean bean){
    	OntBean ontBean = null;
    	try {
    		IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
    		// Used by addObject: one ONT lookup per added row. On failure the row is still added,
    		// with blank NE and name cells.
    		ontBean = dataModel.getONT(ClientInfoFactory.create(0),bean.getOnuId());
    	}catch(Exception ex) {
    		LogUtil.error(ex);
    	}
        return getDataFromBean(bean,ontBean);
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        try {
            // The column class is taken from row 0's value. With no rows, or a null cell in row 0,
            // the exception is caught, logged, and Object.class is returned.
            return getValueAt(0, columnIndex).getClass();
        } catch (Exception e) {
            LogUtil.log(this.getClass(), "getColumnClass");
            return Object.class;
        }
    }
}
