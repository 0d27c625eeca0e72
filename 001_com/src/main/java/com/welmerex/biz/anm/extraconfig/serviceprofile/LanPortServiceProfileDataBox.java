/*
 * Moves LAN port service profiles between the page's table model and a LANPortServiceProfileVce
 * message, reading and writing them through an IExtraBusinessHelper against either the database or
 * the device. Each public operation first runs a controller hook (preHandle, beforeRead,
 * beforeSend or beforeDelete) and returns false if it fails. It then calls the helper and, on
 * success, rebuilds or refreshes the page and calls controller.updateData. changeIceToBean and
 * createPortSvrs build a two-level node tree from the message: one row per profile, each holding a
 * node of per-port rows. changeBeanToIce and convertPortSvrs walk the same child positions back
 * into the message, with each port's service records carried as one length-prefixed byte array.
 * Failures are queued with putErrorMessage and reported by returning false.
 */
package com.welmerex.biz.anm.extraconfig.serviceprofile;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.openide.util.Lookup;

import lanmeza.onuport.LANPortServiceProfile;
import lanmeza.onuport.LANPortServiceProfileVce;
import lanmeza.onuport.LANPortSrv_5516_EPONV4;
import lanmeza.onuport.PortBiz_5516_EPONV4;

/**
 * Page data box for LAN port service profiles; beyond the inherited page data and controller, its
 * only state is the helper and the two message codes.
 */
public class LanPortServiceProfileDataBox extends BusinessDataBox {

    /**
     * Resolved once per instance from the global default Lookup; every read, write and delete goes
     * through it.
     */
    private IExtraBusinessHelper businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);

    public LanPortServiceProfileDataBox(BusinessBean business) {
        super(business);
    }

    /**
     * readCode goes with every read call, and writeCode with both the write and delete calls.
     */
    private String readCode = "TR0101";
    private String writeCode = "TW0101";

    /**
     * Loads the page straight from the device. Query data is prepared from the page before any
     * hook runs, and preHandle, beforeRead(true) and updateData must each succeed before the
     * device is queried; a false from any of them stops here with no error queued by this method.
     */
    public boolean init(ClientInfoBean clientInfo) {

        controller.initQueryData(getPageData(), getPageElement());
        if (getBusiness().getPayLoad() != null) // 如果payload存在，先清空前面的配置数据
        {
            getBusiness().setOnuList(new ArrayList<>());
            getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());
        }

        boolean state = controller.preHandle();
        if (!state) {
            return false;
        }

        state = controller.beforeRead(true);
        if (!state) {
            return false;
        }
        state = controller.updateData();
        if (!state) {
            return false;
        }

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        LANPortServiceProfileVce profileBean = new LANPortServiceProfileVce();
        // The third argument is false on the device paths and true on the database paths
        // (readDatabase, writeDatabase) throughout this class.
        ErrorCode errorCode = businessHelper.read(clientInfo, getBusiness(), false, 5758, HardCodingMsgType.ANM_LAN_PORT_SERVICE_PROFILE, 
                readCode, profileBean, errorMessage);
        if (ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
            // No updateData follows here, because it already ran before the read.
            setPageData(changeIceToBean(profileBean, false));
            return true;
        }

        // A failed read with several objects selected empties the first table, so no rows from
        // before the read remain on the page.
        if (getBusiness().isIsObjectMutiSelect()) {
            getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());
        }

        putErrorMessage(errorCode, errorMessage);
        return false;
    }

    /**
     * Saves the whole page to the database; no row selection applies, so beforeSend gets false and
     * null.
     */
    public boolean writeDatabase(ClientInfoBean clientInfo) {
        boolean state = controller.beforeSend(false, null);

        if (!state) {
            return false;
        }

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        // isDB true is passed on as isForDB to each service record's read in convertPortSvrs.
        LANPortServiceProfileVce profileBean = changeBeanToIce(getPageData(), true);
        ErrorCode errorCode = businessHelper.write(clientInfo, getBusiness(), true, 5758, HardCodingMsgType.ANM_ONUPORT_LAN_CMD, 
                writeCode, profileBean, errorMessage);
        if (ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
            // A successful database write returns updateData's result and does not re-read.
            return controller.updateData();
        }
        // updateData still runs after a failed write. The error from errorCode or errorMessage is
        // then queued.
        controller.updateData();

        putErrorMessage(errorCode, errorMessage);

        return false;
    }

    /**
     * Sends the selected rows, or the whole page when rowIndexs is null or empty, to the device.
     * On success it re-reads the device and returns that read's result.
     */
    public boolean writeDevice(ClientInfoBean clientInfo, int[] rowIndexs) {
        boolean state = controller.beforeSend(true, rowIndexs);

        if (!state) {
            return false;
        }

        PageDataBean pageDataBean = null;
        if (rowIndexs != null && rowIndexs.length != 0) {
            pageDataBean = getSelectedPageData(0, rowIndexs);
        } else {
            pageDataBean = getPageData();
        }

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        LANPortServiceProfileVce profileBean = changeBeanToIce(pageDataBean, false);
        ErrorCode errorCode = businessHelper.write(clientInfo, getBusiness(), false, 5758, HardCodingMsgType.ANM_ONUPORT_LAN_CMD, 
                writeCode, profileBean, errorMessage);
        if (ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
            state = controller.updateData();
            if (!state) {
                return false;
            }
            // readDevice replaces the page data, so the page then shows device values instead of
            // the edited rows.
            return readDevice(clientInfo, true);
        }
        controller.updateData();
        putErrorMessage(errorCode, errorMessage);
        return false;
    }

    /**
     * Loads from the database. Here updateData runs after the new page data is set, whereas
     * readDevice runs it before.
     */
    public boolean readDatabase(ClientInfoBean clientInfo) {
        boolean state = controller.beforeRead(false);
        if (!state) {
            return false;
        }

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        LANPortServiceProfileVce profileBean = new LANPortServiceProfileVce();
        ErrorCode errorCode = businessHelper.read(clientInfo, getBusiness(), true, 5758, HardCodingMsgType.ANM_LAN_PORT_SERVICE_PROFILE, 
                readCode, profileBean, errorMessage);
        if (ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
            // Rows built with isDB true carry the DATABASE source type; device reads mark them
            // DEVICE.
            setPageData(changeIceToBean(profileBean, true));
            return controller.updateData();
        }
        putErrorMessage(errorCode, errorMessage);
        return false;
    }

    /**
     * Reads from the device; writeDevice and deleteDevice both end with this call and return its
     * result.
     */
    @Override
    public boolean readDevice(ClientInfoBean clientInfo, boolean readReturn) {
        boolean state = controller.beforeRead(true);
        if (!state) {
            return false;
        }

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        LANPortServiceProfileVce profileBean = new LANPortServiceProfileVce();
        ErrorCode errorCode = businessHelper.read(clientInfo, getBusiness(), false, 5758, HardCodingMsgType.ANM_LAN_PORT_SERVICE_PROFILE, 
                readCode, profileBean, errorMessage);

        if (ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
            // updateData runs before the page is replaced, so a false return leaves the previous
            // page data in place.
            state = controller.updateData();
            if (!state) {
                return false;
            }
            setPageData(changeIceToBean(profileBean, false));

            return true;
        }

        putErrorMessage(errorCode, errorMessage);
        return false;
    }

    /**
     * Deletes the chosen rows, or the whole page when none are given, on the device, then re-reads
     * the device. It sends command code 5759 with writeCode, where every other operation here uses
     * 5758.
     */
    public boolean deleteDevice(ClientInfoBean clientInfo, int tableIndex, int[] rowIndexs) {
        boolean state = controller.beforeDelete(tableIndex, rowIndexs, true);
        if (!state) {
            return false;
        }

        PageDataBean pageDataBean = null;
        if (rowIndexs != null && rowIndexs.length != 0) {
            pageDataBean = getSelectedPageData(tableIndex, rowIndexs);
        } else {
            pageDataBean = getPageData();
        }

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        LANPortServiceProfileVce profileBean = changeBeanToIce(pageDataBean, false);

        ErrorCode errorCode = businessHelper.delete(clientInfo, getBusiness(), false, 5759, HardCodingMsgType.ANM_ONUPORT_LAN_CMD,
                 writeCode, profileBean, errorMessage);

        if (ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
            state = controller.updateData();
            if (!state) {
                return false;
            }

            return readDevice(clientInfo, true);
        }
        putErrorMessage(errorCode, errorMessage);
        return false;
    }

    /**
     * Builds a page with two tables: table 0 has one root whose children are profile rows, and
     * table 1 is left empty. Each profile row has five children in fixed positions: 0 the index, 1
     * the trimmed name, 2 an empty node, 3 a zero, 4 a container of port rows. changeBeanToIce
     * reads positions 0, 1 and 4, so those positions must stay in step.
     */
    private PageDataBean changeIceToBean(LANPortServiceProfileVce profileBean, boolean isDB) {
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean mainTableBean = new TableDataBean();
        NodeDataBean rootBean = new NodeDataBean();
        pageDataBean.addTableData(mainTableBean);
        mainTableBean.setNodeData(rootBean);

        TableDataBean subTableBean = new TableDataBean();
        pageDataBean.addTableData(subTableBean);

        // Loops item times, not profiles.length, so item must not exceed the array size.
        for (int i = 0; i < profileBean.item; i++) {
            NodeDataBean mainRowBean = new NodeDataBean();
            mainRowBean.getAtrribute().setDataSourceType(isDB ? DataSourceType.DATABASE : DataSourceType.DEVICE);
            rootBean.addNode(mainRowBean);
            LANPortServiceProfile profile = profileBean.profiles[i];
            mainRowBean.addNode(new NodeDataBean((long) profile.profileIndex, 2));
            // String.trim strips every leading and trailing char at or below U+0020, which
            // includes NUL padding in a fixed-size char array; "lan1\0\0\0" becomes "lan1".
            mainRowBean.addNode(new NodeDataBean(String.valueOf(profile.profileName).trim(), 4));
            mainRowBean.addNode(new NodeDataBean());
            mainRowBean.addNode(new NodeDataBean(0, 2));

            NodeDataBean subRootBean = new NodeDataBean(null, 5);
            mainRowBean.addNode(subRootBean);

            createPortSvrs(profile, subRootBean, isDB);
        }
        return pageDataBean;
    }

    /**
     * Reads only table 0. Both item and the profile array length come from the root's child count,
     * so three rows give item 3 and three profiles.
     */
    private LANPortServiceProfileVce changeBeanToIce(PageDataBean pageDataBean, boolean isDB) {
        LANPortServiceProfileVce ice = new LANPortServiceProfileVce();
        TableDataBean table = pageDataBean.getTableData(0);
        NodeDataBean rootBean = table.getNodeData();

        ice.item = rootBean.getChildCount();
        ice.profiles = new LANPortServiceProfile[rootBean.getChildCount()];

        for (int i = 0; i < rootBean.getChildCount(); i++) {
            NodeDataBean rowBean = rootBean.getChildAt(i);
            LANPortServiceProfile profile = new LANPortServiceProfile();
            ice.profiles[i] = profile;
            // A null index node leaves profileIndex as the new LANPortServiceProfile set it.
            if (rowBean.getChildAt(0).getValue() != null) {
                profile.profileIndex = ((Long) rowBean.getChildAt(0).getValue()).intValue();
            }
            // The name must be a non-null String; its chars overwrite the start of the existing
            // profileName array, and later chars keep their values.
            char[] name = ((String) rowBean.getChildAt(1).getValue()).toCharArray();
            System.arraycopy(name, 0, profile.profileName, 0, name.length);

            // The port count comes from the child count of node 4, so adding or removing port rows
            // changes numberOfLANPort.
            NodeDataBean subBean = rowBean.getChildAt(4);
            profile.numberOfLANPort = (short) subBean.getChildCount();
            profile.portSvrs = new LANPortSrv_5516_EPONV4[subBean.getChildCount()];
            convertPortSvrs(profile, subBean, isDB);
        }
        return ice;
    }

    /**
     * Appends one row per LAN port with 17 children: 0 bytesOfLANPort, 1 the port number, 2 to 6
     * the port info settings, 7 to 13 the IGMP VLAN, COS and TPID fields, 14 the attribute profile
     * ID, 15 an empty node and 16 the packed service bytes. convertPortSvrs reads the same
     * positions.
     */
    private void createPortSvrs(LANPortServiceProfile profile, NodeDataBean subRootBean, boolean isDB) {
        for (int j = 0; j < profile.numberOfLANPort; j++) {
            LANPortSrv_5516_EPONV4 lanPort = profile.portSvrs[j];
            NodeDataBean subRowBean = new NodeDataBean();
            subRootBean.addNode(subRowBean);
            subRowBean.addNode(new NodeDataBean((int) lanPort.basicParm.bytesOfLANPort, 1));
            subRowBean.addNode(new NodeDataBean((long) lanPort.basicParm.portNO, 2));
            subRowBean.addNode(new NodeDataBean((long) lanPort.basicParm.info.bEnabled, 2));
            subRowBean.addNode(new NodeDataBean((long) lanPort.basicParm.info.bAutoNegotiation, 2));
            subRowBean.addNode(new NodeDataBean((long) lanPort.basicParm.info.speed, 2));
            subRowBean.addNode(new NodeDataBean((long) lanPort.basicParm.info.duplex, 2));
            subRowBean.addNode(new NodeDataBean((long) lanPort.basicParm.info.bFlowControl, 2));
            // A field equal to (byte) 0xFFFF becomes a node with a null value; converting back, a
            // null leaves that field as the fresh LANPortSrv_5516_EPONV4 has it.
            if (lanPort.igmp.igmpUPCVLAN == (byte) 0xFFFF) {
                subRowBean.addNode(new NodeDataBean(null, 2));
            } else {
                subRowBean.addNode(new NodeDataBean((long) lanPort.igmp.igmpUPCVLAN, 2));
            }
            if (lanPort.igmp.igmpUPCVLANCOS == (byte) 0xFFFF) {
                subRowBean.addNode(new NodeDataBean(null, 2));
            } else {
                subRowBean.addNode(new NodeDataBean((long) lanPort.igmp.igmpUPCVLANCOS, 2));
            }
            subRowBean.addNode(new NodeDataBean((long) lanPort.igmp.igmpUPCVLANTPID, 2));
            if (lanPort.igmp.igmpUPSVLAN == (byte) 0xFFFF) {
                subRowBean.addNode(new NodeDataBean(null, 2));
            } else {
                subRowBean.addNode(new NodeDataBean((long) lanPort.igmp.igmpUPSVLAN, 2));
            }
            if (lanPort.igmp.igmpUPSVLANCOS == (byte) 0xFFFF) {
                subRowBean.addNode(new NodeDataBean(null, 2));
            } else {
                subRowBean.addNode(new NodeDataBean((long) lanPort.igmp.igmpUPSVLANCOS, 2));
            }
            subRowBean.addNode(new NodeDataBean((long) lanPort.igmp.igmpUPSVLANTPID, 2));
            subRowBean.addNode(new NodeDataBean((long) lanPort.igmp.portProfileBindingInfo, 2));
            subRowBean.addNode(new NodeDataBean((long) lanPort.igmp.onuPortAttributeProfileID, 2));
            subRowBean.addNode(new NodeDataBean());
            // The port's service records are written in order to an in-memory stream, with cmdCode
            // 5758 and the isDB flag, then packed below.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream outStream = new DataOutputStream(out);

            BaseDataBean.PayloadParm parm = new BaseDataBean.PayloadParm();
            parm.business = getBusiness();
            parm.cmdCode = 5758;
            parm.isForDB = isDB;

            try {
                for (PortBiz_5516_EPONV4 bean : lanPort.biascDatas) {
                    bean.write(parm, outStream);
                }
            } catch (IOException e) {
                // An IOException is only logged; the bytes written so far are still packed, so the
                // node may hold fewer records than numOfService counts.
                LogUtil.error(e);
            }

            // 前两个字节为业务数量（高位在前），其后为业务数据
            byte[] serData = out.toByteArray();
            // With numOfService 3 and 40 bytes of records, the array is 42 bytes long and starts
            // 0x00, 0x03.
            byte[] service = new byte[serData.length + 2];
            service[0] = (byte) ((lanPort.numOfService >> 8) & 0xFF);
            service[1] = (byte) (lanPort.numOfService & 0xFF);
            System.arraycopy(serData, 0, service, 2, serData.length);
            subRowBean.addNode(new NodeDataBean(service, 4));
        }
    }

    /**
     * Rebuilds each port from a sub-row using the positions createPortSvrs writes. Positions 4, 7,
     * 8, 10, 11 and 14 may be null and are skipped then; the others must hold a Long (an Integer
     * at 0), or the cast throws.
     */
    private void convertPortSvrs(LANPortServiceProfile profile, NodeDataBean subBean, boolean isDB) {
        for (int j = 0; j < subBean.getChildCount(); j++) {
            NodeDataBean subRowBean = subBean.getChildAt(j);
            LANPortSrv_5516_EPONV4 lanPort = new LANPortSrv_5516_EPONV4();
            profile.portSvrs[j] = lanPort;
            lanPort.basicParm.bytesOfLANPort = ((Integer) subRowBean.getChildAt(0).getValue()).shortValue();
            lanPort.basicParm.portNO = ((Long) subRowBean.getChildAt(1).getValue()).shortValue();
            lanPort.basicParm.info.bEnabled = ((Long) subRowBean.getChildAt(2).getValue()).byteValue();
            lanPort.basicParm.info.bAutoNegotiation = ((Long) subRowBean.getChildAt(3).getValue()).byteValue();
            if (subRowBean.getChildAt(4).getValue() != null) {
                lanPort.basicParm.info.speed = ((Long) subRowBean.getChildAt(4).getValue()).byteValue();
            }
            lanPort.basicParm.info.duplex = ((Long) subRowBean.getChildAt(5).getValue()).byteValue();
            lanPort.basicParm.info.bFlowControl = ((Long) subRowBean.getChildAt(6).getValue()).byteValue();
            if (subRowBean.getChildAt(7).getValue() != null) {
                lanPort.igmp.igmpUPCVLAN = ((Long) subRowBean.getChildAt(7).getValue()).shortValue();
            }
            if (subRowBean.getChildAt(8).getValue() != null) {
                lanPort.igmp.igmpUPCVLANCOS = ((Long) subRowBean.getChildAt(8).getValue()).shortValue();
            }
            lanPort.igmp.igmpUPCVLANTPID = ((Long) subRowBean.getChildAt(9).getValue()).intValue();
            if (subRowBean.getChildAt(10).getValue() != null) {
                lanPort.igmp.igmpUPSVLAN = ((Long) subRowBean.getChildAt(10).getValue()).shortValue();
            }
            if (subRowBean.getChildAt(11).getValue() != null) {
                lanPort.igmp.igmpUPSVLANCOS = ((Long) subRowBean.getChildAt(11).getValue()).shortValue();
            }
            lanPort.igmp.igmpUPSVLANTPID = ((Long) subRowBean.getChildAt(12).getValue()).intValue();
            lanPort.igmp.portProfileBindingInfo = ((Long) subRowBean.getChildAt(13).getValue()).byteValue();
            if (subRowBean.getChildAt(14).getValue() != null) {
                lanPort.igmp.onuPortAttributeProfileID = ((Long) subRowBean.getChildAt(14).getValue()).shortValue();
            }

            byte[] data;
            // A value that is not a byte array, such as null, falls back to two zero bytes;
            // readShort then yields a count of 0 and an empty record array.
            if (subRowBean.getChildAt(16).getValue() instanceof byte[]) {
                data = (byte[]) subRowBean.getChildAt(16).getValue();
            } else {
                data = new byte[2];
            }

            DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(data));

            BaseDataBean.PayloadParm parm = new BaseDataBean.PayloadParm();
            parm.business = getBusiness();
            parm.cmdCode = 5758;
            parm.isForDB = isDB;

            try {
                // readShort takes the two-byte big-endian count from the front, matching how
                // createPortSvrs packed it; each record then reads its own bytes from the rest.
                lanPort.numOfService = inStream.readShort();
                lanPort.biascDatas = new PortBiz_5516_EPONV4[lanPort.numOfService];
                for (int x = 0; x < lanPort.numOfService; x++) {
                    lanPort.biascDatas[x] = new PortBiz_5516_EPONV4();
                    lanPort.biascDatas[x].read(parm, inStream);
                }
            } catch (IOException ex) {
                // A read failure is only logged: entries not yet read stay null, and the loop
                // moves on to the next port.
                LogUtil.error(ex);
            }
        }
    }
}
