/*
 * Drives three client jobs as the logged-in admin and then checks the outcome by querying the page
 * data afterwards. The first test edits the database copy of a page, compares and downloads it
 * through the NE config sync window, and reads the device copy back. The second opens a config
 * page from NE 1's local business window, edits a row and sends it. The third builds a page in
 * memory and runs ConfiguraController's send check directly. The shared helpers are business,
 * which builds page keys, click, which presses a button and waits for the sync task, and find and
 * button, which search the component tree depth first.
 */
package com.welmerex.biz.anm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.configsync.ConfigSyncTopComponent;
import com.welmerex.biz.anm.configsync.action.AddNeAction;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.extrahandle.dev.PotsPortEnableExtraHandle;
import com.welmerex.biz.anm.update.NeConfigSyncAction;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.cfgsync.ICfgSyncHelper;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncResult;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

import unmapi.cfgsync.CfgSyncOperType;
import unmapi.cfgsync.CfgSyncTaskStatus;

/** Central jobs of 001_com as a user runs them, checked in the server stand-in. */
public class CentralJobsTest extends AdminSession {

    /** The NE whose config is synchronised (the NE frame jobs run on NE 1). */
    private static final int NE_ID = 2;

    /** A page changed in the database only differs from the device until the NE's config is downloaded. */
    @Test
    public void configSyncComparesThenDownloadsTheDatabaseToTheNe() throws Exception {
        BusinessBean ftp = business(NE_ID, 3999);
        PageDataBean data = new PageDataBean();
        // The page must load before it is edited, so a failed query stops the test here.
        assertTrue(ErrorCodeUtil.isSuccess(BizAnmUtil.queryCfgPageData(false, ftp, data)));
        // Third column (index 2) of the first row of table 0; the last assertion reads the same
        // cell from the device.
        data.getTableData(0).getNodeData().getChildAt(0).getChildAt(2).setValue("syncuser");
        // Only the database copy is written, which is what makes the first compare report a
        // difference.
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDatabaseConfiguration(ClientInfoFactory.create(0), ftp, data)));

        NEBean ne = Lookup.getDefault().lookup(IDataModel.class).getNE(ClientInfoFactory.create(0), NE_ID);
        Action open = new NeConfigSyncAction().createContextAwareInstance(Lookups.fixed(ne));
        // The action runs on the event thread, and invokeAndWait returns only after it has
        // finished, so the window is already registered when the registry is searched.
        SwingUtilities.invokeAndWait(() -> open.actionPerformed(new ActionEvent(this, 0, "")));
        TopComponent window = null;
        // Scans every opened window and keeps the last ConfigSyncTopComponent it meets.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            window = tc instanceof ConfigSyncTopComponent ? tc : window;
        }
        assertNotNull("the NE's config sync window is not open", window);
        ICfgSyncHelper helper = Lookup.getDefault().lookup(ICfgSyncHelper.class);

        JTable nes = ((ConfigSyncTopComponent) window).getConfigSyncNeCommponent().getTable();
        click(window, nes, "CompareAction", CfgSyncOperType.CFGSYNCCOMPARE);
        assertFalse("no difference found", results(helper).isEmpty());
        // Download, then compare again: an empty result list shows the database and device now
        // agree.
        click(window, nes, "DownloadAction", CfgSyncOperType.CFGSYNCDOWNLOAD);
        click(window, nes, "CompareAction", CfgSyncOperType.CFGSYNCCOMPARE);
        assertEquals(new ArrayList<ConfigSyncResult>(), results(helper));
        PageDataBean device = new PageDataBean();
        // The edited value is read back from the page to check that the download reached it.
        assertTrue(ErrorCodeUtil.isSuccess(BizAnmUtil.queryCfgPageData(false, ftp, device)));
        assertEquals("syncuser", device.getTableData(0).getNodeData().getChildAt(0).getChildAt(2).getValue());
    }

    private static List<ConfigSyncResult> results(ICfgSyncHelper helper) throws Exception {
        List<ConfigSyncResult> results = new ArrayList<ConfigSyncResult>();
        // Collects the sync results for NE_ID; a failed call fails the test instead of returning
        // an empty list.
        assertTrue(ErrorCodeUtil.isSuccess(helper.getCfgSyncResultList(NE_ID, results)));
        return results;
    }

    /** Selects the NE's row and presses the window's button of that action, then waits until the NE's task has done it. */
    private static void click(Container window, JTable nes, String key, CfgSyncOperType op) throws Exception {
        // The label comes from AddNeAction's bundle under the given key, so the search matches
        // whatever text the window shows.
        String text = ResourceManager.getMessage(AddNeAction.class, key);
        AbstractButton button = button(window, text);
        assertNotNull("no button " + text, button);
        // Selection and click run in one event-thread task, so the action sees row 0 selected when
        // it runs.
        SwingUtilities.invokeAndWait(() -> {
            nes.setRowSelectionInterval(0, 0);
            button.doClick();
        });
        // Polls the task list until a task of NE_ID has this operation's ordinal and the COMPLETE
        // status ordinal. The check depends on the task storing operations as those ordinal ints.
        UserSteps.waitFor(() -> {
            List<ConfigSyncNe> tasks = new ArrayList<ConfigSyncNe>();
            Lookup.getDefault().lookup(ICfgSyncHelper.class).getCfgSyncTaskList(tasks);
            return tasks.stream().anyMatch(task -> task.getNeId() == NE_ID && task.getOptType() == op.ordinal()
                    && task.getStatus() == CfgSyncTaskStatus.TASKSTATUS_COMPLETE.ordinal());
        });
        // An empty invokeAndWait returns only after events already queued on the event thread have
        // run, so the window has handled the task's end before the next step.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Depth-first search that returns the first button whose text matches exactly, or null when no
     * button does.
     */
    private static AbstractButton button(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            AbstractButton found = c instanceof Container ? button((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** NE frame, local business window: the command's config page edits a cell and sends it to the NE. */
    @Test
    public void configPageOfAnNeCommandSendsTheEditedCellToTheNe() throws Exception {
        // The same page is read as in the first test, but on NE 1, whose frame this test opens.
        BusinessBean ftp = business(1, 3999);
        GeneralConfigComponent[] page = new GeneralConfigComponent[1];
        // Opening the frame, choosing the command and finding the page all run in one event-thread
        // task, so the page lookup sees the components the command added.
        SwingUtilities.invokeAndWait(() -> {
            TopComponent local = NmWindowManager.getDefault().openNmFrame(1).openLocalBizTab();
            JTree commands = find(local, JTree.class);
            UserSteps.openCommand(commands, "PON Flow Upload FTP Server");
            page[0] = find(local, GeneralConfigComponent.class);
        });
        assertNotNull("the command opened no config page", page[0]);
        JTable table = find(page[0], JTable.class);
        // A fixed half-second pause before the cells are edited; it does not wait on any
        // condition.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> {
            // Row 0, columns 0 to 3. The first value is the Long 1L because the page is read back
            // as a Long and compared with Arrays.asList.
            table.setValueAt(1L, 0, 0);
            table.setValueAt("192.0.2.7", 0, 1);
            table.setValueAt("pageuser", 0, 2);
            table.setValueAt("pagepass", 0, 3);
        });
        ConfigPages.send(page[0]);
        // A fixed one-second pause between the send and the read-back.
        Thread.sleep(1000);
        PageDataBean after = new PageDataBean();
        assertTrue(ErrorCodeUtil.isSuccess(BizAnmUtil.queryCfgPageData(false, ftp, after)));
        List<Object> values = new ArrayList<Object>();
        // Collects the first row's first four cells in column order, so the comparison also checks
        // their positions.
        for (int col = 0; col < 4; col++) {
            values.add(after.getTableData(0).getNodeData().getChildAt(0).getChildAt(col).getValue());
        }
        assertEquals(Arrays.asList(1L, "192.0.2.7", "pageuser", "pagepass"), values);
    }

    /**
     * Pre-order search: the component itself is tested before its children, and the first match
     * found depth first is returned, or null.
     */
    private static <T> T find(Component c, Class<T> kind) {
        if (kind.isInstance(c)) {
            return kind.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The stand-in's licence grants no VOIP user: enabling one more POTS port is refused on send. */
    @Test
    public void potsPortEnableBeyondTheLicenceIsNotSent() {
        // Builds a page in memory: one table of seven fields, field0 to field6, whose one row
        // holds 1, 1, 0, 0, 0, 0, 0.
        TableElement table = new TableElement();
        for (int i = 0; i < 7; i++) {
            FieldElement field = new FieldElement();
            field.setName("field" + i);
            table.addFieldElement(field);
        }
        PageElement page = new PageElement();
        page.addTableElement(table);
        PageDataBean data = new PageDataBean();
        TableDataBean tableData = new TableDataBean();
        tableData.setNodeData(new NodeDataBean());
        data.addTableData(tableData);
        NodeDataBean row = new NodeDataBean();
        for (long value : new long[] {1, 1, 0, 0, 0, 0, 0}) {
            row.addNode(new NodeDataBean(value, 0));
        }
        tableData.getNodeData().addNode(row);
        ConfiguraController controller = new ConfiguraController(business(NE_ID, 6308));
        controller.initialize(data, page);
        // For configuration 6308 on NE_ID, the controller must have picked
        // PotsPortEnableExtraHandle as its extra handler.
        assertEquals(PotsPortEnableExtraHandle.class, controller.getExtraHandler().getClass());
        // updateData has to succeed first; beforeSend is checked only after it.
        assertTrue(controller.updateData());
        assertTrue("an unchanged page is sent", controller.beforeSend(true, null));
        // The seventh cell (index 6) goes from 0 to 1, so the row enables one more port than the
        // first beforeSend call saw.
        row.getChildAt(6).setValue(1L);
        assertFalse("a VOIP user beyond the licence is sent", controller.beforeSend(true, null));
        // The first error entry must be the handler's licence message, looked up from the same
        // bundle the handler uses.
        assertEquals(ResourceManager.getMessage(PotsPortEnableExtraHandle.class, "licenseVOIPUserLimit"),
                controller.getErrorInfos().get(0).getInfo());
    }

    /**
     * Builds a page key whose object ID equals the NE ID.
     */
    private static BusinessBean business(int neId, int configId) {
        BusinessBean bean = new BusinessBean();
        bean.setNeID(neId);
        bean.setObjectID(neId);
        bean.setConfigID(configId);
        return bean;
    }
}
