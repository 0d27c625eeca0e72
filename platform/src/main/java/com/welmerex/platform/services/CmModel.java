/*
 * Answers the client's configuration queries without keeping any state of its own. NE, shelf and
 * board lookups go straight to the network data model found in the global Lookup. A logic domain
 * is read from the object tree node with its id. Port layouts and the main control board test come
 * from the static type catalog. Each helper looks its service up again on every call, so a call
 * uses whatever service is registered at that moment.
 */
package com.welmerex.platform.services;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.LogicDomainBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.openide.util.Lookup;

/**
 * The client's configuration model of the network: NEs, shelves and boards come from the server's
 * network data model, logic domains from the object tree, port layouts from the type catalog.
 */
public class CmModel implements ICmModel {

    private static IDataModel model() {
        return Lookup.getDefault().lookup(IDataModel.class);
    }

    private static ICmStaticDataProvider catalog() {
        return Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    }

    @Override
    public NEBean getNE(ClientInfoBean info, int neId) {
        return model().getNE(info, neId);
    }

    @Override
    public List<NEBean> getNes(ClientInfoBean info, List<Integer> neIds) {
        List<NEBean> nes = new ArrayList<NEBean>();
        // Makes one model query per id and keeps the order of neIds, so duplicate ids give
        // duplicate entries.
        for (Integer neId : neIds) {
            nes.add(model().getNE(info, neId));
        }
        return nes;
    }

    /** The domain's bean as the object tree holds it. */
    @Override
    public LogicDomainBean getLogicDomain(ClientInfoBean info, int domainId) {
        ConfigTreeNode node = Lookup.getDefault().lookup(IObjectTreeManager.class).find(domainId);
        // The checks short-circuit in this order, so the config bean is read only from an existing
        // node of the logic field type; any failing check gives a QueryException with error code
        // (1, 2).
        if (node == null || node.getType() != NodeType.LOGICFIELD
                || !(node.getConfigBean().getObject().getObject() instanceof LogicDomainBean)) {
            ErrorCode error = new ErrorCode(1, 2);
            error.setMsg("no logic domain " + domainId);
            // The detail message repeats the short one.
            error.setDetailMsg(error.getMsg());
            throw new QueryException(error);
        }
        return (LogicDomainBean) node.getConfigBean().getObject().getObject();
    }

    @Override
    public List<ShelfBean> queryShelfsByNeId(ClientInfoBean info, int neId) {
        return model().queryShelfsByNeId(info, neId);
    }

    @Override
    public List<BoardBean> queryBoardsByShelfId(ClientInfoBean info, int shelfId) {
        return model().queryBoardsByShelfId(info, shelfId);
    }

    @Override
    public BoardBean getBoard(ClientInfoBean info, int boardId) {
        return model().getBoard(info, boardId);
    }

    /** The distinct types of the main control boards that sit in the NE. */
    @Override
    public int[] getMainControlBoardType(int neId) {
        // A LinkedHashSet drops repeated types but keeps the first-seen order: shelves in query
        // order, then boards within each shelf. For example, main control types 5, 9, 5 give [5,
        // 9].
        Set<Integer> types = new LinkedHashSet<Integer>();
        // The caller passes no client info, so the queries run with one built by create(0).
        ClientInfoBean info = ClientInfoFactory.create(0);
        for (ShelfBean shelf : model().queryShelfsByNeId(info, neId)) {
            for (BoardBean board : model().queryBoardsByShelfId(info, shelf.getShelfId())) {
                if (catalog().isMainControlBoard(board.getBoardType())) {
                    types.add(board.getBoardType());
                }
            }
        }
        // Copies the set into an int array, which has length 0 when the NE has no main control
        // board.
        int[] result = new int[types.size()];
        int i = 0;
        for (Integer type : types) {
            result[i++] = type;
        }
        return result;
    }

    @Override
    public List<PortBean> getPortsByBoardType(int boardType) {
        return catalog().getPortsByType(boardType);
    }
}
