package com.welmerex.interfaces;

import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.LogicDomainBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;

import java.util.List;

/**
 * The configuration model of the network (NEs, logic domains, shelves, boards, ports) as the
 * management server holds it. Looked up with {@code Lookup.getDefault().lookup(ICmModel.class)}.
 */
public interface ICmModel {

    NEBean getNE(ClientInfoBean info, int neId) throws IceException, BeanAdaptException, QueryException;

    List<NEBean> getNes(ClientInfoBean info, List<Integer> neIds)
            throws IceException, BeanAdaptException, QueryException;

    LogicDomainBean getLogicDomain(ClientInfoBean info, int domainId)
            throws IceException, BeanAdaptException, QueryException;

    List<ShelfBean> queryShelfsByNeId(ClientInfoBean info, int neId)
            throws IceException, BeanAdaptException, QueryException;

    List<BoardBean> queryBoardsByShelfId(ClientInfoBean info, int shelfId)
            throws IceException, BeanAdaptException, QueryException;

    BoardBean getBoard(ClientInfoBean info, int boardId) throws IceException, BeanAdaptException, QueryException;

    /** The board types of the NE's main control boards. */
    int[] getMainControlBoardType(int neId) throws IceException, BeanAdaptException, QueryException;

    /** The ports a board type has. */
    List<PortBean> getPortsByBoardType(int boardType) throws IceException, QueryException, NullValueException;
}
