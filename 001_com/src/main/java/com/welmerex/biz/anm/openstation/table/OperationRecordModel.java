/*
 * Table model for the station-opening operation history, one OpenStationRecordBean per row, with
 * NE, logical domain, operation type, result, user, start time and end time. As in the state
 * model, addObjects fills DefaultTableModel's data vector and so fixes the row count. getValueAt
 * and getRowData read recordBeans, which setRecordBeans must keep aligned with that vector.
 * Display strings are computed on each cell read through OpenStationUtil, NeObjectUtil and
 * PrivilegeMgrStaticData.
 */
package com.welmerex.biz.anm.openstation.table;

import com.welmerex.biz.anm.openstation.util.OpenStationUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.anm.expansiontool.OpenStationRecordBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.UserBean;
import com.welmerex.user.primgr.PrivilegeMgrStaticData;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * 模型
 */
public class OperationRecordModel extends DefaultTableModel
{
    /**
     * Column titles are read from OpenStationStateModel's bundle, so every key below must exist in
     * that bundle.
     */
    private transient ResourceBundle resource = NbBundle
            .getBundle(OpenStationStateModel.class);
    private String[] columnNames = new String[]
    {resource.getString("object"), resource.getString("logicalDomain"),
    		resource.getString("operation"),
    		resource.getString("result"),resource.getString("user"),
    		resource.getString("oprationStartTime"),resource.getString("oprationEndTime")};

    private Vector<OpenStationRecordBean> recordBeans = new Vector<OpenStationRecordBean>();
    /**
     * These compile-time constants serve as the case labels in getValueAt and must follow the
     * order of columnNames.
     */
    private final int neNameColumu = 0;
    private final int domainNameColumn = 1;
    private final int operationTypeColumn = 2;
    private final int operationResultColumn = 3;
    private final int userNameColumn = 4;
    private final int startTimeColumn = 5;
    private final int endTimeColumn = 6;

    public OperationRecordModel()
    {
    	initColumn();
    }
    private void initColumn()
    {
        setColumnIdentifiers(columnNames);
    }
    public Vector<OpenStationRecordBean> getRecordBeans()
    {
        return recordBeans;
    }

    public void setRecordBeans(Vector<OpenStationRecordBean> recordBeans)
    {
        // Kept by reference, so the caller's later edits to the vector are what getValueAt reads.
        this.recordBeans = recordBeans;
    }

    public void addObjects(Vector<OpenStationRecordBean> beans)
    {
        // Only the data vector and column names are replaced; recordBeans has to be updated
        // separately through setRecordBeans.
        setDataVector(convertVectorToData(beans), columnNames);
    }

    private Object[][] convertVectorToData(
            Vector<OpenStationRecordBean> beans)
    {
        int size = beans.size();
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++)
        {
            data[i] = getArrayFromBean(beans.get(i));

        }
        return data;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        OpenStationRecordBean bean = recordBeans.get(row);
        String result = "";
        switch (column)
        {
            case neNameColumu:
                return getNeName(bean.getNeId());
            case domainNameColumn:
                result = OpenStationUtil.getLogicName(bean
                        .getNeId());
                break;
            case operationTypeColumn:
                result = OpenStationUtil
                        .getOperationType(bean.getOperationType());
                break;
            case operationResultColumn:
                result = OpenStationUtil
                        .getOperationResult(bean.getOperationResult());
                break;
            case userNameColumn:
            	// The stored user id is narrowed to int for the lookup, and a user that cannot be
            	// found shows as an empty string.
            	result = getUserName((int)bean.getUerId());
                break;
            case startTimeColumn:
                result = bean.getStartTime();
                break;
            case endTimeColumn:
                result = bean.getEndTime();
                break;
            default:
                break;
        }
        return result;

    }

    public OpenStationRecordBean getRowData(int row)
    {
        return recordBeans.get(row);
    }

    /**
     * The user column here holds the raw id, whereas getValueAt shows the resolved user name.
     */
    private Object[] getArrayFromBean(OpenStationRecordBean bean)
    {
        return new Object[]
        {getNeName(bean.getNeId()),
                OpenStationUtil.getLogicName(bean.getNeId()),
                OpenStationUtil.getOperationType(bean
                        .getOperationType()),
                OpenStationUtil.getOperationResult(bean
                        .getOperationResult()),
                        bean.getUerId(),
                        bean.getStartTime(),
                        bean.getEndTime()};
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    private String getNeName(int neId)
    {
    	// NE id 0 is shown as "--" without a lookup; any other id must resolve in NeObjectUtil,
    	// because its bean is dereferenced without a check.
    	if(neId==0){
    		return "--";
    	}
    	else{
    		NEBean neBean = NeObjectUtil.getNEBean(neId);
            return neBean.getName();
    	}
        
    }
	/**
	 * An id with no matching user yields an empty string rather than null, so the cell renders
	 * blank.
	 */
	private String getUserName(int userId) {
		UserBean userBean=PrivilegeMgrStaticData.getUserById(userId);
		if(userBean!=null){
			return userBean.getUserName();
		}
		return "";
	}

}
