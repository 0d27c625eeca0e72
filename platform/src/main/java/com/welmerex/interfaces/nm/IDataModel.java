package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

import java.util.List;
import java.util.Map;

/**
 * The network data (NEs, shelves, boards, ports, ONUs) as the management server holds it. Looked up
 * with {@code Lookup.getDefault().lookup(IDataModel.class)}.
 */
public interface IDataModel {

    /** Fills {@code views} with the views (panel layouts) of a board type. */
    ErrorCode getBoardViews(int boardType, List<BoardViewBean> views);

    /** Fills {@code boardPorts} with the physical ports of each board type, keyed by board type. */
    ErrorCode getPhysicPorts(int[] boardTypes, Map<Integer, PortBean[]> boardPorts);

    NEBean getNE(ClientInfoBean info, int neId) throws IceException, BeanAdaptException, QueryException;

    /** The name of a shelf type. */
    String getShelfTypeNameByTypeId(int shelfType);

    List<ShelfBean> queryShelfsByNeId(ClientInfoBean info, int neId)
            throws IceException, BeanAdaptException, QueryException;

    List<BoardBean> queryBoardsByShelfId(ClientInfoBean info, int shelfId)
            throws IceException, BeanAdaptException, QueryException;

    BoardBean getBoard(ClientInfoBean info, int boardId) throws IceException, QueryException;

    List<BoardBean> getBoards(ClientInfoBean info, List<Integer> boardIds)
            throws IceException, BeanAdaptException, QueryException;

    OntBean getONT(ClientInfoBean info, int ontId) throws IceException, QueryException;

    OntBean[] getONTs(ClientInfoBean info, int[] ontIds) throws IceException, QueryException;

    OntBean[] getONTByNe(ClientInfoBean info, int neId) throws IceException, QueryException;

    OntBean[] getONTByBoard(ClientInfoBean info, int boardId) throws IceException, QueryException;
}
