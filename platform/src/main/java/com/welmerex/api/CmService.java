/*
 * Reads NEs, shelves and boards from the IDataModel service, which it looks up on every call. Each
 * query, except the shelf-type name, sends a new client info from ClientInfoFactory with access id
 * 0. The board-by-NE and multi-NE reads combine these single queries. Their exceptions pass
 * straight to the caller, so a composite read returns nothing if any one query fails.
 */
package com.welmerex.api;

import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import java.util.ArrayList;
import java.util.List;
import org.openide.util.Lookup;

/**
 * Reads the network (NEs, shelves, boards) from the server's network data model for the current
 * user.
 */
public final class CmService {

    private CmService() {
    }

    private static IDataModel model() {
        // The lookup is not cached, so a service registered later is still found.
        return Lookup.getDefault().lookup(IDataModel.class);
    }

    public static List<ShelfBean> queryShelfsByNeId(int neId) throws IceException, BeanAdaptException, QueryException {
        return model().queryShelfsByNeId(ClientInfoFactory.create(0), neId);
    }

    public static List<BoardBean> queryBoardsByShelfId(int shelfId)
            throws IceException, BeanAdaptException, QueryException {
        return model().queryBoardsByShelfId(ClientInfoFactory.create(0), shelfId);
    }

    /** The boards of all shelves of the NE, shelf by shelf. */
    public static List<BoardBean> queryBoardsByNeId(int neId) throws IceException, BeanAdaptException, QueryException {
        List<BoardBean> boards = new ArrayList<>();
        // This makes one query for the shelves, then one query per shelf. An NE without shelves
        // gives an empty list.
        for (ShelfBean shelf : queryShelfsByNeId(neId)) {
            boards.addAll(queryBoardsByShelfId(shelf.getShelfId()));
        }
        return boards;
    }

    public static BoardBean getBoard(int boardId) throws IceException, BeanAdaptException, QueryException {
        return model().getBoard(ClientInfoFactory.create(0), boardId);
    }

    public static NEBean getNE(int neId) throws IceException, BeanAdaptException, QueryException {
        return model().getNE(ClientInfoFactory.create(0), neId);
    }

    /** The NEs with the ids, in the same order. */
    public static List<NEBean> getNes(List<Integer> neIds) throws IceException, BeanAdaptException, QueryException {
        List<NEBean> nes = new ArrayList<>();
        // This makes one server call per id, so a duplicate id gives a duplicate bean. A null id
        // fails when it is unboxed for getNE.
        for (Integer neId : neIds) {
            nes.add(getNE(neId));
        }
        return nes;
    }

    /** The name of the shelf type. */
    public static String getShelfTypeNameByTypeId(int shelfType) {
        // Unlike the other reads, this one sends no client info.
        return model().getShelfTypeNameByTypeId(shelfType);
    }
}
