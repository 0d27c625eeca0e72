package com.welmerex.biz.anm.newonupreconfig;

import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.newonupreconfig.action.OnuPreConfigAction;
import com.welmerex.biz.anm.newonupreconfig.component.AdvanceedSettingDialog;
import com.welmerex.biz.anm.newonupreconfig.component.SetPreConfigPanel;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigProvider;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.openide.util.Lookup;

/** Main menu Config > ONU pre-configuration: the ONU of an imported plan is authorised on its OLT when executed. */
public class OnuPreConfigTest extends AdminSession {

    @Test
    public void onuOfTheImportedPlanIsAuthorisedOnExecute() throws Exception {
        File plan = File.createTempFile("plan", ".xls");
        plan.deleteOnExit();
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(plan)) {
            HSSFSheet sheet = book.createSheet(OnuPreConfigProvider.ONU_AUTH_NAME);
            String[][] rows = {{OnuPreConfigProvider.OLT_IP_NAME, OnuPreConfigProvider.SLOT_NO_NAME,
                OnuPreConfigProvider.PON_NO_NAME, OnuPreConfigProvider.ONU_NO_NAME, OnuPreConfigProvider.ONU_TYPE_NAME,
                OnuPreConfigProvider.AUTH_TYPE_NAME, OnuPreConfigProvider.ONU_ID_NAME, OnuPreConfigProvider.PASSWORD_NAME},
                {UserSteps.ne(1).getIp(), "3", "4", "9", "ONU-G4", "SN", "SNA000000777", ""}};
            for (int r = 0; r < rows.length; r++) {
                HSSFRow row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            book.write(out);
        }
        UserSteps.mainMenu("Config", ResourceManager.getMessage(OnuPreConfigAction.class, "CTL_OnuPreConfigAction"));
        OnuPreConfigTopComponent window = UserSteps.opened(OnuPreConfigTopComponent.class);
        SwingUtilities.invokeAndWait(() -> UserSteps.find(window, JTree.class).setSelectionRow(1));
        SetPreConfigPanel panel = UserSteps.waitFor(() -> UserSteps.find(window, SetPreConfigPanel.class));
        AbstractButton importButton = UserSteps.button(panel, ResourceManager.getMessage(SetPreConfigPanel.class, "importBtn"));
        SwingUtilities.invokeLater(importButton::doClick);
        JFileChooser chooser = UserSteps.shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(plan);
            chooser.approveSelection();
        });
        AbstractButton execute = UserSteps.button(panel, ResourceManager.getMessage(SetPreConfigPanel.class, "executeBtn"));
        UserSteps.waitFor(execute::isEnabled);
        SwingUtilities.invokeAndWait(execute::doClick);
        // the advanced settings are confirmed as they are
        Window settings = UserSteps.window(AdvanceedSettingDialog.class);
        SwingUtilities.invokeAndWait(UserSteps.button(settings, ResourceManager.getMessage(AdvanceedSettingDialog.class, "okBtn"))::doClick);
        assertTrue(UserSteps.waitFor(() -> Arrays.stream(Lookup.getDefault().lookup(IDataModel.class)
                .getONTByNe(ClientInfoFactory.create(0), 1)).map(OntBean::getPhySN).anyMatch("SNA000000777"::equals)));
    }
}
