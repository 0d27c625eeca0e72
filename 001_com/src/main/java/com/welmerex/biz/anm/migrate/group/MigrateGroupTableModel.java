/*
 * Read-only table model listing migration groups, one row per MigrateGroupBean, with the task name
 * looked up from the task tree's data provider. The constructor sorts rows by object group id and
 * resolves the provider from the owning top component. getValueAt maps columns 0 to 5 onto bean
 * fields in the same order as the headers from getColNameAndWidth, and column -1 onto the bean id
 * used by getObjectIdByRow.
 */
package com.welmerex.biz.anm.migrate.group;

import com.welmerex.biz.anm.migrate.MigrateDataProvider;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.tree.ConfigTreeUtil;
import com.welmerex.interfaces.anm.migrate.MigrateGroupBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.core.IObjectTreeManager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * Long here is the class's own type parameter, not java.lang.Long, so casts to it are unchecked.
 */
public class MigrateGroupTableModel<Long> extends
		DefaultTableTCModel<MigrateGroupBean<Long>, Long> {
	/**
	 * Column indexes 0 to 5 match the cases in getValueAt and the insertion order of
	 * getColNameAndWidth.
	 */
	private static final int GROUP_NAME = 0;
	public static final int TASK_NAME = 1;
	public static final int SRC_OLT = 2;
	public static final int SRC_OBJECT = 3;
	public static final int TARGET_OLT = 4;
	public static final int TARGET_OBJECT = 5;

	protected IObjectTreeManager neTreeManager;

	private static ResourceBundle resultBundle;

	private MigrateDataProvider dataProvider;

	static {

		// Headers come from the bundle of MigrateResultDetailComponent, loaded once for all
		// instances.
		resultBundle = NbBundle.getBundle(MigrateResultDetailComponent.class);
	}

	public MigrateGroupTableModel(List<MigrateGroupBean<Long>> datas,
			DefaultTableTopComponent<MigrateGroupBean<Long>, Long> tc) {
		super(datas, tc);
		this.neTreeManager = ConfigTreeUtil.createNeTreeManager();

		// Rows are ordered ascending by the numeric value of the object group id; an id whose text
		// isn't an integer makes parseInt throw and the constructor fail.
		Collections.sort(this.data, (o1, o2) -> {
			int io1 = Integer.parseInt(o1.getObjectGroupID().toString());
			int io2 = Integer.parseInt(o2.getObjectGroupID().toString());
			return io1 - io2;
		});
		// The provider is resolved after super() has set topComponent, which createDataProvider
		// reads.
		this.dataProvider = createDataProvider();
	}

	public Long getObjectIdByRow(int row) {
		if (!validateRow(row)) {
			return null;
		}
		// Column -1 is the hidden id column handled in getValueAt.
		return (Long) getValueAt(row, -1);
	}

	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		// LinkedHashMap keeps insertion order, so header order follows the column indexes.
		LinkedHashMap map = new LinkedHashMap();
		map.put(resultBundle.getString("groupName"), Integer.valueOf(200));
		map.put(resultBundle.getString("taskName"), Integer.valueOf(180));
		map.put(resultBundle.getString("sourceOLT"), Integer.valueOf(150));
		map.put(resultBundle.getString("sourceObject"), Integer.valueOf(300));
		map.put(resultBundle.getString("targetOLT"), Integer.valueOf(150));
		map.put(resultBundle.getString("targetObject"), Integer.valueOf(300));
		return map;
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Object getValueAt(int row, int column) {
		if ((row >= 0) && (row < this.data.size())) {
			MigrateGroupBean bean = (MigrateGroupBean) this.data.get(row);
			switch (column) {
			case -1:
				return bean.getId();

			case 0:
				return bean.getGroupName();

			case 1:
				// The task name is empty when there is no provider or the task id has no entry in
				// its task map.
				if ((this.dataProvider != null)
						&& (this.dataProvider.getTaskMap().get(
								bean.getTaskID()) != null)) {
					return ((MigrateTaskBean) this.dataProvider.getTaskMap()
							.get(bean.getTaskID())).getTaskName();
				}
				return "";

			case 2:
				return bean.getSrcOltStr();

			case 3:
				return bean.getSrcObjectStr();

			case 4:
				return bean.getDstOltStr();

			case 5:
				return bean.getDstObjectStr();
			}

			// Unknown columns, and rows outside the data, give an empty string rather than an
			// exception.
			return "";
		}

		return "";
	}

	private MigrateDataProvider createDataProvider() {
		DefaultTableTopComponent defaultTableTopComponent = this.topComponent
				.getReportCallBack().getTopComponent();
		// Only a MigrateTaskObjectRightTc exposes the task tree's provider; any other host leaves
		// it null and the task-name column empty.
		if ((defaultTableTopComponent instanceof MigrateTaskObjectRightTc)) {
			MigrateTaskObjectRightTc rightTc = (MigrateTaskObjectRightTc) defaultTableTopComponent;

			return (MigrateDataProvider) rightTc.getTaskTreeTopComponent()
					.getDataProvider();
		}

		return null;
	}

	public MigrateDataProvider getDataProvider() {
		return this.dataProvider;
	}

	public void setDataProvider(MigrateDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}
}
