/*
 * Stand-in for the management server's type catalog (NE, shelf, board, port and ONU types), read
 * from types.txt; series and board/ONU kinds are computed from the catalog's records.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.NeTypeStaticData;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

/** The type catalog. */
public class CmStaticDataProvider implements ICmStaticDataProvider {

    private static final int PORT_LAN = 10;
    private static final int PORT_POTS = 1059;
    private static final int PORT_CATV = 12;

    /**
     * The device type of the ONU kinds: the bits of the PON types (1 EPON, 2 GPON, 16 10G GPON) an ONU of the kind
     * is offered on; 18 is the client's 10G GPON ONU.
     */
    private static final Map<String, Integer> KIND_BITS = Map.of("epon", 1, "gpon", 2, "xgpon", 18);

    private static CmStaticDataProvider catalog;

    private final Map<Integer, BoardTypeBean> boardTypes = new LinkedHashMap<Integer, BoardTypeBean>();
    private final Map<Integer, Set<String>> boardFlags = new HashMap<Integer, Set<String>>();
    private final Map<Integer, Integer> ponMaxOnus = new HashMap<Integer, Integer>();
    private final Map<Integer, OntTypeBean> ontTypes = new LinkedHashMap<Integer, OntTypeBean>();
    private final Map<Integer, String[]> ontKinds = new HashMap<Integer, String[]>();
    private final Map<Integer, List<PortBean>> typePorts = new HashMap<Integer, List<PortBean>>();
    /** The ONU type whose ports a capability set (by template id) added. */
    private final Map<Integer, Integer> templatePorts = new HashMap<Integer, Integer>();

    /** The catalog the server's other parts use (one per client). */
    static synchronized CmStaticDataProvider catalog() {
        if (catalog == null) {
            catalog = new CmStaticDataProvider(true);
            // the ONU types that the capability sets define take the sets' MD5
            OnuCapabilitySetHelper.sets();
        }
        return catalog;
    }

    /** The service: it shares the server's catalog. */
    public CmStaticDataProvider() {
        this(false);
    }

    private CmStaticDataProvider(boolean load) {
        if (!load) {
            return;
        }
        ServerData data = ServerData.get();
        for (ServerData.Rec r : data.all("boardtype")) {
            BoardTypeBean type = new BoardTypeBean();
            type.setTypeId(r.i(1));
            type.setBoardtype(r.i(1));
            type.setTypeName(r.s(2));
            type.setBoardClass(r.s(3));
            type.setSubClass(r.i(4));
            boardTypes.put(type.getTypeId(), type);
            boardFlags.put(type.getTypeId(), r.words(5));
            ponMaxOnus.put(type.getTypeId(), r.i(6));
        }
        for (ServerData.Rec r : data.all("onutype")) {
            OntTypeBean ont = new OntTypeBean();
            ont.setUniTypeNo(r.i(1));
            ont.setName(r.s(2));
            ont.setEname(r.s(2));
            ont.setDeviceOnuType(r.i(3));
            ont.setDeviceType(KIND_BITS.get(r.s(4).toLowerCase()));
            ontTypes.put(ont.getUniTypeNo(), ont);
            ontKinds.put(ont.getUniTypeNo(), new String[] {r.s(4).toLowerCase(), r.s(5).toLowerCase()});
            BoardTypeBean asBoard = new BoardTypeBean();
            asBoard.setTypeId(r.i(1));
            asBoard.setBoardtype(r.i(1));
            asBoard.setTypeName(r.s(2));
            asBoard.setBoardClass("onu");
            asBoard.setSubClass(r.i(3));
            boardTypes.put(asBoard.getTypeId(), asBoard);
            boardFlags.put(asBoard.getTypeId(), new HashSet<String>());
        }
        for (ServerData.Rec r : data.all("port")) {
            List<PortBean> list = typePorts.computeIfAbsent(r.i(1), k -> new ArrayList<PortBean>());
            int typeIndex = 0;
            for (PortBean p : list) {
                if (p.getPortTypeId() == r.i(3)) {
                    typeIndex++;
                }
            }
            for (int no : r.ints(2)) {
                list.add(port(list.size() + 1, ++typeIndex, r.i(3), r.s(4) + " " + no));
            }
        }
    }

    private static PortBean port(int portNo, int typePortNo, int portType, String name) {
        PortBean port = new PortBean();
        port.setPortNo(portNo);
        port.setTypePortNO(typePortNo);
        port.setPortTypeId(portType);
        // the catalog's name of the type, else the kind the port is named by ("POTS 1": POTS)
        ServerData.Rec type = ServerData.get().find("porttype", portType);
        port.setPortType(type != null ? type.s(2) : name.replaceAll(" \\d+$", ""));
        port.setType(portType);
        port.setPortName(name);
        port.setPortDisplayName(name);
        return port;
    }

    /** A copy of the port bean. */
    static PortBean copy(PortBean port) {
        try {
            return port.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static CmStaticDataProvider c() {
        return catalog();
    }

    private static ServerData d() {
        return ServerData.get();
    }

    @Override
    public NodeType getObjectTypeById(int objId) {
        Network net = Network.get();
        if (net.nes.containsKey(objId)) {
            return NodeType.NET;
        }
        if (net.shelves.containsKey(objId)) {
            return NodeType.SHELF;
        }
        if (net.boards.containsKey(objId)) {
            return NodeType.BOARD;
        }
        if (net.onts.containsKey(objId)) {
            return NodeType.ONT;
        }
        return net.ports.containsKey((long) objId) ? NodeType.PORT : null;
    }

    @Override
    public Map<Integer, NeTypeStaticData> getNeTypeMap() {
        Map<Integer, NeTypeStaticData> map = new LinkedHashMap<Integer, NeTypeStaticData>();
        for (ServerData.Rec r : d().all("netype")) {
            NeTypeStaticData type = new NeTypeStaticData();
            type.setTypeId(r.i(1));
            type.setClassName(r.s(2));
            map.put(type.getTypeId(), type);
        }
        return map;
    }

    @Override
    public String getNETypeById(int neType) {
        ServerData.Rec r = d().find("netype", neType);
        return r == null ? String.valueOf(neType) : r.s(2);
    }

    @Override
    public int getNeRealType(int neType) {
        ServerData.Rec r = d().find("netype", neType);
        return r == null ? neType : r.i(4);
    }

    @Override
    public boolean isAN5516Series(int neType) {
        return getAn5516SeriesNeTypes().contains(neType);
    }

    @Override
    public boolean isAN5116Series(int neType) {
        return getAn5116SeriesNeTypes().contains(neType);
    }

    private List<Integer> series(String name) {
        List<Integer> list = new ArrayList<Integer>();
        for (ServerData.Rec r : d().all("netype")) {
            if (r.s(3).equals(name)) {
                list.add(r.i(1));
            }
        }
        return list;
    }

    @Override
    public List<Integer> getAn5516SeriesNeTypes() {
        return series("A");
    }

    @Override
    public List<Integer> getAn5116SeriesNeTypes() {
        return series("B");
    }

    @Override
    public boolean isONTNe(int neType) {
        ServerData.Rec r = d().find("netype", neType);
        return r != null && r.b(5);
    }

    @Override
    public boolean isExtendShelf(int neType, int shelfTypeDetail, int shelfNo) {
        ServerData.Rec r = d().find("shelftype", shelfTypeDetail);
        return r != null && r.b(3);
    }

    @Override
    public HashSet<Integer> getBoardTypesByNeType(int neType) {
        ServerData.Rec r = d().find("netype", neType);
        return r == null ? new HashSet<Integer>() : new HashSet<Integer>(r.ints(6));
    }

    @Override
    public List<BoardTypeBean> getAllBoardTypes() {
        return new ArrayList<BoardTypeBean>(c().boardTypes.values());
    }

    @Override
    public Map<Integer, BoardTypeBean> getBoardCodeMap() {
        // the server's code map classes the cards by the module that manages them: the access-network module (ANM)
        Map<Integer, BoardTypeBean> map = new LinkedHashMap<Integer, BoardTypeBean>();
        for (BoardTypeBean type : c().boardTypes.values()) {
            BoardTypeBean code = type;
            if (!"onu".equals(type.getBoardClass())) {
                code = new BoardTypeBean();
                code.setTypeId(type.getTypeId());
                code.setBoardtype(type.getBoardtype());
                code.setTypeName(type.getTypeName());
                code.setBoardClass("ANM");
                code.setSubClass(type.getSubClass());
            }
            map.put(type.getSubClass(), code);
        }
        return map;
    }

    @Override
    public BoardTypeBean getBoardTypeById(int boardType) {
        BoardTypeBean type = c().boardTypes.get(boardType);
        if (type == null) {
            // a port type: the client reads a port's device type as a board's
            for (BoardTypeBean port : getAllPortTypes()) {
                if (port.getTypeId() == boardType) {
                    return port;
                }
            }
        }
        return type;
    }

    @Override
    public int getBoardTypeIdByAccessBoardType(int accessBoardType) {
        // the access (device) type of a type is its getBoardtype(), as the client reads an object's type
        List<BoardTypeBean> types = new ArrayList<BoardTypeBean>(c().boardTypes.values());
        types.addAll(getAllPortTypes());
        for (BoardTypeBean type : types) {
            if (type.getBoardtype() == accessBoardType) {
                return type.getTypeId();
            }
        }
        return -1;
    }

    private boolean flag(int boardType, String flag) {
        Set<String> flags = c().boardFlags.get(boardType);
        return flags != null && flags.contains(flag);
    }

    @Override
    public boolean isPonBoard(int boardType) {
        return flag(boardType, "pon");
    }

    @Override
    public boolean isBusinessBoard(int boardType) {
        return flag(boardType, "business");
    }

    @Override
    public boolean isEthernetBoard(int boardType) {
        return flag(boardType, "eth");
    }

    @Override
    public boolean isInterfaceBoard(int boardType) {
        return flag(boardType, "interface");
    }

    @Override
    public boolean isMainControlBoard(int boardType) {
        return flag(boardType, "main");
    }

    @Override
    public List<Integer> getMainControlBoards() {
        List<Integer> list = new ArrayList<Integer>();
        for (Integer type : c().boardTypes.keySet()) {
            if (isMainControlBoard(type)) {
                list.add(type);
            }
        }
        return list;
    }

    @Override
    public int getPonMaxONUCount(int boardType) {
        Integer max = c().ponMaxOnus.get(boardType);
        return max == null ? 0 : max;
    }

    @Override
    public List<PortBean> getPortsByType(int boardType) {
        List<PortBean> list = new ArrayList<PortBean>();
        List<PortBean> ports = c().typePorts.get(boardType);
        if (ports != null) {
            for (PortBean port : ports) {
                list.add(copy(port));
            }
        }
        return list;
    }

    @Override
    public HashSet<Integer> getPortTypesByBoardTypes(int[] boardTypes) {
        HashSet<Integer> set = new HashSet<Integer>();
        for (int boardType : boardTypes) {
            for (PortBean port : getPortsByType(boardType)) {
                set.add(port.getPortTypeId());
            }
        }
        return set;
    }

    /** PON type (1 EPON, 2 GPON, by the name of the PON port type) to the PON board types with such ports. */
    @Override
    public Map<Integer, List<Integer>> getPonTypeMap() {
        Map<Integer, List<Integer>> map = new LinkedHashMap<Integer, List<Integer>>();
        for (Integer boardType : c().boardTypes.keySet()) {
            if (!isPonBoard(boardType)) {
                continue;
            }
            for (PortBean port : getPortsByType(boardType)) {
                if (isPonPort(port.getPortTypeId())) {
                    List<Integer> boards = map.computeIfAbsent(d().find("porttype", port.getPortTypeId()).s(2)
                            .toUpperCase().contains("EPON") ? 1 : 2, k -> new ArrayList<Integer>());
                    boards.remove(boardType);
                    boards.add(boardType);
                }
            }
        }
        return map;
    }

    @Override
    public boolean isPonPort(int portType) {
        ServerData.Rec r = d().find("porttype", portType);
        return r != null && r.b(3);
    }

    @Override
    public List<BoardTypeBean> getAllPortTypes() {
        List<BoardTypeBean> list = new ArrayList<BoardTypeBean>();
        for (ServerData.Rec r : d().all("porttype")) {
            BoardTypeBean type = new BoardTypeBean();
            type.setTypeId(r.i(1));
            type.setBoardtype(r.s(5).isEmpty() ? r.i(1) : r.i(5));
            type.setTypeName(r.s(2));
            type.setBoardClass("port");
            list.add(type);
        }
        return list;
    }

    @Override
    public List<Integer> getPortTypes(int bizType) {
        List<Integer> list = new ArrayList<Integer>();
        for (ServerData.Rec r : d().all("porttype")) {
            if (r.i(4) == bizType) {
                list.add(r.i(1));
            }
        }
        return list;
    }

    @Override
    public int getONUPortBizType(int portType) {
        ServerData.Rec r = d().find("porttype", portType);
        return r == null ? -1 : r.i(4);
    }

    @Override
    public List<OntTypeBean> getAllOntTypes() {
        return new ArrayList<OntTypeBean>(c().ontTypes.values());
    }

    @Override
    public OntTypeBean getOntTypesById(int ontType) {
        return c().ontTypes.get(ontType);
    }

    @Override
    public int getOntTypeIdByAccessDevOntType(int accessOntType) {
        for (OntTypeBean type : c().ontTypes.values()) {
            if (type.getDeviceOnuType() == accessOntType) {
                return type.getUniTypeNo();
            }
        }
        return -1;
    }

    private boolean ontKind(int ontType, int index, String kind) {
        String[] kinds = c().ontKinds.get(ontType);
        return kinds != null && kinds[index].equals(kind);
    }

    @Override
    public boolean isGPONOnt(int ontType) {
        return ontKind(ontType, 0, "gpon") || isXGPONOnt(ontType);
    }

    @Override
    public boolean isXGPONOnt(int ontType) {
        return ontKind(ontType, 0, "xgpon");
    }

    @Override
    public boolean isEPONOnt(int ontType) {
        return ontKind(ontType, 0, "epon");
    }

    @Override
    public boolean isFtthOnt(int ontType) {
        return ontKind(ontType, 1, "ftth");
    }

    @Override
    public boolean isFttbOnt(int ontType) {
        return ontKind(ontType, 1, "fttb");
    }

    @Override
    public Map<String, Map<Integer, List<Integer>>> getDeviceFilterMap() {
        Map<String, Map<Integer, List<Integer>>> map = new LinkedHashMap<String, Map<Integer, List<Integer>>>();
        for (ServerData.Rec r : d().all("filter")) {
            map.computeIfAbsent(r.s(1), k -> new LinkedHashMap<Integer, List<Integer>>()).put(r.i(2), r.ints(3));
        }
        return map;
    }

    @Override
    public List<Integer> getBussinessConfig(String name, int neType) {
        for (ServerData.Rec r : d().all("bizconfig")) {
            if (r.s(1).equals(name) && r.i(2) == neType) {
                return r.ints(3);
            }
        }
        return new ArrayList<Integer>();
    }

    @Override
    public void addBoardTypeToMap(BoardTypeBean boardType) {
        synchronized (c()) {
            c().boardTypes.put(boardType.getTypeId(), boardType);
            c().boardFlags.putIfAbsent(boardType.getTypeId(), new HashSet<String>());
        }
    }

    @Override
    public void removeBoardTypeToMap(int boardType) {
        synchronized (c()) {
            c().boardTypes.remove(boardType);
            c().boardFlags.remove(boardType);
        }
    }

    @Override
    public void addOntTypeToMap(OntTypeBean ontType) {
        synchronized (c()) {
            c().ontTypes.put(ontType.getUniTypeNo(), ontType);
        }
    }

    @Override
    public void removeOntTypeFromMap(int ontType) {
        synchronized (c()) {
            c().ontTypes.remove(ontType);
            c().ontKinds.remove(ontType);
        }
    }

    /** Gives the capability set's ONU type the LAN, POTS and CATV ports the set counts. */
    @Override
    public void addBoardOntPortToMap(int templateId) {
        IOnuCapStaticDataProvider caps = Lookup.getDefault().lookup(IOnuCapStaticDataProvider.class);
        if (caps == null) {
            return;
        }
        for (OnuCapabilityTemplateBean set : caps.getOnuCapsMap().values()) {
            if (set.getTemplateId() == templateId) {
                addPorts(set);
            }
        }
    }

    /** Gives the ONU type the set defines (its template id) the LAN, POTS and CATV ports the set counts. */
    void addPorts(OnuCapabilityTemplateBean set) {
        List<PortBean> ports = new ArrayList<PortBean>();
        int lan = set.getLanPort100MOr1000M() + set.getLanPort2dot5G() + set.getLanPort10G();
        for (int i = 1; i <= lan; i++) {
            ports.add(port(ports.size() + 1, i, PORT_LAN, "LAN " + i));
        }
        for (int i = 1; i <= set.getPotsPort(); i++) {
            ports.add(port(ports.size() + 1, i, PORT_POTS, "POTS " + i));
        }
        for (int i = 1; i <= set.getCatvPort(); i++) {
            ports.add(port(ports.size() + 1, i, PORT_CATV, "CATV " + i));
        }
        synchronized (c()) {
            c().typePorts.put(set.getTemplateId(), ports);
            c().templatePorts.put(set.getTemplateId(), set.getTemplateId());
        }
    }

    @Override
    public void removeBoardOntPortFromMap(int templateId) {
        synchronized (c()) {
            Integer onuType = c().templatePorts.remove(templateId);
            if (onuType != null) {
                c().typePorts.remove(onuType);
            }
        }
    }
}
