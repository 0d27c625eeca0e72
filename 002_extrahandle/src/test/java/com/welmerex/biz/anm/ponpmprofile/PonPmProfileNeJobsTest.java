package com.welmerex.biz.anm.ponpmprofile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jidesoft.grid.SortableTable;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.ponpmprofile.action.BindingToNeAction;
import com.welmerex.biz.anm.ponpmprofile.action.DeleteBindingNeAction;
import com.welmerex.biz.anm.ponpmprofile.action.OpenPonPmProfileAction;
import com.welmerex.biz.anm.ponpmprofile.action.PmProfileDevSyncAction;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfileBindTopComponent;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfilePanel;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfileTopComponenet;
import com.welmerex.cm.component.NeSelectDialog;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.msgprocess.anm.model.PonPmProfileHelper;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/** PON PM profiles on OLT-F (NE 21, type 113), an NE of the types that bind them. */
public class PonPmProfileNeJobsTest extends AdminSession {

    private static final int OLT = 21;

    /**
     * Main menu Config > PON PM profiles, the tool bar's "Bind NE" (no popup of the table opened yet) on a profile with
     * OLT-F ticked: the server binds it; "Sync from dev" with OLT-F ticked reports the NE synchronised.
     */
    @Test
    public void profileBoundToTheOltInTheDialogIsBoundOnTheServer() throws Exception {
        PonPmProfileBean profile = new PonPmProfileBean();
        profile.setProfileName("olt-f-pm");
        profile.setSelectedPmCodes(new ArrayList<Integer>());
        profile.setDefaultProfileFlag(new NameValue("false", "0"));
        assertTrue(ErrorCodeUtil.isSuccess(new PonPmProfileHelper().addPonPmProfile(ClientInfoFactory.create(0),
                new ArrayList<>(Arrays.asList(profile)))));
        PonPmProfilePanel window = open();
        SortableTable table = UserSteps.waitFor(() -> {
            SortableTable t = UserSteps.find(window, SortableTable.class);
            for (int row = 0; t != null && t.isShowing() && row < t.getRowCount(); row++) {
                for (int col = 0; col < t.getColumnCount(); col++) {
                    if ("olt-f-pm".equals(String.valueOf(t.getValueAt(row, col)))) {
                        t.setRowSelectionInterval(row, row);
                        return t;
                    }
                }
            }
            return null;
        });
        tickOlt(bindNeButton(window));
        UserSteps.waitFor(() -> boundToOlt().contains(profile.getProfileId()));
        tickOltIn(table, NbBundle.getMessage(PmProfileDevSyncAction.class, "PmProfileDevSyncAction"));
        PonPmProfileTopComponenet profiles = window.getTabPonPmProfileTop();
        UserSteps.waitFor(() -> UserSteps.find(profiles, JTextPane.class).getText().contains("OLT-F"));
    }

    /** "Bind NE" on two profiles at once, neither bound to an NE yet, with OLT-F ticked: the server binds both. */
    @Test
    public void twoProfilesBoundAtOnceAreBothBoundToTheOlt() throws Exception {
        List<PonPmProfileBean> profiles = new ArrayList<>();
        for (String name : new String[] {"olt-f-early", "olt-f-late"}) {
            PonPmProfileBean profile = new PonPmProfileBean();
            profile.setProfileName(name);
            profile.setSelectedPmCodes(new ArrayList<Integer>());
            profile.setDefaultProfileFlag(new NameValue("false", "0"));
            profiles.add(profile);
        }
        assertTrue(ErrorCodeUtil.isSuccess(new PonPmProfileHelper().addPonPmProfile(ClientInfoFactory.create(0),
                new ArrayList<>(profiles))));
        PonPmProfilePanel window = open();
        SortableTable table = profileRow(window, "olt-f-early");
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    if ("olt-f-late".equals(String.valueOf(table.getValueAt(row, col)))) {
                        table.addRowSelectionInterval(row, row);
                    }
                }
            }
        });
        tickOlt(bindNeButton(window));
        UserSteps.waitFor(() -> profiles.stream().allMatch(p -> boundToOlt().contains(p.getProfileId())));
    }

    /**
     * A profile bound to OLT-F ("Binding to NE") is on the OLT: the NE tab offers it for the OLT's bindings, and the
     * OLT row given it and written to the device reads back with it; once unbound ("Delete binding NE") it is no
     * longer offered.
     */
    @Test
    public void profileBoundToTheOltIsOfferedAndWrittenInItsNeTab() throws Exception {
        PonPmProfileBean profile = new PonPmProfileBean();
        profile.setProfileName("olt-f-day");
        profile.setSelectedPmCodes(new ArrayList<Integer>(Arrays.asList(1, 3)));
        profile.setDefaultProfileFlag(new NameValue("false", "0"));
        assertTrue(ErrorCodeUtil.isSuccess(new PonPmProfileHelper().addPonPmProfile(ClientInfoFactory.create(0),
                new ArrayList<>(Arrays.asList(profile)))));
        PonPmProfilePanel window = open();
        SortableTable table = profileRow(window, "olt-f-day");
        tickOltIn(table, NbBundle.getMessage(BindingToNeAction.class, "BindingToNeAction"));
        UserSteps.waitFor(() -> boundToOlt().contains(profile.getProfileId()));
        SwingUtilities.invokeAndWait(() -> window.setSelectedTab(1));
        JTable bindings = oltBindings(window);
        assertTrue(offered(bindings).contains("olt-f-day"));
        SwingUtilities.invokeAndWait(() -> {
            bindings.editCellAt(0, 2);
            ((javax.swing.JComboBox<?>) bindings.getEditorComponent()).setSelectedItem("olt-f-day");
            if (bindings.getCellEditor() != null) {
                bindings.getCellEditor().stopCellEditing();
            }
            UserSteps.button(window.getTabBindTopComponent(), NbBundle.getMessage(PonPmProfileBindTopComponent.class,
                    "writeDev")).doClick();
            // shown no more until read again
            bindings.setValueAt("", 0, 2);
        });
        JTable read = oltBindings(window);
        UserSteps.waitFor(() -> "olt-f-day".equals(read.getValueAt(0, 2)));
        SwingUtilities.invokeAndWait(() -> window.setSelectedTab(0));
        tickOltIn(profileRow(window, "olt-f-day"),
                NbBundle.getMessage(DeleteBindingNeAction.class, "DeleteBindingNeAction"));
        SwingUtilities.invokeAndWait(() -> window.setSelectedTab(1));
        assertFalse(offered(oltBindings(window)).contains("olt-f-day"));
    }

    /** The profile table of the window with the profile's row selected. */
    private static SortableTable profileRow(PonPmProfilePanel window, String name) throws Exception {
        return UserSteps.waitFor(() -> {
            SortableTable t = UserSteps.find(window.getTabPonPmProfileTop(), SortableTable.class);
            for (int row = 0; t != null && t.isShowing() && row < t.getRowCount(); row++) {
                for (int col = 0; col < t.getColumnCount(); col++) {
                    if (name.equals(String.valueOf(t.getValueAt(row, col)))) {
                        t.setRowSelectionInterval(row, row);
                        return t;
                    }
                }
            }
            return null;
        });
    }

    /** Clicks OLT-F in the NE tab's tree (it reads the OLT's profiles and bindings) and gives its bindings. */
    private static JTable oltBindings(PonPmProfilePanel window) throws Exception {
        PonPmProfileBindTopComponent tab = window.getTabBindTopComponent();
        CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(tab, CheckBoxTree.class));
        JTable bindings = UserSteps.find(tab, JTable.class);
        UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                Object bean = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == OLT) {
                    Rectangle at = tree.getRowBounds(row);
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, at.x + 20, at.y + 3, 1, false,
                            MouseEvent.BUTTON1));
                    return true;
                }
            }
            return null;
        });
        return UserSteps.waitFor(() -> bindings.getRowCount() == 3 ? bindings : null);
    }

    /** The profiles the bindings' profile column offers. */
    private static List<String> offered(JTable bindings) throws Exception {
        List<String> names = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            bindings.editCellAt(0, 2);
            javax.swing.JComboBox<?> items = (javax.swing.JComboBox<?>) bindings.getEditorComponent();
            for (int i = 0; i < items.getItemCount(); i++) {
                names.add(String.valueOf(items.getItemAt(i)));
            }
            bindings.getCellEditor().cancelCellEditing();
        });
        return names;
    }

    /** Opens the window from the menu, closed first where it is open (it reads the profiles when opened). */
    private static PonPmProfilePanel open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof PonPmProfilePanel) {
                    tc.close();
                }
            }
        });
        UserSteps.mainMenu("Config", NbBundle.getMessage(OpenPonPmProfileAction.class, "OpenPonPmProfileAction"));
        return UserSteps.opened(PonPmProfilePanel.class);
    }

    /**
     * Clicks the item of the profile table's popup (on its selected row), ticks OLT-F in the NE dialog it opens
     * (which lists the NEs of the profile types) and confirms.
     */
    private static void tickOltIn(SortableTable table, String label) throws Exception {
        JMenuItem[] item = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> item[0] = UserSteps.rightClick(table, table.getSelectedRow(), label));
        tickOlt(item[0]);
    }

    /** The window's "Bind NE" button, once the selection has enabled it. */
    private static JButton bindNeButton(PonPmProfilePanel window) throws Exception {
        return UserSteps.waitFor(() -> {
            for (JButton button : UserSteps.all(window, JButton.class)) {
                if (button.getAction() instanceof BindingToNeAction && button.isEnabled()) {
                    return button;
                }
            }
            return null;
        });
    }

    /** The ids of the profiles the server holds bound to OLT-F. */
    private static List<Integer> boundToOlt() {
        Map<Integer, List<Integer>> bound = new HashMap<>();
        new PonPmProfileHelper().queryProfileNeBindStatus(ClientInfoFactory.create(0), new int[] {OLT}, bound);
        return bound.getOrDefault(OLT, new ArrayList<Integer>());
    }

    /** Clicks the item or button, ticks OLT-F in the NE dialog it opens and confirms. */
    private static void tickOlt(AbstractButton opener) throws Exception {
        SwingUtilities.invokeLater(opener::doClick);
        Window dialog = UserSteps.window(NeSelectDialog.class);
        CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
        UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                Object bean = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == OLT) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                    return true;
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, NbBundle.getMessage(NeSelectDialog.class, "ok"))::doClick);
        UserSteps.waitFor(() -> !dialog.isShowing());
    }

    /** The profile window's NE tab: clicking OLT-F shows the profiles the OLT binds (page 6276 of the NE). */
    @Test
    public void neTabShowsTheProfilesTheOltBinds() throws Exception {
        // the OLT binds the profile night-pm to itself (row 0 of its page 6276)
        BusinessBean business = new BusinessBean();
        business.setNeID(OLT);
        business.setObjectID(OLT);
        business.setConfigID(6276);
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, business, data);
        NodeDataBean bound = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
        bound.addNode(new NodeDataBean(0L, PBDataStyle.IVALUE.ordinal()));
        bound.addNode(new NodeDataBean(1L, PBDataStyle.IVALUE.ordinal()));
        bound.addNode(new NodeDataBean("night-pm", PBDataStyle.STRVALUE.ordinal()));
        data.getTableData(0).getNodeData().addNode(bound);
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), business, data, null)));
        PonPmProfilePanel window = open();
        SwingUtilities.invokeAndWait(() -> window.setSelectedTab(1));
        JTable bindings = oltBindings(window);
        UserSteps.waitFor(() -> "night-pm".equals(bindings.getValueAt(0, 2)));
    }
}
