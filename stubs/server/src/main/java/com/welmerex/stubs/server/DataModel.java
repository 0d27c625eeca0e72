/*
 * Stand-in for the management server's network data service (IDataModel): answers from the
 * in-memory network (network.txt and the type catalog).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The network's NEs, shelves, boards, ports and ONUs. */
public class DataModel implements IDataModel {

    private static Network net() {
        return Network.get();
    }

    private static QueryException notFound(String what, int id) {
        return new QueryException(Results.fail(Results.NOT_FOUND, "no " + what + " " + id));
    }

    @Override
    public ErrorCode getBoardViews(int boardType, List<BoardViewBean> views) {
        BoardViewBean view = new BoardViewBean();
        List<PortBean> ports = CmStaticDataProvider.catalog().getPortsByType(boardType);
        for (PortBean port : ports) {
            // a port of a board type has no slot: its board number is its number on the board
            port.setBoardNo(port.getPortNo());
        }
        view.setPortBeans(ports);
        views.add(view);
        return Results.ok();
    }

    @Override
    public ErrorCode getPhysicPorts(int[] boardTypes, Map<Integer, PortBean[]> boardPorts) {
        for (int boardType : boardTypes) {
            boardPorts.put(boardType, CmStaticDataProvider.catalog().getPortsByType(boardType).toArray(new PortBean[0]));
        }
        return Results.ok();
    }

    @Override
    public NEBean getNE(ClientInfoBean info, int neId) {
        NEBean ne = net().nes.get(neId);
        if (ne == null) {
            throw notFound("NE", neId);
        }
        return ne;
    }

    @Override
    public String getShelfTypeNameByTypeId(int shelfType) {
        ServerData.Rec r = ServerData.get().find("shelftype", shelfType);
        return r == null ? String.valueOf(shelfType) : r.s(2);
    }

    @Override
    public List<ShelfBean> queryShelfsByNeId(ClientInfoBean info, int neId) {
        List<ShelfBean> list = new ArrayList<ShelfBean>();
        for (ShelfBean shelf : net().shelves.values()) {
            if (net().shelfNe.get(shelf.getShelfId()) == neId) {
                list.add(shelf);
            }
        }
        return list;
    }

    @Override
    public List<BoardBean> queryBoardsByShelfId(ClientInfoBean info, int shelfId) {
        List<BoardBean> list = new ArrayList<BoardBean>();
        for (BoardBean board : net().boards.values()) {
            if (board.getShelfId() == shelfId) {
                list.add(board);
            }
        }
        return list;
    }

    @Override
    public BoardBean getBoard(ClientInfoBean info, int boardId) {
        BoardBean board = net().boards.get(boardId);
        if (board == null) {
            throw notFound("board", boardId);
        }
        return board;
    }

    @Override
    public List<BoardBean> getBoards(ClientInfoBean info, List<Integer> boardIds) {
        List<BoardBean> list = new ArrayList<BoardBean>();
        for (Integer id : boardIds) {
            BoardBean board = net().boards.get(id);
            if (board != null) {
                list.add(board);
            }
        }
        return list;
    }

    @Override
    public OntBean getONT(ClientInfoBean info, int ontId) {
        OntBean ont = net().onts.get(ontId);
        if (ont == null) {
            throw notFound("ONU", ontId);
        }
        return ont;
    }

    @Override
    public OntBean[] getONTs(ClientInfoBean info, int[] ontIds) {
        List<OntBean> list = new ArrayList<OntBean>();
        synchronized (net()) {
            for (int id : ontIds) {
                OntBean ont = net().onts.get(id);
                if (ont != null) {
                    list.add(ont);
                }
            }
        }
        return list.toArray(new OntBean[0]);
    }

    @Override
    public OntBean[] getONTByNe(ClientInfoBean info, int neId) {
        List<OntBean> list = new ArrayList<OntBean>();
        synchronized (net()) {
            for (OntBean ont : net().onts.values()) {
                if (ont.getNeId() == neId) {
                    list.add(ont);
                }
            }
        }
        return list.toArray(new OntBean[0]);
    }

    @Override
    public OntBean[] getONTByBoard(ClientInfoBean info, int boardId) {
        List<OntBean> list = new ArrayList<OntBean>();
        synchronized (net()) {
            for (OntBean ont : net().onts.values()) {
                if (ont.getBoardId() == boardId) {
                    list.add(ont);
                }
            }
        }
        return list.toArray(new OntBean[0]);
    }
}
