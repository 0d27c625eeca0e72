/*
 * preHandle reads the NE's boards, orders them by slot number and keeps those in business slots.
 * It fills the board select list in column 0 with their slot numbers. It also stores in rangeMap,
 * per slot, the ONU number range text that fits the board type. afterEdit uses that map when the
 * board column of table 0 changes, setting the range and tooltip of the ONU number cell in column
 * 2. preHandle must therefore run first; with an empty map afterEdit changes nothing.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ONUReplaceExtraHande extends AbstractExtraHandle {
	private static final int GC4B = 1034;
	private static final int GC8B = 1035;
	private static final int EC4B = 1041;
	private static final int EC8B = 1042;
	private static final int EC8A = 1043;
	private static final int XG2A = 1044;
	private static final int XG2B = 1045;

	/**
	 * Column indexes in table 0: the board slot select column and the ONU number column.
	 */
	public static final int BOARD_NO = 0;
	public static final int ONU_NO = 2;
	
	
	/**
	 * These strings go unchanged to NumberCellModel.setRange and are appended to the ONU number
	 * tooltip.
	 */
	private static final String RANGE_EC = "(1~64)";
	private static final String RANGE_GC = "(1~128)";
	private static final String RANGE_XG = "(1~256)";

	// <插槽号,onuNo可配置的范围>
	private HashMap<Integer, String> rangeMap = new HashMap<Integer, String>();

	@Override
	public int[] getConfigIds() {
		return new int[] { 1286,4124 };
	}

	@Override
	public boolean preHandle() {
		try {
			// Clearing first keeps slots from an earlier preHandle call from lingering once their
			// board is gone.
			this.rangeMap.clear();

			List<SelectItem> items = new ArrayList<SelectItem>();
			List<BoardBean> boardBeans = CmService.queryBoardsByNeId(this.business.getNeID());
			boardBeans = this.sortObjects(boardBeans);
			for (BoardBean boardBean : boardBeans) {
				// 过滤NE所有板件,获取业务槽位板卡
				if (null != boardBean && AnmObjectAccess.isBusinessSlot(this.business.getNeType(), boardBean.getSlotNo())) {
					// The item's text is the slot number as a string, and its value is the same
					// number as an int.
					items.add(new SelectItem(String.valueOf(boardBean.getSlotNo()), boardBean.getSlotNo()));

					// 根据板卡不同，生成相应的onuNo可配范围
					int boardType = boardBean.getBoardType();
					String rangeStr = null;
					// The board types listed here allow ONU numbers 1~64. XG boards allow 1~256.
					// Every other board in a business slot gets 1~128.
					if (boardType == 930
							|| boardType == 1089
							|| boardType == EC4B
							|| boardType == EC8B
							|| boardType == EC8A
							|| boardType == 2099
							|| boardType == 4008) {
						// EC板卡
						rangeStr = RANGE_EC;
					} else if (boardType == XG2A || boardType == XG2B) {
						rangeStr = RANGE_XG;
					} else {
						// GC板卡
						rangeStr = RANGE_GC;
					}
					if (null != rangeStr) {
						this.rangeMap.put(boardBean.getSlotNo(), rangeStr);
					}
				}
			}
			// The select items are installed only if column 0 already uses a SelectCellModel;
			// rangeMap is filled either way.
			FieldElement fieldElement = this.getPageElement().getTableElement(0).getFieldElement(BOARD_NO);
			AbstractCellModel cellModel = fieldElement.getCellModel();
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(items);
			}
		} catch (Exception ex) {
			// Any exception while querying or filling the lists ends preHandle with the
			// quaryBoradFailed message and false.
			this.handErrorMag(ResourceManager.getMessage(this.getClass(), "quaryBoradFailed"));
			return false;
		}
		return true;
	}

	/**
	 * Collects the slot numbers, sorts them, then for each sorted number takes the first board
	 * with that slot; slots 5, 2, 9 come back in the order 2, 5, 9. If two boards share a slot,
	 * the first of them is added once for each occurrence. A null list gives null and an empty
	 * list gives an empty list.
	 */
	private List<BoardBean> sortObjects(List<BoardBean> boards) {
		if (null == boards) {
			return null;
		}
		List<BoardBean> lists = new ArrayList<BoardBean>();
		int[] ids = new int[boards.size()];
		for (int i = 0; i < boards.size(); i++) {
			ids[i] = boards.get(i).getSlotNo();
		}

		if (null == ids || ids.length == 0) {
			return lists;
		} else {
			ArrayUtils.sort(ids);

			for (int id : ids) {
				for (BoardBean bean : boards) {
					if (bean.getSlotNo() == id) {
						lists.add(bean);
						break;
					}
				}
			}
			return lists;
		}
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 0) {
			// 第一个表
			if (curCol == BOARD_NO) {
				// The slot is narrowed to int so that containsKey boxes it to Integer, the key
				// type of rangeMap; a boxed Long would never match.
				int slotNO = new Long(this.getTableLongValue(tableIndex, curRow, curCol)).intValue();
				if (null != rangeMap && rangeMap.containsKey(slotNO)) {
					NodeDataBean onuData = this.getNodeDataBean(tableIndex, curRow, ONU_NO);
					if (onuData != null) {
						NodeAttribute attribute = onuData.getAtrribute();
						AbstractCellModel cellModel = attribute.getCellModel();
						// A cell with no model gets a new NumberCellModel; an existing model is
						// cast to NumberCellModel as it is.
						if (null == cellModel) {
							cellModel = new NumberCellModel();
							attribute.setCellModel(cellModel);
						}
						String rangeStr = rangeMap.get(slotNO);
						((NumberCellModel) cellModel).setRange(rangeStr);
						// The tooltip is the tip.number message followed by the range text, for
						// example ending in "(1~64)".
						attribute.setTooltip(
								ResourceManager.getMessage(this.getClass(), "tip.number") + rangeStr);
					}
				}
			}
		}
		// Always returns true, for every table and column, without calling the base class.
		return true;
	}
}
