/*
 * Stand-in for the management server's config manager (IConfigManangerHelper): uploads a device's
 * config pages into the database copy (PageStore), downloads the copy onto the device, compares
 * both and lists the commands (config pages) each object supports (cfgmgr.txt). Results reach the
 * client as IConfigDataListner messages, after the call has returned.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.configmanager.CfgDetailBean;
import com.welmerex.interfaces.anm.configmanager.CfgErrorCode;
import com.welmerex.interfaces.anm.configmanager.CfgErrorInfor;
import com.welmerex.interfaces.anm.configmanager.CfgObjectBean;
import com.welmerex.interfaces.anm.configmanager.CfgOperationType;
import com.welmerex.interfaces.anm.configmanager.CfgParaBean;
import com.welmerex.interfaces.anm.configmanager.IConfigManangerHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.platform.services.MsgDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unmapi.cfgsync.CfgSyncErrCode;

/** Runs config-manager operations on the in-memory devices and database. */
public class ConfigManangerHelper implements IConfigManangerHelper {

    private static final String LISTENER = "com.welmerex.interfaces.subscriber.IConfigDataListner";

    @Override
    public ErrorCode operateConfig(ClientInfoBean clientInfo, CfgParaBean para) {
        CfgOperationType type = para.getOperationType();
        Map<Integer, CfgObjectBean> objects = para.getObjectMap() == null
                ? new LinkedHashMap<Integer, CfgObjectBean>() : para.getObjectMap();
        for (Integer neId : objects.keySet()) {
            if (!Network.get().nes.containsKey(neId)) {
                return Results.fail(Results.NOT_FOUND, "no NE " + neId);
            }
        }
        if (type == null || type == CfgOperationType.STOPSYN) {
            // Operations finish within their call: nothing is left running to stop.
            return Results.ok();
        }
        int subType;
        Map<Integer, Object> result = new LinkedHashMap<Integer, Object>();
        // the outcome of the operation per NE and object, which ends the client's task (subType 1)
        Map<Integer, Object> outcome = new LinkedHashMap<Integer, Object>();
        if (type == CfgOperationType.GETDEVCMD) {
            subType = 2;
            for (Integer neId : objects.keySet()) {
                result.put(neId, supported(neId, objects.get(neId)));
            }
        } else if (type == CfgOperationType.COMPARE) {
            subType = 3;
            for (Map.Entry<Integer, CfgObjectBean> ne : objects.entrySet()) {
                for (Map.Entry<Integer, List<Integer>> obj : commands(ne.getValue()).entrySet()) {
                    List<Integer> differ = new ArrayList<Integer>();
                    for (Integer cmd : obj.getValue()) {
                        PageLayouts.Page page = PageLayouts.page(cmd);
                        if (page != null && PageStore.syncPage(page, business(ne.getKey(), obj.getKey(), cmd), null)) {
                            differ.add(cmd);
                        }
                    }
                    result.put(obj.getKey(), differ.stream().mapToInt(Integer::intValue).toArray());
                }
                // a compared command answers type 24 with the CRC (of device and database copy) identical or not
                outcome.put(ne.getKey(), outcome(ne.getValue(), (obj, cmd) -> info(cmd, 24, (((int[]) result.get(obj)) != null
                        && Arrays.stream((int[]) result.get(obj)).anyMatch(c -> c == cmd)
                        ? CfgSyncErrCode.ANM_CFG_CRC_UNIDENTICAL : CfgSyncErrCode.ANM_CFG_CRC_IDENTICAL).ordinal(), null)));
            }
        } else {
            subType = 1;
            boolean toDatabase = type == CfgOperationType.UPLOAD || type == CfgOperationType.INCUPLOAD;
            for (Map.Entry<Integer, CfgObjectBean> ne : objects.entrySet()) {
                result.put(ne.getKey(), outcome(ne.getValue(), (obj, cmd) -> {
                    PageStore.syncPage(PageLayouts.page(cmd), business(ne.getKey(), obj, cmd), toDatabase);
                    return info(cmd, 0, 0, null);
                }));
            }
        }
        final List<Object> message = Arrays.<Object>asList(para.getUserIndex(), result);
        final List<Object> end = Arrays.<Object>asList(para.getUserIndex(), outcome);
        Thread sender = new Thread(() -> {
            MsgDispatcher.send(LISTENER, subType, message);
            if (subType == 3) {
                MsgDispatcher.send(LISTENER, 1, end);
            }
        }, "config-manager-result");
        sender.setDaemon(true);
        sender.start();
        return Results.ok();
    }

    /** Per object of the NE: the result of each command, run for each command that has a page. */
    private static Map<Integer, CfgErrorCode> outcome(CfgObjectBean bean,
            java.util.function.BiFunction<Integer, Integer, CfgErrorInfor> run) {
        Map<Integer, CfgErrorCode> codes = new LinkedHashMap<Integer, CfgErrorCode>();
        for (Map.Entry<Integer, List<Integer>> obj : commands(bean).entrySet()) {
            CfgErrorCode code = new CfgErrorCode();
            code.setErrorInfor(info(0, 0, 0, null));
            List<CfgErrorInfor> items = new ArrayList<CfgErrorInfor>();
            for (Integer cmd : obj.getValue()) {
                if (PageLayouts.page(cmd) == null) {
                    items.add(info(cmd, 1, (int) Results.NOT_FOUND, "no config page " + cmd));
                    code.setErrorInfor(info(0, 1, (int) Results.NOT_FOUND, "no config page " + cmd));
                } else {
                    items.add(run.apply(obj.getKey(), cmd));
                }
            }
            code.setErrorInforItems(items);
            codes.put(obj.getKey(), code);
        }
        return codes;
    }

    private static Map<Integer, List<Integer>> commands(CfgObjectBean bean) {
        return bean == null || bean.getCommandMap() == null ? new LinkedHashMap<Integer, List<Integer>>()
                : bean.getCommandMap();
    }

    /** The commands each object of the request supports: the NE's own and those of its board or ONU type. */
    private static Map<Integer, int[]> supported(int neId, CfgObjectBean bean) {
        Network net = Network.get();
        NEBean ne = net.nes.get(neId);
        CfgMgrStaticDataProvider catalog = new CfgMgrStaticDataProvider();
        Map<Integer, int[]> map = new LinkedHashMap<Integer, int[]>();
        List<Integer> objIds = new ArrayList<Integer>(commands(bean).keySet());
        if (objIds.isEmpty()) {
            objIds.add(neId);
        }
        for (Integer objId : objIds) {
            List<CfgDetailBean> details = new ArrayList<CfgDetailBean>();
            BoardBean board = net.boards.get(objId);
            OntBean ont = net.onts.get(objId);
            if (objId == neId) {
                details.addAll(catalog.commands(ne.getNeType(), "ne"));
            } else if (board != null) {
                details.addAll(catalog.getBoardConfigData(ne.getNeType(), board.getBoardType()));
            } else if (ont != null) {
                details.addAll(catalog.getOntConfigData(ne.getNeType(), ont.getType()));
            }
            map.put(objId, details.stream().mapToInt(CfgDetailBean::getCommandId).toArray());
        }
        return map;
    }

    /** The page of the command on the object; an NE command run by the main control board is the NE's page. */
    private static BusinessBean business(int neId, int objId, int configId) {
        BusinessBean business = new BusinessBean();
        BoardBean board = Network.get().boards.get(objId);
        NEBean ne = Network.get().nes.get(neId);
        boolean neCommand = board != null && ne != null && CmStaticDataProvider.catalog().isMainControlBoard(board.getBoardType())
                && new CfgMgrStaticDataProvider().getNeConfigData(ne.getNeType(), configId) != null;
        business.setNeID(neId);
        business.setObjectID(neCommand ? neId : objId);
        business.setConfigID(configId);
        return business;
    }

    private static CfgErrorInfor info(int cmd, int type, int code, String text) {
        CfgErrorInfor info = new CfgErrorInfor();
        info.setCmdCode(cmd);
        info.setErrType(type);
        info.setErrCode(code);
        info.setErrInfor(text);
        return info;
    }
}
