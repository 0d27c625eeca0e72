/*
 * Creates one or more VLANs with an optional port mode for chosen ports, or takes ports out of an
 * existing VLAN. initDialogData offers interfaces e0/1 to e0/20 and, when editing, loads the
 * selected table row; createTopContent and createContentPanel build the form from that state.
 * doValidate saves: after checking the VLAN text it either sends one removal row (edit) or sends
 * any port-mode rows and then the VLAN rows (create), each through createOnDevice. Selected ports
 * become a 16-bit mask by one rule shared by getPortValue and parsePortsVal, and
 * getPortOcterStrVal turns that mask into the hex text written into the rows.
 */
package com.welmerex.biz.anm.extrahandle.snm.oem.vlan;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.dialog.AbstractMutilPortSelectDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 创建vlan的时候同时设置端口模式的对话框
 */
public class AddVlanConfigDialog extends AbstractMutilPortSelectDialog {

	/**
	 * VLAN_ID_COL and TAGGED_PORTS_COL index the selected VLAN row in initEditData, which reads
	 * the member ports from column 1.
	 */
	private static final int VLAN_ID_COL = 0;
	private static final int UNTAGGED_PORTS_COL = 2;
	private static final int TAGGED_PORTS_COL = 3;

	// 端口模式配置
	private static final int PORT_CONFIG_ID = 17530;
	private static final int REMOVE_PORTS_CONFIG_ID = 17017;

	/**
	 * Mode values match the indexes of the four combo box items built in getCreateTypeCombox.
	 */
	public static final int ONLY_VLAN_MODE = 0;
	public static final int HYBRID_TAGGED_MODE = 1;
	public static final int HYBRID_UNTAGGED_MODE = 2;
	public static final int TRUNK_TAGGED_MODE = 3;
	public static final int OPER_COL = 4;

	private ResourceBundle res = ResourceManager.getBundle(AddVlanConfigDialog.class);
	private JComboBox createTypeCombox;
	private JTextField vlanText;
	private int mode; // vlan配置模式 0 only vlan
						// 1 Hybrid-Tagged
						// 2 Hybrid-UnTagged
						// 3 Tunk-Tagged
	private BusinessBean typeBusinessBean; // 端口的业务
	private BusinessBean delBusinessBean;
	private String vlan;
	/**
	 * Member and tagged port numbers of the VLAN being edited, loaded in initEditData; each stays
	 * null when the row lists no such ports.
	 */
	private List<Integer> allPorts;
	private List<Integer> taggedPorts;
	private NEBean neBean;

	public AddVlanConfigDialog(GeneralConfigComponent component) {
		super(component);
	}

	public AddVlanConfigDialog(GeneralConfigComponent component,
			NEBean neBean, boolean isEdit) {
		super(component, isEdit);
		this.neBean = neBean;
	}

	/**
	 * 初始化数据
	 * 
	 * @return boolean 是否成功
	 */
	@Override
	public boolean initDialogData() {
		super.initData();
		// Offers twenty interfaces, e0/1 to e0/20; in edit mode the parent's pre-selected list is
		// then filled from the table row.
		String[] interfaceStrs = new String[20];
		for ( int i = 1; i <= 20; i++ ) {
			interfaceStrs[i - 1] = "e0/" + i;
		}
		allInterfaceStr = interfaceStrs;
		if (isEdit) {
			initEditData();
		}
		return true;
	}

	@Override
	public JComponent createTopContent() {
		FormLayout layout = new FormLayout("7dlu,p,4dlu,p:grow,7dlu",
				"7dlu,p,4dlu,p,30dlu");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		JLabel typeLabel = new JLabel(res.getString("createType"));
		JLabel portNoLabel = new JLabel(res.getString("vlanNo"));
		createTypeCombox = getCreateTypeCombox();
		vlanText = new JTextField();
		builder.add(typeLabel, cc.xy(2, 2));
		builder.add(portNoLabel, cc.xy(2, 4));
		builder.add(createTypeCombox, cc.xy(4, 2));
		builder.add(vlanText, cc.xy(4, 4));
		builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// vlan is only set by initEditData, so initDialogData must run before this panel is built
		// or the read-only field stays blank.
		if (isEdit) {
			typeLabel.setVisible(false);
			createTypeCombox.setVisible(false);
			vlanText.setEnabled(false);
			vlanText.setText(vlan);
		}
		return builder.getPanel();
	}

	private JComboBox getCreateTypeCombox() {
		JComboBox combox = new JComboBox();
		final String[] items = { res.getString("onlyVlan"),
				res.getString("hybridTagged"),
				res.getString("hybridUntagged"),
				res.getString("trunkTagged") };
		int i = 0;
		for ( String item : items ) {
			// Each item's value is its index as text, e.g. the third item carries "2", which
			// getCreateTableData and getMode parse back into mode.
			combox.addItem(new NameValue(item, i + ""));
			i++;
		}
		return combox;
	}
	
	@Override
	public void initEditData(){
		FHTable table = component.getSelectTable();
		int[] rows = table.getSelectedRows();
		// Uses only the first selected row, converted to model order, so at least one row must be
		// selected.
		int row = table.convertRowIndexToModel(rows[0]);
		TableDataBean tableDataBean = component.getDataBox().getPageData().getTableData(0);
		String interfaceString = tableDataBean.getNodeData(row, 1).getValue().toString();
		String taggedString = tableDataBean.getNodeData(row, TAGGED_PORTS_COL).getValue().toString();
		vlan = (String) tableDataBean.getNodeData(row, VLAN_ID_COL).getValue();
        //第二列
        byte[] data = HexUtils.hexStringToBytes(interfaceString);
        // Hex column text becomes bytes and then a range string; an empty result leaves allPorts
        // null and no port pre-selected.
        String dataStr = GreenNetConfigUtil.vlanListToVlanStr2(data,data.length);
        
        byte[] taggedData = HexUtils.hexStringToBytes(taggedString);
        String taggedStr = GreenNetConfigUtil.vlanListToVlanStr2(taggedData,taggedData.length);
        if (!MiscUtils.isNullOrEmpty(taggedStr)) {
        	taggedPorts = getVlanPortsVal(taggedStr);
		}
        List<String> selectedStrings = new ArrayList<String>();
        if (dataStr != null && !dataStr.isEmpty()) {
        	selectedStrings = getVlanPorts(dataStr);
        	allPorts = getVlanPortsVal(dataStr);
		} 
        // seletedIntfaceStr is the parent's pre-selected list: formatted names of the VLAN's
        // current member ports.
        seletedIntfaceStr = new String[selectedStrings.size()];
        selectedStrings.toArray(seletedIntfaceStr);
	}
	
	/**
	 * Expands a range string into port numbers via stringRangeToIntArr; getVlanPorts does the same
	 * but returns formatted names.
	 */
	private List<Integer> getVlanPortsVal(String dataStr){
		List<Integer> ports = new ArrayList<Integer>();
		int[] data = GreenNetConfigUtil.stringRangeToIntArr(dataStr);
		for (int i = 0; i < data.length; i++) {
			ports.add(data[i]);
		}
		return ports;
	}
	
	private List<String> getVlanPorts(String dataStr) {
		List<String> ports = new ArrayList<String>();
		int[] data = GreenNetConfigUtil.stringRangeToIntArr(dataStr);
		for (int i = 0; i < data.length; i++) {
			ports.add(GreenNetConfigUtil.greentnetPortFormat(data[i] + ""));
		}
		return ports;
	}
	
	/**
	 * 获取创建的dataBean
	 * 
	 * @param createDataBean
	 *            数据为空的dataBean
	 */
	@Override
	public void getCreateTableData(TableDataBean createDataBean) {
		List<Integer> vlans = getVlansFromStr(vlanText.getText());
		// mode is set here, and doValidate reads it right after calling this method, so that call
		// order matters.
		mode = Integer.valueOf(((NameValue) createTypeCombox.getSelectedItem()).value);
		BusinessBean bean = dataBox.getBusiness();
		int configId = bean.getConfigID();// vlan的configId
		// Only-VLAN and hybrid-untagged modes switch to their own config ids; hybrid-tagged and
		// trunk-tagged keep the VLAN business's id.
		switch ( mode ) {
		case ONLY_VLAN_MODE:
			configId = 17531;
			break;
		case HYBRID_UNTAGGED_MODE:
			configId = 17532;
			break;
		default:
			break;
		}
		// 剩下的端口类型可以查到
		typeBusinessBean = getBusinessBean(bean.getNeID(), bean.getObjectID(),
				bean.getNeType(), configId);
		// typeBusinessBean is built before the empty check because doValidate later sends with it;
		// with no VLANs the table stays empty and nothing is sent.
		PageElement pageEle = businessHelper.readPageElement(typeBusinessBean);
		if (vlans.isEmpty()) {
			return; // 没有选择vlan不向数据库写入数据
		}
		List<NodeDataBean> newRowDataBeans = ConfigUtils.createNewRowDataBean(
				pageEle.getTableElement(0), createDataBean, vlans.size(), typeBusinessBean);
		// Child 0 takes the VLAN id. In every mode but only-VLAN, child 3 takes the member mask of
		// all selected ports, and in the two tagged modes child 2, the untagged mask, gets the
		// empty mask "00020000", so the selected ports join as tagged. In hybrid-untagged mode
		// child 2 is left as created.
		for ( int i = 0; i < vlans.size(); i++ ) {
			NodeDataBean nodeDataBean = newRowDataBeans.get(i);
			nodeDataBean.getChildAt(0).setValue(vlans.get(i) + "");
			nodeDataBean.getChildAt(4).setValue(4);// 添加vlan
			if (mode != ONLY_VLAN_MODE) {
				nodeDataBean.getChildAt(3).setValue(
						getPortOcterStrVal(getPortValue()));
				if (mode == HYBRID_TAGGED_MODE || mode == TRUNK_TAGGED_MODE) {
					nodeDataBean.getChildAt(2).setValue(getPortOcterStrVal(0));
				}
			}
		}
		createDataBean.getNodeData().setNodes(newRowDataBeans);
	}

	private BusinessBean getBusinessBean(int neID, int objectId, int neType,
			int configId) {

		BusinessBean business = new BusinessBean();
		business.setNeID(neID);
		business.setObjectID(objectId);
		business.setNeType(neType);
		business.setConfigID(configId);
		return business;
	}

	/**
	 * 客户端校验数据的方法
	 */
	@Override
	public boolean validateData() {
		StringBuilder errorStr = new StringBuilder();
		if (!checkVlan(vlanText.getText(), errorStr)) {
			JideOptionPaneFactory.createDetailsDialog(errorStr.toString());
			return false;
		}
		return true;
	}

	/**
	 * 服务器端校验数据的方法
	 */
	@Override
	public boolean doValidate() {
		if (validateData()) {
			ErrorCode errorCode = new ErrorCode();
			PageDataBean pageDataBean = new PageDataBean();
			ConfigErrorMessage errMessage = new ConfigErrorMessage();

			TableDataBean tableDataBean = new TableDataBean();
			// getEditeTableData fills only the delete table, so tableDataBean stays empty, the
			// final create is skipped, and the outcome rests on the removal request; with no
			// removed port nothing is sent and the success message still prints.
			if (isEdit) {
				TableDataBean deleteDataBean = new TableDataBean();
				PageDataBean deletePageDataBean = new PageDataBean();
				getEditeTableData(tableDataBean,deleteDataBean);
				deletePageDataBean.addTableData(deleteDataBean);
				if (deleteDataBean.getRowCount() > 0) {
                    errorCode = businessHelper.createOnDevice(ClientInfoFactory.create(0), delBusinessBean, deletePageDataBean, errMessage);
                    if (!(ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errMessage))) {
                        component.printErrorCode(errorCode);
                        component.printErrorMessage(ErrorCodeUtil.getErrorMsgs(errMessage), MessageBox.ERROR_TYPE);
                        return false;
                    }
                }
			} else {
				getCreateTableData(tableDataBean);
				// Port modes are sent before the VLAN rows. This test needs mode, which
				// getCreateTableData has just set.
				if (mode != ONLY_VLAN_MODE && !getSelectedPorts().isEmpty()) { // 不是单纯的vlan配置
																				// 则配置端口模式
					TableDataBean portTableData = new TableDataBean();
					PageDataBean portPageData = new PageDataBean();
					ConfigErrorMessage portErrMsg = new ConfigErrorMessage();
					// 端口的模式配置
					BusinessBean portConfigBean = getBusinessBean(
							typeBusinessBean.getNeID(),
							typeBusinessBean.getObjectID(),
							typeBusinessBean.getNeType(), PORT_CONFIG_ID);
					PageElement pageEle = businessHelper
							.readPageElement(portConfigBean);
					List<NodeDataBean> newRowDataBeans = ConfigUtils
							.createNewRowDataBean(pageEle.getTableElement(0),
									portTableData, getSelectedPorts().size(),
									portConfigBean);
					// One row per selected port: child 0 is the port number and child 1 the mode
					// identifier, 3 for either hybrid mode and 1 for trunk-tagged.
					for ( int i = 0; i < newRowDataBeans.size(); i++ ) {
						int identifier = 1;
						newRowDataBeans.get(i).getChildAt(0)
								.setValue(getSelectedPorts().get(i));// 设置端口
						if (mode == HYBRID_TAGGED_MODE
								|| mode == HYBRID_UNTAGGED_MODE) {
							identifier = 3;
						}
						newRowDataBeans.get(i).getChildAt(1)
								.setValue(identifier);// 设置端口模式
					}
					portTableData.getNodeData().setNodes(newRowDataBeans);
					portPageData.addTableData(portTableData);
					errorCode = businessHelper.createOnDevice(
							ClientInfoFactory.create(0), portConfigBean,
							portPageData, portErrMsg);
					// A port-mode failure returns here, so no VLAN row is sent.
					if (!ErrorCodeUtil.isSuccess(errorCode)) {
						component.printErrorCode(errorCode);
						return false;
					} else if (!ErrorCodeUtil.isSuccess(portErrMsg)) {
						component.printErrorMessage(ErrorCodeUtil.getErrorMsgs(portErrMsg),
								MessageBox.ERROR_TYPE);
						return false;
					}
				}
			}
			if (tableDataBean.getRowCount() > 0) {
				pageDataBean.addTableData(tableDataBean);
				errorCode = businessHelper.createOnDevice(
						ClientInfoFactory.create(0), typeBusinessBean,
						pageDataBean, errMessage);
				if (!(ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errMessage))) {
					component.printErrorCode(errorCode);
					component.printErrorMessage(ErrorCodeUtil.getErrorMsgs(errMessage),
							MessageBox.ERROR_TYPE);
					// Error code 34 returns true after the errors are printed, without the success
					// message.
					if (errMessage.getErrorCode() == 34) {// 错误码34仍按成功处理
						return true;
					}
					return false;
				}
			}
			component.printMessage(resource.getString("msg.success"));
			return true;
		}
		return false;
	}

	/**
	 * Accepts comma-separated VLAN ids and ranges, all within 1 to 4094, and stops at the first
	 * bad item with one message: "10-5" gives illegalStart, "0" or "1-5000" gives illegalRange,
	 * and "a" or "5-" (whose split has no end part) gives illeagalVlan.
	 */
	private boolean checkVlan(String vlanStr, StringBuilder errorStr) {
		if (MiscUtils.isNullOrEmpty(vlanStr)) {
			errorStr.append(res.getString("vlanNull"));
			return false;
		}
		String[] portGroups = vlanStr.split("\\,");
		if (portGroups.length > 0) {
			for ( String portGroup : portGroups ) {
				if (portGroup.contains("-")) { // -- 1-2 等等
					String[] ports = portGroup.split("\\-");
					try {
						int start = Integer.valueOf(ports[0]);
						int end = Integer.valueOf(ports[1]);
						if (start > end) {
							errorStr.append(res.getString("illegalStart"));
							return false;
						}
						if (start < 1 || start > 4094 || end < 1 || end > 4094){
							errorStr.append(res.getString("illegalRange"));
							return false;
						}
					} catch ( Exception e ) {
						errorStr.append(res.getString("illeagalVlan"));
						return false;
					}
				} else {
					try {
						int vlan = Integer.valueOf(portGroup);
						if (vlan < 1 || vlan > 4094) {
							errorStr.append(res.getString("illegalRange"));
							return false;
						}
					} catch ( Exception e ) {
						errorStr.append(res.getString("illeagalVlan"));
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Expands text already passed by checkVlan into distinct ids, e.g. "3-5,4" gives 3, 4 and 5;
	 * the set drops duplicates, and the list follows the HashSet's order, not the input order.
	 */
	private List<Integer> getVlansFromStr(String str) {
		Set<Integer> vlans = Sets.newHashSet();
		String[] vlanGroups = str.split("\\,");
		if (vlanGroups.length > 0) {
			for ( String vlanGroup : vlanGroups ) {
				if (vlanGroup.contains("-")) { // -- 1-2 等等
					String[] portStr = vlanGroup.split("\\-");
					Integer start = Integer.valueOf(portStr[0]);
					Integer end = Integer.valueOf(portStr[1]);
					if (start.equals(end)) {
						vlans.add(start);
					} else {
						for ( int i = start; i <= end; i++ ) {
							vlans.add(i);
						}
					}
				} else {
					vlans.add(Integer.valueOf(vlanGroup));
				}
			}
		} else {
			vlans.add(Integer.valueOf(str));
		}
		List<Integer> returnList = Lists.newArrayList();
		returnList.addAll(vlans);
		return returnList;
	}

	/**
	 * 根据所选的端口产生其端口的数值
	 */
	private int getPortValue() {
		int size = listSelected.getModel().getSize();
		int sum = 0;
		if (size > 0) {
			for ( int i = 0; i < size; i++ ) {
				String port = (String) listSelected.getModel().getElementAt(i);
				int portVal = Integer.valueOf(port.substring(3));
				// N is the name with its first three characters dropped. Port N adds bit 16 - N
				// only for N from 1 to 10: e0/1 adds 0x8000, e0/3 adds 0x2000, e0/10 adds 0x40,
				// and e0/11 to e0/20 add nothing.
				sum += ((11 - portVal) > 0 ? (1 << (16 - portVal)) : 0);
			}
		}
		return sum;
	}
	
	/**
	 * 获取要删除的端口值
	 */
	private List<Integer> getRemovePorts(){
		// Ports that were members when the dialog opened but are no longer selected; with nothing
		// selected all original ports are returned, and with no original ports none.
		List<Integer> removePorts = Lists.newArrayList();
		List<Integer> nowSelectedPorts = Lists.newArrayList(); 
		if (allPorts == null || allPorts.isEmpty()) {
			return removePorts;
		} else {
			int size = listSelected.getModel().getSize();
			if (size > 0) {
				for ( int i = 0; i < size; i++ ) {
					String port = (String) listSelected.getModel().getElementAt(i);
					int portVal = Integer.valueOf(port.substring(3));
					nowSelectedPorts.add(portVal);
				}
				if (!MiscUtils.isNullOrEmpty(allPorts)) {
					for(Integer port:allPorts){
						if (!nowSelectedPorts.contains(port)) {
							removePorts.add(port);
						}
					}
				}
			} else { // 现在没有一个被选择的端口
				removePorts.addAll(allPorts);
			}
			return removePorts;
		}
	}
	
	/**
	 * Port numbers of the selected list, taken by dropping the first three characters of each
	 * name, in list order.
	 */
	public List<Integer> getSelectedPorts(){
		List<Integer> ports = Lists.newArrayList();
		int size = listSelected.getModel().getSize();
		if (size > 0) {
			for ( int i = 0; i < size; i++ ) {
				String port = (String) listSelected.getModel().getElementAt(i);
				int portVal = Integer.valueOf(port.substring(3));
				ports.add(portVal);
			}
		}
		return ports;
	}

	/**
	 * Renders a mask as "0002" followed by at least four hex digits, e.g. 0x40 gives "00020040"
	 * and 0xA000 gives "0002a000"; zero gives "00020000", the same as padding would. Masks from
	 * ports 1 to 10 are at most 0xFFC0, so they fit in four digits.
	 */
	private static String getPortOcterStrVal(int val) {
		if (val == 0) {
			return "00020000";
		}
		StringBuilder octerStr = new StringBuilder(Integer.toHexString(val));
		boolean flag = true;
		while ( flag ) {
			if (octerStr.length() < 4) {
				octerStr.insert(0, "0");
			} else {
				flag = false;
			}
		}
		octerStr.insert(0, "0002");
		return octerStr.toString();
	}

	/**
	 * Reverse of the port mask: parses hex and walks up from the lowest bit, which maps to port
	 * 16, to bit 15, which maps to port 1, so ports come out in descending order; e.g. "a000"
	 * gives 3, then 1.
	 */
	private List<Integer> getPortsFromOcterStr(String octerStr) {
		List<Integer> ports = Lists.newArrayList();
		Integer val = Integer.valueOf(octerStr, 16);
		int i = 16, flag = 0;
		while ( val > 0 ) {
			flag = val & 1; // 取最后一位
			val = val >> 1;
			if (flag == 1) {
				ports.add(i);
			}
			i--;
		}
		return ports;
	}

	/**
	 * Byte-wise XOR sized by b1, so b2 must be at least as long.
	 */
	private byte[] getXorOperationVlanPorts(byte[] b1, byte[] b2) {
		byte[] b = new byte[b1.length];
		for ( int i = 0; i < b1.length; i++ ) {
			b[i] = (byte) (b1[i] ^ b2[i]);
		}
		return b;
	}
    
    @Override
    public void getEditeTableData(TableDataBean createDataBean,TableDataBean deleteDataBean){
    	List<Integer> removePorts = getRemovePorts();
    	// Holds the selected ports that were tagged originally, always a subset of the selection.
    	List<Integer> restTaggedPorts = Lists.newArrayList();
    	int size = listSelected.getModel().getSize();
		if (size > 0) {
			for ( int i = 0; i < size; i++ ) {//现在的taggP=taggP(原本的)-removePorts
				String port = (String) listSelected.getModel().getElementAt(i);
				int portVal = Integer.valueOf(port.substring(3));
				if (taggedPorts != null && taggedPorts.contains(portVal)) {
					restTaggedPorts.add(portVal);
				}
			}
		} 
    	delBusinessBean = getBusinessBean(neBean.getObjId(), neBean.getObjId(), neBean.getNeType(), REMOVE_PORTS_CONFIG_ID);
    	PageElement pageEle = businessHelper.readPageElement(delBusinessBean);
    	// With no removed port the delete table stays empty and doValidate sends nothing.
    	if (removePorts.isEmpty()) {
			return;//没有要移除的端口
		}
    	// A single row is created, so the loop below runs once.
    	List<NodeDataBean> newRowDataBeans = ConfigUtils.createNewRowDataBean(pageEle.getTableElement(0), deleteDataBean, 1, delBusinessBean);
    	List<Integer> selectPorts = getSelectedPorts();
    	int selectVal = 0;
    	for(Integer selectPort:selectPorts){
    		selectVal += ((11 - selectPort) > 0 ? (1 << (16 - selectPort)) : 0);
    	}
    	int selectPortsVal = parsePortsVal(selectPorts);
    	for ( int i = 0; i < newRowDataBeans.size(); i++ ) {
    		int resultTagPortsVal = parsePortsVal(restTaggedPorts);
    		// selectVal and selectPortsVal are the same mask of the selection. Since tagged ports
    		// are a subset, the XOR clears them and leaves the untagged ports: with e0/1 and e0/2
    		// selected and e0/2 tagged, 0xC000 ^ 0x4000 = 0x8000, so child 2 gets "00028000" and
    		// child 3 gets "0002c000".
    		int sendVal = selectPortsVal ^ resultTagPortsVal;
   		 	newRowDataBeans.get(i).getChildAt(0).setValue(vlan); //原vlan
   		 	newRowDataBeans.get(i).getChildAt(2).setValue(getPortOcterStrVal(sendVal)); //untagged值
   		 	newRowDataBeans.get(i).getChildAt(3).setValue(getPortOcterStrVal(selectVal));//vlan的实际端口
	     }
    	deleteDataBean.getNodeData().setNodes(newRowDataBeans);
    }
    
    /**
     * Same mask rule as getPortValue, applied to port numbers.
     */
    private int parsePortsVal(List<Integer> ports){
    	int sum = 0;
    	for(Integer port:ports){
    		sum += ((11 - port) > 0 ? (1 << (16 - port)) : 0);
    	}
    	return sum;
    }

	/**
	 * Reads the combo box again and stores it in mode, as getCreateTableData does.
	 */
	public int getMode() {
		mode = Integer.valueOf(((NameValue) createTypeCombox.getSelectedItem()).value);
		return mode;
	}
	
	@Override
	public JComponent createContentPanel() {
		final JComponent comp = super.createContentPanel();
		// In edit mode the select and select-all buttons are disabled, so ports can't be added
		// through them; getEditeTableData only builds a removal row.
		if (isEdit) {
			btnSelect.setEnabled(false);
			btnSelectAll.setEnabled(false);
		} else {
			btnSelect.setEnabled(true);
			btnSelectAll.setEnabled(true);
		}
		return comp;
	}
}
