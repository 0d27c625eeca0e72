/*
 * Adds page-specific behaviour to three configuration pages (ids 4340, 4341 and 4343) by
 * overriding steps of the AbstractExtraHandle lifecycle. Page 4343 is set apart in preHandle by
 * the bIsONULocalManage flag, which later steps read: afterEdit updates the service-port cell's
 * editability, beforeSend checks password length, and afterSend shows a tip after a successful
 * device write. For single-object configuration, a one-entry ONU list is built from the bean's
 * board, PON and ONU numbers, both in preHandle and before a read into an empty table.
 */
package com.welmerex.biz.anm.extrahandle.voice.onuvoiceport;

import com.welmerex.biz.anm.bizpassword.BizPasswordManager;
import com.welmerex.biz.anm.extrahandle.syscontrol.ONULocalManageInterfaceGlobalExtrahandle;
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

import javax.swing.JOptionPane;

/**
 * 语音业务通用配置页面通用处理器
 */
public class ONUVoicePortConfigration extends AbstractExtraHandle {
    /**
     * 是否是ONU本地管理的业务配置界面
     */
    private boolean bIsONULocalManage = false;
    /**
     * Table 0 and its column indexes on page 4343: the telnet and web flag columns, and the
     * service-port column whose editability follows the two web columns.
     */
    private int tableIndex1 = 0;
    private int telnetUni = 6;
    private int telnetAni = 7;
    private int webUser = 8;
    private int webInter = 9;
    private int webServicePort = 10;
    
    /**
     * 密码的最小长度
     */
    private static final int PASSWORD_LENGTH = 9;
    /**
     * 密码的index
     */
    private static final int PASSWORD_INDEX = 15;
    
    /**
     * Copies the page ids into an int array, giving {4340, 4341, 4343}.
     */
    @Override
    public int[] getConfigIds() {
        List<Integer> pageIndexList = new ArrayList<Integer>();
        pageIndexList.add(4340);
        pageIndexList.add(4341);
        pageIndexList.add(4343);
        
        int[] configIds = new int[pageIndexList.size()];
        for (int i = 0; i < configIds.length; i++) {
            configIds[i] = pageIndexList.get(i).intValue();
        }
        return configIds;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement,
            BusinessBean bean) {
        boolean onuLocalManageInterfaceEnable = 
            PlatFormLoaderFilter.isOnuLocalManageInterfaceEnabled();
        boolean aisCustomized = PlatFormLoaderFilter.isAisCustomizedEnabled();
        // Holds only for page 4343 when the local-management platform flag or the customized flag
        // is on; either flag sets the default of three flag columns to 1.
        if((bean.getConfigID() == 4343 && 
                onuLocalManageInterfaceEnable) || 
                (bean.getConfigID() == 4343 && aisCustomized)){
            pageElement.getTableElement(tableIndex1).getFieldElement(telnetUni)
                                .getAttribute().setDefaultValue(1);
            pageElement.getTableElement(tableIndex1).getFieldElement(telnetAni)
                                .getAttribute().setDefaultValue(1);
            pageElement.getTableElement(tableIndex1).getFieldElement(webInter)
                                .getAttribute().setDefaultValue(1);
        }
        // The defaults are set before handing over to the superclass initialization.
        super.initConfigData(pageData, pageElement, bean);
    }
    
    @Override
    public boolean preHandle() {
        // Page 4343 is the only page that sets the local-management flag, which afterEdit,
        // beforeSend and afterSend check.
        if(business.getConfigID() == 4343){
        	bIsONULocalManage = true;
        	//没有显示密码权限时，密码字段使用定长密码样式
        	if(!BizPasswordManager.showPassword(business.getConfigID())){
        		//获取表格对象
        		TableElement mainElement = getPageElement().getTableElement(0);
        		//获取密码字段对象
        		FieldElement passwordField = 
        				mainElement.getFieldElements().get(PASSWORD_INDEX);
        		//设置字段样式为定长密码
        		passwordField.setStyle(FieldStyle.FIXEDPASSWORD);
        	}
        }
        
        //不是批量时，捆绑目标为onu
        if (!business.isIsObjectMutiSelect() ) {
            // The bean's ONU list is built first, then initOnuList's result is returned in place
            // of the superclass preHandle.
            initBusinessBeanOnuList();
            return initOnuList();
        } else {
            return super.preHandle();
        }
    }
    
    /**
     * 刷新时，若表格为空，则将当前选中的ONU插入第一行的table中
     */
    @Override
    public boolean beforeRead(boolean readFromDevice) {
        // Rebuilds the ONU target only when table 0 has no rows; a non-empty table goes straight
        // to the superclass.
        int maintableRowCount = getTableRowCount(0);
        if (0 == maintableRowCount) {
            //构造targetList，非批量配置时需要targetList信息（onuList）
            initBusinessBeanOnuList();
            //非批量配置用onuList 替代 targetList初始化
            initOnuList();
        }
        return super.beforeRead(readFromDevice);
    }
    
    /**
     * 设置businessBean的OnuList
     */
    @SuppressWarnings("unchecked")
    private void initBusinessBeanOnuList() {
        // An existing list is left as it is; only a null list is replaced, so a multi-entry list
        // is never overwritten.
        List<Integer[]> onuList = business.getOnuList();
        if (null == onuList) {
            onuList = new ArrayList<Integer[]>(1);
            int boardNo = business.getBoardNo();
            int ponNo = business.getPortNO();
            int onuNo = business.getOnuNo();
            // For example, board 1, PON 2, ONU 3 gives the entry {1, 2, 3, 65535}.
            Integer[] onu = new Integer[]{boardNo, ponNo, onuNo, 65535};
            onuList.add(onu);
            business.setOnuList(onuList);
        }
    }
    
    /**
     * 编辑后
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // For example, web-interface 0 and web-user 1 make the service port editable; only when
        // both are 0 is it locked.
        if(bIsONULocalManage){
        	//点击选择框时判断另一个选择框是否被选择
        	if(curCol==webInter||curCol == webUser){
        		//获取本地管理复选框
        		Long webInterValue = getTableLongValue(tableIndex1, curRow, webInter);
        		Long webUserValue = getTableLongValue(tableIndex1, curRow, webUser);
        		//获取服务端口控件
        		NodeDataBean nodeServerPort = getNodeDataBean(tableIndex1, curRow, webServicePort);
        		//任一复选框被选择时服务端口可编辑
        		nodeServerPort.setEditable((0L!=webInterValue)||(0L!=webUserValue));
        	}
        }
        return true;
    }
    
    /**
     * 字段错误校验
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
    	boolean rtnValue = true;
        if (bIsONULocalManage) {
            rtnValue = handleONULocaManageSend(rows);
        }
        // Because && short-circuits, a failed password check stops the superclass beforeSend from
        // running.
        return rtnValue && super.beforeSend(sendToDevice, rows);
    }
    /**
     * 校验密码长度
     */
    private boolean handleONULocaManageSend(int[] rows) {
    	boolean rtnValue = true;
    	List<String> errMsg = new ArrayList<String>();
    	//获取当前的操作行
    	if(rows != null && rows.length > 0){
    		//对选择的行进行校验
    		validatePasswordLength(rows, errMsg);
    	}else{//未选择操作行,则对表格中的所有数据进行校验
    		//获取表格中的所有行数
    		int tableRowCount = getTableRowCount(0);
    		// With no selected rows, every row index 0..n-1 is checked; an empty table yields an
    		// empty array and no error.
    		int[] tableRows = new int[tableRowCount];
    		for(int i=0;i<tableRowCount;++i){
    			tableRows[i] = i;
    		}
    		//对表格中的行进行校验
    		validatePasswordLength(tableRows, errMsg);
    	}
    	//如果校验出错则返回false并且报错
    	if(!errMsg.isEmpty()){
    		// Messages for all bad rows are gathered first and then reported together, and the
    		// send is rejected.
    		handErrorMag(errMsg);
    		rtnValue = false;
    	}
    	return rtnValue;
    }
    
    /**
     * 密码长度校验
     */
    private void validatePasswordLength(int[] rows,List<String> errMsg){
    		//遍历所有的行
    	 	for(int row:rows){
    	 		//获取密码
    	 		NodeDataBean nodeDataBean = getNodeDataBean(0, row, PASSWORD_INDEX);
    	        // Null or empty passwords pass; only lengths 1 to 8 are flagged, e.g. "abc" has
    	        // length 3, which is less than 9.
    	        Object value = nodeDataBean.getValue();
    	        //校验密码的长度(非空时最少9位)
    		    if(value != null 
    	            		&& value.toString().length()>0
    	            		&& value.toString().length() < PASSWORD_LENGTH){
    		    	//保存报错信息
		    	    String msg = ResourceManager.getMessage(
		    	    		ONULocalManageInterfaceGlobalExtrahandle.class, "passwordLength");
		    	    // The message shows 1-based row numbers, so row index 4 is reported as 5.
		    	    msg = msg.replace("{param}", (row+1)+"");
		    	    errMsg.add(msg);
    	        }
    	 	}
    }

    /**
     * 下发后
     */
	@Override
	public boolean afterSend(boolean isSendSuccess, OperationType type) {
		//若为写入设备且配置成功则弹出提示信息窗口
		if(bIsONULocalManage
				&& OperationType.WRITE_DEVICE == type
				&& isSendSuccess){
			//下发成功之后弹出本地管理接口提示
			String tipMsg = ResourceManager.getMessage(this.getClass(), "LocalManageInterfaceTips");
			// The tip appears only for a successful WRITE_DEVICE on page 4343, anchored to the
			// component that has focus.
			JOptionPane.showMessageDialog(WindowUtil.getFocusComponent(), tipMsg);
		}
		// The superclass afterSend runs in every case and its result is returned.
		return super.afterSend(isSendSuccess, type);
	} 
}
