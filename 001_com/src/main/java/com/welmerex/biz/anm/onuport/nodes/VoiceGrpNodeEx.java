/*
 * A tree node for batch configuration of an ONU's voice ports: it builds a table panel over a
 * `VoicePortTableModel` and saves the whole voice data set. `getContentPanel` must run before
 * `save`, since it creates the `table` and `tableModel` fields that `save` reads. Before sending,
 * `save` looks up the public IAD IP for a port's user index through `getIP` and asks the global
 * config helper which ONTs already use that IP. It then writes either on a SwingWorker or on the
 * calling thread. `onRpcEnd` handles the result in both cases, refreshing the model and the child
 * leaf nodes on success.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.tablemodel.VoicePortTableModel;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTreeNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.ISaveData;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.cm.IGlobalConfigHelper;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.openide.util.Lookup;

import lanmeza.onuport.VoicePortCommonUnQinQ;
import lanmeza.onuport.VoicePort_5516;
import lanmeza.onuport.VoiceServiceData_5116UnQinQ;
import lanmeza.onuport.VoiceServiceData_5516;

public class VoiceGrpNodeEx extends AbstractTreeNode implements ISaveData {
	/**
	 * Returned by `getId` to identify this group node.
	 */
	public static final int NODE_TYPE = -2;
	private ResourceBundle bundle = ResourceManager.getBundle(VoiceGrpNodeEx.class);
	/**
	 * Both table fields stay null until `getContentPanel` runs; `save` and `onRpcEnd` dereference
	 * them.
	 */
	private JTable table;
	private VoicePortTableModel tableModel = null;

	/**
	 * Column index of the user index, overwritten by `getIP`: 0 inside loop nodes for page 1925, 1
	 * for the flat table of other pages.
	 */
	private int userIndex = 1;//用户端索引
	/**
	 * Column index of the public IP, overwritten by `getIP`: 8 for page 1925, 2 otherwise.
	 */
	private int publicIp = 2;//公网IP列
	public VoiceGrpNodeEx() {
		setUserObject(bundle.getString("node.voiceRoot"));
	}

	public JComponent getContentPanel() {
		ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();
		tableModel = new VoicePortTableModel(dataProvider);
		// Any change in the model marks the top component as savable, which is how an edit makes a
		// later `save` possible.
		TableModelListener tableModelListener = new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				ONUPortBizTopComponent tc = (ONUPortBizTopComponent) ((AbstractRootNode) getRoot())
						.getTc();
				tc.setSavable(true);
			}
		};
		tableModel.addTableModelListener(tableModelListener);
		table = TableFactory.createSortableTable(tableModel);

		// The "identity" client property includes the voice protocol type, so each protocol gets
		// its own table identity.
		table.putClientProperty("identity",  "VoicePortTbl-"+dataProvider.getVoiceProtocalType());
		BizComUtil.initalBizTable(table);

		// 第1步：new一个JPanel panBasic
		JPanel panBasic = JPanelFactory.createTablePanel(
				table,
				"Popup/biz/anm/onuport/bizTableBatchNoAdd",
				false,
				MatteBorderFactory.createMatteBorder(4),
				LANGrpNodeEx
						.createTableButtons(false));

		// 初始化时根据RMS的状态决定表是否可以编辑。
		if (dataProvider.isRmsStateEnable()) {
			// With RMS state enabled the table starts disabled; nothing in this class enables it
			// again.
			table.setEnabled(false);
		}

		return panBasic;
	}

	@Override
	public Icon getIcon() {
		return IconFactory.getImageIcon("com/welmerex/biz/anm/icons/voice_root.png");
	}

	@Override
	public String getPopupMenuPath() {
		return null;
	}

	public int getId() {
		return NODE_TYPE;
	}

	public String getToolTipText() {
		return bundle.getString("toolTipBatch");
	}

	@Override
	public ErrorCode save(boolean isAsyn) {
		// Commits any cell still being edited into the model, so `getVoiceData` below sees the
		// latest value.
		table.editingStopped(new ChangeEvent(table));
		final ONUPortBizTopComponent tc = (ONUPortBizTopComponent) ((AbstractRootNode) getRoot())
				.getTc();
		final ONUBizDataProvider dataProvider = (ONUBizDataProvider) tc
				.getDataProvider();
		final BaseDataBean voiceData = tableModel.getVoiceData();
		if (voiceData == null) {
			// No voice data loaded means nothing to send; -2 marks the failure.
			return new ErrorCode(-2, 0L);
		}
		boolean beforeSend = true;
		List<String> errors = new ArrayList<String>();
		OntBean ontBean = dataProvider.getOntBean();
		int neId = ontBean.getNeId();

		// Distinct public IPs collected for the check; the same values are later passed to
		// `deleteOUNIADIP`.
		Set<String> setPubIp = new HashSet<String>();  // 已使用过的公网ip

		List<OntBean> listOntBeans = new ArrayList<OntBean>();

		if( voiceData instanceof VoiceServiceData_5516){

			VoiceServiceData_5516 data = (VoiceServiceData_5516)voiceData;
			int i = 0;
			for (VoicePort_5516 portSrv : data.voicePorts) {
				long luserIndex  =portSrv.basicInfo.userIndex;
				String ip = getIP(luserIndex,neId);

				if( !"0.0.0.0".equals(ip)
						&& !"".equals(ip)
						&& !"255.255.255.255".equals(ip) ){
					ontBean.setRemark(ip);
					setPubIp.add(ip);
					listOntBeans.add(ontBean);
					break;
				}else{
					//获取不到iad的ip，就不监测，不影响页面显示。对端若无语音业务，页面显示ip就是0.0.0.0。
					i++;
				}
			}
		}else if( voiceData instanceof VoiceServiceData_5116UnQinQ ){

			VoiceServiceData_5116UnQinQ data = (VoiceServiceData_5116UnQinQ)voiceData;
			int i = 0;
			// Same as the 5516 branch, except the user index sits directly on the port object
			// rather than in `basicInfo`.
			for (VoicePortCommonUnQinQ portSrv : data.voicePorts) {
				long luserIndex  =portSrv.userIndex;
				String ip = getIP(luserIndex,neId);

				if( !"0.0.0.0".equals(ip)
						&& !"".equals(ip)
						&& !"255.255.255.255".equals(ip) ){
					ontBean.setRemark(ip);
					setPubIp.add(ip);
					listOntBeans.add(ontBean);
					break;
				}else{
					//获取不到iad的ip，就不监测，不影响页面显示。对端若无语音业务，页面显示ip就是0.0.0.0。
					i++;
				}
			}
		}

		IGlobalConfigHelper ontConfigHelper = Lookup.getDefault()
				.lookup(IGlobalConfigHelper.class);
		if( beforeSend ){
			// More beans than distinct IPs is treated as a repeated user index, which fails
			// validation with a message.
			if( listOntBeans.size()>setPubIp.size() ){
				beforeSend = false;
				errors.add(ResourceManager.getMessage(getClass(), "userIndexRepeated"));
				errors.add("\n");
			}else{

				Map<String, List<OntBean>> map = new HashMap<String, List<OntBean>> ();
				// Fills `map` from IP to the ONTs recorded under it. On failure it alerts, passes
				// the collected IPs to `deleteOUNIADIP` and returns code 0 without sending.
				ErrorCode errorCode = ontConfigHelper.getOUNIADIP(listOntBeans, map);
				if( !ErrorCodeUtil.isSuccess(errorCode) ){
					beforeSend = false;
					ErrorCodeUtil.showAlertMsg(errorCode);
					List<String> aList = new ArrayList<String>() ;
					for( String str:setPubIp )
						aList.add(str);
					ontConfigHelper.deleteOUNIADIP(aList);
					return new ErrorCode(0, 0L);
				}

				// Validation passes only when no other ONT shares the IP.
				beforeSend = !isRepeated(listOntBeans,map,errors);

			}

			// Copy of the IP set used by the `deleteOUNIADIP` calls on each exit path below.
			List<String> aList = new ArrayList<String>() ;
			for( String str:setPubIp )
				aList.add(str);

			if( beforeSend ){
				if( errors.isEmpty() ){
					// Cleared before sending; `onRpcEnd` sets it back to true if the save fails.
					tc.setSavable(false);
					final ConfigErrorMessage errorMessage = new ConfigErrorMessage();
					ErrorCode errorCode = new ErrorCode();
					if (isAsyn) {

						// Filled by `setUIEnabled(tc, false, ...)` and handed back to
						// `setUIEnabled(tc, true, ...)` in `done()`.
						final Map<Component, Boolean> mapBtnState = new HashMap<Component, Boolean>(5);
						setUIEnabled(tc, false, mapBtnState);

						SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
							@Override
							protected ErrorCode doInBackground() throws Exception {
								// Runs off the event thread; `done()` runs on it, and an
								// interrupted or failed `get()` is reported to `onRpcEnd` as code
								// -2.
								return dataProvider.saveVoiceDataAll(voiceData,
										errorMessage);
							}

							@Override
							public void done() {
								//restore the button states saved before the save started
								setUIEnabled(tc, true,mapBtnState);
								mapBtnState.clear();
								try {
									onRpcEnd(get(), errorMessage, tc, dataProvider);
								} catch (InterruptedException ex){
									LogUtil.error(ex);
									onRpcEnd(new ErrorCode(-2, 0L), errorMessage, tc, dataProvider);
								} catch (ExecutionException ex) {
									LogUtil.error(ex);
									onRpcEnd(new ErrorCode(-2, 0L), errorMessage, tc, dataProvider);
								}
							}
						};
						// The method does not wait for the worker; it returns the default
						// ErrorCode created above, and the real result reaches `onRpcEnd` from
						// `done()`.
						worker.execute();
					} else {
						errorCode = dataProvider.saveVoiceDataAll(voiceData,
								errorMessage);
						onRpcEnd(errorCode, errorMessage, tc, dataProvider);
						// A successful error code is still turned into -2 when the error message
						// reports failed items.
						if (!ErrorCodeUtil.isSuccess(errorMessage)) {
							errorCode = new ErrorCode(-2, 0L);
						}
					}

					ontConfigHelper.deleteOUNIADIP(aList);
					return errorCode;

				}else{
					JOptionPane.showMessageDialog(tc, errors.toString(),bundle.getString("iadIpValidateTitle"),JOptionPane.ERROR_MESSAGE);
				}

				ontConfigHelper.deleteOUNIADIP(aList);
				return new ErrorCode(0, 0L);
			}

			// Reached when validation failed; `List.toString` joins the messages, e.g. "[msg,
			// \n]".
			JOptionPane.showMessageDialog(tc, errors.toString(),bundle.getString("iadIpValidateTitle"),JOptionPane.ERROR_MESSAGE);
			ontConfigHelper.deleteOUNIADIP(aList);
			return new ErrorCode(0, 0L);
		}
		JOptionPane.showMessageDialog(tc, errors.toString(),bundle.getString("iadIpValidateTitle"),JOptionPane.ERROR_MESSAGE);
		return new ErrorCode(0, 0L);
	}

	/**
	 * For each bean, looks up the ONTs recorded under its remark IP; any ONT with a different id
	 * is a conflict. One message is added per conflicting bean, because the break leaves only the
	 * inner loop.
	 */
	private boolean isRepeated(List<OntBean> listOntBeans,Map<String, List<OntBean>> map, List<String> errors){

		boolean isRepeated = false;
		if( null != listOntBeans && null != map ){
			for( OntBean bean : listOntBeans ){
				List<OntBean> list = map.get(bean.getRemark());

				if( null != list ){
					for(OntBean bn : list){
						if( bn.getId() != bean.getId() ){
							isRepeated = true;
							String errorMsg = ResourceManager.getMessage(getClass(),"iadIpValidateCont");
							errors.add(errorMsg);
							break;
						}
					}
				}
			}
		}


		return isRepeated;
	}


	/**
	 * Picks the config page id from the device capability: no NGN gives 3042, NGN without voice
	 * gives 4178, NGN with voice gives 1925. Voice without NGN also gives 3042, because the first
	 * test wins.
	 */
	private int getNgnUplinkUserData(int neId) {
		DeviceCapabilityBean capBeanNode = NmWindowManager
				.getDefault()
				.getNmFrame(neId)
				.getObjectService()
				.getData(
						DeviceCapabilityBean.class);
		CapabilityBean capBean = capBeanNode
				.getCapability();
		boolean hasNgnCapability = capBean
				.getNgnCfgVersion() == 1;
		boolean hasVoiceCapability = capBean
				.getVoiceCfgVersion() == 1;

		if (!hasNgnCapability) {
			return 3042;
		} else if(hasNgnCapability && !hasVoiceCapability) {
			return 4178;
		}else if(hasVoiceCapability){
			return 1925;
		}

		return 4178;
	}


	/**
	 * @param configId
	 * @param neId
	 * @param objId
	 * @param boardType
	 * @param portNo
	 * @return
	 */
	protected BusinessBean buildOtherBusinessBean(int configId, int neId,
			int objId, int boardType, int portNo) {
		// `getIP` passes neId as both NE id and object id, and -1 for board type and port.
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(neId);
		newBusinessBean.setObjectID(objId);
		newBusinessBean.setBoardType(boardType);
		newBusinessBean.setPortNO(portNo);
		newBusinessBean.setConfigID(configId);

		return newBusinessBean;
	}

	/**
	 * 根据页面ID从不同途径下拉配置数据
	 *
	 * @param isFromDatabase
	 * @param businessBean
	 * @param cfgBean
	 * @return ErrorCode
	 */
	protected ErrorCode getOtherCfgByConfigId(boolean isFromDatabase,
			BusinessBean businessBean, ConfigurationBean cfgBean) {
		// Reads page data from the database or the device, depending on the flag, and always reads
		// the page element. It stores both in `cfgBean` and returns only the data read's error
		// code.
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(
				IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0);
		PageDataBean newPageData = new PageDataBean();
		ErrorCode errorCode = null;

		if (isFromDatabase) {
			errorCode = businessHelper.readDatabaseConfiguration(info,
					businessBean, newPageData);
		} else
			errorCode = businessHelper.readDeviceConfiguration(info,
					businessBean, newPageData, false,
					new ConfigErrorMessage());

		PageElement newPageElement = businessHelper
				.readPageElement(businessBean);

		if( newPageData.getTableDatas().isEmpty() ){
		}

		cfgBean.setPageData(newPageData);
		cfgBean.setPageElement(newPageElement);

		return errorCode;
	}


	/**
	 * Reads the NGN uplink user table from the database and returns the public IP of the row whose
	 * user index equals `index`. Returns "" when the read fails, the table is empty or no row
	 * matches.
	 */
	private String getIP(long index, int neId){
		//获取公网IP
		ConfigurationBean cfgBean = new ConfigurationBean();
		int page = getNgnUplinkUserData(neId);
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(page, neId, neId, -1, -1),// obtain ngn uplink user data(objId=neId)
				cfgBean);

		if (ErrorCodeUtil.isSuccess(errorCode)
				&& cfgBean.getPageData().getTableSize() > 0) {
			TableDataBean dataBean = cfgBean.getPageData()
			 	.getTableData(0);

			// Page 1925 keeps the IP in the row and the user indices in the row's first loop node.
			if( page ==1925 ){
				userIndex = 0;
				publicIp = 8;

				NodeDataBean rootNode = dataBean.getNodeData();
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					NodeDataBean rowBean = rootNode.getChildAt(i);
					String ip = rowBean.getChildAt(publicIp).getValue().toString();

					int start;
					int end = ip.indexOf("/");
					if( end > 0 ){//IP/子网掩码
						start = ip.indexOf(";");
						ip = ip.substring(start+1, end);
					}

					//用户索引位于该行的循环子节点中
					NodeDataBean subRoot = rowBean.getFirstLoopNode();
					if( null != subRoot && subRoot.getChildCount() != 0 ){
						for( int j=0; j<subRoot.getChildCount(); j++){
							NodeDataBean nodeDataBean = subRoot.getChildAt(j);
							// The cell value must be a Long object, or the cast throws.
							long id = (Long) nodeDataBean.getChildAt(userIndex)
									.getValue();
							if( id == index ){
								return ip;
							}
						}
					}
				}

				return "";
			}

			// Reset on every call, because an earlier call for page 1925 may have left 0 and 8 in
			// the fields.
			userIndex = 1;
			publicIp = 2;

			for(int i=0;i<dataBean.getRowCount();i++){

				long id = (Long) dataBean.getNodeData(i, userIndex)
						.getValue();
				String ip  = dataBean.getNodeData(i, publicIp).getValue().toString();

				if( id == index){
					return ip;
				}
			}
		}

		return "";
	}

	/**
	 * On full success, refreshes the model, clears savable and enables or disables each child.
	 * Child i is cast to VoiceLeafNode and tied to voice port i+1. Otherwise it alerts only when
	 * the error code itself failed, and it leaves the component savable.
	 */
	private void onRpcEnd(ErrorCode errorCode, ConfigErrorMessage errorMessage,
			ONUPortBizTopComponent tc, ONUBizDataProvider dataProvider) {
		if (ErrorCodeUtil.isSuccess(errorCode)
				&& ErrorCodeUtil.isSuccess(errorMessage)) {
			tableModel.refresh();
			tc.setSavable(false);
			for( int i=0;i<getChildCount();i++){
				((VoiceLeafNode)getChildAt(i)).setIsEnabled(
						dataProvider.isVoicePortUsed(
								i+1));
			}
		} else {
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				ErrorCodeUtil.showAlertMsg(errorCode);
			}
			tc.setSavable(true);
			if (!ErrorCodeUtil.isSuccess(errorMessage)) {
				errorCode = new ErrorCode(-2, 0L);
			}
		}
	}
}
