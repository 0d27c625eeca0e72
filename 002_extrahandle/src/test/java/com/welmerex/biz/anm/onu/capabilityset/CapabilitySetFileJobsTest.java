/*
 * Drives the spreadsheet jobs of the capability set window's table popup. One test exports to a
 * chosen file, edits that workbook with Apache POI, deletes a set on the server and imports the
 * file again; the other imports a text file. Menu clicks that open the file chooser are queued
 * with invokeLater, and choose then picks the file from the test thread. shows scans the open
 * table's cells, and helper gets the server-side helper from the default Lookup, which the first
 * test uses to delete and re-read sets.
 */
package com.welmerex.biz.anm.onu.capabilityset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onu.capabilityset.actions.OnuCapabilityExportTableAction;
import com.welmerex.biz.anm.onu.capabilityset.actions.OnuCapabilityImportTableAction;
import com.welmerex.biz.anm.onu.capabilityset.actions.OnuCapabilitySetAction;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/** Config > ONU capability set: the sets exported to a spreadsheet and imported back from it. */
public class CapabilitySetFileJobsTest extends AdminSession {

    /**
     * Export all to "caps.xls" writes that file; CAP-W4, then deleted on the server (the window drops it), is imported
     * back from it with the 2.5G LAN port count edited in the sheet, and the window lists it again.
     */
    @Test
    public void exportedSetsAreImportedBack() throws Exception {
        UserSteps.mainMenu("Config", NbBundle.getMessage(OnuCapabilitySetAction.class, "menu.onuCapabilitySet"));
        OnuCapabilitySetTopComponent window = UserSteps.opened(OnuCapabilitySetTopComponent.class);
        JTable table = UserSteps.waitFor(() -> {
            JTable t = window.getOnuCapabilitySetPanel().getOnuCapabilitySetTable();
            return t.getRowCount() >= 3 ? t : null;
        });
        File dir = Files.createTempDirectory("caps").toFile();
        File sheet = new File(dir, "caps.xls");
        SwingUtilities.invokeAndWait(() -> {
            JMenu exportAs = (JMenu) UserSteps.rightClick(table, 0, NbBundle.getMessage(OnuCapabilityExportTableAction.class, "exportAs"));
            // The click is queued rather than run here because it opens the modal file chooser.
            // That chooser would hold this event-thread call, and invokeAndWait would not return
            // for choose to pick the file.
            SwingUtilities.invokeLater(((JMenuItem) exportAs.getMenuComponent(0))::doClick);
        });
        choose(sheet);
        // The export is taken as done when a showing dialog has a label, found by UserSteps.find,
        // whose text starts with the file name. That dialog is disposed so it does not stay open
        // over the later steps.
        JDialog done = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                JLabel label = w.isShowing() && w instanceof JDialog ? UserSteps.find(w, JLabel.class) : null;
                if (label != null && label.getText().startsWith("caps.xls")) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(done::dispose);
        // The chooser got a name that already ends in .xls, so the export must not add the
        // extension a second time.
        assertFalse(new File(dir, "caps.xls.xls").exists());

        int row = -1;
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(sheet))) {
            // Row 0 is left out and column 0 holds the set name. row keeps the last row whose name
            // is CAP-W4, or stays -1 if there is none.
            for (int r = 1; r <= book.getSheetAt(0).getLastRowNum(); r++) {
                HSSFRow cells = book.getSheetAt(0).getRow(r);
                row = "CAP-W4".equals(cells.getCell(0).getStringCellValue()) ? r : row;
            }
            // column 11: the 2.5G LAN ports (the sheet leaves out the table's template id)
            book.getSheetAt(0).getRow(row).getCell(11).setCellValue(2);
            // The edited workbook overwrites the exported file, so the import reads the changed
            // 2.5G LAN count.
            try (FileOutputStream out = new FileOutputStream(sheet)) {
                book.write(out);
            }
        }
        // The set is deleted through the server helper, not through the window. The following wait
        // passes only once the open table no longer shows CAP-W4, so the window must pick up the
        // deletion by itself.
        helper().deleteOnuCapabilitySet(ClientInfoFactory.create(0), new int[] {3100}, new ArrayList<>());
        UserSteps.waitFor(() -> !shows(table, "CAP-W4"));

        SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(UserSteps.rightClick(table, 0,
                NbBundle.getMessage(OnuCapabilityExportTableAction.class, "import"))::doClick));
        choose(sheet);
        // Polls the server's set list until CAP-W4 is in it again, which happens only after the
        // import has written it.
        OnuCapabilityTemplateBean imported = UserSteps.waitFor(() -> {
            List<OnuCapabilityTemplateBean> sets = new ArrayList<OnuCapabilityTemplateBean>();
            helper().queryOnuCapabilitySetList(ClientInfoFactory.create(0), sets);
            for (OnuCapabilityTemplateBean set : sets) {
                if ("CAP-W4".equals(set.getProfileName())) {
                    return set;
                }
            }
            return null;
        });
        // The 100M/1000M LAN count comes from the file unchanged, while the 2.5G count is the 2
        // written into the sheet.
        assertEquals(4, imported.getLanPort100MOr1000M());
        assertEquals(2, imported.getLanPort2dot5G());
        // the window lists the imported set as the server tells it, without being opened again
        UserSteps.waitFor(() -> shows(table, "CAP-W4"));
    }

    /** Import of a file that is no workbook (a text file named "notes.xls"): the window says that its format is wrong. */
    @Test
    public void fileThatIsNoWorkbookIsReportedOnImport() throws Exception {
        UserSteps.mainMenu("Config", NbBundle.getMessage(OnuCapabilitySetAction.class, "menu.onuCapabilitySet"));
        OnuCapabilitySetTopComponent window = UserSteps.opened(OnuCapabilitySetTopComponent.class);
        JTable table = UserSteps.waitFor(() -> {
            JTable t = window.getOnuCapabilitySetPanel().getOnuCapabilitySetTable();
            return t.getRowCount() > 0 ? t : null;
        });
        File notes = new File(Files.createTempDirectory("caps").toFile(), "notes.xls");
        // The file holds plain ASCII comma-separated text under an .xls name, so the name is
        // accepted but the content cannot be read as a workbook.
        Files.write(notes.toPath(), "CAP-N1,GPON,SFU\n".getBytes("US-ASCII"));
        SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(UserSteps.rightClick(table, 0,
                NbBundle.getMessage(OnuCapabilityExportTableAction.class, "import"))::doClick));
        choose(notes);
        String wrong = NbBundle.getMessage(OnuCapabilityImportTableAction.class, "formatError");
        // Passes once the window's message box text contains the bundle's format error message.
        UserSteps.waitFor(() -> window.getMessageBox().getTextPane().getText().contains(wrong));
    }

    /**
     * Every cell of every column is compared through String.valueOf, so a null cell matches only
     * the name "null".
     */
    private static boolean shows(JTable table, String name) {
        for (int r = 0; r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (name.equals(String.valueOf(table.getValueAt(r, c)))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks the file in the file chooser that shows and approves it. */
    private static void choose(File file) throws Exception {
        // Waits for a showing JFileChooser, then sets and approves the file on the event thread.
        // Approving ends the chooser's dialog as if its approve button had been pressed.
        JFileChooser chooser = UserSteps.shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    private static IOnuCapabilitySetHelper helper() {
        return Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
    }
}
