package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.util.Lookup;
import lanmeza.onuport.E1ServicePort_5116;
import lanmeza.onuport.E1ServicePort_5516;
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
import lanmeza.onuport.PortVlanData_10B;
import lanmeza.onuport.PortVlanData_5006;
import lanmeza.onuport.PortVlanData_5220;
import lanmeza.onuport.PortVlanMainItem_10B;
import lanmeza.onuport.PortVlanMainItem_5006;
import lanmeza.onuport.PortVlanMainItem_5220;
import lanmeza.onuport.PortVlanSlotData_10B;
import lanmeza.onuport.PortVlanSlotData_5006;
import lanmeza.onuport.PortVlanSlotData_5220;
import lanmeza.onuport.PortVlanSubItem_5006;
import lanmeza.onuport.PortVlanSubItem_5220;
import lanmeza.onuport.VDSLPortMode;
import lanmeza.onuport.VDSLPortModeItem;
import lanmeza.onuport.VoicePortCommonUnQinQ;
import lanmeza.onuport.VoicePort_5116;
import lanmeza.onuport.VoicePort_5516;

/**
 * Supplies default port-service data beans for an ONU, picking the bean class from the protocol
 * types held in its fields. It also builds per-slot PVC lists for the 5006/5220/10B port-VLAN
 * structures.
 */
public class ONUBizDataProvider extends AbstractDataProvider {

    protected IExtraBusinessHelper businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);

    protected ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    protected OntBean ontBean;

    protected int neType;

    private ResourceBundle bundle = ResourceManager.getBundle(ONUBizDataProvider.class);

    private LANProtocalType lanProtocalType;

    private VoiceProtocalType voiceProtocalType;

    private E1ProtocalType e1ProtocalType;

    /**
     * Stays null until the first is20ATMMode call, and is filled only once per provider instance.
     */
    private Map<String, Boolean> mapSlotVDSLMode;

    /**
     * Fills in default PVC data without discarding slots already read. With no slots, it builds
     * one entry per board port. Otherwise it only completes slots whose ports are null.
     */
    private void fillBoardPortDefaultPvc(PortVlanData_5006 data, BoardBean bd) {
        if (data.slots == null || data.slots.length == 0) {
            List<PortVlanSlotData_5006> lstBoardData = new ArrayList<PortVlanSlotData_5006>();
            initBoardDefaultPvc(lstBoardData, bd);
            data.objectItem = lstBoardData.size();
            data.slots = new PortVlanSlotData_5006[data.objectItem];
            lstBoardData.toArray(data.slots);
        } else {
            for (PortVlanSlotData_5006 slotPortData : data.slots) {
                if (slotPortData.ports == null) {
                    PortVlanSlotData_5006 newSlotPortData = createDefaultPVCForSlot(slotPortData.slotNo, slotPortData.portNo,
                        bd.getBoardType());
                    // The default is serialised and read back into the existing element, so the
                    // slot object already held in data.slots keeps its identity and its slot/port
                    // numbers.
                    slotPortData.fromBytes(newSlotPortData.toBytes());
                }
            }
        }
    }

    /**
     * Same rule as fillBoardPortDefaultPvc, for the 5220 layout addressed by slot/port.
     */
    private void fillBoardPortDefaultPvc5220(PortVlanData_5220 data, BoardBean bd) {
        if (data.slots == null || data.slots.length == 0) {
            List<PortVlanSlotData_5220> lstBoardData = new ArrayList<PortVlanSlotData_5220>();
            initBoardDefaultPvc5220(lstBoardData, bd);
            data.objectItem = lstBoardData.size();
            data.slots = new PortVlanSlotData_5220[data.objectItem];
            lstBoardData.toArray(data.slots);
        } else {
            for (PortVlanSlotData_5220 slotPortData : data.slots) {
                if (slotPortData.ports == null) {
                    PortVlanSlotData_5220 newSlotPortData = createDefaultPVCForSlot5220(slotPortData.slot,
                        slotPortData.port, bd.getBoardType());
                    slotPortData.fromBytes(newSlotPortData.toBytes());
                }
            }
        }
    }

    /**
     * Reads the VDSL port modes from the device on the first call only. Later calls answer from
     * the cache, so mode changes on the device are not seen by this instance.
     */
    private boolean is20ATMMode(short slotNo, short portNo) {
        // A failed or empty read still leaves a non-null map, so the device is not queried again.
        // Every later lookup then answers false.
        if (mapSlotVDSLMode == null) {
            mapSlotVDSLMode = new HashMap<String, Boolean>();
            ErrorCode errorCode;
            ConfigErrorMessage errorMessage = new ConfigErrorMessage();
            VDSLPortMode portModeData = new VDSLPortMode();
            String operName = bundle.getString("VDSLPortMode");
            printBeginReadMsg(operName, false);
            BusinessBean boardBusiness = createBusinessBean();
            // The error is printed but not acted on. Whatever items came back are still cached.
            errorCode = businessHelper.read(ClientInfoFactory.create(0), boardBusiness, false, VDSLPortMode.cmdCode,
                HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN, "TR0101", portModeData, errorMessage);
            printErrMsg(errorCode, errorMessage, operName, false, true);
            if (portModeData.items != null) {
                for (VDSLPortModeItem modeItem : portModeData.items) {
                    // Keys are "slot_port", e.g. slot 3 port 2 gives "3_2". Only portMode 1 counts
                    // as 20 ATM mode.
                    mapSlotVDSLMode.put(modeItem.slotNo + "_" + modeItem.portNo, modeItem.portMode == 1);
                }
            }
        }
        // A slot/port the device did not report is treated as not in ATM mode.
        Boolean bMode = mapSlotVDSLMode.get(slotNo + "_" + portNo);
        if (bMode != null) {
            return bMode.booleanValue();
        } else {
            return false;
        }
    }

    /**
     * Three board types have a fixed port count. All others use the number of port beans in the
     * front view. It is 0 when there is no front view, which yields an empty slot list and
     * objectItem 0.
     */
    private int getBoardPortNum(BoardBean bd) {
        int portNum = 0;

        if (bd.getBoardType().intValue() == 0x258C) {
            portNum = 8;
        } else if (bd.getBoardType().intValue() == 0x7F0) {
            portNum = 4;
        } else if (bd.getBoardType().intValue() == 0x25CE) {
            portNum = 24;
        } else {
            if (bd.getFrontView() != null && bd.getFrontView().getPortBeans() != null) {
                portNum = bd.getFrontView().getPortBeans().size();
            }
        }
        return portNum;
    }

    /**
     * One entry per port, numbered 1..portAmount, with objectItem kept equal to the array length.
     * The loop counter is a short, so portAmount must fit in a short.
     */
    private void initSlotReadParm4PortVlan10B(PortVlanData_10B portVlan, short slotNo, int portAmount) {
        PortVlanSlotData_10B[] slots = new PortVlanSlotData_10B[portAmount];
        for (short i = 0; i < portAmount; i++) {
            slots[i] = new PortVlanSlotData_10B();
            slots[i].slotNo = slotNo;
            slots[i].portNo = (short) (i + 1);
        }
        portVlan.objectItem = portAmount;
        portVlan.slots = slots;

    }

    /**
     * Same layout as the 10B variant: ports 1..portAmount in one slot, and objectItem matches
     * slots.length.
     */
    private void initSlotReadParm4PortVlan(PortVlanData_5006 portVlan, short slotNo, int portAmount) {
        PortVlanSlotData_5006[] slots = new PortVlanSlotData_5006[portAmount];
        for (short i = 0; i < portAmount; i++) {
            slots[i] = new PortVlanSlotData_5006();
            slots[i].slotNo = slotNo;
            slots[i].portNo = (short) (i + 1);
        }
        portVlan.objectItem = portAmount;
        portVlan.slots = slots;
    }

    private void initBoardDefaultPvc(List<PortVlanSlotData_5006> data, BoardBean board) {
        int num = getBoardPortNum(board);

        for (int i = 0; i < num; i++) {
            data.add(createDefaultPVCForSlot(board.getSlotNo().intValue(), i + 1, board.getBoardType().intValue()));
        }
    }

    private void initBoardDefaultPvc10B(List<PortVlanSlotData_10B> data, BoardBean board) {
        int num = getBoardPortNum(board);

        for (int i = 0; i < num; i++) {
            data.add(createDefaultPVCForSlot10B(board.getSlotNo().intValue(), i + 1));
        }
    }

    /**
     * Builds a single request entry for the whole slot. Rack and frame are fixed at 1, and port is
     * (short) 0xFFFF, which is -1.
     */
    private void initSlotReadParm4PortVlan5220(PortVlanData_5220 portVlan, short slotNo) {
        PortVlanSlotData_5220[] slots = new PortVlanSlotData_5220[1];
        slots[0] = new PortVlanSlotData_5220();
        slots[0].rack = 1;
        slots[0].frame = 1;
        slots[0].slot = slotNo;
        slots[0].port = (short) 0xFFFF;

        portVlan.objectItem = 1;
        portVlan.slots = slots;
    }

    private void initBoardDefaultPvc5220(List<PortVlanSlotData_5220> data, BoardBean board) {
        int num = getBoardPortNum(board);

        for (int i = 0; i < num; i++) {
            data.add(createDefaultPVCForSlot5220(board.getSlotNo().intValue(), i + 1, board.getBoardType().intValue()));
        }
    }

    /**
     * Always eight PVC entries with pvcIndex 0..7, whatever the board type. Each services array is
     * sized from the new item's own nmberOfService.
     */
    private PortVlanSlotData_5220 createDefaultPVCForSlot5220(int slotNo, int portNo, int boardType) {
        PortVlanSlotData_5220 slotData = new PortVlanSlotData_5220();
        slotData.rack = 1;
        slotData.frame = 1;
        slotData.slot = (short) slotNo;
        slotData.port = (short) portNo;
        short pvcItem = 8;
        boolean isPVCNone = false;
        slotData.itemCnt = pvcItem;
        slotData.ports = new PortVlanMainItem_5220[pvcItem];
        for (short i = 0; i < slotData.ports.length; i++) {
            slotData.ports[i] = new PortVlanMainItem_5220();
            slotData.ports[i].pvcIndex =
                (isPVCNone ? (short) -1 : i);
            slotData.ports[i].services = new PortVlanSubItem_5220[slotData.ports[i].nmberOfService];
        }
        return slotData;
    }

    /**
     * Starts from one entry with pvcIndex -1. neType and boardType then decide between one entry
     * (index -1 or 0) and eight entries (indexes 0..7). Board types not listed keep the starting
     * values.
     */
    private PortVlanSlotData_5006 createDefaultPVCForSlot(int slotNo, int portNo, int boardType) {
        PortVlanSlotData_5006 slotData = new PortVlanSlotData_5006();
        slotData.slotNo = (short) slotNo;
        slotData.portNo = (short) portNo;
        short pvcItem = 1;
        boolean isPVCNone = true;
        // neType must be set before this runs. For the first three board types here, the choice
        // depends on the device-reported ATM mode, which triggers the one-time mode read.
        if (neType == 0x73) {
            if (boardType == 0x418 || boardType == 0x840 || boardType == 0x278A) {
                if (is20ATMMode((short) slotNo, (short) portNo)) {
                    pvcItem = 8;
                    isPVCNone = false;
                } else {
                    pvcItem = 1;
                    isPVCNone = true;
                }
            } else if (boardType == 0x416 || boardType == 0x826) {
                pvcItem = 1;
                isPVCNone = true;
            } else if (boardType == 0x417 || boardType == 0x7D9 || boardType == 0x84D) {
                pvcItem = 8;
                isPVCNone = false;
            }
        } else if (neType == 0xDB) {
            if (boardType == 0x840 || boardType == 0x416 || boardType == 0x826 || boardType == 0x278A) {
                pvcItem = 1;
                isPVCNone = false;
            } else if (boardType == 0x417 || boardType == 0x7D9 || boardType == 0x84D) {
                pvcItem = 8;
                isPVCNone = false;
            }
        } else if (neType == 0xFC || neType == 0xDE) {
            pvcItem = 1;
            isPVCNone = false;
        }

        slotData.itemCnt = pvcItem;
        slotData.ports = new PortVlanMainItem_5006[pvcItem];
        for (short i = 0; i < slotData.ports.length; i++) {
            slotData.ports[i] = new PortVlanMainItem_5006();
            // Example: with 8 items the indexes are 0..7. With isPVCNone the single item gets -1.
            slotData.ports[i].pvcIndex =
                (isPVCNone ? (short) -1 : i);
            slotData.ports[i].services = new PortVlanSubItem_5006[slotData.ports[i].nmberOfService];
        }
        return slotData;
    }

    /**
     * The 10B layout holds one main item per slot/port, not a PVC array.
     */
    private PortVlanSlotData_10B createDefaultPVCForSlot10B(int slotNo, int portNo) {
        PortVlanSlotData_10B slotData = new PortVlanSlotData_10B();
        slotData.slotNo = (short) slotNo;
        slotData.portNo = (short) portNo;
        slotData.port = new PortVlanMainItem_10B();
        return slotData;
    }

    /**
     * Returns null when lanProtocalType matches none of the types, including when it is unset.
     * portNo is narrowed to a byte; where it is then widened to short, values above 127 become
     * negative (200 gives -56). ontBean must be set for the branches that read its type.
     */
    public BaseDataBean getDefaultLanPortData(int portNo) {
        BaseDataBean dataBean = null;
        if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONOld) {
            dataBean = new LANPortSrv_5516_GPONOld();
            ((LANPortSrv_5516_GPONOld) dataBean).portNO = (short) (byte) portNo;
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONNew) {
            // The bandwidth defaults are applied only when the ONT is GPON. Otherwise the bean's
            // own defaults remain.
            dataBean = new LANPortSrv_5516_EPONUnCTCB();
            ((LANPortSrv_5516_EPONUnCTCB) dataBean).basicParm.portNO = (byte) portNo;
            if (cmProvider.isGPONOnt(ontBean.getType())) {
                // These two ONT types get a 100000 upstream limit instead of 1000000. Downstream
                // is 1000000 for all GPON ONTs.
                if (ontBean.getType() == 0x472 || ontBean.getType() == 0x474) {
                    ((LANPortSrv_5516_EPONUnCTCB) dataBean).Bandwidth.downstreamBandwidth = 1000000;
                    ((LANPortSrv_5516_EPONUnCTCB) dataBean).Bandwidth.upMAXAllowedBandwidth = 100000;
                } else {
                    ((LANPortSrv_5516_EPONUnCTCB) dataBean).Bandwidth.downstreamBandwidth = 1000000;
                    ((LANPortSrv_5516_EPONUnCTCB) dataBean).Bandwidth.upMAXAllowedBandwidth = 1000000;
                }
            }
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5516_EPONUnCTC) {
            dataBean = new LANPortSrv_5516_EPONUnCTC();
            ((LANPortSrv_5516_EPONUnCTC) dataBean).basicParm.portNO = (byte) portNo;
            // Speed 2 is forced only on port 1 of these ONT types.
            if (portNo == 1 && (ontBean.getType() == 0x3AC || ontBean.getType() == 0x3AF)) {
                ((LANPortSrv_5516_EPONUnCTC) dataBean).basicParm.info.speed = 2;
            }
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5516_EPONCTC) {
            dataBean = new LANPortSrv_5516_EPONCTC();
            ((LANPortSrv_5516_EPONCTC) dataBean).basicParm.portNO = (byte) portNo;
            if (portNo == 1 && (ontBean.getType() == 0x3DA || ontBean.getType() == 0x3DB)) {
                ((LANPortSrv_5516_EPONCTC) dataBean).basicParm.info.speed = 2;
            }
            // For these ONT types, speed 2 applies to every port, not just port 1.
            if (ontBean.getType() == 0x3DC || ontBean.getType() == 0x49C) {
                ((LANPortSrv_5516_EPONCTC) dataBean).basicParm.info.speed = 2;
            }
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5516_V4) {
            dataBean = new LANPortSrv_5516_EPONV4();
            ((LANPortSrv_5516_EPONV4) dataBean).basicParm.portNO = (short) (byte) portNo;
            if (portNo == 1 && (ontBean.getType() == 0x3DA || ontBean.getType() == 0x3DB)) {
                ((LANPortSrv_5516_EPONV4) dataBean).basicParm.info.speed = 2;
            }
            if (ontBean.getType() == 0x3DC || ontBean.getType() == 0x49C) {
                ((LANPortSrv_5516_EPONV4) dataBean).basicParm.info.speed = 2;
            }

        } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC) {
            // The plain 5116 variants set bytesOfLANPort to 1, while the UnQinQ variants further
            // down set it to 0.
            dataBean = new LANPortSrv_5116_UnCTC();
            ((LANPortSrv_5116_UnCTC) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_UnCTC) dataBean).bytesOfLANPort = 1;
            if (portNo == 1 && (ontBean.getType() == 0x3AC || ontBean.getType() == 0x3AF)) {
                ((LANPortSrv_5116_UnCTC) dataBean).basicParm.speed = 2;
            }
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_CTC) {
            dataBean = new LANPortSrv_5116_CTC();
            ((LANPortSrv_5116_CTC) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_CTC) dataBean).bytesOfLANPort = 1;
            if (portNo == 1 && (ontBean.getType() == 0x3DA || ontBean.getType() == 0x3DB)) {
                ((LANPortSrv_5116_CTC) dataBean).basicParm.speed = 2;
            }
            if (ontBean.getType() == 0x3DC || ontBean.getType() == 0x49C) {
                ((LANPortSrv_5116_CTC) dataBean).basicParm.speed = 2;
            }
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB) {
            dataBean = new LANPortSrv_5116_UnCTCB();
            ((LANPortSrv_5116_UnCTCB) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_UnCTCB) dataBean).bytesOfLANPort = 1;
        } else if (lanProtocalType == LANProtocalType.TYPE_5116_07C) {
            dataBean = new LANPortSrv_5116_07C();
            ((LANPortSrv_5116_07C) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_07C) dataBean).bytesOfLANPort = 1;
        } else if (lanProtocalType == LANProtocalType.TYPE_5516_07C) {
            dataBean = new LANPortSrv_5516_07C();
            ((LANPortSrv_5516_07C) dataBean).basicParm.portNO = (byte) portNo;
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ) {
            dataBean = new LANPortSrv_5116_UnCTCUnQinQ();
            ((LANPortSrv_5116_UnCTCUnQinQ) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_UnCTCUnQinQ) dataBean).bytesOfLANPort = 0;
            if (portNo == 1 && (ontBean.getType() == 0x3AC || ontBean.getType() == 0x3AF)) {
                ((LANPortSrv_5116_UnCTCUnQinQ) dataBean).basicParm.speed = 2;
            }
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ) {
            dataBean = new LANPortSrv_5116_UnCTCUnQinQB();
            ((LANPortSrv_5116_UnCTCUnQinQB) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_UnCTCUnQinQB) dataBean).bytesOfLANPort = 0;
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_CTC_UnQinQ) {
            dataBean = new LANPortSrv_5116_CTCUnQinQ();
            ((LANPortSrv_5116_CTCUnQinQ) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_CTCUnQinQ) dataBean).bytesOfLANPort = 0;
            if (portNo == 1 && (ontBean.getType() == 0x3DA || ontBean.getType() == 0x3DB)) {
                ((LANPortSrv_5116_CTCUnQinQ) dataBean).basicParm.speed = 2;
            }
            if (ontBean.getType() == 0x3DC || ontBean.getType() == 0x49C) {
                ((LANPortSrv_5116_CTCUnQinQ) dataBean).basicParm.speed = 2;
            }
        }

        return dataBean;
    }

    /**
     * Returns null when voiceProtocalType matches none of the types. Only the 5116 variants set
     * bEchoCancel to -1; the 5516 bean keeps its own default.
     */
    public BaseDataBean getDefaultVoicePortData(int portNo) {
        BaseDataBean dataBean = null;
        if (voiceProtocalType == VoiceProtocalType.TYPE_AN5516) {
            dataBean = new VoicePort_5516();
            ((VoicePort_5516) dataBean).basicInfo.portNO = (byte) portNo;
        } else if (voiceProtocalType == VoiceProtocalType.TYPE_AN5116) {
            dataBean = new VoicePort_5116();
            ((VoicePort_5116) dataBean).basicInfo.portNO = (byte) portNo;
            ((VoicePort_5116) dataBean).basicInfo.bEchoCancel = -1;
        } else if (voiceProtocalType == VoiceProtocalType.TYPE_AN5116_UnQinQ) {
            dataBean = new VoicePortCommonUnQinQ();
            ((VoicePortCommonUnQinQ) dataBean).portNO = (byte) portNo;
            ((VoicePortCommonUnQinQ) dataBean).bEchoCancel = -1;
        }
        return dataBean;
    }

    /**
     * Returns null when e1ProtocalType matches none of the types.
     */
    public BaseDataBean getDefaultE1PortData(int portNo) {
        BaseDataBean dataBean = null;
        if (e1ProtocalType == E1ProtocalType.TYPE_AN5516) {
            dataBean = new E1ServicePort_5516();
            ((E1ServicePort_5516) dataBean).onuEndE1NO = (short) (byte) portNo;
        } else if (e1ProtocalType == E1ProtocalType.TYPE_AN5116) {
            // For 5116, localeEndE1NO and tdmCardSlotNO both start as (byte) 0xff, which is -1.
            dataBean = new E1ServicePort_5116();
            ((E1ServicePort_5116) dataBean).onuEndE1NO = (byte) portNo;
            ((E1ServicePort_5116) dataBean).localeEndE1NO = (byte) 0xff;
            ((E1ServicePort_5116) dataBean).tdmCardSlotNO = (byte) 0xff;
        }
        return dataBean;
    }
}
