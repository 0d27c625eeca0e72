/*
 * Dialog that creates a spanning-tree instance on the device from a form of instance ID (1 to 63),
 * bridge priority and root protection, or, when the global checkbox is ticked, the fixed global
 * instance with ID 0. The checkbox listener sets isGlobal, which decides which node values
 * getCreateTableData writes and whether doOKAction sends a second create carrying the VLAN range
 * built by getCreateVlanTableData. doValidate blocks a second global instance by scanning the
 * existing table rows. Failure text from the creates is joined and shown and the table data is
 * restored; the device is re-read only when nothing failed.
 */
package com.welmerex.biz.anm.extrahandle.snm.securemanage.stp;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.table.SelectItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.openide.util.Lookup;

/**
 * @ClassName: AddStpInstanceDialog.java
 * @Description: 生成树实例新增对话框
 *
 */
public class AddStpInstanceDialog extends AbstractStpInstanceDialog {
	private JTextField instanceIdField ;
	private JCheckBox createCheckBox ;
	private JLabel instanceIdlabelTip;
	private JComboBox priorityComboBox;
	private JComboBox rootProtectComboBox;
	private PageDataBean pageDataBean;
	private PageDataBean globalInstance;
	private final BusinessBean businessBean;
	private final BusinessBean createVlan;
	/**
	 * Config IDs passed to createOnDevice: configId for the instance row, createVlanId for the
	 * VLAN range row that is sent only in global mode.
	 */
	private final int configId = 17024;
	private final int createVlanId = 17025;
	/**
	 * isGlobal mirrors the checkbox and is written only by its listener; isHasGlobalInstance is a
	 * per-validation flag that doValidate clears again before it reports the clash.
	 */
	private boolean isGlobal = false;
	private boolean isHasGlobalInstance = false;

	/**
	 * Resolved once through the NetBeans default Lookup, which yields null when no IBusinessHelper
	 * provider is registered.
	 */
	private final IBusinessHelper bizHelper  = Lookup.getDefault().lookup(IBusinessHelper.class);

	public AddStpInstanceDialog(GeneralConfigComponent component) {
		super(component);
		businessBean = new BusinessBean();
		businessBean.setNeID(dataBox.getBusiness().getNeID());
		businessBean.setNeType(dataBox.getBusiness().getNeType());
		businessBean.setObjectID(dataBox.getBusiness().getNeID());
		businessBean.setConfigID(configId);

		createVlan = new BusinessBean();
		createVlan.setNeID(dataBox.getBusiness().getNeID());
		createVlan.setNeType(dataBox.getBusiness().getNeType());
		createVlan.setObjectID(dataBox.getBusiness().getNeID());
		createVlan.setConfigID(createVlanId);
	}

	@Override
    public boolean doValidate() {
		// 勾选全局实例时，检查设备上是否已存在ID为0的全局实例
		if (createCheckBox.isSelected()) {
			// Reads column 0 of each row in the first table, which is where getCreateTableData
			// puts the instance ID, so a row whose first value is 0 is an existing global
			// instance.
			List<NodeDataBean> nodes = dataBox.getPageData().getTableData(0).getNodeData().getNodes();
			Iterator iterator = nodes.iterator();
			while (iterator.hasNext()) {
				NodeDataBean node = (NodeDataBean) iterator.next();
				node.getChildAt(0);
				int id = SwitchHandleUtils.getIntValue(node, 0);
				if (id == 0) {
					isHasGlobalInstance = true;
					break;
				}
			}
		}
		// The flag is reset before returning so that a later attempt, for example after unticking
		// the box, scans afresh instead of failing on a stale value.
		if (isHasGlobalInstance) {
			JideOptionPaneFactory.createDetailsDialog(resource.getString("hasGlobalInstance"));
			isHasGlobalInstance = false;
			return false;
		}
		// The ID text is required even in global mode, where the field is read-only, because
		// getCreateTableData still parses it with Integer.parseInt.
		if (instanceIdField != null && !instanceIdField.getText().isEmpty()) {
			return true;
		}
		JideOptionPaneFactory.createDetailsDialog(resource.getString("emptyId"));
		return false;
    }
	
	
	@Override
	public void doOKAction() {
		// Both page beans are rebuilt from the current form before any request, so each OK press
		// sends fresh values; the VLAN bean is built even when it is not sent.
		getCreateTableData();
		getCreateVlanTableData();

		ConfigErrorMessage errMessage = new ConfigErrorMessage();
		ConfigErrorMessage globalMessage = new ConfigErrorMessage();
		ErrorCode errCode = null;

		ClientInfoBean clientInfo = ClientInfoFactory.create(0);
		// This bean takes its object ID from the dataBox business and the instance creation's
		// config ID, as businessBean does.
		BusinessBean bean = new BusinessBean();
		bean.setNeID(dataBox.getBusiness().getNeID());
		bean.setNeType(dataBox.getBusiness().getNeType());
		bean.setObjectID(dataBox.getBusiness().getObjectID());
		bean.setConfigID(configId);

		StringBuilder errorBuilder = new StringBuilder();
		// Global mode issues the instance create and then the VLAN range create in one try block,
		// so an exception from the first skips the second and leaves its error code null.
		if(isGlobal){
			ErrorCode vlanErrorCode = null;
			try {
				errCode = bizHelper.createOnDevice(clientInfo, bean, pageDataBean, errMessage);
				vlanErrorCode = bizHelper.createOnDevice(clientInfo,createVlan, globalInstance, globalMessage);

			}catch (Exception e) {
				logger.error(e, e);
			}

			// 下发失败时汇总错误信息
			if (!ErrorCodeUtil.isSuccess(errCode, errMessage)||!ErrorCodeUtil.isSuccess(vlanErrorCode, globalMessage)) {
				String errorMsg = ErrorCodeUtil.getErrorMsg(errCode, errMessage);
				if (errorMsg != null && !errorMsg.equals("")) {
					// Each message gets a leading comma only when text is already present, giving
					// one comma-separated string such as "a,b".
					errorBuilder.append(errorBuilder.length() > 0 ? "," : "").append(errorMsg);
				}

				String vlanMsg = ErrorCodeUtil.getErrorMsg(vlanErrorCode, globalMessage);
				if (vlanMsg != null && !vlanMsg.equals("")) {
					errorBuilder.append(errorBuilder.length() > 0 ? "," : "").append(vlanMsg);
				}
			}
		}else{
			try {
				errCode = bizHelper.createOnDevice(clientInfo, bean, pageDataBean, errMessage);
			} catch (Exception e) {
				logger.error(e, e);
			}
			
			if(!ErrorCodeUtil.isSuccess(errCode, errMessage))
			{
				String errorMsg = ErrorCodeUtil.getErrorMsg(errCode, errMessage);
				if (errorMsg != null && !errorMsg.equals("")) {
					errorBuilder.append(errorBuilder.length() > 0 ? "," : "").append(errorMsg);
				}
			}
		}


		// 追加配置校验返回的错误信息
		if (!ErrorCodeUtil.isSuccess(errMessage)) {
			// The config message is checked again for validation errors; getErrorMsgs returns a
			// List, which is appended through its toString, so it reads as [x, y].
			List<String> errorMsgs = ErrorCodeUtil.getErrorMsgs(errMessage);
			if (!errorMsgs.isEmpty()) {
				errorBuilder.append(errorBuilder.length() > 0 ? "," : "").append(errorMsgs);
			}
		}

		// On any error the original table data is put back and the message shown, and the method
		// returns before the device re-read, which happens only after a clean run.
		if (errorBuilder.length() > 0) {
			tableDataBean = orginalData;
			JideOptionPaneFactory.createDetailsDialog(errorBuilder.toString());
			return;
		}

		component.getOperactionBuilder().readDevice(component, true);
	}

	@Override
	public void getCreateTableData() {
		// Both parses assume numeric text: the ID field accepts 1 to 63 and the priority combo
		// holds numeric labels, read through the selected item's toString.
		int instanceId = Integer.parseInt(instanceIdField.getText());
		int priority = Integer.parseInt(priorityComboBox.getSelectedItem().toString());
		// Maps the list index to the SelectItem value, so "enable" gives 1 and "disable" gives
		// 2.
		int rootProtect = rootProtectComboBox.getSelectedIndex() + 1;
		// Builds a page with one table at index 0 holding a single row of ten values.
		pageDataBean = new PageDataBean();
		TableDataBean createTableData = new TableDataBean();
		createTableData.setNodeData(new NodeDataBean());
		createTableData.setIndex(0);
		pageDataBean.addTableData(createTableData);
		NodeDataBean createNode = new NodeDataBean();

        // The global row keeps the same ten-value layout with its variable slots fixed: ID 0 in
        // slot 0, priority 32768 in slot 5 and root-protect value 2 in slot 8; the other slots
        // match the normal row.
        if(isGlobal){
        	createNode.addNode(new NodeDataBean(0, 1));
        	createNode.addNode(new NodeDataBean(4, 1));
        	createNode.addNode(new NodeDataBean(4, 1));
        	createNode.addNode(new NodeDataBean(1, 1));
        	createNode.addNode(new NodeDataBean(4, 1));
        	createNode.addNode(new NodeDataBean(32768, 1));
        	createNode.addNode(new NodeDataBean(1, 1));
        	createNode.addNode(new NodeDataBean(4, 1));
        	createNode.addNode(new NodeDataBean(2, 1));
        	createNode.addNode(new NodeDataBean(1, 1));
        }else{
        	// Slot 0 carries the instance ID, which doValidate later reads back as column 0;
        	// priority sits in slot 5 and root protection in slot 8.
        	createNode.addNode(new NodeDataBean(instanceId, 1));
        	createNode.addNode(new NodeDataBean(4, 1));
        	createNode.addNode(new NodeDataBean(4, 1));
        	createNode.addNode(new NodeDataBean(1, 1));
        	createNode.addNode(new NodeDataBean(4, 1));
        	createNode.addNode(new NodeDataBean(priority, 1));
        	createNode.addNode(new NodeDataBean(1, 1));
        	createNode.addNode(new NodeDataBean(4, 1));
        	createNode.addNode(new NodeDataBean(rootProtect, 1));
        	createNode.addNode(new NodeDataBean(1, 1));
        }

		// 向表格数据中添加一个实例节点
		createTableData.getNodeData().addNode(createNode);
	}

	private void getCreateVlanTableData(){
		globalInstance = new PageDataBean();
		TableDataBean createTableData = new TableDataBean();
		createTableData.setNodeData(new NodeDataBean());
		createTableData.setIndex(0);
		globalInstance.addTableData(createTableData);
		NodeDataBean createNode = new NodeDataBean();

		// The range text "1-4094" is packed into a 514-byte buffer: a two-byte big-endian length
		// prefix followed by the encoded bytes, with the rest left zero. For a 300-byte encoding,
		// result[0] is 1 and result[1] is 44, since 300 = 1*256 + 44.
		byte[] data = GreenNetConfigUtil.convertToByte("1-4094");
		int size = data.length;
		byte[] result = new byte[514];
		result[0] = (byte) ((size & 0xff00) >> 8);
		result[1] = (byte) (size & 0xff);
		for (int i = 0; i < size; i++) {
			result[i+2] = data[i];
		}

    	createNode.addNode(new NodeDataBean(0, 1));
    	createNode.addNode(new NodeDataBean(2, 1));
    	// The whole buffer, padding included, is sent as one hex string.
    	createNode.addNode(new NodeDataBean(HexUtils.bytesToHexString(result), 4));
    	createNode.addNode(new NodeDataBean(1, 1));

		// 向表格数据中添加一个实例节点
		createTableData.getNodeData().addNode(createNode);
	}

	
	@Override
	public JComponent createContentPanel() {
		// The ID field is limited to 1 to 63 by its factory; the tip label repeats that range as
		// text.
		instanceIdField = TextFieldFactory.createNumberRangeTipTextField(1L, 63L);
		
		JLabel createlabel = JLabelFactory.createLabel(resource.getString("createType"));
		createCheckBox = JCheckBoxFactory.createCheckBox(resource.getString("globalInstance"));
		createCheckBox.setFocusPainted(false);
		//实例ID标签
		JLabel instanceIdlabel = JLabelFactory.createLabel(resource.getString("instanceId"));
		//优先级标签
		JLabel prioritylabel= JLabelFactory.createLabel(resource.getString("priority"));
		//保护标签
		JLabel rootProtectlabel = JLabelFactory.createLabel(resource.getString("rootProtect"));
		
		instanceIdlabelTip = JLabelFactory.createLabel("(1-63)");
	
		// Seven columns alternate 7dlu gaps with content; column 4 grows for the inputs and column
		// 6 holds the range tip, while content rows are 2, 4, 6 and 8.
		FormLayout layout = new FormLayout("7dlu,p,7dlu,p:grow,7dlu, p, 7dlu", "7dlu, p, 7dlu, p, 7dlu, p, 7dlu, p, 7dlu");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints tcc = new CellConstraints();
		
		//添加create type事件
		builder.add(createlabel, tcc.xy(2, 2));
		builder.add(createCheckBox, tcc.xy(4, 2));
		// Ticking the box locks ID, priority and root protection because the global row does not
		// use them, and records the mode in isGlobal for getCreateTableData and doOKAction.
		createCheckBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				instanceIdField.setEditable(!createCheckBox.isSelected());
				priorityComboBox.setEnabled(!createCheckBox.isSelected());
				rootProtectComboBox.setEnabled(!createCheckBox.isSelected());
				isGlobal = createCheckBox.isSelected();
			}
		});
		
		//添加instance id
		builder.add(instanceIdlabel, tcc.xy(2, 4));
		builder.add(instanceIdField, tcc.xy(4, 4));
		builder.add(JLabelFactory.createRequiredLabel(), tcc.xy(5, 4));
		//实例ID范围提示
		builder.add(instanceIdlabelTip, tcc.xy(6, 4));
		
		//添加优先级
		priorityComboBox =getPriorityComboBox();
		//构造添加优先级的表格
		builder.add(prioritylabel, tcc.xy(2, 6));
		builder.add(priorityComboBox, tcc.xy(4, 6));
		
		//添加根保护
		rootProtectComboBox =getRootProtectComboBox();
		//构造添加根保护的表格
		builder.add(rootProtectlabel, tcc.xy(2, 8));
		builder.add(rootProtectComboBox, tcc.xy(4, 8));
		 
		
		builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		return builder.getPanel();
	}
	
	/**
	 * Fills and caches the combo on the first call only; later calls return the same instance. The
	 * default index 1 selects 8192.
	 */
	private JComboBox getPriorityComboBox() {
		Vector<SelectItem> priorities = new Vector<SelectItem>();
		if (priorityComboBox == null) {
			priorityComboBox = new JComboBox();
			priorities.add(new SelectItem("4096", 4096));
			priorities.add(new SelectItem("8192", 8192));
			priorities.add(new SelectItem("12288", 12288));
			priorities.add(new SelectItem("20480", 20480));
			priorities.add(new SelectItem("24576", 24576));
			priorities.add(new SelectItem("28672", 28672));
			priorities.add(new SelectItem("32768", 32768));
			priorities.add(new SelectItem("36864", 36864));
			priorities.add(new SelectItem("40960", 40960));
			priorities.add(new SelectItem("45056", 45056));
			priorities.add(new SelectItem("49152", 49152));
			priorities.add(new SelectItem("53248", 53248));
			priorities.add(new SelectItem("57344", 57344));
			priorities.add(new SelectItem("61440", 61440));

			int selectedIndex =1;
			priorityComboBox.setModel(new DefaultComboBoxModel(priorities));
			priorityComboBox.setSelectedIndex(selectedIndex);

		}
		return priorityComboBox;
	}
	
	/**
	 * Default index 1 selects "disable", which getCreateTableData sends as 2.
	 */
	private JComboBox getRootProtectComboBox() {
		Vector<SelectItem> rootProtects = new Vector<SelectItem>();
		if (rootProtectComboBox == null) {
			rootProtectComboBox = new JComboBox();
			rootProtects.add(new SelectItem("enable",1));
			rootProtects.add(new SelectItem("disable", 2));
			int selectedIndex = 1;
			rootProtectComboBox.setModel(new DefaultComboBoxModel(rootProtects));
			rootProtectComboBox.setSelectedIndex(selectedIndex);
		}
		return rootProtectComboBox;
	}
	
}
