/*
 * Stand-in for the management server's performance collection switches (IPmSwitchHelper): the
 * switches of each NE, board and ONU, kept in memory (all off until set); an NE asked for is
 * answered with its boards and ONUs; results are pulled by the client through the call back.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.IPmSwitchPullCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.pm.CfgCmdErrorInfoBean;
import com.welmerex.interfaces.bean.pm.PmSwitchConfigInfoBean;
import com.welmerex.interfaces.bean.pm.PmSwitchObjectBean;
import com.welmerex.interfaces.bean.pm.PmSwitchObjectType;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.pm.IPmSwitchHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The switches of each object: resource statistics, optical, environment, CPU, VoIP. */
public class PmSwitchHelper implements IPmSwitchHelper {

    private static final Map<String, int[]> SWITCHES = new ConcurrentHashMap<String, int[]>();

    private static String key(PmSwitchObjectBean object) {
        return object.geteObjectType() + "/" + object.getiObjectId();
    }

    /** Whether the resource statistics of the object of that type and id are switched on. */
    static boolean counting(PmSwitchObjectType type, int id) {
        int[] s = SWITCHES.get(type + "/" + id);
        return s != null && s[0] != 0;
    }

    /** Whether the object is in the network (an NE, a board of the NE or an ONU of it). */
    private static boolean known(PmSwitchObjectBean object) {
        Network net = Network.get();
        int id = object.getiObjectId();
        if (object.geteObjectType() == PmSwitchObjectType.EN_OBJECT_NE) {
            return net.nes.containsKey(id);
        }
        if (object.geteObjectType() == PmSwitchObjectType.EN_OBJECT_BOARD) {
            return net.boards.containsKey(id) && net.boards.get(id).getNetId() == object.getiNeID();
        }
        return net.onts.containsKey(id) && net.onts.get(id).getNeId() == object.getiNeID();
    }

    /** A copy of the object carrying its switches and the result of reading or writing them. */
    private static PmSwitchObjectBean answer(PmSwitchObjectBean object, boolean ok) {
        int[] s = SWITCHES.getOrDefault(key(object), new int[5]);
        PmSwitchConfigInfoBean config = new PmSwitchConfigInfoBean();
        config.setiSwitchPmResstat(s[0]);
        config.setiSwitchLightParam(s[1]);
        config.setiSwitchEnvironment(s[2]);
        config.setiSwitchCpuUse(s[3]);
        config.setiVoipStatistic(s[4]);
        ConfigErrorMessage message = new ConfigErrorMessage();
        Results.device(message, ok ? Results.ok() : Results.fail(Results.NOT_FOUND, "no object " + object.getiObjectId()));
        CfgCmdErrorInfoBean info = new CfgCmdErrorInfoBean();
        info.setConfigErrorMessage(message);
        info.setStrCmdName("PM switch");
        config.setCfgCmdErrorInfoBean(info);

        PmSwitchObjectBean bean = new PmSwitchObjectBean();
        bean.seteObjectType(object.geteObjectType());
        bean.setiNeID(object.getiNeID());
        bean.setiShelfID(object.getiShelfID());
        bean.setiSlotNo(object.getiSlotNo());
        bean.setiPonNo(object.getiPonNo());
        bean.setiOnuNo(object.getiOnuNo());
        bean.setiObjectId(object.getiObjectId());
        bean.setiObjectName(object.getiObjectName());
        bean.setFullName(object.getFullName());
        bean.setParentBeanId(object.getParentBeanId());
        bean.setToAdd(ok);
        bean.setPmSwitchConfigInfoBean(config);
        return bean;
    }

    /** The boards and ONUs of the NE, as the objects of their switches. */
    private static List<PmSwitchObjectBean> parts(int neId) {
        List<PmSwitchObjectBean> parts = new ArrayList<PmSwitchObjectBean>();
        Network net = Network.get();
        for (BoardBean board : net.boards.values()) {
            if (board.getNetId() == neId) {
                PmSwitchObjectBean part = new PmSwitchObjectBean();
                part.seteObjectType(PmSwitchObjectType.EN_OBJECT_BOARD);
                part.setiShelfID(board.getShelfId());
                part.setiSlotNo(board.getSlotNo());
                part.setiObjectId(board.getObjId());
                part.setiObjectName(board.getName());
                part.setParentBeanId(neId);
                parts.add(part);
            }
        }
        for (OntBean ont : net.onts.values()) {
            if (ont.getNeId() == neId) {
                PmSwitchObjectBean part = new PmSwitchObjectBean();
                part.seteObjectType(PmSwitchObjectType.EN_OBJECT_ONU);
                part.setiSlotNo(ont.getSlotNo());
                part.setiPonNo(ont.getPonId());
                part.setiOnuNo(ont.getGrantNo());
                part.setiObjectId(ont.getId());
                part.setiObjectName(ont.getName());
                part.setParentBeanId(ont.getBoardId());
                parts.add(part);
            }
        }
        parts.forEach(part -> part.setiNeID(neId));
        return parts;
    }

    @Override
    public ErrorCode getPmSwitchConfigPullCall(ClientInfoBean info, Map<Integer, List<PmSwitchObjectBean>> objects,
            ConfigErrorMessage errorMessage, IPmSwitchPullCallBack callBack) {
        Map<Integer, PmSwitchObjectBean> result = new LinkedHashMap<Integer, PmSwitchObjectBean>();
        for (List<PmSwitchObjectBean> list : objects.values()) {
            for (PmSwitchObjectBean object : list) {
                result.put(object.getiObjectId(), answer(object, known(object)));
                if (object.geteObjectType() == PmSwitchObjectType.EN_OBJECT_NE && known(object)) {
                    for (PmSwitchObjectBean part : parts(object.getiObjectId())) {
                        result.put(part.getiObjectId(), answer(part, true));
                    }
                }
            }
        }
        callBack.setPullCallable(new Pulls("pmSwitchGet", topic -> {
            callBack.onReceiveGetMsgs(objects, result, topic);
            callBack.onPullCallEnd(Results.ok(), topic);
        }));
        return Results.ok();
    }

    /** Sets the switches each object carries (objects the network lacks are refused one by one). */
    @Override
    public ErrorCode modifyPmSwitchConfigPullCall(ClientInfoBean info, Map<Integer, List<PmSwitchObjectBean>> objects,
            ConfigErrorMessage errorMessage, IPmSwitchPullCallBack callBack) {
        Map<Integer, PmSwitchObjectBean> result = new LinkedHashMap<Integer, PmSwitchObjectBean>();
        for (List<PmSwitchObjectBean> list : objects.values()) {
            for (PmSwitchObjectBean object : list) {
                boolean ok = known(object);
                PmSwitchConfigInfoBean c = object.getPmSwitchConfigInfoBean();
                if (ok && c != null) {
                    SWITCHES.put(key(object), new int[] {c.getiSwitchPmResstat(), c.getiSwitchLightParam(),
                        c.getiSwitchEnvironment(), c.getiSwitchCpuUse(), c.getiVoipStatistic()});
                }
                result.put(object.getiObjectId(), answer(object, ok));
            }
        }
        callBack.setPullCallable(new Pulls("pmSwitchSet", topic -> {
            callBack.onReceiveConfigMsgs(objects, result, topic);
            callBack.onPullCallEnd(Results.ok(), topic);
        }));
        return Results.ok();
    }
}
