/*
 * Fills the drop-down lists of the MSTP bridge pages (config ids 6212 and 6243 to 6247) from other
 * data about the same network element. For config 6212, preHandle loads the slot map and the board
 * list, and puts the slot numbers into the table 1 slot select. It then calls dealRelatedData for
 * every id, which reads the bridge-properties config 6201 and builds the bridge select in table 0.
 * afterEdit reuses the boards loaded by preHandle to refill the port select when a slot changes,
 * so preHandle must run first. updateData fills empty column 3 values for 6245, and
 * createRelevanceBeans ties the page to 6201.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.openide.util.Lookup;

/**
 *
 * Title: MSTP桥配置 		
 * 
 */
public class MstpPXNABrigdeExtraHandle extends RelevanceAbstractExtraHandle {

	// 生成树桥属性配置
	private static final int BRIGDE_PROPERTIES = 6201;
	
	/**
	 * Column index of the bridge number in the first table of config 6201; the name is read from
	 * the next column (3), and the same index picks the select field in table 0 of this page.
	 */
	private static final int BRIGED_NO = 2;
	
	/**
	 * Map for the network element filled by preHandle for 6212; its keys become the slot choices.
	 */
	private Map<Integer,Integer> slotPortMap ;
	
	private List<Integer> slotNoLst = null;
	
	/**
	 * Boards of the network element, loaded by preHandle for 6212 and searched by afterEdit for
	 * the board in the chosen slot; null until preHandle has run for 6212.
	 */
	private List<BoardBean> boards ;
	
	private ICmStaticDataProvider cmStaticDataProvider;
	
	public MstpPXNABrigdeExtraHandle() {
		// Resolved once from the global Lookup and used to list the ports of a board type.
		cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	}
	

	@Override
	public int[] getConfigIds() {
		
		return new int[]{6212,6243,6244,6245,6246,6247};
	}

	@Override
	public boolean preHandle() {
		//解析有效的端口和槽位
		if(6212 == business.getConfigID()) {
			
			try {
				slotPortMap = AnmObjectAccess.getBusinessPortNumByNeId(business.getNeID());
				boards = CmService.queryBoardsByNeId(business.getNeID());
			} catch (Exception e) {
				LogUtil.error(e);
				// A failed query ends preHandle with false before any select list or related data
				// is touched.
				return false;
			} 
			//获取所有的槽位号，设置select
			slotNoLst = new ArrayList<Integer>();
			Iterator<Map.Entry<Integer, Integer>> iter = slotPortMap.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<Integer, Integer> entry = iter.next();
				int slotNo = entry.getKey().intValue();
				slotNoLst.add(slotNo);
			}	
			
			// Table 1, column 0 is the slot field; its select gets the slot numbers in the map's
			// iteration order.
			FieldElement slotFieldElement = getFieldElement(1,0);
			AbstractCellModel slotCellModel= slotFieldElement.getCellModel();
			if (slotCellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel= (SelectCellModel) slotCellModel;
				selectCellModel.setItems(slotNoLst);
			}	
		}
		// Runs for every config id, not only 6212, so each page gets its bridge list.
		return dealRelatedData();
	}



	@Override
	public boolean dealRelatedData() {
		
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// Reads config 6201 for the same network element and object into newConfiguration; on an
		// error the message is shown and false is returned without building the list.
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(BRIGDE_PROPERTIES,business.getNeID(),business.getObjectID(),-1,-1),newConfiguration);
		
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}else {
			PageDataBean pageBean = newConfiguration.getPageData();
			TableDataBean dataBean = pageBean.getTableData(0);
			List<SelectItem> selectList = new ArrayList<SelectItem>();
			// Each row of that table gives one item from columns 2 and 3; rows missing either node
			// are skipped, so an empty table gives an empty list.
			for(int j = 0; j < dataBean.getRowCount(); j ++){
				NodeDataBean noBean = dataBean.getNodeData(j,BRIGED_NO);
				NodeDataBean nameBean = dataBean.getNodeData(j, BRIGED_NO+1);
				if(noBean != null && nameBean!= null){
					selectList.add(new SelectItem(nameBean.getValue().toString(), noBean.getValue()));
				}
			}
			FieldElement fieldElement = getFieldElement(0,BRIGED_NO);
			AbstractCellModel cellModel = fieldElement.getCellModel();
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(selectList);
				fieldElement.setCellModel(selectCellModel);
			}
		}
		return super.dealRelatedData();
	}
	
	@Override
	public boolean updateData()
	{
		// Only for 6245: any table 0 row whose column 3 is empty is set to 0xFFFF (65535) before
		// the base class update runs.
		if (6245 == business.getConfigID()){
			PageDataBean pageDataBean = getPageData();
	    	TableDataBean mainTableDataBean = pageDataBean.getTableData(0);
	    	for(int i=0;i<mainTableDataBean.getRowCount();i++){
	    		Object version = mainTableDataBean.getNodeData(i, 3).getValue();
	    		if(version==null){
	    			mainTableDataBean.getNodeData(i, 3).setValue(0XFFFF);
	    		}
	    	}
    	}
		return super.updateData();
	}
    /**
     * 编辑完成后执行
     * 
     * @param tableIndex
     * @param curRow
     * @param curCol
     * @return boolean
     */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		
		//槽位列
		if (6212 == business.getConfigID() && 1 == tableIndex && 0 == curCol){
			// Example: picking slot 3 finds the board in slot 3 among boards, gets the ports for
			// that board's type and lists their port numbers in the table 1, column 1 select.
			NodeDataBean slotDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			
			if (slotDataBean!=null&&null!=slotDataBean.getValue()){
				List<Integer> portItems= Lists.newArrayList();
				int value = Integer.valueOf((slotDataBean.getValue()).toString());
				
				BoardBean boardBean =  AnmObjectAccess.getBoardBeanBySlotNo(boards,value);
				List<PortBean> portsByType = cmStaticDataProvider.getPortsByType(boardBean.getBoardType());
				for(PortBean portBean:portsByType) {
					portItems.add(portBean.getPortNo());
				}
				FieldElement fieldElement = getFieldElement(1, 1);
				AbstractCellModel cellModel = fieldElement.getCellModel();
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(portItems);
			}
		}

		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	
	 /**
     * 创建伴随业务关系
     * 
     * @return 伴随业务关系List
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // 同步生成树桥属性配置
        relevances.add(createRelevanceBean(business.getNeID(), BRIGDE_PROPERTIES, BRIGDE_PROPERTIES));

        return relevances;
    }

	
}
