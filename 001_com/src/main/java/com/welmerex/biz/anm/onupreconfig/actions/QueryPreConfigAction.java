/*
 * Lets the user pick network elements (NEs) and loads their pre-configuration records into the
 * owning component's tabs. actionPerformed first runs PreConfigManager.queryPreCfgNe in a
 * SwingWorker to fill the candidate NE id list. Its done() then opens a SelectObjectDialog whose
 * checkSelectedNes hook calls checkData and whose freshData hook calls doQueryAction.
 * doQueryAction picks a ConfigIndexBean from the first selected NE's type, queries every selected
 * NE, and passes all returned rows to convertConfigData, which sorts them by function id into
 * table models for component.updateTabsByType. NE types are always read from manager.getNeMap(),
 * keyed by NE id.
 */
package com.welmerex.biz.anm.onupreconfig.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onupreconfig.bean.ConfigIndexBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigDataBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigTableElement;
import com.welmerex.biz.anm.onupreconfig.bean.PropertyBean;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTableModel;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigInfo;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigManager;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigTableFactory;
import com.welmerex.cm.tree.SelectObjectDialog;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.northinterface.ObjectGoalBean;
import com.welmerex.interfaces.anm.northinterface.PreConfigStructBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.openide.util.Lookup;

/**
 * 
 * 查询预配置数据Action
 * 
 */
public class QueryPreConfigAction extends BasePreConfigAction {

	/**
	 * Supplies the dialog title and the two selection warnings; every other text is read through
	 * ResourceManager.getMessage.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(QueryPreConfigAction.class);
	/**
	 * Looked up once per action instance; getNeMap() maps NE id to NePropertyBean, and an id
	 * missing from it yields null, which each caller below checks.
	 */
	private IPropertyBeanManager manager = Lookup.getDefault().lookup(IPropertyBeanManager.class);

	public QueryPreConfigAction() {
		// The "Name" value and getName() read the same message key, so both show the same label.
		this.putValue("Name", ResourceManager.getMessage(getClass(), "QueryPreConfigAction"));
		this.putValue("IconURL", "/com/welmerex/biz/anm/onupreconfig/images/readDatabase.png");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Filled by queryPreCfgNe on the worker thread and then passed to the dialog; it is final
		// so the anonymous worker can capture it.
		final List<Integer> allNeIds = new ArrayList<Integer>();
		// The matching endDataLoad calls are in done(): on a failed error code, after showDialog
		// returns, and in the ExecutionException branch.
		super.component.beginLoadData();
		SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
			@Override
			protected ErrorCode doInBackground() throws Exception {
				// Only the NE id query runs off the Swing event thread; the dialog and table work
				// happen from done() and the dialog hooks.
				return PreConfigManager.queryPreCfgNe(allNeIds);
			}

			@Override
			protected void done() {
				try {
					// get() returns doInBackground's ErrorCode; an exception thrown there arrives
					// wrapped in ExecutionException and is handled below.
					ErrorCode errorCode = get();
					// On a failed query the message is printed, loading ends and the dialog is
					// never shown.
					if (!ErrorCodeUtil.isSuccess(errorCode)) {
						String errorMsg = ErrorCodeUtil.getErrorCodeMsg(errorCode);
						component.printMessage(errorMsg, IMessageBox.ERROR_TYPE);
						component.endDataLoad(errorCode, null);
						return;
					}
					// NE type codes handed to the dialog. Of these, getConfigIndexBeanByNeId maps
					// only 113, 244, 99, 103 and 502 to a table layout; a selection of any other
					// listed type ends in the unknown-device message.
					List<Integer> acceptNeTypes = new ArrayList<Integer>();
					acceptNeTypes.add(113);
					acceptNeTypes.add(99);
					acceptNeTypes.add(103);
					acceptNeTypes.add(244);
					acceptNeTypes.add(253);
					acceptNeTypes.add(503);
					acceptNeTypes.add(504);
					acceptNeTypes.add(505);
					acceptNeTypes.add(500);
					acceptNeTypes.add(502);
					// The component's previous query list; checkData compares the type of its
					// first NE with the new selection.
					final List<Integer> neIds = component.getQueryNeIdList();

					SelectObjectDialog dialog = null;
					// The parent window is the current dialog when one is open, otherwise the main
					// frame; the two anonymous subclasses are otherwise identical.
					if (WindowUtil.getCurrentDialog() != null) {
						dialog = new SelectObjectDialog(WindowUtil.getCurrentDialog(), bundle.getString("chooseObject"), neIds, acceptNeTypes, allNeIds) {
							@Override
							protected boolean checkSelectedNes(List<Integer> selectedNes) {
								return QueryPreConfigAction.this.checkData(neIds, selectedNes);
							}

							@Override
							protected void freshData(List<Integer> selectedNes) {
								QueryPreConfigAction.this.doQueryAction(selectedNes);
							}
						};
					} else {
						dialog = new SelectObjectDialog(WindowUtil.getMainFrame(), bundle.getString("chooseObject"), neIds, acceptNeTypes, allNeIds) {
							@Override
							protected boolean checkSelectedNes(List<Integer> selectedNes) {
								return QueryPreConfigAction.this.checkData(neIds, selectedNes);
							}

							@Override
							protected void freshData(List<Integer> selectedNes) {
								QueryPreConfigAction.this.doQueryAction(selectedNes);
							}
						};
					}
					dialog.showDialog();
					// Runs after showDialog returns, with the successful error code from the
					// background query.
					component.endDataLoad(errorCode, null);
				} catch (InterruptedException ex) {
					LogUtil.error(ex);
				} catch (ExecutionException ex) {
					LogUtil.error(ex);
					// The cause's text is shown to the user and loading ends with a null error
					// code.
					component.printMessage(String.valueOf(ex.getCause()), IMessageBox.ERROR_TYPE);
					component.endDataLoad(null, null);
				}
			}
		};
		worker.execute();
	}

	/**
	 * Accepts a selection only if it is non-empty and of one NE type (or the 99/103 pair). If the
	 * first new NE's type differs from the first NE of the previous query, the user must confirm
	 * the data loss. Example: previous list starts with a type 113 NE and the new one with a type
	 * 99 NE, so the confirm dialog appears.
	 */
	private boolean checkData(List<Integer> neIds, List<Integer> selectedNes) {
		if (ArrayUtils.isEmpty(selectedNes)) {
			String msg = bundle.getString("pleaseChooseNe");
			JideOptionPaneFactory.createMessageDialog(msg, null);
			return false;
		}

		boolean isSameNeType = isSameNeType(selectedNes);
		if (!isSameNeType) {
			String msg = bundle.getString("pleaseChooseSameNeType");
			JideOptionPaneFactory.createMessageDialog(msg, null);
			return false;
		}
		// isSameNeType is already true here, so this only checks that a previous query list
		// exists.
		if (isSameNeType && neIds != null && !neIds.isEmpty()) {
			NePropertyBean oldNePropertyBean = manager.getNeMap().get(neIds.get(0));
			NePropertyBean nePropertyBean = manager.getNeMap().get(selectedNes.get(0));
			// Either NE missing from the NE map skips the confirmation, and the selection is
			// accepted.
			if (nePropertyBean != null && oldNePropertyBean != null && oldNePropertyBean.getNeType() != nePropertyBean.getNeType()) {
				String isContinueTip = ResourceManager.getMessage(getClass(), "isContinueWillDeleteData");
				int option = JideOptionPaneFactory.createConfirmDialog(isContinueTip);
				// Only answer 0 counts as confirmation; any other answer rejects the selection and
				// leaves the table untouched.
				if (option != 0) {
					return false;
				}
			}
		}
		// Cleared only after every check passed, so a rejected selection keeps the old rows.
		component.clearTableData();
		return true;
	}

	/**
	 * Collects the distinct types of the selected NEs found in the NE map; unknown ids are
	 * skipped, so a list of only unknown ids passes. Examples: {99, 99, 103} gives the set {99,
	 * 103} and returns true; {99, 113} returns false; {113, 113} returns true.
	 */
	private boolean isSameNeType(List<Integer> selectedNes) {
		Set<Integer> neTypeSet = new HashSet<Integer>();
		for (Integer neId : selectedNes) {
			NePropertyBean propertyBean = manager.getNeMap().get(neId);
			if (propertyBean == null) {
				continue;
			}
			neTypeSet.add(propertyBean.getNeType());
		}
		if (neTypeSet.size() > 1) {
			if (neTypeSet.size() == 2 && neTypeSet.contains(99) && neTypeSet.contains(103)) {
				// types 99 and 103 may be selected together
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * The table layout is taken from the first NE only. This works because checkData allows a
	 * single type or the 99/103 pair, and both of those map to CONFIGBEAN1.
	 */
	private void doQueryAction(List<Integer> selectedNes) {
		if (ArrayUtils.isEmpty(selectedNes)) {
			return;
		}
		ConfigIndexBean newIndexBean = getConfigIndexBeanByNeId(selectedNes.get(0));
		if (newIndexBean == null) {
			String importXlsNoDataMsg = ResourceManager.getMessage(getClass(), "unknowDeviceTypeMsg");
			component.printMessage(importXlsNoDataMsg, IMessageBox.ERROR_TYPE);
			return;
		}
		String importXlsActionIngMsg = ResourceManager.getMessage(getClass(), "startQueryActionIngMsg");
		component.printMessage(importXlsActionIngMsg);
		// Stored before querying, so the next checkData compares against this selection even if
		// some queries fail.
		component.setQueryNeIdList(selectedNes);

		List<PreConfigStructBean> allPreConfigBeans = new ArrayList<PreConfigStructBean>();

		// NEs are queried one after another; a failure prints a message but the loop goes on with
		// the next NE.
		for (Integer neId : selectedNes) {
			Map<Integer, NePropertyBean> allNeMap = manager.getNeMap();
			NePropertyBean nePropertyBean = allNeMap.get(neId);
			if (nePropertyBean == null) {
				continue;
			}
			String queryNeDataStartMsg = ResourceManager.getMessage(getClass(), "queryNeDataStartMsg");
			// "{param1}" in the message template is replaced by the NE name; the failure text also
			// fills "{param2}" with the error-code message.
			queryNeDataStartMsg = queryNeDataStartMsg.replace("{param1}", nePropertyBean.getName());
			component.printMessage(queryNeDataStartMsg);
			ObjectGoalBean goalBean = new ObjectGoalBean();
			goalBean.setNeID(neId);
			goalBean.setNeType(nePropertyBean.getNeType());
			List<PreConfigStructBean> preConfigBeans = new ArrayList<PreConfigStructBean>();
			ErrorCode errorCode = PreConfigManager.queryPreConfig(goalBean, preConfigBeans);
			// Rows are appended whatever the error code, so a partial result from a failed query
			// still reaches the tables.
			allPreConfigBeans.addAll(preConfigBeans);
			if (ErrorCodeUtil.isSuccess(errorCode)) {
				String queryNeDataFinishedMsg = ResourceManager.getMessage(getClass(), "queryNeDataFinishedMsg");
				queryNeDataFinishedMsg = queryNeDataFinishedMsg.replace("{param1}", nePropertyBean.getName());
				component.printMessage(queryNeDataFinishedMsg, IMessageBox.RECEIVE);
			} else {
				String queryNeDataFaithMsg = ResourceManager.getMessage(getClass(), "queryNeDataFaithMsg");
				queryNeDataFaithMsg = queryNeDataFaithMsg.replace("{param1}", nePropertyBean.getName());
				String errorMsg = ErrorCodeUtil.getErrorCodeMsg(errorCode);
				queryNeDataFaithMsg = queryNeDataFaithMsg.replace("{param2}", errorMsg);
				component.printMessage(queryNeDataFaithMsg, IMessageBox.ERROR_TYPE);
			}
		}

		// Tables are built once, after every selected NE has been queried.
		List<PreConfigTableModel> tableModels = convertConfigData(newIndexBean, allPreConfigBeans);
		component.updateTabsByType(newIndexBean, tableModels);
	}

	/**
	 * Compares by reference against the two PreConfigInfo constants; any other index bean yields
	 * an empty list.
	 */
	private List<PreConfigTableModel> convertConfigData(ConfigIndexBean indexBean, List<PreConfigStructBean> allPreConfigBeans) {
		List<PreConfigTableModel> tableModels = new ArrayList<PreConfigTableModel>();
		if (indexBean == PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO) {
			tableModels.addAll(getAN551601PreConfigTable(allPreConfigBeans));
		} else if (indexBean == PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO) {
			tableModels.addAll(getAN511602PreConfigTable(allPreConfigBeans));
		}
		return tableModels;
	}

	/**
	 * Returns null for an NE missing from the map or of a type with no layout; doQueryAction
	 * reports that as an unknown device type.
	 */
	private ConfigIndexBean getConfigIndexBeanByNeId(Integer neId) {
		NePropertyBean propertyBean = manager.getNeMap().get(neId);
		if(propertyBean==null){
			return null;
		}
		int neType = propertyBean.getNeType();
		if ((neType == 113) || (neType == 244)) {
			return PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO;
		} else if ((neType == 99) || (neType == 103) || (neType == 502)) {
			return PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO;
		}
		return null;
	}

	/**
	 * Builds four models in fixed tab order. Records with function id 30 go to table3 and 41014 to
	 * table2; other ids are dropped. The first model gets an empty row list, and the last takes
	 * its rows from the factory rather than from the query.
	 */
	private List<PreConfigTableModel> getAN551601PreConfigTable(List<PreConfigStructBean> allPreConfigBeans) {
		List<PreConfigTableModel> tableModels = new ArrayList<PreConfigTableModel>();
		PreConfigTableElement table1 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN9_ONUSNWHITELIST);
		PreConfigTableElement table2 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN11_QINQDOMAINSERVICECONFIG);
		PreConfigTableElement table3 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN10_ONUPONBANDWITH);
		PreConfigTableElement table4 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO);
		List<PreConfigDataBean> onuWhiteRowDatas = new ArrayList<PreConfigDataBean>();
		List<PreConfigDataBean> qinqConfigRowDatas = new ArrayList<PreConfigDataBean>();
		List<PreConfigDataBean> banthConfigRowDatas = new ArrayList<PreConfigDataBean>();
		List<PreConfigDataBean> importTableRowDatas = PreConfigTableFactory.createAn5516ImportTableInfo(table4);

		for (PreConfigStructBean dataBean : allPreConfigBeans) {
			// The new row shares the record's column list after convertSelectItem has rewritten it
			// in place.
			PreConfigDataBean preConfigDataBean = new PreConfigDataBean();
			int functionId = dataBean.getFunctionId();
			if (functionId == 30) {// 带宽
				convertSelectItem(table3.getColumInfoList(), dataBean);
				preConfigDataBean.setColDatas(dataBean.getColDatas());
				preConfigDataBean.setStatus(dataBean.getStatus());
				banthConfigRowDatas.add(preConfigDataBean);
			} else if (functionId == 41014) {// QINQ
				convertSelectItem(table2.getColumInfoList(), dataBean);
				preConfigDataBean.setColDatas(dataBean.getColDatas());
				preConfigDataBean.setStatus(dataBean.getStatus());
				qinqConfigRowDatas.add(preConfigDataBean);
			}
		}

		tableModels.add(new PreConfigTableModel(table1, onuWhiteRowDatas));
		tableModels.add(new PreConfigTableModel(table2, qinqConfigRowDatas));
		tableModels.add(new PreConfigTableModel(table3, banthConfigRowDatas));
		tableModels.add(new PreConfigTableModel(table4, importTableRowDatas));
		return tableModels;
	}

	/**
	 * Builds five models in fixed tab order. Before routing, each record's first four columns
	 * locate its ONU so that columns 4 and 5 can be refreshed. Function id 30 goes to table4,
	 * 41006 to table3 and 41016 to table2; other ids are dropped.
	 */
	private List<PreConfigTableModel> getAN511602PreConfigTable(List<PreConfigStructBean> allPreConfigBeans) {
		List<PreConfigTableModel> tableModels = new ArrayList<PreConfigTableModel>();
		PreConfigTableElement table1 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN2_ONUSNWHITELIST);
		PreConfigTableElement table2 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN3_DATAPORTSERVICE);
		PreConfigTableElement table3 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN4_VOICEPORTSERVICE);
		PreConfigTableElement table4 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN5_ONUPONBANDWITH);
		PreConfigTableElement table7 = PreConfigTableFactory.getPreConfigTableElement(PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO);
		List<PreConfigDataBean> onuWhiteRowDatas = new ArrayList<PreConfigDataBean>();
		List<PreConfigDataBean> dataPortServiceRowDatas = new ArrayList<PreConfigDataBean>();
		List<PreConfigDataBean> voicePortServiceRowDatas = new ArrayList<PreConfigDataBean>();
		List<PreConfigDataBean> scaServiceProfileRowDatas = new ArrayList<PreConfigDataBean>();
		List<PreConfigDataBean> scaFlowListRowDatas = new ArrayList<PreConfigDataBean>();
		List<PreConfigDataBean> banthConfigRowDatas = new ArrayList<PreConfigDataBean>();
		List<PreConfigDataBean> importTableRowDatas = PreConfigTableFactory.createAn5516ImportTableInfo(table7);

		// Per-call caches, so each IP is resolved once and each NE's ONU list is fetched once
		// across all records.
		Map<String, Integer> ipNeIdMap = new HashMap<String, Integer>();
		Map<Integer, OntBean[]> neOnuMap = new HashMap<Integer, OntBean[]>();

		for (PreConfigStructBean dataBean : allPreConfigBeans) {
			// Columns 0 to 3 must exist and be non-null, since toString is called on each.
			String ipStr = dataBean.getColDatas().get(0).toString();
			String slotStr = dataBean.getColDatas().get(1).toString();
			String portStr = dataBean.getColDatas().get(2).toString();
			String snStr = dataBean.getColDatas().get(3).toString();

			Integer neId = getNeIdByIp(ipNeIdMap, ipStr);
			// A non-numeric slot or port string throws NumberFormatException here and aborts the
			// whole conversion.
			Integer slotNo = Integer.valueOf(slotStr);
			Integer portNo = Integer.valueOf(portStr);
			OntBean[] ontBeans = getOnuBeansByNeId(neOnuMap, neId);
			OntBean currentOnu = getOnuBeansByNeId(ontBeans, neId, slotNo, portNo, snStr);
			if (currentOnu != null) {
				// Remove then add at the same index replaces the column value. Column 4 gets the
				// ONU's logic SN password and column 5 a SelectItem of the type name and uni type
				// number; the type is written only when the factory knows it.
				dataBean.getColDatas().remove(4);
				dataBean.getColDatas().add(4, currentOnu.getLogicSnPassword());
				OntTypeBean ontTypeBean = PreConfigTableFactory.getOnuTypeItemByType(currentOnu.getType());
				if (ontTypeBean != null) {
					dataBean.getColDatas().remove(5);
					dataBean.getColDatas().add(5, new SelectItem(ontTypeBean.getName(), Integer.valueOf(ontTypeBean.getUniTypeNo())));
				}
			}

			PreConfigDataBean preConfigDataBean = new PreConfigDataBean();
			int functionId = dataBean.getFunctionId();
			if (functionId == 30) {// 带宽
				convertSelectItem(table4.getColumInfoList(), dataBean);
				preConfigDataBean.setColDatas(dataBean.getColDatas());
				preConfigDataBean.setStatus(dataBean.getStatus());
				banthConfigRowDatas.add(preConfigDataBean);
			} else if (functionId == 41006) {// 语音端口
				convertSelectItem(table3.getColumInfoList(), dataBean);
				preConfigDataBean.setColDatas(dataBean.getColDatas());
				preConfigDataBean.setStatus(dataBean.getStatus());
				voicePortServiceRowDatas.add(preConfigDataBean);
			} else if (functionId == 41016) {// 数据端口
				convertSelectItem(table2.getColumInfoList(), dataBean);
				preConfigDataBean.setColDatas(dataBean.getColDatas());
				preConfigDataBean.setStatus(dataBean.getStatus());
				dataPortServiceRowDatas.add(preConfigDataBean);
			}
		}

		tableModels.add(new PreConfigTableModel(table1, onuWhiteRowDatas));
		tableModels.add(new PreConfigTableModel(table2, dataPortServiceRowDatas));
		tableModels.add(new PreConfigTableModel(table3, voicePortServiceRowDatas));
		tableModels.add(new PreConfigTableModel(table4, banthConfigRowDatas));
		tableModels.add(new PreConfigTableModel(table7, importTableRowDatas));
		return tableModels;
	}

	/**
	 * Walks the column definitions and the record's columns in step. Each SELECT column's raw
	 * value is replaced by the equal-valued item from its range, and unmatched values stay as they
	 * are. Example: a SELECT column at index 2 whose range holds items valued 1 and 2, with raw
	 * value Integer 2, becomes the item valued 2; a String "2" would not match.
	 */
	private void convertSelectItem(List<PropertyBean> propertyBeans, PreConfigStructBean dataBean) {
		int index = 0;
		for (PropertyBean propertyBean : propertyBeans) {
			if (propertyBean.getStyle() == FieldStyle.SELECT) {
				List<SelectItem> items = propertyBean.getItemRange();
				Object intValue = dataBean.getColDatas().get(index);
				SelectItem item = getSelectItem(items, intValue);
				if (item != null) {
					dataBean.getColDatas().remove(index);
					dataBean.getColDatas().add(index, item);
				}
			}
			index++;
		}
	}

	/**
	 * Returns the first item whose value is equal by Objects.equals, or null when the range is
	 * null or nothing matches.
	 */
	private SelectItem getSelectItem(List<SelectItem> items, Object value) {
		if (items == null) {
			return null;
		}
		for (SelectItem item : items) {
			if (Objects.equals(item.getValue(), value)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * A null result is cached too, so an unknown IP is not looked up again; neId stays null for
	 * it.
	 */
	private Integer getNeIdByIp(Map<String, Integer> ipNeIdMap, String ipStr) {
		Integer neId = ipNeIdMap.get(ipStr);
		if (neId == null) {
			NePropertyBean nePropertyBean = PreConfigTableFactory.getNePropertyBeanByIp(ipStr);
			if (nePropertyBean != null) {
				neId = Integer.valueOf(nePropertyBean.getUniId());
			}
			ipNeIdMap.put(ipStr, neId);
		}
		return neId;
	}

	/**
	 * A null query result is put in the map, but get then returns null again, so such an NE is
	 * queried once for each of its records.
	 */
	private OntBean[] getOnuBeansByNeId(Map<Integer, OntBean[]> neOnuMap, Integer neId) {
		OntBean[] onuBeans = neOnuMap.get(neId);
		if (onuBeans == null) {
			onuBeans = PreConfigManager.queryOnuByNeId(neId);
			neOnuMap.put(neId, onuBeans);
		}
		return onuBeans;
	}

	/**
	 * An ONU matches only when NE id, slot, PON id and logic SN are all equal; the first match is
	 * returned.
	 */
	private OntBean getOnuBeansByNeId(OntBean[] onuBeans, Integer neID, Integer slotNO, Integer portNO, String sn) {
		if (onuBeans == null) {
			return null;
		}
		for (OntBean onuBean : onuBeans) {
			int neId = onuBean.getNeId();
			int slotNo = onuBean.getSlotNo();
			int portNo = onuBean.getPonId();
			String lsn = onuBean.getLogicSn();
			if (neId == neID && slotNo == slotNO && portNo == portNO && lsn.equals(sn)) {
				return onuBean;
			}
		}
		return null;
	}

	@Override
	public String getName() {
		return ResourceManager.getMessage(getClass(), "QueryPreConfigAction");
	}

	@Override
	public boolean isEnabled() {
		// Enabled only when the current user holds the permission whose id getOperationId returns.
		return CurrentUser.isHasPermission(getOperationId());
	}

	public int getOperationId() {
		return 800086;
	}
}
