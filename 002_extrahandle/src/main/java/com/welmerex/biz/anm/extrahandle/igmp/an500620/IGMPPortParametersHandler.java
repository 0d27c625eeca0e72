/*
 * Prepares the port-parameter page for configs 1611 and 2167. preHandle adjusts the layout unless
 * the network element type is 222. Config 1611 loses incremental add and delete. Config 2167 gets
 * a single-choice port column of 1 to 64. dealRelatedData fills the group-profile column's choices
 * from the matching profile config before the base class handling runs. Under config 1611,
 * updateData builds each row's port list from the element's slot-to-port map, and afterEdit
 * rebuilds a row's list when its slot cell changes. The map is loaded once and cached in
 * slotPortMap.
 */
package com.welmerex.biz.anm.extrahandle.igmp.an500620;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 端口参数，初始化组Profile和端口的下拉选项。
 */
public class IGMPPortParametersHandler extends RelevanceAbstractExtraHandle {
	//第一个表
	private int tableIndex1 = 0;
	
	private int slotNoCol = 0;
	
	private int portNoCol = 1;
	
	/**
	 * IGMPProfileHandler also reads this column from table 0 of this config's data to find
	 * profiles bound to ports.
	 */
	public static final int GROUPPROFILEIDCOL = 7;

	/**
	 * The map is filled lazily by the first initPort call on a row with a slot value. It stays
	 * null after a failed query, so the next call queries again.
	 */
	private Map<Integer,List<Integer>> slotPortMap = null;
	
	public static final int CONFIG_ID_20 = 1611;
	
	public static final int CONFIG_ID_30 = 2167;
	
	@Override
	public int[] getConfigIds() {
		return new int[]{CONFIG_ID_20,CONFIG_ID_30};
	}
	
	@Override
	public boolean preHandle() {
		
		// Type 222 skips all layout changes but still loads the profile choices.
		if(business.getNeType() == 222){
			//该网元类型不需要进行
			return dealRelatedData();
		}
		
		if(business.getConfigID() == CONFIG_ID_20){
			//20 
			//不支持增删，再支持多选，所以需要进行修改
			business.setIncrementalType(IncrementalType.UNAVAILABLE);
			PageElement pageEle = this.getPageElement();
			
			int process = pageEle.getProcessType();
			pageEle.setProcessType(process - 256);
			//处理增删
			pageEle.getOperations().remove(OperationType.ADD);
			pageEle.getOperations().remove(OperationType.DELETE);
		}else{
			//30
			
			//设置为单选状态
			List<SelectItem> lstPort = new ArrayList<SelectItem>(64);
			// The items are labelled "1" to "64" and carry the same number as a long value.
			for (long i = 1; i <= 64; i++) {				
				lstPort.add(new SelectItem(""+i,i));
			}
			
			FieldElement fieldElement = this.getFieldElement(tableIndex1,portNoCol);
			fieldElement.setStyle(FieldStyle.SELECT);
			
			SelectCellModel model = new SelectCellModel(lstPort);
			fieldElement.setCellModel(model);
			int displayType = fieldElement.getDisplayType();
			// 128 is subtracted only when bit 0x80 is set, so the other bits stay intact. For
			// example, 0x83 becomes 0x03 and 0x03 is left alone.
			if((displayType&0x80) == 128){
				fieldElement.setDisplayType(displayType - 128);
			}
		}
		
		return dealRelatedData();
	}
	
	@Override
	public boolean dealRelatedData() {
		List<String> errorList = new ArrayList<String>();
		// If loading the profile list fails, the && skips super.dealRelatedData(), but the
		// collected errors are still reported.
		boolean rtnValue = initGroupProfile(errorList) && super.dealRelatedData();
		handErrorMag(errorList);
		return rtnValue;
	}
	
	/**
	 * 数据渲染完成后调用的方法。
	 */
	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		
		if(business.getNeType() == 222){
			//该网元类型不需要进行
			return rtnValue;
		}
		
		List<String> errorList = new ArrayList<String>();
		
		
		// Only config 1611 gets per-row port lists here. Config 2167 keeps the 1–64 list set in
		// preHandle.
		if(business.getConfigID() == CONFIG_ID_20){
		    //初始化每行的端口下拉项
            int rowCount = getTableRowCount(tableIndex1);
            for (int row = 0; row < rowCount; row++) {
              rtnValue &=   initPort(row, errorList);
            }
		}
		handErrorMag(errorList);

		return rtnValue; 
	}
	
	/**
	 * 表格编辑完成之后的操作
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		
		if(business.getNeType() == 222){
			//该网元类型不需要进行
			return rtnValue;
		}
		
		List<String> errorList = new ArrayList<String>();
		
		// This runs for a column 0 edit in any table and under either config.
		if(curCol == slotNoCol){
			rtnValue &= initPort(curRow, errorList);
		}
		handErrorMag(errorList);
		
		return rtnValue;
	}
	
	/**
	 * 初始化组Profile下拉项
	 */
	private boolean initGroupProfile(List<String> errorList){
		boolean rtnValue = true;
		
		ConfigurationBean newConfiguration = new ConfigurationBean();
		ErrorCode errorCode = null;
		//额外查询
		if(business.getConfigID() == CONFIG_ID_20){
			errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(IGMPProfileHandler.CONFIG_ID_20, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
		}else{
			errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(IGMPProfileHandler.CONFIG_ID_30, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
		}
		
		// Type 0 means the query succeeded.
		if(errorCode.getType() == 0){
			//成功
			PageDataBean pageDataBean = newConfiguration.getPageData();
			// Ids come from column 0 and names from column 1 of the profile table, and they are
			// paired by row index. The loop length comes from the id list.
			List<Long> profileIdList = pageDataBean.getTableLongColValue(0, 0);
			List<String> profileNameList = pageDataBean.getTableStrColValue(0, 1);
			
			List<SelectItem> items = new ArrayList<SelectItem>();
			
			int size = profileIdList.size();
			for (int row = 0; row < size; row++) {
				items.add(new SelectItem(profileNameList.get(row),profileIdList.get(row)));
			}
			
			FieldElement fieldElement = getFieldElement(tableIndex1, GROUPPROFILEIDCOL);
			
			AbstractCellModel cellModel = fieldElement.getCellModel();
			// Choices are replaced only when the column already has a select model. Otherwise the
			// column is left unchanged.
			if(cellModel instanceof SelectCellModel){
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(items);
			}
		}else{
			errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
			rtnValue &= false;
		}
		
		return rtnValue;
	}
	
	/**
	 * 填充行中的数据。
	 */
	private boolean initPort(int row,List<String> errorList){
        
        boolean rtnValue = true;
        //自定义初始化
        FieldElement fieldElement = this.getFieldElement(tableIndex1, this.portNoCol);
        AbstractCellModel elementCellModel = fieldElement.getCellModel();
        
        // The column-wide model is reset on every call, while the row's own cell model gets the
        // slot-specific list further down.
        List<SelectItem> allItems = new ArrayList<SelectItem>();
        // The column-wide list covers ports 1 to 64.
        for (int portNo = 1; portNo <= 64; portNo++) {
            allItems.add(new SelectItem(String.valueOf(portNo),portNo));
        }
        
        if(elementCellModel instanceof SelectCellModel){
            SelectCellModel selectCellModel = (SelectCellModel) elementCellModel;
            selectCellModel.setItems(allItems);
        }
        
        Long slotNo = getTableLongValue(tableIndex1, row, slotNoCol);
        
        // A row with no slot keeps its own cell model unchanged, and the call counts as success.
        if(slotNo==null){
        	return rtnValue;
        }
        
        if(slotPortMap==null){
            try{
                slotPortMap = AnmObjectAccess.getSlotDataByNeId(business.getNeID());
            }catch(Exception ex){
                LogUtil.error(ex);
                
                String msg = ResourceManager.getMessage(this.getClass(), "queryBoardError");
                errorList.add(msg);
                rtnValue = false;
            }   
        }
        
        List<SelectItem> items = new ArrayList<SelectItem>();
        // The slot is looked up by its int value. A missing map or an unknown slot gives an empty
        // list.
        List<Integer> portNos = slotPortMap == null ? null : slotPortMap.get(slotNo.intValue());
        if(portNos==null){
            portNos = new ArrayList<Integer>();
        }
        for(Integer portNo : portNos){
            items.add(new SelectItem(portNo.toString(), portNo));
        }
        
        NodeDataBean portNodeBean = getNodeDataBean(tableIndex1, row, portNoCol);
        AbstractCellModel cellModel = portNodeBean.getAtrribute().getCellModel();
        // An existing select model gets its items replaced, and a null model is replaced by a new
        // select model. Any other model type is left as it is.
        if(cellModel instanceof SelectCellModel){
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(items);
        }else if(cellModel==null){
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(items);
            portNodeBean.getAtrribute().setCellModel(selectCellModel);
        }

        return rtnValue;
    }

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// The relevance targets the profile config that matches the current config. The middle
		// argument is IGMPProfileHandler.CONFIG_ID_20 in both cases.
		int configId = business.getConfigID() == CONFIG_ID_20 ? IGMPProfileHandler.CONFIG_ID_20 :IGMPProfileHandler.CONFIG_ID_30;
		relevances.add(createRelevanceBean(business.getNeID(), IGMPProfileHandler.CONFIG_ID_20, configId));
		return relevances;
	}
}
