/*
 * Sets up a SIP ISDN user table (config 5772) whose main rows each own a sub-table. preHandle
 * calls dealRelatedData before the superclass. dealRelatedData reads the DSP, SIP user and
 * number-change configurations of the same NE and turns their rows into drop-down choices for four
 * columns. updateData fills empty sub-tables with one row per terminal number before delegating,
 * and the count of those rows depends on the board type. For board type 9613, beforeSend refuses
 * to send when more than two main rows hold 1 in column 6.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class SIPISDNUserConfig500620ExtraHandler extends RelevanceAbstractExtraHandle {

    private ResourceBundle resource = ResourceManager.getBundle(SIPISDNUserConfig500620ExtraHandler.class);
    private final static int CONFIG_ID = 5772;
    
    private final static int TYPE_COL    = 4;
    /**
     * Column of each main row that holds its sub-table node; buildSubTableRows reads it.
     */
    private final static int SUB_DATA_COL = 11;
    
    /**
     * Column of a sub-table row that receives the terminal number in createSubTableRow; preHandle
     * also passes this 0 as the first argument of getFieldElement.
     */
    private final static int TERMINAL_NO_COL = 0;

    private final static int DSP_CONIFG_ID = 1651;
    private final static int SIP_USER_CONIFG_ID = 3509;
    private static final int NUMBER_CHANGE_CONIFG_PROFILE_ID = 6554;
    
    private int portNoCol = 1;
    /**
     * These two columns belong to table 1, the sub-table; the two number-change columns below and
     * portNoCol belong to table 0.
     */
    private int DSPProfileNameCol = 5;
    private int SIPUserCallConfigProfileCol  = 6;
    private int IncomingNumberChangeProfileIDCol = 7;
    private int OutgoingNumberChangeProfileIDCol  = 8;
    
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

        relevances.add(createRelevanceBean(business.getNeID(), DSP_CONIFG_ID, 
                DSP_CONIFG_ID));
        
        relevances.add(createRelevanceBean(business.getNeID(), 5401, 
        		NUMBER_CHANGE_CONIFG_PROFILE_ID));

        relevances.add(createRelevanceBean(business.getNeID(), SIP_USER_CONIFG_ID, 
                SIP_USER_CONIFG_ID));
        
        return relevances;
    }
    
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }
    
    @Override
    public boolean preHandle() {
    	// Only board type 1447 replaces the port choices. Other boards keep whatever items the
    	// cell model already holds.
    	if (1447 == business.getBoardType()) {
            FieldElement fieldElement = getFieldElement(TERMINAL_NO_COL, portNoCol);
            AbstractCellModel cellModel = fieldElement.getAttribute().getCellModel();
            List<SelectItem> items = new ArrayList<SelectItem>();
            // The bound is exclusive, so the items are 1 through 8, each with the same text and
            // value.
            for (int i = 1; i < 9; i++) {
                items.add(new SelectItem(i + "", i));
            }
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            }
        }
        // The check short-circuits: if dealRelatedData returns false, super.preHandle is not run.
        return dealRelatedData() && super.preHandle();
    }
    
    @Override
    public boolean updateData() {
    	NodeDataBean mainData = getPageData().getTableData(0).getNodeData();
        // Sub-tables are filled for every main row before the superclass update runs, so it sees
        // the generated rows.
        for (int row = 0; row < mainData.getChildCount(); row++) {
            buildSubTableRows(row);
        }
        return super.updateData();
    }

    @Override
    public boolean dealRelatedData() {
        
        // The DSP and SIP user lists go to table 1 and the number-change list goes to table 0.
        // Each init reports a failed fetch through handErrorMag and still goes on to the next one.
        initDSPConfigProfileCol();

        initSIPUserCallConfigProfileCol();

        initNumberChangeConfigProfileCol();
        return super.dealRelatedData();
    }
    
    @Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {

        // Counts rows whose column 6 parses to 1. For example, the values 1, 1, 0 and 1 give a
        // count of 3, so the send is refused. Integer.parseInt throws NumberFormatException if a
        // value is not numeric.
        if (9613 == business.getBoardType()) {
            TableDataBean tableData = getPageData().getTableData(0);
            int count = 0;
            for (int i = 0; i < tableData.getRowCount(); i++) {
                int value = Integer.parseInt(tableData.getNodeData(i).getChildAt(6).getValue()
                        .toString());
                if (value == 1) {
                    count = count + 1;
                }
            }
            if (count > 2) {
                // The message text comes from the bundle of IUAUserEnableCfgExtraHandle under the
                // key "enableMaxPort".
                handErrorMag(ResourceManager.getMessage(IUAUserEnableCfgExtraHandle.class,
                        "enableMaxPort"));
                return false;
            }
        }
    	NodeDataBean mainData = getPageData().getTableData(0).getNodeData();
    	for (int mainRow = 0; mainRow < mainData.getChildCount(); mainRow++) {
    		if(rows != null && rows.length != 0) {
    			if(!ArrayUtils.isInArray(rows, mainRow)) {
    				continue;
    			}
    		}
		}
		return super.beforeSend(sendToDevice, rows);
	}
    
    /**
     * Rows are generated only when the sub-table exists and is empty. This keeps rows that are
     * already present and stops repeated updateData calls from adding duplicates.
     */
    private void buildSubTableRows(int mainRow) {
        NodeDataBean subNode = getNodeDataBean(0, mainRow, SUB_DATA_COL);
        if (subNode != null && subNode.getChildCount() == 0) {
        	    // Board 1447 gets terminals 1 and 2. Board 9613 gets 1 to 15 and 17 to 31, which
        	    // is 30 rows with 16 skipped. Any other board type gets no rows.
        	    if(business.getBoardType() == 1447){
             for (int terminalNo = 1; terminalNo <= 2; terminalNo++) {
                  subNode.addNode(createSubTableRow(terminalNo));
             	}
        	    }else if (business.getBoardType() == 9613) {
                for (int terminalNo = 1; terminalNo <= 15; terminalNo++) {
                    subNode.addNode(createSubTableRow(terminalNo));
                }
                for (int terminalNo = 17; terminalNo <= 31; terminalNo++) {
                    subNode.addNode(createSubTableRow(terminalNo));
                }
            }
        }
    }
    
	/**
	 * Builds one sub-table row with a cell for each table 1 field. Each cell starts from that
	 * field's default value and data style ordinal, and only the terminal column is overwritten.
	 */
	private NodeDataBean createSubTableRow(int terminalNo) {
		NodeDataBean rowNode = new NodeDataBean();
		List<FieldElement> fieldElements = getTableElement(1).getFieldElements();
		for (int col = 0; col < fieldElements.size(); col++) {
			NodeDataBean node = new NodeDataBean(fieldElements.get(col).getDefaultValue(), fieldElements.get(col).getDataStyle().ordinal());
            if (col == TERMINAL_NO_COL) {
                node.setValue(terminalNo);
            }
			rowNode.addNode(node);
		}
		return rowNode;
	}
	
    /**
     * Fetches the DSP configuration of this NE. Each row of its first table becomes one choice,
     * with column 1 as the label and column 0 as the value.
     */
    private void initDSPConfigProfileCol() {
    	List<SelectItem> dspProfileList = new ArrayList();
		ConfigurationBean newConfiguration = new ConfigurationBean();
		BusinessBean bb = null;

		bb = buildOtherBusinessBean(DSP_CONIFG_ID, business.getNeID(),
				business.getNeID(), -1, -1);
		ErrorCode errorCode = getOtherCfgByConfigId(true, bb, newConfiguration);

		// On failure the list stays empty, and the empty list is still set on the column below.
		// This clears any earlier choices.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			PageDataBean pageBean = newConfiguration.getPageData();
			if (pageBean != null) {
				TableDataBean dataBean = pageBean.getTableData(0);
				if (dataBean != null) {
					for (int i = 0; i < dataBean.getRowCount(); i++) {
						NodeDataBean rowData = dataBean.getNodeData(i);
						// toString is called on the value of column 1, so a null name would throw
						// NullPointerException.
						String name = rowData.getChildAt(1).getValue().toString();
						Object id = rowData.getChildAt(0).getValue();
						dspProfileList.add(new SelectItem(name, id));
					}
				}
			}
		}
		FieldElement fieldElement = getFieldElement(1, DSPProfileNameCol);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel
					.setItems(dspProfileList);
		}
    }
    
    /**
     * Same steps as initDSPConfigProfileCol, but the SIP user configuration is read and the result
     * goes to column 6 of table 1.
     */
    private void initSIPUserCallConfigProfileCol() {
    	List<SelectItem> sipProfileList = new ArrayList();
  	  ConfigurationBean newConfiguration = new ConfigurationBean();
  	BusinessBean bb = null;

  	bb = buildOtherBusinessBean(SIP_USER_CONIFG_ID, business.getNeID(),
	                business.getNeID(), -1, -1);
  	ErrorCode errorCode = getOtherCfgByConfigId(true, bb, newConfiguration);
  	  
  	  // A failed fetch is reported and leaves sipProfileList empty, which is then still applied to
  	  // the column.
  	  if (!ErrorCodeUtil.isSuccess(errorCode)) {
  		  this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
  	  } else {
  		  PageDataBean pageBean = newConfiguration.getPageData();
  		  if (pageBean != null) {
  			  TableDataBean dataBean = pageBean.getTableData(0);
  			  if (dataBean != null) {
  				  for (int i = 0; i < dataBean.getRowCount(); i++) {
  					  NodeDataBean rowData = dataBean.getNodeData(i);
  					  String name = rowData.getChildAt(1).getValue().toString();
  					  Object id = rowData.getChildAt(0).getValue();
  					  sipProfileList.add(new SelectItem(name, id));
  				  }
  			  }
  		  }
  	  }
  	  FieldElement fieldElement = getFieldElement(1, SIPUserCallConfigProfileCol);
  	  AbstractCellModel cellModel = fieldElement.getCellModel();
  	  if (cellModel instanceof SelectCellModel) {
  		  SelectCellModel selectCellModel = (SelectCellModel) cellModel;
  		  selectCellModel.setItems(sipProfileList);
  	  }
    }
    
    /**
     * Reads the number-change profile configuration with the same row layout: column 1 is the
     * label and column 0 is the value.
     */
    private void initNumberChangeConfigProfileCol() {
		List<SelectItem> profileIdList = new ArrayList();
		ConfigurationBean newConfiguration = new ConfigurationBean();
		BusinessBean bb = null;

		bb = buildOtherBusinessBean(NUMBER_CHANGE_CONIFG_PROFILE_ID, business
				.getNeID(), business.getNeID(), -1, -1);
		ErrorCode errorCode = getOtherCfgByConfigId(true, bb, newConfiguration);

		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			PageDataBean pageBean = newConfiguration.getPageData();
			if (pageBean != null) {
				TableDataBean dataBean = pageBean.getTableData(0);
				if (dataBean != null) {
					for (int i = 0; i < dataBean.getRowCount(); i++) {
						NodeDataBean rowData = dataBean.getNodeData(i);
						String name = rowData.getChildAt(1).getValue()
								.toString();
						Object id = rowData.getChildAt(0).getValue();
						profileIdList.add(new SelectItem(name, id));
					}
				}
			}
		}
        // Both the incoming and outgoing columns of table 0 receive the same profileIdList object.
        FieldElement fieldElement = getFieldElement(0,
        		IncomingNumberChangeProfileIDCol);
        FieldElement fieldElement2 = getFieldElement(0,
        		OutgoingNumberChangeProfileIDCol);
        
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(profileIdList);
        }
        
        cellModel = fieldElement2.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(profileIdList);
        }
	}

}
