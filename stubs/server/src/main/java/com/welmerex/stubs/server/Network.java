/*
 * Stand-in for the management server: the network it manages (NEs, shelves, boards, ports, ONUs),
 * built from network.txt and the type catalog, and kept in memory.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.platform.services.MsgDispatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The network objects by id. */
final class Network {

    private static Network instance;

    final Map<Integer, NEBean> nes = new LinkedHashMap<Integer, NEBean>();
    final Map<Integer, ShelfBean> shelves = new LinkedHashMap<Integer, ShelfBean>();
    final Map<Integer, Integer> shelfNe = new LinkedHashMap<Integer, Integer>();
    final Map<Integer, BoardBean> boards = new LinkedHashMap<Integer, BoardBean>();
    final Map<Long, PortBean> ports = new LinkedHashMap<Long, PortBean>();
    final Map<Integer, OntBean> onts = new LinkedHashMap<Integer, OntBean>();
    /** ONUs found on a PON port and not authorised (id 0). */
    final List<OntBean> unauthorized = new ArrayList<OntBean>();
    /** The MAC address of each ONU, by physical serial number. */
    final Map<String, String> macs = new HashMap<String, String>();
    /** Whether each authorised ONU is online, by id. */
    final Map<Integer, Boolean> online = new HashMap<Integer, Boolean>();
    /** When the server started (ms): the ONUs' last state change. */
    final long started = System.currentTimeMillis();
    final String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(started));
    /** When the ONUs of the data file were created (the server start), UTC. */
    final String created = utcNow();
    private int lastId;

    private Network() {
        ServerData data = ServerData.get();
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        for (ServerData.Rec r : data.all("ne")) {
            NEBean ne = new NEBean();
            ne.setObjId(r.i(1));
            ne.setNeType(r.i(2));
            ne.setNeRealType(types.getNeRealType(r.i(2)));
            ne.setName(r.s(3));
            ne.setFriendName(r.s(3));
            ne.setIp(r.s(4));
            ne.setParentId(0);
            ne.setOid(String.valueOf(ne.getObjId()));
            nes.put(ne.getObjId(), ne);
        }
        for (ServerData.Rec r : data.all("shelf")) {
            ShelfBean shelf = new ShelfBean();
            shelf.setShelfId(r.i(1));
            shelf.setSheflNo(r.i(3));
            shelf.setShelfType(r.i(4));
            shelf.setSlotBeans(new ArrayList<SlotBean>());
            ServerData.Rec shelfType = data.find("shelftype", shelf.getShelfType());
            for (int slot = 1; shelfType != null && slot <= shelfType.i(4); slot++) {
                SlotBean slotBean = new SlotBean();
                slotBean.setSlotno(slot);
                shelf.getSlotBeans().add(slotBean);
            }
            shelves.put(shelf.getShelfId(), shelf);
            shelfNe.put(shelf.getShelfId(), r.i(2));
        }
        for (ServerData.Rec r : data.all("board")) {
            BoardBean board = new BoardBean();
            board.setObjId(r.i(1));
            board.setShelfId(r.i(2));
            board.setNetId(shelfNe.get(r.i(2)));
            board.setSlotNo(r.i(3));
            board.setBoardType(r.i(4));
            board.setName(r.s(5));
            board.setBoardDisplayName(r.s(5));
            board.setOid(String.valueOf(board.getObjId()));
            for (SlotBean slotBean : shelves.get(board.getShelfId()).getSlotBeans()) {
                if (slotBean.getSlotno().equals(board.getSlotNo())) {
                    slotBean.setCurrentBoardBean(board);
                }
            }
            List<PortBean> boardPorts = new ArrayList<PortBean>();
            for (PortBean typePort : types.getPortsByType(board.getBoardType())) {
                PortBean port = CmStaticDataProvider.copy(typePort);
                port.setNeId(board.getNetId());
                port.setBoardId(board.getObjId());
                port.setBoardNo(board.getSlotNo());
                port.setSlotNO(board.getSlotNo());
                port.setShelfId(board.getShelfId());
                port.setObjID(board.getObjId() * 1000L + port.getPortNo());
                port.setOid(String.valueOf(port.getObjID()));
                port.setPortDisplayName(board.getName() + "-" + port.getPortName());
                if (types.isPonPort(port.getPortTypeId())) {
                    port.setPonNO(port.getPortNo());
                }
                boardPorts.add(port);
                ports.put(port.getObjID(), port);
            }
            BoardViewBean view = new BoardViewBean();
            view.setPortBeans(boardPorts);
            board.setFrontView(view);
            boards.put(board.getObjId(), board);
        }
        for (ServerData.Rec r : data.all("onu")) {
            BoardBean board = boards.get(r.i(2));
            OntBean ont = new OntBean();
            ont.setId(r.i(1));
            ont.setOid(String.valueOf(ont.getId()));
            ont.setBoardId(board.getObjId());
            ont.setNeId(board.getNetId());
            ont.setSlotNo(board.getSlotNo());
            ont.setPonId(r.i(3));
            ont.setGrantNo(r.i(4));
            ont.setType(r.i(5));
            ont.setName(r.s(6));
            ont.setFriendName(r.s(6));
            ont.setPhySN(r.s(7));
            ont.setPassword(r.s(9));
            ont.setCreateTime(created);
            macs.put(ont.getPhySN(), r.s(8));
            online.put(ont.getId(), r.b(10));
            onts.put(ont.getId(), ont);
        }
        for (ServerData.Rec r : data.all("unauth")) {
            BoardBean board = boards.get(r.i(1));
            OntBean ont = new OntBean();
            ont.setBoardId(board.getObjId());
            ont.setNeId(board.getNetId());
            ont.setSlotNo(board.getSlotNo());
            ont.setPonId(r.i(2));
            ont.setType(r.i(3));
            ont.setPhySN(r.s(4));
            ont.setPassword(r.s(6));
            macs.put(ont.getPhySN(), r.s(5));
            unauthorized.add(ont);
        }
        for (Integer id : onts.keySet()) {
            lastId = Math.max(lastId, id);
        }
    }

    static synchronized Network get() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    /**
     * Tells the client that network objects were added, changed or removed (the server's change
     * message); called outside the network's lock, as the listeners re-read the network.
     */
    static void changed(List<?> beans) {
        if (!beans.isEmpty()) {
            MsgDispatcher.send("com.welmerex.interfaces.subscriber.INmObjectLisntener", 0, beans);
        }
    }

    /** The current time as the server records creation times: "yyyy-MM-dd HH:mm:ss", UTC. */
    static String utcNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** A new id for an object added while the client runs. */
    synchronized int nextId() {
        return ++lastId;
    }

    /** The board in the slot of the NE, or null. */
    BoardBean board(int neId, int slotNo) {
        for (BoardBean board : boards.values()) {
            if (board.getNetId() == neId && board.getSlotNo() == slotNo) {
                return board;
            }
        }
        return null;
    }

    /** The NE id of an NE, shelf, board, port or ONU id, or -1. */
    int neOf(long objId) {
        if (nes.containsKey((int) objId)) {
            return (int) objId;
        }
        if (shelfNe.containsKey((int) objId)) {
            return shelfNe.get((int) objId);
        }
        if (boards.containsKey((int) objId)) {
            return boards.get((int) objId).getNetId();
        }
        if (onts.containsKey((int) objId)) {
            return onts.get((int) objId).getNeId();
        }
        PortBean port = ports.get(objId);
        return port == null ? -1 : port.getNeId();
    }

    /** The NE with the address, or null. */
    NEBean neByIp(String ip) {
        for (NEBean ne : nes.values()) {
            if (ne.getIp().equals(ip)) {
                return ne;
            }
        }
        return null;
    }
}
