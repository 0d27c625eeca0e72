/*
 * Base for the context-menu actions of the batch SVLAN tables. createContextAwareInstance makes a
 * fresh copy of the concrete action for each lookup. It gives the copy the NE of the enclosing
 * BatchSvlanModificationComponent and the ONU of the first selected main-table row. It then lets
 * the copy's accept decide whether the action is enabled. Subclasses read neBean and selectedONU
 * in accept and actionPerformed, so both are set before accept runs.
 */
package com.welmerex.biz.anm.onu.svlan.action;

import com.welmerex.biz.anm.onu.svlan.BatchSvlanModificationComponent;
import com.welmerex.biz.anm.onu.svlan.table.BatchSvlanMainTableModel;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.anm.onu.svlan.OnuSvlanInfo;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public abstract class BatchSvlanTableAction extends AbstractAction implements
		ContextAwareAction {

	/**
	 * Set from the enclosing component on each context copy, before accept is called.
	 */
	protected NEBean neBean;

	protected OntBean selectedONU;

	private Logger logger = Logger.getLogger(BatchSvlanTableAction.class);

	/**
	 * 本Ont配置配置任务是否可以执行
	 * 
	 * @return true 可以执行 false 不可执行 null 不显示
	 */
	public abstract Boolean accept(AbstractBean selectedBean);

	@Override
	public Action createContextAwareInstance(Lookup lkp) {
		try {
			// Each subclass needs a public no-argument constructor; the fields below are set on
			// the copy, not on this prototype.
			BatchSvlanTableAction newAction = this.getClass().newInstance();
			JTable table = lkp.lookup(JTable.class);
			BatchSvlanModificationComponent svlanComponent = MiscUtils
					.lookupParent(table, BatchSvlanModificationComponent.class);
			newAction.setNeBean(svlanComponent.getNeBean());
			// The ONU is the main table's row, also for a click in its sub table.
			final int[] selectedRows = TableUtil.getActualSelectedRows(svlanComponent.getTablesPanel().getMainTable());
			// With no row selected the copy keeps AbstractAction's default enabled state and no
			// ONU, and accept is not consulted.
			if (selectedRows.length <= 0) {
				return newAction;
			}
			BatchSvlanMainTableModel mainModel = (BatchSvlanMainTableModel) svlanComponent
					.getTablesPanel().getMainTableModel();
			// Only the first selected row counts when several rows are selected.
			OnuSvlanInfo onuSvlan = mainModel.getData(selectedRows[0]);
			OntBean selectedOnu = onuSvlan.getOntBean();
			newAction.setSelectedONU(selectedOnu);
			Boolean accecpt = newAction.accept(selectedOnu);
			// A null from accept, or any exception logged below, makes the method return null
			// instead of an action.
			if (accecpt != null) {
				newAction.setEnabled(accecpt);
				return newAction;
			}
		} catch (Exception ex) {
			logger.error(ex, ex);
		}
		return null;
	}

	public NEBean getNeBean() {
		return neBean;
	}

	public void setNeBean(NEBean neBean) {
		this.neBean = neBean;
	}

	public OntBean getSelectedONU() {
		return selectedONU;
	}

	public void setSelectedONU(OntBean onuBean) {
		this.selectedONU = onuBean;
	}
}
