package com.welmerex.biz.anm.ponpmprofile;

import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfileTablePanel;
import com.welmerex.biz.anm.ponpmprofile.action.OpenPonPmProfileAction;
import com.welmerex.biz.anm.ponpmprofile.component.CreatePonPmProfileDialog;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfilePanel;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.msgprocess.anm.model.PonPmProfileHelper;
import com.welmerex.platform.Login;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.NbBundle;

/** Main menu Config > PON PM profiles: a profile added in its window is on the server. */
public class PonPmProfileTest {

    static {
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @Test
    public void profileAddedInTheWindowIsOnTheServer() throws Exception {
        Login.login("admin");
        UserSteps.mainMenu("Config", NbBundle.getMessage(OpenPonPmProfileAction.class, "OpenPonPmProfileAction"));
        PonPmProfilePanel window = UserSteps.opened(PonPmProfilePanel.class);
        AbstractButton add = UserSteps.waitFor(() -> UserSteps.button(window,
                NbBundle.getMessage(PonPmProfileTablePanel.class, "add")));
        SwingUtilities.invokeLater(add::doClick);
        Window dialog = UserSteps.window(CreatePonPmProfileDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(dialog, JTextField.class).setText("night-watch");
            UserSteps.button(dialog, CommonBundle.getString("ok")).doClick();
        });
        assertTrue(UserSteps.waitFor(() -> {
            List<com.welmerex.interfaces.anm.bean.PonPmProfileBean> profiles = new ArrayList<>();
            new PonPmProfileHelper().queryPonPmProfile(ClientInfoFactory.create(0), profiles);
            return profiles.stream().anyMatch(p -> "night-watch".equals(p.getProfileName()));
        }));
    }
}
