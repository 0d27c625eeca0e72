/*
 * Context-sensitive action that adds a service row to a LAN port service table through a dialog.
 * createContextAwareInstance binds a new copy to the table in the lookup and decides enablement.
 * That decision checks the provider's RMS state, the port-enable checkbox and the validator's
 * canAdd against all LAN port services. actionPerformed finds the tab pane and top component above
 * the table and builds the panel class the tab pane names. If the dialog returns a bean, it
 * appends that bean to the table model.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.PortBizPanel;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortBizTableModel;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortSrvTabpane;
import com.welmerex.biz.anm.onuport.validate.AbstractPortBizValidator;
import com.welmerex.biz.anm.onuport.validate.PortBizProviderFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class AddLANPortBizAction extends AbstractAction implements ContextAwareAction {
    private Logger logger = Logger.getLogger(getClass());
    private JTable table;
	/**
	 * Holds the panel built by the last invocation; it is kept after the dialog closes.
	 */
	private PortBizPanel portBizPanel;
    /**
     * Created lazily on the first enable check and reused. It is filled on the instance whose
     * createContextAwareInstance runs, not on the copies it returns.
     */
    private AbstractPortBizValidator validator;

    public AddLANPortBizAction() {
        putValue(Action.NAME, ResourceManager.getMessage(AddLANPortBizAction.class, "add"));
    }

    public void actionPerformed(ActionEvent e) {
        // Both ancestors must exist above the table, since the data provider and the panel class
        // are read from them.
        LANPortSrvTabpane tabpane = MiscUtils.lookupParent(table, LANPortSrvTabpane.class);
        ONUPortBizTopComponent tc = MiscUtils.lookupParent(table, ONUPortBizTopComponent.class);
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) tc.getDataProvider();
        OntBean ontBean = dataProvider.getOntBean();
        Class<? extends PortBizPanel> clazz = tabpane.getPortBizPanelClass();
        try {
            // The panel class must have a public (int, OntBean) constructor. The int passed is 0,
            // the same value given to the dialog and to showDialog.
            portBizPanel = clazz.getConstructor(new Class[] {
                    int.class, OntBean.class }).newInstance(new Object[] {0, ontBean});
            LANPortBizDialog dialog = new LANPortBizDialog(0, ontBean, portBizPanel);
            LANPortBizTableModel tableModel = (LANPortBizTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());
            BaseDataBean dataBean = dialog.showDialog(0);
            // A null bean means the dialog produced nothing, and the table is left unchanged.
            if (dataBean != null) {
                tableModel.addARow(dataBean);
            }
        } catch (NoSuchMethodException ex) {
            logger.info(ResourceManager.getMessage(AddLANPortBizAction.class, "onuCfgExceptionMsg") + ex.getMessage());
            ex.printStackTrace();
        } catch (SecurityException ex) {
            logger.info(ResourceManager.getMessage(AddLANPortBizAction.class, "onuCfgExceptionMsg") + ex.getMessage());
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            logger.info(ResourceManager.getMessage(AddLANPortBizAction.class, "onuCfgExceptionMsg") + ex.getMessage());
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            logger.info(ResourceManager.getMessage(AddLANPortBizAction.class, "onuCfgExceptionMsg") + ex.getMessage());
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            logger.info(ResourceManager.getMessage(AddLANPortBizAction.class, "onuCfgExceptionMsg") + ex.getMessage());
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            logger.info(ResourceManager.getMessage(AddLANPortBizAction.class, "onuCfgExceptionMsg") + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public Action createContextAwareInstance(Lookup actionContext) {
        AddLANPortBizAction action = new AddLANPortBizAction();
        // Each call yields a new action bound to the table from the lookup, and its enabled state
        // is fixed when it is built.
        action.table = actionContext.lookup(JTable.class);
        action.setEnabled(isActionEnable(action.table));
        return action;
    }

	private <T extends BaseDataBean> boolean isActionEnable(JTable actionTable) {
        LANPortBizTableModel tableModel = (LANPortBizTableModel) TableModelWrapperUtils.getActualTableModel(actionTable
                .getModel());
        ONUBizDataProvider provider = null;
        // When the model is present its provider is assumed non-null, and an enabled RMS state
        // disables adding.
        if (tableModel != null) {
            provider = tableModel.getDataProvider();
			if (provider.isRmsStateEnable()) {
				return false;
			}
        }

        Component parentComponent = MiscUtils.lookupParent(actionTable, LANPortSrvTabpane.class);
        LANPortSrvBasicPanel childComponent = null;
        if (parentComponent != null) {
            childComponent = MiscUtils.lookupChild(parentComponent, LANPortSrvBasicPanel.class);
            if (childComponent != null) {
                JCheckBox portEnalbeBox = childComponent.getCbxEnabled();
                // An unchecked or disabled port-enable checkbox disables adding.
                if (!portEnalbeBox.isSelected() || !portEnalbeBox.isEnabled()) {
                    return false;
                }
            }
        }
        if (tableModel != null && provider != null && childComponent != null) {
            if (validator == null) {
                validator = PortBizProviderFactory.getInstance().createDataValidator(provider);
            }
            int lanNo = childComponent.getPortNo();
            Map<Integer, List<T>> mapPortBiz = provider.<T>getLANPortBizMap();
			// The table's current rows replace the entry for this port number in the provider's
			// map before canAdd runs, so the check sees exactly the rows the table holds.
			mapPortBiz.put(lanNo, (List<T>) tableModel.getAllDatas());
            return validator.canAdd(lanNo, mapPortBiz);
        }
        // Without a model, provider or basic panel, no validation runs and adding stays enabled.
        return true;
    }

}
