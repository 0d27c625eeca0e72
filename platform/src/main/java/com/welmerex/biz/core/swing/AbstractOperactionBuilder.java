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
        button.setHideActionText(isVisibleIcon(action.getValue(Action.SMALL_ICON)));
        return button;
    }

    /** Whether the icon shows anything (a blank or fully transparent one does not). */
    private static boolean isVisibleIcon(Object icon) {
        if (!(icon instanceof Icon) || ((Icon) icon).getIconWidth() <= 0 || ((Icon) icon).getIconHeight() <= 0) {
            return false;
        }
        Icon i = (Icon) icon;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(i.getIconWidth(), i.getIconHeight(),
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        i.paintIcon(null, g, 0, 0);
        g.dispose();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) >>> 24) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public JMenuItem addPopupMenuItem(Action action) {
        return popupMenu.add(action);
    }

    /** The operation's display name from this package's bundle (key: the type's name). */
    public String getOperationName(OperationType type) {
        return OPERATION_BUNDLE.getString(type.name());
    }

    /**
     * The operation's toolbar icon from com/welmerex/biz/core/icons/ (e.g. readDeviceNew.png for
     * READ_DEVICE), or null when there is none, so the button shows the operation's name.
     */
    public Icon getOperationIcon(OperationType type) {
        String file = OPERATION_ICONS.get(type);
        if (file == null) {
            return null;
        }
        String path = "com/welmerex/biz/core/icons/" + file;
        ClassLoader loader = AbstractOperactionBuilder.class.getClassLoader();
        return loader != null && loader.getResource(path) != null ? IconFactory.getImageIcon(path) : null;
    }

    private static final java.util.Map<OperationType, String> OPERATION_ICONS =
            new java.util.EnumMap<OperationType, String>(OperationType.class);

    static {
        OPERATION_ICONS.put(OperationType.READ_DEVICE, "readDeviceNew.png");
        OPERATION_ICONS.put(OperationType.READ_DATABASE, "readDatabaseNew.png");
        OPERATION_ICONS.put(OperationType.WRITE_DEVICE, "writeDeviceNew.png");
        OPERATION_ICONS.put(OperationType.WRITE_DATABASE, "writeDatabaseNew.png");
        OPERATION_ICONS.put(OperationType.WRITE_SAMETYPE_DEVICE, "writeDevice2.png");
        OPERATION_ICONS.put(OperationType.DELETE_DEVICE, "deleteDeviceNew.png");
        OPERATION_ICONS.put(OperationType.ADD, "add.png");
        OPERATION_ICONS.put(OperationType.ADDITEMS, "add.png");
        OPERATION_ICONS.put(OperationType.DELETE, "delete.png");
        OPERATION_ICONS.put(OperationType.MODIFY, "modify.png");
        OPERATION_ICONS.put(OperationType.BATCHMODIFY, "batchModify.png");
        OPERATION_ICONS.put(OperationType.SELECT_OBJECT, "selectObject.png");
        OPERATION_ICONS.put(OperationType.IMPORT_EXCEL, "excel.png");
        OPERATION_ICONS.put(OperationType.STOPSYN, "stop.png");
        OPERATION_ICONS.put(OperationType.STOP_TASK, "stop.png");
        OPERATION_ICONS.put(OperationType.START_TASK, "control.png");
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

        /** A '&' in the name marks the mnemonic (NetBeans style); it is not shown. */
        public Operation(String name, Icon icon, OperationType operationType, boolean available) {
            super(com.welmerex.component.util.MiscUtils.removeMnemonic(name), icon);
            int mnemonic = name == null ? -1 : name.indexOf('&');
            if (mnemonic >= 0 && mnemonic + 1 < name.length() && Character.isLetterOrDigit(name.charAt(mnemonic + 1))) {
                putValue(MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase(name.charAt(mnemonic + 1))));
                if (!name.contains("(&")) {
                    putValue(DISPLAYED_MNEMONIC_INDEX_KEY, Integer.valueOf(mnemonic));
                }
            }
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
