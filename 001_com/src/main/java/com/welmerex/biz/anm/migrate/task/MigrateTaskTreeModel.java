/*
 * Builds a two-level migration task tree: a root node, one task node per task bean, and under each
 * task its object-group beans, taken from the top component's data provider and sorted by object
 * group ID. The constructor runs the steps in a fixed order. The superclass stores the data and
 * the component, then the root is installed, then the tree is filled, and finally a recursive pass
 * gives every node the same top component. createTreeModel reads getRoot and getTopComponent, so
 * it only works after the super call and setRoot.
 */
package com.welmerex.biz.anm.migrate.task;

import com.welmerex.biz.anm.migrate.MigrateDataProvider;
import com.welmerex.biz.anm.migrate.nodes.MigrateObjectNode;
import com.welmerex.biz.anm.migrate.nodes.MigrateRootNode;
import com.welmerex.biz.anm.migrate.nodes.MigrateTaskNode;
import com.welmerex.interfaces.anm.migrate.MigrateGroupBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.task.base.treetc.DefaultTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcModel;
import com.welmerex.task.base.treetc.DefaultTreeTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;

import java.util.List;

import org.openide.util.NbBundle;

/**
 * <p>Description:  迁移任务树模型 </p>
 */
public class MigrateTaskTreeModel extends DefaultTreeTcModel<MigrateTaskBean<Long>, Long> {



	/**
	 * 用数据创建模型
	 * 
	 * @param datas
	 *            任务数据
	 * @param tc
	 *            树面板组件
	 */
	public MigrateTaskTreeModel(List<MigrateTaskBean<Long>> datas,
			DefaultTreeTcTopComponent<MigrateTaskBean<Long>, Long> tc) {
		super(datas, tc);
		// The root must exist before createTreeModel, which fetches it with getRoot and adds every
		// task node to it.
		setRoot(createRootNode());
		createTreeModel(datas);

		// 处理链接关系
		final DefaultTcNode root = (DefaultTcNode) getRoot();
		// Walks the finished tree depth-first and assigns tc to the root and to every node below
		// it.
		transferLink(root, tc);
	}

	/**
	 * 
	 * 功能描述 : 构建DefaultTcNode之间的链接关系
	 */
	private void transferLink(final DefaultTcNode rootNode, DefaultTreeTcTopComponent<MigrateTaskBean<Long>, Long> tc) {
		// The loop sets each child's component and then recurses into that child, so the walk goes
		// as deep as the tree does.
		rootNode.setTopComponent(tc);

		// 遍历子节点
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			final DefaultTcNode childNode = (DefaultTcNode) rootNode.getChildAt(i);
			childNode.setTopComponent(tc);
			transferLink(childNode, tc);
		}
	}

	@Override
	public DefaultTreeTcNode createRootNode() {
		// The root's label comes from this class's resource bundle under the key "MigrateTask",
		// and its ID is -1L; getString throws MissingResourceException if the key is absent.
		MigrateRootNode rootNode = new MigrateRootNode(
				NbBundle.getBundle(MigrateTaskTreeModel.class).getString("MigrateTask"), -1L);
		rootNode.setTopComponent(topComponent);
		return rootNode;
	}

	/**
	 * <p>Description: create Tree Model </p>
	 * 
	 * @param datas
	 */
	public void createTreeModel(List<MigrateTaskBean<Long>> datas) {
		MigrateDataProvider dataProvider = (MigrateDataProvider) getTopComponent().getDataProvider();

		DefaultTcNode rootNode = (DefaultTcNode) getRoot();
		for (MigrateTaskBean<Long> data : datas) {
			MigrateTaskNode taskNode = new MigrateTaskNode(data, data.getTaskID());
			taskNode.setTopComponent(topComponent);
			// add object node
			List<MigrateGroupBean<Long>> objectBeans = dataProvider.getMigrateObjectBeans(data.getTaskID());
			if (null != objectBeans && objectBeans.size() > 0) {

				// Sorts ascending by object group ID, so IDs 7, 2, 5 become 2, 5, 7. List.sort is
				// stable, so groups with equal IDs keep the provider's order. The provider's own
				// list is reordered in place.
				objectBeans.sort((o1, o2) -> {
					if (o1.getObjectGroupID() > o2.getObjectGroupID()) {
						return 1;
					} else if (o1.getObjectGroupID() < o2.getObjectGroupID()) {
						return -1;
					} else {
						return 0;
					}
				});

				for (MigrateGroupBean<Long> objectBean : objectBeans) {
					// Object nodes are keyed by the group bean's getId, not by its object group
					// ID.
					MigrateObjectNode objectNode = new MigrateObjectNode(objectBean, objectBean.getId());
					objectNode.setTopComponent(topComponent);
					// task add object
					taskNode.add(objectNode);
				}
			}
			// root add task
			rootNode.add(taskNode);
		}

	}

}
