/*
 * Builds the tree of automatic inspection tasks. Under a root with id -1L there are three group
 * nodes for the OLT, MDU and EMS inspection types, each using its TaskType ordinal as its id.
 * createTreeModel puts one node per task under the group matching its type. It also refills the
 * shared profile-to-task map in TaskUtil, keyed by inspection template id.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.task.base.TaskTreeModel;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.treetc.DefaultTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcNode;

import java.util.Arrays;
import java.util.List;

import unmapi.servicecfg.InspectionTaskExtendInfoIce;

/**
 * 自动巡检任务树模型
 */
public class InspectionTaskTreeModel extends TaskTreeModel {

	public InspectionTaskTreeModel(List<TaskBean<Long>> vevObj,
			TaskTabComponent aThis) {
		super(vevObj, aThis);
	}
	/**
	 * 创建根节点
	 */
	public DefaultTreeTcNode createRootNode() {
		InspectionRootNode  rootNode = new InspectionRootNode(InspectionUtil
				.getString("AutoInspectionTask"), -1L);
		rootNode.setTopComponent(topComponent);
		return rootNode;
	}

	public void createTreeModel(List<TaskBean<Long>> datas) {
		DefaultTcNode  rootNode = (DefaultTcNode)getRoot();
		List<String> objectList = Arrays.asList("task.olt","task.mdu","task.ems");
		InspectionTaskRootNode oltRootNode = new InspectionTaskRootNode(InspectionUtil
				.getString(objectList.get(0)),
				(long) (TaskType.AUTO_INSPECTION_OLT.ordinal()));
		InspectionTaskRootNode mduRootNode = new InspectionTaskRootNode(InspectionUtil
				.getString(objectList.get(1)),
				(long) (TaskType.AUTO_INSPECTION_MDU.ordinal()));
		InspectionTaskRootNode emsRootNode = new InspectionTaskRootNode(InspectionUtil
				.getString(objectList.get(2)),
				(long) (TaskType.AUTO_INSPECTION_EMS.ordinal()));
		// The map is emptied first so bindings from an earlier build do not survive; if several
		// tasks share a template id, the last one in the list wins.
		TaskUtil.getProfileBindTaskMap().clear();
		// A task of any other type is still recorded in the map but gets no node in the tree.
		for (TaskBean<Long> taskBean : datas) {
			InspectionTaskExtendInfoIce extendIce = (InspectionTaskExtendInfoIce) taskBean
					.getExtendBean();
			TaskUtil.getProfileBindTaskMap().put(
					extendIce.taskParam.iCheckTemplateID, taskBean.getId());
			InspectionTaskNode taskNode = new InspectionTaskNode(taskBean,taskBean.getId());
			if (taskBean.getTaskType() == TaskType.AUTO_INSPECTION_OLT) {
				oltRootNode.add(taskNode);
			} else if (taskBean.getTaskType() == TaskType.AUTO_INSPECTION_MDU) {
				mduRootNode.add(taskNode);
			}
			else if (taskBean.getTaskType() == TaskType.AUTO_INSPECTION_EMS) {
				emsRootNode.add(taskNode);
			}
		}
		// The groups are attached only after filling, in OLT, MDU, EMS order, and they are added
		// even when empty.
		rootNode.add(oltRootNode);
		rootNode.add(mduRootNode);
		rootNode.add(emsRootNode);
	}

}
