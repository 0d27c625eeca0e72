/*
 * Configures PON port enabling for configs 3112, 1171 and 8024, with different rules in global and
 * non-global mode. In global mode, preHandle hides a main-table field, makes sub-table PON numbers
 * editable, and caps the sub table at 16 rows. afterEdit then rejects duplicate PON numbers.
 * Otherwise the slot choices are fixed, the enable choices depend on the board type, and each
 * change is passed to changePon with the slot and PON columns.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class EnablePonHandler extends DefaultHandler {

	private static final int SLOT_NO = 0;
	private static final int PON_NO = 0;
	private static final int ENABLE = 1;
	private ResourceBundle bundle = ResourceManager.getBundle(EnablePonHandler.class);

	/**
	 * Board types for which AN6000-series elements get the four-choice enable list with 10G and 1G
	 * options.
	 */
	private static final Set<Integer> EPONXGPONBOARDS = Sets.newHashSet(4019,
			4001,
			4003,
			4027,
			4042,
			4017,
			4000);

	@Override
	public int[] getConfigIds() {
		return new int[] { 3112, 1171, 8024 };
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		// In global mode this branch returns true without the slot list, the board-based choice or
		// the base result.
		if (isGobleConfig()) {
			setFieldElementHidden(2, configuration.getPageElement().getTableElement(0));
			TableElement subTableElement = configuration.getPageElement().getTableElement(1);
			FieldElement fieldElement = subTableElement.getFieldElement(0);
			fieldElement.setEditable(true);
			subTableElement.setMaxrows(16);
			setLimit(1, 0, 1L, 1L, 16L);
			setSelectPair(1, ENABLE, 1, getEnableSelectItem());
			return true;
		}

		setSelectPair(0, SLOT_NO, 1, getIntegerSelectItem(1, 8, 11, 18));

		// The !isGobleConfig() test always holds here, because the global case has already
		// returned.
		if (!isGobleConfig() && NeObjectUtil.isAN6000Series(business.getNeType())
				&& isEponXgponCard(business.getBoardType())) {
			setSelectPair(1, ENABLE, 1, getEponXgponEnableSelectItem());
		} else {
			setSelectPair(1, ENABLE, 1, getEnableSelectItem());
		}

		return rtnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// The base result is discarded; only the duplicate check decides what afterEdit returns.
		super.afterEdit(tableIndex, curRow, curCol);
		// In global mode, each edit rechecks every sub-table row. With PON numbers 3, 5, 3,
		// checking stops at row index 2, the error pairs it with row index 0, and the edit is
		// rejected.
		if (isGobleConfig()) {
			Map<Long, Integer> map = new HashMap<Long, Integer>();
			for (int i = 0; i < this.getTableRowCount(1); i++) {
				NodeDataBean ponBean = getNodeDataBean(1, i, 0);
				long ponNo = getNodeLongValue(ponBean);
				// The map keeps the first row index seen for each PON number, so only the first
				// duplicate is reported.
				if (map.get(ponNo) != null) {
					errorInfo.add(getColStrAndValue(1, 0) + getRowStr(i) + bundle.getString("and")
							+ getRowStr(map.get(ponNo)) + bundle.getString("sameValue"));
					return false;
				}
				map.put(ponNo, i);
			}
		}
		return true;
	}

	@Override
	protected void change(int tableIndex, int curRow, int curCol) {
		super.change(tableIndex, curRow, curCol);

		// Global mode skips the changePon linkage.
		if (isGobleConfig()) {
			return;
		}

		changePon(tableIndex, curRow, 0, SLOT_NO, 1, PON_NO);
	}

	/**
	 * Labels are read from DefaultHandler's bundle, not from the bundle held in this class's
	 * field.
	 */
	private List<SelectItem> getEponXgponEnableSelectItem() {

		List<SelectItem> items = new ArrayList<SelectItem>();
		// 0 开启
		// 1 禁用
		// 2 开启(10G)
		// 3 开启(1G)
		items.add(new SelectItem(ResourceManager.getBundle(DefaultHandler.class).getString("enable"),
				0));
		items.add(new SelectItem(ResourceManager.getBundle(DefaultHandler.class).getString("disable"),
				1));
		items.add(new SelectItem(ResourceManager.getBundle(DefaultHandler.class).getString("enable10G"),
				2));
		items.add(new SelectItem(ResourceManager.getBundle(DefaultHandler.class).getString("enable1G"),
				3));

		return items;
	}

	private boolean isEponXgponCard(int boardType) {
		// Returns false for any board type outside the set.
		return EPONXGPONBOARDS.contains(boardType);
	}
}
