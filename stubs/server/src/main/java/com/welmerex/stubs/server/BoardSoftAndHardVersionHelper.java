/*
 * Stand-in for the management server's version query (IBoardSoftAndHardVersionHelper): the boards
 * or ONUs of an NE with the versions their types run (types.txt "version" records); a board or ONU
 * upgraded since the server started runs the version its file names ("gpon-board-v2.1.bin": V2.1), an ONU's CPU
 * its software version (the board and ONU pages that NetworkPages works out show the same).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.am.OnuVersionBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.cm.IBoardSoftAndHardVersionHelper;
import com.welmerex.interfaces.nm.ObjectType;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Board and ONU versions. */
public class BoardSoftAndHardVersionHelper implements IBoardSoftAndHardVersionHelper {

    /** The software version of each board or ONU upgraded (key: its node type and id, "BOARD 7", "ONT 12"). */
    private static final Map<String, String> UPGRADED = new ConcurrentHashMap<String, String>();

    /** The board or ONU (its object type and id) was upgraded with the file: it runs the file's version. */
    static void upgraded(Object type, long id, String file) {
        Matcher version = Pattern.compile("[vV](\\d+(\\.\\d+)*)").matcher(file);
        UPGRADED.put(type + " " + id, version.find() ? "V" + version.group(1) : file);
    }

    /** The software version the ONU runs: its file's once upgraded, else its type's (none: empty). */
    static String onuSoftware(OntBean ont) {
        ServerData.Rec r = ServerData.get().find("version", ont.getType());
        return UPGRADED.getOrDefault("ONT " + ont.getId(), r == null ? "" : r.s(2));
    }

    /** The software version the board runs: its file's once upgraded, else its type's (none: empty). */
    static String boardSoftware(BoardBean board) {
        ServerData.Rec r = ServerData.get().find("version", board.getBoardType());
        return UPGRADED.getOrDefault("BOARD " + board.getObjId(), r == null ? "" : r.s(2));
    }

    private static void versions(OnuVersionBean bean, int type, String key) {
        ServerData.Rec r = ServerData.get().find("version", type);
        bean.setSoftwareVersion(UPGRADED.getOrDefault(key, r == null ? null : r.s(2)));
        if (r != null) {
            bean.setHardwareVersion(r.s(3));
            bean.setFirmwareVersion(r.s(4));
        }
    }

    @Override
    public ErrorCode queryVersionInfo(int neId, ObjectType type, Vector<OnuVersionBean> versions) {
        Network net = Network.get();
        if (!net.nes.containsKey(neId)) {
            return Results.fail(Results.NOT_FOUND, "no NE " + neId);
        }
        synchronized (net) {
            if (type == ObjectType.BOARD) {
                for (BoardBean board : net.boards.values()) {
                    if (board.getNetId() == neId) {
                        OnuVersionBean bean = new OnuVersionBean();
                        bean.setBoardId(board.getObjId());
                        bean.setSlotNo(board.getSlotNo());
                        bean.setBoardType(CmStaticDataProvider.catalog().getBoardTypeById(board.getBoardType()).getTypeName());
                        bean.setBoardName(board.getName());
                        versions(bean, board.getBoardType(), "BOARD " + board.getObjId());
                        versions.add(bean);
                    }
                }
            } else {
                for (OntBean ont : net.onts.values()) {
                    if (ont.getNeId() == neId) {
                        OnuVersionBean bean = new OnuVersionBean();
                        bean.setOnuId(ont.getId());
                        bean.setBoardId(ont.getBoardId());
                        bean.setSlotNo(ont.getSlotNo());
                        bean.setPonNo(ont.getPonId());
                        bean.setOnuNo(ont.getGrantNo());
                        bean.setOnuTypeNo(ont.getType());
                        bean.setOnuName(ont.getName());
                        versions(bean, ont.getType(), "ONT " + ont.getId());
                        // an ONU's CPU runs its software (the upgrade dialog's ONU chooser shows it)
                        bean.setCpuVersion(bean.getSoftwareVersion());
                        versions.add(bean);
                    }
                }
            }
        }
        return Results.ok();
    }
}
