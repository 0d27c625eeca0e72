/*
 * Stand-in for the management server's version query (IBoardSoftAndHardVersionHelper): the boards
 * or ONUs of an NE with the versions their types run (types.txt "version" records).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.am.OnuVersionBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.cm.IBoardSoftAndHardVersionHelper;
import com.welmerex.interfaces.nm.ObjectType;

import java.util.Vector;

/** Board and ONU versions. */
public class BoardSoftAndHardVersionHelper implements IBoardSoftAndHardVersionHelper {

    private static void versions(OnuVersionBean bean, int type) {
        ServerData.Rec r = ServerData.get().find("version", type);
        if (r != null) {
            bean.setSoftwareVersion(r.s(2));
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
                        versions(bean, board.getBoardType());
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
                        versions(bean, ont.getType());
                        versions.add(bean);
                    }
                }
            }
        }
        return Results.ok();
    }
}
