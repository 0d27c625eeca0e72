/*
 * Table panel for inspection result rows, with a model built for the given check type. filterTable
 * keeps the rows passed in by the tree panel whose analysis text matches at least one result
 * filter from the base class. With no rows it shows an empty table, and with no filters it shows
 * all the rows it was given.
 */
package com.welmerex.biz.anm.autoinspection.task.result;

import com.welmerex.component.tabletopcomponent.ITableTcModel;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.expansiontool.InspectionResultBean;
import com.welmerex.interfaces.anm.inspection.CheckType;

import java.util.List;
import java.util.Vector;

public class ItemTablePanel extends AbstractResultTablePanel<InspectionResultBean> {

	private CheckType checkType;

	public ItemTablePanel(CheckType checkType) {
		this.checkType = checkType;
		initComponent();
	}

	@Override
	protected ITableTcModel<InspectionResultBean> createTableModel(Vector<InspectionResultBean> vector) {
		return new ItemDetailTableModel(vector, checkType);
	}

	@Override
	protected void filterTable() {
		if (MiscUtils.isNullOrEmpty(currentResultBeans)) {
			getTableModel().setDataOnRefresh(new Vector<InspectionResultBean>());
			return;
		}

		// The filter strings come from the base class. An empty or null list means no text
		// filtering.
		List<String> filterContent = getResultFilters();

		if (MiscUtils.isNullOrEmpty(filterContent)) {
			getTableModel().setDataOnRefresh(currentResultBeans);
			return;
		}
		Vector<InspectionResultBean> tempResultBeans = new Vector<InspectionResultBean>();
		// A row is kept when its analysis text contains a filter string, and it is added only once
		// however many filter strings it contains.
		for (InspectionResultBean resultBean : currentResultBeans) {
			for (String filerItem : filterContent) {
				if (resultBean.getAnalysisResult().contains(filerItem)) {
					tempResultBeans.add(resultBean);
					break;
				}
			}
		}
		getTableModel().setDataOnRefresh(tempResultBeans);
	}

}
