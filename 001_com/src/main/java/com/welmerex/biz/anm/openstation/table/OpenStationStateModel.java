/*
 * Table model for current station-opening states, one OpenStationRecordBean per row, with template
 * name, NE name, logical-domain name and result label. addObjects fills DefaultTableModel's data
 * vector, which sets the row count. The overridden getValueAt and getRowData instead read
 * stateBeans, so callers must keep both the same size and order. Template names come from
 * OpenStationCache's template map and NE names from NeObjectUtil on every cell read.
 */
package com.welmerex.biz.anm.openstation.table;

import com.welmerex.biz.anm.openstation.util.OpenStationCache;
import com.welmerex.biz.anm.openstation.util.OpenStationUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.expansiontool.OpenStationRecordBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * 模型
 */
public class OpenStationStateModel extends DefaultTableModel
{
    private transient ResourceBundle resource = NbBundle
            .getBundle(OpenStationStateModel.class);
    private String[] columnNames = new String[]
    {resource.getString("templateName"),
    		resource.getString("openStationObject"),
    		resource.getString("logicalDomain"),
    		resource.getString("openStationState")};
    private Vector<OpenStationRecordBean> stateBeans = new Vector<OpenStationRecordBean>();
    /**
     * These final ints are compile-time constants, which lets getValueAt use them as case labels;
     * their order must match columnNames.
     */
    private final int templateNameColumn = 0;
    private final int neNameColumn = 1;
    private final int domainNameColumn = 2;
    private final int operationStateColumn = 3;

    public OpenStationStateModel()
    {
    	initColumn();
    }
    private void initColumn()
    {
        setColumnIdentifiers(columnNames);
    }
    public Vector<OpenStationRecordBean> getStateBeans()
    {
        return stateBeans;
    }

    /**
     * The vector is kept by reference, so later changes the caller makes to it show up through
     * getValueAt and getRowData.
     */
    public void setStateBeans(Vector<OpenStationRecordBean> stateBeans)
    {
        this.stateBeans = stateBeans;
    }

    /**
     * Replaces all rows and reapplies the column names, but leaves stateBeans untouched;
     * setStateBeans must be called separately.
     */
    public void addObjects(Vector<OpenStationRecordBean> beans)
    {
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

    /**
     * The template entry is dereferenced directly, so every row's template id must be present in
     * OpenStationCache's template map.
     */
    @Override
    public Object getValueAt(int row, int column)
    {
        OpenStationRecordBean bean = stateBeans.get(row);
        String result = "";
        switch (column)
        {
            case templateNameColumn:
                result = (OpenStationCache.getTemplateMap()
                        .get(bean.getTemplateId())).getTemplateName();
                break;
            case neNameColumn:
                result = getNeName(bean.getNeId());
                break;
            case domainNameColumn:
                result = OpenStationUtil.getLogicName(bean
                        .getNeId());
                break;
            case operationStateColumn:
                result = getOperationState(bean);
                break;
            default:
                break;
        }
        return result;

    }

    /**
     * The error message is rebuilt from the bean's error type and code and joined to the result
     * label with a period; every other result returns the label alone.
     */
    private String getOperationState(OpenStationRecordBean bean)
    {
        // 结果为4时附带错误信息
        if (bean.getOperationResult() == 4)
        {
            ErrorCode errorCode = new ErrorCode(bean.getErrorType(),
                    bean.getErrorCode());
            String errorMsg = ErrorCodeUtil.getErrorMsg(errorCode);
            return OpenStationUtil
                    .getOperationResult(bean.getOperationResult()) + "."
                    + errorMsg;
        }
        else
        {
            return OpenStationUtil
                    .getOperationResult(bean.getOperationResult());
        }

    }

    public OpenStationRecordBean getRowData(int row)
    {
        return stateBeans.get(row);
    }

    /**
     * Column 0 here holds the template id, not its name; the text the table shows comes from
     * getValueAt, so these cells mostly set the data vector's size.
     */
    private Object[] getArrayFromBean(OpenStationRecordBean bean)
    {
        NEBean neBean = NeObjectUtil.getNEBean(bean.getNeId());
        return new Object[]
        {bean.getTemplateId(), neBean.getName(),
                OpenStationUtil.getLogicName(bean.getNeId()),
                OpenStationUtil.getOperationResult(bean
                        .getOperationResult())};
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
     * The bean is used without a null check, so the NE id must resolve through NeObjectUtil.
     */
    private String getNeName(int neId)
    {
        NEBean neBean = NeObjectUtil.getNEBean(neId);
        return neBean.getName();
    }

}
