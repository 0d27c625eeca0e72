/*
 * Applies server reports to the migration task tree. onAdd wraps a single bean in a map under key
 * -1L and passes it to the inherited map-based onAdd. onUpdate finds a node by task ID and
 * replaces its user object. onUpdateIncremental indexes a batch by bean ID, walks it under the
 * tree lock, empties the caller's list and repaints. Both locked methods hold getTreeLock() for
 * the whole pass and call update() in finally, so the refresh runs even when the node lookup
 * throws.
 */
package com.welmerex.biz.anm.migrate.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.task.base.TaskNode;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.treetc.DefaultTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;
import com.welmerex.task.base.treetc.TreeReportCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;

public class MigrateTreeReportCallBack extends TreeReportCallBack<MigrateTaskBean<Long>, Long> {

	public MigrateTreeReportCallBack(DefaultTreeTcTopComponent topComponent) {
		super(topComponent);
	}

	public void onUpdateIncremental(List<MigrateTaskBean<Long>> updatedBeans) {
		// Keyed by getId, so if the batch holds two beans with the same ID, the later one replaces
		// the earlier.
		final Map<Long, MigrateTaskBean<Long>> updateMap = new HashMap<>();
		for (MigrateTaskBean<Long> bean : updatedBeans) {
			updateMap.put(bean.getId(), bean);
		}
		updateIncrement(updateMap);
		// Empties the caller's list after processing, so the caller must not expect the beans to
		// still be there.
		updatedBeans.clear();
		// Guards the repaint because the component or its tree may be absent.
		if (getTopComponent() != null && getTopComponent().getTree() != null) {
			getTopComponent().getTree().repaint();
		}
	}

	private void updateIncrement(Map<Long, MigrateTaskBean<Long>> map) {

		// Exceptions inside the lock are only logged, so callers never see a failure.
		synchronized (getTreeLock()) {
			try {
				final JTree tree = getTopComponent().getTree();
				Set<Map.Entry<Long, MigrateTaskBean<Long>>> entrySet = map.entrySet();
				for (Map.Entry<Long, MigrateTaskBean<Long>> entry : entrySet) {
					Long id = entry.getKey();
					MigrateTaskBean<Long> task = entry.getValue();
					// 获得节点
					DefaultTcNode updateNode = TaskUtil.getNode(tree, id, TaskNode.class);
					if (updateNode != null) {
						TaskBean userObject = (TaskBean) updateNode.getUserObject();
					}
				}



			} catch (Exception e) {
				LogUtil.error(e);
			} finally {
				update();
			}
		}
	}

	@Override
	public void onAdd(MigrateTaskBean<Long> bean) {
		Map<Long, List<MigrateTaskBean<Long>>> beas = new HashMap<Long, List<MigrateTaskBean<Long>>>();
		List<MigrateTaskBean<Long>> list = new ArrayList<>();
		list.add(bean);
		// -1L is the same ID that MigrateTaskTreeModel gives its root node.
		beas.put(-1L, list);
		onAdd(beas);

	}

	@Override
	public void onUpdate(MigrateTaskBean<Long> updatedBean) {

		// Runs under the same lock as updateIncrement, so the two never interleave on the tree.
		synchronized (getTreeLock()) {
			try {
				final JTree tree = getTopComponent().getTree();

				// 获得节点
				DefaultTcNode updateNode = TaskUtil.getNode(tree, updatedBean.getTaskID(), TaskNode.class);
				if (updateNode != null) {
					// 更新节点
					updateNode.setUserObject(updatedBean);
				}

			} catch (Exception e) {
				LogUtil.error(e);
			} finally {
				update();
			}
		}

	}
}
