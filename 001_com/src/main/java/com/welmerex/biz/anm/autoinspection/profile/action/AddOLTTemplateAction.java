/*
 * Provides the right-click action that opens the profile dialog for a new OLT inspection template.
 * The bundle supplies its label, and each isEnabled call re-evaluates the current user's
 * permission. A new instance is created by reflection whenever a context menu asks for one.
 */
package com.welmerex.biz.anm.autoinspection.profile.action;

import com.welmerex.biz.anm.autoinspection.AutoInspectionTopComponent;
import com.welmerex.biz.anm.autoinspection.profile.ProfileTabComponent;
import com.welmerex.biz.anm.autoinspection.profile.tabpanels.ProfileDailog;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.anm.inspection.CheckType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.util.ContextAwareAction;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class AddOLTTemplateAction extends AbstractAction implements ContextAwareAction {

    /**
     * Setting the flag before the name makes no difference, since isEnabled ignores the stored
     * flag and checks permission each time.
     */
    public AddOLTTemplateAction() {
        this.setEnabled(CoreUtils.getICurrentUser().isHasPermission(820301));
        putValue(NAME, org.openide.util.NbBundle.getMessage(getClass(), "add.OLTTemp"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Passes the OLT check type and 0, 0, as the EMS and MDU add actions do.
        ProfileDailog dailog = new ProfileDailog(org.openide.util.NbBundle.getMessage(getClass(), "add.OLTprofile"), CheckType.OLT_CHECK, 0, 0);
        dailog.openDialog();
    }

    public ProfileTabComponent getCurrentTC() {
        TopComponent tc = TopComponent.getRegistry().getActivated();
        // Returns the activated window's profile tab only when that window is an
        // AutoInspectionTopComponent.
        if (tc != null && tc instanceof AutoInspectionTopComponent) {
            return ((AutoInspectionTopComponent) tc).getProfileTabComponent();
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        return CoreUtils.getICurrentUser().isHasPermission(820301);
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        AbstractAction action = null;
        try {
            // The reflected instance depends on the public no-argument constructor above.
            action = this.getClass().newInstance();
        } catch (InstantiationException ex) {
            Exceptions.printStackTrace(ex);;
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);;
        }
        if (actionContext != null) {
            action.setEnabled(CoreUtils.getICurrentUser().isHasPermission(820301));
        }
        return action;
    }
}
