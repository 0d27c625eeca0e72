/*
 * Dialog that rewrites the VLAN list of the instance selected in the table. initDialogData takes
 * the row's instance id and shows its current VLAN list as range text. doValidate checks the
 * entered text, encodes it and sends a create request for that instance. Instance 0 is never sent;
 * the dialog only shows a notice for it.
 */
package com.welmerex.biz.anm.extrahandle.snm.securemanage.stp;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.dialog.AbstractSwitchConfigDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class UpdateVlanListDialog extends AbstractSwitchConfigDialog {
	private JTextField vlanListField;
	private String vlanStr;
	/**
	 * Instance id of the selected row, set in initDialogData; doValidate sends it and uses 0 as
	 * the instance that may not be changed.
	 */
	private int index;
	private final BusinessBean newBusinessBean;
	private final int configId=17025;
	private final ResourceBundle bundle = ResourceManager.getBundle(UpdateVlanListDialog.class);
	public UpdateVlanListDialog(GeneralConfigComponent component) {
		super(component,true);
		vlanListField = new JTextField();
		// Request target built once per dialog; its object id is taken from the NE id.
		newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(dataBox.getBusiness().getNeID());
		newBusinessBean.setNeType(dataBox.getBusiness().getNeType());
		newBusinessBean.setObjectID(dataBox.getBusiness().getNeID());
		newBusinessBean.setConfigID(configId);
	}
	@Override
	public String getDialogTitle() {
		return bundle.getString("createVlan");
	}
	public JComponent createContentPanel() {		
		// A single row holds the label, the text field, a required marker and the 1-4094 range
		// hint.
		FormLayout layout = new FormLayout("7dlu,p,7dlu,p:grow,7dlu, p, 7dlu",
				"10dlu, p, 10dlu");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints tcc = new CellConstraints();
        JLabel vlanListlabe=JLabelFactory.createLabel("VlanList");
        vlanListField.setToolTipText("Ex:1,3-5,10");
        JLabel vlanListlabelTip=JLabelFactory.createLabel("(1-4094)");
        builder.add(vlanListlabe, tcc.xy(2, 2));
		builder.add(vlanListField, tcc.xy(4, 2));
		builder.add(JLabelFactory.createRequiredLabel(), tcc.xy(5, 2));
		builder.add(vlanListlabelTip, tcc.xy(6, 2));
		builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		return builder.getPanel();
	}

	/**
	 * Returns false when the text is invalid or the device create fails, and true when the create
	 * succeeds or the instance is 0.
	 */
	public boolean doValidate() {
	    if(checkVlanStr()){
	    	// For instance 0 a notice is shown and true is returned without sending anything.
	    	if(index==0){
				JideOptionPaneFactory.createDetailsDialog(bundle.getString("notUpdateGlobal"));
				return true;
			}
	    	PageDataBean pageDataBean=new PageDataBean();
		    ConfigErrorMessage errMessage=new ConfigErrorMessage();
		    ErrorCode  errorCode=null;
		    TableDataBean  tableData=dataBox.getPageData().getTableData(0);
		    // The new VLAN node takes its data type from column 8 of the first table row.
		    NodeDataBean vlanListNode=tableData.getNodeData().getNodes().get(0).getChildAt(8);
		    TableDataBean createTableData=new TableDataBean();
		    createTableData.setNodeData(new NodeDataBean());
		    createTableData.setIndex(0);
		    pageDataBean.addTableData(createTableData);
		    byte[]  data=GreenNetConfigUtil.convertToByte(vlanListField.getText());
		    int size=data.length;
		    // two-byte length prefix followed by the VLAN bitmap
		    byte[] result = new byte[514];
		    // The length is stored big-endian; a size of 512 gives result[0] = 0x02 and result[1]
		    // = 0x00. The buffer leaves room for 512 data bytes, and unused tail bytes stay zero.
		    result[0] = (byte) ((size & 0xff00) >> 8);
			result[1] = (byte) (size & 0xff);
			for (int i = 0; i < size; i++) {
				result[i+2] = data[i];
			}
		    // Children of the request row, in order: instance id, constant 2, VLAN value as hex
		    // text, constant 1.
		    NodeDataBean createNode=new NodeDataBean();
		    createNode.addNode(new NodeDataBean(index,1));
		    createNode.addNode(new NodeDataBean(2,1));
		    createNode.addNode(new NodeDataBean(HexUtils.bytesToHexString(result),
		    		vlanListNode.getDataType() ));
		    createNode.addNode(new NodeDataBean(1,1));
		    createTableData.getNodeData().addNode(createNode);
		    // A failed create shows the device error and returns false.
		    errorCode=businessHelper.createOnDevice(ClientInfoFactory.create(0),newBusinessBean, pageDataBean, errMessage);
			if (!ErrorCodeUtil.isSuccess(errorCode, errMessage)) {
				String errInfo = ErrorCodeUtil.getErrorMsg(errorCode,
						errMessage);
				JideOptionPaneFactory.createDetailsDialog(errInfo);
				return false;
			}
			return true;
	    }
	    return false;
	}
	
	
	@Override
	public boolean initDialogData() {
		// Reads the selected row's id (column 0) and VLAN hex (column 8); a null VLAN value leaves
		// the field empty.
		int selectedRow=component.getTable(0).getSelectedRow();
		NodeDataBean rowNode = dataBox.getTableData(0)
				.getNodeData().getNodes().get(selectedRow);
		NodeDataBean vlanNode=rowNode.getChildAt(8);
		 NodeDataBean indexNode=rowNode.getChildAt(0);
		 Object vlanValue=vlanNode.getValue();
		 Object indexValue=indexNode.getValue();
		 String  dataStr="";
		 index=Integer.parseInt(indexValue.toString());
		 if (vlanValue!=null){
			byte[] data=HexUtils.hexStringToBytes(vlanValue.toString());
		 	dataStr=GreenNetConfigUtil.vlanListToVlanStr2(data, data.length);		
		 }
		vlanListField.setText(dataStr);
		return super.initDialogData();
	}
	
	/**
	 * Empty text is rejected with no message; text the converter cannot parse shows inputError;
	 * otherwise the result is the range check against 1 to 4094.
	 */
	private boolean checkVlanStr() {
		String str = vlanListField.getText();
		if (str.equals("") || str == null) {
			return false;
		} else {
			byte b[] = GreenNetConfigUtil.convertToByte(str);
			if (b == null) {
				JideOptionPaneFactory.createDetailsDialog(bundle.getString("inputError"));			
				return false;
			}
			return GreenNetConfigUtil.checkVlanStr(
					str, 1, 4094);
		}

	}
}
