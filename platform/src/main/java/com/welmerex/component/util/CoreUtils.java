package com.welmerex.component.util;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.ICurrentUser;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.openide.util.Lookup;

/**
 * Shortcuts to the client's services (looked up in the default lookup) and to what they hold.
 */
public class CoreUtils {

    public static IObjectTreeManager getIObjectTreeManager() {
        return Lookup.getDefault().lookup(IObjectTreeManager.class);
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

    /** The node of the object in the object tree where it is of the given type, else null. */
    public static ConfigTreeNode getNode(long id, NodeType type) {
        return getNode(id, type, getIObjectTreeManager());
    }

    public static ConfigTreeNode getNode(long id, NodeType type, IObjectTreeManager manager) {
        ConfigTreeNode node = manager.find(id);
        return node != null && node.getType() == type ? node : null;
    }

    /** Drops what the object tree loaded for a window that closes. */
    public static void onFree(Object window) {
        IObjectTreeManager manager = getIObjectTreeManager();
        if (manager != null) {
            manager.onFree();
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
