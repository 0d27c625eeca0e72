/*
 * Fills the port-number drop-down of IGMP simulation page 10030 with the network element's
 * business slots, sorted by slot number, before the parent preHandle runs. getPortNo queries the
 * element's boards, keeps only the business slots and returns them as select items labelled with
 * the slot number.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class IgmpSimulationConfigExtraHandle extends AbstractExtraHandle {
	
	private static final int PORT_NO_COL = 2;
	
	private final Logger logger = Logger.getLogger(IgmpSimulationConfigExtraHandle.class);
	
	@Override
	public int getConfigId() {
		return 10030;
	}
	
	@Override
	public boolean preHandle() {
		FieldElement portNoElement = this.getPageElement().getFieldElement(0, PORT_NO_COL);
		AbstractCellModel cellModel = portNoElement.getCellModel();
		// An existing select model is reused so only its items change; any other model is replaced
		// by a new select model.
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(getPortNo());
		} else {
			SelectCellModel selectCellModel = new SelectCellModel();
			selectCellModel.setItems(getPortNo());
			portNoElement.setCellModel(selectCellModel);
		}
		return super.preHandle();
	}
	
	private List<SelectItem> getPortNo() {
		List<SelectItem> slotItems = new ArrayList<SelectItem>();
		try {
			List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());
			for (BoardBean boardBean : boardBeans) {
				if (AnmObjectAccess.isBusinessSlot(business.getNeType(), boardBean.getSlotNo())) {
					slotItems.add(new SelectItem(String.valueOf(boardBean.getSlotNo()), boardBean.getSlotNo()));
				}
			}
		} catch (Exception ex) {
			// If the query fails, the error is logged and the items gathered so far, possibly
			// none, are still sorted and returned.
			logger.error(ex, ex);
		}
		slotItems.sort(new Comparator<SelectItem>() {
			@Override
			public int compare(SelectItem o1, SelectItem o2) {
				// Sorts ascending by slot number, so slots 5, 2, 9 give 2, 5, 9. Each value must
				// be an Integer or the cast fails.
				return (Integer) o1.getValue() - (Integer) o2.getValue();
			}
		});
		return slotItems;
	}
	
}
