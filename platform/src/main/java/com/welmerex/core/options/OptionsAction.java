/*
 * Menu action that builds a new options dialog owned by the main window on every run, so the pages
 * are looked up again each time.
 */
package com.welmerex.core.options;

import com.welmerex.component.manager.ResourceManager;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

/**
 * Tools > Options: opens the options dialog with every option page that the modules register.
 */
public class OptionsAction extends CallableSystemAction {

    private static final long serialVersionUID = 1L;

    @Override
    public void performAction() {
        // No page is preselected, and whether OK closed the dialog is ignored.
        new OptionsDialog(WindowManager.getDefault().getMainWindow()).showDialog(null);
    }

    @Override
    public String getName() {
        return ResourceManager.getMessage(OptionsAction.class, "options");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // Runs in the calling thread, not as a background task, since it builds and shows a Swing
        // dialog.
        return false;
    }
}
