/*
 * Table model for station-opening templates, one OpenStationTemplateBean per row, with name,
 * comment, FTP path, NE type label, creation time and creator. addObjects fills the data vector
 * that fixes the row count, while getValueAt and getRowData read templateVector, so both must hold
 * the same templates in the same order. CmUtil turns the NE type into text, and
 * PrivilegeMgrStaticData turns the creator id into a user name.
 */
package com.welmerex.biz.anm.openstation.table;

import com.welmerex.cm.common.CmUtil;
import com.welmerex.interfaces.anm.expansiontool.OpenStationTemplateBean;
import com.welmerex.interfaces.bean.user.UserBean;
import com.welmerex.user.primgr.PrivilegeMgrStaticData;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * 模型
 */
public class TemplateTableModel extends DefaultTableModel
{
    private transient ResourceBundle resource = NbBundle
            .getBundle(TemplateTableModel.class);
    private final String[] columnNames = new String[]
    {resource.getString("templateName"),
    		resource.getString("comment"),
    		resource.getString("ftpPath"),
    		resource.getString("neType"),
    		resource.getString("createTime"),
    		resource.getString("creater")};

    private Vector<OpenStationTemplateBean> templateVector = new Vector<OpenStationTemplateBean>();
    /**
     * These are compile-time constants so getValueAt can switch on them; their positions must
     * match columnNames.
     */
    private final int templateNameColumn = 0;
    private final int commentColumn = 1;
    private final int ftpPathColumn = 2;
    private final int neTypeColumn = 3;
    private final int createTimeColumn = 4;
    private final int userNameColumn = 5;

    public TemplateTableModel()
    {
    	initColumn();
    }
    private void initColumn()
    {
        setColumnIdentifiers(columnNames);
    }

    public Vector<OpenStationTemplateBean> getTemplateVector()
    {
        return templateVector;
    }

    /**
     * Stored by reference, so rows the caller later adds to or removes from this vector show
     * through getValueAt.
     */
    public void setTemplateVector(
            Vector<OpenStationTemplateBean> templateVector)
    {
        this.templateVector = templateVector;
    }

    public void addObjects(Vector<OpenStationTemplateBean> beans)
    {
        // Rebuilds the data vector and column names only, so templateVector needs its own
        // setTemplateVector call.
        setDataVector(convertVectorToData(beans), columnNames);
    }

    private Object[][] convertVectorToData(
            Vector<OpenStationTemplateBean> beans)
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
        OpenStationTemplateBean bean = templateVector.get(row);
        // The creator is looked up on every cell read, whatever the column, though only the
        // creator column uses the result.
        UserBean userBean = PrivilegeMgrStaticData.getUserById(bean
                .getUserId());
        Object object = "";
        switch (column)
        {
            case templateNameColumn:
            	object =  bean.getTemplateName();
                break;
            case commentColumn:
                object =  bean.getComment();
                break;
            case ftpPathColumn:
            	object =  bean.getFtpPath();
                break;
            case neTypeColumn:
            	// The numeric NE type is converted to its display text through CmUtil on every
            	// read.
            	object =  CmUtil.getNeTypeById(bean.getNeType());
                break;
            case createTimeColumn:
            	object =  bean.getCreateTime();
                break;
            case userNameColumn:
            	object =  getUserName(userBean);
                break;
            default:
                break;
        }
        return object;

    }

    public OpenStationTemplateBean getRowData(int row)
    {
        return templateVector.get(row);
    }

    /**
     * The creator column here holds the raw user id; getValueAt replaces it with the user's name.
     */
    private Object[] getArrayFromBean(OpenStationTemplateBean bean)
    {
    	
        return new Object[]
        {
        		bean.getTemplateName(),
        		bean.getComment(),
        		bean.getFtpPath(),
        		CmUtil.getNeTypeById(bean.getNeType()),
        		bean.getCreateTime(),
        		bean.getUserId()};
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }

    /**
     * A creator id with no matching user produces an empty cell instead of null.
     */
    private String getUserName(UserBean userBean)
    {
        if (userBean != null)
        {
            return userBean.getUserName();
        }
        else
        {
            return "";
        }
    }

}
