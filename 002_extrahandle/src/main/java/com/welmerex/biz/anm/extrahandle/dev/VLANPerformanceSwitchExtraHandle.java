/*
 * Before config 3219 opens, builds a drop-down of the uplink ports on the current board. preHandle
 * calls initUplinkPortNo, which reads the element's shelves and uplink ports. Only when the first
 * shelf is type 317 does it collect the ports whose board matches business's board number. These
 * go into a SelectCellModel for field 0 of table 1.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VLANPerformanceSwitchExtraHandle extends AbstractExtraHandle {

	private static final int CONFIG_ID = 3219;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		initUplinkPortNo();
		return super.preHandle();
	}

	private void initUplinkPortNo() {
		try {
			List<ShelfBean> shelfBeans = CmService.queryShelfsByNeId(business.getNeID());
			List<SelectItem> items = new ArrayList<SelectItem>();
			Map<Integer, PortBean> upLinkPortBeans = AnmObjectAccess.getUpLinkPortBeans(business.getNeID());
			if (shelfBeans.get(0).getShelfType() == 317) {
				for (Map.Entry<Integer, PortBean> entry : upLinkPortBeans.entrySet()) {

					// When isShowHost is true, the board number is replaced by the host board slot
					// and written into the table before the comparison below.
					boolean isHost = AnmObjectAccess.isShowHost(business.getNeID());
					if (isHost) {
						// 设置boardNo，用于uplinkportttNo的组成
						business.setBoardNo(AnmObjectAccess.getHostBoardSlotNo(business.getNeID()));
						// 设置uplinkPortNo
						this.setTableColValue(0, 0, business.getBoardNo());
					}

					if (business.getBoardNo() == entry.getValue().getBoardNo()) {
						// The label joins board and port, so board 3 with port 2 gives "3:2". The
						// item's value is the map key.
						String str = business.getBoardNo() + ":" + entry.getValue().getPortNo();
						items.add(new SelectItem(str, entry.getKey()));
					}
				}
				if (items.size() > 0) {
					SelectCellModel model = new SelectCellModel();
					model.setItems(items);
					this.getFieldElement(1, 0).setCellModel(model);
				}
			}

		} catch (IceException ex) {
			// Each listed exception is only logged, so preHandle still goes on to super.preHandle,
			// possibly without a port list.
			LogUtil.error(ex);
		} catch (BeanAdaptException ex) {
			LogUtil.error(ex);
		} catch (QueryException ex) {
			LogUtil.error(ex);
		} catch (NullValueException ex) {
			LogUtil.error(ex);
		}
	}

}
