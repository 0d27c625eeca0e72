package com.welmerex.component.util;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.ICurrentUser;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.bean.pm.CollectObjectBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.core.ICmHelper;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * Shortcuts to the client's services (looked up in the default lookup) and to what they hold.
 */
public class CoreUtils {

    /** The business kind of LAN ports (ICmStaticDataProvider#getONUPortBizType). */
    private static final int LAN_BIZ_TYPE = 0;

    /** The object classes of collect objects: shelf 9, board 10, ONU 11, port 17. */
    private static final Map<NodeType, Integer> OBJECT_CLASSES = new EnumMap<NodeType, Integer>(NodeType.class);

    static {
        OBJECT_CLASSES.put(NodeType.SHELF, 9);
        OBJECT_CLASSES.put(NodeType.BOARD, 10);
        OBJECT_CLASSES.put(NodeType.ONT, 11);
        OBJECT_CLASSES.put(NodeType.PORT, 17);
    }

    public static IObjectTreeManager getIObjectTreeManager() {
        return Lookup.getDefault().lookup(IObjectTreeManager.class);
    }

    public static ICmHelper getICmHelper() {
        return Lookup.getDefault().lookup(ICmHelper.class);
    }

    public static IConfigTreeManager getIConfigTreeManager() {
        return Lookup.getDefault().lookup(IConfigTreeManager.class);
    }

    public static ICmStaticDataProvider getICmStaticDataProvider() {
        return Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    }

    public static ICurrentUser getICurrentUser() {
        return Lookup.getDefault().lookup(ICurrentUser.class);
    }

    public static IPropertyBeanManager getIPropertyBeanManager() {
        return Lookup.getDefault().lookup(IPropertyBeanManager.class);
    }

    /** The client info of the current session for the operation id (0: none). */
    public static ClientInfoBean create(int accessId) {
        return ClientInfoFactory.create(accessId);
    }

    /** The board with the given object id, or null. */
    public static BoardBean getBoardBean(int boardId) {
        AbstractTypeBean bean = getIPropertyBeanManager().find(boardId);
        return bean instanceof BoardBean ? (BoardBean) bean : null;
    }

    /**
     * The number of the port that the object tree names so on an object of the type (an ONU type);
     * where the type lists no such port, the number that ends the name, or 0.
     */
    public static int getNoByRealNo(int type, String portName) {
        for (PortBean port : getICmStaticDataProvider().getPortsByType(type)) {
            if (port.getPortName() != null && port.getPortName().equals(portName)) {
                return port.getPortNo();
            }
        }
        Matcher m = Pattern.compile("(\\d+)\\s*$").matcher(portName == null ? "" : portName);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    public static boolean isEthernetBoard(int boardType) {
        return getICmStaticDataProvider().isEthernetBoard(boardType);
    }

    /** The types of all PON boards. */
    public static List<Integer> getPonBoardList() {
        List<Integer> types = new ArrayList<Integer>();
        getICmStaticDataProvider().getAllBoardTypes().forEach(t -> {
            if (getICmStaticDataProvider().isPonBoard(t.getTypeId())) {
                types.add(t.getTypeId());
            }
        });
        return types;
    }

    /** The types of all Ethernet boards. */
    public static List<Integer> getethrnetBoards() {
        List<Integer> types = new ArrayList<Integer>();
        getICmStaticDataProvider().getAllBoardTypes().forEach(t -> {
            if (getICmStaticDataProvider().isEthernetBoard(t.getTypeId())) {
                types.add(t.getTypeId());
            }
        });
        return types;
    }

    /** The types of the PON boards that an NE of the type can hold. */
    public static List<Integer> getPonBoardListByNe(int neType) {
        List<Integer> types = new ArrayList<Integer>();
        for (Integer type : getICmStaticDataProvider().getBoardTypesByNeType(neType)) {
            if (getICmStaticDataProvider().isPonBoard(type)) {
                types.add(type);
            }
        }
        return types;
    }

    /** True where the ONU port type is of the LAN business kind (kind 0). */
    public static boolean isLanPort(Integer portType) {
        return portType != null && getICmStaticDataProvider().getONUPortBizType(portType) == LAN_BIZ_TYPE;
    }

    /**
     * All objects of the NE (shelves, boards, ports, ONUs) as collect objects, by the id of their
     * parent object (the NE's id for the shelves).
     */
    public static Map<Long, Vector<CollectObjectBean>> getObjectsById(Long neId) {
        Map<Long, Vector<CollectObjectBean>> map = new HashMap<Long, Vector<CollectObjectBean>>();
        ConfigTreeNode ne = getIObjectTreeManager().findNeTree(neId.intValue());
        if (ne != null) {
            collect(ne, map);
        }
        return map;
    }

    private static void collect(ConfigTreeNode parent, Map<Long, Vector<CollectObjectBean>> map) {
        for (ConfigBean child : parent.children()) {
            Integer objectClass = OBJECT_CLASSES.get(child.getType());
            if (objectClass == null) {
                continue;
            }
            CollectObjectBean bean = new CollectObjectBean();
            bean.setObjectId(child.getId());
            bean.setObjectNo(child.getNo());
            bean.setObjectName(child.toString());
            bean.setObjectType(child.getTypeDetail());
            bean.setObjectClass(objectClass);
            map.computeIfAbsent(parent.getUniId(), k -> new Vector<CollectObjectBean>()).add(bean);
            collect(child, map);
        }
    }

    /** True where the catalog puts the board type in the MSAN class. */
    public static boolean isMsanBoard(Integer boardType) {
        return boardType != null && "MSAN".equalsIgnoreCase(boardClass(boardType));
    }

    /** The board types of the catalog's TDM class. */
    public static List<Integer> getTdmBoards() {
        return boardsOfClass("TDM");
    }

    public static List<Integer> getVoiceBoards() {
        return boardsOfClass("VOICE");
    }

    public static List<Integer> getTIMEBoards() {
        return boardsOfClass("TIME");
    }

    public static List<Integer> getOTDRBoards() {
        return boardsOfClass("OTDR");
    }

    public static List<Integer> getHcuBoards() {
        return boardsOfClass("HCU");
    }

    public static List<Integer> getCIOBoards() {
        return boardsOfClass("CIO");
    }

    public static List<Integer> getPowerCardBoards() {
        return boardsOfClass("POWER");
    }

    public static List<Integer> getUplinkBoards() {
        return boardsOfClass("UPLINK");
    }

    public static List<Integer> getHu2cBoards() {
        return boardsOfClass("HU2C");
    }

    /** The types of the catalog's boards of the class (the board class names the catalog uses). */
    private static List<Integer> boardsOfClass(String boardClass) {
        List<Integer> types = new ArrayList<Integer>();
        getICmStaticDataProvider().getAllBoardTypes().forEach(t -> {
            if (boardClass.equalsIgnoreCase(t.getBoardClass())) {
                types.add(t.getTypeId());
            }
        });
        return types;
    }

    private static String boardClass(int boardType) {
        BoardTypeBean type = getICmStaticDataProvider().getBoardTypeById(boardType);
        return type == null ? null : type.getBoardClass();
    }

    /** The node of the object in the object tree where it is of the given type, else null. */
    public static ConfigTreeNode getNode(long id, NodeType type) {
        return getNode(id, type, getIObjectTreeManager());
    }

    public static ConfigTreeNode getNode(long id, NodeType type, IObjectTreeManager manager) {
        ConfigTreeNode node = manager.find(id);
        return node != null && node.getType() == type ? node : null;
    }

    /**
     * The node under the NE reached by the numbers, level by level: shelf, slot, port, ONU, ONU
     * port (as many as given); null where a level has no child of the number.
     */
    public static ConfigTreeNode getNodeByNo(int neId, long... nos) {
        ConfigTreeNode node = getIObjectTreeManager().findNeTree(neId);
        for (long no : nos) {
            ConfigTreeNode next = null;
            for (int i = 0; node != null && i < node.getChildCount(); i++) {
                if (node.getChildAt(i).getNo() == no) {
                    next = node.getChildAt(i);
                    break;
                }
            }
            node = next;
        }
        return node;
    }

    /** The port node of the NE's shelf, slot and port, or null. */
    public static ConfigTreeNode getPortNodeByNo(int neId, int shelfNo, Long slotNo, Long portNo) {
        return getNodeByNo(neId, shelfNo, slotNo, portNo);
    }

    /** The names from the top of the tree down to the object, as "/field/.../name"; "" where it is unknown. */
    public static String getFieldNodeName(long id) {
        ConfigTreeNode node = getIObjectTreeManager().find(id);
        StringBuilder path = new StringBuilder();
        for (ConfigTreeNode n = node; n != null; n = n.getParent()) {
            path.insert(0, "/" + n);
        }
        return path.toString();
    }

    /** True where the NE lies under the node (a logical field) of the given id. */
    public static boolean hasNeNodeForNeId(long fieldNodeId, int neId) {
        ConfigTreeNode ne = getIObjectTreeManager().find(neId);
        for (ConfigTreeNode n = ne == null ? null : ne.getParent(); n != null; n = n.getParent()) {
            if (n.getUniId() == fieldNodeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a tree filter shows the object: it is of one of the leaf types (with a type detail
     * of the list, where the list is not empty) or holds such an object at any depth. The objects
     * of the leaf types found are put into the map by id (a handler counts an ONU's ports so).
     */
    public static boolean getNode(long id, NodeType type, List<NodeType> leafTypes, List<Integer> typeDetails,
            Map<Long, ConfigTreeNode> found, IObjectTreeManager manager) {
        ConfigTreeNode node = manager.find(id);
        node = node == null ? null : manager.find(node);
        return node != null && holds(node, leafTypes, typeDetails, found, manager);
    }

    private static boolean holds(ConfigTreeNode node, List<NodeType> leafTypes, List<Integer> typeDetails,
            Map<Long, ConfigTreeNode> found, IObjectTreeManager manager) {
        if (isLeaf(node, leafTypes, typeDetails)) {
            found.put(node.getUniId(), node);
            return true;
        }
        boolean holds = false;
        for (ConfigTreeNode child : node.children()) {
            ConfigTreeNode loadedChild = isLeaf(child, leafTypes, typeDetails) ? child : manager.find(child);
            holds |= loadedChild != null && holds(loadedChild, leafTypes, typeDetails, found, manager);
        }
        return holds;
    }

    private static boolean isLeaf(ConfigTreeNode node, List<NodeType> leafTypes, List<Integer> typeDetails) {
        return leafTypes.contains(node.getType()) && (typeDetails == null || typeDetails.isEmpty()
                || typeDetails.contains(node.getConfigBean().getTypeDetail()));
    }

    /** Drops what the object tree loaded for a window that closes. */
    public static void onFree(Object window) {
        IObjectTreeManager manager = getIObjectTreeManager();
        if (manager != null) {
            manager.onFree();
        }
    }

    /** The ONUs of the NEs, as the server lists them. */
    public static OnuHelper getOnuHelper() {
        return OnuHelper.INSTANCE;
    }

    /** Holds the ONU list of each NE read so far and finds an ONU in it by slot, PON and number. */
    public static final class OnuHelper {
        private static final OnuHelper INSTANCE = new OnuHelper();

        private final Map<Integer, List<OntBean>> onuMap = new HashMap<Integer, List<OntBean>>();

        private OnuHelper() {
        }

        /** Reads the NE's ONUs from the server unless held already (always with refresh). */
        public synchronized void findOnu(boolean refresh, int neId) {
            if (!refresh && onuMap.containsKey(neId)) {
                return;
            }
            IDataModel model = Lookup.getDefault().lookup(IDataModel.class);
            OntBean[] onts = null;
            try {
                onts = model == null ? null : model.getONTByNe(create(0), neId);
            } catch (IceException | QueryException ex) {
                Logger.getLogger(CoreUtils.class).warn("cannot read the ONUs of NE " + neId, ex);
                return;
            }
            onuMap.put(neId, onts == null ? new ArrayList<OntBean>() : new ArrayList<OntBean>(Arrays.asList(onts)));
        }

        /** The ONU lists read so far, by NE id. */
        public synchronized Map<Integer, List<OntBean>> getOnuMap() {
            return onuMap;
        }

        /** The ONU of the list at slot, PON and ONU number, or null. */
        public OntBean getOntBean(List<OntBean> onts, long slotNo, long ponNo, long onuNo) {
            if (onts != null) {
                for (OntBean ont : onts) {
                    if (ont.getSlotNo() == slotNo && ont.getPonId() == ponNo && ont.getGrantNo() == onuNo) {
                        return ont;
                    }
                }
            }
            return null;
        }
    }

    /** A deep copy of an object that is serializable. */
    public static Object clone(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return in.readObject();
            }
        } catch (IOException | ClassNotFoundException ex) {
            throw new IllegalStateException("cannot copy " + object, ex);
        }
    }
}
