package com.welmerex.interfaces.bean.nm;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

/**
 * An action on a network object (NE, board, port, ONU). Whoever builds the popup or menu gives it
 * the object it runs on and the object's NE, either through {@link #setObject}/{@link #setNe} or
 * through {@link #createContextAwareInstance}, which copies the action for a selection.
 * {@link #accept} decides per object: {@code true} enabled, {@code false} disabled, {@code null}
 * not shown.
 */
public class AbstractNmAction extends AbstractAction implements ContextAwareAction {

    private static final long serialVersionUID = 1L;

    /** Action classes whose command is being sent; see {@link #setActionEnabled}. */
    private static final Map<Class<?>, Boolean> SENDING = new ConcurrentHashMap<>();

    private AbstractBean object;

    private NEBean ne;

    private CmdPrivOperId operId;

    private List<AbstractBean> selectedObjects = Collections.emptyList();

    /**
     * Opens the frame of the action's NE. Subclasses that do their own work override this.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (ne != null) {
            NmWindowManager.getDefault().openNmFrame(getNeId());
        }
    }

    /**
     * Whether the action applies to the bean: {@code true} enabled, {@code false} disabled,
     * {@code null} hidden. By default it applies to any bean.
     */
    public Boolean accept(AbstractBean bean) {
        return bean != null;
    }

    /**
     * A copy of this action for the objects in the context: the first {@link AbstractBean} is the
     * object, all of them are the selected objects, and the NE is the context's {@link NEBean}, the
     * object itself when it is an NE, or the NE of the board, port or ONU. Returns null when
     * {@link #accept} hides the action.
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        AbstractNmAction copy;
        try {
            copy = getClass().getConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            Logger.getLogger(AbstractNmAction.class).error(getClass().getName() + " needs a public no-arg constructor", ex);
            return null;
        }
        copy.setOperId(operId);
        copy.setNe(ne);
        if (copy.getValue(NAME) == null) {
            // unnamed: the text its package bundle gives under the class's simple name (else that name)
            copy.putValue(NAME, getValue(NAME) != null ? getValue(NAME)
                    : ResourceManager.getMessage(getClass(), getClass().getSimpleName()));
        }
        if (actionContext != null) {
            List<AbstractBean> beans = new ArrayList<>(actionContext.lookupAll(AbstractBean.class));
            copy.selectedObjects = beans;
            AbstractBean bean = beans.isEmpty() ? null : beans.get(0);
            NEBean contextNe = actionContext.lookup(NEBean.class);
            if (contextNe != null) {
                copy.setNe(contextNe);
            }
            if (bean != null) {
                copy.setObject(bean);
                if (contextNe == null && !(bean instanceof NEBean)) {
                    NEBean beanNe = neOf(bean);
                    if (beanNe != null) {
                        copy.setNe(beanNe);
                    }
                }
            }
        }
        Boolean accepted = copy.accept(copy.getObject());
        if (accepted == null) {
            return null;
        }
        copy.setEnabled(accepted);
        return copy;
    }

    /**
     * The NE of a board, port or ONU: from its open NE frame, else from the network data; null
     * for other beans.
     */
    private static NEBean neOf(AbstractBean bean) {
        int neId;
        if (bean instanceof OntBean) {
            neId = ((OntBean) bean).getNeId();
        } else if (bean instanceof PortBean) {
            neId = ((PortBean) bean).getNeId();
        } else if (bean instanceof BoardBean) {
            neId = ((BoardBean) bean).getNetId();
        } else {
            return null;
        }
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        if (frame != null) {
            return frame.getNEBean();
        }
        return Lookup.getDefault().lookup(IDataModel.class).getNE(ClientInfoFactory.create(0), neId);
    }

    /**
     * The sub-actions of a menu action (e.g. one per page it can open): its popup and menu entries
     * are a sub-menu of them. Null for a plain action.
     */
    public List<AbstractNmAction> getMenuChildren() {
        return null;
    }

    /** The object the action runs on. */
    public AbstractBean getObject() {
        return object;
    }

    /** Sets the object; an NE object is also the action's NE. */
    public void setObject(AbstractBean object) {
        this.object = object;
        if (object instanceof NEBean) {
            this.ne = (NEBean) object;
        }
    }

    /** All objects selected when the action was created for a context (the object first). */
    @SuppressWarnings("unchecked")
    public <T extends AbstractBean> List<T> getSelectedObjects() {
        return (List<T>) selectedObjects;
    }

    /** Sets the selected objects (e.g. the rows of a table the action runs on). */
    public void setSelectedObjects(List<? extends AbstractBean> objects) {
        selectedObjects = objects == null ? Collections.<AbstractBean>emptyList() : new ArrayList<AbstractBean>(objects);
    }

    public NEBean getNe() {
        return ne;
    }

    public void setNe(NEBean ne) {
        this.ne = ne;
    }

    /** The id of the action's NE. */
    public int getNeId() {
        return ne.getObjId();
    }

    /** The name of the object: the NE name for an NE, else the object's text. */
    public String getObjectName() {
        if (object instanceof NEBean) {
            return ((NEBean) object).getName();
        }
        return object == null ? null : object.toString();
    }

    /** Operation ids that guard the command this action runs. */
    public CmdPrivOperId getOperId() {
        return operId;
    }

    public void setOperId(CmdPrivOperId operId) {
        this.operId = operId;
    }

    /** The action's display name ({@link Action#NAME}). */
    public String getName() {
        Object name = getValue(NAME);
        return name == null ? null : name.toString();
    }

    /** The action's icon ({@link Action#SMALL_ICON}, else {@link Action#LARGE_ICON_KEY}). */
    public ImageIcon getIcon() {
        Object icon = getValue(SMALL_ICON);
        if (!(icon instanceof ImageIcon)) {
            icon = getValue(LARGE_ICON_KEY);
        }
        return icon instanceof ImageIcon ? (ImageIcon) icon : null;
    }

    /** A copy of the action with its own values, object and NE (e.g. one per dialog button). */
    @Override
    public AbstractNmAction clone() {
        try {
            return (AbstractNmAction) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Whether devices of the type lack this action's feature: the type catalog's business config
     * named after the action class lists, per object kind (e.g. 1 for ONUs), the device types that
     * do not support it.
     */
    protected boolean deviceNotSupport(int deviceType, int objectKind) {
        ICmStaticDataProvider provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        List<Integer> types = provider.getBussinessConfig(getClass().getSimpleName(), objectKind);
        return types != null && types.contains(deviceType);
    }

    /**
     * Marks the command of the given action class as idle ({@code enabled}) or being sent, and
     * enables or disables this instance to match.
     */
    protected void setActionEnabled(boolean enabled, Class<?> actionClass) {
        if (enabled) {
            SENDING.remove(actionClass);
        } else {
            SENDING.put(actionClass, Boolean.TRUE);
        }
        setEnabled(enabled);
    }

    /** True while a command of the given action class is being sent. */
    protected boolean getActionSendingStatus(Class<?> actionClass) {
        return SENDING.containsKey(actionClass);
    }
}
