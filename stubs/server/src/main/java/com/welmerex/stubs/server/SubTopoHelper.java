/*
 * Stand-in for the management server's sub topology views (ISubTopoHelper): the view named after
 * an NE id holds the NE, its boards and the ONUs under their PON boards. The network has no
 * optical routers, so no node carries a node type.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.topology.TopoNodeBean;
import com.welmerex.interfaces.bean.topology.TopoViewBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.topology.ISubTopoHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the topology view of an NE. */
public class SubTopoHelper implements ISubTopoHelper {

    private static TopoNodeBean node(long id, long parentId) {
        TopoNodeBean node = new TopoNodeBean();
        node.setId(id);
        node.setParentId(parentId);
        return node;
    }

    @Override
    public ErrorCode loadSubTopoView(ClientInfoBean info, TopoViewBean view) {
        int neId;
        try {
            neId = Integer.parseInt(view.getStrName().trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Results.fail(Results.NOT_FOUND, "no topology view " + view.getStrName());
        }
        Network net = Network.get();
        if (!net.nes.containsKey(neId)) {
            return Results.fail(Results.NOT_FOUND, "no NE " + neId);
        }
        Map<Long, TopoNodeBean> nodes = new LinkedHashMap<Long, TopoNodeBean>();
        nodes.put((long) neId, node(neId, 0));
        for (BoardBean board : net.boards.values()) {
            if (board.getNetId() == neId) {
                nodes.put((long) board.getObjId(), node(board.getObjId(), neId));
            }
        }
        for (OntBean ont : net.onts.values()) {
            if (ont.getNeId() == neId) {
                nodes.put((long) ont.getId(), node(ont.getId(), ont.getBoardId()));
            }
        }
        view.setTopoNodeMap(nodes);
        return Results.ok();
    }
}
