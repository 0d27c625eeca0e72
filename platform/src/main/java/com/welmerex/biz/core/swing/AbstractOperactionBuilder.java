package com.welmerex.biz.core.swing;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.core.action.tabletemplate.ExportTableAction;
import com.welmerex.core.action.tabletemplate.FieldCopyAction;
import com.welmerex.core.action.tabletemplate.PrintTableAction;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Builds the operations of a config screen: its toolbar buttons and table popup menu. Each
 * operation is available when the page offers it (and the user may use it) and enabled when the
 * screen's state allows it; it acts only when both hold.
 */
public abstract class AbstractOperactionBuilder {

    protected static final ResourceBundle OPERATION_BUNDLE = ResourceManager.getBundle(AbstractOperactionBuilder.class);

    protected JToolBar toolBar = new JToolBar();

    protected JPopupMenu popupMenu = new JPopupMenu();

    protected List<Operation> cachedOperations = new ArrayList<Operation>();

    private volatile boolean canceled;

    protected AbstractOperactionBuilder() {
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
    }

    /** Recomputes availability and enabled state from the screen's page and selection. */
    public abstract void updateOperations(AbstractConfigComponent configComponent);

    public JToolBar getToolBar() {
        return toolBar;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /** The cached operation of the type, or null. */
    public Operation getOperation(OperationType type) {
        for (Operation operation : cachedOperations) {
            if (type != null && type.equals(operation.getOperationType())) {
                return operation;
            }
        }
        return null;
    }

    public JButton addToolBarButton(Action action) {
        JButton button = toolBar.add(action);
        button.setToolTipText(String.valueOf(action.getValue(Action.NAME)));
        button.setHideActionText(action.getValue(Action.SMALL_ICON) != null);
        return button;
    }

    public JMenuItem addPopupMenuItem(Action action) {
        return popupMenu.add(action);
    }

    /** The operation's display name from this package's bundle (key: the type's name). */
    public String getOperationName(OperationType type) {
        return OPERATION_BUNDLE.getString(type.name());
    }

    public Icon getOperationIcon(OperationType type) {
        return IconFactory.getImageIcon("com/welmerex/biz/core/swing/icons/" + type.name().toLowerCase(Locale.ENGLISH) + ".png");
    }

    /** True when the screen's page lists the operation. */
    public boolean hasOperation(AbstractConfigComponent component, OperationType type) {
        PageElement element = component.getPageElement();
        return element != null && element.getOperations() != null && element.getOperations().contains(type);
    }

    public void enableOperations(boolean enable) {
        for (Operation operation : cachedOperations) {
            operation.setEnabled(enable);
        }
    }

    /** Adds the field copy entry to the popup menu. */
    protected void initFieldCopyOperation() {
        popupMenu.add(new FieldCopyAction().getPopupPresenter());
    }

    protected void initPrintTableOperation() {
        popupMenu.add(new PrintTableAction());
    }

    protected void initFieldExportOperation() {
        popupMenu.add(new ExportTableAction().getPopupPresenter());
    }

    /** True when the running operation was cancelled (e.g. its screen was closed). */
    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /** Releases the operations and menus. */
    public void destory() {
        cachedOperations.clear();
        toolBar.removeAll();
        popupMenu.removeAll();
    }

    /** The config screen an event comes from: an ancestor of its source or of the popup's invoker. */
    public static AbstractConfigComponent getComponent(ActionEvent e) {
        Object source = e == null ? null : e.getSource();
        Component c = source instanceof Component ? (Component) source : null;
        while (c != null) {
            if (c instanceof AbstractConfigComponent) {
                return (AbstractConfigComponent) c;
            }
            c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
        }
        return null;
    }

    /**
     * One operation of a screen. Its action runs only while it is both available (offered by the
     * page) and enabled (allowed by the screen's state).
     */
    public abstract static class Operation extends AbstractAction {

        private static final long serialVersionUID = 1L;

        protected OperationType operationType;

        private boolean available;

        private boolean enabledState = true;

        public Operation(String name, Icon icon, OperationType operationType, boolean available) {
            super(name, icon);
            this.operationType = operationType;
            this.available = available;
            super.setEnabled(available);
        }

        public Operation(AbstractOperactionBuilder builder, String name, Icon icon, OperationType operationType,
                boolean available) {
            this(name, icon, operationType, available);
        }

        public OperationType getOperationType() {
            return operationType;
        }

        public void setOperationType(OperationType operationType) {
            this.operationType = operationType;
        }

        public String getActionName() {
            return String.valueOf(getValue(Action.NAME));
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
            super.setEnabled(available && enabledState);
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabledState = enabled;
            super.setEnabled(available && enabled);
        }

        /** The config screen the event comes from. */
        protected AbstractConfigComponent getComponent(ActionEvent e) {
            return AbstractOperactionBuilder.getComponent(e);
        }
    }
}
