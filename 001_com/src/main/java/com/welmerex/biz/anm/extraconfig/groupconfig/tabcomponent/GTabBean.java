/*
 * Extends DefaultBean with a TaskObjectBean holding the chosen objects, which GTabPane fills from
 * the tab component's tree.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent;

import com.welmerex.common.data.task.TaskObjectBean;
import com.welmerex.interfaces.DefaultBean;

public class GTabBean<K> extends DefaultBean<K> {

	protected TaskObjectBean objectBean;

	public TaskObjectBean getObjectBean() {
		return objectBean;
	}

	public void setObjectBean(TaskObjectBean objectBean) {
		this.objectBean = objectBean;
	}
}
