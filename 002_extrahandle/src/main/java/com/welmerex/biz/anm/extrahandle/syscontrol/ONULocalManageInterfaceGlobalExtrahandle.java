/*
 * Adds checks and defaults to table 0 for config 4339. preHandle masks the column-10 password
 * field as FIXEDPASSWORD unless BizPasswordManager.showPassword allows this config, and
 * initConfigData sets defaults when either platform flag is on. afterEdit locks or unlocks column
 * 5 from columns 3 and 4, beforeSend rejects short passwords before a device send, and afterSend
 * shows a notice after a successful device write.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.bizpassword.BizPasswordManager;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class ONULocalManageInterfaceGlobalExtrahandle extends AbstractExtraHandle{
    
    /**
     * Column indices in table 0; webInter and webUser decide in afterEdit whether column 5 can be
     * edited.
     */
    private int tableIndex1 = 0;
    private int telnetUni = 1;
    private int telnetAni = 2;
    private int webUser = 3;
    private int webInter = 4;
    /**
     * Password column and minimum length: a non-empty password shorter than 9 characters is
     * rejected on send.
     */
    private static final int PASSWORD_INDEX = 10;
    private static final int PASSWORD_LENGTH = 9;
    private ResourceBundle resource = ResourceManager.getBundle(ONULocalManageInterfaceGlobalExtrahandle.class);
    
    @Override
    public int getConfigId(){
        return 4339;
    }
    

    
    @Override
    public boolean preHandle(){
    	if(!BizPasswordManager.showPassword(this.business.getConfigID()))
    	{
    		TableElement mainElement = this.getPageElement().getTableElement(0);
    		FieldElement passwordField = mainElement.getFieldElements().get(PASSWORD_INDEX);
    		passwordField.setStyle(FieldStyle.FIXEDPASSWORD); 
    	}
    	return super.preHandle();
    }

    public void initConfigData(PageDataBean pageData, PageElement pageElement,
            BusinessBean bean) {
        boolean onuLocalManageInterfaceEnable = PlatFormLoaderFilter.isOnuLocalManageInterfaceEnabled();
        boolean aisCustomized = PlatFormLoaderFilter.isAisCustomizedEnabled();
        if (onuLocalManageInterfaceEnable || aisCustomized){
           // Only columns 1, 2 and 4 get default 1; column 3 keeps its configured default. These
           // are set before delegating to super.initConfigData.
           pageElement.getTableElement(tableIndex1).getFieldElement(telnetUni).getAttribute().setDefaultValue(1);
           pageElement.getTableElement(tableIndex1).getFieldElement(telnetAni).getAttribute().setDefaultValue(1);
           pageElement.getTableElement(tableIndex1).getFieldElement(webInter).getAttribute().setDefaultValue(1);
        }
        super.initConfigData(pageData, pageElement, bean);
    }

	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Column 5 is editable only while web interface or web user is non-zero; when both are 0
		// it is locked. An empty cell counts as 0.
		if (curCol == webInter|| curCol == webUser)
		{
			Long webInterValue = getTableLongValue(tableIndex1, curRow, webInter);
			Long webUserValue = getTableLongValue(tableIndex1, curRow, webUser);
			NodeDataBean nodeServerPort = getNodeDataBean(tableIndex1, curRow, 5);
			nodeServerPort.setEditable((webInterValue != null && 0 != webInterValue)||(webUserValue != null && 0 != webUserValue));
		}
		return true;
	}
    @Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		if (sendToDevice)
		{
			List<String> errMsg = new ArrayList<String>();
			// An empty rows array means all rows: every index from 0 to n-1 of table 0 is checked
			// instead.
			if (rows.length > 0)
			{
				validatePasswordLength(rows, errMsg);
			}
			else 
			{
				int tableRowCount = getTableRowCount(0);
				int[] tableRows = new int[tableRowCount];
				for (int i = 0; i < tableRowCount; i++)
				{
					tableRows[i] = i;
				}
				validatePasswordLength(tableRows, errMsg);
			}
			if (!errMsg.isEmpty())
			{
				handErrorMag(errMsg);
				rtnValue = false;
			}
		}
		// && skips super.beforeSend when a password error was found; with sendToDevice false no
		// check runs at all.
		return rtnValue && super.beforeSend(sendToDevice, rows);
	}

	private void validatePasswordLength(int[] rows, List<String> errMsg) 
	{
		for(int row : rows)
		{
			NodeDataBean nodeDataBean = getNodeDataBean(0, row, PASSWORD_INDEX);
            Object value = nodeDataBean.getValue();
            // Null and empty values pass; lengths 1 to 8 fail. The row is reported 1-based, so row
            // index 0 holding "abc" replaces "{param}" with "1".
            if(value != null && value.toString().length() > 0 && value.toString().length() < PASSWORD_LENGTH){
                String msg = resource.getString("passwordLength").replace("{param}",row+1+"");
                errMsg.add(msg);
            }
		}
	}
	
	@Override
	public boolean afterSend(boolean isSendSuccess, OperationType type) 
	{
		if (OperationType.WRITE_DEVICE == type && isSendSuccess)
		{
			String tipMsg = ResourceManager.getMessage(this.getClass(), "LocalManageInterfaceTips");
			// showMessageDialog is modal, so super.afterSend runs only after the notice is closed;
			// failed sends and other operation types show nothing.
			JOptionPane.showMessageDialog(WindowUtil.getFocusComponent(), tipMsg);
		}
		return super.afterSend(isSendSuccess, type);
	}
    
}
