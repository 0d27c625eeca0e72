/*
 * Builds a Swing dialog for creating or editing a loop-check entry on a switch port: the user
 * picks a port, can give a VLAN list, and sees that port's tag and untag VLANs read from the
 * device. In create mode initDialogData reads the port list from the device, while in edit mode it
 * loads the port and VLAN list from the selected table row. Choosing a port calls getPortVlanList,
 * which fills the two read-only VLAN fields. On confirm, doValidate runs verify and
 * verifyVlanList, then packs the port and VLAN list into one new row and creates it on the device.
 */
package com.welmerex.biz.anm.extrahandle.snm.dialog;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.base.Joiner;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class LoopCheckConfigDialog extends AbstractSwitchConfigDialog{

	
	/**
	 * Backs the port combo box; each item shows a port name and holds the port's logic index as a
	 * long value.
	 */
	protected Vector<SelectItem> interfaceList = new Vector<SelectItem>();
	public  JComboBox interfaceBox = null;//环回检测端口列表

	public JCheckBox vlanCheckBox = new JCheckBox(resource.getString("loopcheck.loopcheck")+ "vlanList");
	public JTextField vlanListText = new JTextField();
	public JTextField interfaceTagVlanText = new JTextField();
	/**
	 * Starts at "1" and falls back to "1" whenever the device reports no untag VLANs for the
	 * chosen port.
	 */
	public JTextField interfaceUnTagVlanText = new JTextField("1");
	
	
	public LoopCheckConfigDialog(GeneralConfigComponent component) {
		super(component);
	}
	
	public LoopCheckConfigDialog(GeneralConfigComponent component, boolean isEdit) {
		super(component, isEdit);
	}

	/**
	 * Grid uses odd columns and rows as spacing, so the content sits in columns 2, 4 and 6 and
	 * rows 2 to 10.
	 */
	public JComponent createContentPanel() {
		FormLayout layout = new FormLayout("7dlu,p,4dlu,p:grow,7dlu, p, 7dlu", "7dlu, p,7dlu, p,7dlu, p,7dlu, p,7dlu, p,7dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints tcc = new CellConstraints();

		
		//环回检测端口列表,单选
		JLabel label = JLabelFactory.createLabel(resource.getString("sourcePort"));
		interfaceBox = new JComboBox();
		// The model wraps whichever Vector interfaceList refers to at this moment, so a later
		// reassignment of the field is not seen by the box.
		interfaceBox.setModel(new DefaultComboBoxModel(interfaceList));
		// In edit mode the port is fixed to the one from the selected row.
		interfaceBox.setEnabled(isEdit ? false : true);
		interfaceBox.addActionListener(e -> {
			SelectItem item = (SelectItem) (interfaceBox.getSelectedItem());
			// The item value is converted to text and parsed as a long, so it must hold a logic
			// index such as 5.
			String[] vlanList = getPortVlanList(Long.parseLong(item.getValue().toString()));
			if(vlanList!=null) {
				interfaceTagVlanText.setText(vlanList[0]);
				if(vlanList[1] == null||vlanList[1].isEmpty()) {
					interfaceUnTagVlanText.setText("1");
				}else {
					interfaceUnTagVlanText.setText(vlanList[1]);
				}
			}
		});
		
		builder.add(label, tcc.xy(2, 2));
		builder.add(interfaceBox, tcc.xy(4, 2));
		
		
		//VlanList vlanCheckBox 
		vlanListText.setEnabled(false);
		// The VLAN list text is editable only while the checkbox is ticked.
		vlanCheckBox.addChangeListener(e->{
			vlanListText.setEnabled(vlanCheckBox.isSelected());
		});
		JLabel vlanLabel = new JLabel("(1,3,5-10)");
		builder.add(vlanCheckBox, tcc.xy(2, 4));
		builder.add(vlanListText, tcc.xy(4, 4));
		builder.add(vlanLabel, tcc.xy(6, 4));
				
		//showInterface Hybrid vlan
		//接口Tag Vlan
		JLabel interfaceTagVlanLabel = new JLabel(resource.getString("switch.config.port"));
		interfaceTagVlanText.setEditable(false);
		builder.add(interfaceTagVlanLabel, tcc.xy(2, 6));
		builder.add(interfaceTagVlanText, tcc.xy(4, 6));
		//接口UnTag Vlan
		JLabel interfaceUnTagVlanLabel = new JLabel(resource.getString("switch.config.untag"));
		interfaceUnTagVlanText.setEditable(false);
		builder.add(interfaceUnTagVlanLabel, tcc.xy(2, 8));
		builder.add(interfaceUnTagVlanText, tcc.xy(4, 8));
		
		//提示信息
		JLabel info = new JLabel("tips: " + resource.getString("loopcheck.tip1"));
		builder.add(info, tcc.xy(4, 10));
		
		builder.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5));
		return builder.getPanel();
	}

	@Override
	public boolean initDialogData() {
		// Edit mode fills the fields from the table; create mode queries the device for the ports
		// to offer.
		if(isEdit) {//编辑状态
			initEditData();
		}else {//非编辑状态
			BusinessBean newBusinessBean = new BusinessBean();
			newBusinessBean.setNeID(dataBox.getBusiness().getNeID());
			newBusinessBean.setObjectID(dataBox.getBusiness().getObjectID());
			newBusinessBean.setBoardType(dataBox.getBusiness().getBoardType());
			newBusinessBean.setPortNO(dataBox.getBusiness().getPortNO());
			newBusinessBean.setConfigID(getConfigId());
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			PageDataBean pageDataBean = new PageDataBean();
			ErrorCode errorCode = businessHelper.readDeviceConfiguration(new ClientInfoBean(), newBusinessBean, pageDataBean, false, errorMessage);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				JideOptionPaneFactory.createDetailsDialog(ErrorCodeUtil.getErrorCodeMsg(errorCode));
				return false;
			}
			// A reply with no first table leaves the dialog uninitialised and reports failure.
			if (pageDataBean.getTableData(0) == null)
				return false;
			int rowCount = pageDataBean.getTableData(0).getRowCount();
			SwitchInterfaceInfo interfaceInfo = new SwitchInterfaceInfo();
			interfaceInfo.setNeType(dataBox.getBusiness().getNeType());
			// Replaces the list with a fresh Vector, so its contents reach the combo box only if
			// this runs before createContentPanel builds the model.
			interfaceList = new Vector<SelectItem>();
			for (int i = 0; i < rowCount; i++) {
				NodeDataBean nodeDataBean = pageDataBean.getTableData(0).getNodeData(i, 0);
				long idValue;
				String port ;
				// Rows with no value in column 0 are skipped rather than added as empty ports.
				if (nodeDataBean == null || nodeDataBean.getValue() == null)
					continue;
				idValue = Long.parseLong(nodeDataBean.getValue().toString());
				// Turns the logic index into a display name, using the NE type to interpret it.
				port = converter.logicIndexToString(converter.logicIndexToInfo(interfaceInfo, idValue));
				interfaceList.add(new SelectItem(port, idValue));
			}

		}
		return super.initDialogData();
	}

	/**
	 * Requires at least one selected row in the component's table; the first one is mapped from
	 * view to model order before its cells are read.
	 */
	public void initEditData() {
		//获取table中的数据
		FHTable table = component.getSelectTable();
		int[] rows = table.getSelectedRows();
		int row = table.convertRowIndexToModel(rows[0]);
		TableDataBean tableDataBean = component.getDataBox().getPageData().getTableData(0);
		//端口id
		String portIndex = tableDataBean.getNodeData(row, 0).getValue().toString();
		//vlanList
		String vlanList = tableDataBean.getNodeData(row, 2).getValue().toString();
		
		long logicIndex = Long.parseLong(portIndex);
		SwitchInterfaceInfo interfaceInfo = new SwitchInterfaceInfo();
		interfaceInfo.setNeType(dataBox.getBusiness().getNeType());
		String port = converter.logicIndexToString(converter.logicIndexToInfo(interfaceInfo, logicIndex));
		//端口
		interfaceList.add(new SelectItem(port, logicIndex));
		//vlanList
		byte[] data = HexUtils.hexStringToBytes(vlanList);
		vlanListText.setText(GreenNetConfigUtil.vlanListToVlanStr2(data, data.length));
		
		//从设备获取端口的Tag 和 UntagList
		//接口Tag Vlan / 接口UnTag Vlan
		String[] portLiStrings = getPortVlanList(logicIndex);
		interfaceTagVlanText.setText(portLiStrings[0]);
		if(portLiStrings[1] == null||portLiStrings[1].isEmpty()) {
			interfaceUnTagVlanText.setText("1");
		}else {
			interfaceUnTagVlanText.setText(portLiStrings[1]);
		}
	}
	
	/**
	 * Returns one of three config IDs chosen by NE type; any type not listed gets the last one.
	 */
	public int getConfigId() {
		int neType = dataBox.getBusiness().getNeType();
		if (neType == 2000 || neType == 2001) {
			return 17408;
		} else if (neType == 2003 || neType == 2002 || neType == 2004
				|| neType == 2031 || neType == 2032) {
			return 17431;
		}
		return 17214;
	}
	
	/**
	 * Returns {tag, untag} VLAN text for one port; either entry stays null when the read fails or
	 * returns no table.
	 */
	public String[] getPortVlanList(long logicIndex) {
		String[] vlanList = new String[2];
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(dataBox.getBusiness().getNeID());
		newBusinessBean.setObjectID(dataBox.getBusiness().getObjectID());
		newBusinessBean.setBoardType(dataBox.getBusiness().getBoardType());
		newBusinessBean.setPortNO(dataBox.getBusiness().getPortNO());
		newBusinessBean.setConfigID(17022);
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDataBean = new TableDataBean();
		List<NodeDataBean> listRowDataBeans = new ArrayList<NodeDataBean>();
		NodeDataBean nodeDataBean= new NodeDataBean();
		// The request table holds one row whose only node carries the port's logic index, which
		// scopes the device read to that port.
		nodeDataBean.addNode(new NodeDataBean(logicIndex,1));
		listRowDataBeans.add(nodeDataBean);
		tableDataBean.getNodeData().setNodes(listRowDataBeans);
		pageDataBean.addTableData(tableDataBean);
		ErrorCode errorCode = businessHelper.readDeviceConfiguration(new ClientInfoBean(), newBusinessBean, pageDataBean, false, errorMessage);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			if (pageDataBean.getTableData(0) == null)
				return vlanList;
			int rowCount = pageDataBean.getTableData(0).getRowCount();
			SwitchInterfaceInfo interfaceInfo = new SwitchInterfaceInfo();
			interfaceInfo.setNeType(dataBox.getBusiness().getNeType());
			// Only the first returned row is used; the break stops after it.
			for(int i=0;i<rowCount;i++) {
				String tagStr = pageDataBean.getTableData(0).getNodeData(i, 0).getValue().toString();
				String unTagStr = pageDataBean.getTableData(0).getNodeData(i, 1).getValue().toString();
				byte[] tag = HexUtils.hexStringToBytes(tagStr);
				byte[] unTag = HexUtils.hexStringToBytes(unTagStr);
				vlanList[0] = GreenNetConfigUtil.vlanListToVlanStr2(tag, tag.length);
				vlanList[1] = GreenNetConfigUtil.vlanListToVlanStr2(unTag, unTag.length);
				break;
			}
		} 
		
		return vlanList;
	}
	
	@Override
	public boolean doValidate() {
		if(!verify()) {
			return false;
		}
		
		SelectItem item = (SelectItem)(interfaceBox.getSelectedItem());//获取当前选中的端口 SelectItem对象 - logicIndex
		
		PageDataBean createDataBean = new PageDataBean();
		List<NodeDataBean> newRowDataBeans = ConfigUtils.createNewRowDataBean(dataBox.getPageElement().getTableElement(0), dataBox.getPageData().getTableData(0),
				1, dataBox.getBusiness());
		
		for (NodeDataBean nodeDataBean : newRowDataBeans) {
			// Column 0 gets the port's logic index and column 1 the constant 1.
			nodeDataBean.getChildAt(0).setValue(item.getValue());//logicIndex;
			nodeDataBean.getChildAt(1).setValue(1);
			
			//vlanList: 前两字节为长度,其后为vlan数据
			byte[] data = vlanCheckBox.isSelected() || isEdit ? GreenNetConfigUtil.convertToByte(vlanListText.getText()) : new byte[0];
			
			int size = data.length;
			// Fixed 514-byte buffer: two length bytes then the VLAN bytes, with unused bytes left
			// zero. For 300 data bytes, 300 is 0x012C, so result[0] is 1 and result[1] is 44.
			byte[] result = new byte[514];
			result[0] = (byte) ((size & 0xff00) >> 8);
			result[1] = (byte) (size & 0xff);
			for (int i = 0; i < size; i++) {
				result[i + 2] = data[i];
			}
			
			nodeDataBean.getChildAt(2).setValue(HexUtils.bytesToHexString(result));
		}

		
		TableDataBean tableDataBean = new TableDataBean();
		tableDataBean.getNodeData().setNodes(newRowDataBeans);
		createDataBean.addTableData(tableDataBean);
		ConfigErrorMessage errMessage = new ConfigErrorMessage();
		ErrorCode errorCode = dataBox.getController().createOnDevice(ClientInfoFactory.create(0), createDataBean, errMessage);
		// Both the returned code and the error message must show success; otherwise all their
		// texts are joined and shown, and the dialog stays open.
		if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errMessage)) {
			return super.doValidate();
		} else {
			String errInfo = ErrorCodeUtil.getErrorCodeMsg(errorCode);
			errInfo += "\n" + Joiner.on(" ").join(ErrorCodeUtil.getErrorMsgs(errMessage));
			JideOptionPaneFactory.createDetailsDialog(errInfo);
			return false;
		}
	}
	
	
	/**
	 * verify是否按照规范填写端口名或vlanList
	 * @return true 成功
	 */
	public boolean verify() {
		//输入验证
		if(interfaceBox.getSelectedItem()==null) {
			JideOptionPaneFactory.createDetailsDialog("未选择端口");
			return false;
		}
		
		// VLAN checks apply only when the checkbox is ticked, in order: non-empty, parsable, then
		// contained in the port's VLANs.
		if(vlanCheckBox.isSelected()) {//检验vlanList
			if(vlanListText.getText().trim().isEmpty()) {
				JideOptionPaneFactory.createDetailsDialog("VLAN不能未空");
				return false;
			}
			if(GreenNetConfigUtil.convertToByte(vlanListText.getText())==null) {
				JideOptionPaneFactory.createDetailsDialog(resource.getString("switch.info.inputRightFormat") + "vlanList");
				return false;
			}
			if(!verifyVlanList()) {//vlanList须包含在端口的tag/untag vlan中
				JideOptionPaneFactory.createDetailsDialog(resource.getString("loopcheck.tip2"));
				return false;
			}
		}
		
		return true;
		
	}
	/**
	 * Checks that every bit set in the VLAN list is also set in the union of the tag and untag
	 * bitmaps. For example, a list byte 0x05 against a union byte 0x07 passes since 0x05 & 0x07 is
	 * 0x05, but 0x08 fails since 0x08 & 0x07 is 0.
	 */
	public boolean verifyVlanList() {
		try {
			String tagVlanList = interfaceTagVlanText.getText();
			String unTagVlanList = interfaceUnTagVlanText.getText();
			String vlanList = vlanListText.getText();
			
			byte[] tagBytes = GreenNetConfigUtil.convertToByte(tagVlanList);
			byte[] unTagBytes = GreenNetConfigUtil.convertToByte(unTagVlanList);
			byte[] vlanBytes = GreenNetConfigUtil.convertToByte(vlanList);
			
			byte[] temp = {};
			//tag与unTag合并占用
			if(tagBytes.length>=unTagBytes.length) {
				temp = tagBytes;
				for(int i=0;i<unTagBytes.length;i++) {
					byte b = (byte) (unTagBytes[i] | tagBytes[i]);
					temp[i]  = b;
				}
			}else {
				temp = unTagBytes.clone();
				for(int i=0;i<tagBytes.length;i++) {
					byte b = (byte) (unTagBytes[i] | tagBytes[i]);
					temp[i]  = b;
				}
			}
			//temp与vlanList是否冲突
			if(vlanBytes.length>temp.length) {
				return false;
			}
			for(int i=0;i<vlanBytes.length;i++) {
				byte b = (byte) (vlanBytes[i]&temp[i]);
				if(b!=vlanBytes[i]) {
					return false;
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
