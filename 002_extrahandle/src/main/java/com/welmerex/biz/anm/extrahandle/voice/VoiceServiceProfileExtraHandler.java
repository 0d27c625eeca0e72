/*
 * Checks the VLAN IDs in a voice service profile table against named VLAN ranges read from the
 * device. Before editing, dealRelatedData loads the ranges from a service VLAN page. The page ID
 * and its column layout depend on the device's VLAN capability. It then drops each range whose
 * name is missing from an uplink user data page chosen by getNgnUplinkUserData, comparing names
 * with any "@" suffix removed. beforeSend later checks every row against the ranges left in
 * vlanIdRanges. createRelevanceBeans registers both pages and reads serviceVlanPageId, which stays
 * 0 until dealRelatedData has set it.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.rowhandler.Range;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VoiceServiceProfileExtraHandler extends RelevanceAbstractExtraHandle {

    public static final int CONFIG_ID = 3215;
    public static final int COL_VLAN_ID = 3;
    
    /**
     * Column of the interface name in the user data table; getNgnUplinkUserData switches it to 1
     * when it picks the voice-capable page.
     */
    private int ngnUserDataInterfaceNameCol=0;

    /**
     * Maps a VLAN name to its inclusive ID range; if two rows share a name, the later row replaces
     * the earlier one.
     */
    private Map<String, Range<Long>> vlanIdRanges = new HashMap<String, Range<Long>>();
    
    private int serviceVlanPageId = 0;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {

        // Related data is loaded first; when that fails, && skips super.preHandle entirely.
        boolean rtnValue = this.dealRelatedData();

        return rtnValue && super.preHandle();
    }

    @Override
    public boolean dealRelatedData() {
    	boolean rtnValue = super.dealRelatedData();
    	// 获取Vlan范围
        ConfigurationBean cfgBean = new ConfigurationBean();
        int nameCol = 0;
        int beginVlanCol = 2;
        int endVlanCol = 3;
        int vlanCapability = 0;
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if(frame!=null){
        	DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
        	vlanCapability = capabilityBean.getCapability().getVlanVersion() == 1 ? 1 : 0;
        }
        // vlanCapability is 1 only when the device reports VLAN version 1; it picks the page and
        // shifts every column index right by one. Example: 1 gives page 2896 with name, begin and
        // end in columns 1, 3 and 4; 0 gives page 1251 with columns 0, 2 and 3.
        serviceVlanPageId = vlanCapability == 1? 2896:1251; 
        nameCol += vlanCapability;
        beginVlanCol += vlanCapability;
        endVlanCol += vlanCapability;
        
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(serviceVlanPageId,
                 business.getNeID(), business.getObjectID(), -1, -1), cfgBean);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {

            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else if (cfgBean.getPageData().getTableSize() > 0) {

            // The map is cleared only when new rows arrived, so a failed read or an empty table
            // leaves the previous ranges in place.
            vlanIdRanges.clear();

            TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
            int dataRowCount = dataBean.getRowCount();

            for (int i = 0; i < dataRowCount; i++) {

                String localVlanName = (String) dataBean.getNodeData(i, nameCol).getValue();
                // The begin and end cells are cast straight to Long, so both must hold Long
                // values.
                long lVlanBegin = (Long) dataBean.getNodeData(i, beginVlanCol).getValue();
                long lVlanEnd = (Long) dataBean.getNodeData(i, endVlanCol).getValue();

                Range<Long> range = new Range<Long>(lVlanBegin, lVlanEnd);
                vlanIdRanges.put(localVlanName, range);
            }

        }
        
        // 只保留用户数据中存在的VLAN
        ConfigurationBean ngnUserDatacfgBean = new ConfigurationBean();
        List<String> userDataNameList=new ArrayList<String>();
        // getNgnUplinkUserData runs here, before the loop below, so ngnUserDataInterfaceNameCol
        // already matches the page being read.
        ErrorCode ngnUserDataErrorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(getNgnUplinkUserData(business.getNeID()),
                business.getNeID(), business.getNeID(), -1, -1), ngnUserDatacfgBean);
        if (!ErrorCodeUtil.isSuccess(ngnUserDataErrorCode)) {

            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(ngnUserDataErrorCode));
        } else if (ngnUserDatacfgBean.getPageData().getTableSize() > 0) {

            TableDataBean dataBean = ngnUserDatacfgBean.getPageData().getTableData(0);
            String singnalServiceName = null;
            for (int i = 0; i < dataBean.getRowCount(); i++) {
            	singnalServiceName=(String)dataBean.getNodeData(i, ngnUserDataInterfaceNameCol).getValue();
            	// 去掉"@"及其后面的部分
            	if(null !=singnalServiceName ){
            		// Example: "sig1@x" becomes "sig1", which can then match a VLAN name key.
            		int index=singnalServiceName.indexOf("@");
            		if(index >= 0){
            			singnalServiceName=singnalServiceName.substring(0,index);
            		}
            		userDataNameList.add(singnalServiceName);
            	}
            	
            }

        }
        // Removing through the iterator lets the map change while it is walked. If the user data
        // read failed or had no rows, the list is empty and every range is removed.
        Iterator<Map.Entry<String, Range<Long>>> it=vlanIdRanges.entrySet().iterator();
        while(it.hasNext()){
        	String name=it.next().getKey();
        	if(!userDataNameList.contains(name)){
        		it.remove();
        	}
        }
        

        // super.dealRelatedData runs a second time only when every step above succeeded, because
        // && short-circuits.
        return rtnValue && super.dealRelatedData();
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {

        boolean rtnValue = true;
        int tableIndex = 0;
        List<String> errorList = new ArrayList<String>();

        // Each row's VLAN ID in column 3 must fall inside at least one range, bounds included, so
        // an empty vlanIdRanges rejects every row. Example: with one range 100–200, a value of 150
        // passes, while 250 in the second row adds a message with {row} replaced by 2.
        for (int i = 0; i < this.configuration.getPageData().getTableData(tableIndex).getRowCount(); i++) {
            long value = Long.valueOf(getNodeDataBean(tableIndex, i, COL_VLAN_ID, new int[0]).getValue().toString());
            boolean flag = false;
            for (Map.Entry<String, Range<Long>> entry : vlanIdRanges.entrySet()) {

                Range<Long> range = entry.getValue();
                if (value >= range.getStart() && value <= range.getEnd()) {
                    flag = true;
                    break;
                }

            }

            if (!flag) {
                errorList.add(ResourceManager.getMessage(VoiceServiceProfileExtraHandler.class, "vlanIdOutOfRangeErrorMsg")
                        .replace("{row}", String.valueOf(i + 1)));
            }
        }
        if (!errorList.isEmpty()) {
            rtnValue = false;
            // All row errors are reported together instead of stopping at the first one.
            handErrorMag(errorList);
        }
        return rtnValue;
    }
    /**
     * Picks the user data page: 3042 when there is no frame or no NGN capability, 4178 with NGN
     * but no voice capability, and 1925 when voice capability is present. Choosing 1925 also moves
     * the name column to 1.
     */
    private int getNgnUplinkUserData(int neId) {
        if (NmWindowManager.getDefault().getNmFrame(neId) == null) {/*没有NGN能力，取 3042*/
            return 3042;
        }
        boolean hasNgnCapability =NmWindowManager.getDefault().getNmFrame(neId).getObjectService().getData(DeviceCapabilityBean.class).getCapability().getNgnCfgVersion() == 1;

        boolean hasVoiceCapability=NmWindowManager.getDefault().getNmFrame(neId).getObjectService().getData(DeviceCapabilityBean.class).getCapability().getVoiceCfgVersion() == 1;
        if (hasNgnCapability == false) {/*没有NGN能力，取 3042*/

            return 3042;
        } else if (hasNgnCapability && hasVoiceCapability == false) {/* 有NGN能力，没有语音能力，取 4178 */

        	return 4178;
        } else if (hasVoiceCapability) {//有语音能力，取 1925

            ngnUserDataInterfaceNameCol = 1;
            return 1925;
        }
		return 4178;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        int objectId = business.getObjectID();

        // Registers both pages read in dealRelatedData; the user data page ID is computed again,
        // with the same column side effect.
        relevances.add(createRelevanceBean(business.getNeID(), objectId, serviceVlanPageId, serviceVlanPageId, true));
        
        relevances.add(createRelevanceBean(business.getNeID(), objectId, getNgnUplinkUserData(business.getNeID()) , getNgnUplinkUserData(business.getNeID()) , true));

        return relevances;
    }

}
