/*
 * Follows the same row building and 65535 clearing as the unregistered list, plus a board lookup
 * and a custom renderer for the physical ID column. preHandle first loads the network element's
 * boards into boardBeans. The renderer installed by initConfigData reads that list on every paint,
 * so until preHandle succeeds no board matches and cells render unchanged. When the physical ID
 * switch is on, column 4 gets a text editor and a renderer whose letter case depends on the PON
 * type of the board in the row's slot.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.onu.grant.PhyColumnTooltipUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.TextCellEditor;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.CustomCellModel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

/***
 * 已注册列表
 */
public class GeponRegisteredOnuListExtraHandle extends AbstractExtraHandle {

	/**
	 * Filled by preHandle and read by the column 4 renderer; it starts empty, so lookups return
	 * null before any query.
	 */
	private List<BoardBean> boardBeans = new ArrayList<BoardBean>();

	public static final int CONFIG_ID = 3487;
	private int tableIndex1 = 0;
	private int onuNum = 2;
	private int onuType = 14;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	@SuppressWarnings("serial")
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business) {
		super.initConfigData(pageData, pageElement, business);
		AnmTableExtraHandleUtil.resetOnuSelectList(super.getFieldElement(tableIndex1, onuType), 0);

		// 解决GPON ONT物理ID大写，区分于物理序列号大小写问题
		if (PlatFormLoaderFilter.isOnuPhyIdSwitchEnabled()) {
			// Column 4 of table 0 holds the physical ID; the new editor is given the column's
			// previous cell model before the column is switched to the custom model.
			FieldElement fieldElement = super.getFieldElement(0, 4);
			fieldElement.setStyle(FieldStyle.CUSTOM);
			fieldElement.getAttribute().setTooltip(PhyColumnTooltipUtil.getPhyColumnTooltip(fieldElement));

			TextCellEditor cellEditor = new TextCellEditor(FieldStyle.STRING);
			cellEditor.setCellModel(fieldElement.getCellModel());
			CustomCellModel model = new CustomCellModel();
			model.setCellEditor(cellEditor);
			model.setCellRenderer(new DefaultTableRenderer() {

				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {

					if (!(value instanceof String)) {
						return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					}

					String strPhy = (String) value;
					// Sorting or filtering can make view and model rows differ, so the slot is
					// read from the model row.
					int iRealRow = table.convertRowIndexToModel(row);

					if (strPhy.trim().isEmpty()) {
						return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					}

					// Column 11 holds the slot number; an empty string, a missing slot or an
					// unknown board falls back to the unchanged value.
					Long slot = getTableLongValue(0, iRealRow, 11);
					if (slot == null) {
						return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					}

					BoardBean boardBean = getBoardBeanBySlotNo(boardBeans, slot.intValue());
					if (boardBean == null) {
						return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					}

					int ponType = AnmObjectAccess.getPonType(boardBean.getBoardType());
					if (ponType == 1 || ponType == 3) {
						// 按mac地址类型显示，大写
						value = strPhy.toUpperCase();
					}
					// Keeps the first four characters and upper-cases the rest, so "abcd12ef"
					// becomes "abcd12EF"; shorter strings and other PON types render unchanged.
					if ((ponType == 2 || ponType == 16) && strPhy.length() >= 4) {
						// 前4位保持原样，后面的部分以大写显示
						String strPrev = strPhy.substring(0, 4);
						String strSufix = strPhy.substring(4, strPhy.length());
						value = strPrev + strSufix.toUpperCase();
					}
					return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				}
			});
			fieldElement.setCellModel(model);
		}
	}

	/**
	 * Same check as in the unregistered list: false once a second board id appears among entries
	 * with at least two values.
	 */
	private boolean isSingleBoard(List<Integer[]> list) {

		// 判断是否单板
		List<Integer> boardIds = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			Integer[] arr = list.get(i);
			if (arr == null || arr.length <= 1) {
				continue;
			}
			if (!boardIds.contains(arr[0]))
				boardIds.add(arr[0]);
			if (boardIds.size() > 1)
				return false;
		}

		return true;
	}

	/**
	 * Linear scan that returns the first board whose slot number matches, or null when none does;
	 * the reset to null inside the loop keeps the last non-matching board from being returned.
	 */
	private BoardBean getBoardBeanBySlotNo(List<BoardBean> boards, int slotNo) {
		BoardBean boardBean = null;

		Iterator<BoardBean> it = boards.iterator();

		while (it.hasNext()) {
			boardBean = it.next();
			if (boardBean.getSlotNo().intValue() == slotNo) {
				break;
			}
			boardBean = null;
		}

		return boardBean;
	}

	@Override
	public boolean preHandle() {
		try {
			// A query failure reports its message and returns false before the table is touched.
			boardBeans = CmService.queryBoardsByNeId(business.getNeID());
		}catch (IceException | QueryException ex){
			super.handErrorMag(ex.getMessage());
			return false;
		}


		getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<List<NodeDataBean>>());
		// 空表重新插行
		int rowcount = getPageData().getTableData(0).getRowCount();
		if (rowcount != 0) {
			return true;
		}
		List<Integer[]> onuList = business.getOnuList();
		if (ArrayUtils.isNullOrEmpty(onuList)) {
			return false;
		}

		// 判断单板，否则提示错误
		if (!this.isSingleBoard(onuList)) {
			List<String> errorList = new ArrayList<String>();
			errorList.add(ResourceManager.getMessage(getClass(), "Ronlyoneboard"));
			super.handErrorMag(errorList);
			return false;
		}

		// 打印测试用
		for (Integer[] integers : onuList) {
			ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
		}

		// 初始化行
		initNewRows(onuList.size());

		// 填充数据
		for (int i = 0; i < onuList.size(); i++) {
			Integer[] arr = onuList.get(i);
			TableElement tableElement = getPageElement().getTableElement(0);
			List<FieldElement> fieldElements = tableElement.getFieldElements();
			for (int j = 0; j < fieldElements.size(); j++) {

				NodeDataBean node = getNodeDataBean(0, i, j);

				Object value = null;

				FieldElement fieldElement = fieldElements.get(j);
				int displayType = fieldElement.getDisplayType();
				if ((displayType & 0x100) != 0) {
					if (j == 0) {
						value = (long) arr[0];
					} else if (j == 1) {
						value = (long) arr[1];
					} else {
						int dataLength = fieldElement.getDataLength();
						PBDataStyle dataStyle = fieldElement.getDataStyle();
						if (dataStyle.equals(PBDataStyle.STRVALUE)) {
							value = new String(new byte[dataLength]);
						} else if (dataStyle.equals(PBDataStyle.FVALUE)) {
							value = 0.0;
						} else {
							// Filler of dataLength all-ones bytes; for a two-byte column this is
							// 65535, the value updateData checks in column onuNum.
							value = (int) ((1L << (dataLength * 8)) - 1);
						}
					}
				}

				node.setValue(value);
			}
		}
		return super.preHandle();
	}

	@Override
	public boolean updateData() {
		boolean rtnValue = true;

		// ONU编号赋值
		TableDataBean dataBean = this.getPageData().getTableData(tableIndex1);
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean onuNumNodeBean = this.getNodeDataBean(tableIndex1, i, onuNum);
			Integer onuNo = null;
			@SuppressWarnings("unused")
			Integer onuTypeNo = null;
			if (onuNumNodeBean != null && onuNumNodeBean.getValue() != null) {
				onuNo = Integer.valueOf(onuNumNodeBean.getValue().toString());
				// 65535 is the two-byte filler written by preHandle, so the cell is set back to
				// null.
				if (onuNo == 65535) {
					onuNumNodeBean.setValue(null);
				}
			}
		}
		return rtnValue;
	}
}
