package com.welmerex.platform.services;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.BitUtils;
import com.welmerex.interfaces.core.BoardConfigBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigBeanObject;
import com.welmerex.interfaces.core.OntConfigBean;
import com.welmerex.interfaces.core.OntPortConfigBean;
import com.welmerex.interfaces.core.PortConfigBean;
import com.welmerex.interfaces.core.ShelfConfigBean;
import com.welmerex.interfaces.core.event.ICMMsgBeanListener;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.IMsgDispather;
import com.welmerex.interfaces.subscriber.INmObjectLisntener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * The client's tree of the network objects, read from the server's data model: the root (id 3)
 * holds the NEs; an NE's subtree (shelves, boards, board ports, the ONUs on each PON port and
 * their ports) is read when first asked for and kept until freed. When the server reports changed
 * objects, the read NE trees are read again and each NE's listeners hear what was added, deleted
 * or changed. An ONU port's id is the ONU id * 1000 + the port number, as a board port's id is
 * built from its board's.
 */
final class ObjectTree implements INmObjectLisntener {

    private static final Logger LOG = Logger.getLogger(ObjectTree.class);

    /** The id of the network's root node (the parts take 3 for it: no object has that id). */
    static final int ROOT_ID = 3;

    private static ObjectTree instance;

    private final ConfigBean root;
    /** Every node of the root and of the read NE trees, by id. */
    private final Map<Long, ConfigBean> index = new HashMap<Long, ConfigBean>();
    /** The objects of the nodes, by node id. */
    private final Map<Long, AbstractTypeBean> beans = new HashMap<Long, AbstractTypeBean>();
    /** The NEs whose trees are read. */
    private final TreeSet<Integer> loaded = new TreeSet<Integer>();
    private final Map<Integer, List<ICMMsgBeanListener>> listeners =
            new ConcurrentHashMap<Integer, List<ICMMsgBeanListener>>();

    private ObjectTree() {
        root = new ConfigBean(ROOT_ID, 0, 0,
                new ConfigBeanObject(NodeType.NM, NbBundle.getMessage(ObjectTree.class, "LBL_Network")));
        readNes();
    }

    /** The tree; the first call reads the NEs and subscribes to the server's object messages. */
    static synchronized ObjectTree get() {
        if (instance == null) {
            instance = new ObjectTree();
            IMsgDispather dispatcher = Lookup.getDefault().lookup(IMsgDispather.class);
            if (dispatcher != null) {
                dispatcher.addListener(instance, ClientInfoFactory.create(0));
            }
        }
        return instance;
    }

    private static IDataModel model() {
        return Lookup.getDefault().lookup(IDataModel.class);
    }

    private static ICmStaticDataProvider catalog() {
        return Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    }

    /** The node of the object, its NE's tree read; null where the network has no such object. */
    synchronized ConfigBean find(long id) {
        ConfigBean node = index.get(id);
        if (node != null && node.getType() == NodeType.NET) {
            return neTree(node.getNetId());
        }
        if (node == null) {
            for (ConfigBean ne : root.children()) {
                if (!loaded.contains(ne.getNetId())) {
                    neTree(ne.getNetId());
                    if (index.containsKey(id)) {
                        return index.get(id);
                    }
                }
            }
        }
        return node;
    }

    /** The NE's node with its whole tree read, or null. */
    synchronized ConfigBean neTree(int neId) {
        ConfigBean ne = index.get((long) neId);
        if (ne == null || ne.getType() != NodeType.NET) {
            return null;
        }
        if (loaded.add(neId)) {
            try {
                readNe(ne);
            } catch (RuntimeException ex) {
                LOG.error("cannot read the tree of NE " + neId, ex);
            }
        }
        return ne;
    }

    synchronized void addListener(int neId, ICMMsgBeanListener listener) {
        listeners.computeIfAbsent(neId, k -> new CopyOnWriteArrayList<ICMMsgBeanListener>()).add(listener);
    }

    /**
     * Drops the NE's read tree: a fresh NE node takes the old one's place, so that whoever holds
     * the old node keeps its tree.
     */
    synchronized void free(int neId) {
        ConfigBean ne = index.get((long) neId);
        if (ne != null && loaded.remove(neId)) {
            unindex(ne);
            ConfigBean fresh = new ConfigBean(neId, neId, 0, ne.getObject());
            fresh.setTypeDetail(ne.getTypeDetail());
            int at = root.children().indexOf(ne);
            root.addChild(fresh);
            root.children().remove(root.children().size() - 1);
            root.children().set(at, fresh);
            index.put((long) neId, fresh);
        }
    }

    /** Drops every read NE tree. */
    synchronized void freeAll() {
        for (Integer neId : new ArrayList<Integer>(loaded)) {
            free(neId);
        }
    }

    /** The server reports changed network objects: reads the network again and tells the listeners. */
    @Override
    @BindSubListener(bindClass = "com.welmerex.interfaces.subscriber.INmObjectLisntener")
    public void onRecive(List<AbstractBean> changed) {
        Map<Integer, List<AbstractTypeBean>[]> changes = new LinkedHashMap<Integer, List<AbstractTypeBean>[]>();
        synchronized (this) {
            Map<Long, ConfigBean> oldIndex = new HashMap<Long, ConfigBean>(index);
            Map<Long, AbstractTypeBean> oldBeans = new HashMap<Long, AbstractTypeBean>(beans);
            TreeSet<Integer> wasLoaded = new TreeSet<Integer>(loaded);
            index.clear();
            beans.clear();
            loaded.clear();
            root.children().clear();
            readNes();
            for (Integer neId : wasLoaded) {
                neTree(neId);
            }
            for (Map.Entry<Long, ConfigBean> e : oldIndex.entrySet()) {
                ConfigBean now = index.get(e.getKey());
                int neId = e.getValue().getNetId();
                if (e.getKey() == ROOT_ID || !oldBeans.containsKey(e.getKey())
                        || !wasLoaded.contains(neId) && e.getValue().getType() != NodeType.NET) {
                    continue;
                }
                if (now == null) {
                    change(changes, neId, 1).add(oldBeans.get(e.getKey()));
                } else if (!String.valueOf(now).equals(String.valueOf(e.getValue()))
                        || now.getTypeDetail() != e.getValue().getTypeDetail()) {
                    change(changes, neId, 2).add(beans.get(e.getKey()));
                }
            }
            for (Map.Entry<Long, ConfigBean> e : index.entrySet()) {
                if (!oldIndex.containsKey(e.getKey()) && e.getKey() != ROOT_ID && beans.containsKey(e.getKey())) {
                    change(changes, e.getValue().getNetId(), 0).add(beans.get(e.getKey()));
                }
            }
        }
        for (Map.Entry<Integer, List<AbstractTypeBean>[]> e : changes.entrySet()) {
            List<ICMMsgBeanListener> neListeners = listeners.getOrDefault(e.getKey(),
                    new ArrayList<ICMMsgBeanListener>());
            for (ICMMsgBeanListener listener : neListeners) {
                List<AbstractTypeBean>[] c = e.getValue();
                if (!c[0].isEmpty()) {
                    listener.add(c[0]);
                }
                if (!c[1].isEmpty()) {
                    listener.delete(c[1]);
                }
                if (!c[2].isEmpty()) {
                    listener.update(c[2]);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<AbstractTypeBean> change(Map<Integer, List<AbstractTypeBean>[]> changes, int neId, int kind) {
        return changes.computeIfAbsent(neId, k -> new List[] {new ArrayList<AbstractTypeBean>(),
            new ArrayList<AbstractTypeBean>(), new ArrayList<AbstractTypeBean>()})[kind];
    }

    private void readNes() {
        index.put((long) ROOT_ID, root);
        ClientInfoBean info = ClientInfoFactory.create(0);
        IPropertyBeanManager properties = Lookup.getDefault().lookup(IPropertyBeanManager.class);
        for (Integer neId : new TreeSet<Integer>(properties.getNeMap().keySet())) {
            try {
                NEBean ne = model().getNE(info, neId);
                ConfigBean node = new ConfigBean(neId, neId, 0, new NeObject(ne));
                node.setTypeDetail(ne.getNeType());
                add(root, node, ne);
            } catch (RuntimeException ex) {
                LOG.error("cannot read NE " + neId, ex);
            }
        }
    }

    private void readNe(ConfigBean ne) {
        int neId = ne.getNetId();
        ClientInfoBean info = ClientInfoFactory.create(0);
        List<OntBean> onts = new ArrayList<OntBean>();
        for (OntBean ont : model().getONTByNe(info, neId)) {
            onts.add(ont);
        }
        for (ShelfBean shelf : model().queryShelfsByNeId(info, neId)) {
            ShelfConfigBean shelfNode = new ShelfConfigBean(shelf.getShelfId(), neId, shelf.getSheflNo(),
                    new ConfigBeanObject(NodeType.SHELF, model().getShelfTypeNameByTypeId(shelf.getShelfType())));
            shelfNode.setShelfNo(shelf.getSheflNo());
            shelfNode.setTypeDetail(shelf.getShelfType());
            add(ne, shelfNode, shelf);
            for (BoardBean board : model().queryBoardsByShelfId(info, shelf.getShelfId())) {
                BoardConfigBean boardNode = new BoardConfigBean(board.getObjId(), neId, board.getSlotNo(),
                        new ConfigBeanObject(NodeType.BOARD, board.getName()));
                boardNode.setShelfNo(shelf.getSheflNo());
                boardNode.setTypeDetail(board.getBoardType());
                add(shelfNode, boardNode, board);
                if (board.getFrontView() == null) {
                    continue;
                }
                for (PortBean port : board.getFrontView().getPortBeans()) {
                    PortConfigBean portNode = new PortConfigBean((int) port.getObjID(), neId, port.getPortNo(),
                            new ConfigBeanObject(NodeType.PORT, port.getPortName()));
                    portNode.setShelfNo(shelf.getSheflNo());
                    portNode.setBoardNo(board.getSlotNo());
                    portNode.setTypeDetail(port.getPortTypeId());
                    add(boardNode, portNode, port);
                    // a board's port is found also by the board's id and its number combined, the id that handlers
                    // build of a port (PortRstpParam3132Handler, GTabComponent)
                    index.put(BitUtils.convertToLong(board.getObjId(), port.getPortNo()), portNode);
                    for (OntBean ont : onts) {
                        if (ont.getBoardId() == board.getObjId() && ont.getPonId() == port.getPortNo()) {
                            readOnt(portNode, ont);
                        }
                    }
                }
            }
        }
    }

    private void readOnt(PortConfigBean portNode, OntBean ont) {
        OntConfigBean ontNode = new OntConfigBean(ont.getId(), ont.getNeId(), ont.getGrantNo(),
                new ConfigBeanObject(NodeType.ONT, ont.getName()));
        ontNode.setShelfNo(portNode.getShelfNo());
        ontNode.setBoardNo(portNode.getBoardNo());
        ontNode.setPortNo(portNode.getPortNo());
        ontNode.setTypeDetail(ont.getType());
        add(portNode, ontNode, ont);
        for (PortBean port : catalog().getPortsByType(ont.getType())) {
            OntPortConfigBean node = new OntPortConfigBean();
            node.setId(ont.getId() * 1000 + port.getPortNo());
            node.setNetId(ont.getNeId());
            // its number among the ONU's ports of its kind (POTS 1), as the choosing trees hand it on (OntPortNode)
            node.setNo(port.getTypePortNO());
            node.setObject(new ConfigBeanObject(NodeType.ONT_PORT, port.getPortName()));
            node.setShelfNo(portNode.getShelfNo());
            node.setBoardNo(portNode.getBoardNo());
            node.setPortNo(portNode.getPortNo());
            node.setOntNo(ont.getGrantNo());
            node.setTypeDetail(port.getPortTypeId());
            port.setObjID(node.getId());
            port.setNeId(ont.getNeId());
            port.setBoardId(ont.getBoardId());
            port.setSlotNO(ont.getSlotNo());
            port.setPonNO(ont.getPonId());
            port.setOnuNo(ont.getGrantNo());
            add(ontNode, node, port);
        }
    }

    private void add(ConfigBean parent, ConfigBean node, AbstractTypeBean bean) {
        parent.addChild(node);
        index.put(node.getUniId(), node);
        beans.put(node.getUniId(), bean);
    }

    private void unindex(ConfigBean node) {
        for (ConfigBean child : node.children()) {
            index.remove(child.getUniId());
            beans.remove(child.getUniId());
            if (child instanceof PortConfigBean && node instanceof BoardConfigBean) {
                index.remove(BitUtils.convertToLong(node.getUniId(), child.getNo()));
            }
            unindex(child);
        }
    }

    /** An NE node's object: the NE's bean, shown by the NE's name. */
    static final class NeObject extends ConfigBeanObject {

        private static final long serialVersionUID = 1L;

        NeObject(NEBean ne) {
            super(NodeType.NET, ne);
        }

        @Override
        public String toString() {
            return ((NEBean) getObject()).getName();
        }
    }
}
