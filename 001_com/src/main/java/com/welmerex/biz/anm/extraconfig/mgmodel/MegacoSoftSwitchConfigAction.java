/*
 * Builds, for each menu command, a context-aware action that opens the Megaco soft-switch
 * configuration window on the page that matches the network element's current MG working mode.
 * createContextAwareInstance reads the command's page, looks up its operation type, asks getMode
 * for the mode stored on the database mode page, and then picks the configuration page ID.
 * createTopComponent later opens that page through a MegacoSoftSwitchConfigComponent. getMode
 * depends on createBusinessBean, which reads the NE set by setNe, so the order of steps in
 * createContextAwareInstance matters.
 */
package com.welmerex.biz.anm.extraconfig.mgmodel;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public class MegacoSoftSwitchConfigAction extends AbstractBizConfigAction {
	private BusinessBean bean;
	/**
	 * Set from the command item in createContextAwareInstance and handed to the instance it
	 * returns, so each instance keeps the page and operation type of its own command.
	 */
	private int configId;
	private int operType;
	/**
	 * Only GLOBAL_MODE is ever compared below, so any other mode value read from the database is
	 * handled as multi-MG mode.
	 */
	private static final int GLOBAL_MODE = 0;
	private static final int MULTI_MG_MODE = 1;

	/**
	 * Maps a global-mode page ID to its multi-MG counterpart. It is filled in the constructor and
	 * read only when the mode is not global.
	 */
	private final Map<Integer, Integer> pageIndexMap = Maps.newHashMap();

	public MegacoSoftSwitchConfigAction() {
		// 全局模式页面ID -> 多MG模式页面ID
		pageIndexMap.put(3403, 5844);
		pageIndexMap.put(3405, 5845);
		pageIndexMap.put(3412, 5846);
		pageIndexMap.put(3424, 5847);
		pageIndexMap.put(6318, 5848);
		pageIndexMap.put(3407, 5849);
		pageIndexMap.put(3409, 5850);
		pageIndexMap.put(6319, 5851);
		pageIndexMap.put(6311, 5852);
		pageIndexMap.put(6312, 5853);
		pageIndexMap.put(6314, 5854);
		pageIndexMap.put(6315, 5855);
		pageIndexMap.put(6316, 5856);
		pageIndexMap.put(6226, 5857);
		pageIndexMap.put(10125, 5858);
		pageIndexMap.put(1660, 5840);
		pageIndexMap.put(1662, 5841);
		pageIndexMap.put(4014, 5842);
		pageIndexMap.put(1665, 5843);
	}
	/**
	 * Mode page whose first cell in its first row holds the MG working mode; getMode reads it.
	 */
	private static final int MG_MODE_CONFIG_ID = 5838;
	/**
	 * Pages that are allowed only outside global mode; they keep their own ID instead of being
	 * mapped through pageIndexMap.
	 */
	private static final Integer[] MG_SPECAIAL_CONFIGS = { 5839, 5859 };
	private final ResourceBundle res = ResourceManager
			.getBundle(MegacoSoftSwitchConfigAction.class);

	@Override
	protected TopComponent createTopComponent(BusinessBean business) {
		DefaultBizController controller = new DefaultBizController(business);
		TopComponent topComponent = new MegacoSoftSwitchConfigComponent(
				controller);
		bean = business;
		return topComponent;

	}

	@Override
	protected int getConfigId() {
		return configId;
	}

	@Override
	protected int getOperType() {
		return operType;
	}

	@Override
	public Action createContextAwareInstance(Lookup context) {
		CmdItemBean cmdItem = context.lookup(CmdItemBean.class);
		NEBean neBean = context.lookup(NEBean.class);
		Collection<? extends AbstractBean> objs = context
				.lookupAll(AbstractBean.class);
		// setObject is called for every bean up to and including the first one that is not an
		// NEBean. The object left set is therefore that first non-NE bean, or the last NE bean
		// when all of them are NEBeans.
		for (Iterator<? extends AbstractBean> iterator = objs.iterator(); iterator
				.hasNext();) {
			AbstractBean abstractBean = iterator.next();

			setObject(abstractBean);
			if (!(abstractBean instanceof NEBean)) {
				break;
			}
		}

		// The NE must be set before getMode runs, because createBusinessBean reads getNe() and
		// getNeId().
		setNe(neBean);
		if (cmdItem != null) {
			long subIndex = cmdItem.getSubIndex();
			int config = cmdItem.getLstPageIndex().get(0);
			// The menu map is keyed first by the command's sub-index divided by one million (for
			// example, 12345678 gives 12) and then by the first page index.
			operType = UNMBuzMenuParser
					.getMapConfigItemPage()
					.get((int) (subIndex / 1000000L))
					.get(config)
					.getOType();
			setOperId(cmdItem.getPrivOperId());
			// 特殊处理 如果处于全局模式 并且选中了 MG ID或者MG Range (即需要存在了多MG模式才支持的配置)
			int mode = getMode();
			int pageIndex = cmdItem.getLstPageIndex().get(0);
			if (Arrays.asList(MG_SPECAIAL_CONFIGS).contains(pageIndex)) {
				// 需要确定是否为多MG模式
				if (mode == GLOBAL_MODE) {
					JideOptionPaneFactory.createMessageDialog(
							res.getString("notSupportedConfig"), null);
					// Returning null gives no action, so after the user sees the message no window
					// is opened.
					return null;
				} else {
					configId = pageIndex;
				}
			} else {
				// 除以上配置ID 之外的 如果处于全局模式，跟页面ID一致；
				// 处于多MG模式，跟页面ID不一致
				if (mode == GLOBAL_MODE) {
					configId = pageIndex;
				} else {
					// For example, in multi-MG mode page 3403 opens as 5844.
					configId = pageIndexMap.get(pageIndex);
				}
			}
		}
		MegacoSoftSwitchConfigAction action = (MegacoSoftSwitchConfigAction) super.createContextAwareInstance(context);
		action.configId = configId;
		action.operType = operType;
		return action;
	}

	/**
	 * 获取工作模式
	 */
	private int getMode() {

		// Reads the mode page for this NE and returns the first cell of its first row. A failed
		// read shows the error, and any failed or empty read falls back to GLOBAL_MODE.
		IBusinessHelper helper = Lookup.getDefault().lookup(
				IBusinessHelper.class);
		PageDataBean pageData = new PageDataBean();
		ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
		ErrorCode errorCode = helper.readDatabaseConfiguration(clientInfoBean,
				createBusinessBean(), pageData);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			if (pageData.getTableData(0) != null) {
				NodeDataBean rowData = pageData.getTableData(0).getNodeData(0);
				if (rowData != null && rowData.getChildAt(0) != null) {
					return getNodeIntVal(rowData.getChildAt(0));
				}
			}
		} else {
			ErrorCodeUtil.showAlertMsg(errorCode);
		}
		return GLOBAL_MODE;
	}

	/**
	 * Addresses the mode page on the NE itself: the object ID is the NE ID, and the board type and
	 * port number are both -1.
	 */
	private BusinessBean createBusinessBean() {
		BusinessBean modeBusiBean = new BusinessBean();
		modeBusiBean.setNeID(getNeId());
		modeBusiBean.setNeType(getNe().getNeType());
		modeBusiBean.setBoardType(-1);
		modeBusiBean.setPortNO(-1);
		modeBusiBean.setObjectID(getNeId());
		modeBusiBean.setConfigID(MG_MODE_CONFIG_ID);
		return modeBusiBean;
	}

	/**
	 * 根据节点数据获取 产生的整型数据
	 */
	private int getNodeIntVal(NodeDataBean node) {
		Object value = node.getValue();
		// Long values are narrowed with intValue, and Boolean true gives 1 and false gives 0.
		// Anything else is parsed from its string form, so a non-numeric string throws
		// NumberFormatException.
		if (value instanceof Long) {
			return ((Long) value).intValue();
		} else if (value instanceof Integer) {
			return ((Integer) value).intValue();
		} else if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? 1 : 0;
		}
		return Integer.valueOf(value.toString());
	}
}
