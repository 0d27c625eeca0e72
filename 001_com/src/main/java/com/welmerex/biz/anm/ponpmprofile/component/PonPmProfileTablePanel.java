/*
 * Shows PON PM profiles in a sortable, quick-filterable table, with a toolbar whose actions are
 * looked up from the "pon_pm_profile" action path. Rows come from PonPmProfileCache: refreshTable
 * copies the cached profiles into the table model, and onRecive applies pushed create, update and
 * delete beans to that cache on the Swing thread. Each selection change recomputes which toolbar
 * actions are enabled, from CurrentUser.isHasPermission results and the cached profile-to-NE
 * bindings. It also sends the selected profile id to an optional top component so its NE tree
 * follows the table. Double-clicking a row runs the modify action.
 */
package com.welmerex.biz.anm.ponpmprofile.component;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.ponpmprofile.action.AddPonPmProfileAction;
import com.welmerex.biz.anm.ponpmprofile.action.BindingToNeAction;
import com.welmerex.biz.anm.ponpmprofile.action.DeleteBindingNeAction;
import com.welmerex.biz.anm.ponpmprofile.action.DeletePmProfileAction;
import com.welmerex.biz.anm.ponpmprofile.action.ModifyPmProfileAction;
import com.welmerex.biz.anm.ponpmprofile.action.PmProfileDevSyncAction;
import com.welmerex.biz.anm.ponpmprofile.table.PonPmProfileTableModel;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileCache;
import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileUtil;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.anm.subscriber.IPonPmProfileListener;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.DeleteBean;
import com.welmerex.interfaces.bean.OperType;
import com.welmerex.interfaces.subscriber.BindSubListener;
import com.welmerex.interfaces.subscriber.ICommunicateListener;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * PON端口PM性能模板表格面板
*/
public class PonPmProfileTablePanel extends JPanel implements  ICommunicateListener<AbstractBean>, IPonPmProfileListener {

    /**
     * Resource bundle that supplies the toolbar button labels (keys add, modify, delete, bindNe,
     * unBindNe, syncFromDev).
     */
    protected ResourceBundle mapRes = NbBundle.getBundle(PonPmProfileTablePanel.class);
    /**
     * Unfiltered model that refreshTable and clearTable write to; after getTablePanel the table
     * shows the filter field's display model, which wraps this one.
     */
    private PonPmProfileTableModel ponPmProfileTableModel;
    private SortableTable ponPmProfileTable;
    private JButton createBtn;
    private JButton editBtn;
    private JButton deleteBtn;
    private JButton bingNeBtn;
    private JButton deleteNeBtn;
    private JButton refreshBtn;
    private JToolBar cmdBar;
    /**
     * Optional, set by setPonPmProfileTopComponenet; stays null until then, so every use is
     * null-checked.
     */
    private PonPmProfileTopComponenet ponPmProfileTopComponenet;
    /**
     * Working list rebuilt from the cache by refreshTable and delPonPmProfile; addPonPmProfile
     * only appends and does not touch the table.
     */
    private final List<PonPmProfileBean> ponPmProfileBeans = new ArrayList<>();

    public PonPmProfileTablePanel() {
        initComponents();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        ponPmProfileTableModel = new PonPmProfileTableModel();
        ponPmProfileTable = TableFactory.createSortalble();
        ponPmProfileTable.setModel(ponPmProfileTableModel);
        // The popup menu path is the same path getToolBarWithButton reads its actions from.
        add(getTablePanel(ponPmProfileTable, "pon_pm_profile"));
    }

    /**
     * Attaches the selection and mouse listeners, wraps the table in a quick filter and puts the
     * toolbar above it; initComponents passes no extra buttons.
     */
    private JPanel getTablePanel(final JTable table, String popMenuPath, JButton... buttons) {
        table.getTableHeader().setReorderingAllowed(false);
        // The listener uses the button fields, which are only assigned at the getToolBarWithButton
        // call below; it runs on later selection events, when the toolbar already exists.
        table.getSelectionModel().addListSelectionListener(e -> {
            PonPmProfileBean bean = getSelectedTemplateBean();
            // With nothing selected the NE tree is cleared with null, and create is the only
            // action that can stay enabled.
            if (bean == null) {
                if (ponPmProfileTopComponenet != null) {
                    ponPmProfileTopComponenet.updateNeTreeByProfile(null);
                }
                createBtn.getAction().setEnabled(CurrentUser.isHasPermission(65852));
                editBtn.getAction().setEnabled(false);
                deleteBtn.getAction().setEnabled(false);
                bingNeBtn.getAction().setEnabled(false);
                deleteNeBtn.getAction().setEnabled(false);
                cmdBar.updateUI();
                return;
            }
            if (ponPmProfileTopComponenet != null) {
                ponPmProfileTopComponenet.updateNeTreeByProfile(bean.getProfileId());
            }
            Map<Integer, List<Integer>> map = PonPmProfileCache.getProfileBindNeMap();
            if (CurrentUser.isHasPermission(65853)) {
                // Edit needs three things: the 65853 check passes, the cache lists no bound NE ids
                // for the profile, and exactly one row is selected; for example, a map entry 7 ->
                // [101, 102] disables edit for profile 7.
                editBtn.getAction().setEnabled((map.get(bean.getProfileId()) == null || map.get(bean.getProfileId()).isEmpty()) && ponPmProfileTable.getSelectedRowCount() == 1);
            } else {
                editBtn.getAction().setEnabled(false);
            }
            createBtn.getAction().setEnabled(CurrentUser.isHasPermission(65852));
            deleteBtn.getAction().setEnabled(CurrentUser.isHasPermission(65854));
            bingNeBtn.getAction().setEnabled(CurrentUser.isHasPermission(65855));
            // Unbinding is never offered for a multi-row selection; for one row it also needs
            // PonPmProfileUtil.isBindToNe and the 65856 check.
            if (ponPmProfileTable.getSelectedRowCount() > 1) {
                deleteNeBtn.getAction().setEnabled(false);
            } else {
                if (PonPmProfileUtil.isBindToNe(bean)) {
                    deleteNeBtn.getAction().setEnabled(CurrentUser.isHasPermission(65856));
                } else {
                    deleteNeBtn.getAction().setEnabled(false);
                }
            }
            // Repaints the toolbar so the new enabled states show.
            cmdBar.updateUI();
        });
        table.addMouseListener(new MouseAdapter() {  
            @Override  
            public void mouseClicked(MouseEvent e) {
                PonPmProfileBean bean = getSelectedTemplateBean();
                if (bean != null) {
                    // rowAtPoint returns -1 for clicks below the last row, so those clicks do
                    // nothing even while a row is selected.
                    if (table.rowAtPoint(e.getPoint()) != -1) {
                         // An even click count fires on the 2nd, 4th and later left clicks of a
                         // run, so a quadruple click edits twice.
                         if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() % 2 ==  0) {
                             if(CurrentUser.isHasPermission(65853)) {
                                 ((ModifyPmProfileAction)editBtn.getAction()).setArg(table);
                                 editBtn.getAction().actionPerformed(null);
                             }
                         }
                    }
                }
            }
        });
        JPanel tablePanel = JPanelFactory.createTablePanel(table, popMenuPath,false, buttons);
        JPanel panTxtFilter = JPanelFactory.createPanel(new BorderLayout());
        panTxtFilter.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

        QuickTableFilterField txtQuickFilter = new MyQuickTableFilterField();
        // The filter must get the original model before the next line replaces it, because
        // table.getModel() is read here.
        txtQuickFilter.setTableModel(table.getModel());
        table.setModel(txtQuickFilter.getDisplayTableModel());
        // The toolbar is built only here, after both listeners are registered.
        cmdBar = getToolBarWithButton();
        panTxtFilter.add(txtQuickFilter, BorderLayout.EAST);
        panTxtFilter.add(cmdBar, BorderLayout.WEST);

        JPanel pan = JPanelFactory.createPanel(new BorderLayout());
        pan.add(tablePanel, BorderLayout.CENTER);
        pan.add(panTxtFilter, BorderLayout.NORTH);
        return pan;
    }

    /**
     * Shared by both listeners and updateToolButton; the lookup goes through PonPmProfileUtil with
     * the sortable table.
     */
    public PonPmProfileBean getSelectedTemplateBean() {
        return PonPmProfileUtil.getSelectedTemplateBean(ponPmProfileTable);
    }

    /**
     * Matches the registered actions by type; if one type appears twice, the last one wins.
     * Toolbar order comes from the add calls below, not from registration order.
     */
    private JToolBar getToolBarWithButton() {
        JToolBar toolBar = ToolBarFactory.createToolBar();
        ImageIcon bingNeIcon = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/bindToNE.png");
        ImageIcon unBingNeIcon = IconFactory.getImageIcon("/com/welmerex/biz/anm/globaltemplate/icons/unBindToNE.png");
        List<? extends Action> tableActions = Utilities.actionsForPath("pon_pm_profile");
        tableActions.forEach(action -> {
            if (action instanceof AddPonPmProfileAction) {
                createBtn = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/add.png"), mapRes.getString("add"), (AddPonPmProfileAction)action);
            } else if (action instanceof ModifyPmProfileAction) {
                editBtn = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/batchModify.png"), mapRes.getString("modify"), (ModifyPmProfileAction)action);
            } else if (action instanceof DeletePmProfileAction) {
                deleteBtn = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/delete.png"), mapRes.getString("delete"), (DeletePmProfileAction)action);
            } else if (action instanceof BindingToNeAction) {
                bingNeBtn = JButtonFactory.createToolButton(bingNeIcon, mapRes.getString("bindNe"), (BindingToNeAction)action);
            } else if (action instanceof DeleteBindingNeAction) {
                deleteNeBtn = JButtonFactory.createToolButton(unBingNeIcon, mapRes.getString("unBindNe"), (DeleteBindingNeAction)action);
            } else if (action instanceof PmProfileDevSyncAction) {
                refreshBtn = JButtonFactory.createToolButton(IconFactory.getImageIcon("com/welmerex/biz/anm/icons/onu_manual_sync.png"), mapRes.getString("syncFromDev"), (PmProfileDevSyncAction)action);
            }
        });
        toolBar.add(createBtn);
        toolBar.add(editBtn);
        toolBar.add(deleteBtn);
        toolBar.add(bingNeBtn);
        toolBar.add(deleteNeBtn);
        toolBar.add(refreshBtn);
        return toolBar;
    }



    @BindSubListener(bindClass = "com.welmerex.interfaces.anm.subscriber.IPonPmProfileListener")
    public void onRecive(List<AbstractBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            // Holds the panel's monitor while the cache is changed and the top component is
            // repainted.
            synchronized (this) {
                beans.forEach(bean -> {
                    OperType type = bean.getOperType();
                    // Create and update both go through addProfileToMap; beans of those types that
                    // are not PonPmProfileBean are skipped.
                    if (type.equals(OperType.update) || type.equals(OperType.create)) {
                        if (bean instanceof PonPmProfileBean) {
                            PonPmProfileBean ponPmBean = (PonPmProfileBean) bean;
                            PonPmProfileCache.addProfileToMap(ponPmBean);
                        }
                    } else if (type.equals(OperType.delete)) {
                        // Delete entries are cast to DeleteBean and removed from the cache by
                        // getObjId; other operation types are ignored.
                        DeleteBean deleteBean = (DeleteBean) bean;
                        PonPmProfileCache.removeProfileFromMap(deleteBean.getObjId());
                    }
                });
                // The top component is repainted only if a PonPmProfilePanel with that id is
                // found.
                PonPmProfilePanel panel = (PonPmProfilePanel) NetBeansUtil.findTopComponent(PonPmProfilePanel.getId());
                if (panel != null) {
                    PonPmProfileTopComponenet tc = panel.getTabPonPmProfileTop();
                    tc.updateUI();
                }
            }
        });
    }

    @Override
    public void onOpen() {
        return;
    }

    @Override
    public void onClose() {
        MouseListener[] listeners = ponPmProfileTable.getMouseListeners();
        for (MouseListener l : listeners) {
            ponPmProfileTable.removeMouseListener(l);
        }
    }

    public void setPonPmProfileTopComponenet(PonPmProfileTopComponenet ponPmProfileTopComponenet) {
        this.ponPmProfileTopComponenet = ponPmProfileTopComponenet;
    }

    /**
     * Applies the same enable rules as the selection listener, with two differences: edit is not
     * limited to a single selected row, and the NE tree is not updated.
     */
    public void updateToolButton() {
        createBtn.getAction().setEnabled(CurrentUser.isHasPermission(65852));
        PonPmProfileBean bean = getSelectedTemplateBean();
        if (bean != null) {
            Map<Integer, List<Integer>> map = PonPmProfileCache.getProfileBindNeMap();
            if (CurrentUser.isHasPermission(65853)) {
                editBtn.getAction().setEnabled(map.get(bean.getProfileId()) == null || map.get(bean.getProfileId()).isEmpty());
            } else {
                editBtn.getAction().setEnabled(false);
            }
            deleteBtn.getAction().setEnabled(CurrentUser.isHasPermission(65854));
            bingNeBtn.getAction().setEnabled(CurrentUser.isHasPermission(65855));
            // Unbinding is limited to a single selected row, the same rule the selection listener
            // applies.
            if (ponPmProfileTable.getSelectedRows().length > 1) {
                deleteNeBtn.getAction().setEnabled(false);
            } else {
                deleteNeBtn.getAction().setEnabled(PonPmProfileUtil.isBindToNe(bean) && CurrentUser.isHasPermission(65856));
            }
        } else {
            editBtn.getAction().setEnabled(false);
            deleteBtn.getAction().setEnabled(false);
            bingNeBtn.getAction().setEnabled(false);
            deleteNeBtn.getAction().setEnabled(false);
        }
        cmdBar.updateUI();
    }

    public JButton getCreateBtn() {
        return createBtn;
    }

    public JButton getRefreshBtn() {
        return refreshBtn;
    }

    public void addPonPmProfile(PonPmProfileBean bean) {
        ponPmProfileBeans.add(bean);
    }

    /**
     * Removes the profile id from the map returned by getProfileMap, then rebuilds the working
     * list from what remains; the table is not redrawn until refreshTable runs.
     */
    public void delPonPmProfile(PonPmProfileBean bean) {
        Map<Integer, PonPmProfileBean> profileMap = PonPmProfileCache.getProfileMap();
        profileMap.remove(bean.getProfileId());
        ponPmProfileBeans.clear();
        ponPmProfileBeans.addAll(profileMap.values());
    }

    /**
     * Rebuilds the working list from the cache, copies it into a Vector and hands that Vector to
     * the model through both setTempleVector and addObjects; row order follows the map's values()
     * iteration.
     */
    public void refreshTable() {
        Map<Integer, PonPmProfileBean> profileMap = PonPmProfileCache.getProfileMap();
        ponPmProfileBeans.clear();
        ponPmProfileBeans.addAll(profileMap.values());
        Vector<PonPmProfileBean> templeVector = new Vector<PonPmProfileBean>();
        ponPmProfileBeans.forEach(templeVector::addElement);
        ponPmProfileTableModel.setTempleVector(templeVector);
        ponPmProfileTableModel.addObjects(templeVector);
        ponPmProfileTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        ponPmProfileTable.updateUI();
    }

    /**
     * Same steps as refreshTable but with an empty Vector; the cache and the working list are left
     * unchanged.
     */
    public void clearTable() {
        Vector<PonPmProfileBean> beans = new Vector<PonPmProfileBean>();
        ponPmProfileTableModel.setTempleVector(beans);
        ponPmProfileTableModel.addObjects(beans);
        ponPmProfileTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        ponPmProfileTable.updateUI();
    }

}
