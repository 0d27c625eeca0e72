package com.welmerex.biz.anm.iptv;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.iptv.restoration.ServicePathRestorationTopComponent;
import com.welmerex.component.manager.ResourceManager;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

/** NE frame popup > Video Quality Surveillance > Service Path Restoration, against the server stand-in's network. */
public class ServicePathRestorationTest extends AdminSession {

    /** A MAC that NE 1 learned behind ONU-A1 (slot 3, PON 1, ONU 1) in VLAN 200 restores that path, through the uplink port that learned it too. */
    @Test
    public void pathOfALearnedMacIsWorkedOutFromTheNetwork() throws Exception {
        VideoQualitySurveillanceTopComponent surveillance = IptvJobsTest.surveillance(3);
        ServicePathRestorationTopComponent page = UserSteps.waitFor(
                () -> UserSteps.find(surveillance, ServicePathRestorationTopComponent.class));
        Thread.sleep(1000);
        String search = ResourceManager.getMessage(VideoQualitySurveillanceTopComponent.class, "searchButton");
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(page, JTextField.class).setText("02:00:00:00:01:02");
            UserSteps.button(page, search).doClick();
        });
        JTable paths = UserSteps.waitFor(() -> page.getTable(1).getRowCount() > 0 ? page.getTable(1) : null);
        assertEquals(1, paths.getRowCount());
        TableModel path = paths.getModel();
        assertEquals(Arrays.asList(200L, "ONU-A1", "uplink:9:1", 3L, 1L, 1L), Arrays.asList(path.getValueAt(0, 0),
                path.getValueAt(0, 1), path.getValueAt(0, 2), path.getValueAt(0, 3), path.getValueAt(0, 4), path.getValueAt(0, 5)));
    }
}
