/*
 * Provides the same related-business handling on top of DefaultHandler. Each dealRelatedData call
 * rebuilds the relevance beans through the subclass, and getExtendedAction turns them into a
 * "more" button.
 */
package com.welmerex.biz.anm.extrahandle.relevance;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.anm.relevance.IBusinessRelevanceListener;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.webswing.WebSwingUtils;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.util.Lookup;

/**
 * 业务关联的扩展处理
 * 
 *
 */
public abstract class RelevanceDefaultHandler extends DefaultHandler
					implements IBusinessRelevanceListener {

	/**
	 * Null until dealRelatedData first runs; each call replaces it.
	 */
	private List<BusinessRelevanceBean> relevanceBeans;

	protected abstract List<BusinessRelevanceBean> createRelevanceBeans();

	@Override
	public boolean dealRelatedData() {
		// Superclass processing comes first so subclass bean creation sees prepared data; only the
		// superclass's result is returned.
		boolean rtn = super.dealRelatedData();
		// 创建关联的Bean
		relevanceBeans = createRelevanceBeans();
		return rtn;
	}

	/**
	 * 获取业务
	 */
	public BusinessBean getBusinessBean() {
		return business;
	}

	/**
	 * 刷新关联的数据
	 */
	public boolean refreshRelevantData() {
		// Refreshing simply reruns dealRelatedData, rebuilding the bean list.
		return dealRelatedData();
	}

	/**
	 * 获取业务关联的Bean
	 */
	public List<BusinessRelevanceBean> getRelevanceBeans() {
		// Hands back the stored list itself, or a fresh empty list while none has been built.
		if (relevanceBeans != null) {
			return relevanceBeans;
		}
		return new ArrayList<>();
	}

	/**
	 * 重写该方法，可以在业务标签页下添加按钮
	 */
	public Action getExtendedAction(Lookup context) {
		Component component = context.lookup(Component.class);
		if (component != null) {
			Window parentWindow = MiscUtils.lookupParent(component, Window.class);
			// The button is withheld outside an AbstractNmFrame window unless running under
			// WebSwing; a context without a component skips this check.
			if (!(parentWindow instanceof AbstractNmFrame) && !WebSwingUtils.isWebSwing()) {
				return null;
			}
		}
		// Restricted to general and extended configuration types, and only when there is at least
		// one relevance bean.
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG || business.getConfigType() == ConfigType.EXTEND) {
			List<BusinessRelevanceBean> relevances = getRelevanceBeans();
			if (relevances != null && !relevances.isEmpty()) {
				return new MoreButtonAction(relevances);
			}
		}
		return null;
	}
}
