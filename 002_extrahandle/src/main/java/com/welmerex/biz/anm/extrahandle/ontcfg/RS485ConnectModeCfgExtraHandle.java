/*
 * Handles RS485 connect-mode pages 3866 and 4251. It builds the device-port dropdown from a
 * related config: 4248 for page 4251, otherwise 3863. That config is read through the host board,
 * and its id/name pairs become one shared select model for table 0 column 7 and table 1 column 3.
 * preHandle stores the related config id used by createRelevanceBeans and then runs
 * dealRelatedData. afterAddNewRows fills default values into new rows, except on page 4251.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class RS485ConnectModeCfgExtraHandle extends RelevanceAbstractExtraHandle{
	private static final int CONFIG_ID_04P4=4251;
	/**
	 * Related config id; preHandle sets it to 4248 for page 4251 and to 3863 otherwise.
	 */
	private int relevantConfigId = 3863;
	
	@Override
	public int[] getConfigIds() {
		return new int[]{3866, CONFIG_ID_04P4};
	}
	
	/**
	 * 实现此方法来初始化页面,如修改table表格的格式,
	 * 设置对齐方式,设置字段的动态数据。一般情况下不需要修改
	 */
	public void initConfigData(PageDataBean pageData,PageElement pageElement,BusinessBean bean){
		super.initConfigData(pageData, pageElement, bean);
		
		if(business.getNeType()==222){
			//该网元类型需支持同类型设备
			business.setSupSameTypeDevice(true);
		}
	}
	
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount)
	{		
		//4251特殊处理
		if (this.business.getConfigID()==CONFIG_ID_04P4)
		{	
			// Page 4251 skips the default filling below and uses the base behaviour only.
			return super.afterAddNewRows(tableIndex, rowCount);
		}
		if(tableIndex == 0)
		{
			// Any table-0 row whose node 0 is still empty gets the board number in node 0, the ONU
			// number in node 2 and 2 in node 6. Rows that already have node 0 are left alone.
			AnmTableExtraHandleUtil.validateSingleRow(getPageData().getTableData(0),
					new AnmTableExtraHandleUtil.ISingleRowValidator()
			{
				@Override
				public boolean isValid(int row)
				{
					PageDataBean m_pageData = getPageData();
					NodeDataBean rowDataBean =m_pageData.getTableData(0).getNodeData(row);
					if(rowDataBean.getNodes().get(0).getValue() == null)
					{
						rowDataBean.getNodes().get(0).setValue(business.getBoardNo());
						rowDataBean.getNodes().get(2).setValue(business.getOnuNo());
						rowDataBean.getNodes().get(6).setValue(2);
					}
					return true;
				}
			});
		}
		else if(tableIndex == 1)
		{
			// Assumes the new rows were appended at the end. With 5 rows after adding 2, rowBegin
			// is 3, so rows 3 and 4 get 2 in node 1.
			final int rowBegin= getPageData().getTableData(1).getRowCount()-rowCount;
			AnmTableExtraHandleUtil.validateSingleRow(getPageData().getTableData(1),
					new AnmTableExtraHandleUtil.ISingleRowValidator()
			{
				@Override
				public boolean isValid(int row)
				{
					PageDataBean m_pageData = getPageData();
					NodeDataBean rowDataBean =m_pageData.getTableData(1).getNodeData(row);
					if(row>=rowBegin)
					{
						rowDataBean.getNodes().get(1).setValue(2);
					}
					return true;
				}
			});
			
		}
		// Page 3866 returns true here without calling the base afterAddNewRows.
		return true;
	}
		
	/**
	 * @description	：RS485连接方式关联字典的确认	
	 */
	public boolean preHandle(){
		// Sets the field that createRelevanceBeans reads, then runs the dropdown loading.
		this.relevantConfigId = this.business.getConfigID()==CONFIG_ID_04P4 ? 4248 : 3863;
		
		return dealRelatedData();		
	}
	
	@Override
	public boolean dealRelatedData() {
		
		BusinessBean newBusi = new BusinessBean();
		newBusi.setNeID(business.getNeID());
		// Works out the same related config id again here instead of reading relevantConfigId.
		newBusi.setConfigID(business.getConfigID()==CONFIG_ID_04P4 ? 4248 : 3863);
		IObjectService2 objectService = NmWindowManager.getDefault()
				.getNmFrame(business.getNeID()).getObjectService();

		List<BoardBean> boards = objectService.getBoards();
		// The first board that counts as a host board supplies the board type and object id. If
		// none does, those fields stay unset on the request.
		for (BoardBean board : boards) {
			if (AnmObjectAccess.isHostBoard(board, business.getNeID())) {
				newBusi.setBoardType(board.getBoardType());
				newBusi.setObjectID(board.getObjId());
				break;
			}
		}
		
		ConfigurationBean con = new ConfigurationBean();
		ErrorCode errorCode =this.getOtherCfgByConfigId(true, newBusi, con);
		
		// On failure the error is shown and false is returned, so super.dealRelatedData does not
		// run.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		
		// The dropdowns change only when the related page actually has a table 0.
		if (con.getPageData() != null
				&& con.getPageData().getTableDatas().size() > 0
				&& con.getPageData().getTableData(0) != null) {
			
			TableDataBean dataSrc = con.getPageData().getTableData(0);
			int rowCnt = dataSrc.getRowCount();

			// One model instance is shared by both columns, so they always offer the same items.
			SelectCellModel selectCellModel = new SelectCellModel();
			// 遍历源表格数据，将动态的“绑定设备的端口”赋值到相应的表格当中
			for (int i = 0; i < rowCnt; i++) {
				NodeDataBean rowData = dataSrc.getNodeData(i);
				Object objId = rowData.getNodes().get(0).getValue();
				Object objName = rowData.getNodes().get(1).getValue();
				// Rows with a null id or name are skipped. The name is the text shown and the id
				// is the stored value.
				if(objId!=null&&objName!=null){
					selectCellModel.getItems().add(new SelectItem(objName.toString(), objId));
				}
				

			}
			FieldElement filedTableLeft = getFieldElement(0, 7);
			FieldElement filedTableRight = getFieldElement(1, 3);				
			filedTableLeft.setCellModel(selectCellModel);
			filedTableRight.setCellModel(selectCellModel);
		}
		return super.dealRelatedData();
	}
	
	/**
	 * 创建关联关系beans
	 * @return
	 */
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		
		// Passes the NE id, 3863 and the related config id chosen in preHandle.
		relevances.add( this.createRelevanceBean(business.getNeID(), 3863, this.relevantConfigId) );	
		
		return relevances;
	}
	
}
