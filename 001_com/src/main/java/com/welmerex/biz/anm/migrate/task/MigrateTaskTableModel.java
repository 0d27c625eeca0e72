/*
 * Maps each migration task to one table row with eleven columns, turning the raw fields into
 * display text: localized type and check-result labels, a status name, and an FTP protocol label.
 * The column constants must match the insertion order in getColNameAndWidth. The name column is
 * always editable so the hover editor in MigrateTaskRootRightTc can start. updateByBeanIdIncrement
 * replaces a row in place by ID and never adds a new row.
 */
package com.welmerex.biz.anm.migrate.task;

import com.welmerex.biz.anm.migrate.MigrateTaskUtil;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.MigrateType;
import com.welmerex.interfaces.bean.cm.ProtocolTypeEnum;
import com.welmerex.task.base.TaskUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * 迁移任务管理界面Table列表模型
 * 
 */
public class MigrateTaskTableModel<K> extends DefaultTableTCModel<MigrateTaskBean<K>, K> {

	/**
	 * Not a visible column; getValueAt(row, ID) returns the task ID.
	 */
	public static final int ID = -1;

	/**
	 * Indices 0 to 10 are model columns. Their order has to follow the header order built in
	 * getColNameAndWidth.
	 */
	public static final int TASK_NAME = 0;
	public static final int MIGRATE_TYPE = 1;
	public static final int PROGRESS = 2;
	public static final int STATUS = 3;
	public static final int START_TIME = 4;
	public static final int END_TIME = 5;
	public static final int CHECK_RESULT = 6;
	public static final int CHECK_TIME = 7;    
	public static final int TASK_REMARK = 8;
	public static final int FTP_SERVER = 9;
	public static final int UPDATE_TIME = 10;

	private static ResourceBundle myBundle = NbBundle.getBundle(MigrateTaskTableModel.class);

	public MigrateTaskTableModel(List<MigrateTaskBean<K>> datas,
			DefaultTableTopComponent<MigrateTaskBean<K>, K> tc) {
		super(datas, tc);
	}

	@Override
    public void setDataOnRefresh(List<MigrateTaskBean<K>> v) {
        super.setDataOnRefresh(v);
    }
	
	@Override
	public Object getValueAt(int row, int column) {
		// A row outside the data list yields "" rather than throwing.
		if (row >=0 && row < data.size()) {
			MigrateTaskBean<K> bean = data.get(row);
			switch (column) {
			case ID:
				return (Object) bean.getTaskID();
			case TASK_NAME:
				return (Object) bean.getTaskName();
			case MIGRATE_TYPE:
				// A null migrate type, or any type other than ROLLBACK, is shown as the forward
				// label.
				if (bean.getMigrateType() != null
						&& bean.getMigrateType().equals(MigrateType.ROLLBACK)) {
					return myBundle
							.getString("migrateType.rollback");
				} else
					return myBundle.getString("migrateType.toforword");
			case PROGRESS:
				return (Object) bean.getProgress();
			case STATUS:
				if (bean.getEnStatus() != null)
					return (Object) MigrateTaskUtil.getMigrateStatus(bean
							.getEnStatus());
				else
					return (Object) "";
			case START_TIME:
				return (Object) bean.getStartTime();
			case END_TIME:
				return (Object) bean.getEndTime();
			case CHECK_RESULT:
				// A result of 1 shows success and -1 shows fail. Any other value, such as 0, shows
				// an empty cell.
				if (bean.getCheckResult() == 1) {
					return myBundle.getString("table.result.success");
				} else if (bean.getCheckResult() == -1) {
					return myBundle.getString("table.result.fail");
				} else {
					return (Object) "";
				}
			case CHECK_TIME:
				return (Object) bean.getCheckTime();
			case TASK_REMARK:
				return (Object) bean.getTaskRemark();
			case FTP_SERVER:
				if(bean.getFtpBean() == null) return "";
				// Shown as the protocol type name, a colon, and the FTP bean's toString.
				return ProtocolTypeEnum.getNodeType(bean.getFtpBean().getProtocolType()) + ":" + bean.getFtpBean().toString();
			case UPDATE_TIME:
				return (Object) bean.getUpdateTime();
			default:
				return (Object) "";
			}
		}else {
			return "";
		}
	}

	protected String getTaskTypeName(TaskBean<K> bean) {
		return TaskUtil.getTaskTypeName(bean.getTaskType());
	}

	@Override
	public boolean updateByBeanIdIncrement(MigrateTaskBean<K> obj) {
		K id = obj.getId();
		for (int i = 0; i < data.size(); i++) {
			K tmpId = data.get(i).getId();
			if (tmpId.equals(id)) {
				MigrateTaskBean task = (MigrateTaskBean)data.get(i);
				data.set(i, obj);
				this.fireTableRowsUpdated(i, i);
				return true;
			}  
		}

		return false;
	}

	@Override
	public K getObjectIdByRow(int row) {
		if (!validateRow(row)) {
			return null;
		}
		return data.get(row).getTaskID();
	}

	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		// A LinkedHashMap keeps insertion order, so the header names line up with column indices 0
		// through 10 together with their widths.
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put(myBundle.getString("table.taskName"), 120);
		map.put(myBundle.getString("table.migrateType"), 100);
		map.put(myBundle.getString("table.progress"), 120);
		map.put(myBundle.getString("table.status"), 100);
		map.put(myBundle.getString("table.startTime"), 150);
		map.put(myBundle.getString("table.endTime"), 150);
		map.put(myBundle.getString("table.checkResult"), 90);
		map.put(myBundle.getString("table.checkTime"), 120);
		map.put(myBundle.getString("table.taskRemark"), 120);
		map.put(myBundle.getString("table.xftpServer"), 120);
        map.put(myBundle.getString("table.updateTime"), 120);
		return map;
	}

	@Override
	public boolean isCellEditable(int row, int column){
		// The name column is editable in every row, whatever the base class decides for other
		// columns.
		if (column == MigrateTaskTableModel.TASK_NAME) {
			return true;
		} else {
			return super.isCellEditable(row, column);
		}

	}
	
	@Override
	public int[] getUnSearchableColumns() {
		// The progress column is left out of searching.
		return new int[] { PROGRESS };
	}
}
