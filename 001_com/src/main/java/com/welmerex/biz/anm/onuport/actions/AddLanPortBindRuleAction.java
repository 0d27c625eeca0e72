/*
 * Context-sensitive action that adds a bind rule row to a LAN port bind rule table through a
 * dialog. createContextAwareInstance binds a new copy to the table in the lookup. It enables the
 * copy only when the port is enabled and the RMS state is off. actionPerformed enforces a maximum
 * row count and builds the panel class the tab pane names. If the dialog returns a bean, it
 * appends that bean to the table model.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.panels.PortBindRuleCTCPanel;
import com.welmerex.biz.anm.onuport.panels.PortBindRulePanel;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortBindRuleTableModel;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortSrvTabpane;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class AddLanPortBindRuleAction extends AbstractAction implements ContextAwareAction {
    private Logger logger = Logger.getLogger(getClass());
    private JTable table;

    public AddLanPortBindRuleAction() {
        putValue(Action.NAME, ResourceManager.getMessage(AddLanPortBindRuleAction.class, "add"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LANPortSrvTabpane tabpane = MiscUtils.lookupParent(table, LANPortSrvTabpane.class);
        ONUPortBizTopComponent tc = MiscUtils.lookupParent(table,
                        ONUPortBizTopComponent.class);
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) tc.getDataProvider();
        Class<? extends PortBindRulePanel> clazz = tabpane.getPortBindRulePanelClass();
        // At most 4 rows are allowed, or 8 when the panel class is PortBindRuleCTCPanel, compared
        // by class name. For example, a CTC table already holding 8 rows shows the reachMaxNum
        // message with {param1} replaced by "8" and adds nothing.
        int maxRowCount = 4;
        if (clazz.getName().equals(PortBindRuleCTCPanel.class.getName())) {
            maxRowCount = 8;
        }
        int rowCount = table.getRowCount();
        if (rowCount >= maxRowCount) {
            String msg = ResourceManager.getMessage(AddLanPortBindRuleAction.class, "reachMaxNum");
            msg = msg.replace("{param1}", String.valueOf(maxRowCount));
            JOptionPane.showMessageDialog(tc, msg);
            return;
        }
        try {
        	// The panel class needs a public (int, boolean) constructor; the boolean tells it
        	// whether ONUPortUtils treats the LAN protocol type as AN5516.
        	boolean isAN5516 = ONUPortUtils.isAN5516(dataProvider.getLanProtocalType());
            PortBindRulePanel panel = (PortBindRulePanel) clazz.getConstructor(new Class[] {
                    int.class,boolean.class }).newInstance(new Object[] {0, isAN5516});
            LANPortBindRuleDialog dialog = new LANPortBindRuleDialog(0, dataProvider.getOntBean(), panel);
            BaseDataBean dataBean = dialog.showDialog();
            // A null bean means the dialog produced nothing, and the table is left unchanged.
            if (dataBean != null) {
                LANPortBindRuleTableModel tableModel = (LANPortBindRuleTableModel) TableModelWrapperUtils
                                .getActualTableModel(table.getModel());
                tableModel.addARow(dataBean);
            }
        } catch (NoSuchMethodException ex) {
            logger.info("ONU bind exception:" + ex.getMessage());
        } catch (SecurityException ex) {
            logger.info("ONU bind exception:" + ex.getMessage());
        } catch (InstantiationException ex) {
            logger.info("ONU bind exception:" + ex.getMessage());
        } catch (IllegalAccessException ex) {
            logger.info("ONU bind exception:" + ex.getMessage());
        } catch (IllegalArgumentException ex) {
            logger.info("ONU bind exception:" + ex.getMessage());
        } catch (InvocationTargetException ex) {
            logger.info("ONU bind exception:" + ex.getMessage());
        }

    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        AddLanPortBindRuleAction action = new AddLanPortBindRuleAction();
        // Each call yields a new action bound to the table from the lookup, and its enabled state
        // is fixed when it is built.
        action.table = actionContext.lookup(JTable.class);
        action.setEnabled(isActionEnable(action.table));
        return action;
    }

    /**
     * Unlike AddLANPortBizAction, this defaults to disabled. It enables only when the provider is
     * not in RMS state and the tab pane holds a basic panel whose port-enable checkbox is both
     * selected and enabled. A missing top component or provider skips the RMS check.
     */
    private boolean isActionEnable(JTable actionTable) {
        Component parentComponent = MiscUtils.lookupParent(actionTable, LANPortSrvTabpane.class);
        ONUPortBizTopComponent tc = MiscUtils.lookupParent(actionTable,
                        ONUPortBizTopComponent.class);
        if (tc != null) {
            ONUBizDataProvider dataProvider = (ONUBizDataProvider) tc.getDataProvider();
            if (dataProvider != null && dataProvider.isRmsStateEnable()) {
                return false;
            }
        }
        if (parentComponent != null) {
            LANPortSrvBasicPanel childComponent = MiscUtils.lookupChild(parentComponent,
                            LANPortSrvBasicPanel.class);
            if (childComponent != null) {
                JCheckBox portEnalbeBox = childComponent.getCbxEnabled();
                if (portEnalbeBox.isSelected() && portEnalbeBox.isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }
}
