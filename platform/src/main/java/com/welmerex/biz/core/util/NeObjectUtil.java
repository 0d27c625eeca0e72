package com.welmerex.biz.core.util;

import com.welmerex.api.CmService;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.cm.IPortFilter;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * Facts about NEs, boards and ports from the network (CmService) and the type catalog
 * (ICmStaticDataProvider). An NE type's series and a board type's kind are read from their
 * catalog names (e.g. an NE type named "AN6000-17" is of the AN6000 series, a board type whose
 * name holds "XGSPON" is an XGS-PON board). Reads that fail give nothing (null, empty, 0).
 */
public final class NeObjectUtil {

    private static final Logger LOG = Logger.getLogger(NeObjectUtil.class);

    private NeObjectUtil() {
    }

    private static ICmStaticDataProvider catalog() {
        return Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    }

    private static String neTypeName(Integer neType) {
        String name = neType == null ? null : catalog().getNETypeById(neType);
        return name == null ? "" : name.toUpperCase(Locale.ENGLISH).replace(" ", "");
    }

    private static String boardTypeName(int boardType) {
        BoardTypeBean bean = catalog().getBoardTypeById(boardType);
        return bean == null || bean.getTypeName() == null ? "" : bean.getTypeName().toUpperCase(Locale.ENGLISH);
    }

    public static boolean isAN6000Series(Integer neType) {
        return neTypeName(neType).startsWith("AN6000");
    }

    public static boolean isAN5516Series(Integer neType) {
        return neType != null && catalog().isAN5516Series(neType);
    }

    public static boolean isAN5116Series(Integer neType) {
        return neType != null && catalog().isAN5116Series(neType);
    }

    public static boolean isAN5000Series(Integer neType) {
        return neTypeName(neType).startsWith("AN5000");
    }

    public static boolean isSnmOemSeries(Integer neType) {
        return neTypeName(neType).contains("OEM");
    }

    public static boolean isSnmR820Series(Integer neType) {
        return neTypeName(neType).contains("R820");
    }

    public static boolean isSnmS4820Series(Integer neType) {
        return neTypeName(neType).contains("S4820");
    }

    public static boolean isBAEDFASeries(Integer neType) {
        return neTypeName(neType).contains("EDFA");
    }

    /** NE types that can carry virtual OLTs (VOLT). */
    public static boolean isSupportVolt(int neType) {
        return isAN6000Series(neType);
    }

    /** A virtual OLT: an NE that hangs under another NE (parent id 0: none). */
    public static boolean isBusinessVolt(int neId) {
        NEBean ne = getNEBean(neId);
        return ne != null && ne.getParentId() != null && ne.getParentId() != 0 && getNEBean(ne.getParentId()) != null;
    }

    /** The physical OLT of virtual OLTs: an NE of a VOLT-capable type that other NEs hang under. */
    public static boolean isPhysicalVolt(int neId) {
        NEBean ne = getNEBean(neId);
        if (ne == null || !isSupportVolt(ne.getNeType())) {
            return false;
        }
        for (NEBean other : getAllNEBeans()) {
            if (other.getParentId() != null && other.getParentId() == neId) {
                return true;
            }
        }
        return false;
    }

    /** All NEs of the network (none when they cannot be read). */
    public static List<NEBean> getAllNEBeans() {
        try {
            return CmService.getNes(CmUtil.getAllNes());
        } catch (Exception e) {
            LOG.warn("NEs not readable", e);
            return new ArrayList<NEBean>();
        }
    }

    /** An ONU type of the HG (home gateway) series: its catalog name starts with "HG". */
    public static boolean isHGSeriesOnuType(int onuType) {
        OntTypeBean type = catalog().getOntTypesById(onuType);
        String name = type == null ? null : type.getName();
        return name != null && name.toUpperCase(Locale.ENGLISH).startsWith("HG");
    }

    public static boolean isXGSPonBoard(int boardType) {
        String name = boardTypeName(boardType);
        return name.contains("XGSPON") && !name.contains("COMBO");
    }

    public static boolean isXGSPonComboBoard(int boardType) {
        String name = boardTypeName(boardType);
        return name.contains("XGSPON") && name.contains("COMBO");
    }

    public static boolean isComboXGPonBoard(int boardType) {
        String name = boardTypeName(boardType);
        return name.contains("XGPON") && !name.contains("XGSPON") && name.contains("COMBO");
    }

    public static boolean isAgileBoard(int boardType) {
        return boardTypeName(boardType).contains("AGILE");
    }

    /** The NE, or null when it cannot be read. */
    public static NEBean getNEBean(int neId) {
        try {
            return CmService.getNE(neId);
        } catch (Exception e) {
            LOG.warn("NE " + neId + " not readable", e);
            return null;
        }
    }

    public static List<ShelfBean> getShelves(int neId) {
        try {
            return CmService.queryShelfsByNeId(neId);
        } catch (Exception e) {
            LOG.warn("shelves of NE " + neId + " not readable", e);
            return new ArrayList<ShelfBean>();
        }
    }

    public static List<BoardBean> getBoards(int neId) {
        try {
            return CmService.queryBoardsByNeId(neId);
        } catch (Exception e) {
            LOG.warn("boards of NE " + neId + " not readable", e);
            return new ArrayList<BoardBean>();
        }
    }

    /** Drops the ports whose type none of the NE type's boards has. */
    public static IPortFilter getActualPortFilter(NEBean ne) {
        Set<Integer> boardTypes = ne == null || ne.getNeType() == null ? Collections.<Integer>emptySet()
                : catalog().getBoardTypesByNeType(ne.getNeType());
        int[] types = new int[boardTypes.size()];
        int i = 0;
        for (Integer type : boardTypes) {
            types[i++] = type;
        }
        Set<Integer> portTypes = types.length == 0 ? new HashSet<Integer>() : catalog().getPortTypesByBoardTypes(types);
        return port -> !portTypes.isEmpty() && port.getPortTypeId() != null && !portTypes.contains(port.getPortTypeId());
    }

    /** A filter that drops a port when any of the given filters (nulls skipped) drops it. */
    public static IPortFilter combine(IPortFilter... filters) {
        return port -> {
            for (IPortFilter filter : filters) {
                if (filter != null && filter.shouldFilter(port)) {
                    return true;
                }
            }
            return false;
        };
    }

    /** The board's ports (the catalog ports of its type) that the filter keeps. */
    public static List<PortBean> getPortsOfBoard(BoardBean board, IPortFilter filter) {
        List<PortBean> result = new ArrayList<PortBean>();
        List<PortBean> ports = board.getBoardType() == null ? null : catalog().getPortsByType(board.getBoardType());
        if (ports == null) {
            return result;
        }
        for (PortBean type : ports) {
            // the board's own port: the type's port with the board's NE, id and slot
            PortBean port;
            try {
                port = type.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
            port.setNeId(board.getNetId());
            port.setBoardId(board.getObjId());
            port.setBoardNo(board.getSlotNo());
            port.setSlotNO(board.getSlotNo());
            if (filter == null || !filter.shouldFilter(port)) {
                result.add(port);
            }
        }
        return result;
    }

    /** The ports that exist on the board in its NE. */
    public static List<PortBean> getActualPortsOfBoard(BoardBean board) {
        return getPortsOfBoard(board, getActualPortFilter(getNEBean(board.getNetId())));
    }

    /** Fills the NE's boards and, by slot, each board's actual ports. */
    public static void getActualBoardsAndPorts(int neId, List<BoardBean> boards, Map<Integer, List<PortBean>> portsBySlot) {
        IPortFilter filter = getActualPortFilter(getNEBean(neId));
        for (BoardBean board : getBoards(neId)) {
            boards.add(board);
            portsBySlot.put(board.getSlotNo(), getPortsOfBoard(board, filter));
        }
    }

    /** The ONUs a board of the NE type's largest PON board type takes (0 when it has none). */
    public static int getMaxOnuNum(int neType) {
        int max = 0;
        for (Integer boardType : catalog().getBoardTypesByNeType(neType)) {
            if (catalog().isPonBoard(boardType)) {
                max = Math.max(max, ponCapacity(boardType));
            }
        }
        return max;
    }

    /** The ONUs the business's NE takes over all its PON boards (0 when it has none). */
    public static int getMaxOnuNum(BusinessBean business) {
        int total = 0;
        for (BoardBean board : getBoards(business.getNeID())) {
            if (board.getBoardType() != null && catalog().isPonBoard(board.getBoardType())) {
                total += ponCapacity(board.getBoardType());
            }
        }
        return total;
    }

    private static int ponCapacity(int boardType) {
        int ponPorts = 0;
        List<PortBean> ports = catalog().getPortsByType(boardType);
        for (PortBean port : ports == null ? Collections.<PortBean>emptyList() : ports) {
            if (port.getPortTypeId() != null && catalog().isPonPort(port.getPortTypeId())) {
                ponPorts++;
            }
        }
        return ponPorts * catalog().getPonMaxONUCount(boardType);
    }

    /** The white list holds as many ONUs as the NE takes. */
    public static int getWhiteListMaxOnuNum(int maxOnuNum, int neType) {
        return maxOnuNum != 0 ? maxOnuNum : getMaxOnuNum(neType);
    }

    /** The ONU device type bit of a PON port type: the PON type (1 EPON, 2 GPON) of the boards with such ports. */
    public static int getOnuTypeByPort(int ponType) {
        for (Map.Entry<Integer, List<Integer>> entry : catalog().getPonTypeMap().entrySet()) {
            for (int boardType : entry.getValue()) {
                if (catalog().getPortTypesByBoardTypes(new int[] {boardType}).contains(ponType)) {
                    return entry.getKey();
                }
            }
        }
        return 2;
    }
}
