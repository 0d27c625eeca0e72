/*
 * Builds the port choices for column 4 of the global VLAN table before the page opens. preHandle
 * loads configuration 4156 for the same network element and stops with its error message if the
 * read fails. It then adds trunk groups to the board's ports according to how many rows that
 * configuration's first table holds. Its trunkGroup message is also used by
 * MainBoardPortVlanExtraHandler.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.SelectItem;

import java.util.List;

/**
 * 全局VLAN配置
 */
public class MainBoardServiceVlan extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 1911;
	}

	@Override
	public boolean preHandle() {
		// 绑定绑定列lst_port
		//IP/DHCP-/属性-端口捆绑配置
		int aggregationGroupPageIndex = 4156;
		ConfigurationBean con = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true,
			buildOtherBusinessBean(aggregationGroupPageIndex,
				business.getNeID(), business.getNeID(), -1, -1), con);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		List<SelectItem> lstItems = AnmTableExtraHandleUtil.getPortsFromSvr(
				business.getBoardType(), true);
		// key:使能 	Long  //Long 1/0
		// val:捆绑号	Long
		// val:端口捆绑名称	MixString
		if (con.getPageData() != null
				&& con.getPageData().getTableDatas().size() > 0
				&& con.getPageData().getTableData(0) != null) {
			TableDataBean dataSrc = con.getPageData().getTableData(0);
			int rowCnt = dataSrc.getRowCount();
			// One row adds trunk group 1 as value 51, two rows add groups 1 and 2 as 51 and 52,
			// and zero or more than two rows add no groups.
			if (rowCnt == 1) {
				lstItems.add(new SelectItem(
						ResourceManager
								.getMessage(MainBoardServiceVlan.class,
										"trunkGroup")
								+ "1", Long.valueOf(51L)));
			} else if (rowCnt == 2) {
				lstItems.add(new SelectItem(
						ResourceManager
								.getMessage(MainBoardServiceVlan.class,
										"trunkGroup")
								+ "1", Long.valueOf(51L)));
				lstItems.add(new SelectItem(
						ResourceManager
								.getMessage(MainBoardServiceVlan.class,
										"trunkGroup")
								+ "2", Long.valueOf(52L)));
			}
		}
		TableElement tableElement = getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement 
				.getFieldElements().get(4); 
		//绑定端口列
		AnmTableExtraHandleUtil.bindColumn2Port(lstItems,
				fieldElement);
		// The bound column's unique flag is cleared only after the list has been bound.
		fieldElement.setUnique(false);
		return true;
	}

}
