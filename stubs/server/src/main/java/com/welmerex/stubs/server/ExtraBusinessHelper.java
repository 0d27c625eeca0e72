/*
 * Stand-in for the management server's hard-coded device commands (IExtraBusinessHelper): each
 * device bean is kept, as the bytes its own write() gives, per NE, object and bean class (a list of
 * beans, which tells no class of its own, per command code), on the device and in the database;
 * what is written is what is read back. A list of bindings (rows with a profile id, one per object) or of
 * alarm reversals (a row per object and alarm code) takes the rows written in place of those of the same
 * objects and keeps the others.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.CircuitIDFormatBean;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.ImportConfigFile;
import com.welmerex.interfaces.anm.bizextra.SysTimeBean;
import com.welmerex.interfaces.anm.bizextra.V5NGNUplinkPhoneNumberData;
import com.welmerex.interfaces.anm.onu.IOnuReplaceStatusCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BizAnmCircleDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** Device beans read and written by command. */
public class ExtraBusinessHelper implements IExtraBusinessHelper {

    private static final Map<String, byte[]> DEVICE = new HashMap<String, byte[]>();
    private static final Map<String, byte[]> DATABASE = new HashMap<String, byte[]>();
    /** Device clock offsets from the server's, by NE id, in milliseconds. */
    private static final Map<Integer, Long> CLOCK = new HashMap<Integer, Long>();
    /** The fields by which a binding row names its object (the object fields of the profile-bind beans). */
    private static final List<String> OBJECT_FIELDS = List.of("objLevel", "objType", "rackNo", "frameNo", "slotNo",
            "cardPortNo", "portNo", "onuNo", "onuPort");

    /** PON shift commands (check, shift request, its confirmation) and the check's SN blank order command. */
    /** The main/standby config sync, sent with the force-rotate message type. */
    private static final int CONFIG_SYNC = 94;
    private static final int PON_SHIFT_CHECK = 0x04AF;
    private static final int PON_SHIFT = 0x04AC;
    private static final int PON_SHIFT_CONFIRM = 0x04AD;
    private static final int SN_BLANK_ORDER = 0x1093;
    /** The power state of the ONUs of a board, which the device answers from what it holds. */
    private static final int POWER_STATE = 314;

    /** The alarm reversal list of an NE and the query of its reversal states. */
    private static final int ALARM_REVERSE = 0x4cb;
    private static final int ALARM_REVERSE_STATUS = 1228;

    /** Line catching states of the ports of AC boards, by board id and port number ("0": loose). */
    private static final Map<String, String> CATCH = new HashMap<String, String>();

    /** The QinQ switch of an OLT of the second series. */
    private static final int QINQ_SWITCH = 229;

    private final int timeout;

    public ExtraBusinessHelper() {
        this(0);
    }

    private ExtraBusinessHelper(int timeout) {
        this.timeout = timeout;
    }

    /** The seconds this helper's calls may take (0: the server's default). */
    int getTimeout() {
        return timeout;
    }

    @Override
    public IExtraBusinessHelper newInstance(int timeout) {
        return new ExtraBusinessHelper(timeout);
    }

    private static String key(BusinessBean business, Object data) {
        return business.getNeID() + "/" + business.getObjectID() + "/" + data.getClass().getName();
    }

    private static String key(BusinessBean business, Object data, int cmdCode) {
        return key(business, data) + (data instanceof BizAnmCircleDataBean ? "/" + cmdCode : "");
    }

    private static ErrorCode unknownNe(BusinessBean business) {
        return Network.get().nes.containsKey(business.getNeID()) ? null
                : Results.fail(Results.NOT_FOUND, "no NE " + business.getNeID());
    }

    private static BaseDataBean.PayloadParm parm(BusinessBean business, int cmdCode, boolean forDb) {
        BaseDataBean.PayloadParm parm = new BaseDataBean.PayloadParm();
        parm.business = business;
        parm.cmdCode = cmdCode;
        parm.isForDB = forDb;
        return parm;
    }

    @Override
    public ErrorCode read(ClientInfoBean clientInfo, BusinessBean business, boolean isReadFromDB, int cmdCode,
            HardCodingMsgType msgType, String protocolHead, BaseDataBean data, ConfigErrorMessage errorMessage) {
        ErrorCode refused = unknownNe(business);
        if (refused != null) {
            return Results.device(errorMessage, refused);
        }
        if (cmdCode == PON_SHIFT_CHECK) {
            return Results.device(errorMessage, ponShiftCheck(business, data));
        }
        if (cmdCode == POWER_STATE) {
            return Results.device(errorMessage, powerState(business, data));
        }
        if ((cmdCode == ALARM_REVERSE || cmdCode == ALARM_REVERSE_STATUS) && data instanceof BizAnmCircleDataBean) {
            return Results.device(errorMessage, alarmReversals(business, (BizAnmCircleDataBean) data, isReadFromDB,
                    cmdCode == ALARM_REVERSE_STATUS));
        }
        if (cmdCode == OnuPortMacs.COMMAND) {
            return Results.device(errorMessage, OnuPortMacs.read(business, data, parm(business, cmdCode, false)));
        }
        if (ProfileBindings.handles(data)) {
            return Results.device(errorMessage, ProfileBindings.read((BizAnmCircleDataBean) data,
                    stored(business, data, cmdCode, isReadFromDB), parm(business, cmdCode, isReadFromDB)));
        }
        if (PortPvcs.handles(cmdCode) || NgnUsers.handles(cmdCode)) {
            BaseDataBean.PayloadParm parm = parm(business, cmdCode, isReadFromDB);
            return Results.device(errorMessage, PortPvcs.handles(cmdCode) ? PortPvcs.read(business, cmdCode,
                    isReadFromDB, data, parm) : NgnUsers.read(business, cmdCode, isReadFromDB, data, parm));
        }
        if (msgType == HardCodingMsgType.ANM_CFM_CMD && CfmTests.isResult(cmdCode)) {
            return Results.device(errorMessage, CfmTests.result(business, cmdCode, data));
        }
        String key = key(business, data, cmdCode);
        synchronized (DEVICE) {
            byte[] bytes = isReadFromDB && DATABASE.containsKey(key) ? DATABASE.get(key) : DEVICE.get(key);
            ServerData.Rec qinq = cmdCode == QINQ_SWITCH ? ServerData.get().find("qinqswitch", business.getNeID())
                    : null;
            if (bytes == null && qinq != null) {
                // no screen sets an OLT's QinQ switch (one byte): it holds the value network.txt gives
                bytes = new byte[] {(byte) qinq.i(2)};
            }
            try {
                if (bytes == null) {
                    // a device not yet configured holds the bean's initial values; its unset lists
                    // and arrays are empty (the device has no entries yet), as its reply decodes them;
                    // kept only where a later read parses them (an initial count with no entries does not)
                    emptyLists(data);
                    try {
                        byte[] initial = bytes(data, parm(business, cmdCode, false));
                        ((BaseDataBean) data.clone()).read(parm(business, cmdCode, false),
                                new DataInputStream(new ByteArrayInputStream(initial)));
                        DEVICE.put(key, initial);
                    } catch (RuntimeException | IOException unparsable) {
                        // nothing stored
                    }
                } else {
                    data.read(parm(business, cmdCode, isReadFromDB), new DataInputStream(new ByteArrayInputStream(bytes)));
                }
            } catch (IOException e) {
                return Results.device(errorMessage, Results.fail(Results.REFUSED, "bad payload: " + e.getMessage()));
            }
        }
        return Results.device(errorMessage, Results.ok());
    }

    /**
     * Answers each source and target PON of a PON shift check (32 reserved bytes, a count, then
     * per entry the four slot and PON numbers, a command id and consistency, 32 reserved bytes) for
     * the SN blank order: consistent when the target's free ONU places take the source's ONUs.
     */
    private static ErrorCode ponShiftCheck(BusinessBean business, BaseDataBean data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes(data, parm(business, PON_SHIFT_CHECK, false))));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(out);
            byte[] reserved = new byte[32];
            in.readFully(reserved);
            int count = in.readInt();
            os.write(reserved);
            os.writeInt(count);
            for (int i = 0; i < count; i++) {
                int[] pons = {in.readShort(), in.readShort(), in.readShort(), in.readShort()};
                in.skipBytes(35);
                for (int n : pons) {
                    os.writeShort(n);
                }
                os.writeShort(SN_BLANK_ORDER);
                os.writeByte(PonConfigMigrateHelper.shift(business.getNeID(), pons, false) == null ? 1 : 0);
                os.write(new byte[32]);
            }
            data.read(parm(business, PON_SHIFT_CHECK, false), new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        } catch (IOException e) {
            return Results.fail(Results.REFUSED, "bad payload: " + e.getMessage());
        }
        return Results.ok();
    }

    /**
     * Answers the power state of the online ONUs in the slot the request names (slot, ONU number
     * or 65535 for all, then a count): per ONU its number, backup battery (1 present), supply mode
     * (0 mains, 1 battery), battery state (1 normal) and capacity in percent, from network.txt
     * "power" records; an ONU without one has no battery and runs on mains.
     */
    private static ErrorCode powerState(BusinessBean business, BaseDataBean data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes(data, parm(business, POWER_STATE, false))));
            short slot = in.readShort();
            short onuNo = in.readShort();
            List<OntBean> onus = new ArrayList<OntBean>();
            Network net = Network.get();
            synchronized (net) {
                for (OntBean ont : net.onts.values()) {
                    if (ont.getNeId() == business.getNeID() && ont.getSlotNo() == slot
                            && (onuNo == (short) 65535 || ont.getGrantNo() == onuNo)
                            && Boolean.TRUE.equals(net.online.get(ont.getId()))) {
                        onus.add(ont);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(out);
            os.writeShort(slot);
            os.writeShort(onuNo);
            os.writeInt(onus.size());
            for (OntBean ont : onus) {
                ServerData.Rec power = ServerData.get().find("power", ont.getId());
                os.writeShort(ont.getGrantNo());
                for (int field = 2; field <= 5; field++) {
                    os.writeByte(power == null ? 0 : power.i(field));
                }
            }
            data.read(parm(business, POWER_STATE, false), new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        } catch (IOException e) {
            return Results.fail(Results.REFUSED, "bad payload: " + e.getMessage());
        }
        return Results.ok();
    }

    /**
     * The alarm reversals of the asked objects: the entries the NE's alarm reversal list holds for
     * them (none where it holds none); as states, each reversed (1) where its mode is automatic
     * recovery, else not (0).
     */
    private static ErrorCode alarmReversals(BusinessBean business, BizAnmCircleDataBean data, boolean fromDb,
            boolean states) {
        List<BaseDataBean> entries = new ArrayList<BaseDataBean>();
        byte[] stored = stored(business, data, ALARM_REVERSE, fromDb);
        try {
            if (stored != null && data.objectBeans.length > 0) {
                BizAnmCircleDataBean list = new BizAnmCircleDataBean(data.objectBeans[0].getClass());
                list.read(parm(business, ALARM_REVERSE, false), new DataInputStream(new ByteArrayInputStream(stored)));
                for (BaseDataBean entry : list.objectBeans) {
                    for (BaseDataBean asked : data.objectBeans) {
                        if (object(entry).equals(object(asked)) && !entries.contains(entry)) {
                            java.lang.reflect.Field mode = entry.getClass().getField("reservedMode");
                            if (states) {
                                mode.setShort(entry, (short) (mode.getShort(entry) == 1 ? 1 : 0));
                            }
                            entries.add(entry);
                        }
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            return Results.fail(Results.REFUSED, "bad payload: " + e.getMessage());
        }
        data.objectBeans = entries.toArray(new BaseDataBean[0]);
        data.objectItem = entries.size();
        return Results.ok();
    }

    /** What the device (the database, where it holds the bean) keeps of the bean; null: nothing. */
    private static byte[] stored(BusinessBean business, BaseDataBean data, int cmdCode, boolean fromDb) {
        String key = key(business, data, cmdCode);
        synchronized (DEVICE) {
            return fromDb && DATABASE.containsKey(key) ? DATABASE.get(key) : DEVICE.get(key);
        }
    }

    /** Sets the bean's unset public array and list fields to empty ones. */
    private static void emptyLists(BaseDataBean data) {
        for (java.lang.reflect.Field field : data.getClass().getFields()) {
            try {
                if (field.get(data) == null && field.getType().isArray()) {
                    field.set(data, java.lang.reflect.Array.newInstance(field.getType().getComponentType(), 0));
                } else if (field.get(data) == null && field.getType().isAssignableFrom(ArrayList.class)) {
                    field.set(data, new ArrayList<Object>());
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // a final or static field: left as it is
            }
        }
    }

    private static byte[] bytes(BaseDataBean data, BaseDataBean.PayloadParm parm) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(out);
        data.write(parm, os);
        os.flush();
        return out.toByteArray();
    }

    @Override
    public ErrorCode write(ClientInfoBean clientInfo, BusinessBean business, boolean isWriteToDB, int cmdCode,
            HardCodingMsgType msgType, BaseDataBean data, ConfigErrorMessage errorMessage) {
        return write(clientInfo, business, isWriteToDB, cmdCode, msgType, null, data, errorMessage);
    }

    /** Writes the bean to the device (the database keeps a copy), or only to the database. */
    @Override
    public ErrorCode write(ClientInfoBean clientInfo, BusinessBean business, boolean isWriteToDB, int cmdCode,
            HardCodingMsgType msgType, String protocolHead, BaseDataBean data, ConfigErrorMessage errorMessage) {
        ErrorCode refused = unknownNe(business);
        if (refused != null) {
            return Results.device(errorMessage, refused);
        }
        if (PortPvcs.handles(cmdCode)) {
            return Results.device(errorMessage,
                    PortPvcs.write(business, cmdCode, isWriteToDB, data, parm(business, cmdCode, isWriteToDB)));
        }
        try {
            byte[] bytes = bytes(data, parm(business, cmdCode, isWriteToDB));
            if (msgType == HardCodingMsgType.ANM_CFM_CMD && !isWriteToDB) {
                CfmTests.start(business, cmdCode, bytes);
            }
            if (cmdCode == OnuBindQinqInfoHelper.ATTACH_CMD && !isWriteToDB) {
                OnuBindQinqInfoHelper.attach(business.getNeID(), bytes);
            }
            if ((cmdCode == PON_SHIFT || cmdCode == PON_SHIFT_CONFIRM) && !isWriteToDB) {
                // the shift request is checked, its confirmation moves the ONUs
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
                in.skipBytes(36);
                String problem = PonConfigMigrateHelper.shift(business.getNeID(),
                        new int[] {in.readShort(), in.readShort(), in.readShort(), in.readShort()}, cmdCode == PON_SHIFT_CONFIRM);
                if (problem != null) {
                    return Results.device(errorMessage, Results.fail(Results.REFUSED, problem));
                }
            }
            String key = key(business, data, cmdCode);
            synchronized (DEVICE) {
                if (!isWriteToDB) {
                    DEVICE.put(key, merged(data, bytes, DEVICE.get(key), parm(business, cmdCode, false)));
                }
                DATABASE.put(key, merged(data, bytes, DATABASE.get(key), parm(business, cmdCode, true)));
            }
        } catch (IOException e) {
            return Results.device(errorMessage, Results.fail(Results.REFUSED, "bad payload: " + e.getMessage()));
        }
        return Results.device(errorMessage, Results.ok());
    }

    /**
     * The bytes to keep: the rows of a binding list or an alarm reversal list (a row per object and alarm code)
     * in place of the stored rows of their objects, the other objects' rows kept; else the bytes written.
     */
    private static byte[] merged(BaseDataBean data, byte[] bytes, byte[] stored, BaseDataBean.PayloadParm parm)
            throws IOException {
        BaseDataBean[] rows = data instanceof BizAnmCircleDataBean ? ((BizAnmCircleDataBean) data).objectBeans : null;
        if (stored == null || rows == null || rows.length == 0 || parm.cmdCode != ALARM_REVERSE
                && java.util.Arrays.stream(rows[0].getClass().getFields()).noneMatch(f -> f.getName().equals("profileID"))) {
            return bytes;
        }
        BizAnmCircleDataBean list = new BizAnmCircleDataBean(rows[0].getClass());
        list.read(parm, new DataInputStream(new ByteArrayInputStream(stored)));
        List<List<Object>> written = java.util.Arrays.stream(rows).map(ExtraBusinessHelper::object).toList();
        List<BaseDataBean> kept = new ArrayList<BaseDataBean>();
        for (BaseDataBean row : list.objectBeans) {
            if (!written.contains(object(row))) {
                kept.add(row);
            }
        }
        kept.addAll(java.util.Arrays.asList(rows));
        list.objectBeans = kept.toArray(new BaseDataBean[0]);
        list.objectItem = list.objectBeans.length;
        return bytes(list, parm);
    }

    private static List<Object> object(BaseDataBean row) {
        List<Object> object = new ArrayList<Object>();
        for (java.lang.reflect.Field field : row.getClass().getFields()) {
            if (OBJECT_FIELDS.contains(field.getName())) {
                try {
                    object.add(field.getName() + "=" + field.get(row));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return object;
    }

    @Override
    public ErrorCode delete(ClientInfoBean clientInfo, BusinessBean business, boolean isDeleteFromDB, int cmdCode,
            HardCodingMsgType msgType, String protocolHead, BaseDataBean data, ConfigErrorMessage errorMessage) {
        ErrorCode refused = unknownNe(business);
        if (refused != null) {
            return Results.device(errorMessage, refused);
        }
        synchronized (DEVICE) {
            if (!isDeleteFromDB) {
                DEVICE.remove(key(business, data, cmdCode));
            }
            DATABASE.remove(key(business, data, cmdCode));
        }
        return Results.device(errorMessage, Results.ok());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    @Override
    public ErrorCode getTime(ClientInfoBean clientInfo, BusinessBean business, int cmdCode, SysTimeBean time,
            ConfigErrorMessage errorMessage) {
        ErrorCode refused = unknownNe(business);
        if (refused == null) {
            long now = System.currentTimeMillis();
            Long offset;
            synchronized (CLOCK) {
                offset = CLOCK.getOrDefault(business.getNeID(), 0L);
            }
            time.setServerTime(time(now));
            time.setSysTime(time(now + offset));
        }
        return Results.device(errorMessage, refused != null ? refused : Results.ok());
    }

    @Override
    public ErrorCode sendCommandTimeAdjust(ClientInfoBean clientInfo, BusinessBean business,
            ConfigErrorMessage errorMessage) {
        ErrorCode refused = unknownNe(business);
        if (refused == null) {
            synchronized (CLOCK) {
                CLOCK.put(business.getNeID(), 0L);
            }
        }
        return Results.device(errorMessage, refused != null ? refused : Results.ok());
    }

    /**
     * An action command: carried out by any NE the server manages; a forced main/standby switch (a force-rotate
     * message other than the main/standby config sync, 94) makes the NE's standby main control board the working one.
     */
    @Override
    public ErrorCode sendCmd(ClientInfoBean clientInfo, BusinessBean business, CommandParamBean cmd,
            ConfigErrorMessage errorMessage) {
        ErrorCode refused = unknownNe(business);
        if (refused == null && cmd.getCmdCode() != CONFIG_SYNC
                && (cmd.getHardCodingMsgID() == HardCodingMsgType.ANM_FORCE_ROTATE_MAIN_AND_BACKUP_CMD
                || cmd.getHardCodingMsgID() == HardCodingMsgType.ANM_FORCE_ROTATE_MAIN_AND_BACKUP_5116_CMD)) {
            BoardStatusHelper.switchOver(business.getNeID());
        }
        return Results.device(errorMessage, refused != null ? refused : Results.ok());
    }

    @Override
    public ErrorCode sendCmd(ClientInfoBean clientInfo, BusinessBean business, CommandParamBean cmd,
            ConfigErrorMessage errorMessage, int timeout) {
        return sendCmd(clientInfo, business, cmd, errorMessage);
    }

    /** The AC board (catalog class "ac") of the NE that the parameters name, or null. */
    private static BoardBean acBoard(Map<String, String> params) {
        BoardBean board = Network.get().boards.get(Integer.valueOf(params.get("boardId")));
        BoardTypeBean type = board == null ? null : CmStaticDataProvider.catalog().getBoardTypeById(board.getBoardType());
        return type != null && "ac".equals(type.getBoardClass())
                && String.valueOf(board.getNetId()).equals(params.get("netId")) ? board : null;
    }

    /** The line catching state of each port of an AC board: loose until a command catches it. */
    @Override
    public ErrorCode getCatchLineInfo(ClientInfoBean clientInfo, Map<String, String> params,
            List<Map<String, String>> result) {
        BoardBean board = acBoard(params);
        if (board == null) {
            return Results.fail(Results.REFUSED, "board " + params.get("boardId") + " is no AC board of the NE");
        }
        synchronized (CATCH) {
            for (PortBean port : board.getFrontView().getPortBeans()) {
                Map<String, String> row = new HashMap<String, String>();
                row.put("boardId", String.valueOf(board.getObjId()));
                row.put("portNo", String.valueOf(port.getPortNo()));
                row.put("catchStatus", CATCH.getOrDefault(board.getObjId() + "/" + port.getPortNo(), "0"));
                result.add(row);
            }
        }
        return Results.ok();
    }

    /** Sets the line catching state of a port of an AC board. */
    @Override
    public ErrorCode sendCatchLooseLineCommand(ClientInfoBean clientInfo, Map<String, String> params) {
        BoardBean board = acBoard(params);
        if (board == null || board.getFrontView().getPortBeans().stream()
                .noneMatch(p -> String.valueOf(p.getPortNo()).equals(params.get("portNo")))) {
            return Results.fail(Results.REFUSED, "no port " + params.get("portNo") + " of an AC board " + params.get("boardId"));
        }
        synchronized (CATCH) {
            CATCH.put(board.getObjId() + "/" + params.get("portNo"), String.valueOf(Integer.valueOf(params.get("catchStatus"))));
        }
        return Results.ok();
    }

    @Override
    public ErrorCode readCircuitIDFormat(ClientInfoBean clientInfo, BusinessBean business,
            ConfigErrorMessage errorMessage, boolean isRead, CircuitIDFormatBean bean) {
        return Results.device(errorMessage, circuitId(business, isRead, bean, false));
    }

    @Override
    public ErrorCode readCircuitIDFormatFromDatabase(ClientInfoBean clientInfo, BusinessBean business,
            ConfigErrorMessage errorMessage, boolean isRead, CircuitIDFormatBean bean) {
        return Results.device(errorMessage, circuitId(business, isRead, bean, true));
    }

    /** Reads ({@code isRead}) or writes the circuit id format, kept as its fields' bytes and trust flags. */
    private static ErrorCode circuitId(BusinessBean business, boolean isRead, CircuitIDFormatBean bean, boolean db) {
        ErrorCode refused = unknownNe(business);
        if (refused != null) {
            return refused;
        }
        String key = key(business, bean);
        try {
            synchronized (DEVICE) {
                byte[] bytes = db && DATABASE.containsKey(key) ? DATABASE.get(key) : DEVICE.get(key);
                if (isRead && bytes != null) {
                    DataInputStream is = new DataInputStream(new ByteArrayInputStream(bytes));
                    bean.formatTemplate = is.readByte();
                    bean.strFormat = BaseDataBean.readCharArray(is, bean.strFormat.length);
                    bean.ipDslamParm = is.readChar();
                    bean.strIpDslamId = BaseDataBean.readCharArray(is, bean.strIpDslamId.length);
                    bean.lamParm = is.readChar();
                    bean.strLanId = BaseDataBean.readCharArray(is, bean.strLanId.length);
                    bean.setTrustIpDslam(is.readBoolean());
                    bean.setTrustLan(is.readBoolean());
                } else if (!isRead) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    DataOutputStream os = new DataOutputStream(out);
                    os.writeByte(bean.formatTemplate);
                    BaseDataBean.writeCharArray(os, bean.strFormat);
                    os.writeChar(bean.ipDslamParm);
                    BaseDataBean.writeCharArray(os, bean.strIpDslamId);
                    os.writeChar(bean.lamParm);
                    BaseDataBean.writeCharArray(os, bean.strLanId);
                    os.writeBoolean(bean.isTrustIpDslam());
                    os.writeBoolean(bean.isTrustLan());
                    os.flush();
                    if (!db) {
                        DEVICE.put(key, out.toByteArray());
                    }
                    DATABASE.put(key, out.toByteArray());
                }
            }
        } catch (IOException e) {
            return Results.fail(Results.REFUSED, "bad payload: " + e.getMessage());
        }
        return Results.ok();
    }

    /** Copies every config of one ONU (pages and device beans) to another ONU of the same NE. */
    @Override
    public ErrorCode copyONUCfgData(ClientInfoBean clientInfo, int srcOnuId, int dstOnuId) {
        OntBean src = Network.get().onts.get(srcOnuId);
        OntBean dst = Network.get().onts.get(dstOnuId);
        if (src == null || dst == null || src.getNeId() != dst.getNeId()) {
            return Results.fail(Results.NOT_FOUND, "no ONUs " + srcOnuId + " and " + dstOnuId + " on one NE");
        }
        PageStore.copyObject(src.getNeId(), srcOnuId, dstOnuId);
        copyObject(src.getNeId(), srcOnuId, dst.getNeId(), dstOnuId);
        return Results.ok();
    }

    /** Copies the device beans of an object to an object of another (or the same) NE. */
    static void copyObject(int fromNe, int fromObject, int toNe, int toObject) {
        String from = fromNe + "/" + fromObject + "/";
        String to = toNe + "/" + toObject + "/";
        synchronized (DEVICE) {
            for (Map<String, byte[]> store : List.of(DEVICE, DATABASE)) {
                for (String key : new ArrayList<String>(store.keySet())) {
                    if (key.startsWith(from)) {
                        store.put(to + key.substring(from.length()), store.get(key).clone());
                    }
                }
            }
        }
    }

    /** Writes the page (an ONU replacement), reporting its progress to the call back. */
    @Override
    public ErrorCode writeDeviceConfiguration(ClientInfoBean clientInfo, IOnuReplaceStatusCallBack callBack,
            BusinessBean business, PageDataBean pageData, ConfigErrorMessage errorMessage) {
        ErrorCode result = new BusinessHelper().writeDeviceConfiguration(clientInfo, business, pageData, errorMessage);
        if (callBack != null) {
            // the replacement's progress is pushed to the client as it goes, on a topic the client may cancel
            boolean ok = result.getType() == 0 && result.getCode() == 0;
            Pulls progress = new Pulls("onuReplace", topic -> {
                callBack.onReceiveDatas(ok ? 0 : 1, ok ? "done" : result.getMsg());
                callBack.onPullCallEnd(result, topic);
            });
            callBack.setPullCallable(progress);
            progress.startReceive();
        }
        return result;
    }

    /** The ONU fetches the file from the FTP server: refused when the server does not hold it. */
    @Override
    public ErrorCode importConfig(ClientInfoBean clientInfo, BusinessBean business, int cmdCode, ImportConfigFile file,
            ConfigErrorMessage errorMessage) {
        ErrorCode refused = unknownNe(business);
        if (refused != null) {
            return Results.device(errorMessage, refused);
        }
        String ip = ((file.serverIp >>> 24) & 0xff) + "." + ((file.serverIp >>> 16) & 0xff) + "."
                + ((file.serverIp >>> 8) & 0xff) + "." + (file.serverIp & 0xff);
        String name = file.fileName == null ? "" : file.fileName;
        int slash = name.lastIndexOf('/');
        FtpBean ftp = new FtpBean();
        ftp.setFtpIp(ip);
        ftp.setId(-1);
        ftp.setPath(slash <= 0 ? "/" : name.substring(0, slash));
        List<FileBean> files = new ArrayList<FileBean>();
        ErrorCode listed = TaskHelper.listFtp(ftp, files);
        if (listed.getType() != 0 || listed.getCode() != 0) {
            return Results.device(errorMessage, listed);
        }
        for (FileBean f : files) {
            if (f.getFileName().equals(name.substring(slash + 1))) {
                return Results.device(errorMessage, Results.ok());
            }
        }
        return Results.device(errorMessage, Results.fail(Results.NOT_FOUND, "no file " + name + " on " + ip));
    }

    /** The NE's standby control board restarts (the caller passes the reset command's config id). */
    @Override
    public ErrorCode resetBackUp(ClientInfoBean clientInfo, BusinessBean business, int cmdCode,
            ConfigErrorMessage errorMessage) {
        ErrorCode refused = unknownNe(business);
        return Results.device(errorMessage, refused != null ? refused : Results.ok());
    }

    /** No NGN uplink phone numbers are configured on the NEs of this network. */
    @Override
    public ErrorCode getPhoneNumberByNeID(int neId, Vector<V5NGNUplinkPhoneNumberData> used) {
        return Network.get().nes.containsKey(neId) ? Results.ok() : Results.fail(Results.NOT_FOUND, "no NE " + neId);
    }
}
