/*
 * An abstract extra handle that rebuilds its list of related-business beans each time related data
 * is processed. It then offers a "more" button action over that list. The static factories build a
 * relevance bean and take its display name from the menu parser's page map. A subclass supplies
 * the beans through createRelevanceBeans.
 */
package com.welmerex.biz.anm.extrahandle.relevance;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.anm.relevance.IBusinessRelevanceListener;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.webswing.WebSwingUtils;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import org.openide.util.Lookup;

/**
 * 业务关联的扩展处理；
 * 功能跟RelevanceDefaultHandler十分类似，存在一些功能重复的代码
 * 
 *
 */
public abstract class RelevanceAbstractExtraHandle extends AbstractExtraHandle
		implements IBusinessRelevanceListener {

	/**
	 * Stays null until dealRelatedData first runs, and is replaced on each later run.
	 */
	private List<BusinessRelevanceBean> relevanceBeans;

	/**
	 * Targets the element itself and marks the bean as coming from the database; for example, (5,
	 * 100, 200) gives NE 5, object 5, config 200.
	 */
	public static BusinessRelevanceBean createRelevanceBean(int neID, int commandConfigID, int configID) {
		return createRelevanceBean(neID, neID, commandConfigID, configID, true);
	}

	public static BusinessRelevanceBean createRelevanceBean(int neID, int objectID, int commandConfigID, int configID, boolean isFromDatabase) {
		BusinessRelevanceBean relevance = new BusinessRelevanceBean();
		relevance.setNeID(neID);
		relevance.setObjectID(objectID);
		relevance.setConfigID(configID);
		String configName = "";
		// The name is looked up under the command config ID first; if that map is missing or lacks
		// the config ID, the first map that has it supplies the name. If none does, the name stays
		// empty.
		Map<Integer, CmdPageBean> mapCmdPage = UNMBuzMenuParser.getMapConfigItemPage().get(commandConfigID);
		if (mapCmdPage == null || mapCmdPage.get(configID) == null) {
			Iterator<Map<Integer, CmdPageBean>> iterator = UNMBuzMenuParser.getMapConfigItemPage().values().iterator();
			while (iterator.hasNext()) {
				Map<Integer, CmdPageBean> value = iterator.next();
				CmdPageBean pageBean = value.get(configID);
				if (pageBean != null) {
					configName = pageBean.getName();
					break;
				}
			}
		} else {
			CmdPageBean pageBean = mapCmdPage.get(configID);
			configName = pageBean.getName();
		}
		relevance.setConfigName(configName);
		relevance.setIsFromDatabase(isFromDatabase);
		return relevance;
	}

	protected abstract List<BusinessRelevanceBean> createRelevanceBeans();

	@Override
	public boolean dealRelatedData() {
		// The superclass runs first, so the subclass builds beans after related data is ready; the
		// result is the superclass's, whatever the beans turn out to be.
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
		return dealRelatedData();
	}

	/**
	 * 获取业务关联的Bean
	 */
	public List<BusinessRelevanceBean> getRelevanceBeans() {
		// Returns the stored list itself, so a caller's changes affect it; when no list exists
		// yet, a fresh empty list is returned instead.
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
		// When the context carries a component, the button is offered only inside an
		// AbstractNmFrame window or under WebSwing; with no component this check is skipped.
		if (component != null) {
			Window parentWindow = MiscUtils.lookupParent(component, Window.class);
			if (!(parentWindow instanceof AbstractNmFrame) && !WebSwingUtils.isWebSwing()) {
				return null;
			}
		}
		// Only general and extended configuration types get the button, and only when at least one
		// relevance bean exists.
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG || business.getConfigType() == ConfigType.EXTEND) {
			List<BusinessRelevanceBean> relevances = getRelevanceBeans();
			if (relevances != null && !relevances.isEmpty()) {
				return new MoreButtonAction(relevances);
			}
		}
		return null;
	}
}
