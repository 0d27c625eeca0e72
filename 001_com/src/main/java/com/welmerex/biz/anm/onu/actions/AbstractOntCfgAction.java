/*
 * Base for popup actions that build a configuration submenu for one ONU selected in a table. The
 * static block picks a menu provider once, when the class loads. createContextAwareInstance makes
 * a fresh instance of the concrete subclass and gives it the table. When exactly one row is
 * selected, it also sets the ONU from column 1 and that ONU's NE. getPopupPresenter then asks the
 * provider for the menu of that device type, filtered by the subclass's group id. regJMenuAction
 * wires each leaf item either to run a named command action or to open a generated table UI in a
 * tab of the table's container.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TextAndMnemonicUtil;
import com.welmerex.interfaces.anm.operationtree.BuzTableUIParm;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.anm.operationtree.IBuzTableUICreator;
import com.welmerex.interfaces.anm.operationtree.ICommandActionExecutor;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.staticdata.ISmStaticDataProvider;
import com.welmerex.nm.anm.operationtree.filter.OnuBizMenuFilter;
import com.welmerex.nm.anm.operationtree.filter.PopupBizMenuFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.actions.Presenter;

public abstract class AbstractOntCfgAction extends AbstractNmAction implements Presenter.Popup {

    /**
     * Static, so one provider serves all instances and subclasses; it is assigned only in the
     * static block below.
     */
    private static IBuzMenuProvider menuProvider = null;
    
   private ISmStaticDataProvider smProvider = Lookup.getDefault()
                                                .lookup(ISmStaticDataProvider.class);

    /**
     * The table this instance was created from, used to find the enclosing TabbedContainer for new
     * tabs; it stays null on instances that did not come from createContextAwareInstance.
     */
    private JTable table;

	static {
        // Prefers a provider whose class name contains ".UNMBuzMenuProvider"; the loop does not
        // break, so if several match, the last one in lookup order wins.
        for (IBuzMenuProvider provider : Lookup.getDefault().lookupAll(IBuzMenuProvider.class)) {
            if (provider.getClass().getName().contains(".UNMBuzMenuProvider")) {
                menuProvider = provider;
            }
        }
        // Falls back to the first provider the default lookup returns, which is null if none is
        // registered.
        if (menuProvider == null) {
            menuProvider = Lookup.getDefault().lookup(IBuzMenuProvider.class);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The action itself does nothing; the work happens in the listeners that regJMenuAction
        // adds to the submenu items.
        return;
    }

    /**
     * Accepts any non-null bean.
     */
    @Override
    public Boolean accept(AbstractBean object) {
        if (object == null) {
        
            return false;
        }
        return true;
    }

    /**
     * Needs a public no-argument constructor on the concrete subclass; any reflection failure is
     * logged and gives null, which createContextAwareInstance passes on as a null action.
     */
    private AbstractNmAction newInstance() {
        Class clazz = this.getClass();
        try {
            return (AbstractNmAction)clazz.getConstructor().newInstance();
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
        return null;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        AbstractNmAction instanceAction = newInstance();
        if (instanceAction == null) {
            return null;
        }

        if (actionContext != null) {
            JTable actionTable = actionContext.lookup(JTable.class);
            ((AbstractOntCfgAction)instanceAction).setTable(actionTable);
            int[] row = actionTable.getSelectedRows();
            // Only a single selected row supplies an ONU; no selection or several selected rows
            // disable the new instance.
            if (row.length == 1) {
                // The view row is mapped to the model row so that sorting or filtering does not
                // pick the wrong ONU; column 1 is expected to hold the OntBean.
                Object obj = actionTable.getModel().getValueAt(actionTable.convertRowIndexToModel(row[0]), 1);
                if (obj instanceof OntBean) {
                    OntBean onu = (OntBean)obj;
                    instanceAction.setObject(onu);
                    // accept is called on this prototype, but it has the same class as the new
                    // instance, so the subclass's override decides.
                    instanceAction.setEnabled(this.accept(onu));
					// The NE comes from the open frame for the ONU's NE id, so getPopupPresenter
					// can later read the device type through getNe().
					NEBean ne = NmWindowManager.getDefault().getNmFrame(onu.getNeId()).getNEBean();
					instanceAction.setNe(ne);
                }
            } else {
				instanceAction.setEnabled(false);
            }
        }
        return instanceAction;
    }

    @Override
    public JMenuItem getPopupPresenter() {
        // Without an OntBean the result is an empty JMenu that still carries the action's name.
        AbstractBean obj = getObject();

        JMenu popupMenu = new JMenu();
        if (obj instanceof OntBean) {
            OntBean ontBean = (OntBean)obj;
            NEBean neBean = getNe();
            getNeId();
            int neType = neBean.getNeType();

            // The menu depends on the NE type, the ONU type and the fixed value 8, which is also
            // passed to getPagesByCmdId later; PopupBizMenuFilter takes getGroupId and wraps an
            // OnuBizMenuFilter for this ONU.
            popupMenu = menuProvider.getMenuByDevType(neType, ontBean.getType(), 8,
                new PopupBizMenuFilter(getGroupId(), new OnuBizMenuFilter(ontBean)));
            // If the first item is itself a JMenu, that submenu replaces the returned menu, so the
            // popup lists its items instead; otherwise the returned menu is kept.
            if (popupMenu.getItemCount() > 0) {
                JMenuItem subMenu = popupMenu.getItem(0);
                if (subMenu instanceof JMenu) {
                    popupMenu = (JMenu)subMenu;
                }
            }
            // Climbs from the stored table to its TabbedContainer, where the item listeners open
            // their tabs.
            TabbedContainer tabbedContainer = MiscUtils.lookupParent(table, TabbedContainer.class);
            regJMenuAction(popupMenu, tabbedContainer, ontBean, neType);
        }

        TextAndMnemonicUtil.setTextAndMnemonic(popupMenu, getName());
        popupMenu.putClientProperty("showChildrenOnly", true);
        return popupMenu;
    }

    /**
     * Supplies the group id that PopupBizMenuFilter receives when the menu is built.
     */
    protected abstract int getGroupId();

    /**
     * Walks the menu tree depth first: submenus recurse, and each leaf item gets one listener
     * bound to this ONU and container. addActionListener adds without replacing, so calling this
     * twice on the same menu would give each item a second listener.
     */
    private void regJMenuAction(JMenu jMenu, final TabbedContainer tabbedContainer, final OntBean ontBean,
        final int objType) {
        int cnt = jMenu.getItemCount();

        for (int i = 0; i < cnt; i++) {
            final JMenuItem menuItem = jMenu.getItem(i);
            if (menuItem instanceof JMenu) {
                regJMenuAction((JMenu)menuItem, tabbedContainer, ontBean, objType);
            } else {
                menuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Each leaf item must carry a "cmdid" client property whose text parses as
                        // a long; e.g. "1201" gives command 1201.
                        long cmdId = Long.valueOf(menuItem.getClientProperty("cmdid").toString());
                        CmdItemBean cmdItem = menuProvider.getCmdItemById(cmdId);
                        if (cmdItem == null) {
                            // 无该命令:cmdId
                            return;
                        }
                        Object actionName = cmdItem.getAction();
                        // Removes each parenthesised part of the label, matching lazily; e.g.
                        // "Port Config(&P)" becomes "Port Config".
                        String title = menuItem.getText().replaceAll("\\(.*?\\)", "");
                        // A non-blank action name on the command takes priority:
                        // ICommandActionExecutor runs it and no table UI is built.
                        if (actionName != null && !actionName.toString().trim().isEmpty()) {
                            ICommandActionExecutor executor = Lookup.getDefault().lookup(ICommandActionExecutor.class);
                            executor.executeAction(title, actionName.toString().trim(), getNe(), ontBean, cmdItem,
                                null, tabbedContainer);
                            return;
                        }

                        // Otherwise the command's pages are fetched for the value 8, the ONU type
                        // and the NE type, then handed to IBuzTableUICreator along with the ONU's
                        // NE, object id, slot, PON and grant numbers.
                        List<CmdPageBean> lstPages = menuProvider.getPagesByCmdId(cmdId, 8, ontBean.getType(),
                            objType);

                        BuzTableUIParm parm = new BuzTableUIParm();
                        parm.setActionName(title);
                        parm.setCmdId(cmdId);
                        parm.setNeId(ontBean.getNeId());
                        parm.setObjId(ontBean.getId());
                        parm.setBoardNo(ontBean.getSlotNo());
                        parm.setPortNo(ontBean.getPonId());
                        parm.setOnuNo(ontBean.getGrantNo());
                        parm.setOnuType(ontBean.getType());
                        parm.setLstPage(lstPages);
                        parm.setNeType(objType);

                        IBuzTableUICreator creator = Lookup.getDefault().lookup(IBuzTableUICreator.class);
                        JComponent ct = creator.createUI(parm);
                        if (ct == null)
                            return;

                        // e.g. an ONU whose text is "1-1-3" and the title "Port Config" give the
                        // tab title "1-1-3-Port Config".
                        TabbConUtil.openTab(tabbedContainer, ontBean.toString() + "-" + parm.getActionName(), ct);
                    }
                });
            }
        }
    }
}
