package com.welmerex.component.treetopcomponent;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;
import org.openide.windows.TopComponent;

/**
 * Deletes the objects of the tab nodes selected in the active {@link AbstractTreeTopComponent},
 * after the user confirms, and reloads the window.
 */
public abstract class AbstractDeleteAction extends AbstractAction {

    /** The ids of the objects being deleted. */
    protected List<Integer> ids = new ArrayList<Integer>();

    public AbstractDeleteAction() {
        super(ResourceManager.getMessage(AbstractDeleteAction.class, "delete"));
    }

    /** Deletes the objects with these ids; returns the result of the device or server. */
    public abstract ErrorCode deleteObjects(int[] idArr);

    /** Whether the objects in {@link #ids} may be deleted; may tell the user why not. */
    protected boolean validateIds() {
        return !ids.isEmpty();
    }

    public void actionPerformed(ActionEvent e) {
        AbstractTreeTopComponent tc = getTc();
        if (tc == null || tc.getTree().getSelectionPaths() == null) {
            return;
        }
        ids = new ArrayList<Integer>();
        for (TreePath path : tc.getTree().getSelectionPaths()) {
            if (path.getLastPathComponent() instanceof AbstractTabNode) {
                ids.add(((AbstractTabNode<?>) path.getLastPathComponent()).getId());
            }
        }
        if (!validateIds() || JOptionPane.showConfirmDialog(tc, ResourceManager.getMessage(AbstractDeleteAction.class, "confirm"),
                (String) getValue(NAME), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        int[] idArr = new int[ids.size()];
        for (int i = 0; i < idArr.length; i++) {
            idArr[i] = ids.get(i);
        }
        ErrorCode errorCode = deleteObjects(idArr);
        if (errorCode != null && !ErrorCodeUtil.isSuccess(errorCode)) {
            ErrorCodeUtil.showAlertMsg(errorCode);
        }
        tc.refreshData();
    }

    /** The active tree window, or null. */
    protected AbstractTreeTopComponent getTc() {
        TopComponent active = TopComponent.getRegistry().getActivated();
        return active instanceof AbstractTreeTopComponent ? (AbstractTreeTopComponent) active : null;
    }

    /** Whether an object node (a tab node) is selected in the active tree window. */
    protected boolean isEnabledByObject() {
        AbstractTreeTopComponent tc = getTc();
        TreePath path = tc == null ? null : tc.getTree().getSelectionPath();
        return path != null && path.getLastPathComponent() instanceof AbstractTabNode;
    }
}
