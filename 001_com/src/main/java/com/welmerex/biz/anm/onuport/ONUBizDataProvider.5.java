package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.IObjectService2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.openide.util.Lookup;
import lanmeza.onuport.E1ServiceData_5116;
import lanmeza.onuport.E1ServiceData_5516;
import lanmeza.onuport.E1ServicePort_5116;
import lanmeza.onuport.E1ServicePort_5516;
import lanmeza.onuport.LANData_5116_07C;
import lanmeza.onuport.LANData_5116_CTC;
import lanmeza.onuport.LANData_5116_CTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTC;
import lanmeza.onuport.LANData_5116_UnCTCB;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANData_5516_07C;
import lanmeza.onuport.LANData_5516_EPONCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTCB;
import lanmeza.onuport.LANData_5516_EPONV4;
import lanmeza.onuport.LANData_5516_GPONOld;
import lanmeza.onuport.LANPortSrv_5116_07C;
import lanmeza.onuport.LANPortSrv_5116_CTC;
import lanmeza.onuport.LANPortSrv_5116_CTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTC;
import lanmeza.onuport.LANPortSrv_5116_UnCTCB;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANPortSrv_5516_07C;
import lanmeza.onuport.LANPortSrv_5516_EPONCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTCB;
import lanmeza.onuport.LANPortSrv_5516_EPONV4;
import lanmeza.onuport.LANPortSrv_5516_GPONOld;
import lanmeza.onuport.PortVlanData_5220;
import lanmeza.onuport.PortVlanSlotData_5220;

/**
 * Reads an ONU's LAN and E1 port data and writes port VLAN data per board, building the request
 * bean to match the protocol type currently set for the ONU.
 */
public class ONUBizDataProvider extends AbstractDataProvider {

	protected IExtraBusinessHelper businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
	protected OntBean ontBean;
	/**
	 * Passed to every read as the source flag; devLanData is only refreshed when this is false.
	 */
	protected boolean isDB = false;

	private ResourceBundle bundle = ResourceManager.getBundle(ONUBizDataProvider.class);
	private BaseDataBean lanData;
	private BaseDataBean e1Data;
	private LANProtocalType lanProtocalType;
	private E1ProtocalType e1ProtocalType;

	/**
	 * A TreeMap, so E1 ports iterate in ascending onuEndE1NO order whatever order the reply used.
	 */
	private Map<Integer, BaseDataBean> mapE1PortData = new TreeMap<Integer, BaseDataBean>();
	// PortVlan管理
	private IObjectService2 objectService;
	/**
	 * Last LAN data read with isDB false; kept apart from lanData, which any later read replaces.
	 */
	private BaseDataBean devLanData;
	/**
	 * Splits the slot entries by slot and sends one write per board that has them. Returns an
	 * empty ErrorCode, without printing anything, when slots is null.
	 */
	private ErrorCode savePortVlanBDByBoard5220(ClientInfoBean clientInfoBean, String operName, PortVlanData_5220 newServiceData, ConfigErrorMessage errorMessage){
		ErrorCode errorCode = new ErrorCode();
		if(newServiceData.slots == null){
			return errorCode;
		}
		printBeginWriteMsg(operName, true);
		// If two boards report the same slot number, the one listed later keeps the slot.
		Map<Integer, Integer> mapSlot2ObjectId = new HashMap<Integer, Integer>(4);
		List<BoardBean> lstBoardBeans = objectService.getBoards();
		for(BoardBean currentBoard :lstBoardBeans){
			mapSlot2ObjectId.put(currentBoard.getSlotNo(), currentBoard.getObjId());
		}
		Map<Integer, List<PortVlanSlotData_5220>> mapSlot2Data = new HashMap<Integer, List<PortVlanSlotData_5220>>(4);
		for(PortVlanSlotData_5220 slotData: newServiceData.slots){
			// Entries for the same slot are grouped in input order, so each board gets its entries
			// in the order the caller gave them.
			Integer slotNo = (int)slotData.slot;
			List<PortVlanSlotData_5220> list = mapSlot2Data.get(slotNo);
			if(list == null){
				list = new ArrayList<PortVlanSlotData_5220>();
				mapSlot2Data.put(slotNo, list);
			}	
			list.add(slotData);
		}
		
		// HashMap order is not defined, so boards are written in no fixed order.
		for(Map.Entry<Integer, List<PortVlanSlotData_5220>> entry : mapSlot2Data.entrySet()){
			Integer objID = mapSlot2ObjectId.get(entry.getKey());
			// Slots with no matching board are skipped without a write or an error entry.
			if(objID == null){
				continue;
			}
			PortVlanData_5220 boardData = new PortVlanData_5220();
			boardData.objectItem = entry.getValue().size();
			// The array is sized exactly to the list, so toArray fills this array rather than
			// allocating a new one.
			boardData.slots = new PortVlanSlotData_5220[boardData.objectItem];
			entry.getValue().toArray(boardData.slots);
			
			BusinessBean businessBoard = createBusinessBean();
			businessBoard.setObjectID(objID);
			// Each write replaces errorCode, so the returned code and the printed result reflect
			// only the board written last. For example, if the first of two boards fails and the
			// second succeeds, success is returned.
			errorCode = businessHelper.write(clientInfoBean,
					businessBoard, true, 4678, HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN, "TW0101",
					boardData, errorMessage);
		}
		printErrMsg(errorCode, errorMessage, operName, true, false);
		return errorCode;
	}

	/**
	 * Builds the request bean for lanProtocalType, keyed by the ONU's slot, PON and grant number
	 * (the 5116 types carry no PON number). Byte.valueOf and Short.valueOf throw
	 * NumberFormatException when a slot is outside -128..127 or a PON or grant number is outside
	 * the short range.
	 */
	private ErrorCode readLanData(BusinessBean business,
			ConfigErrorMessage errorMessage) {

		if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONOld) {
			lanData = new LANData_5516_GPONOld();
			((LANData_5516_GPONOld) lanData).slotNO = Short.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5516_GPONOld) lanData).ponNo = Short.valueOf(ontBean
					.getPonId() + "");
			((LANData_5516_GPONOld) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONNew) {
			// The GPONNew type is read into the EPONUnCTCB bean.
			lanData = new LANData_5516_EPONUnCTCB();
			((LANData_5516_EPONUnCTCB) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5516_EPONUnCTCB) lanData).ponNo = Short.valueOf(ontBean
					.getPonId() + "");
			((LANData_5516_EPONUnCTCB) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (lanProtocalType == LANProtocalType.TYPE_AN5516_EPONUnCTC) {
			lanData = new LANData_5516_EPONUnCTC();
			((LANData_5516_EPONUnCTC) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5516_EPONUnCTC) lanData).ponNo = Short.valueOf(ontBean
					.getPonId() + "");
			((LANData_5516_EPONUnCTC) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (lanProtocalType == LANProtocalType.TYPE_AN5516_EPONCTC) {
			lanData = new LANData_5516_EPONCTC();
			((LANData_5516_EPONCTC) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5516_EPONCTC) lanData).ponNo = Short.valueOf(ontBean
					.getPonId() + "");
			((LANData_5516_EPONCTC) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC) {
			lanData = new LANData_5116_UnCTC();
			((LANData_5116_UnCTC) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5116_UnCTC) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (lanProtocalType == LANProtocalType.TYPE_AN5116_CTC) {
			lanData = new LANData_5116_CTC();
			((LANData_5116_CTC) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5116_CTC) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB) {
			lanData = new LANData_5116_UnCTCB();
			((LANData_5116_UnCTCB) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5116_UnCTCB) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}else if(lanProtocalType == LANProtocalType.TYPE_5116_07C){
			lanData = new LANData_5116_07C();
			((LANData_5116_07C) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5116_07C) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}else if(lanProtocalType == LANProtocalType.TYPE_5516_07C){
			lanData = new LANData_5516_07C();
			((LANData_5516_07C) lanData).ponNo = Short.valueOf(ontBean
					.getPonId() + "");
			((LANData_5516_07C) lanData).slotNO =Byte.valueOf(ontBean
					.getSlotNo() + "") ;
			((LANData_5516_07C) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}else if (lanProtocalType == LANProtocalType.TYPE_AN5516_V4){
			// The slot is parsed as a byte before widening, so it must still fit in -128..127 even
			// though the field is a short.
			lanData = new LANData_5516_EPONV4();
			((LANData_5516_EPONV4) lanData).ponNo = Short.valueOf(ontBean
					.getPonId() + "");
			((LANData_5516_EPONV4) lanData).slotNO = (short) Byte.valueOf(ontBean
					.getSlotNo() + "").byteValue();
			((LANData_5516_EPONV4) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}else if(lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ){
			lanData = new LANData_5116_UnCTCUnQinQ();
			((LANData_5116_UnCTCUnQinQ) lanData).slotNO =Byte.valueOf(ontBean
					.getSlotNo() + "") ;
			((LANData_5116_UnCTCUnQinQ) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}else if(lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ){
			lanData = new LANData_5116_UnCTCUnQinQB();
			((LANData_5116_UnCTCUnQinQB) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5116_UnCTCUnQinQB) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}else if(lanProtocalType == LANProtocalType.TYPE_AN5116_CTC_UnQinQ){
			lanData = new LANData_5116_CTCUnQinQ();
			((LANData_5116_CTCUnQinQ) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5116_CTCUnQinQ) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}

		String operName = bundle.getString("Lan");
		printBeginReadMsg(operName, isDB);
		ErrorCode errorCode = businessHelper.read(ClientInfoFactory.create(900000),
				business, isDB, LANProtocalType
						.getLANCmdCodeByType(lanProtocalType),
				HardCodingMsgType.ANM_ONUPORT_LAN_CMD, "TR0101", lanData,
				errorMessage);
		// Ports are reordered only when both the call and the message report success; otherwise
		// the array stays in received order.
		if (ErrorCodeUtil.isSuccess(errorCode)
				&& ErrorCodeUtil.isSuccess(errorMessage)) {
			sortLanData();
		}
		// Stored even when the read failed, so devLanData can hold a partly filled bean.
		if (!isDB) {
			devLanData = lanData;
		}
		printErrMsg(errorCode, errorMessage, operName, isDB, true);
		return errorCode;
	}

	/**
	 * Rebuilds each port array so that port N sits at index N-1. Port numbers must run from 1 to
	 * the array length. A number of 0 or above the length throws ArrayIndexOutOfBoundsException,
	 * and a repeated number leaves a null slot. For example, ports {3,1,2} become {1,2,3}.
	 */
	private void sortLanData() {
		if (lanData instanceof LANData_5516_GPONOld
				&& ((LANData_5516_GPONOld) lanData).portSvrs != null) {
			LANPortSrv_5516_GPONOld[] lanPortsTemp = new LANPortSrv_5516_GPONOld[((LANData_5516_GPONOld) lanData).portSvrs.length];
			for (LANPortSrv_5516_GPONOld portData : ((LANData_5516_GPONOld) lanData).portSvrs) {
				lanPortsTemp[portData.portNO - 1] = portData;
			}
			((LANData_5516_GPONOld) lanData).portSvrs = lanPortsTemp;
		} else if (lanData instanceof LANData_5516_EPONUnCTCB
				&& ((LANData_5516_EPONUnCTCB) lanData).portSvrs != null) {
			LANPortSrv_5516_EPONUnCTCB[] lanPortsTemp = new LANPortSrv_5516_EPONUnCTCB[((LANData_5516_EPONUnCTCB) lanData).portSvrs.length];
			for (LANPortSrv_5516_EPONUnCTCB portData : ((LANData_5516_EPONUnCTCB) lanData).portSvrs) {
				lanPortsTemp[portData.basicParm.portNO - 1] = portData;
			}
			((LANData_5516_EPONUnCTCB) lanData).portSvrs = lanPortsTemp;
		} else if (lanData instanceof LANData_5516_EPONUnCTC
				&& ((LANData_5516_EPONUnCTC) lanData).portSvrs != null) {
			LANPortSrv_5516_EPONUnCTC[] lanPortsTemp = new LANPortSrv_5516_EPONUnCTC[((LANData_5516_EPONUnCTC) lanData).portSvrs.length];
			for (LANPortSrv_5516_EPONUnCTC portData : ((LANData_5516_EPONUnCTC) lanData).portSvrs) {
				lanPortsTemp[portData.basicParm.portNO - 1] = portData;
			}
			((LANData_5516_EPONUnCTC) lanData).portSvrs = lanPortsTemp;
		} else if (lanData instanceof LANData_5516_EPONCTC
				&& ((LANData_5516_EPONCTC) lanData).portSvrs != null) {
			LANPortSrv_5516_EPONCTC[] lanPortsTemp = new LANPortSrv_5516_EPONCTC[((LANData_5516_EPONCTC) lanData).portSvrs.length];
			for (LANPortSrv_5516_EPONCTC portData : ((LANData_5516_EPONCTC) lanData).portSvrs) {
				lanPortsTemp[portData.basicParm.portNO - 1] = portData;
			}
			((LANData_5516_EPONCTC) lanData).portSvrs = lanPortsTemp;
		} else if (lanData instanceof LANData_5116_UnCTC
				&& ((LANData_5116_UnCTC) lanData).portSrvs != null) {
			LANPortSrv_5116_UnCTC[] lanPortsTemp = new LANPortSrv_5116_UnCTC[((LANData_5116_UnCTC) lanData).portSrvs.length];
			for (LANPortSrv_5116_UnCTC portData : ((LANData_5116_UnCTC) lanData).portSrvs) {

				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_UnCTC) lanData).portSrvs = lanPortsTemp;
		} else if (lanData instanceof LANData_5116_CTC
				&& ((LANData_5116_CTC) lanData).portSrvs != null) {
			LANPortSrv_5116_CTC[] lanPortsTemp = new LANPortSrv_5116_CTC[((LANData_5116_CTC) lanData).portSrvs.length];
			for (LANPortSrv_5116_CTC portData : ((LANData_5116_CTC) lanData).portSrvs) {
				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_CTC) lanData).portSrvs = lanPortsTemp;
		}else if (lanData instanceof LANData_5116_UnCTCB
				&& ((LANData_5116_UnCTCB) lanData).portSrvs != null) {
			LANPortSrv_5116_UnCTCB[] lanPortsTemp = new LANPortSrv_5116_UnCTCB[((LANData_5116_UnCTCB) lanData).portSrvs.length];
			for (LANPortSrv_5116_UnCTCB portData : ((LANData_5116_UnCTCB) lanData).portSrvs) {
				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_UnCTCB) lanData).portSrvs = lanPortsTemp;
		}else if (lanData instanceof LANData_5116_07C
				&& ((LANData_5116_07C) lanData).portSrvs != null){
			LANPortSrv_5116_07C[] lanPortsTemp = new LANPortSrv_5116_07C[((LANData_5116_07C) lanData).portSrvs.length];
			for (LANPortSrv_5116_07C portData : ((LANData_5116_07C) lanData).portSrvs) {
				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_07C) lanData).portSrvs = lanPortsTemp;
		}else if (lanData instanceof LANData_5516_07C 
				&& ((LANData_5516_07C) lanData).portSvrs != null){
			LANPortSrv_5516_07C[] lanPortsTemp = new LANPortSrv_5516_07C[((LANData_5516_07C) lanData).portSvrs.length];
			for (LANPortSrv_5516_07C portData : ((LANData_5516_07C) lanData).portSvrs) {
				lanPortsTemp[portData.basicParm.portNO - 1] = portData;
			}
			((LANData_5516_07C) lanData).portSvrs = lanPortsTemp;
		} else if (lanData instanceof LANData_5516_EPONV4
				&& ((LANData_5516_EPONV4) lanData).portSvrs != null){			
			// Unlike the other types, this one is copied index by index, so the result matches the
			// received array.
			LANPortSrv_5516_EPONV4[] lanPortsTemp = new LANPortSrv_5516_EPONV4[((LANData_5516_EPONV4) lanData).portSvrs.length];
			int index=0;
			for (LANPortSrv_5516_EPONV4 portData : ((LANData_5516_EPONV4) lanData).portSvrs) {
				// kept in received order, not placed by portNO
				lanPortsTemp[index] = portData;
			    index++;
			}			
			((LANData_5516_EPONV4) lanData).portSvrs = lanPortsTemp;
		}else if(lanData instanceof LANData_5116_UnCTCUnQinQ
				&& ((LANData_5116_UnCTCUnQinQ) lanData).portSrvs != null){
			LANPortSrv_5116_UnCTCUnQinQ[] lanPortsTemp = new LANPortSrv_5116_UnCTCUnQinQ[((LANData_5116_UnCTCUnQinQ) lanData).portSrvs.length];
			for (LANPortSrv_5116_UnCTCUnQinQ portData : ((LANData_5116_UnCTCUnQinQ) lanData).portSrvs) {
				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_UnCTCUnQinQ) lanData).portSrvs = lanPortsTemp;
		}else if(lanData instanceof LANData_5116_UnCTCUnQinQB
				&& ((LANData_5116_UnCTCUnQinQB) lanData).portSrvs != null){
			LANPortSrv_5116_UnCTCUnQinQB[] lanPortsTemp = new LANPortSrv_5116_UnCTCUnQinQB[((LANData_5116_UnCTCUnQinQB) lanData).portSrvs.length];
			for (LANPortSrv_5116_UnCTCUnQinQB portData : ((LANData_5116_UnCTCUnQinQB) lanData).portSrvs) {
				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_UnCTCUnQinQB) lanData).portSrvs = lanPortsTemp;
		}else if(lanData instanceof LANData_5116_CTCUnQinQ
				&& ((LANData_5116_CTCUnQinQ) lanData).portSrvs != null){
			LANPortSrv_5116_CTCUnQinQ[] lanPortsTemp = new LANPortSrv_5116_CTCUnQinQ[((LANData_5116_CTCUnQinQ) lanData).portSrvs.length];
			for (LANPortSrv_5116_CTCUnQinQ portData : ((LANData_5116_CTCUnQinQ) lanData).portSrvs) {
				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_CTCUnQinQ) lanData).portSrvs = lanPortsTemp;
		}
	}

	/**
	 * Reads E1 data for e1ProtocalType and indexes the returned ports by their ONU-side E1 number.
	 */
	private ErrorCode readE1Data(BusinessBean business,
			ConfigErrorMessage errorMessage) {
		// Cleared first so ports from an earlier read do not survive into this one.
		mapE1PortData.clear();
		if (e1ProtocalType == E1ProtocalType.TYPE_AN5516) {
			// The slot must fit in a byte even though slotNO is a short.
			e1Data = new E1ServiceData_5516();
			((E1ServiceData_5516) e1Data).slotNO = (short) Byte.valueOf(ontBean
					.getSlotNo() + "").byteValue();
			((E1ServiceData_5516) e1Data).ponNO = Short.valueOf(ontBean
					.getPonId() + "");
			((E1ServiceData_5516) e1Data).onuNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (e1ProtocalType == E1ProtocalType.TYPE_AN5116) {
			e1Data = new E1ServiceData_5116();
			((E1ServiceData_5116) e1Data).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((E1ServiceData_5116) e1Data).onuNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}

		String operName = bundle.getString("E1");
		printBeginReadMsg(operName, isDB);
		ErrorCode errorCode = businessHelper.read(ClientInfoFactory.create(902000),
				business, isDB, E1ProtocalType.getE1CmdCodeByType(e1ProtocalType),
				HardCodingMsgType.ANM_ONUPORT_E1_CMD, "TR0101", e1Data,
				errorMessage);
		printErrMsg(errorCode, errorMessage, operName, isDB, true);
		// The map is filled from whatever ports came back, even when errorCode reports a failure.
		// A repeated onuEndE1NO keeps the last port with that number.
		if (e1Data instanceof E1ServiceData_5516
				&& ((E1ServiceData_5516) e1Data).ports != null) {
			for (E1ServicePort_5516 portData : ((E1ServiceData_5516) e1Data).ports) {
				mapE1PortData.put((int) portData.onuEndE1NO, portData);
			}
		} else if (e1Data instanceof E1ServiceData_5116
				&& ((E1ServiceData_5116) e1Data).ports != null) {
			for (E1ServicePort_5116 portData : ((E1ServiceData_5116) e1Data).ports) {
				mapE1PortData.put((int) portData.onuEndE1NO, portData);
			}
		}
		return errorCode;
	}
}
