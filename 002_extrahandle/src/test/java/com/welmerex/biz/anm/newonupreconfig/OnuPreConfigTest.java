/*
 * Drives the ONU pre-configuration window through its menu, tree and buttons, and checks the
 * outcome against the server-side services found in the default Lookup. Two tests write a plan
 * workbook with Apache POI, import it through the file chooser, execute it and confirm the
 * advanced settings. They then wait for the ONU's serial to appear among the ONTs that IDataModel
 * lists for NE 1. One test downloads the template and compares its sheet names with the bundled
 * template. The history test records a failed run straight through IOnuPreConfigHelper,
 * re-executes it from the history table and counts the recorded runs with runsOf.
 */
package com.welmerex.biz.anm.newonupreconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.newonupreconfig.action.OnuPreConfigAction;
import com.welmerex.biz.anm.newonupreconfig.component.AdvanceedSettingDialog;
import com.welmerex.biz.anm.newonupreconfig.component.ResultPreConfigPanel;
import com.welmerex.biz.anm.newonupreconfig.component.SetPreConfigPanel;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigProvider;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigCallBack;
import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigHelper;
import com.welmerex.interfaces.anm.newonuprefonfig.OnuAuthorizDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.VecDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.openide.util.Lookup;

/**
 * Main menu Config > ONU pre-configuration: the ONU of an imported plan is authorised on its OLT when executed; the
 * blank template is downloaded; a failed run in the history is executed again.
 */
public class OnuPreConfigTest extends AdminSession {

    @Test
    public void onuOfTheImportedPlanIsAuthorisedOnExecute() throws Exception {
        File plan = File.createTempFile("plan", ".xls");
        plan.deleteOnExit();
        // The plan has one sheet: a header row of the provider's column names, then one ONU on NE
        // 1's address, slot 3, PON 4, ONU 9, SN authorisation with an empty password.
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(plan)) {
            HSSFSheet sheet = book.createSheet(OnuPreConfigProvider.ONU_AUTH_NAME);
            String[][] rows = {{OnuPreConfigProvider.OLT_IP_NAME, OnuPreConfigProvider.SLOT_NO_NAME,
                OnuPreConfigProvider.PON_NO_NAME, OnuPreConfigProvider.ONU_NO_NAME, OnuPreConfigProvider.ONU_TYPE_NAME,
                OnuPreConfigProvider.AUTH_TYPE_NAME, OnuPreConfigProvider.ONU_ID_NAME, OnuPreConfigProvider.PASSWORD_NAME},
                {UserSteps.ne(1).getIp(), "3", "4", "9", "ONU-G4", "SN", "SNA000000777", ""}};
            // Rows and cells are written by index, so row 0 is the header and row 1 is the ONU,
            // each cell holding a string.
            for (int r = 0; r < rows.length; r++) {
                HSSFRow row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            book.write(out);
        }
        SetPreConfigPanel panel = open(1, SetPreConfigPanel.class);
        AbstractButton importButton = UserSteps.button(panel, ResourceManager.getMessage(SetPreConfigPanel.class, "importBtn"));
        SwingUtilities.invokeLater(importButton::doClick);
        // The import click was queued with invokeLater, so the test waits here for the chooser it
        // opens, then selects the plan and approves it on the event thread.
        JFileChooser chooser = UserSteps.shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(plan);
            chooser.approveSelection();
        });
        AbstractButton execute = UserSteps.button(panel, ResourceManager.getMessage(SetPreConfigPanel.class, "executeBtn"));
        // Execute is only clicked once it is enabled, which here follows the import of the chosen
        // plan.
        UserSteps.waitFor(execute::isEnabled);
        SwingUtilities.invokeAndWait(execute::doClick);
        // the advanced settings are confirmed as they are
        Window settings = UserSteps.window(AdvanceedSettingDialog.class);
        SwingUtilities.invokeAndWait(UserSteps.button(settings, ResourceManager.getMessage(AdvanceedSettingDialog.class, "okBtn"))::doClick);
        // The check passes when any ONT that IDataModel lists for NE 1 under client 0 carries the
        // plan's serial; it asks the model, not the window.
        assertTrue(UserSteps.waitFor(() -> Arrays.stream(Lookup.getDefault().lookup(IDataModel.class)
                .getONTByNe(ClientInfoFactory.create(0), 1)).map(OntBean::getPhySN).anyMatch("SNA000000777"::equals)));
    }

    /** A plan whose VEIP service leaves its optional VLAN, priority and GEM port cells empty is executed too. */
    @Test
    public void planWithAVeipServiceOfEmptyOptionalCellsIsExecuted() throws Exception {
        File plan = File.createTempFile("veip", ".xls");
        plan.deleteOnExit();
        String ip = UserSteps.ne(1).getIp();
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(plan)) {
            // ONU 10 and a different serial keep this plan apart from the ONU that the first test
            // authorises.
            sheet(book, OnuPreConfigProvider.ONU_AUTH_NAME, OnuPreConfigProvider.getOnuAuthColName(),
                    ip, "3", "4", "10", "ONU-G4", "SN", "SNA000000779", "");
            // The VEIP row fills the fields up to the service name and leaves the rest empty; it
            // must hold at least as many cells as the provider has VEIP column names.
            sheet(book, OnuPreConfigProvider.VEIP_CONFIG_NAME, OnuPreConfigProvider.getVeipColName(),
                    ip, "3", "4", "10", "1", "unicast", "veip1", "", "", "", "", "", "", "");
            book.write(out);
        }
        SetPreConfigPanel panel = open(1, SetPreConfigPanel.class);
        SwingUtilities.invokeLater(UserSteps.button(panel, ResourceManager.getMessage(SetPreConfigPanel.class, "importBtn"))::doClick);
        JFileChooser chooser = UserSteps.shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(plan);
            chooser.approveSelection();
        });
        AbstractButton execute = UserSteps.button(panel, ResourceManager.getMessage(SetPreConfigPanel.class, "executeBtn"));
        UserSteps.waitFor(execute::isEnabled);
        SwingUtilities.invokeAndWait(execute::doClick);
        Window settings = UserSteps.window(AdvanceedSettingDialog.class);
        SwingUtilities.invokeAndWait(UserSteps.button(settings, ResourceManager.getMessage(AdvanceedSettingDialog.class, "okBtn"))::doClick);
        assertTrue(UserSteps.waitFor(() -> Arrays.stream(Lookup.getDefault().lookup(IDataModel.class)
                .getONTByNe(ClientInfoFactory.create(0), 1)).map(OntBean::getPhySN).anyMatch("SNA000000779"::equals)));
    }

    /** A sheet of the plan: its header row, then one row of cells. */
    private static void sheet(HSSFWorkbook book, String name, String[] headers, String... cells) {
        HSSFSheet sheet = book.createSheet(name);
        // Exactly two rows are written, r = 0 taking headers[c] and r = 1 taking cells[c]. Cells
        // beyond headers.length are ignored, and fewer cells throw ArrayIndexOutOfBoundsException.
        for (int r = 0; r < 2; r++) {
            HSSFRow row = sheet.createRow(r);
            for (int c = 0; c < headers.length; c++) {
                row.createCell(c).setCellValue(r == 0 ? headers[c] : cells[c]);
            }
        }
    }

    /** Download Template: the blank plan template is saved where the user chooses, sheet for sheet. */
    @Test
    public void templateDownloadedIsTheBlankPlan() throws Exception {
        File saved = File.createTempFile("template", ".xls");
        // Only the temporary path is kept; the file itself is removed, so the download is what
        // creates it.
        saved.delete();
        saved.deleteOnExit();
        SetPreConfigPanel panel = open(1, SetPreConfigPanel.class);
        List<Window> before = Arrays.asList(Window.getWindows());
        SwingUtilities.invokeLater(UserSteps.button(panel, ResourceManager.getMessage(SetPreConfigPanel.class,
                "downloadBtn"))::doClick);
        JFileChooser chooser = UserSteps.shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(saved);
            chooser.approveSelection();
        });
        // the user is told it is saved
        JDialog told = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // The chooser's own dialog is also new since the snapshot, so a window that
                // contains a JFileChooser is passed over to reach the message that the file was
                // saved.
                if (w instanceof JDialog && !before.contains(w) && w.isShowing() && !(UserSteps.find(w, JFileChooser.class) != null)) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(told::dispose);
        // The saved file and the bundled English template are both read with POI; the template
        // comes from the classpath.
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(saved));
                HSSFWorkbook template = new HSSFWorkbook(OnuPreConfigTest.class.getClassLoader().getResourceAsStream(
                        "com/welmerex/biz/anm/newonupreconfig/template/preconfigtemplate_en.xls"))) {
            // Only the sheet names and their order are compared, not the cells.
            assertEquals(sheets(template), sheets(book));
        }
    }

    /** The history of pre-configurations: a failed one, chosen and executed again, is run again. */
    @Test
    public void failedPreConfigChosenInTheHistoryIsExecutedAgain() throws Exception {
        IOnuPreConfigHelper server = Lookup.getDefault().lookup(IOnuPreConfigHelper.class);
        // a plan for an OLT that the server does not manage
        OnuAuthorizDataBean onu = new OnuAuthorizDataBean();
        onu.setOltIp("127.0.9.9");
        onu.setSloNo(3);
        onu.setPonNo(1);
        onu.setOnuNo(20);
        onu.setOnuType("ONU-G4");
        onu.setPhySN("SNA000000888");
        VecDataBean run = new VecDataBean();
        run.setDataBean(onu);
        // The run is started on the server directly rather than through the window, and the
        // callback ignores both table updates; the result is read back through runsOf.
        server.executeBusinessConfig(ClientInfoFactory.create(0), new ArrayList<>(Arrays.asList(run)), new IOnuPreConfigCallBack() {
            @Override
            public void addDataToTable(List<VecDataBean> dataBeans) {
            }

            @Override
            public void refreshTable(VecDataBean dataBean, boolean isDelete) {
            }
        });
        // One recorded run for that address is the precondition; the re-execution must raise it to
        // two.
        UserSteps.waitFor(() -> runsOf("127.0.9.9") == 1);
        ResultPreConfigPanel history = open(3, ResultPreConfigPanel.class);
        // the history has its records (their load, off the event thread, ends in its subscription) before a row is chosen
        UserSteps.waitFor(server::isSubscribeStarted);
        UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(history, JTable.class);
            // Every cell of every row is scanned for the OLT address, and the first row found is
            // selected; a missing table or a missing row keeps the wait going.
            for (int row = 0; t != null && row < t.getRowCount(); row++) {
                for (int col = 0; col < t.getColumnCount(); col++) {
                    if ("127.0.9.9".equals(String.valueOf(t.getValueAt(row, col)))) {
                        t.setRowSelectionInterval(row, row);
                        return t;
                    }
                }
            }
            return null;
        });
        AbstractButton again = UserSteps.button(history, ResourceManager.getMessage(ResultPreConfigPanel.class, "reExecuteBtn"));
        UserSteps.waitFor(again::isEnabled);
        // Re-execute opens a confirmation tied to the button, which is answered with OK.
        JDialog confirm = UserSteps.dialogOf(again);
        SwingUtilities.invokeAndWait(UserSteps.button(confirm, "OK")::doClick);
        // Two recorded runs for the address show the chosen record was run again, not merely
        // shown.
        assertTrue(UserSteps.waitFor(() -> runsOf("127.0.9.9") == 2));
    }

    /** Opens the window from the menu and the tree row (1 plan, 2 executing, 3 history); gives its panel. */
    private static <T extends java.awt.Component> T open(int row, Class<T> panel) throws Exception {
        UserSteps.mainMenu("Config", ResourceManager.getMessage(OnuPreConfigAction.class, "CTL_OnuPreConfigAction"));
        OnuPreConfigTopComponent window = UserSteps.opened(OnuPreConfigTopComponent.class);
        // The row index selects a node of the window's navigation tree: 1 for the plan panel, 3
        // for the history.
        SwingUtilities.invokeAndWait(() -> UserSteps.find(window, JTree.class).setSelectionRow(row));
        // Selecting the row swaps the shown panel, so the test waits until a component of the
        // requested class appears in the window.
        return UserSteps.waitFor(() -> UserSteps.find(window, panel));
    }

    private static List<String> sheets(HSSFWorkbook book) {
        List<String> names = new ArrayList<String>();
        // Names are collected in sheet order, so two workbooks compare equal only with the same
        // sheets in the same order.
        for (int i = 0; i < book.getNumberOfSheets(); i++) {
            names.add(book.getSheetName(i));
        }
        return names;
    }

    /** The recorded runs of the plans for that OLT address. */
    private static int runsOf(String oltIp) {
        List<VecDataBean> records = new ArrayList<VecDataBean>();
        // The query fills the list handed to it, and the count is read from that list as soon as
        // the call returns; the callback is left empty.
        Lookup.getDefault().lookup(IOnuPreConfigHelper.class).queryRecordedConfig(ClientInfoFactory.create(0), records,
                new IOnuPreConfigCallBack() {
                    @Override
                    public void addDataToTable(List<VecDataBean> dataBeans) {
                    }

                    @Override
                    public void refreshTable(VecDataBean dataBean, boolean isDelete) {
                    }
                });
        // Only records whose data bean carries exactly this OLT address are counted, so runs for
        // other OLTs, including those from the other tests, do not count.
        return (int) records.stream().filter(r -> oltIp.equals(r.getDataBean().getOltIp())).count();
    }
}
