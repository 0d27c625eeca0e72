/*
 * Builds the drop-down choices for table 0 of configuration 8046 and checks edits to it. preHandle
 * reads uplink boards and ports from AnmObjectAccess into a slot list and per-slot port lists,
 * then calls dealRelatedData. dealRelatedData gathers VLAN choices from two other configurations
 * and trunk and backup groups from two more, then gives each row's column 5 a cell model chosen by
 * that row's port type in column 4. afterEdit and updateData apply the same per-row rules again,
 * so they rely on the lists that preHandle filled. createRelevanceBeans ties this configuration to
 * the four configurations it reads.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * IGMP VLAN Translation 更新后状态
 */
public class IGMPVlanTranslation6000SeriesHandler extends RelevanceAbstractExtraHandle {

    /**
     * Column indexes in table 0. The value in portTypeCol picks what slotTrunkUpbakNoCol offers (0
     * slots, 1 trunk groups, 2 backup groups), and portNoCol then gets port choices to match.
     */
    private int tableIndex1 = 0;
    private int upLineVlanCol = 0;
    private int downLineVlanCol = 2;
    private int portTypeCol = 4;
    private int slotTrunkUpbakNoCol = 5;
    private int portNoCol = 6;
  
    /**
     * VLAN choices for the downLineVlanCol drop-down, cleared and refilled by getAllCfgVLan; the
     * drop-down order follows HashSet iteration.
     */
    private Set<SelectItem> vlanSet = new HashSet<SelectItem>();
    private List<SelectItem> slotNoSelectItems = new ArrayList<SelectItem>();
    private List<SelectItem> trunkGropuSelectItems = new ArrayList<SelectItem>();
    private List<SelectItem> upbakGroupSelectItems = new ArrayList<SelectItem>();
    private List<SelectItem> portItems = new ArrayList<SelectItem>();

    
    /**
     * portMap maps a slot number to its port choices. Each list starts with an empty label whose
     * value is 65535, followed by the uplink ports on that board.
     */
    private List<BoardBean> upLinkBoardBeans = new ArrayList<BoardBean>();
    private Map<Integer, PortBean> upLinkPorts = new HashMap<Integer, PortBean>();
    private List<Integer> slotNoList = new ArrayList<Integer>();
    private Map<Integer, List<SelectItem>> portMap = new HashMap<Integer, List<SelectItem>>();


    /**
     * Configuration ids read for VLAN choices: column 1 of vlanCmdId and column vlanIdCol of
     * groupParameCmdId hold the VLAN values.
     */
    private int vlanCmdId = 3018;
    private int groupParameCmdId = 2699;

    private int vlanIdCol = 8;
    
    /**
     * Configuration id for backup groups. preHandle switches it to 3281 for NE types 253, 503, 504
     * and 505, so setUpbakGroupSelectItems and createRelevanceBeans see the new value only after
     * preHandle has run.
     */
    private int dualUplink  = 1281;
    

    @Override
    public int getConfigId() {
        return 8046;
    }


    @Override
    public boolean preHandle() {
    	if(business.getNeType() == 253 || 
				business.getNeType() == 503 ||
				business.getNeType() == 504 ||
				business.getNeType() == 505){
    		dualUplink = 3281;
    	}
    	
    	// setPortTypeSelectItems must run before the loop below, because the loop walks
    	// slotNoList. Example: uplink ports 1 and 2 on board 3 give portMap[3] = ["" (65535), "1",
    	// "2"]. A lookup exception is logged and dealRelatedData still runs, so portMap may be
    	// empty or partial.
    	setPortTypeSelectItems();
    	initPortSelectItems();
        try {

        	upLinkPorts = AnmObjectAccess.getUpLinkPortBeans(business.getNeID());
        	for (Integer slotNo : slotNoList) {
				List<SelectItem> portList = new ArrayList<>();
				portList.add(new SelectItem("",65535));
				for(Map.Entry<Integer, PortBean> entry : upLinkPorts.entrySet()){
					if(entry.getValue().getBoardNo().equals(slotNo)){
						int portNo = entry.getValue().getPortNo();
						portList.add(new SelectItem(portNo+"", portNo));
					}
				}
				portMap.put(slotNo, portList);
			}
			
        	
		} catch (IceException ex) {
			LogUtil.error(ex);
		} catch (BeanAdaptException ex) {
			LogUtil.error(ex);
		} catch (QueryException ex) {
			LogUtil.error(ex);
		} catch (NullValueException ex) {
			LogUtil.error(ex);
		} 
    	
        return dealRelatedData();
    }


    @Override
    public boolean dealRelatedData() {
        // VLAN fetch failures are collected and reported, but the cell models below are still
        // built.
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        rtnValue &= getAllCfgVLan(errorList);
       
        // Column 2 gets one VLAN model for the whole column through its FieldElement. Column 5
        // gets its model row by row below.
        final FieldElement fieldElement = getFieldElement(0, downLineVlanCol);
        SelectCellModel scm = new SelectCellModel();
        scm.setItems(
                new ArrayList<SelectItem>(vlanSet)
                );
        fieldElement.getAttribute().setCellModel(scm);
        handErrorMag(errorList);
        
        
      
        setTrunkGroupSelectItems();
        setUpbakGroupSelectItems();
        
        int tableRowCount = getTableRowCount(tableIndex1);
        // One model per port type is shared by every row of that type. Rows whose type is null or
        // not 0–2 keep their current model, and a non-numeric type makes Integer.parseInt throw.
        SelectCellModel slotNoCellModel = new SelectCellModel();
        SelectCellModel trunkGroupCellModel = new SelectCellModel();
        SelectCellModel upbakGroupCellModel = new SelectCellModel();
        for (int curRow = 0; curRow < tableRowCount; curRow++) {
        	 NodeDataBean nodeDataBean = getNodeDataBean(0, curRow, portTypeCol);
        	 Object obj = nodeDataBean.getValue();
             if (obj != null) {
     			  int value = Integer.parseInt(obj.toString());
     			 if(value == 0){
     				slotNoCellModel.setItems(slotNoSelectItems);
					getNodeDataBean(tableIndex1, curRow, slotTrunkUpbakNoCol).getAtrribute().setCellModel(slotNoCellModel);
      	      }else if(value == 1){
      	    	trunkGroupCellModel.setItems(trunkGropuSelectItems);
				getNodeDataBean(tableIndex1, curRow, slotTrunkUpbakNoCol).getAtrribute().setCellModel(trunkGroupCellModel);
      	      }else if(value == 2){
      	    	upbakGroupCellModel.setItems(upbakGroupSelectItems);
				getNodeDataBean(tableIndex1, curRow, slotTrunkUpbakNoCol).getAtrribute().setCellModel(upbakGroupCellModel);
      	      }
             }
        }
     
       
        // The && short-circuits, so super.dealRelatedData is skipped whenever a VLAN fetch failed.
        return rtnValue && super.dealRelatedData();
    }

    @Override
    public boolean updateData() {
    	// Rebuilds every row's column 5 and port models from the current cell values before the
    	// inherited update runs.
    	int tableRowCount = getTableRowCount(tableIndex1);
    	updateTableCell(tableRowCount);
        return super.updateData();
    }

    /**
     * Both fetches reuse newConfiguration. Both parses always run, because the results are
     * combined only at the end.
     */
    private boolean getAllCfgVLan(List<String> errorList) {
        if (!vlanSet.isEmpty()) {
            vlanSet.clear();
        }

        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(vlanCmdId, business.getNeID(), business.getNeID(), business.getBoardType(), -1), newConfiguration);
        boolean vlanTrnValue = parseVlan(errorCode, newConfiguration, 1, errorList);
        
        errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(groupParameCmdId, business.getNeID(), business.getNeID(), business.getBoardType(), -1), newConfiguration);
        boolean groupParamTrnValue = parseVlan(errorCode, newConfiguration, vlanIdCol, errorList);
        
        return vlanTrnValue && groupParamTrnValue;
    }

	/**
	 * An ErrorCode type of 0 is treated as success. Only table 0 is read, and rows with a null
	 * cell are skipped. Example: a value of 100 adds SelectItem("100", 100). On failure the error
	 * text goes into errorList and the method returns false.
	 */
	private boolean parseVlan(ErrorCode errorCode, ConfigurationBean newConfiguration, int vlanValueCol,
			List<String> errorList) {
		boolean rtnValue = true;
		if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            int rowCount = pageDataBean.getTableData(0).getRowCount();
            for (int row = 0; row < rowCount; ++row) {
                Long valnValue = pageDataBean.getTableLongValue(0, row, vlanValueCol);
                if(valnValue != null){
                	vlanSet.add(new SelectItem(valnValue + "", valnValue));
                }
            }
        } else {
            errorList.add("errorCode" + errorCode.toString());
            rtnValue &= false;
        }
		return rtnValue;
	}

  
    
    /**
     * Appends each uplink board's slot to both slotNoList and slotNoSelectItems, with no leading
     * empty entry. If an exception occurs it is logged and any entries already added stay.
     */
    public void setPortTypeSelectItems() {
        try {
		    upLinkBoardBeans = AnmObjectAccess.getUpLinkBoardBeans(business.getNeID());
			for (BoardBean boardBean : upLinkBoardBeans) {
				slotNoList.add(boardBean.getSlotNo());
		    	slotNoSelectItems.add(new SelectItem(boardBean.getSlotNo()+"", boardBean.getSlotNo()));
			}
			
		} catch (IceException ex) {
			LogUtil.error(ex);
		} catch (BeanAdaptException ex) {
			LogUtil.error(ex);
		} catch (QueryException ex) {
			LogUtil.error(ex);
		}
    }
    
  //获取聚合组 设置下拉框候选值使用
	public void setTrunkGroupSelectItems() {
		// Reads configuration 1277 for this NE. On success with rows, the list is rebuilt as an
		// empty 65535 entry followed by each row's first child value cast to Long. On success with
		// no rows it is cleared, and on failure it is left unchanged.
		BusinessBean bizBean = new BusinessBean();
		bizBean.setObjectID(business.getNeID());
		bizBean.setNeID(business.getNeID());
		bizBean.setConfigID(1277);  //获取聚合组
		ConfigurationBean trunkConfigBean = new ConfigurationBean();
		ErrorCode errorCode = this.getOtherCfgByConfigId(true, bizBean, trunkConfigBean);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			TableDataBean dataBean = trunkConfigBean.getPageData().getTableData(0);
			if (dataBean == null || dataBean.getNodeData().getNodes().isEmpty()){
				trunkGropuSelectItems.clear();
				return;
			}
			if (!trunkGropuSelectItems.isEmpty()){
				trunkGropuSelectItems.clear();
			}
			
			trunkGropuSelectItems.add(new SelectItem("", 65535));
			for(int i=0; i < dataBean.getRowCount(); i++){
				Long name = (Long) dataBean.getNodeData(i).getChildAt(0).getValue();
				trunkGropuSelectItems.add(new SelectItem(name.toString(), name));
			}
		}
	}
	
	
	/**
	 * Same steps as setTrunkGroupSelectItems, but it reads table 1 of configuration dualUplink and
	 * adds no leading empty entry.
	 */
	public void setUpbakGroupSelectItems() {
		BusinessBean bizBean = new BusinessBean();
		bizBean.setObjectID(business.getNeID());
		bizBean.setNeID(business.getNeID());
		bizBean.setConfigID(dualUplink);  //获取备份组
		ConfigurationBean upbakConfigBean = new ConfigurationBean();
		ErrorCode errorCode = this.getOtherCfgByConfigId(true, bizBean, upbakConfigBean);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			TableDataBean dataBean = upbakConfigBean.getPageData().getTableData(1);
			if (dataBean == null || dataBean.getNodeData().getNodes().isEmpty()){
				upbakGroupSelectItems.clear();
				return;
			}
			if (!upbakGroupSelectItems.isEmpty()){
				upbakGroupSelectItems.clear();
			}
			
			for(int i=0; i < dataBean.getRowCount(); i++){
				Long name = (Long) dataBean.getNodeData(i).getChildAt(0).getValue();
				upbakGroupSelectItems.add(new SelectItem(name.toString(), name));
			}
		}
	}
	
	  @Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		  // The cell models are refreshed before the VLAN check. The edit is rejected only when
		  // the check returns false.
		  initNodeDataCellModel(tableIndex, curRow, curCol);
		  return checkUpDownVlanId(tableIndex, curRow, curCol);
	}
	  
	  /**
	   * Acts only when column 0 or 2 is edited and both cells have values. Example: 100 in both
	   * columns on row index 2 shows checkVlanDataNotSame with {param} replaced by "3", and
	   * returns false.
	   */
	  private boolean checkUpDownVlanId(int tableIndex, int curRow, int curCol) {
		  if(curCol == upLineVlanCol || curCol == downLineVlanCol){
			  NodeDataBean upVlanNode = getNodeDataBean(tableIndex, curRow, upLineVlanCol);
			  NodeDataBean downVlanNode = getNodeDataBean(tableIndex, curRow, downLineVlanCol);
			  if(upVlanNode.getValue() == null ||downVlanNode.getValue() == null){
				  return true;
			  }
			  int upVlan = Integer.parseInt(upVlanNode.getValue()+"");
			  int downVlan = Integer.parseInt(downVlanNode.getValue()+"");
			  if(upVlan ==  downVlan){
				  handErrorMag(ResourceManager.getMessage(this.getClass(), "checkVlanDataNotSame").replace("{param}", String.valueOf(curRow+1)));
				  return false;
			  }
		  }
		  return true;
	}

	/**
	 * Adds the single empty 65535 entry used as the only port choice for trunk and backup rows.
	 */
	public void initPortSelectItems() {
		  portItems.add(new SelectItem("", 65535));
	  }
	  
	  /**
	   * The literals 4 and 5 match portTypeCol and slotTrunkUpbakNoCol. Editing the type replaces
	   * the column 5 choices, and it sets port choices only if column 5 already holds a value.
	   * Editing column 5 needs both values and sets port choices only. A slot missing from portMap
	   * leaves the port model unchanged, and non-numeric values make Integer.parseInt throw.
	   */
	  public void initNodeDataCellModel(int tableIndex, int row, int col){
		  SelectCellModel selectCellModel = new SelectCellModel();
		  SelectCellModel portNoSelectCellModel = new SelectCellModel();
		  if(col == 4){  //端口类型
			  NodeDataBean portTypeNode = getNodeDataBean(tableIndex, row, col);
			  NodeDataBean slotNoNode = getNodeDataBean(tableIndex, row, slotTrunkUpbakNoCol);
			  Object obj = portTypeNode.getValue();
			  Object slotNoObj = slotNoNode.getValue();
			  if(obj != null){
				  int value = Integer.parseInt(obj.toString());
				  if(value == 0){  //板口
					  selectCellModel.setItems(slotNoSelectItems);
					  getNodeDataBean(tableIndex, row, slotTrunkUpbakNoCol).getAtrribute().setCellModel(selectCellModel);
					  if(slotNoObj != null){
						  List<SelectItem> portList = portMap.get(Integer.parseInt(slotNoObj.toString()));
						  if(portList != null){
							  portNoSelectCellModel.setItems(portList);
							  getNodeDataBean(tableIndex, row, portNoCol).getAtrribute().setCellModel(portNoSelectCellModel);
						  }
					  }
				  }else if(value == 1){ //聚合组
					  selectCellModel.setItems(trunkGropuSelectItems);
					  getNodeDataBean(tableIndex, row, slotTrunkUpbakNoCol).getAtrribute().setCellModel(selectCellModel);
					  if(slotNoObj != null){
						  portNoSelectCellModel.setItems(portItems);
						  getNodeDataBean(tableIndex, row, portNoCol).getAtrribute().setCellModel(portNoSelectCellModel);
					  }
				  }else if(value == 2){ //备份组
					  selectCellModel.setItems(upbakGroupSelectItems);
					  getNodeDataBean(tableIndex, row, slotTrunkUpbakNoCol).getAtrribute().setCellModel(selectCellModel);
					  if(slotNoObj != null){
						  portNoSelectCellModel.setItems(portItems);
						  getNodeDataBean(tableIndex, row, portNoCol).getAtrribute().setCellModel(portNoSelectCellModel);
					  }
				  }
			  }
			  
		  }else if(col == 5){  //slotNo trunkGroup upbakGroup
			  NodeDataBean portTypeNode = getNodeDataBean(tableIndex, row, portTypeCol);
			  NodeDataBean slotNoNode = getNodeDataBean(tableIndex, row, slotTrunkUpbakNoCol);
			  Object portTypeObj = portTypeNode.getValue();
			  Object slotNoObj = slotNoNode.getValue();
			  if(portTypeObj != null && slotNoObj != null){
				  int portType = Integer.parseInt(portTypeObj.toString());
				  int slotNo = Integer.parseInt(slotNoObj.toString());
				  if(portType == 0){
					  List<SelectItem> portList = portMap.get(slotNo);
					  if(portList != null){
						  selectCellModel.setItems(portList);
						  getNodeDataBean(tableIndex, row, portNoCol).getAtrribute().setCellModel(selectCellModel);
					  }
				  }else if(portType == 1 || portType == 2){
					  portNoSelectCellModel.setItems(portItems);
					  getNodeDataBean(tableIndex, row, portNoCol).getAtrribute().setCellModel(portNoSelectCellModel);
				  }
			  }
		  }
	  }
	 
	  /**
	   * Combines the column 5 rule from dealRelatedData with the column 6 rule from
	   * initNodeDataCellModel, using fresh models for each row. Only the type 0 port list is
	   * copied into a new ArrayList; the other lists are passed as they are.
	   */
	  public void updateTableCell(int tableRowCount) {
		  for (int curRow = 0; curRow < tableRowCount; curRow++) {
			  	SelectCellModel selectCellModel = new SelectCellModel();
				SelectCellModel portNoSelectCellModel = new SelectCellModel();
	        	NodeDataBean nodeDataBean = getNodeDataBean(0, curRow, portTypeCol);
	        	Object obj = nodeDataBean.getValue();
	            if (obj != null) {
	    			  int value = Integer.parseInt(obj.toString());
	    			 if(value == 0){
	    				 selectCellModel.setItems(slotNoSelectItems);
	    				 getNodeDataBean(tableIndex1, curRow, slotTrunkUpbakNoCol).getAtrribute().setCellModel(selectCellModel);
	     	      }else if(value == 1){
	     	    	 selectCellModel.setItems(trunkGropuSelectItems);
	     	    	getNodeDataBean(tableIndex1, curRow, slotTrunkUpbakNoCol).getAtrribute().setCellModel(selectCellModel);
	     	      }else if(value == 2){
	     	    	 selectCellModel.setItems(upbakGroupSelectItems);
	     	    	getNodeDataBean(tableIndex1, curRow, slotTrunkUpbakNoCol).getAtrribute().setCellModel(selectCellModel);
	     	      }
	            }
	            NodeDataBean slotNoNode = getNodeDataBean(0, curRow, slotTrunkUpbakNoCol);
				  // Reads the port type again from the same node, so both halves of this loop use
				  // one value.
				  Object portTypeObj = nodeDataBean.getValue();
				  Object slotNoObj = slotNoNode.getValue();
				  if(portTypeObj != null && slotNoObj != null){
					  int portType = Integer.parseInt(portTypeObj.toString());
					  int slotNo = Integer.parseInt(slotNoObj.toString());
					  if(portType == 0){
						  List<SelectItem> portList = portMap.get(slotNo);
						  if(portList != null){
							  portNoSelectCellModel.setItems(new ArrayList<SelectItem>(portList));
							  getNodeDataBean(0, curRow, portNoCol).getAtrribute().setCellModel(portNoSelectCellModel);
						  }
					  }else if(portType == 1 || portType == 2){
						  portNoSelectCellModel.setItems(portItems);
						  getNodeDataBean(0, curRow, portNoCol).getAtrribute().setCellModel(portNoSelectCellModel);
					  }
				  }
	        }
		}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		// Declares the four configurations this handler reads (groupParameCmdId, vlanCmdId,
		// dualUplink and 1277), each paired with this NE and the number given beside it.
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		
		relevances.add(createRelevanceBean(business.getNeID(), 581, groupParameCmdId));
		relevances.add(createRelevanceBean(business.getNeID(), 253, vlanCmdId));
		relevances.add(createRelevanceBean(business.getNeID(), 928, dualUplink));
		relevances.add(createRelevanceBean(business.getNeID(), 556, 1277));
		
		return relevances;
	}
}
