/*
 * Table model that shows each SvlanModificationRule as a five-column row and writes edits back
 * into the rule. Ids are kept as int in the rule, and any id of zero or below shows as an empty
 * cell. The old SVLAN id shows as a SelectItem so it matches the combo editor of
 * BatchSvlanDialogTable. The CVLAN bounds are editable only under the AUTO strategy, and cells
 * that cannot be edited get a gray background.
 */
package com.welmerex.biz.anm.onu.svlan.table;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.onu.svlan.CvlanStrategy;
import com.welmerex.interfaces.anm.onu.svlan.SvlanModificationRule;
import com.welmerex.interfaces.table.SelectItem;
import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BatchSvlanDialogTableModel extends
		AbstractBatchSvlanTableModel<SvlanModificationRule> {

	/**
	 * BatchSvlanDialogTable also uses these column indices to pick editors; they follow the order
	 * of columnTitles and convertData.
	 */
	public static final int SVLAN_ID_COL = 0;

	public static final int NEW_SVLAN_ID_COL = 1;

	public static final int CVLAN_STRATEGY_COL = 2;

	public static final int CVLAN_START = 3;

	public static final int CVLAN_END = 4;

	private ResourceBundle resource = ResourceManager
			.getBundle(BatchSvlanDialogTableModel.class);

	private Logger logger = Logger.getLogger(BatchSvlanDialogTableModel.class);

	private String[] columnTitles = { resource.getString("svlanId"),
			resource.getString("newSvlanId"),
			resource.getString("cvlanStrategy"),
			resource.getString("cvlanStart"), resource.getString("cvlanEnd") };

	public BatchSvlanDialogTableModel() {
		this.setColumnTitles(columnTitles);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// The bounds are locked whenever the strategy cell holds a SelectItem whose value is not
		// AUTO; a strategy cell of any other kind leaves them editable.
		if (column == CVLAN_START || column == CVLAN_END) {
			Object strategyValue = getValueAt(row, CVLAN_STRATEGY_COL);
			if (strategyValue instanceof SelectItem) {
				return CvlanStrategy.AUTO.equals(((SelectItem) strategyValue)
						.getValue());
			}
		}
		return true;
	}

	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		CellStyle cellStyle = super.getCellStyleAt(row, column);
		// A null background clears any gray set for an earlier cell, since the style object is
		// shared.
		cellStyle.setBackground(isCellEditable(row, column) ? null
				: Color.LIGHT_GRAY);
		return cellStyle;
	}

	@Override
	protected Vector convertData(SvlanModificationRule rule) {
		Vector vec = new Vector();
		vec.add(getIdSelectionCellObject(rule.getOldSvlanId()));
		vec.add(getIdTextCellObject(rule.getNewSvlanId()));
		vec.add(getCvlanStrategyCellObject(rule.getCvlanStrategy()));
		vec.add(getIdTextCellObject(rule.getClvanStartingValue()));
		vec.add(getIdTextCellObject(rule.getClvanEndingValue()));
		return vec;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == SVLAN_ID_COL || columnIndex == NEW_SVLAN_ID_COL) {
			return Integer.class;
		}
		return super.getColumnClass(columnIndex);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		// row is a model index, as DefaultTableModel expects, so it indexes data directly.
		SvlanModificationRule rule = getData(row);
		if (rule != null) {
			switch (column) {
			case SVLAN_ID_COL:
				// Bad or empty input becomes -1, which is stored in the rule and shown as an empty
				// cell; for example " 12 " gives 12 and "abc" gives -1.
				int svlanId = parseId(aValue);
				rule.setOldSvlanId(svlanId);
				aValue = getIdSelectionCellObject(svlanId);
				break;
			case NEW_SVLAN_ID_COL:
				int newSvlanId = parseId(aValue);
				rule.setNewSvlanId(newSvlanId);
				aValue = getIdTextCellObject(newSvlanId);
				break;
			case CVLAN_STRATEGY_COL:
				// The rule keeps its old strategy unless the value is a SelectItem holding a
				// CvlanStrategy; the cell gets aValue unchanged either way.
				if (aValue instanceof SelectItem) {
					Object strategyValue = ((SelectItem) aValue).getValue();
					if (strategyValue instanceof CvlanStrategy) {
						rule.setCvlanStrategy((CvlanStrategy) strategyValue);
					}
				}
				break;
			case CVLAN_START:
				int cvlanStart = parseId(aValue);
				rule.setClvanStartingValue(cvlanStart);
				aValue = getIdTextCellObject(cvlanStart);
				break;
			case CVLAN_END:
				int cvlanEnd = parseId(aValue);
				rule.setClvanEndingValue(cvlanEnd);
				aValue = getIdTextCellObject(cvlanEnd);
				break;
			}
		}
		// Runs even when no rule exists for the row, so the cell is still updated.
		super.setValueAt(aValue, row, column);
	}

	/**
	 * 以下拉菜单形式显示id值
	 * 
	 * @param id
	 * @return
	 */
	private Object getIdSelectionCellObject(int id) {
		// Ids of zero or less, including the -1 from parseId, show as an empty string.
		if (id > 0) {
			return new SelectItem(id + "", id);
		}
		return "";
	}

	/**
	 * 以编辑框形式显示id值
	 * 
	 * @param id
	 * @return
	 */
	private Object getIdTextCellObject(int id) {
		return id > 0 ? id : "";
	}

	/**
	 * 获取vlan策略值
	 * 
	 * @param strategy
	 * @return
	 */
	private Object getCvlanStrategyCellObject(CvlanStrategy strategy) {
		// Anything other than TRANSLATION, including null, is shown as AUTO.
		if (strategy == CvlanStrategy.TRANSLATION) {
			return new SelectItem(resource.getString("cvlanStrategyTrans"),
					CvlanStrategy.TRANSLATION);
		}
		return new SelectItem(resource.getString("cvlanStrategyAuto"),
				CvlanStrategy.AUTO);
	}

	/**
	 * 获取编辑的id值
	 * 
	 * @param value
	 * @return
	 */
	private int parseId(Object value) {
		// Uses the value's toString, trimmed; null, blank and unparsable text all give -1, and
		// parse failures are logged.
		if (value == null) {
			return -1;
		}
		String idString = value.toString().trim();
		if (idString.isEmpty()) {
			return -1;
		}
		try {
			return Integer.parseInt(idString);
		} catch (Exception ex) {
			logger.error(ex, ex);
		}
		return -1;
	}
}
