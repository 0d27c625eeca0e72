/*
 * Configures a two-table page for binding flow policies and classification rules to objects. The
 * main table's rows carry an object type, slot, PON, ONU and port, and column 8 holds a nested
 * table with ingress and egress policy and rule columns. preHandle builds the slot option lists
 * and binds the dropdown sources for the nested columns. Edit and table-switch events then set
 * which cells are editable, which slots are offered and which port range applies, and they clear
 * nested values for the side the object type excludes. Before read, send and device delete, PON,
 * ONU and port are zero-filled by object type; beforeSend also rejects duplicate rows and checks
 * flow-policy ports against ethernet slots.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * Relevance-aware handle whose state (slot lists, policy and port maps, board cache, selected row)
 * is filled by preHandle, initFlowPolicyData and the event callbacks, and then read by later
 * callbacks.
 */
public class FlowPolicyBindingExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * 对象类型
     */
    private final static int OBJ_TYPE = 0;

    /**
     * 槽位索引
     */
    private final static int SLOT_NO = 1;

    /**
     * PON口字段索引
     */
    private final static int PON_NO = 2;

    /**
     * ONU字段索引
     */
    private final static int ONU_NO = 3;

    /**
     * 端口序号配置项索引
     */
    private final static int PORT_NO = 4;

    /**
     * 子表列号索引
     */
    private final static int SERIZE_NO = 8;

    /**
     * 入端流策略索引
     */
    private final static int INGRESS_POLICY_ID = 0;

    /**
     * 出端流策略索引
     */
    private final static int EGRESS_POLICY_ID = 1;

    /**
     * 入端流分类器规则索引
     */
    private final static int INGRESS_RULE_ID = 2;

    /**
     * 出端流分类器规则索引
     */
    private final static int EGRESS_RULE_ID = 3;
    
    /**
	 * 迭代表所在列索引
	 */
	private static final int SERI_NO_COL = 8;

    /**
     * 关联流流策略的配置id
     */
    private final static int RELEVANT_FLOWPOLICY_CONFIG_ID = 4450;

    /**
     * 关联分类规则的配置id
     */
    private final static int RELEVANT_FLOWCLASSRULE_CONFIG_ID = 1924;

    /**
     * 关联的中表查询结果id索引
     */
    private final static int RELEVANT_PROFILE_ID_COL = 0;

    /**
     * 关联的中表查询结果描述索引
     */
    private final static int RELEVANT_PROFILE_NAME_COL = 1;

    /**
     * 上行槽位list
     */
    private List<Integer> uplinkSlots = null;

    /**
     * Business slots taken from the keys of slotPortMap and sorted in preHandle; offered in the
     * slot column for object types 1 and 2.
     */
    private List<Integer> slotNoList = null;
    /**
     * Slots of ethernet boards whose work mode is "0"; only built by filterSlotByObjType, so it
     * stays null for NE types that skip that call, and object type 3 then gets these items.
     */
    private List<Integer> downlinkSlotLst = null;

    /**
     * 以太网类型的槽位list
     */
    private List<Integer> ethernetSlots = null;

    /**
     * Flow-policy rows of config 4450 keyed by the string form of their column 0; rebuilt by
     * initFlowPolicyData on every send and read by filteByflowPolicy.
     */
    private Map<String, NodeDataBean> flowPolicyMap = null;

    /**
     * Port beans keyed by port number; the numbers come from columns 15 and 17 of a flow-policy
     * row and are looked up here to find each port's board.
     */
    private Map<Integer, PortBean> portMap = null;

    /**
     * Port count per slot queried once by getSlotNo; while non-null it is reused and never queried
     * again.
     */
    private Map<Integer, Integer> slotPortMap;

    /**
     * Main-table row last selected through afterSwitchTable; nested-table edits read this row's
     * object type, and the value is -1 until the first switch.
     */
    private int selectedRow = -1;

    /**
     * 是否AN5516-04B设备
     */
    private boolean isAN551604B = false;

    /**
     * 单板列表缓存
     */
    private List<BoardBean> boards;

    /**
     * 获取当前类的资源文件信息
     */
    protected ResourceBundle resource = ResourceManager.getBundle(FlowPolicyBindingExtraHandle.class);

    private Logger logger = Logger.getLogger(FlowPolicyBindingExtraHandle.class);

    /**
     * Config IDs this handle serves; 1964 is also the only config for which beforeDelete
     * zero-fills rows.
     */
    @Override
    public int[] getConfigIds() {
    	return new int []{1964, 1960};
    }

    /**
     * Builds the slot option lists before the page is shown and then binds the nested dropdown
     * sources through dealRelatedData; later event handlers depend on the lists filled here.
     */
    @Override
    public boolean preHandle() {
    	FieldElement slotFE=getFieldElement(0,SLOT_NO);
    	// The two egress columns of the nested table start read-only, and object-type handling
    	// turns them on where allowed.
    	FieldElement egressPolicyE=getFieldElement(1,EGRESS_POLICY_ID);
		egressPolicyE.getAttribute().setEditable(false);
		FieldElement egressRuleE=getFieldElement(1,EGRESS_RULE_ID);		
		egressRuleE.getAttribute().setEditable(false);
		List<String> errorList = new ArrayList<String>();		
		slotNoList=new ArrayList<Integer>();	
		// Fills slotPortMap if it is still null; on a failed query the map stays null and the
		// guard below leaves slotNoList empty.
		getSlotNo(errorList);
		if (slotPortMap != null) {
		for (Map.Entry<Integer, Integer> entry : slotPortMap.entrySet()) {
			int slotNo = entry.getKey();
			slotNoList.add(slotNo);
		}
		}
		Collections.sort(slotNoList);			
		uplinkSlots = new ArrayList<Integer>();
		try {
			List<BoardBean> upLinkBoards = AnmObjectAccess.getUpLinkBoardBeans(business.getNeID());
			for (BoardBean board : upLinkBoards) {
				uplinkSlots.add(board.getSlotNo());
			}
		} catch (BeanAdaptException | IceException | QueryException ex) {
			logger.error(ex, ex);
		}
		// For NE types 253, 504 and 503 only, ethernet boards are split by work mode, which
		// appends to uplinkSlots and creates downlinkSlotLst.
		if(business.getNeType()==253
				||business.getNeType()==504
				||business.getNeType()==503){
            filterSlotByObjType();
		}
		ethernetSlots = AnmObjectAccess.getEthernetSlots(business.getNeID());

		// Sorting happens after filterSlotByObjType has appended slots, so the merged list is
		// ordered; e.g. boards [19, 20] plus mode-"1" slot 3 become [3, 19, 20].
		Collections.sort(uplinkSlots);
		// The slot column's default choices are the uplink slots; afterEdit swaps the items per
		// row once an object type is chosen.
		AbstractCellModel cellModel = new SelectCellModel(uplinkSlots);
		slotFE.getAttribute().setCellModel(cellModel);	

        return dealRelatedData();
    }

    /**
     * Binds the four nested dropdowns to rows of related configs: column 0 of the result is both
     * key and value, and column 1 is the displayed description.
     */
    @Override
    public boolean dealRelatedData() {
    	//根据绑定数据查询出绑定流策略的对象信息，将其索引作为选项显示在列表中
    	BusinessBean businessBean=new BusinessBean();
    	businessBean.setNeID(business.getNeID());
		businessBean.setObjectID(business.getObjectID());
		businessBean.setConfigID(RELEVANT_FLOWPOLICY_CONFIG_ID);
		FieldElement ingressPolicyIDElement = getFieldElement(1, INGRESS_POLICY_ID);
		FieldElement egressPolicyIDElement = getFieldElement(1, EGRESS_POLICY_ID);
		setFieldDataSrc(ingressPolicyIDElement, businessBean, RELEVANT_PROFILE_ID_COL, RELEVANT_PROFILE_ID_COL, RELEVANT_PROFILE_NAME_COL, null);
		setFieldDataSrc(egressPolicyIDElement, businessBean, RELEVANT_PROFILE_ID_COL, RELEVANT_PROFILE_ID_COL, RELEVANT_PROFILE_NAME_COL, null);

		//根据绑定数据查询出绑定流分类规则对象的信息，将其索引作为选项显示在列表中
		businessBean.setObjectID(business.getNeID());
		businessBean.setConfigID(RELEVANT_FLOWCLASSRULE_CONFIG_ID);
		FieldElement ingressClassRuleIDElement = getFieldElement(1, INGRESS_RULE_ID);
		FieldElement egressClassRuleIDElement = getFieldElement(1, EGRESS_RULE_ID);
		setFieldDataSrc(ingressClassRuleIDElement, businessBean, RELEVANT_PROFILE_ID_COL, RELEVANT_PROFILE_ID_COL, RELEVANT_PROFILE_NAME_COL, null);
		setFieldDataSrc(egressClassRuleIDElement, businessBean, RELEVANT_PROFILE_ID_COL, RELEVANT_PROFILE_ID_COL, RELEVANT_PROFILE_NAME_COL, null);

        return super.dealRelatedData();
    }

    /**
     * Queries the per-slot port counts only while slotPortMap is null. A failure logs the
     * exception and adds the localized querySlotFail text to errorList. handErrorMag is called
     * with the list in every case, including when it is empty.
     */
    private void getSlotNo(List<String> errorList) {
        // 获取槽位端口信息
        Map<Integer, Integer> portMapInfo = null;
        if (slotPortMap == null) {
            try {
                portMapInfo = AnmObjectAccess.getBusinessPortNumByNeId(this.business.getNeID());
                slotPortMap = portMapInfo;
            } catch (Exception ex) {
                LogUtil.error(ex);
                String errorMsg = resource.getString("querySlotFail");
                errorList.add(errorMsg);
            }
        }
        // 没有成功获取槽位信息
        handErrorMag(errorList);
    }

    /**
     * Reacts to three kinds of edits: a changed object type or slot in the main table, and any
     * edit in the nested table. The main-table branches end in updatePortRange, and the method
     * always finishes with the superclass handler.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	//对象类型列改变后值改变事件
    	if (tableIndex == 0 && curCol == OBJ_TYPE) {
    		NodeDataBean objTypeBean = getNodeDataBean(tableIndex, curRow, curCol);
    		NodeDataBean slotBean = getNodeDataBean(tableIndex, curRow, SLOT_NO);
    		NodeDataBean portBean = getNodeDataBean(tableIndex, curRow, PORT_NO);
    		AbstractCellModel portCellModel = null;
    		if (portBean != null) {
    			portCellModel = portBean.getAtrribute().getCellModel();
    		}
    		if (slotBean != null) {
    			NodeAttribute nodeAttribute = slotBean.getAtrribute();
    			AbstractCellModel slotCellModel = nodeAttribute.getCellModel();
    			// A slot cell without a model gets an empty select model, so the instanceof checks
    			// below can load the items for the chosen type.
    			if (slotCellModel == null) {
    				slotCellModel = new SelectCellModel();
    				nodeAttribute.setCellModel(slotCellModel);
    			}
    			if (objTypeBean != null && objTypeBean.getValue() != null) {
    				// The object type is parsed from the cell's string form, so a non-numeric
    				// value would throw here.
    				int objTypeValue = Integer.valueOf(objTypeBean.getValue().toString());
    				//对象类型为端口：槽位可选上行槽位，端口号范围为1-6                   	
    				if (objTypeValue == 0) {					    
    					if (slotCellModel instanceof SelectCellModel) {
    						SelectCellModel selectCellModel = (SelectCellModel) slotCellModel;
    						selectCellModel.setItems(uplinkSlots);
    					}

    					// Type 0 does not use PON or ONU, so those cells are locked and emptied;
    					// beforeRead and beforeSend later write 0 into them.
    					setColsEditable(tableIndex, curRow, PON_NO, ONU_NO, false);	
    					getNodeDataBean(tableIndex, curRow, PON_NO).setValue(null);	
    					getNodeDataBean(tableIndex, curRow, ONU_NO).setValue(null);						 

    					setColEditable(tableIndex, curRow, PORT_NO, true);					
    					// The 1~6 range is only a first guess; updatePortRange below replaces it
    					// with the port count of the board in the chosen slot.
    					if (portCellModel == null) {
    						portCellModel = new NumberCellModel(1, 6);
    						portBean.getAtrribute().setCellModel(portCellModel);

    					} else if (portCellModel instanceof NumberCellModel) {
    						NumberCellModel numberCellModel = (NumberCellModel) portCellModel;
    						numberCellModel.setRange("(1~6)");
    					}
    					portBean.getAtrribute().setTooltip(resource.getString("uplinkInputRangeTooltip"));
			        
    					// For type 0 only egress is allowed: the ingress policy and rule columns
    					// become read-only and are cleared in every nested row of this main row.
    					getFieldElement(1, INGRESS_POLICY_ID).setEditable(false);
			        	setSubIndexValue(curRow, INGRESS_POLICY_ID);
			        	getFieldElement(1, EGRESS_POLICY_ID).setEditable(true);
			        	getFieldElement(1, INGRESS_RULE_ID).setEditable(false);
			        	setSubIndexValue(curRow, INGRESS_RULE_ID);
			        	getFieldElement(1, EGRESS_RULE_ID).setEditable(true);

			        	// Takes effect only for the NE series checked in NeObjectUtil and when the
			        	// row's slot is an ethernet slot; with true it keeps egress editable and
			        	// clears ingress again.
			        	setSubTableEtitable(curRow,true);
                   }
    				//对象类型为槽位：槽位可选所有业务槽位，端口号不可编辑
    				else if (objTypeValue == 1) {
                    	// Type 1 offers every business slot and has no port, so the port cell is
                    	// locked and emptied; beforeSend writes 0 into it.
                    	if (slotCellModel instanceof SelectCellModel) {
                        SelectCellModel selectCellModel = (SelectCellModel) slotCellModel;
                        selectCellModel.setItems(slotNoList);
                    	}
    					setColsEditable(tableIndex, curRow, PON_NO, ONU_NO, false);	
    					getNodeDataBean(tableIndex, curRow, PON_NO).setValue(null);	
    					getNodeDataBean(tableIndex, curRow, ONU_NO).setValue(null);			                		                        
                        
    					setColEditable(tableIndex, curRow, PORT_NO, false);			                     	    
                    	getNodeDataBean(tableIndex, curRow, PORT_NO).setValue(null);

                    	// Type 1 mirrors type 0: ingress stays editable, while the egress policy
                    	// and rule are locked and cleared in the nested rows.
                    	getFieldElement(1, INGRESS_POLICY_ID).setEditable(true);
			        	getFieldElement(1, EGRESS_POLICY_ID).setEditable(false);
			        	setSubIndexValue(curRow, EGRESS_POLICY_ID);
			        	getFieldElement(1, INGRESS_RULE_ID).setEditable(true);
			        	getFieldElement(1, EGRESS_RULE_ID).setEditable(false);
			        	setSubIndexValue(curRow, EGRESS_RULE_ID);   	            
                	}
    				//对象类型为onu：槽位可选所有业务槽位，端口序号范围为0-64
                	else if (objTypeValue == 2) {
                		// Type 2 offers business slots and unlocks PON, ONU and port, with a port
                		// range of 0~64 that updatePortRange keeps for this type.
                		if (slotCellModel instanceof SelectCellModel) {
                			SelectCellModel selectCellModel = (SelectCellModel) slotCellModel;
                			selectCellModel.setItems(slotNoList);
                		}					                		                        
                		setColsEditable(tableIndex, curRow, PON_NO, ONU_NO, true);
                		setColEditable(tableIndex, curRow, PORT_NO, true);						
                		if (portCellModel == null) {
                			portCellModel = new NumberCellModel(0, 64);
                			portBean.getAtrribute().setCellModel(portCellModel);
	
                		} else if (portCellModel instanceof NumberCellModel) {
                			NumberCellModel numberCellModel = (NumberCellModel) portCellModel;
                			numberCellModel.setRange("(0~64)");
                		}
                		portBean.getAtrribute().setTooltip(resource.getString("onuInputRangeTooltip"));
				        
                		// All four nested columns are editable for type 2 and none are cleared.
                		getFieldElement(1, INGRESS_POLICY_ID).setEditable(true);
				        getFieldElement(1, EGRESS_POLICY_ID).setEditable(true);
				        getFieldElement(1, INGRESS_RULE_ID).setEditable(true);
				        getFieldElement(1, EGRESS_RULE_ID).setEditable(true);
                  
                	}
                	//对象类型为非默认：槽位可选下行泛以太槽位
    				else if (objTypeValue == 3) {
                    	// Type 3 takes its slot choices from downlinkSlotLst and keeps the port
                    	// editable; setSubTableEtitable with false then favours ingress on
                    	// ethernet slots of the checked NE series.
                    	if (slotCellModel instanceof SelectCellModel) {
                        SelectCellModel selectCellModel = (SelectCellModel) slotCellModel;
                        selectCellModel.setItems(downlinkSlotLst);
                    	}                	
    					setColsEditable(tableIndex, curRow, PON_NO, ONU_NO, false);	
    					getNodeDataBean(tableIndex, curRow, PON_NO).setValue(null);	
    					getNodeDataBean(tableIndex, curRow, ONU_NO).setValue(null);			                		                        
                        
    					setColEditable(tableIndex, curRow, PORT_NO, true);			                     	    
                    	getFieldElement(1, INGRESS_POLICY_ID).setEditable(true);
			        	getFieldElement(1, EGRESS_POLICY_ID).setEditable(true);
			        	getFieldElement(1, INGRESS_RULE_ID).setEditable(true);
			        	getFieldElement(1, EGRESS_RULE_ID).setEditable(true);     
			        	setSubTableEtitable(curRow,false);
                	}
                 }  
    		}        
    		// Runs even when no type is set; it then returns early because the object-type value
    		// is null.
    		updatePortRange(curRow);
    	}
    	//槽位列改变后，刷新PON/ONU的可编辑状态和端口范围
    	if (tableIndex == 0 && curCol == SLOT_NO) {
    		NodeDataBean objTypeBean = getNodeDataBean(tableIndex, curRow, OBJ_TYPE);
    		NodeDataBean slotDataBean = getNodeDataBean(tableIndex, curRow, curCol);
    		// An empty object-type cell counts as 0, the type that locks PON and ONU.
    		int objTypeValue = 0;
    		if (objTypeBean != null && objTypeBean.getValue() != null) {
    			objTypeValue = Integer.valueOf(objTypeBean.getValue().toString());
    		}
    		if((objTypeValue == 1)||
                    (objTypeValue == 0)||
                    (objTypeValue == 3)){
		        if(slotDataBean != null && slotDataBean.getValue() != null)
		        {		            
		            setColsEditable(tableIndex, curRow,PON_NO, ONU_NO,false);
		        }
    		}
    		
    		// Reads the object type from the selected main row rather than curRow, so the
    		// nested-column rule follows whichever row the page reports as selected.
    		Long objValue =  getTableLongValue(0, getSelectMainRow(), 0);    		
    		if (objValue != null && objValue == 0L) {
    			setSubTableEtitable(getSelectMainRow(),true);
    		}else if(objValue != null && objValue == 3L){
    			setSubTableEtitable(getSelectMainRow(),false);
    		}
    		
    		updatePortRange(curRow);
	    	}
    	// Nested-table edits take the object type from selectedRow, the row recorded by
    	// afterSwitchTable, because the nested table has no type column of its own.
    	if(tableIndex==1){
    		NodeDataBean objTypeBean = getNodeDataBean(0, selectedRow, OBJ_TYPE);
    		if(objTypeBean!=null && objTypeBean.getValue() != null){
    			int objTypeValue = Integer.valueOf(objTypeBean.getValue().toString());
        		PageDataBean pageDataBean = getPageData();
	    		// Walks every row of the nested table's data: type 0 empties ingress policy and
	    		// rule, type 1 empties egress, and types 2 and 3 leave both sides.
	    		NodeDataBean tableNode = pageDataBean.getTableData(tableIndex).getNodeData();
	    		int tableSize = tableNode.getChildCount();
	    		for(int index = 0;index < tableSize;index++){
	    			NodeDataBean childBean = tableNode.getChildAt(index);
	    			if (childBean!=null) {
	    				if (objTypeValue == 0) {
								childBean.getChildAt(INGRESS_POLICY_ID).setValue(null);
								childBean.getChildAt(INGRESS_RULE_ID).setValue(null);
	    				}else if(objTypeValue == 1){
								childBean.getChildAt(EGRESS_POLICY_ID).setValue(null);
								childBean.getChildAt(EGRESS_RULE_ID).setValue(null);
	    				}
					}
	    		}	    	
    		}
    		// Re-applies the ethernet-slot editability after the clear, using the same true/false
    		// pattern as the slot branch.
    		Long objValue =  getTableLongValue(0, getSelectMainRow(), OBJ_TYPE);    		
    		if (objValue != null && objValue == 0L) {
    			setSubTableEtitable(getSelectMainRow(),true);
    		}else if(objValue != null && objValue == 3L){
    			setSubTableEtitable(getSelectMainRow(),false);
    		}
		      
    	}
    	return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * Restores editability and port range when a main row gets focus, recording it in selectedRow.
     * When the nested table gets focus, it clears the disallowed side of its rows. Unlike
     * afterEdit it leaves the slot option lists alone and does not empty PON or ONU values.
     */
    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {
    	
        if (tableIndex == 0) {
        	selectedRow=row;
        	
        	NodeDataBean objTypeBean = getNodeDataBean(0, selectedRow, OBJ_TYPE);
    		NodeDataBean portBean = getNodeDataBean(0, selectedRow, PORT_NO);
    		AbstractCellModel portCellModel = null;
    		if (portBean != null) {
    			portCellModel = portBean.getAtrribute().getCellModel();
    		}
    		if (objTypeBean != null && objTypeBean.getValue() != null) {
    			int objTypeValue = Integer.valueOf(objTypeBean.getValue().toString());
    			
    			//对象类型为端口：端口号范围为1-6                  	
				if (objTypeValue == 0) {	
					// Same type-0 rules as in afterEdit: ingress locked and cleared for this row's
					// nested rows, egress editable, and the port range recomputed by
					// updatePortRange below.
					setColsEditable(0, selectedRow, PON_NO, ONU_NO, false);
					setColEditable(0, selectedRow, PORT_NO, true);	

					if (portCellModel == null) {
						portCellModel = new NumberCellModel(1, 6);
						portBean.getAtrribute().setCellModel(portCellModel);

					} else if (portCellModel instanceof NumberCellModel) {
						NumberCellModel numberCellModel = (NumberCellModel) portCellModel;
						numberCellModel.setRange("(1~6)");
					}
					portBean.getAtrribute().setTooltip(resource.getString("uplinkInputRangeTooltip"));
					getFieldElement(1, INGRESS_POLICY_ID).setEditable(false);
		        	setSubIndexValue(row, INGRESS_POLICY_ID);
		        	getFieldElement(1, EGRESS_POLICY_ID).setEditable(true);
		        	getFieldElement(1, INGRESS_RULE_ID).setEditable(false);
		        	setSubIndexValue(row, INGRESS_RULE_ID);
		        	getFieldElement(1, EGRESS_RULE_ID).setEditable(true);
		        	setSubTableEtitable(selectedRow,true);
			       
				}
				//对象类型为槽位：端口号不可编辑
				else if (objTypeValue == 1) {
					setColsEditable(0, selectedRow, PON_NO, ONU_NO, false);
					setColEditable(0, selectedRow, PORT_NO, false);
					getFieldElement(1, INGRESS_POLICY_ID).setEditable(true);
		        	getFieldElement(1, EGRESS_POLICY_ID).setEditable(false);
		        	setSubIndexValue(row, EGRESS_POLICY_ID);
		        	getFieldElement(1, INGRESS_RULE_ID).setEditable(true);
		        	getFieldElement(1, EGRESS_RULE_ID).setEditable(false);
		        	setSubIndexValue(row, EGRESS_RULE_ID); 
				}
				//对象类型为onu：PON口、ONU和端口序号可编辑
				else if (objTypeValue == 2) {
					setColsEditable(0, selectedRow, PON_NO, ONU_NO, true);
					setColEditable(0, selectedRow, PORT_NO, true);					
					if (portCellModel == null) {
						portCellModel = new NumberCellModel(1, 64);
						portBean.getAtrribute().setCellModel(portCellModel);

					} else if (portCellModel instanceof NumberCellModel) {
						NumberCellModel numberCellModel = (NumberCellModel) portCellModel;
						numberCellModel.setRange("(0~64)");
					}
					portBean.getAtrribute().setTooltip(resource.getString("onuInputRangeTooltip"));
			        
					getFieldElement(1, INGRESS_POLICY_ID).setEditable(true);
		        	getFieldElement(1, EGRESS_POLICY_ID).setEditable(true);
		        	getFieldElement(1, INGRESS_RULE_ID).setEditable(true);
		        	getFieldElement(1, EGRESS_RULE_ID).setEditable(true);
				}
				//对象类型为非默认
				else if (objTypeValue == 3) {
                	setColsEditable(tableIndex, selectedRow, PON_NO, ONU_NO, false);
					setColEditable(tableIndex, selectedRow, PORT_NO, true);					
					getFieldElement(1, INGRESS_POLICY_ID).setEditable(true);
		        	getFieldElement(1, EGRESS_POLICY_ID).setEditable(true);
		        	getFieldElement(1, INGRESS_RULE_ID).setEditable(true);
		        	getFieldElement(1, EGRESS_RULE_ID).setEditable(true);
		        	setSubTableEtitable(selectedRow,false);
                }
    		}  
    		updatePortRange(row);
        }else if(tableIndex == 1 ){
        	PageDataBean pageDataBean = getPageData();
    		NodeDataBean tableNode = pageDataBean.getTableData(tableIndex).getNodeData();
    		// The object type comes from column 0 of the nested table's parent row; when there is
    		// no parent the value stays 0 and the ingress side is cleared.
    		NodeDataBean parentNode = tableNode.getParent();
    		long slotValue = 0 ;
    		if(parentNode != null) {
    			slotValue = Integer.valueOf(parentNode.getChildAt(0).getValue().toString());
    		}
    		int tableSize = tableNode.getChildCount();
    		// The loop visits every nested row and clears the side that the object type does not
    		// allow.
    		for(int index = 0;index < tableSize;index++){
    			NodeDataBean childBean = tableNode.getChildAt(index);
    			if (childBean!=null) {
    				if (slotValue == 0L) {
						childBean.getChildAt(INGRESS_POLICY_ID).setValue(null);
						childBean.getChildAt(INGRESS_RULE_ID).setValue(null);
					}else if(slotValue == 1L){
						childBean.getChildAt(EGRESS_POLICY_ID).setValue(null);
						childBean.getChildAt(EGRESS_RULE_ID).setValue(null);
					}
				}
    		}	
	    	
        }

        return super.afterSwitchTable(tableIndex, row);
    }

    /**
     * Normalizes main-table rows before a read. Type 1 gets PON, ONU and port set to 0, and types
     * 0 and 3 get PON and ONU set to 0 with the port kept. Type 2 and rows without a type are left
     * unchanged.
     */
    @Override
    public boolean beforeRead(boolean readFromDevice) {
        TableDataBean tableData = getPageData().getTableData(0);
        for(int i=0;i< tableData.getRowCount();i++){
        	NodeDataBean objTypeBean = tableData.getNodeData(i, OBJ_TYPE);
        	NodeDataBean ponNodeData = tableData.getNodeData(i, PON_NO);
        	NodeDataBean onuNodeData = tableData.getNodeData(i, ONU_NO);
        	NodeDataBean portNodeData = tableData.getNodeData(i, PORT_NO);
            if (objTypeBean != null && objTypeBean.getValue() != null) {
    			int objTypeValue = Integer.valueOf(objTypeBean.getValue().toString());
    			//对象类型为槽位
    			if (objTypeValue == 1) {
    				 ponNodeData.setValue(0);
                     onuNodeData.setValue(0);
                     portNodeData.setValue(0);
    			}
    			//对象类型为端口和非默认
    			else if(objTypeValue == 0||
	                		objTypeValue == 3){
    				ponNodeData.setValue(0);
					onuNodeData.setValue(0);				
    			}
            }
        }       
        return super.beforeRead(readFromDevice);
    }

    /**
     * Validates and normalizes rows before sending. It refreshes the flow-policy and port maps,
     * zero-fills by type as beforeRead does, and builds a key per row to reject duplicates. It
     * then checks ethernet-slot rows against their flow policies, and it returns false with an
     * error at the first failing row.
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
    	initFlowPolicyData();
    	TableDataBean tableData = getPageData().getTableData(0);
    	List<String> errorList = new ArrayList<>();
    	 // Holds the comma-joined keys of rows already seen; only membership matters, so the
    	 // ordering of a TreeSet has no effect here.
    	 TreeSet<String> setStr = new TreeSet<>();    	
        for(int i=0;i< tableData.getRowCount();i++){
 	       NodeDataBean objTypeBean = tableData.getNodeData(i, OBJ_TYPE);
 	       NodeDataBean ponNodeData = tableData.getNodeData(i, PON_NO);
	       NodeDataBean onuNodeData = tableData.getNodeData(i, ONU_NO);
	       NodeDataBean portNodeData = tableData.getNodeData(i, PORT_NO);
        	if (objTypeBean != null && objTypeBean.getValue() != null) {
    			int objTypeValue = Integer.valueOf(objTypeBean.getValue().toString());
    			
    			//对象类型为槽位
    			if (objTypeValue == 1) {
    				 ponNodeData.setValue(0);
                     onuNodeData.setValue(0);
                     portNodeData.setValue(0);
    			}
    			//对象类型为端口和非默认
    			else if(objTypeValue == 0||
	                		objTypeValue == 3){
    				ponNodeData.setValue(0);
					onuNodeData.setValue(0);				
				}
            }
    		//校验绑定数据唯一性
            NodeDataBean slotNodeData = tableData.getNodeData(i, SLOT_NO);
            // The key joins type, slot, PON, ONU and port after zero-filling, e.g. type 0 on slot
            // 3, port 2 gives "0,3,0,0,2"; two rows that differ only in a zeroed column therefore
            // collide.
            String strTemp = objTypeBean.getValue().toString()+','+slotNodeData.getValue().toString() + ','+ponNodeData.getValue().toString() + ',' +onuNodeData.getValue().toString() +','+portNodeData.getValue().toString();             
            if(setStr.contains(strTemp)){
    		    // The message marks the duplicate row with a 1-based number, so main-table index 4
    		    // is reported as row 5; the list is non-empty at this point, so the send stops
    		    // here.
    		    errorList.add(resource.getString("err.uniqueBindData").replace("{param1}", String.valueOf(i + 1 )));
                if(errorList.size() > 0){
                    handErrorMag(errorList);
                    return false;
                }
            }
            else{
                setStr.add(strTemp);
            }  

            NodeDataBean tableNode = getPageData().getTableData(0).getNodeData();
            // Each main row's nested loop node holds its ingress and egress selections, which
            // filteByflowPolicy checks against the board in this row's slot.
            NodeDataBean nestTableNode = tableNode.getChildAt(i).getFirstLoopNode();
            Integer soltNo = Integer.parseInt(slotNodeData.getValue().toString());
            // Only rows whose slot is in ethernetSlots are checked against flow-policy ports;
            // other slots pass without the check.
            if(ethernetSlots.contains(soltNo)){
                boolean filteByflowPolicy = filteByflowPolicy(soltNo, nestTableNode);
                if(!filteByflowPolicy){
                    errorList.add(resource.getString("err.flowPolicyPortErr"));
                    handErrorMag(errorList);
                    return false;
                }
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }

    /** 判断bindData下单板是否在该单板上绑定的流策略下
     * @param soltNo 槽位号
     * @param tableNode 该行绑定数据的迭代表节点
     * @return 校验是否通过
     */
    private boolean filteByflowPolicy(Integer soltNo,NodeDataBean tableNode){
        if(!((flowPolicyMap.isEmpty()) || (portMap.isEmpty()))){		
            if (tableNode != null && tableNode.getChildCount() != 0) {
	            int rowCount = tableNode.getChildCount();                
	            for(int j=0;j<rowCount;j++){
                	//查询入端流策略
	                NodeDataBean bean = tableNode.getChildAt(j).getChildAt(0);                    
	                if(bean.getValue() != null && flowPolicyMap.keySet().contains(bean.getValue().toString())){	                            
	                    //判断该板卡是否在流策略的端口所在板卡上                              
	                	NodeDataBean flowPolicy = flowPolicyMap.get(bean.getValue().toString());    
	                	// Each flag and port cell is parsed as an integer, so every referenced
	                	// policy row needs values in columns 14 to 17.
	                	Integer rEnable = Integer.parseInt(flowPolicy.getChildAt(14).getValue().toString());
	                	Integer rPortNo = Integer.parseInt(flowPolicy.getChildAt(15).getValue().toString());
	                	Integer mEnable = Integer.parseInt(flowPolicy.getChildAt(16).getValue().toString());
	                	Integer mPortNo = Integer.parseInt(flowPolicy.getChildAt(17).getValue().toString());
	                	PortBean rPort = portMap.get(rPortNo);
	                    PortBean mPort = portMap.get(mPortNo);
	                    // A port number missing from portMap yields a null PortBean, so this
	                    // comparison depends on portMap covering every port an enabled flag points
	                    // to.
	                    if((rEnable == 1 && !soltNo.equals(rPort.getBoardNo())) ||
	                            (mEnable == 1 && !soltNo.equals(mPort.getBoardNo()))){
	                        return false;
	                    }
	                }

	                //查询出端流策略
	                NodeDataBean egressPolicy = tableNode.getChildAt(j).getChildAt(1);                    
	                if(egressPolicy.getValue() != null && flowPolicyMap.keySet().contains(egressPolicy.getValue().toString())){	                            
	                    //判断该板卡是否在流策略的端口所在板卡上                              
	                	NodeDataBean flowPolicy = flowPolicyMap.get(egressPolicy.getValue().toString());    
	                	Integer rEnable = Integer.parseInt(flowPolicy.getChildAt(14).getValue().toString());
	                	Integer rPortNo = Integer.parseInt(flowPolicy.getChildAt(15).getValue().toString());
	                	Integer mEnable = Integer.parseInt(flowPolicy.getChildAt(16).getValue().toString());
	                	Integer mPortNo = Integer.parseInt(flowPolicy.getChildAt(17).getValue().toString());
	                	PortBean rPort = portMap.get(rPortNo);
	                    PortBean mPort = portMap.get(mPortNo);
	                    if((rEnable == 1 && !soltNo.equals(rPort.getBoardNo())) ||
	                            (mEnable == 1 && !soltNo.equals(mPort.getBoardNo()))){
	                    	return false;
	                    }
	                }
	            }
	            return true;
            }
        }
		
        return true;
    }

    /**
     * 初始化流策略，端口信息
     */
    private void initFlowPolicyData() {
        flowPolicyMap = new HashMap<>();
        BusinessBean businessBean=new BusinessBean();
    	businessBean.setNeID(business.getNeID());
		businessBean.setObjectID(business.getObjectID());
		businessBean.setConfigID(RELEVANT_FLOWPOLICY_CONFIG_ID);
		ConfigurationBean con = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true, businessBean, con);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return;
        }
        PageDataBean dataSrc = con.getPageData();
        if (dataSrc != null && dataSrc.getTableDatas() != null) {
            TableDataBean rowTableData = dataSrc.getTableData(0);
            for (int k = 0; k < rowTableData.getRowCount(); k++) {
                NodeDataBean rowData = rowTableData.getNodeData(k);
                // Keys are the string form of each row's column 0, matching how filteByflowPolicy
                // converts nested-cell values before the lookup.
                String value = rowData.getChildAt(0).getValue().toString();
                flowPolicyMap.put(value, rowData);
            }
            int neId = this.business.getNeID();
            // Set to an empty map before the query, so a failed query leaves it empty and the
            // send-time port check is skipped rather than run against stale data.
            portMap = new HashMap<>();
            try {
                portMap = AnmObjectAccess.getUplinkPortBeansWithEthernetAllPorts(neId);
            } catch (Exception ex) {
                // 查询失败时保留空的端口表
            }
        }
    }

    /**
     * Only for config 1964, main-table rows and deletion from the device, the rows being deleted
     * get the same zero-fill as on send. Type 1 zeroes PON, ONU and port, and types 0 and 3 zero
     * PON and ONU.
     */
    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        if (business.getConfigID() == 1964
                && tableIndex == 0 && rows != null) {
            if (deleteFromDevice) {
                for (int row : rows) {
                    NodeDataBean objTypeBean = getNodeDataBean(tableIndex, row, OBJ_TYPE);
                    NodeDataBean ponNodeData = getNodeDataBean(tableIndex, row, PON_NO);
                    NodeDataBean onuNodeData = getNodeDataBean(tableIndex, row, ONU_NO);
                    NodeDataBean portNodeData = getNodeDataBean(tableIndex, row, PORT_NO);
                    if (objTypeBean != null && objTypeBean.getValue() != null) {
                        int objTypeValue = Integer.valueOf(objTypeBean.getValue().toString());
                        
                        //对象类型为槽位
                        if (objTypeValue == 1) {                       
                        	ponNodeData.setValue(0);
                        	onuNodeData.setValue(0);
                            portNodeData.setValue(0); 
                        }
                        //对象类型为端口和非默认
                        else  if ((objTypeValue == 0)||
                        		(objTypeValue == 3)) {
                        	ponNodeData.setValue(0);
                        	onuNodeData.setValue(0);                        	
						}               
                    }
                }
            }
        }
        return super.beforeDelete(tableIndex, rows, deleteFromDevice);
    }

    /**
     * After a successful device delete, drops main rows whose nested table (column 8) is now
     * empty. The iterator's remove is used because rows are removed while the list is walked. The
     * method returns true without calling the superclass, except when the root node is missing.
     */
    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        if (isSendSuccess) {
            if (type.equals(OperationType.DELETE_DEVICE)) {
                NodeDataBean rootBean = getNodeDataBean(0);
                if (rootBean == null) {
                    return super.afterSend(isSendSuccess, type);
                }
                List<NodeDataBean> nodes = rootBean.getNodes();
                Iterator<NodeDataBean> iterator = nodes.iterator();
                while (iterator.hasNext()) {
                    NodeDataBean bean = iterator.next();
                    // 获取子表
                    NodeDataBean childBean = bean.getChildAt(SERIZE_NO);
                    if (childBean != null) {
                        // 子表已无数据时移除该行
                        if (childBean.getChildCount() == 0) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return true;
    }
    //清空主表mainrow行迭代表中subcol列的值
  	public void setSubIndexValue(int mainrow, int subcol) {
  		NodeDataBean seriBean = getNodeDataBean(0, mainrow, SERIZE_NO);
  		for(int i=0; i < seriBean.getChildCount(); i++){
  			NodeDataBean aBean = seriBean.getChildAt(i);
  			if(null!=aBean){
  				aBean.getChildAt(subcol).setValue(null);
  			}
  		}
  	}
    
    /**
     * Declares two relevances for this NE: 3360 paired with config 4450 and 3359 paired with
     * config 1924, the same configs that feed the nested dropdowns.
     */
    @Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
    	relevances.add(createRelevanceBean(business.getNeID(), 3360,
    			RELEVANT_FLOWPOLICY_CONFIG_ID));
    	relevances.add(createRelevanceBean(business.getNeID(), 3359,
    			RELEVANT_FLOWCLASSRULE_CONFIG_ID));
		return relevances;
	}
    
    /**
     * 根据所选的槽位获取端口的范围
     *
     * @param row 主表行号
     */
    private void updatePortRange(int row) {
        NodeDataBean slotBean = this.getNodeDataBean(0, row, SLOT_NO);
        NodeDataBean portBean = this.getNodeDataBean(0, row, PORT_NO);
        NodeDataBean objTypeBean = this.getNodeDataBean(0, row, OBJ_TYPE);
        if (slotBean == null || portBean == null || objTypeBean == null || slotBean.getValue() == null || objTypeBean.getValue() == null) {
            return;
        }
        // 首次使用时查询并缓存单板列表
        if (this.boards == null) {
            try {
                boards = CmService.queryBoardsByNeId(this.business.getNeID());
            } catch (Exception ex) {
                LogUtil.error(ex);
            }
        }
        Integer objType = Integer.valueOf(objTypeBean.getValue().toString());
        int min = 1;
        int max = 6;
        if (objType == 2) {
            min = 0;
            max = 64;
        } else if (objType == 0 || objType == 3) {
            // For types 0 and 3 the board in the chosen slot is found in the cached list, and its
            // type gives the port list; e.g. a board type with 8 ports yields (1~8).
            Integer slotNo = Integer.valueOf(slotBean.getValue().toString());
            BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(this.boards, slotNo);
            try {
                ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);
                List<PortBean> portBeans = cmModel.getPortsByBoardType(boardBean.getBoardType());
                min = 1;
                max = portBeans.size();
            } catch (Exception ex) {
                logger.error(ex, ex);
            }
        }
        // An existing number model only has its range text replaced; otherwise a new model with
        // the computed bounds is installed. The tooltip is formatted with the same bounds.
        AbstractCellModel portCellModel = portBean.getAtrribute().getCellModel();
        if (portCellModel instanceof NumberCellModel) {
            ((NumberCellModel) portCellModel).setRange(String.format("(%d~%d)", min, max));
        } else {
            portBean.getAtrribute().setCellModel(new NumberCellModel(min, max));
        }
        portBean.getAtrribute().setTooltip(String.format(resource.getString("portRangeTooltip"), min, max));
    }
    
  //是否以太网单板
  	private boolean isEthernetBoardBySlot(Long slotNo) {
  		if (slotNo != null && ethernetSlots.contains(slotNo.intValue())) {
  			return true;
  		}
  		return false;
  	}
  	
  	/**
  	 * Runs only when the NE type passes the series check and the slot in main column 1 is an
  	 * ethernet slot. With isUpRole true, egress is editable and ingress is locked and cleared in
  	 * this row's nested rows; with false, the reverse. Outside that case it changes nothing.
  	 */
  	private void setSubTableEtitable(int row,boolean isUpRole) {
	if (NeObjectUtil.isAN6000Series(business.getNeType())
			&& isEthernetBoardBySlot(getTableLongValue(0, row, 1))) {
	    getFieldElement(1, INGRESS_POLICY_ID).setEditable(!isUpRole);
		getFieldElement(1, EGRESS_POLICY_ID).setEditable(isUpRole);
	    getFieldElement(1, INGRESS_RULE_ID).setEditable(!isUpRole);
	    getFieldElement(1, EGRESS_RULE_ID).setEditable(isUpRole);
		if(isUpRole){
			setSubIndexValue(row, INGRESS_POLICY_ID);
			setSubIndexValue(row, INGRESS_RULE_ID);				
		}else{
			setSubIndexValue(row, EGRESS_POLICY_ID);	
			setSubIndexValue(row, EGRESS_RULE_ID);	
		}		
	}
  }
  	
  	// 按工作模式将泛以太板卡槽位分别加入上行或下行槽位列表
	private void filterSlotByObjType() {
		List<BoardBean> ethernetBoardBeans = AnmObjectAccess.getEthernetBoardBeans(business.getNeID());
		downlinkSlotLst = new ArrayList<Integer>();
		if (ethernetBoardBeans != null && !ethernetBoardBeans.isEmpty()) {
			for (BoardBean boardBean : ethernetBoardBeans) {
				String workModel = AnmObjectAccess.getPXNAWorkModel(boardBean);
				if ("1".equals(workModel)) {
					uplinkSlots.add(boardBean.getSlotNo());
				}
				if ("0".equals(workModel)) {
					downlinkSlotLst.add(boardBean.getSlotNo());
				}
			}
		}
	}

}
