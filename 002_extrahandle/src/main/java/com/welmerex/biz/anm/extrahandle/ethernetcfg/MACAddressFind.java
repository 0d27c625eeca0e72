/*
 * Looks up where each MAC address in table 0 sits on the network element and fills in its slot and
 * uplink port. preHandle clears this element's cached MAC entries and reads the VLAN version from
 * the device capability into hasCapability. It then hides the first column and calls queryData,
 * which loads the device MAC table into vecData (old interface) or vecData4 (V4 interface).
 * beforeRead matches each row's MAC against that cache to set the slot column, and sets strUplink
 * through getUplinkInfo. updateData then copies the slot and strUplink into each row's child rows,
 * so it depends on beforeRead having run first.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.OltMacAddressBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.extra.OltMacAddressV4Bean;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * 业务名称：MAC表查找
 * 
 */
public class MACAddressFind extends AbstractExtraHandle {

	/**
	 * Column indexes in each top-level row: slot is 0, MAC is 1, and 4 holds child rows;
	 * COL_SUB_SLOT_INDEX is used inside those child rows, not in the top-level row.
	 */
	static final int COL_MAC_INDEX = 1; // MAC地址索引
	static final int COL_SLOT_INDEX = 0;
	static final int COL_SERINO_INDEX = 4;
	static final int COL_SUB_SLOT_INDEX = 3;

	/**
	 * Caches keyed by NE id, filled by queryData and read by beforeRead and getUplinkInfo;
	 * queryData only appends to them.
	 */
	public Map<Integer, List<OltMacAddressBean>> vecData = new HashMap<Integer, List<OltMacAddressBean>>();
	public Map<Integer, List<OltMacAddressV4Bean>> vecData4 = new HashMap<Integer, List<OltMacAddressV4Bean>>();
	/**
	 * Only 0 selects the old MAC table interface; any other value uses the V4 one. It keeps its
	 * previous value when the device reports no capability.
	 */
	public int hasCapability = 0;
	/**
	 * Set at the end of a successful beforeRead and written into child rows by updateData.
	 */
	public String strUplink = "";

	/**
	 * 构造函数
	 */
	public MACAddressFind() {
	}

	public int getConfigId() {
		return 1995;
	}

	public boolean preHandle() {
		int neId = business.getNeID();
		// Both caches are appended to rather than replaced, so dropping this element's entries
		// first keeps a repeated query from duplicating them.
		vecData.remove(Integer.valueOf(neId));
		vecData4.remove(Integer.valueOf(neId));
		DeviceCapabilityBean cap = NmWindowManager
				.getDefault().getNmFrame(business.getNeID()).getObjectService()
				.getData(DeviceCapabilityBean.class);
		if(cap != null && cap.getCapability() != null){
			hasCapability = cap.getCapability().getVlanVersion();
		}
		TableElement tableElement = getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement
				.getFieldElements().get(0);
		// Hides the first field of table 0 before the data is loaded.
		fieldElement.setHide(true);
		queryData();
		return super.preHandle();
	}

	public void queryData() {
		int neId = business.getNeID();
		ISpecialBusinessHelper iSpecialBusinessHelper = Lookup.getDefault()
				.lookup(ISpecialBusinessHelper.class);
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		try {
			if (0 == hasCapability) {
				List<OltMacAddressBean> outData = new LinkedList<OltMacAddressBean>();
				ErrorCode errorCode = iSpecialBusinessHelper.getOltMacAddTable(
						ClientInfoFactory.create(0), business, outData,
						errorMessage);
				// On a non-zero code no entry is created, so beforeRead finds no match and rejects
				// the first row it checks.
				if (errorCode.getCode() != 0)
					return;
				Iterator<OltMacAddressBean> itor = outData.iterator();
				while (itor.hasNext()) {
					OltMacAddressBean bean = itor.next();
					// The list is created only when the first bean arrives, so an empty result
					// leaves no key for this NE id.
					if (!vecData.containsKey(neId)) {
						vecData.put(neId, new ArrayList<OltMacAddressBean>());
					}
					vecData.get(neId).add(bean);
				}
			}else{
				List<OltMacAddressV4Bean> outData4 = new LinkedList<OltMacAddressV4Bean>();
				ErrorCode errorCode = iSpecialBusinessHelper.getOltMacAddV4Table(
						ClientInfoFactory.create(0), business, outData4,
						errorMessage);
				if (errorCode.getCode() == 0) {
					Iterator<OltMacAddressV4Bean> itor = outData4.iterator();
					while (itor.hasNext()) {
						OltMacAddressV4Bean bean = itor
								.next();
						if (!vecData4.containsKey(neId)) {
							vecData4.put(neId, new ArrayList<OltMacAddressV4Bean>());
						}
						vecData4.get(neId).add(bean);
					}
				}
			}
		} catch (Exception e1) {
			LogUtil.error(e1);
		}

	}

	public boolean updateData() {
		TableDataBean tableData = this.getPageData().getTableData(0);
		NodeDataBean rootNode = tableData.getNodeData();
		int rowCount = this.getTableRowCount(0);

		for (int i = 0; i < rowCount; i++) {
			NodeDataBean rootChildNode = rootNode.getChildAt(i);
			if (rootChildNode == null)
				continue;
			NodeDataBean macChildNode = rootChildNode.getChildAt(COL_MAC_INDEX);
			NodeDataBean slotChildNode = rootChildNode.getChildAt(COL_SLOT_INDEX);
			if ((macChildNode == null) || (slotChildNode == null)) {
				continue;
			}

			NodeDataBean seriNoChildNode = rootChildNode.getChildAt(COL_SERINO_INDEX);
			if (seriNoChildNode != null) {
				// Every child row gets the parent's slot in its column 3 and the uplink text in
				// column 2, overwriting whatever was there.
				for (int j = 0; j < seriNoChildNode.getChildCount(); j++) {
					seriNoChildNode.getChildAt(j).getChildAt(COL_SUB_SLOT_INDEX).setValue(slotChildNode.getValue());
					seriNoChildNode.getChildAt(j).getChildAt(2).setValue(strUplink);
				}
			}
		}
		return super.updateData();
	}

	public boolean beforeRead(boolean isDev) {
		TableDataBean tableData = this.getPageData().getTableData(0);
		NodeDataBean rootNode = tableData.getNodeData();
		int rowCount = this.getTableRowCount(0);
		// Overwritten by each row's match, so only the VLAN of the last matched row reaches
		// getUplinkInfo.
		int iVlanId = 0;

		for (int i = 0; i < rowCount; i++) {
			NodeDataBean rootChildNode = rootNode.getChildAt(i);
			if (rootChildNode == null)
				continue;
			NodeDataBean macChildNode = rootChildNode.getChildAt(COL_MAC_INDEX);
			NodeDataBean slotChildNode = rootChildNode
					.getChildAt(COL_SLOT_INDEX);
			if ((macChildNode == null) || (slotChildNode == null)) {
				continue;
			}

			// Cleared first so that a null slot after the search means no acceptable entry was
			// found.
			slotChildNode.setValue(null);
			int neId = business.getNeID();
			if(0 == hasCapability){
				String strMac = (String) macChildNode.getValue();
				if (vecData.containsKey(neId)) {
					Iterator<OltMacAddressBean> itor = vecData.get(neId)
								.iterator();
					while (itor.hasNext()) {
						OltMacAddressBean oltMacAddressBean = itor
									.next();
						String strOltMac = oltMacAddressBean.getMacAddress();
						// MACs are compared as exact, case-sensitive strings.
						if (strMac.equals(strOltMac)) {
							int iSlotNo = oltMacAddressBean.getSlotNo();
							// Which slots count depends on the NE id: 220 accepts slots up to 2,
							// 503 and 504 reject 8 and 9, 505 rejects 3 and 4, and every other id
							// rejects 9, 10 and anything above 18. A rejected match does not stop
							// the scan. For example, on NE 505 with entries in slot 3 then slot 7,
							// slot 7 is taken.
							if(business.getNeID() == 220){
								if (iSlotNo <= 2) {
									slotChildNode.setValue(oltMacAddressBean
											.getSlotNo());
									iVlanId = oltMacAddressBean.getVlanId();
									break;
								}
							}else if(business.getNeID() == 503 || business.getNeID() == 504){
								if (iSlotNo != 8 && iSlotNo != 9) {
									slotChildNode.setValue(oltMacAddressBean
											.getSlotNo());
									iVlanId = oltMacAddressBean.getVlanId();
									break;
								}
							}else if(business.getNeID() == 505){
								if (iSlotNo != 3 && iSlotNo != 4) {
									slotChildNode.setValue(oltMacAddressBean
											.getSlotNo());
									iVlanId = oltMacAddressBean.getVlanId();
									break;
								}
							}else{
								if (iSlotNo != 9 && iSlotNo != 10 && iSlotNo <= 18) {//判断是否本板卡
									slotChildNode.setValue(oltMacAddressBean
											.getSlotNo());
									iVlanId = oltMacAddressBean.getVlanId();
									break;
								}
							}
						}
					}
				}
			}else{//V4接口
				String strMac = (String) macChildNode.getValue();
				if (vecData4.containsKey(neId)) {
					Iterator<OltMacAddressV4Bean> itor = vecData4.get(neId)
							.iterator();
					while (itor.hasNext()) {
						OltMacAddressV4Bean oltMacAddV4Bean = itor.next();
						String strOltMac = oltMacAddV4Bean.getMacAddress();
						if (strMac.equals(strOltMac)) {
							// The slot is the first field after the first colon of the trimmed
							// port info, and it must be all digits. For example, "eth:3:1" becomes
							// "3:1", then "3", so the slot is 3; text with no colon yields no
							// slot.
							String strInfo = oltMacAddV4Bean.getPortInfo();
							if(strInfo != null){
								strInfo = strInfo.trim();
								int ind = strInfo.indexOf(":");
								if(ind >= 0){
									strInfo = strInfo.substring(ind + 1);
									String[] arr = strInfo.split(":");
									if(arr != null && arr.length > 0 && arr[0].trim().matches("\\d{1,}")){
										int iSlotNo = Integer.parseInt(arr[0].trim());
										slotChildNode.setValue(iSlotNo);
										iVlanId = oltMacAddV4Bean.getVlanId();
										break;
									}
								}
							}
						}
					}
				}
			}
			Object value = slotChildNode.getValue();

			// The first row without a slot stops the whole read: an error is shown, that row's
			// child rows are removed, and strUplink is left unchanged.
			if (value == null) {
				List<String> errorList = new ArrayList<String>();
				String errorMsg = "";
				errorMsg = ResourceManager.getMessage(this.getClass(), "err.macError");
				errorList.add(errorMsg);
				super.handErrorMag(errorList);
				clearData(rootChildNode);
				return false;
			}
		}
		
		strUplink = getUplinkInfo(iVlanId);
		return super.beforeRead(isDev);
	}
	
	/**
	 * Returns the port info of the first V4 entry whose VLAN equals vlanId and whose info contains
	 * "uplink" or "trunk". It returns an empty string when hasCapability is not exactly 1, when
	 * nothing is cached, or when nothing matches. For example, with vlanId 100 and entries (100,
	 * "eth:3:1") and (100, "uplink:1"), it returns "uplink:1".
	 */
	public String getUplinkInfo(int vlanId){
		int neId = business.getNeID();
		if(1 == hasCapability && vecData4.containsKey(neId)){
			Iterator<OltMacAddressV4Bean> itor = vecData4.get(neId).iterator();
			while (itor.hasNext()) {
				OltMacAddressV4Bean bean = itor.next();
				int vlanTemp = bean.getVlanId();
				String strInfo = bean.getPortInfo();
				if(vlanTemp == vlanId && strInfo != null && (strInfo.contains("uplink") || strInfo.contains("trunk"))){
					return strInfo;
				}
			}
		}else{
			return "";
		}
		return "";
	}

	/**
	 * Removes child rows from last to first so that each removal leaves the indexes still to be
	 * removed unchanged.
	 */
	public void clearData(NodeDataBean rootChildNode) {
		NodeDataBean seriNoChildNode = rootChildNode.getChildAt(COL_SERINO_INDEX);
		if (seriNoChildNode == null) {
			return;
		}
		for (int i = seriNoChildNode.getChildCount() - 1; i >= 0; i--) {
			seriNoChildNode.removeNode(i);
		}
	}
}
