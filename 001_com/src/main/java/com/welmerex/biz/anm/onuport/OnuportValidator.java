/*
 * Validates ONU port settings before they are applied and answers capability questions about ONU
 * and board types. The voice checks compare a port's phone-number index against numbers used by
 * other ONUs, against the other ports of the same ONU, and against the NGN public IP, service name
 * and VLAN range tied to that number. The first failed rule is reported through the provider's
 * message printer at level 2 and ends the check with false. The batch methods build a used-number
 * map that leaves out the current ONU, then run the per-port check for each port in order. The
 * remaining static helpers return flags and bandwidth ranges from the ONU type, port number and
 * LAN protocol type, and board VLAN support from the static-data provider.
 */
package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.dialogs.DataRange;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUType;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.V5NGNUplinkPhoneNumberData;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.object.ObjectService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

import lanmeza.onuport.NGNUserDataItem;
import lanmeza.onuport.NGNUserDataItemV4;
import lanmeza.onuport.NGNUserDataPortItemV4;
import lanmeza.onuport.V5UplinkedVoiceItem;
import lanmeza.onuport.VoicePortCommonUnQinQ;
import lanmeza.onuport.VoicePort_5116;
import lanmeza.onuport.VoicePort_5516;
import lanmeza.onuport.VoiceServiceData_5116;
import lanmeza.onuport.VoiceServiceData_5116UnQinQ;
import lanmeza.onuport.VoiceServiceData_5516;

/**
 * All members are static, so the only shared state is the two fields below, set once when the
 * class loads.
 */
public class OnuportValidator {
    /**
     * Every message key used here is read from this bundle. Placeholders such as {1} and {2} are
     * filled with String.replace, not MessageFormat.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);
    /**
     * Resolved once through the NetBeans Lookup. If no ICmStaticDataProvider is registered, this
     * is null, and the helpers that call it throw NullPointerException.
     */
    private static ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    /**
     * 检查语音业务数据
     * @param voiceData
     */
    public static boolean checkVoiceData(BaseDataBean voiceData, ONUBizDataProvider provider) {
        // The ID of the ONU being edited. Used below to keep only the used-number entries that
        // belong to other ONUs.
        int ontId = provider.getOntBean().getId();
        // Filtered copy of the provider's used-number map, so the provider's own map is left
        // unchanged. After the loop it holds only numbers taken by other ONUs.
        Map<Long, V5NGNUplinkPhoneNumberData> mapUsedUserIndex =  new HashMap<Long, V5NGNUplinkPhoneNumberData>();

        for(Map.Entry<Long, V5NGNUplinkPhoneNumberData> entry : provider.getMapUsedUserIndex().entrySet()) {
            if(entry.getValue().getOntID() != ontId) {
                mapUsedUserIndex.put(entry.getKey(), entry.getValue());
            }
        }
        // Dispatches on the concrete data class. Each branch walks its own port list and passes
        // is5516 as true only for the 5516 branch. Data of any other type, or a null port list,
        // passes with true.
        if(voiceData instanceof VoiceServiceData_5516) {
            VoiceServiceData_5516 data = (VoiceServiceData_5516)voiceData;

            if(data.voicePorts != null) {
                for(VoicePort_5516 port : data.voicePorts) {
                    // portNO is 1-based, so port 1 reads list index 0. A port number larger than
                    // the voice-port list throws IndexOutOfBoundsException.
                    String portName = provider.getLstVoicePorts().get(port.basicInfo.portNO-1).getPortName();
                    // The whole voiceData is passed, not just this port, so the check can compare
                    // this port with its sibling ports.
                    boolean b = checkSingleVoicePort(ontId, port.basicInfo.portNO,portName, true, port, voiceData, 
                            provider.getMapVoiceUserIndexNGN(), 
                            provider.getMapVoiceUserIndexV5(),
                            mapUsedUserIndex,
                            provider.getMapVlanIdRange(),provider.getPrinter());

                    // Stops at the first failing port, so only that port's message is printed.
                    if(b == false) {
                        return b;
                    }
                }
            }
        } else if(voiceData instanceof VoiceServiceData_5116) {
            VoiceServiceData_5116 data = (VoiceServiceData_5116)voiceData;

            if(data.voicePorts != null) {
                for(VoicePort_5116 port : data.voicePorts) {
                    String portName = provider.getLstVoicePorts().get(port.basicInfo.portNO-1).getPortName();
                    // Passing false for is5516 makes an unselected number (index 0) an error for
                    // 5116 ports, instead of being accepted.
                    boolean b = checkSingleVoicePort(ontId, port.basicInfo.portNO,portName, false, port, voiceData, 
                            provider.getMapVoiceUserIndexNGN(), 
                            provider.getMapVoiceUserIndexV5(),
                            mapUsedUserIndex,
                            provider.getMapVlanIdRange(),provider.getPrinter());

                    if(b == false) {
                        return b;
                    }
                }
            }
        } else if(voiceData instanceof VoiceServiceData_5116UnQinQ) {
            VoiceServiceData_5116UnQinQ data = (VoiceServiceData_5116UnQinQ)voiceData;

            if(data.voicePorts != null) {
                for(VoicePortCommonUnQinQ port : data.voicePorts) {
                    // UnQinQ ports hold portNO and userIndex directly rather than under basicInfo.
                    String portName = provider.getLstVoicePorts().get(port.portNO-1).getPortName();
                    boolean b = checkSingleVoicePort(ontId, port.portNO,portName, false, port, voiceData, 
                            provider.getMapVoiceUserIndexNGN(), 
                            provider.getMapVoiceUserIndexV5(),
                            mapUsedUserIndex,
                            provider.getMapVlanIdRange(), provider.getPrinter());

                    if(b == false) {
                        return b;
                    }
                }
            }
        }

        // Reached when every port passed, when the port list is null, or when the data type
        // matched no branch.
        return true;
    }

    /**
     * V4 variant that acts only on VoiceServiceData_5516; any other type returns true without
     * checks. It uses the V4 NGN map and the NameValue-keyed VLAN range map, and passes the
     * provider on so the per-port check can query the device.
     */
    public static boolean checkVoiceDataV4(BaseDataBean voiceData, ONUBizDataProvider provider) {
        int ontId = provider.getOntBean().getId();
        Map<Long, V5NGNUplinkPhoneNumberData> mapUsedUserIndex =  new HashMap<Long, V5NGNUplinkPhoneNumberData>();

        for(Map.Entry<Long, V5NGNUplinkPhoneNumberData> entry : provider.getMapUsedUserIndex().entrySet()) {
            if(entry.getValue().getOntID() != ontId) {
                mapUsedUserIndex.put(entry.getKey(), entry.getValue());
            }
        }
        if(voiceData instanceof VoiceServiceData_5516) {
            VoiceServiceData_5516 data = (VoiceServiceData_5516)voiceData;

            if(data.voicePorts != null) {
                for(VoicePort_5516 port : data.voicePorts) {
                    String portName = provider.getLstVoicePorts().get(port.basicInfo.portNO-1).getPortName();
                    // Unlike the non-V4 path, the provider itself is passed as the last argument,
                    // for the device query inside the check.
                    boolean b = checkSingleVoicePortV4(ontId, port.basicInfo.portNO,portName, true, port, voiceData, 
                            provider.getMapVoiceUserIndexNGNV4(), 
                            provider.getMapVoiceUserIndexV5(),
                            mapUsedUserIndex,
                            provider.getMapVlanIdRangeV4(),provider.getPrinter(),provider);                    
                    if(b == false) {
                        return b;
                    }
                }
            }
        } 

        return true;
    }
    
    /**
     * 电话中的信息检查
     * @param portNo
     * @param voicePortData
     * @return
     */
    public static boolean checkSingleVoicePort(byte portNo, BaseDataBean voicePortData, ONUBizDataProvider provider) {
        // Single-port entry point. An empty port name means messages carry no port prefix, and
        // is5516 comes from the provider's protocol type. This overload passes the provider's
        // unfiltered used-number map and its current voice data.
        return checkSingleVoicePort(provider.getOntBean().getId(), portNo, "", 
                provider.getVoiceProtocalType() == VoiceProtocalType.TYPE_AN5516 ,
                voicePortData, provider.getVoiceData(), 
                provider.getMapVoiceUserIndexNGN(), 
                provider.getMapVoiceUserIndexV5(), 
                provider.getMapUsedUserIndex(), provider.getMapVlanIdRange(),
                provider.getPrinter());
    }

    /**
     * Runs the rules in a fixed order, and the first failure prints a message and returns false.
     * The order is: zero-index handling, number used by another ONU, public IP owned by another
     * ONU, consistency with sibling ports, shared IP and service with sibling NGN numbers, VLAN
     * range, and a non-zero signalling VLAN.
     */
    public static boolean checkSingleVoicePort(int ontId, byte portNo, String portName, boolean is5516, 
            BaseDataBean voicePortData, BaseDataBean voiceData, 
            Map<Long, NGNUserDataItem> mapVoiceUserIndexNGN,
            Map<Long, V5UplinkedVoiceItem> mapVoiceUserIndexV5,
            Map<Long, V5NGNUplinkPhoneNumberData> mapUsedUserIndex,
            Map<String, String> mapVlanIdRange,
            ONUBizDataProvider.IMsgPrinter printer) {
        long selUserIndex;
        int signalVLANID;
        boolean svlanState;
        byte svlancos;
        byte cvlancos;
        int svlanID;

        // The 5516 and 5116 port classes expose the same fields through basicInfo. Any other type
        // is cast to VoicePortCommonUnQinQ, which throws ClassCastException if it is not one.
        // UnQinQ ports have no SVLAN, so their state is false and their COS and ID values are 0.
        if(voicePortData instanceof VoicePort_5516) {
            VoicePort_5516 pData = (VoicePort_5516)voicePortData;
            selUserIndex = pData.basicInfo.userIndex;
            signalVLANID = pData.basicInfo.signalVLANID;
            svlanState = pData.basicInfo.isSvlanState();
            svlancos = pData.svlancos;
            cvlancos = pData.cvlancos;
            svlanID = pData.basicInfo.sVLANID;
        } else if(voicePortData instanceof VoicePort_5116) {
            VoicePort_5116 pData = (VoicePort_5116)voicePortData;
            selUserIndex = pData.basicInfo.userIndex;
            signalVLANID = pData.basicInfo.signalVLANID;
            svlanState = pData.basicInfo.isSvlanState();
            svlancos = pData.svlancos;
            cvlancos = pData.cvlancos;
            svlanID = pData.basicInfo.sVLANID;
        } else {
            VoicePortCommonUnQinQ pData = (VoicePortCommonUnQinQ)voicePortData;
            selUserIndex = pData.userIndex;
            signalVLANID = pData.signalVLANID;
            svlanState = false;
            svlancos = 0;
            cvlancos = 0;
            svlanID = 0;
        }

        // For a port name "A" the prefix is "A:". An empty name adds no prefix.
        String preFix = (portName.equals(""))?"":portName+":";

        // Index 0 means no phone number is selected. A 5516 port accepts this as unconfigured.
        // Other ports fail: the user is asked to add a number when both number maps are empty, and
        // to select one otherwise.
        if(selUserIndex == 0) {
            if(is5516) {
                return true;
            }

            if(mapVoiceUserIndexV5.isEmpty() && mapVoiceUserIndexNGN.isEmpty()) {
                printer.print(2, bundle.getString("addPhoneNumTip"));
            } else {
                printer.print(2, preFix+bundle.getString("selectPhoneNumTip"));
            }

            return false;
        }

        // A non-null result means another ONU already holds this number. The text includes that
        // ONU's slot, PON, auth number and port.
        String preTxt = getPhoneNumberUsedInfo(mapUsedUserIndex, ontId, portNo, selUserIndex);

        if(preTxt != null) {
            printer.print(2,preTxt);
            return false;
        }

        // These stay at their defaults when the selected number is not in the NGN map. With thisIP
        // 0 the other-ONU IP check below is skipped, and thisVlanRange stays null, which skips the
        // VLAN range check.
        int thisIP = 0;
        String thisEndUserName = null;
        String thisSvcName = null;
        String thisVlanRange = null;
        NGNUserDataItem thisUserIndexNGNData = mapVoiceUserIndexNGN.get(selUserIndex);

        if(thisUserIndexNGNData != null) {
            thisIP = thisUserIndexNGNData.onuPublicIP.value;
            thisEndUserName = thisUserIndexNGNData.getendPointUserName();
            thisSvcName = thisUserIndexNGNData.getserviceName();
            // The range is keyed by the part of the service name before the first '@'. For
            // example, "voip@x" looks up "voip".
            thisVlanRange = mapVlanIdRange.get(thisSvcName.split("@")[0]);
        }

        // Any used number on a different ONU with the same public IP fails, because that IP
        // already belongs to another ONU.
        if(thisIP != 0) {
            for(V5NGNUplinkPhoneNumberData data : mapUsedUserIndex.values()) {
                if(data.getOntIP() == thisIP && data.getOntID() != ontId) {
                    printer.print(2,preFix+bundle.getString("phoneNumUsedByAnotherONU")+getUserIndexUsedLocation(data));
                    return false;
                }
            }

        }

        // Maps each other port's user index to its port number. If two ports share an index, only
        // one entry is kept, and the last port read wins.
        Map<Long, Byte> otherPortUserIndex = new HashMap<Long, Byte> ();

        // For 5516 data the other ports are only collected here, with no COS or duplicate-number
        // checks.
        if(voiceData instanceof VoiceServiceData_5516) {
            VoiceServiceData_5516 data = (VoiceServiceData_5516)voiceData;

            if(data.voicePorts != null) {
                for(VoicePort_5516 port : data.voicePorts) {
                    if(port.basicInfo.portNO != portNo) {
                        otherPortUserIndex.put(port.basicInfo.userIndex, port.basicInfo.portNO);
                    }
                }
            }
        } else if(voiceData instanceof VoiceServiceData_5116) {
            // For 5116 data, every other non-null port must have the same CVLAN COS and SVLAN COS
            // as this port, and must not use the same number.
            VoiceServiceData_5116 data = (VoiceServiceData_5116)voiceData;

            if(data.voicePorts != null) {
                for(VoicePort_5116 port : data.voicePorts) {
                    if(port == null) {
                        continue;
                    }
                    if(port.basicInfo.portNO == portNo) {
                        continue;
                    }

                    if(port.cvlancos != cvlancos) {
                        printer.print(2,bundle.getString("CvlanCOSNotSame"));
                        return false;
                    }

                    if(port.svlancos != svlancos) {
                        printer.print(2,bundle.getString("SvlanCOSNotSame"));
                        return false;
                    }

                    if(port.basicInfo.userIndex  == selUserIndex) {
                        // {1} is replaced with the duplicated index value.
                        printer.print(2,bundle.getString("phoneNumSame").replace("{1}", selUserIndex+""));
                        return false;
                    }
                    otherPortUserIndex.put(port.basicInfo.userIndex, port.basicInfo.portNO);
                }
            }
        } else if(voiceData instanceof VoiceServiceData_5116UnQinQ) {
            VoiceServiceData_5116UnQinQ data = (VoiceServiceData_5116UnQinQ)voiceData;

            if(data.voicePorts != null) {
                for(VoicePortCommonUnQinQ port : data.voicePorts) {
                    if(port.portNO == portNo) {
                        continue;
                    }

                    if(port.userIndex == selUserIndex) {
                        printer.print(2,bundle.getString("phoneNumSame").replace("{1}", selUserIndex+""));
                        return false;
                    }

                    otherPortUserIndex.put(port.userIndex, port.portNO);
                }
            }
        }

        // Every other port whose number is an NGN number must share this port's public IP. If this
        // port has a service name, those ports must also share it. If this port's number is not
        // NGN, thisIP is 0, so any sibling NGN number with a non-zero IP fails here.
        for(Map.Entry<Long, Byte> entry : otherPortUserIndex.entrySet()) {
            NGNUserDataItem nGNUserDataItem = mapVoiceUserIndexNGN.get(entry.getKey());

            if(nGNUserDataItem == null) {
                continue;
            }

            if(thisIP != nGNUserDataItem.onuPublicIP.value) {
                printer.print(2,bundle.getString("twoPublicIP"));
                return false;
            }

            if(!MiscUtils.isNullOrEmpty(thisSvcName) && 
                    !(thisSvcName.equals(nGNUserDataItem.getserviceName()))) {
                printer.print(2,bundle.getString("twoBiz"));
                return false;
            }
        }

        // 检查 SVLANID的范围
        if(thisVlanRange != null) {
            // The range string has the form "min-max", and both ends are inclusive. For "100-200",
            // an SVLAN ID of 201 fails. A malformed string throws NumberFormatException or
            // ArrayIndexOutOfBoundsException.
            int min = Integer.valueOf(thisVlanRange.split("\\-")[0]);
            int max = Integer.valueOf(thisVlanRange.split("\\-")[1]);

            // With SVLAN on, the SVLAN ID is checked. Otherwise only non-5516 ports have their
            // signalling VLAN checked, so a 5516 port without SVLAN skips the range test.
            if(svlanState) {
                if(svlanID < min || svlanID > max) {
                    printer.print(2,preFix+bundle.getString("svlanIDRange").replace("{1}", min+"").replace("{2}", max+""));
                    return false;
                }
            } else if(!is5516) {
                if(signalVLANID < min || signalVLANID > max) {
                    printer.print(2,preFix+bundle.getString("signalVLANRange").replace("{1}", min+"").replace("{2}", max+""));
                    return false;
                }
            }
        }

        // A port with a selected number must have a non-zero signalling VLAN. This also applies to
        // 5516 ports.
        if(selUserIndex>0 && signalVLANID == 0) {
            printer.print(2,preFix+bundle.getString("signalVLANIDZero"));
            return false;
        }

        return true;
    }

    
    /**
     * 电话中的信息检查(V4)
     * @param portNo
     * @param voicePortData
     * @return
     */
    public static boolean checkSingleVoicePortV4(byte portNo, BaseDataBean voicePortData, ONUBizDataProvider provider) {
        // V4 counterpart of the single-port overload, using the provider's V4 NGN map and its V4
        // VLAN range map.
        return checkSingleVoicePortV4(provider.getOntBean().getId(), portNo, "", 
                provider.getVoiceProtocalType() == VoiceProtocalType.TYPE_AN5516 ,
                voicePortData, provider.getVoiceData(), 
                provider.getMapVoiceUserIndexNGNV4(), 
                provider.getMapVoiceUserIndexV5(), 
                provider.getMapUsedUserIndex(), provider.getMapVlanIdRangeV4(),
                provider.getPrinter(),provider);
    }

    /**
     * Casts the port to VoicePort_5516 unconditionally, so any other port type throws
     * ClassCastException. Index 0 passes only when is5516 is true; otherwise the check continues
     * without a selection prompt. The IP, service and VLAN checks run only when the number is in
     * the V4 NGN map; if it is not, the method returns true after the used-number check.
     */
    public static boolean checkSingleVoicePortV4(int ontId, byte portNo, String portName, boolean is5516, 
            BaseDataBean voicePortData, BaseDataBean voiceData, 
            Map<Long, NGNUserDataItemV4> mapVoiceUserIndexNGN,
            Map<Long, V5UplinkedVoiceItem> mapVoiceUserIndexV5,
            Map<Long, V5NGNUplinkPhoneNumberData> mapUsedUserIndex,
            Map<NameValue, String> mapVlanIdRangeV4,
            ONUBizDataProvider.IMsgPrinter printer,ONUBizDataProvider provider) {
        VoicePort_5516 pData = (VoicePort_5516)voicePortData;
        long selUserIndex = pData.basicInfo.userIndex;
        int signalVLANID = pData.basicInfo.signalVLANID;
        boolean svlanState = pData.basicInfo.isSvlanState();
        byte svlancos = pData.svlancos;
        byte cvlancos = pData.cvlancos;
        int svlanID = pData.basicInfo.sVLANID;

        String preFix = (portName.equals(""))?"":portName+":";

        if(selUserIndex == 0) {
            if(is5516) {
                return true;
            }

        }

        String preTxt = getPhoneNumberUsedInfo(mapUsedUserIndex, ontId, portNo, selUserIndex);

        if(preTxt != null) {
            printer.print(2,preTxt);
            return false;
        }

        long thisIP = 0;
        String thisEndUserName = null;
        String thisSvcName = null;
        String thisVlanRange = null;
        NGNUserDataItemV4 thisUserIndexNGNData = mapVoiceUserIndexNGN.get(selUserIndex);

        if(thisUserIndexNGNData != null) {
            // The public IP is read as a long and compared directly with each used entry's ONT IP.
            thisIP = thisUserIndexNGNData.onuPublicIP.getLongIP();
            thisSvcName = thisUserIndexNGNData.getserviceName();
            if(thisIP != 0){
                for(V5NGNUplinkPhoneNumberData data : mapUsedUserIndex.values()) {
                    if(data.getOntIP() == thisIP && data.getOntID() != ontId) {
                        printer.print(2,preFix+bundle.getString("phoneNumUsedByAnotherONU")+getUserIndexUsedLocation(data));
                        return false;
                    }
                }
            }
           
            // Takes the endpoint user name from the port item whose telephoneNo equals the
            // selected index. If several match, the last one wins.
            for(NGNUserDataPortItemV4 ngnUserDataPortItemV4 : thisUserIndexNGNData.portItems){
                if(ngnUserDataPortItemV4.telephoneNo ==  selUserIndex){
                    thisEndUserName = ngnUserDataPortItemV4.getendPointUserName();
                }
            }
            Map<Long, Byte> otherPortUserIndex = new HashMap<Long, Byte> ();

            // Only 5516 data contributes sibling ports here. With any other data type the map
            // stays empty and the sibling loop does nothing.
            if(voiceData instanceof VoiceServiceData_5516) {
                VoiceServiceData_5516 data = (VoiceServiceData_5516)voiceData;

                if(data.voicePorts != null) {
                    for(VoicePort_5516 port : data.voicePorts) {
                        if(port.basicInfo.portNO != portNo) {
                            otherPortUserIndex.put(port.basicInfo.userIndex, port.basicInfo.portNO);
                        }
                    }
                }
            }
            
            // The device read inside isPortLevelConfigEnable runs once per call, before the loop.
            // It runs even when there are no other ports to compare.
            ObjectService objectService = (ObjectService)provider.getObjectService();
            boolean isVoiceDoubleIpEnabled = PlatFormLoaderFilter.isVoiceDoubleIpEnabled();
            boolean isPortLevelConfigEnabled = isPortLevelConfigEnable(objectService.getNeBean());
            for(Map.Entry<Long, Byte> entry : otherPortUserIndex.entrySet()) {
                NGNUserDataItemV4 ngnUserDataItem = mapVoiceUserIndexNGN.get(entry.getKey().longValue());
                if(ngnUserDataItem == null) {
                    continue;
                }

                // IP and service differences between ports are allowed only when both the platform
                // flag and the device setting are on. Otherwise the same public-IP and service
                // rules as in the non-V4 check apply.
                boolean isEnabled = isVoiceDoubleIpEnabled && isPortLevelConfigEnabled;
                
                if(!isEnabled){ 
                    if(thisIP != ngnUserDataItem.onuPublicIP.getLongIP()) {
                        printer.print(2,bundle.getString("twoPublicIP"));
                        return false;
                    }

                  for(NGNUserDataPortItemV4 ngnUserDataPortItemV4 : ngnUserDataItem.portItems){
                    if(selUserIndex == ngnUserDataPortItemV4.telephoneNo){
                    }
                }

                    if(!MiscUtils.isNullOrEmpty(thisSvcName) && 
                            !(thisSvcName.equals(ngnUserDataItem.getserviceName()))) {
                        printer.print(2,bundle.getString("twoBiz"));
                        return false;
                    }
                }
            }

            // 检查 SVLANID的范围
            Map<String,String> map = new HashMap<String,String>();
            // Flattens the NameValue keys to their name field, so the lookup below can use the
            // service-name prefix. Keys that are not NameValue are skipped. If two keys share a
            // name, which value is kept depends on HashMap iteration order.
            for(Map.Entry entry : mapVlanIdRangeV4.entrySet()){               
                if(entry.getKey() instanceof NameValue){
                    NameValue nameValue = (NameValue)entry.getKey();
                    map.put(nameValue.name, entry.getValue().toString());
                }
            }
            // Requires a non-null service name, because split is called on it directly. The part
            // before the first '@' selects the range, as in the non-V4 check.
            thisVlanRange = map.get(thisSvcName.split("@")[0]); 
            if(thisVlanRange != null) {
                // Parses "min-max" the same way as the non-V4 check, with both bounds inclusive.
                int min = Integer.valueOf(thisVlanRange.split("\\-")[0]);
                int max = Integer.valueOf(thisVlanRange.split("\\-")[1]);

                if(svlanState) {
                    if(svlanID < min || svlanID > max) {
                        printer.print(2,preFix+bundle.getString("svlanIDRange").replace("{1}", min+"").replace("{2}", max+""));
                        return false;
                    }
                } else if(!is5516) {
                    if(signalVLANID < min || signalVLANID > max) {
                        printer.print(2,preFix+bundle.getString("signalVLANRange").replace("{1}", min+"").replace("{2}", max+""));
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * 判断语音双IP功能是否可用
     * @param nebean
     * @return 是否可用标识
     */
    private static boolean isPortLevelConfigEnable(NEBean nebean) {
        // Builds a request for the NE object with board type and port set to -1 and a fixed config
        // ID. It returns true only when the read succeeds (error type and code both 0) and the
        // first child of the first row of the first table equals 1.
        ConfigurationBean banWidthBean = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(nebean.getObjId());
        newBusinessBean.setObjectID(nebean.getObjId());
        newBusinessBean.setBoardType(-1);
        newBusinessBean.setPortNO(-1);
        newBusinessBean.setConfigID(6954);
        // 从设备上读回最新的数据
        boolean isFromDatabase = false;
        ErrorCode banWidthErrorCode = getOtherCfgByConfigId(isFromDatabase, newBusinessBean, banWidthBean);
        if (banWidthErrorCode.getType() == 0 && banWidthErrorCode.getCode() == 0) {
            try {
                TableDataBean dataBean = banWidthBean.getPageData().getTableData(0);
                if (dataBean == null) {
                    return false;
                }
                NodeDataBean rowNode = dataBean.getNodeData(0);
                // The value is cast to Long. A non-Long value, or a missing row or child, throws
                // an exception, which is caught below and leads to false.
                long id = (Long) rowNode.getChildAt(0).getValue();
                if (id == 1) {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                // The exception is only printed, and control falls through to the final false.
                e.printStackTrace();
            }
        } else {
            return false;
        }


        return false;
    }

    /**
     * Reads one configuration into a fresh PageDataBean, from the database or the device depending
     * on the flag, and loads the page element for the same request. Both are stored into cfgBean
     * whatever the outcome, and the read's error code is returned, so callers must check that code
     * before trusting the page data.
     */
    private static  ErrorCode getOtherCfgByConfigId(boolean isFromDatabase, BusinessBean businessBean, ConfigurationBean cfgBean) {
        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        ClientInfoBean info = ClientInfoFactory.create(0);
        PageDataBean newPageData = new PageDataBean();
        ErrorCode errorCode = null;
        if (isFromDatabase) {
            errorCode = businessHelper.readDatabaseConfiguration(info, businessBean, newPageData);
        } else {
            errorCode = businessHelper.readDeviceConfiguration(info, businessBean, newPageData, false, new ConfigErrorMessage());
        }
        PageElement newPageElement = businessHelper.readPageElement(businessBean);
        // When no table data came back, one placeholder table is added per table element. Each
        // carries that element's index, an empty node and a fixed item node, so page data and page
        // element stay aligned.
        if (newPageData.getTableDatas().isEmpty() && newPageData.getTableDatas().isEmpty()) {
            List<TableElement> elements = newPageElement.getTableElements();
            for (int i = 0; i < elements.size(); i++) {
                TableElement element = elements.get(i);
                TableDataBean tableData = new TableDataBean();
                tableData.setNodeData(new NodeDataBean());
                tableData.setIndex(element.getIndex());
                tableData.setItemNode(new NodeDataBean(Integer.valueOf(0), 2));
                newPageData.addTableData(tableData);
            }
        }
        cfgBean.setPageData(newPageData);
        cfgBean.setPageElement(newPageElement);
        return errorCode;
    }
    /**
     * 判断电话号码是否已经被其他ONU使用
     * @param mapUsedUserIndex
     * @param ontId
     * @param portNo
     * @param userIndex
     * @return 已被其他ONU使用时返回提示信息；否则返回null
     */
    public static String getPhoneNumberUsedInfo(Map<Long, V5NGNUplinkPhoneNumberData> mapUsedUserIndex,
            int ontId, byte portNo, long userIndex ) {
        // Returns null for index 0 (no number selected), for a number nobody uses, and for a
        // number held by the same ONU. It returns the "used" message plus the location only when a
        // different ONU holds it.
        if(userIndex == 0) {
            return null;
        }

        V5NGNUplinkPhoneNumberData data = mapUsedUserIndex.get(userIndex);

        if(data == null) {
            return null;
        }

        if(data.getOntID() != ontId) {
            return bundle.getString("phoneNumUsed")+getUserIndexUsedLocation(data);
        }

        return null;
    }

    private static String getUserIndexUsedLocation(V5NGNUplinkPhoneNumberData data) {
        // Fills the location template: {1} is the slot, {2} the PON, {3} the auth number and {4}
        // the ONU port of the holder.
        return bundle.getString("usedLocate").replace("{1}", data.getSlotNo()+"").replace("{2}", data.getPonNo()+"").
                replace("{3}", data.getAuthNo()+"").replace("{4}", data.getOnuPortNo()+"");
    }

    /**
     * 判断协商速率是否支持1000M
     */
    public static boolean isNegotiationSpeedHas1000M(int onuType, int ontPortNo, LANProtocalType protocalType) {
        // Only the six listed protocol types are checked further; every other type returns true at
        // once.
        if(protocalType == LANProtocalType.TYPE_AN5116_UnCTC 
                || protocalType == LANProtocalType.TYPE_AN5116_UnCTCB 
                || protocalType == LANProtocalType.TYPE_AN5516_EPONUnCTC
                || protocalType == LANProtocalType.TYPE_AN5516_GPONNew
                || protocalType == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ
                || protocalType == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ) {
        } else {
            return true;
        }

        boolean isHas1000M = false;
        // Port 1 on types 940 and 943 supports 1000M under any of the six types. For GPONNew this
        // result is then overwritten below.
        if(ontPortNo == 1 && (onuType == 940 || onuType == 943)) {
            isHas1000M = true;
        }
        // For GPONNew the listed ONU types are always true, and every other type takes the
        // provider's GPON check. For example, GPONNew with type 940 on port 1 is decided by
        // isGPONOnt, not by the port-1 rule.
        if (protocalType == LANProtocalType.TYPE_AN5516_GPONNew) {
            if (onuType == 2104 || onuType == 2105 || onuType == 2107|| onuType == 2106 || onuType == 1178 || onuType == 1179) {
                isHas1000M = true;
            }else{
                isHas1000M = cmProvider.isGPONOnt(onuType);
            }
        }
        return isHas1000M;
    }

    /**
     * 判断单板是否支持cir的最大值为百万
     * @param onuType onu类型
     * @param ontPortNo ont端口号
     * @return 是则返回true，否则返回false
     */
    public static boolean isPolicingCIRMaxMillion(int onuType,int ontPortNo,LANProtocalType protocalType) {
        // Only the five listed protocol types are checked further; all others report a
        // million-range CIR.
        if(protocalType == LANProtocalType.TYPE_AN5116_CTC 
                || protocalType == LANProtocalType.TYPE_5116_07C
                || protocalType == LANProtocalType.TYPE_AN5516_EPONCTC
                || protocalType == LANProtocalType.TYPE_5516_07C
                || protocalType == LANProtocalType.TYPE_AN5116_CTC_UnQinQ) {
        } else {
            return true;
        }

        boolean isHasMillion = false;
        // Within those types, the result is true for port 1 of 986, 987 or 946, and for any port
        // of 1180, 944 or 985. Everything else is false.
        if(ontPortNo == 1 && (onuType == 986 || onuType == 987 || onuType == 946)) {
            isHasMillion = true;
        }
        if(onuType == 1180 || onuType == 944 || onuType == 985 ){
            isHasMillion = true;
        }
        return isHasMillion;
    }

    /**
     * 判断是否支持端口绑定功能
     * @param onuType
     * @param lanProtocalType
     * @return
     */
    public static boolean isSupportPortBind(int onuType,LANProtocalType lanProtocalType) {
        // Checks run in order: null and GPONOld are false, the nine listed types are true, GPONNew
        // is false, and EPONUnCTC is true only for ONU types 939 and 940. Any remaining type is
        // false.
        if (lanProtocalType == null) {
            return false;
        }

        if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONOld) {
            return false;
        } 

        // 以下类型均支持端口绑定功能
        if (lanProtocalType == LANProtocalType.TYPE_5116_07C
        		|| lanProtocalType == LANProtocalType.TYPE_5516_07C
                || lanProtocalType == LANProtocalType.TYPE_AN5116_CTC 
                || lanProtocalType == LANProtocalType.TYPE_AN5516_EPONCTC
                || lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB
                || lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC        
                || lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ
                || lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ
                || lanProtocalType == LANProtocalType.TYPE_AN5116_CTC_UnQinQ) {
            return true;
        } 

        if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONNew) {
            return false;
        }

        if (lanProtocalType == LANProtocalType.TYPE_AN5516_EPONUnCTC) {
            if (onuType == 939 || onuType == 940) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 获取带宽的3组范围值
     * @param onuType onu类型
     * @param ontPortNo ont端口号
     * @param protocalType 
     * @return [最小保证带宽范围],[最大允许带宽范围],[下行共享带宽范围]
     */
    public static int[][] getBandwidthThreeRange(int onuType,int ontPortNo,LANProtocalType protocalType) {
        // Defaults are applied first, then overridden. The EPON test comes from the provider and
        // is checked before the protocol type, so an EPON ONU never reaches the GPONNew/UnCTCB
        // branch.
        String strMinGuaranteedWidth = "0-100000";  /*LAN口最小保证带宽*/
        String strMAXAllowedBandwidth = "256-100000"; /*LAN口最大允许带宽*/
        String strDSBandwidth = "0-1000000"; /*下行共享带宽*/

        if (cmProvider.isEPONOnt(onuType)) {
            // The port-specific rules run before the type chain below. Later assignments win, so
            // the chain's min and max values replace the port-1 values for the listed types.
            if (ontPortNo == 1 && (onuType == 940 || onuType == 943)) {
                strMinGuaranteedWidth = "0-1000000"; 
                strMAXAllowedBandwidth = "256-1000000"; 
            }
            if (ontPortNo == 1 && (onuType == 2135 || onuType == 2113)) {
                strMAXAllowedBandwidth = "256-1000000"; 
            }
            if(ontPortNo == 2 && (onuType == 2135 || onuType == 2113)) {
                strMAXAllowedBandwidth = "256-100000"; 
            }
            // In the else branch the downstream range depends on FTTH. For example, type 940 on
            // port 1 that is not FTTH ends with min 0-1000000, max 256-1000000 and downstream
            // 0-100000.
            if (onuType == 2104 || onuType == 2105 || onuType == 2107 || onuType == 2106 || onuType == 1178 || onuType == 1179) {
                strMinGuaranteedWidth = "0-1000000"; 
                strMAXAllowedBandwidth = "256-1000000"; 
                strDSBandwidth = "0-1000000";
            }else if (onuType == 9674) {
                strMinGuaranteedWidth = "0-1000000";
                strMAXAllowedBandwidth = "256-1000000";
                strDSBandwidth = "256-1000000";
            }else {
                if(cmProvider.isFtthOnt(onuType)){
                    strDSBandwidth = "256-1000000";
                }else{
                    strDSBandwidth = "0-100000";//非FTTH类型的EPON ONU
                }
            }
        } else if (protocalType == LANProtocalType.TYPE_AN5516_GPONNew
        		|| protocalType == LANProtocalType.TYPE_AN5116_UnCTCB
        		|| protocalType == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ) {    
            strMinGuaranteedWidth = "0-1000000"; 
            strMAXAllowedBandwidth = "256-1000000";     
        } 
        // Row 0 is the minimum guaranteed range, row 1 the maximum allowed, and row 2 downstream.
        // Column 0 of each row is the lower bound and column 1 the upper bound, parsed from
        // "low-high".
        int[][] range = new int[3][2];

        range[0][0] = Integer.valueOf(strMinGuaranteedWidth.split("\\-")[0]);
        range[0][1] = Integer.valueOf(strMinGuaranteedWidth.split("\\-")[1]);

        range[1][0] = Integer.valueOf(strMAXAllowedBandwidth.split("\\-")[0]);
        range[1][1] = Integer.valueOf(strMAXAllowedBandwidth.split("\\-")[1]);

        range[2][0] = Integer.valueOf(strDSBandwidth.split("\\-")[0]);
        range[2][1] = Integer.valueOf(strDSBandwidth.split("\\-")[1]);

        return range;
    }

    /**
     * 获取带宽的5组范围值
     * @param onuType onu类型
     * @param protocalType
     * @return [最小保证带宽范围],[最大允许带宽范围],[上行保证带宽范围],[上行最大带宽范围],[下行最大带宽范围]
     */
    public static DataRange[] getBandwidthFiveRange(int onuType,LANProtocalType protocalType) {

        // A new array is built on each call, so callers may change the ranges. Index order:
        // minimum guaranteed, maximum allowed, upstream guaranteed, upstream maximum, downstream
        // maximum.
        DataRange[] ranges = new DataRange[5]; 
        ranges[0] = new DataRange(0,1000000);
        ranges[1] = new DataRange(256,1000000);
        ranges[2] = new DataRange(0,1000000);
        ranges[3] = new DataRange(0,1000000);
        ranges[4] = new DataRange(0,1000000);

        // Special AN5200 types raise only the two upstream upper bounds, from 1000000 to 10000000.
        if(ONUType.isSpecialAN5200Type(onuType)){
            ranges[2].setMaxValue(10000000);
            ranges[3].setMaxValue(10000000);             
        }
        return ranges;   
    }

    /**
     * 判断归属于该网元类型的单板类型是否支持VLAN信息
     * @param neType 网元类型
     * @param boardType 单板类型
     * @return true则支持VLAN管理信息，否则则不支持
     */
    public static boolean isMDUBoardSupportVLAN(int neType, int boardType) {
        // An unknown board ID gives false. The type name is upper-cased, so the prefix tests below
        // ignore case.
        BoardTypeBean typeBean = cmProvider.getBoardTypeById(boardType);

        if (typeBean == null) {
            return false;
        }

        String name = typeBean.getTypeName().toUpperCase();
        // NE types 115 and 219 match on board-name prefixes, and a known board whose name matches
        // no prefix falls through to false. Types 252 and 222 accept any known board.
        if (neType == 115) {
            if (name.startsWith("ETH") || name.startsWith("AD") || name.startsWith("VD") || name.startsWith("HD32A")
                    || name.startsWith("CASA") || name.startsWith("CVSA")) {
                return true;
            }
        } else if (neType == 219) {
            if (name.startsWith("AD") || name.startsWith("HD32A")|| name.startsWith("VD")
                    || name.startsWith("CASA") || name.startsWith("CVSA")) {
                return true;
            }
        } else if(neType == 252 || neType == 222) {
            return true;
        } else if(neType == 300) {
            return boardType == 8101
                    || boardType == 8102
                    || boardType == 8107
                    || boardType == 8112
                    || boardType == 8113
                    || boardType == 10279;
        } else if(cmProvider.isAN5516Series(neType)) {
            return boardType == 9621 || 
                    boardType == 9622 ||
                    boardType == 9632 ||
                    boardType == 9633 ||
                    boardType == 9638 ||      
                    boardType == 10124 ||
                    boardType == 8110 ||
                    boardType == 4024||
                    boardType == 4023||
                    boardType == 9688;
        }

        return false;
    }

}
