package com.welmerex.cm.common;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * Helpers over the network: NE type names and kinds, and the full beans of NEs, boards and ONUs.
 */
public final class CmUtil {

    private static final Logger LOGGER = Logger.getLogger(CmUtil.class);

    /** The real type that switches share. */
    private static final int SWITCH_REAL_TYPE = 6;

    private CmUtil() {
    }

    private static ICmStaticDataProvider staticData() {
        return Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    }

    /** Whether the NE type is a switch. */
    public static boolean isSwitchNE(int neType) {
        return staticData().getNeRealType(neType) == SWITCH_REAL_TYPE;
    }

    /** Whether the NE type is of the BAEDFA (amplifier) series. */
    public static boolean isBAEDFA(int neType) {
        return NeObjectUtil.isBAEDFASeries(neType);
    }

    /** Whether the NE type is one this client knows (is in the type catalog). */
    public static boolean isLogicSupported(Integer neType) {
        return neType != null && staticData().getNeTypeMap().containsKey(neType);
    }

    /** The bean of a logic domain (or any object) of the network tree, or null. */
    public static Object getDetailLogicBean(Integer logicId) {
        ConfigTreeNode node = findSimpleNode(logicId);
        return node == null || node.getConfigBean().getObject() == null ? null
                : node.getConfigBean().getObject().getObject();
    }

    /** The name of the NE type. */
    public static String getNeTypeById(int neType) {
        return staticData().getNETypeById(neType);
    }

    /** The ids of all NEs of the network. */
    public static List<Integer> getAllNes() {
        return new ArrayList<>(Lookup.getDefault().lookup(IPropertyBeanManager.class).getNeMap().keySet());
    }

    /** The node of the object in the network tree, or null. */
    public static ConfigTreeNode findSimpleNode(int id) {
        return Lookup.getDefault().lookup(IObjectTreeManager.class).find(id);
    }

    /** The full bean of the NE, or null when it cannot be read. */
    public static AbstractBean getDetailNeBean(Integer neId) {
        return getDetailAbstractBean(neId, NodeType.NET);
    }

    /** The full bean of the NE with the id, or null. */
    public static AbstractBean getDetailAbstractBean(int id) {
        return getDetailAbstractBean(id, NodeType.NET);
    }

    /** The full bean of the NE, board or ONU with the id, or null when it cannot be read. */
    public static AbstractBean getDetailAbstractBean(int id, NodeType type) {
        IDataModel model = Lookup.getDefault().lookup(IDataModel.class);
        try {
            switch (type) {
                case NET:
                    return model.getNE(ClientInfoFactory.create(0), id);
                case BOARD:
                    return model.getBoard(ClientInfoFactory.create(0), id);
                case ONT:
                    return model.getONT(ClientInfoFactory.create(0), id);
                default:
                    return Lookup.getDefault().lookup(IPropertyBeanManager.class).find(id);
            }
        } catch (IceException | BeanAdaptException | QueryException ex) {
            LOGGER.error("object " + id, ex);
            return null;
        }
    }

    /** Same as {@link #getDetailAbstractBean(int, NodeType)}. */
    public static AbstractBean findBeanById(int id, NodeType type) {
        return getDetailAbstractBean(id, type);
    }
}
