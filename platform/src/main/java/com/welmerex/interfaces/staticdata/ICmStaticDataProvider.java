package com.welmerex.interfaces.staticdata;

import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.NeTypeStaticData;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The type catalog of the configuration model: NE types, board types (ONU types are board types
 * too), their ports, and how device ("access") type codes map to catalog ids. Looked up with
 * {@code Lookup.getDefault().lookup(ICmStaticDataProvider.class)}.
 */
public interface ICmStaticDataProvider {

    /** The kind (NE, shelf, board, port, ONU) of the network object with the id. */
    NodeType getObjectTypeById(int objId);

    // NE types

    /** The NE types by id. */
    Map<Integer, NeTypeStaticData> getNeTypeMap();

    /** The name of an NE type. */
    String getNETypeById(int neType);

    /** The family (real type) an NE type belongs to. */
    int getNeRealType(int neType);

    boolean isAN5516Series(int neType);

    boolean isAN5116Series(int neType);

    /** The NE types of the AN5516 series. */
    List<Integer> getAn5516SeriesNeTypes();

    /** The NE types of the AN5116 series. */
    List<Integer> getAn5116SeriesNeTypes();

    /** Whether the NE type is an ONU managed as an NE of its own. */
    boolean isONTNe(int neType);

    /** Whether the shelf (by its type detail and number) is an extension shelf of the NE type. */
    boolean isExtendShelf(int neType, int shelfTypeDetail, int shelfNo);

    /** The board types an NE type can hold. */
    HashSet<Integer> getBoardTypesByNeType(int neType);

    // board types

    List<BoardTypeBean> getAllBoardTypes();

    /** The board types by their device (access) code. */
    Map<Integer, BoardTypeBean> getBoardCodeMap();

    BoardTypeBean getBoardTypeById(int boardType);

    /** The catalog board type of a device (access) board type code. */
    int getBoardTypeIdByAccessBoardType(int accessBoardType);

    boolean isPonBoard(int boardType);

    boolean isBusinessBoard(int boardType);

    boolean isEthernetBoard(int boardType);

    boolean isInterfaceBoard(int boardType);

    boolean isMainControlBoard(int boardType);

    /** The board types of main control boards. */
    List<Integer> getMainControlBoards();

    /** The most ONUs a PON port of the board type takes. */
    int getPonMaxONUCount(int boardType);

    /** The ports of a board (or ONU) type. */
    List<PortBean> getPortsByType(int boardType);

    /** The port types of the given board types. */
    HashSet<Integer> getPortTypesByBoardTypes(int[] boardTypes);

    /** The PON port types by PON board type. */
    Map<Integer, List<Integer>> getPonTypeMap();

    boolean isPonPort(int portType);

    /** The port types, each as a type bean (type id and name). */
    List<BoardTypeBean> getAllPortTypes();

    /** The port types of a business kind (see {@link #getONUPortBizType}). */
    List<Integer> getPortTypes(int bizType);

    /** The business kind (LAN, POTS, E1, ...) of an ONU port type. */
    int getONUPortBizType(int portType);

    // ONU types

    List<OntTypeBean> getAllOntTypes();

    OntTypeBean getOntTypesById(int ontType);

    /** The catalog ONU type of a device (access) ONU type code. */
    int getOntTypeIdByAccessDevOntType(int accessOntType);

    boolean isGPONOnt(int ontType);

    boolean isXGPONOnt(int ontType);

    boolean isEPONOnt(int ontType);

    boolean isFtthOnt(int ontType);

    boolean isFttbOnt(int ontType);

    /** Named device-type filters: each maps a type to the types it may be combined with. */
    Map<String, Map<Integer, List<Integer>>> getDeviceFilterMap();

    /** The types configured for a named business feature of an NE type. */
    List<Integer> getBussinessConfig(String name, int neType);

    // types defined by ONU capability sets, kept in the catalog while the client runs

    void addBoardTypeToMap(BoardTypeBean boardType);

    void removeBoardTypeToMap(int boardType);

    void addOntTypeToMap(OntTypeBean ontType);

    void removeOntTypeFromMap(int ontType);

    /** Adds the ports of the capability set (by template id) to the port catalog. */
    void addBoardOntPortToMap(int templateId);

    void removeBoardOntPortFromMap(int templateId);
}
