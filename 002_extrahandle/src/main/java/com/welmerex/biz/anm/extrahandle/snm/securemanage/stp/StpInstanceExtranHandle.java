/*
 * Customizes the STP instance table: it makes the detail column open a dialog, reads four global
 * values once in preHandle, and each time the detail cell is edited reads that instance's details
 * and merges them with those global values into the cell's dialog. VLAN list cells hold hex text
 * and are shown as range text. Before sending, fixed values are written into columns 2, 4, 5 and 6
 * of every row, and deleting a row whose instance id is 0 is refused. preHandle must run before
 * beforeEdit, because it builds busBean and fills the global fields that readDetailInfo copies.
 */
package com.welmerex.biz.anm.extrahandle.snm.securemanage.stp;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

public class StpInstanceExtranHandle extends SwitchInterfaceListExtraHandle {
	private BusinessBean busBean;
	private BusinessBean globalBean;
	private InstanceDetailBean instanceDetailBean;

	
	/**
	 * Config ids: this table, the per-instance detail read and the global read, in that order.
	 */
	private final  int configId=17449;
	private final int detailInfoId=17026;
	private final int globalId=17028;
	
	/**
	 * Column indexes in table 0; the instance id column is also passed as the table index when
	 * preHandle looks up the detail field.
	 */
	private final int instanceIdCol=0;
	private final int vlanListCol=8;
	private final int detailInfoCol=9;
	
	/**
	 * Global values from preHandle; each stays 0 if the read fails or the reply lacks that child.
	 */
	private  int hello=0;
	private int maxAge=0;
	private int fwDly=0;
	private int globalHops=0;
	private PageDataBean globalPageDate;
	
	
	private final IBusinessHelper bizHelper = Lookup.getDefault()
			.lookup(IBusinessHelper.class);
	
	private final  ResourceBundle bundle = ResourceManager.getBundle(StpInstanceExtranHandle.class);
	
	@Override
	public int getConfigId() {
		return configId;
	}

	@Override
	public DefaultStandardDialog instanceCreateDialog(
			GeneralConfigComponent component) {
		return new AddStpInstanceDialog(component);

	}

	/**
	 * Sets up the detail cell with an eight-byte zeroed default, then reads the global row and
	 * goes on to the parent's preHandle.
	 */
	public boolean preHandle() {
		FieldElement instanceDetailField = getFieldElement(instanceIdCol,
				detailInfoCol);
		instanceDetailField.setStyle(FieldStyle.DIALOG);
		instanceDetailField.setDefaultValue(new byte[8]);
		int neType = business.getNeType();
		QueryInstanceDetailInfoDialog queryInsDetailInfoDialog = new QueryInstanceDetailInfoDialog(
				neType);
		instanceDetailField.setCellModel(queryInsDetailInfoDialog);
		// busBean points the detail read at this NE and object; readDetailInfo reuses it for every
		// instance.
		busBean=new BusinessBean();
		busBean.setNeID(business.getNeID());
		busBean.setNeType(business.getNeType());
		busBean.setObjectID(business.getObjectID());
		busBean.setConfigID(detailInfoId);
		//读取全局信息
		globalBean=new BusinessBean();
		globalBean.setNeID(business.getNeID());
		globalBean.setNeType(business.getNeType());
		globalBean.setObjectID(busBean.getObjectID());
		globalBean.setConfigID(globalId);
		globalPageDate=new PageDataBean();
		ConfigErrorMessage globalMessage=new ConfigErrorMessage();
		TableDataBean readTableData=new TableDataBean();
		// The read request is one table holding one empty row node, which the device reply fills.
		readTableData.setNodeData(new NodeDataBean());
		readTableData.setIndex(0);
		globalPageDate.addTableData(readTableData);
		NodeDataBean readNode=new NodeDataBean();
		readTableData.getNodeData().addNode(readNode);
		ErrorCode  errorCode=bizHelper.readDeviceConfiguration(ClientInfoFactory.create(0),globalBean, globalPageDate, false,
				globalMessage);
		// A failed read only shows the error; the method still reaches super.preHandle, so the
		// page opens with zeroed globals.
		if (!ErrorCodeUtil.isSuccess(errorCode, globalMessage)) {
			String errInfo = ErrorCodeUtil.getErrorMsg(errorCode, globalMessage);
			JideOptionPaneFactory.createDetailsDialog(errInfo);
		}
		if(ErrorCodeUtil.isSuccess(errorCode, globalMessage)){
			List<NodeDataBean> nodes = globalPageDate.getTableData(0).getNodeData()
					.getNodes();
			// If several rows come back, the last row's values win; a missing child keeps the
			// earlier value.
			for(NodeDataBean node:nodes){
				if(node.getChildAt(0)!=null){
					hello=SwitchHandleUtils.getIntValue(node, 0);
				}
				if(node.getChildAt(1)!=null){
					maxAge=SwitchHandleUtils.getIntValue(node, 1);
				}
				if(node.getChildAt(2)!=null){
					fwDly=SwitchHandleUtils.getIntValue(node, 2);
				}
				if(node.getChildAt(3)!=null){
					globalHops=SwitchHandleUtils.getIntValue(node, 3);
				}
				
			}
		}
		return super.preHandle();
	}


	public int[] getConvertColumns() {
		return new int[]{vlanListCol};
	}
	
	
	/**
	 * VLAN cells hold hex text; it is turned into bytes, then into range text for display.
	 */
	public Object convertOnDisplay(Object orginalValue, int row, int column) {
		if(column==vlanListCol){
			byte[] data=HexUtils.hexStringToBytes(orginalValue.toString());
		     return GreenNetConfigUtil.vlanListToVlanStr2(data, data.length);
		}
		return super.convertOnDisplay(orginalValue, row, column);
	}
	
	/**
	 * Only the detail column is handled, and the details are read fresh on every edit so the
	 * dialog shows current device data. Always returns true, so editing is never blocked here.
	 */
	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		if (curCol==detailInfoCol){
			FieldElement field=this.getFieldElement(tableIndex, curCol);
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow,
					instanceIdCol);
			if (nodeDataBean != null && field.getCellModel()!= null
					&& field.getCellModel() instanceof QueryInstanceDetailInfoDialog) {
				QueryInstanceDetailInfoDialog cellModel = (QueryInstanceDetailInfoDialog) field
						.getCellModel();
				// The instance id comes from the same row's column 0 text.
				int instanceId=Integer.parseInt(nodeDataBean.getValue().toString());
				readDetailInfo(instanceId);
				cellModel.initData(instanceDetailBean);
				// The filled dialog is attached to the row's id cell attribute as well as the
				// field.
				nodeDataBean.getAtrribute().setCellModel(cellModel);
			}
		}
		return true;
	}

	/**
	 * 读取instance详细信息
	 */
	private void  readDetailInfo(int instanceId) {
		instanceDetailBean=new InstanceDetailBean();
		PageDataBean pageDataBean=new PageDataBean();
	    ConfigErrorMessage errMessage=new ConfigErrorMessage();
	    TableDataBean readTableData=new TableDataBean();
	    readTableData.setNodeData(new NodeDataBean());
	    readTableData.setIndex(0);
	    pageDataBean.addTableData(readTableData);
	    NodeDataBean readNode=new NodeDataBean();
	    // The request row carries the instance id as its first child, with type code 1.
	    readNode.addNode(new NodeDataBean(instanceId,1));
	    readTableData.getNodeData().addNode(readNode);
	    ErrorCode  errorCode=bizHelper.readDeviceConfiguration(ClientInfoFactory.create(0), busBean, pageDataBean, false,errMessage);
	    if (!ErrorCodeUtil.isSuccess(errorCode, errMessage)) {
			String errInfo = ErrorCodeUtil.getErrorMsg(errorCode, errMessage);
			JideOptionPaneFactory.createDetailsDialog(errInfo);
		}
	    if(ErrorCodeUtil.isSuccess(errorCode, errMessage)){
	    	List<NodeDataBean> nodes = pageDataBean.getTableData(0).getNodeData()
					.getNodes();
	    	// A new bean is made before every read. If the read fails,
	    	// beforeEdit passes on that bean with its defaults.
	    	for(NodeDataBean node:nodes){
	    		NodeDataBean idNode=node.getChildAt(0);
	    		int id=Integer.parseInt(idNode.getValue().toString());
	    		// Only the row matching the asked id is used, and the loop stops after it; for id
	    		// 3 with reply rows 0 and 3, row 0 is skipped and row 3 fills the bean.
	    		if(id!=instanceId)
	    			continue;
	    		instanceDetailBean.setId(id);
	    		// Global timers and hops are copied into the bean next to the per-instance values.
	    		instanceDetailBean.setHello(hello);
	    		instanceDetailBean.setMaxAge(maxAge);
	    		instanceDetailBean.setFwDly(fwDly);
	    		instanceDetailBean.setGlobalHops(globalHops);
	    		if(node.getChildAt(1)!=null){
	    			instanceDetailBean.setBridge(node.getChildAt(1).getValue().toString());
	    		}
	    		if(node.getChildAt(2)!=null){
	    			instanceDetailBean.setDesign(node.getChildAt(2).getValue().toString());
	    		}
	    		if(node.getChildAt(3)!=null){
	    			instanceDetailBean.setExternal(SwitchHandleUtils.getIntValue(node, 3));
	    		}
	    		if(node.getChildAt(4)!=null){
	    			instanceDetailBean.setRegional(node.getChildAt(4).getValue().toString());
	    		}
	    		if(node.getChildAt(5)!=null){
	    			instanceDetailBean.setInternal(SwitchHandleUtils.getIntValue(node, 5));
	    		}
	    		if(node.getChildAt(6)!=null){
	    			instanceDetailBean.setRootPort(SwitchHandleUtils.getIntValue(node, 6));
	    		}
	    		if(node.getChildAt(7)!=null){
	    			instanceDetailBean.setrHops(SwitchHandleUtils.getIntValue(node, 7));
	    		}	
	    		break;
	    	}
	    }
	}
	
	/**
	 * Every row of table 0 gets these fixed values, whatever rows were passed in, before the
	 * parent sends.
	 */
	public boolean beforeSend(boolean sendToDevice,int[] rows){
		int  tableRowCount=this.getTableRowCount(0);
		for(int i=0;i<tableRowCount;i++){
			this.getNodeDataBean(0, i, 2).setValue(2);
			this.getNodeDataBean(0, i, 4).setValue(1);
			this.getNodeDataBean(0, i, 5).setValue(2);
			this.getNodeDataBean(0, i, 6).setValue(1);
		}
		return super.beforeSend(sendToDevice, rows);
		
	}
	
	/**
	 * One selected row with instance id 0 refuses the whole delete and shows the notDelete
	 * message; rows whose column 0 cell is null are not checked.
	 */
	public boolean beforeDelete(int tableIndex,int[] rows, boolean deleteFromDevice){
		for(int i=0;i<rows.length;i++){
			NodeDataBean rowNode = getPageData().getTableData(0).getNodeData()
					.getNodes().get(rows[i]);
			NodeDataBean node=this.getNodeDataBean(0, rows[i], 0);
			if(node!=null){
				int id=SwitchHandleUtils.getIntValue(rowNode, 0);
				if(id==0){
					handErrorMag(bundle.getString("notDelete"));
					return false;
				}
			}
		}
		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}
}
