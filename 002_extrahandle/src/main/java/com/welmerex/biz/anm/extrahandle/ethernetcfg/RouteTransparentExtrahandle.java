/*
 * Turns columns 2 and 3 of table 0 into dialog cells for choosing PON slots and PON ports.
 * preHandle reads each shelf and board of the current NE, keeps PON boards other than type 9616 in
 * slot order per shelf, and builds the slot dialog from them and the port dialog from each kept
 * board type's static port list. startEdit and updateData push cell values into those dialogs, so
 * preHandle must run first to install them. beforeSend gives any empty cell of the two columns a
 * two-byte array.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PonPortInfo;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.openide.util.Lookup;

public class RouteTransparentExtrahandle extends AbstractExtraHandle {

	private final static int INTER_PON_ROUTE = 2;
	private final static int INNER_PON_ROUTE = 3;

	private IDataModel dataModel;
	protected ICmStaticDataProvider provider;

	/**
	 * Both services come from the default Lookup when the handler is built; preHandle calls them
	 * directly, so each must be registered before then.
	 */
	public RouteTransparentExtrahandle() {
		dataModel = Lookup.getDefault().lookup(IDataModel.class);
		provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	}

	@Override
	public int getConfigId() {
		return 8115;
	}

	@Override
	public boolean preHandle() {
		FieldElement field = getFieldElement(0, INTER_PON_ROUTE);
		field.setStyle(FieldStyle.DIALOG);
		// Keeps the boards that passed the filter so the port loop below walks the same boards in
		// the same order as the slot list.
		List<BoardBean> boaBeans = new ArrayList<BoardBean>();
		Vector<MemberSlot> memberSlots = new Vector<MemberSlot>();
		try {
			// Each query uses client info 0; any of the three caught exceptions is logged and ends
			// collection, and both dialogs are still installed with whatever was gathered,
			// possibly nothing.
			List<ShelfBean> shelfs = dataModel.queryShelfsByNeId(
					ClientInfoFactory.create(0), business.getNeID());
			for (ShelfBean shelfBean : shelfs) {
				List<BoardBean> boardBeans = dataModel.queryBoardsByShelfId(
						ClientInfoFactory.create(0), shelfBean.getShelfId());
				// Sorts each shelf's boards by ascending slot number: slots 5 and 3 compare as 5 -
				// 3 = 2, so slot 3 comes first.
				Collections.sort(boardBeans, new Comparator<BoardBean>() {
					@Override
					public int compare(BoardBean o1, BoardBean o2) {
						return o1.getSlotNo() - o2.getSlotNo();
					}
				});
				for (BoardBean boardBean : boardBeans) {
					if (provider.isPonBoard(boardBean.getBoardType())) {
						// Boards of type 9616 are left out even when the provider reports them as
						// PON boards.
						if (boardBean.getBoardType() != 9616) {
							memberSlots.add(new MemberSlot(boardBean.getSlotNo(), boardBean.getBoardDisplayName()));
							boaBeans.add(boardBean);
						}
					}
				}
			}
		} catch (IceException ex) {
			LogUtil.error(ex);
		} catch (BeanAdaptException ex) {
			LogUtil.error(ex);
		} catch (QueryException ex) {
			LogUtil.error(ex);
		}
		field.setCellModel(new SlotSelectDialog(memberSlots));

		field = getFieldElement(0, INNER_PON_ROUTE);
		field.setStyle(FieldStyle.DIALOG);
		Vector<PonPortInfo> ports = new Vector<PonPortInfo>();
		List<PortBean> portBeans = null;
		for (BoardBean boaBean : boaBeans) {
			// Ports come from the static provider by board type, not from the device, so boards of
			// one type list the same ports.
			portBeans = provider.getPortsByType(boaBean.getBoardType());
			for (int i = 0; i < portBeans.size(); i++) {
				PortBean portBean = portBeans.get(i);
				PonPortInfo portInfo = new PonPortInfo();
				// The board name goes only on a board's first port, so a board with four ports
				// yields its name followed by three empty names.
				portInfo.setBoardName(i == 0 ? boaBean.getBoardDisplayName() : "");
				portInfo.setSlotNo(boaBean.getSlotNo());
				portInfo.setPortName(portBean.getPortName());
				portInfo.setPortNo(portBean.getPortNo());
				portInfo.setPortType(portBean.getPortTypeId());
				ports.add(portInfo);
			}
		}
		field.setCellModel(new PonPortSelectDialog(ports));

		return true;
	}

	@Override
	public boolean startEdit(int tbIndex, int curRow, int curCol) {
		// The raw cell value is handed to the matching dialog so it opens with the row's current
		// choice; a missing node or a model of another type leaves the dialog as it was.
		if (tbIndex == 0 && curCol == 2) {
			NodeDataBean nodeDataBean = getNodeDataBean(tbIndex, curRow, curCol);
			FieldElement field = getFieldElement(0, curCol);
			if (nodeDataBean != null && field.getCellModel() != null
					&& field.getCellModel() instanceof SlotSelectDialog) {
				((SlotSelectDialog) field.getCellModel()).setSlots(nodeDataBean.getValue());
			}
		}
		if (tbIndex == 0 && curCol == 3) {
			NodeDataBean nodeDataBean = getNodeDataBean(tbIndex, curRow, curCol);
			FieldElement field = getFieldElement(0, curCol);
			if (nodeDataBean != null && field.getCellModel() != null
					&& field.getCellModel() instanceof PonPortSelectDialog) {
				((PonPortSelectDialog) field.getCellModel()).setPorts(nodeDataBean.getValue());
			}
		}
		return true;
	}

	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = getPageData().getTableData(0);
		if (tableDataBean == null) {
			return true;
		}
		int rowCount = tableDataBean.getRowCount();
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			NodeDataBean slotBean = getNodeDataBean(0, rowIndex, INTER_PON_ROUTE);
			// A row whose slot value is not a byte array is skipped whole, so its port value is
			// not read either.
			if (slotBean == null || !(slotBean.getValue() instanceof byte[])) {
				continue;
			}
			FieldElement field = getFieldElement(0, INTER_PON_ROUTE);
			// Every qualifying row overwrites the dialog's selection, so after the loop each
			// dialog holds the values of the last row that reached it.
			if (field.getCellModel() != null && field.getCellModel() instanceof SlotSelectDialog) {
				((SlotSelectDialog) field.getCellModel()).setSlots(slotBean.getValue());
			}
			NodeDataBean portBean = getNodeDataBean(0, rowIndex, INNER_PON_ROUTE);
			if (portBean == null || !(portBean.getValue() instanceof byte[])) {
				continue;
			}
			field = getFieldElement(0, INNER_PON_ROUTE);
			if (field.getCellModel() != null && field.getCellModel() instanceof PonPortSelectDialog) {
				((PonPortSelectDialog) field.getCellModel()).setPorts(portBean.getValue());
			}
		}
		return true;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rValue = super.beforeSend(sendToDevice, rows);
		TableDataBean tableDataBean = getPageData().getTableData(0);
		if (tableDataBean == null) {
			return true;
		}
		int rowCount = tableDataBean.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			NodeDataBean interPonBean = getNodeDataBean(0, i, INTER_PON_ROUTE);
			if (interPonBean != null && interPonBean.getValue() == null) {
				// Empty slot and port cells are filled with a new two-byte array so each row
				// carries a value for both columns.
				interPonBean.setValue(new byte[2]);
			}
			NodeDataBean innerPonBean = getNodeDataBean(0, i, INNER_PON_ROUTE);
			if (innerPonBean != null && innerPonBean.getValue() == null) {
				innerPonBean.setValue(new byte[2]);
			}
		}
		return rValue;
	}
}
