/*
 * Drives the voice IP configuration table for five configuration IDs: signalling, RTP, H323, MGCP
 * and the group IP configuration. It locks or unlocks each row's static IP, PPPoE and DHCP cells
 * from the row's IP configuration method (0 static, 1 or 3 PPPoE, 2 or 4 DHCP), and it resets
 * static IP cells when the method changes away from static. The column-number fields are mutable
 * state: updateData and afterEdit reassign them on entry, because the group IP table shifts its
 * columns compared with the others. beforeSend either rejects rows whose two IP columns share a
 * network segment, or rewrites signalling sub-table masks as 4-byte arrays before the inherited
 * send.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.IPUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ResourceBundle;

/**
 * <p>
 * Title:VoiceIPConfigExtraHandle.java
 * </p>
 * <p>
 * Description:集团IP配置额外类(该类主要处理在公共页面里面无法处理的非通用事件,比如字段的互斥操作
 * ,数据校验等)
 * </p>
 */
public class VoiceIPConfigExtraHandle extends DefaultPasswordPreExtraHandle{

	
	/**
	 *  信令IPOID
	 */
	private static final int SIGNLING_OID  =  4330;
	/**
	 *  RTPIPOID
	 */
	private static final int RTP_OID  =  4015;
	/**
	 *  H323IPOID
	 */
	private static final int H323_OID  =  1652;
	/**
	 * MGCPIP OID
	 */
	private static final int MGCPIP_OID  =  3412;
	/**
	 * ECVoip
	 */
	private static final int ITMSECIP_OID = 5846;
	/**
	 * IP配置方式的列号
	 */
	private  int colIpConfigMethod = 1;
	/**
	 * 信令IP地址
	 */
	private  int colSignalIp=3;
	/**
	 * PPPoE操作
	 */
	private  int colPPPoeOper = 10;
	/**
	 * 
	 * PPOE认证方式
	 */
	private  int colPPPoeAuthentication = 12;
	/**
	 * 
	 * DHCP操作
	 */
	private  int colDhcpOper = 15;
	/**
	 * 
	 * Option60使能
	 */
	private  int colDhcpOption60Enable = 16;
	/**
	 * 
	 * Option60值	
	 */
	private  int colDhcpOption60Value = 17;
	
	/**
	 * Column of the password field whose style follows showPassword(). MGCP uses it as it stands,
	 * 10 by default. The group IP paths of preHandle and updateData set it to 11, and it keeps
	 * that value on this instance afterwards.
	 */
	private int userPasswordCol = 10;
	/**
	 * 通用IP掩码
	 */
	private static final String GENERALIPWITHMASK = "IPv4;0.0.0.0/0.0.0.0";
	/**
	 * 通用IP
	 */
	private static final String GENERALIP = "IPv4;0.0.0.0";
	
	/**
	 * 普通IP
	 */
	private static final String NORMALIP = "0.0.0.0";
	/**
	 * 资源文件
	 */
	private ResourceBundle resource = ResourceManager.getBundle(VoiceIPConfigExtraHandle.class);
	
	/**
	 * 第二DNS列号
	 */
	private int colSecondDns = 7;
	
	/**
	 * 为该extra class指定configid
	 * 
	 * @return 配置ID数组
	 */
	@Override
	public int[] getConfigIds() {
		// The inherited framework is expected to attach this handle to each configuration ID
		// listed here.
		return new int[] { H323_OID,SIGNLING_OID, RTP_OID,MGCPIP_OID,ITMSECIP_OID };
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean bean) {
		// The base initialisation runs first, so the relaxation below is applied on top of the
		// field elements it prepares.
		super.initConfigData(pageData, pageElement, bean);
		// For NE type 256 the column after PPPoE operation may be left empty; with colPPPoeOper
		// still at its initial 10 this is column 11, but a prior updateData or afterEdit on this
		// instance may have moved it.
		if(bean.getNeType() == 256){
			pageElement.getFieldElement(0, colPPPoeOper + 1).setAllowEmpty(true);

		}
		

	}

    @Override
    public boolean preHandle() {
    	//集团IP配置
    	if(business.getConfigID()==ITMSECIP_OID){
    		//用户密码的列
    		userPasswordCol = 11;
    		// Group IP places the password one column further right than MGCP, hence 11 instead of
    		// the default 10.
    		FieldElement passwordElement = getFieldElement(0, userPasswordCol);
    		// showPassword() is inherited; true shows the password as plain text, false masks it
    		// with the fixed-password style.
    		if (showPassword()) {
				passwordElement.setStyle(FieldStyle.STRING);

			} else {
				passwordElement.setStyle(FieldStyle.FIXEDPASSWORD);
			}
    	}else if(business.getConfigID()==MGCPIP_OID){
    		//用户密码的列
    		FieldElement passwordElement = getFieldElement(0, userPasswordCol);
    		// MGCP reads whatever userPasswordCol currently holds, which is 10 unless a group IP
    		// call has already set it to 11.
    		if (showPassword()) {
				passwordElement.setStyle(FieldStyle.STRING);

			} else {
				passwordElement.setStyle(FieldStyle.FIXEDPASSWORD);
			}
    	}
    	// The base result decides whether processing continues, after the password style has been
    	// chosen.
    	return super.preHandle();
    }
	/**
	 * 数据模型更新完毕后调用（可用于对数据模型进行二次加工）
	 * 
	 * @return true - 继续处理; false - 中止处理
	 */
	@Override
	public boolean updateData() {
		//总记录条数
		int rowCount = getTableRowCount(0);
		//如果是集团IP
		if(business.getConfigID()==ITMSECIP_OID){
		
			//IP配置方式的列号
			colIpConfigMethod = 2;
			
			//第2DNS的列
			colSecondDns = 8;
			
			//PPPoE操作的列
			colPPPoeOper = 9;
			
			//用户密码的列
			userPasswordCol = 11;
			
			//dhcp操作的列
			colDhcpOper = 14;
			
			//dhcpoption60使能的列
			colDhcpOption60Enable = 15;
			
			
			//需要根据实例设备对一些字段进行相应的控制
			for(int row=0;row<rowCount;row++){
				//IP配置方式
				Long ipMethod = getTableLongValue(0, row, colIpConfigMethod);
				//静态IP
				if (ipMethod.equals(0L)) {
					//静态IP Dhcp与PPPoe框置灰
					setColsEditable(0, row, colSignalIp, colSecondDns, true);
					// colDhcpOption60Value is never reassigned and stays 17, so for group IP the
					// static columns 3..8 open and everything from PPPoE operation (9) through 17
					// is locked.
					setColsEditable(0, row, colPPPoeOper,
							colDhcpOption60Value, false);
				//PPPoE
				} else if (ipMethod.equals(1L) || ipMethod.equals(3L)) {
					//静态IP BridgedIP Dhcp框置灰
					setColsEditable(0, row, colSignalIp, colSecondDns, false);
					//PPPoE框使能
					setColsEditable(0, row, colPPPoeOper, colPPPoeAuthentication, true);
					//PPPoE可编辑，Dhcp框置灰
					setColsEditable(0, row, colDhcpOper, colDhcpOption60Value, false);
					//获取当前PPPoE操作的抽象数据模型
					NodeDataBean pppoeOperationBean = getNodeDataBeanByGeneralIndex(0,row, colPPPoeOper, row);
					// An empty PPPoE operation is set to 1 before it is read, so a new
					// row starts with PPPoE active.
					if(pppoeOperationBean != null && (pppoeOperationBean.getValue()==null || MiscUtils.isNullOrEmpty(pppoeOperationBean.getValue().toString()))){
						pppoeOperationBean.setValue(1L);
					} 
					// Operation 1 opens the PPPoE detail columns 10..12 for group IP; 0 locks
					// them; any other value leaves them as opened just above.
					if(pppoeOperationBean != null && ((Long)pppoeOperationBean.getValue()).longValue() == 1L){
						setColsEditable(0, row, colPPPoeOper+1, colPPPoeAuthentication, true);
					}else if(pppoeOperationBean != null && ((Long)pppoeOperationBean.getValue()).longValue() == 0L){
						setColsEditable(0, row, colPPPoeOper+1, colPPPoeAuthentication, false);
					}
					
					
				//Dhcp
				} else if (ipMethod.equals(2L) || ipMethod.equals(4L)) {
					//静态IP BridgedIP PPPoE框置灰
					setColsEditable(0, row, colSignalIp, colPPPoeAuthentication, false);
					//Dhcp框使能
					setColsEditable(0, row, colDhcpOper, colDhcpOption60Value, true);
				
					//获取DHCP操作的抽象数据模型
					NodeDataBean dncpOperationBean = getNodeDataBeanByGeneralIndex(0,row, colDhcpOper, row);
					// An empty DHCP operation is likewise defaulted to 1 before it is
					// compared.
					if(dncpOperationBean != null && (dncpOperationBean.getValue()==null|| MiscUtils.isNullOrEmpty(dncpOperationBean.getValue().toString()))){
						// After defaulting, the DHCP operation value drives whether the option60
						// pair (columns 15 and 16..17 for group IP) can be edited.
						dncpOperationBean.setValue(1L);
					}
					if(dncpOperationBean != null && ((Long)dncpOperationBean.getValue()).longValue()==1L){
						setColsEditable(0, row, colDhcpOption60Enable, colDhcpOption60Value, true);
						
						//根据option60使能值，修改option60值可编辑状态
						NodeDataBean dhcpOption60EnableBean =  getNodeDataBeanByGeneralIndex(0, row, colDhcpOption60Enable, row);
						// Option60 enable 1 opens the value columns after it (16..17 for group
						// IP); 0 locks them; other values keep them as opened by the line above.
						if(((Long)dhcpOption60EnableBean.getValue()).longValue() == 1L){
							setColsEditable(0, row, colDhcpOption60Enable+1, colDhcpOption60Value, true);
						}else if(((Long)dhcpOption60EnableBean.getValue()).longValue() == 0L){
							setColsEditable(0, row, colDhcpOption60Enable+1, colDhcpOption60Value, false);
						}
						
					}else if(dncpOperationBean != null && ((Long)dncpOperationBean.getValue()).longValue() == 0L){
						// DHCP operation 0 locks option60 enable and value together.
						setColsEditable(0, row, colDhcpOption60Enable, colDhcpOption60Value, false);
						
					}
				}
			}
		}else{
			
			//rtp与mgcpIP根据IP配置方式控制整行可编辑与不可编辑
			if(business.getConfigID()==RTP_OID || business.getConfigID()==MGCPIP_OID){
				//IP配置方式的列号
				colIpConfigMethod = 1;
				//PPPoE操作的列
				colPPPoeOper = 8;
				
				//dhcp操作的列
				colDhcpOper = 13;
				
				//dhcpoption60使能的列
				colDhcpOption60Enable = 14;
				
				//第2DNS的列
				colSecondDns = 7;
			}else{
				//IP配置方式的列号
				colIpConfigMethod = 1;
				//PPPoE操作的列
				colPPPoeOper = 10;
				
				//dhcp操作的列
				colDhcpOper = 15;
				
				//dhcpoption60使能的列
				colDhcpOption60Enable = 16;
				
				//第2DNS的列
				colSecondDns = 9;
			}
			//需要根据实例设备对一些字段进行相应的控制
		    for(int row=0;row<rowCount;row++){
				
				//IP配置方式
				Long ipMethod = getTableLongValue(0, row, colIpConfigMethod);
				//非PPPoE方式 PPPoE框置灰
				if (!ipMethod.equals(1L) && !ipMethod.equals(3L)) {
					
					// The PPPoE block is four columns from colPPPoeOper: 8..11 for RTP and MGCP,
					// 10..13 for H323 and signalling.
					setColsEditable(0, row, colPPPoeOper,colPPPoeOper + 3, false);
				} else {
					setColsEditable(0, row, colPPPoeOper,colPPPoeOper + 3, true);
				}
				
				if (!ipMethod.equals(2L) && !ipMethod.equals(4L)) {
					
					// The DHCP block is likewise four columns: 13..16 for RTP and MGCP, 15..18 for
					// the others.
					setColsEditable(0, row, colDhcpOper,colDhcpOper + 3, false);
				} else {
					setColsEditable(0, row, colDhcpOper,colDhcpOper + 3, true);
				}
				//静态IP  静态IP相关框使能; 非静态IP   静态IP相关框置灰
				if (!ipMethod.equals(0L)) {
					// Static columns run from just after the method column to the second DNS: 2..7
					// for RTP and MGCP, 2..9 for the others.
					setColsEditable(0, row, colIpConfigMethod+1, colSecondDns, false);
				} else {
					setColsEditable(0, row, colIpConfigMethod+1, colSecondDns, true);
				}
				
				if(ipMethod.equals(1L)){
					// The finer PPPoE rule is applied only for method 1, not 3: the operation cell
					// is compared with 1 to set the editable state of the three columns after it.
					updateCellEditableStatus(0, row, colPPPoeOper, 1L, true, colPPPoeOper + 1,colPPPoeOper + 3);
				}
				if(ipMethod.equals(2L)){
					// As with PPPoE, only method 2 (not 4) gets the DHCP operation rule for the
					// three following columns.
					updateCellEditableStatus(0, row, colDhcpOper, 1L, true, colDhcpOper + 1,colDhcpOper + 3);
					
					Long dhcpOper = getTableLongValue(0, row, colDhcpOper);
					// The option60 rule is layered on only when the DHCP operation itself is 1, so
					// an inactive DHCP operation leaves the option60 value columns as the previous
					// call set them.
					if(dhcpOper.equals(1L)){
						
						updateCellEditableStatus(0, row, colDhcpOption60Enable, 1L, true, colDhcpOption60Enable + 1,colDhcpOption60Enable + 2);
					}
				}
			}
				
			//mgcp PPPoE用户名不能为空
			if(business.getConfigID()==MGCPIP_OID){
				// Only the first row is checked: an empty PPPoE user name (column 9 with
				// colPPPoeOper at 8) is filled with "DefaultUser".
				NodeDataBean pPPoEUsernameBean = getNodeDataBean(0, 0, colPPPoeOper+1);
				if(pPPoEUsernameBean != null && (pPPoEUsernameBean.getValue()==null|| MiscUtils.isNullOrEmpty(pPPoEUsernameBean.getValue().toString()))){
					pPPoEUsernameBean.setValue("DefaultUser");
				}
			}
			// The same showPassword() style rule as preHandle is applied again after the data
			// model update.
			if(business.getConfigID()==MGCPIP_OID){
					//用户密码的列
		    		FieldElement passwordElement = getFieldElement(0, userPasswordCol);
		    		if (showPassword()) {
						passwordElement.setStyle(FieldStyle.STRING);

					} else {
						passwordElement.setStyle(FieldStyle.FIXEDPASSWORD);
					}
			}
		
		}
		

		// Always continues processing; this method only adjusts editability and defaults.
		return true;
	}	

	/**
	 * 配置列表中的field被刷新以后调用
	 * 
	 * @param tableIndex 表编号
	 * @param curRow 当前行号
	 * @param curCol 当前列号
	 * @return true - 继续处理； false - 中止处理
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		
		//需要根据实例设备对一些字段进行相应的控制
		//如果是集团IP配置
		if(business.getConfigID()==ITMSECIP_OID){
			
			//IP配置方式的列号
			colIpConfigMethod = 2;
			
			//第2DNS的列
			colSecondDns = 8;
			
			//PPPoE操作的列
			colPPPoeOper = 9;
			
			//dhcp操作的列
			colDhcpOper = 14;
			
			//dhcpoption60使能的列
			colDhcpOption60Enable = 15;
			
			//IP配置方式
			Long ipMethod = getTableLongValue(0, curRow, colIpConfigMethod);
			//静态IP
			if (ipMethod.equals(0L)) {
				//静态IP Dhcp与PPPoe框置灰
				setColsEditable(0, curRow, colSignalIp, colSecondDns, true);
				// Same per-method rules as updateData, but only for the edited row; this branch
				// checks neither tableIndex nor curCol, so any edit re-evaluates the whole row.
				setColsEditable(0, curRow, colPPPoeOper,colDhcpOption60Value, false);
			//PPPoE
			} else if (ipMethod.equals(1L) || ipMethod.equals(3L)) {
				//静态IP BridgedIP Dhcp框置灰
				setColsEditable(0, curRow, colSignalIp, colSecondDns, false);
				//PPPoE框使能
				setColsEditable(0, curRow, colPPPoeOper, colPPPoeAuthentication, true);
				//PPPoE可编辑，Dhcp框置灰
				setColsEditable(0, curRow, colDhcpOper, colDhcpOption60Value, false);
				
				
				// An empty PPPoE operation is set to 1 here too before deciding the detail
				// columns.
				NodeDataBean pppoeOperationBean = getNodeDataBeanByGeneralIndex(0,curRow, colPPPoeOper, curRow);
				if(pppoeOperationBean != null && (pppoeOperationBean.getValue()==null|| MiscUtils.isNullOrEmpty(pppoeOperationBean.getValue().toString()))){
					pppoeOperationBean.setValue(1L);
				} 
				if(pppoeOperationBean != null && ((Long)pppoeOperationBean.getValue()).longValue() == 1L){
					setColsEditable(0, curRow, colPPPoeOper+1, colPPPoeAuthentication, true);
				}else if(pppoeOperationBean != null && ((Long)pppoeOperationBean.getValue()).longValue() == 0L){
					setColsEditable(0, curRow, colPPPoeOper+1, colPPPoeAuthentication, false);
				}
				
				
			//Dhcp
			} else if (ipMethod.equals(2L) || ipMethod.equals(4L)) {
				//静态IP BridgedIP PPPoE框置灰
				setColsEditable(0, curRow, colSignalIp, colPPPoeAuthentication, false);
				//Dhcp框使能
				setColsEditable(0, curRow, colDhcpOper, colDhcpOption60Value, true);
				
				// An empty DHCP operation is defaulted to 1 before it decides the option60
				// columns.
				NodeDataBean dncpOperationBean = getNodeDataBeanByGeneralIndex(0,curRow, colDhcpOper, curRow);
				if(dncpOperationBean != null && (dncpOperationBean.getValue()==null|| MiscUtils.isNullOrEmpty(dncpOperationBean.getValue().toString()))){
					dncpOperationBean.setValue(1L);
				}
				if(dncpOperationBean != null && ((Long)dncpOperationBean.getValue()).longValue()==1L){
					setColsEditable(0, curRow, colDhcpOption60Enable, colDhcpOption60Value, true);
					
					//根据option60使能值，修改option60值可编辑状态
					NodeDataBean dhcpOption60EnableBean =  getNodeDataBeanByGeneralIndex(0, curRow, colDhcpOption60Enable, curRow);
					// Option60 enable 1 opens columns 16..17 for group IP, and 0 locks them.
					if(((Long)dhcpOption60EnableBean.getValue()).longValue() == 1L){
						setColsEditable(0, curRow, colDhcpOption60Enable+1, colDhcpOption60Value, true);
					}else if(((Long)dhcpOption60EnableBean.getValue()).longValue() == 0L){
						setColsEditable(0, curRow, colDhcpOption60Enable+1, colDhcpOption60Value, false);
					}
					
				}else if(dncpOperationBean != null && ((Long)dncpOperationBean.getValue()).longValue() == 0L){
					setColsEditable(0, curRow, colDhcpOption60Enable, colDhcpOption60Value, false);
				}
			}
		}else{
			//rtp与mgcpIP根据IP配置方式控制整行可编辑与不可编辑
			if(business.getConfigID()==RTP_OID || business.getConfigID()==MGCPIP_OID){
				//IP配置方式的列号
				colIpConfigMethod = 1;
				//PPPoE操作的列
				colPPPoeOper = 8;
				
				//dhcp操作的列
				colDhcpOper = 13;
				
				//dhcpoption60使能的列
				colDhcpOption60Enable = 14;
				
				//第2DNS的列
				colSecondDns = 7;
			}else{
				//IP配置方式的列号
				colIpConfigMethod = 1;
				//PPPoE操作的列
				colPPPoeOper = 10;
				
				//dhcp操作的列
				colDhcpOper = 15;
				
				//dhcpoption60使能的列
				colDhcpOption60Enable = 16;
				
				//第2DNS的列
				colSecondDns = 9;
			}
			//只对主列表进行处理
			if (tableIndex != 0 + getTableIndexOffset()) {
				// Outside group IP, edits in tables other than the main one (index 0 plus the
				// inherited offset) are ignored.
				return true;
			}
			
			// 如果是IP配置方法字段被刷新
			if (curCol == colIpConfigMethod) {
				
				
				// The static columns after the method column, up to the second DNS, follow whether
				// the method cell equals 0.
				updateCellEditableStatus(tableIndex, curRow, colIpConfigMethod, 0L, true, colIpConfigMethod + 1,colSecondDns);
				Long ipMethod = getTableLongValue(tableIndex, curRow, curCol);
				// PPPoE and DHCP blocks are opened only for their own methods, mirroring
				// updateData.
				if (!ipMethod.equals(1L)&& !ipMethod.equals(3L)) {
					
					setColsEditable(tableIndex, curRow, colPPPoeOper, colPPPoeOper + 3, false);
				} else {
					setColsEditable(tableIndex, curRow, colPPPoeOper, colPPPoeOper + 3, true);
				}
				
				if (!ipMethod.equals(2L)&& !ipMethod.equals(4L)) {
					
					setColsEditable(tableIndex, curRow, colDhcpOper, colDhcpOper + 3, false);
				} else {
					setColsEditable(tableIndex, curRow, colDhcpOper, colDhcpOper + 3, true);
				}
				
				//如果IP配置方式是PPPoE, 设置PPPoE操作为1
				if (ipMethod.equals(1L)|| ipMethod.equals(3L)) {
					// Switching to PPPoE forces the PPPoE operation to 1 so the session fields
					// start active.
					setTableCellValue(tableIndex, curRow, colPPPoeOper, 1L);
				} else if (ipMethod.equals(2L) || ipMethod.equals(4L)) {//如果IP配置方式是Dhcp, 设置Dhcp相关字段可编辑
					// For DHCP the option60 enable cell, compared with 1, governs the two columns
					// after it.
					updateCellEditableStatus(tableIndex, curRow,
							colDhcpOption60Enable, 1L, true,
							colDhcpOption60Enable + 1,
							colDhcpOption60Enable + 2);

				} 
				//如果IP配置方式不是静态IP, 将静态IP相关字段复位
			   
				if (!ipMethod.equals(0L)) {
					// Leaving static mode overwrites the static cells. Here curCol equals
					// colIpConfigMethod, which is 1, so the six-cell loops write columns 2..7.
					if(ConfigType.GENERAL_CONFIG.equals(business.getConfigType())) {
						//H323IP
						int configId = business.getConfigID();
						if(H323_OID==configId){
							// H323 uses bare dotted addresses in columns 2, 4, 5, 7, 8 and 9, and
							// writes 0 into columns 3 and 6.
							this.setTableCellValue(tableIndex, curRow, 2, NORMALIP);
							this.setTableCellValue(tableIndex, curRow, 3, 0);
							
							this.setTableCellValue(tableIndex, curRow, 4, NORMALIP);
							
							this.setTableCellValue(tableIndex, curRow, 5, NORMALIP);
							this.setTableCellValue(tableIndex, curRow, 6, 0);
							
							this.setTableCellValue(tableIndex, curRow, 7, NORMALIP);
							this.setTableCellValue(tableIndex, curRow, 8, NORMALIP);
							this.setTableCellValue(tableIndex, curRow, 9, NORMALIP);
						}else if(SIGNLING_OID==configId){
							// Signalling uses typed strings: with a mask in columns 2 and 5 and
							// without one in 4, 7, 8 and 9; columns 3 and 6 are left untouched.
							this.setTableCellValue(tableIndex, curRow, 2, GENERALIPWITHMASK);
							this.setTableCellValue(tableIndex, curRow, 4, GENERALIP);
							
							this.setTableCellValue(tableIndex, curRow, 5, GENERALIPWITHMASK);
							
							this.setTableCellValue(tableIndex, curRow, 7, GENERALIP);
							this.setTableCellValue(tableIndex, curRow, 8, GENERALIP);
							this.setTableCellValue(tableIndex, curRow, 9, GENERALIP);
						}else if(RTP_OID==configId){
							// RTP fills all six following cells with the masked form; other
							// general-config IDs clear them to null.
							for (int i = 0; i < 6; i++) {
								this.setTableCellValue(tableIndex, curRow, curCol + 1 + i,
										GENERALIPWITHMASK);
							}
						}else{
							for (int i = 0; i < 6; i++) {
								this.setTableCellValue(tableIndex, curRow, curCol + 1 + i,
										null);
							}
						}
						
					}else if(115==this.business.getNeType()){
						
						// For non-general config types the reset depends on NE type: 115 follows
						// the signalling pattern, 219 the RTP pattern, and any other type leaves
						// the cells unchanged.
						this.setTableCellValue(tableIndex, curRow, 2, GENERALIPWITHMASK);
						this.setTableCellValue(tableIndex, curRow, 4, GENERALIP);
						
						this.setTableCellValue(tableIndex, curRow, 5, GENERALIPWITHMASK);
						
						this.setTableCellValue(tableIndex, curRow, 7, GENERALIP);
						this.setTableCellValue(tableIndex, curRow, 8, GENERALIP);
						this.setTableCellValue(tableIndex, curRow, 9, GENERALIP);
					}else if(219==this.business.getNeType()){
						for (int i = 0; i < 6; i++) {
							this.setTableCellValue(tableIndex, curRow, curCol + 1 + i,
									GENERALIPWITHMASK);
						}
					}
					
				}
				
			} else if (curCol == colPPPoeOper) {
					// An edit to PPPoE operation re-evaluates its three detail columns against the
					// value 1.
					updateCellEditableStatus(tableIndex, curRow, colPPPoeOper, 1L, true, colPPPoeOper + 1,
					colPPPoeOper + 3);
				
			} else if (curCol == colDhcpOper) {
				// The DHCP detail columns follow the operation value, but the method is then read
				// from column 1; if it is not DHCP the whole block is locked again, overriding
				// that result.
				updateCellEditableStatus(tableIndex, curRow, colDhcpOper, 1L, true, colDhcpOper + 1,
						colDhcpOper + 3);
				//更新i60增强使能的可用的状态
				Long ipMethod = getTableLongValue(tableIndex, curRow, 1	);
				if (!ipMethod.equals(2L)&& !ipMethod.equals(4L)) {
					
					setColsEditable(tableIndex, curRow, colDhcpOper, colDhcpOper + 3, false);
				}
				
			} else if (curCol == colDhcpOption60Enable) {
				// An option60 enable edit governs its two value columns, with the same fallback
				// that locks the DHCP block when the method is not DHCP.
				updateCellEditableStatus(tableIndex, curRow,
						colDhcpOption60Enable, 1L, true,
						colDhcpOption60Enable + 1, colDhcpOption60Enable + 2);
				
				Long ipMethod = getTableLongValue(tableIndex, curRow, 1	);
				if (!ipMethod.equals(2L)&& !ipMethod.equals(4L)) {
					
					setColsEditable(tableIndex, curRow, colDhcpOper, colDhcpOper + 3, false);
				}
				
			} 
		}
		

		// Always continues processing after the editability updates.
		return true;
	}
	
	
	
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {  
		// For general config only MGCP is validated, comparing columns 2 and 4; every other ID
		// passes. This path returns without calling super.beforeSend.
		if (ConfigType.GENERAL_CONFIG.equals(business.getConfigType())) {
			
			//MGCPIP OID
			 if(MGCPIP_OID == business.getConfigID()){
			    	return configIpRange(2, 4);
			    }
			
			return true;
		}
    	// Beyond this point, only the signalling and group IP configurations are processed. Every
    	// other ID is sent unchanged.
    	if(SIGNLING_OID != business.getConfigID() && ITMSECIP_OID != business.getConfigID()) {
    		return true;
    	}
    	//集团IP配置
    	if(ITMSECIP_OID == business.getConfigID()) {
    		// Group IP validates columns 3 and 5 and also returns without the inherited
    		// beforeSend.
    		return configIpRange(3, 5);
    	}
    	
    	// Only non-general signalling reaches here. A null rows argument means every row of table
    	// 0; otherwise the given indices are copied.
    	int[] selectedRows = null;
		PageDataBean pageDataBean = getPageData();

		TableDataBean tableDataBean = pageDataBean.getTableData(0);
		if (null == rows) {
			int rowCount = tableDataBean.getRowCount();
			selectedRows = new int[rowCount];
			for (int row = 0; row < rowCount; row++) {
				selectedRows[row] = row;
			}
		} else {
			 selectedRows = new int[rows.length];
			 System.arraycopy(rows, 0, selectedRows, 0, rows.length);
		}
		for(int row:selectedRows) {
			NodeDataBean rowBeans = tableDataBean.getNodeData(row);
			// Each row's last child node holds the sub-table. In each sub-row, child 1 is the IP
			// method, children 2/3 hold the signalling IP and its mask, and children 5/6 hold the
			// RTP IP and its mask.
			NodeDataBean subTableRowBeans = rowBeans.getChildAt(rowBeans.getChildCount()-1); // 获取子表节点
			int subRowCount = subTableRowBeans.getChildCount();
			for(int subRow = 0 ; subRow < subRowCount;subRow++ ) {
				NodeDataBean rowBean = subTableRowBeans.getChildAt(subRow);
				long ipconfig = ((Long)rowBean.getChildAt(1).getValue()).longValue();
				NodeDataBean signalIpMaskNodeDataBean = rowBean.getChildAt(3);
				// For static rows the text after the last "/" is converted by
				// IPUtil.maskStringToInt and stored as four big-endian bytes; a value without "/"
				// leaves the mask node unchanged. Non-static rows get the integer -1 instead.
				if(0L == ipconfig) {
					NodeDataBean signalIpNodeDataBean = rowBean.getChildAt(2);
					if(null != signalIpNodeDataBean) {
						Object signalIpObject = signalIpNodeDataBean.getValue();
						if(null != signalIpObject) {
							String signalIpMaskValue = (String)signalIpObject;
							
							int seperatorIndex = signalIpMaskValue.lastIndexOf("/");
							if(seperatorIndex != -1) {
								signalIpMaskValue = signalIpMaskValue.substring(seperatorIndex+1, signalIpMaskValue.length());
								int maskValue = IPUtil.maskStringToInt(signalIpMaskValue);
								signalIpMaskNodeDataBean.setValue(intToByte4(maskValue));
							}
						}
					}
				} else {
					signalIpMaskNodeDataBean.setValue(-1);
				}
				
				NodeDataBean rtpIpMaskNodeDataBean = rowBean.getChildAt(6);
				// The RTP mask follows the same rule, using children 5 and 6.
				if(0L == ipconfig){
					NodeDataBean rtpIpNodeDataBean = rowBean.getChildAt(5);
					if(null != rtpIpNodeDataBean) {
						Object rtpIpMaskObject = rtpIpNodeDataBean.getValue();
						if(null != rtpIpMaskObject) {
							String rtpIpMaskValue = (String)rtpIpMaskObject;
							int seperatorIndex = rtpIpMaskValue.lastIndexOf("/");
							if(seperatorIndex != -1) {
								rtpIpMaskValue = rtpIpMaskValue.substring(seperatorIndex+1, rtpIpMaskValue.length());
								int maskValue = IPUtil.maskStringToInt(rtpIpMaskValue);
								rtpIpMaskNodeDataBean.setValue(intToByte4(maskValue));
							}
						}
					}
				} else {
					rtpIpMaskNodeDataBean.setValue(-1);
				}
			}
		}
    	// The inherited send logic runs only on this signalling path, after the masks have been
    	// rewritten.
    	return super.beforeSend(sendToDevice, rows);
    }
	
	/**
	 * int 到byte[] 由高位到低位
	 * @param i 需要转换为byte数组的整型数
	 * @return byte数组
	 */
	public static byte[] intToByte4(int i) {
		// Packs the int big-endian: 0xFFFFFF00 gives {0xFF, 0xFF, 0xFF, 0x00}, and -1 gives four
		// 0xFF bytes.
		byte[] targets = new byte[4];
		targets[3] = (byte) (i & 0xFF);
		// The & 0xFF after each shift keeps only one byte, so sign extension from >> on negative
		// values does not matter.
		targets[2] = (byte) (i >> 8 & 0xFF);
		targets[1] = (byte) (i >> 16 & 0xFF);
		targets[0] = (byte) (i >> 24 & 0xFF);
		return targets;
	}
	
	/**
	 * 判断ip是否在同一网段下
	 * @param ipStr1 ip 1
	 * @param ipStr2  ip 2
	 * @return 网段相同且IP不同时返回true
	 */
	private boolean inSameNetworkSegment(String ipStr1,String ipStr2){
		String[] arr1 = splitIP(ipStr1);
		String[] arr2 = splitIP(ipStr2);
		// An empty value (null split) or an address without "/" (a single element) counts as not
		// in the same segment, so that pair passes.
		if((arr1 != null && arr2 != null)&& (arr1.length>=2 && arr2.length>=2)){
			long segment1 = ConfigUtils.ipv4ToLong(arr1[0]) & ConfigUtils.ipv4ToLong(arr1[1]);
			long segment2 = ConfigUtils.ipv4ToLong(arr2[0]) & ConfigUtils.ipv4ToLong(arr2[1]);
			if((segment1 == segment2) && (!arr1[0].equals(arr2[0]))){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	/**
	 * 分割ip地址
	 * @param value ip地址字符串
	 * @return IP与掩码数组，value为空时返回null
	 */
	private String[] splitIP(String value){
		if(value != null && !"".equals(value)){
			String string = value.toString();
			String[] strArr = string.split(";");
			return strArr[1].split("/");
		}else{
			return null;
		}
	}
	
	/**
	 * 校验两列IP不在同一网段
	 * @param indexCol1 第一个IP的列号
	 * @param indexCol2 第二个IP的列号
	 * @return 校验通过返回true
	 */
	private boolean configIpRange(int indexCol1, int indexCol2){
    	// Checks every row of table 0 and stops at the first row whose two IPs share a segment.
    	int tableCount = this.getTableRowCount(0);
		for(int i=0;i<tableCount;i++){
			// Empty defaults mean a null cell value makes splitIP return null, so that row passes.
			String strFirst = new String();
			String strSecond = new String();
			NodeDataBean primaryIp = getNodeDataBean(0, i, indexCol1);
			if(primaryIp.getValue()!=null){
				strFirst = primaryIp.getValue().toString();
			}
			NodeDataBean secondaryIp = getNodeDataBean(0, i, indexCol2);
			if(secondaryIp.getValue()!=null){
				strSecond = secondaryIp.getValue().toString();
			}
			if(inSameNetworkSegment(strFirst, strSecond)){
				// The error text joins both values with the bundle's "and" and
				// "inSameNetworkSegment" strings, for example "A and B ..."; returning false then
				// aborts the send.
				this.handErrorMag(strFirst+resource.getString("and")+strSecond+resource.getString("inSameNetworkSegment"));
				return false;
			}
			
		}
		// Reached only when no row failed, including when the table has zero rows.
		return true;
	}
	




}
