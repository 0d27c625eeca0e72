/*
 * Extends one configuration table with lookups drawn from two other configurations of the same NE:
 * an MD table and an MA table, which supply MD/MA name choices, MEP IDs and remote MEP IDs.
 * preHandle calls dealRelatedData, which clears and refills six shared maps and rebuilds the MD/MA
 * name selection list. setCellItems (run after edits) and updateData (run before saving) read
 * those maps, so the maps must be loaded before either runs. setCellItems fills dependent cells of
 * the edited row, and updateData turns MD and MA indexes back into selection numbers. A toolbar
 * action opens a popup menu of four test types, each of which opens or focuses one tab for the
 * selected row's instance.
 */
package com.welmerex.biz.anm.extrahandle.cmcc.oam;

import com.welmerex.biz.anm.cfm.CfmConfigurationBean;
import com.welmerex.biz.anm.cfm.CfmConfigurationType;
import com.welmerex.biz.anm.cfm.component.GeneralCfmConfigurationTopcomponent;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class PmInstanceCfgExtraHandle extends
        RelevanceAbstractExtraHandle {

    /**
     * Returned by getConfigId; maConfigId and mdConfigId are the configurations read by
     * getMaParamConfig and getMdIndex and registered as relevances.
     */
    private final int configId = 10342;
    private final int maConfigId = 10339;
    private final int mdConfigId = 10338;

    /**
     * Column positions in table 0 of this configuration; afterEdit, updateData and setCellItems
     * address cells through these.
     */
    private final int mdmaNameCol = 1;
    private final int mdIndexCol = 2;
    private final int maIndexCol = 3;
    private final int mepIdCol = 4;
    private final int rmepMethodCol = 5;
    private final int rmepMacCol = 7;
    private final int rmepIdCol = 8;
    
    /**
     * MD index to MD name, filled by getMdIndex and read by getMaParamConfig to build labels.
     */
    private Map<Integer, String> mdMap = new HashMap<>();
    /**
     * MA index to MA name, filled by getMaParamConfig.
     */
    private Map<Integer, String> maMap = new HashMap<>();
    /**
     * Label "mdName/maName" to "mdIndex_maIndex", e.g. "x/y" to "2_5"; the only source for the
     * selection list.
     */
    private Map<String, String> mdMaNameMap = new HashMap();
    /**
     * Selection number (starting at 1) to label, filled by getMdMaNameSelectItems in step with the
     * select items.
     */
    private Map<Integer,String> mdmaMap = new HashMap<>();
    /**
     * MA index as a string to MEP ID; a later MA row with the same MA index overwrites an earlier
     * one.
     */
    private Map<String,Integer> mepIdMap = new HashMap<>();
    /**
     * Key "maIndex_mepId", e.g. "4_7", to the remote MEP IDs listed under that MA row.
     */
    private Map<String,List<Integer>> rmepIdMap = new HashMap<>();

    /**
     * localization bundle
     */
    protected ResourceBundle resource = NbBundle.getBundle(PmInstanceCfgExtraHandle.class);
    /**
     * Stays null until getExtendedAction runs, which is why afterSend and afterSwitchTable check
     * it.
     */
    private AbstractAction cfmConfigurationTestAction;

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        // Registers the MA and MD configurations of this NE as related data for this table.
        relevances.add(createRelevanceBean(business.getNeID(),maConfigId, maConfigId));
        relevances.add(createRelevanceBean(business.getNeID(),mdConfigId, mdConfigId));
        return relevances;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	// Only edits to columns that other cells depend on trigger a refill of that row.
    	if (curCol == mdmaNameCol || curCol == mepIdCol || curCol == rmepMethodCol || curCol == rmepIdCol )
			setCellItems(curRow);
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    @Override
    public boolean preHandle() {
        // Loads the lookup maps before the table is used, so setCellItems and updateData see
        // current data.
        return dealRelatedData();
    }

    @Override
    public int getConfigId() {
        return configId;
    }

    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = true;
        boolean rtnValue1 = true;
        List<String> errorList = new ArrayList<>();
        List<String> errorList1 = new ArrayList<>();
        // All maps are cleared first so entries from an earlier load cannot survive a reload.
        mdMap.clear();
        maMap.clear();
        mdMaNameMap.clear();
        mepIdMap.clear();
        rmepIdMap.clear();
        mdmaMap.clear();
        // The MD read must come before the MA read, because getMaParamConfig looks up MD names in
        // mdMap while building labels.
        rtnValue &= getMdIndex(errorList);
        rtnValue1 &= getMaParamConfig(errorList1);
        // The column's cell model is cast to SelectCellModel, so the MD/MA name column must use a
        // select model; its items are rebuilt from the fresh labels.
        FieldElement mdMaNameField = getFieldElement(0, mdmaNameCol);
        AbstractCellModel cellModel = mdMaNameField.getAttribute().getCellModel();
        SelectCellModel selectCellModel = (SelectCellModel)cellModel;
        selectCellModel.setItems(getMdMaNameSelectItems(mdMaNameMap));
        mdMaNameField.setCellModel(cellModel);
        // Errors from both reads are reported only after the selection list has been rebuilt.
        handErrorMag(errorList);
        handErrorMag(errorList1);
        // Because of short-circuiting, the base handling runs only when both reads succeeded.
        return rtnValue && rtnValue1 && super.dealRelatedData();
    }

    /**
     * 根据MD索引和MA索引，回填MDMAName对应的选项序号
     */
    @Override
    public boolean updateData() {
        NodeDataBean mdMaNameNode;
        NodeDataBean mdIndexNode;
        NodeDataBean maIndexNode;
        // For each row of table 0, "mdIndex_maIndex" is matched against mdMaNameMap values to find
        // the label, and the label against mdmaMap to find its number. Example: MD 2 and MA 5 give
        // "2_5", label "x/y", and number 3 if "x/y" was listed third. Labels always contain "/",
        // so an unmatched key leaves the label empty and writes 0.
        int tableCount = getTableRowCount(0, new int[0]);
        for (int row = 0; row < tableCount; row++) {
            mdMaNameNode = getNodeDataBean(0, row, mdmaNameCol, new int[0]);
            mdIndexNode = getNodeDataBean(0, row, mdIndexCol, new int[0]);
            maIndexNode = getNodeDataBean(0, row, maIndexCol, new int[0]);
            // Rows whose MD or MA index is empty or equal to 0xFFFFFFFF are left unchanged.
            if (!isNull(mdIndexNode) && !isNull(maIndexNode)) {
                String mdIndex = mdIndexNode.getValue().toString();
                String maIndex = maIndexNode.getValue().toString();
                String key = mdIndex + "_" + maIndex;
                String mdmaName = "";
                Integer mdmaIndex = 0;
                for (Map.Entry<String, String> entry : mdMaNameMap.entrySet()) {
                    if (key.equals(entry.getValue())) {
                        mdmaName = entry.getKey();
                        break;
                    }
                }
                for(Map.Entry<Integer, String> entry:mdmaMap.entrySet())
                {
                	if(mdmaName.equals(entry.getValue()))
                	{
                		mdmaIndex = entry.getKey();
                		break;
                	}
                }
                mdMaNameNode.setValue(mdmaIndex);
            }

        }
        return super.updateData();
    }
    
    /**
     * 设置表格各字段自带的CellModel
     */
    private void setCellItems(int row)
    {
    	NodeDataBean mepIdNode = getNodeDataBean(0, row,mepIdCol, new int[0]);
        
        NodeDataBean rmepMethodNode = getNodeDataBean(0, row, rmepMethodCol, new int[0]);
        NodeDataBean rmepMacNode = getNodeDataBean(0, row, rmepMacCol, new int[0]);
        NodeDataBean rmepIdNode = getNodeDataBean(0, row, rmepIdCol, new int[0]);
        
        // Stays 0 when the discovery-method cell is empty; then neither branch below runs and the
        // RMEP ID step can still run.
        int rmepMethod = 0;
        //填表操作，更改根据发现方式的取值，选择置灰或者可编辑RMEPMAC或者RMEPID
        if(rmepMethodNode.getValue()!=null)
        {
        	// The value is parsed from its string form. Method 1 sets the MAC cell to zeros, locks
        	// it and unlocks RMEP ID; method 2 unlocks the MAC cell, clears RMEP ID and locks it.
        	// Any other value changes nothing.
        	rmepMethod = Integer.parseInt(rmepMethodNode.getValue()+"");
        	if(rmepMethod == 1 )
            {
            	rmepMacNode.setValue("00-00-00-00-00-00");
            	setColEditable(0,row, rmepMacCol, false, getSelectMainRow());
            	setColEditable(0, row, rmepIdCol, true, getSelectMainRow());
            }
            else if(rmepMethod == 2)
            {  
            	setColEditable(0,row, rmepMacCol, true, getSelectMainRow());
            	rmepIdNode.setValue(null);
            	setColEditable(0, row, rmepIdCol, false, getSelectMainRow());
            }
        }
        
    	NodeDataBean mdmaNameNode = getNodeDataBean(0, row, mdmaNameCol, new int[0]);
        NodeDataBean mdIndexNode = getNodeDataBean(0, row, mdIndexCol, new int[0]);
        NodeDataBean maIndexNode = getNodeDataBean(0, row, maIndexCol, new int[0]);
        //填表操作，根据用户选择的MDMAName填写MDIndex和MAIndex Cell
        if (mdmaNameNode.getValue()!=null)
        {
        	// The cell holds a selection number. The guard checks that it resolves through mdmaMap
        	// to a label and then through mdMaNameMap to "mdIndex_maIndex", which is split on "_"
        	// and written back. Example: 3 resolves to "x/y", then to "2_5", giving MD 2 and MA 5.
        	int index = Integer.valueOf(mdmaNameNode.getValue().toString());
    		if(!mdmaMap.isEmpty() && !mdMaNameMap.isEmpty() && mdMaNameMap.get(mdmaMap.get(index)) != null) {
	        	String mdmaName = mdmaMap.get(index);
	        	String mdmaIndex = mdMaNameMap.get(mdmaName);
	        	String mdIndex = mdmaIndex.split("_")[0];
	        	String maIndex = mdmaIndex.split("_")[1];
	        	maIndexNode.setValue(Integer.parseInt(maIndex));
	        	mdIndexNode.setValue(Integer.parseInt(mdIndex));
	        	
	        	//根据mdma表配置，填写MepId Cell
	        	if(mepIdMap.containsKey(maIndex))
	        	{
	        		// The MEP ID choices for the row shrink to the single MEP ID recorded for that
	        		// MA index.
	        		Integer mepId = mepIdMap.get(maIndex);
	        		SelectCellModel cellModel = new SelectCellModel();
	        		List mepIdList = new ArrayList<>();
	        		mepIdList.add(mepId);
	        		if(!mepIdList.isEmpty())
	        		{
	        			cellModel.setItems(mepIdList);
	        			mepIdNode.getAtrribute().setCellModel(cellModel);
	        		}
	        	}
    		}
        }
        

        //填表操作，根据MepId的值填写RMEPID Cell
        if((mepIdNode.getValue()!=null) && getLongValue(mepIdNode) != 0xFFFFFFFFL && rmepMethod != 2)
        {
        	String mepId = mepIdNode.getValue().toString();
        	String maIndex = maIndexNode.getValue().toString();
        	SelectCellModel cellModel = new SelectCellModel();
        	// Builds the same "maIndex_mepId" key that getMaParamConfig stores. An unknown key
        	// still installs an empty select model, which replaces any earlier choices.
        	String key = maIndex + "_" + mepId;
        	List list = rmepIdMap.get(key);
        	if(list!=null)
        		cellModel.setItems(list);
        	rmepIdNode.getAtrribute().setCellModel(cellModel);
        }
    }

    /**
     * Reads the MD configuration of this NE. On failure it adds the message, returns false and
     * leaves mdMap empty. In each row, child 0 is the MD index and child 2 the name; rows missing
     * either are skipped, and a non-numeric index throws NumberFormatException.
     */
    private boolean getMdIndex(List<String> errors) {
    	boolean rtnValue = true;
    	ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(business.getNeID());
        newBusinessBean.setObjectID(business.getNeID());
        newBusinessBean.setConfigID(mdConfigId);
        ErrorCode errorCode = getOtherCfgByConfigId(true,newBusinessBean, newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
        	rtnValue = false;
            errors.add(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            PageDataBean pageBean = newConfiguration.getPageData();
            TableDataBean dataBean = pageBean.getTableData(0);
            if (dataBean != null) {
            	for (int i = 0; i < dataBean.getRowCount(); i++) {
            		NodeDataBean mdIndexNode = dataBean.getNodeData(i).getChildAt(0);
            		NodeDataBean mdNameNode = dataBean.getNodeData(i).getChildAt(2);
            		if(mdIndexNode.getValue()!=null && mdNameNode.getValue()!=null)
            		{
            			String mdName = mdNameNode.getValue().toString();
            			Integer mdIndex = Integer.valueOf(mdIndexNode.getValue().toString());
            			mdMap.put(mdIndex, mdName);
            		}
            		
            	}
            }
        }
        return rtnValue;
    }
    
    /**
     * Reads the MA configuration of this NE. In each row, child 0 is the MD index, child 1 the MA
     * index, child 3 the MA name, child 8 the MEP ID and child 11 a nested table whose rows hold
     * remote MEP IDs in child 0. On a failed read it adds the message and returns false.
     */
    private boolean getMaParamConfig(List<String> errors) {
    	boolean rtnValue = true;
    	ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(business.getNeID());
        newBusinessBean.setObjectID(business.getNeID());
        newBusinessBean.setConfigID(maConfigId);
        ErrorCode errorCode = getOtherCfgByConfigId(true,newBusinessBean, newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
        	rtnValue = false;
            errors.add(ErrorCodeUtil.getErrorMsg(errorCode));
        } 
        else 
        {
            PageDataBean pageBean = newConfiguration.getPageData();
            TableDataBean dataBean = pageBean.getTableData(0);
            if (dataBean != null) 
            {
            	for (int i = 0; i < dataBean.getRowCount(); i++)
            	{
            		NodeDataBean mdIndexNode = dataBean.getNodeData(i).getChildAt(0);
            		NodeDataBean maIndexNode = dataBean.getNodeData(i).getChildAt(1);
            		NodeDataBean maNameNode = dataBean.getNodeData(i).getChildAt(3);
            		
            		// 加载获取当前数据表MA索引与MAName的对应关系
            		if(maIndexNode.getValue()!=null && maNameNode.getValue()!=null) {
            			Integer maIndex = Integer.valueOf(maIndexNode.getValue().toString());
            			String maName = maNameNode.getValue().toString();
                        maMap.put(maIndex,maName);
            		}
            		
            		// The maMap entry above may already have been added for a row that is skipped
            		// here.
            		if(maIndexNode.getValue()==null || mdIndexNode.getValue()==null || maNameNode.getValue()==null)
            			continue;
            		Integer maIndex = Integer.valueOf(maIndexNode.getValue().toString());
            		Integer mdIndex = Integer.valueOf(mdIndexNode.getValue().toString());
            		String mdName = mdMap.get(mdIndex);
            		String maName = maNameNode.getValue().toString();
            		
            		//加载获取当前数据表MA索引与MDMAName的对应关系
            		mdMaNameMap.put(mdName+"/"+maName, mdIndex+"_"+maIndex);
            		
            		// mepIdMap and rmepIdMap get an entry only when the row has a MEP ID.
            		NodeDataBean mepIdNode = dataBean.getNodeData(i).getChildAt(8);
            		List rmepIdList = new ArrayList();
            		if(mepIdNode.getValue()!=null)
            		{
            			String mepId = mepIdNode.getValue().toString();
                		String maIndexStr = maIndexNode.getValue().toString();
                		mepIdMap.put(maIndexStr, Integer.parseInt(mepId));
                		
                		//加载获取当前数据表对应的RMEPID
                		List<NodeDataBean> nodes = dataBean.getNodeData(i).getChildAt(11).getNodes();
                		for(int j = 0 ; j < nodes.size() ; j++)
                		{
                			NodeDataBean rmepIdNode = nodes.get(j).getChildAt(0);
                			if(rmepIdNode.getValue()!=null)
                				rmepIdList.add(getLongValue(nodes.get(j).getChildAt(0)).intValue()); 
                			
                		}
                		// For example, MA index 4 and MEP ID 7 give key "4_7".
                		String key = maIndex+"_"+mepId;
                    	rmepIdMap.put(key, rmepIdList);
            		}
            		
            		
            	}
            }
        }
        return rtnValue;
    }
    
    /**
     * Numbers the labels from 1 in the map's key iteration order and records each number in
     * mdmaMap, so the select values and mdmaMap agree. For example, two labels become 1 and 2.
     */
    private List<SelectItem> getMdMaNameSelectItems(Map<String , String> map)
    {
    	List<SelectItem> mdMaSelectItems = new ArrayList<>();
    	int index = 0;
    	for(String key : map.keySet())
    	{
    		index++;
    		mdmaMap.put(index,key);
    		mdMaSelectItems.add(new SelectItem(key, index));
    	}
    	return mdMaSelectItems;
    }
    
    /**
     * A cell counts as empty when it has no value or its long value is 0xFFFFFFFF.
     */
    private boolean isNull(NodeDataBean node)
    {
    	return node.getValue() == null || getLongValue(node) == 0xFFFFFFFFL;
    }
    
    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
    	// Every send disables testing, whether or not it succeeded; afterSwitchTable enables it
    	// again.
    	if(cfmConfigurationTestAction != null)
    		cfmConfigurationTestAction.setEnabled(false);
        return super.afterSend(isSendSuccess, type);
    }
    
    /**
     * 根据所选行是否已有实例索引，启用或禁用测试按钮
     */
    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {
    	// Reads table 0 whatever tableIndex is; testing is enabled only when the row's first cell
    	// has a value.
    	NodeDataBean rowData = getPageData().getTableData(0).getNodeData(row);
    	Object itemId = rowData.getChildAt(0).getValue();
    	if(cfmConfigurationTestAction != null) {
    		if(itemId == null)
    			cfmConfigurationTestAction.setEnabled(false);
    		else
    			cfmConfigurationTestAction.setEnabled(true);
    	}
        return super.afterSwitchTable(tableIndex, row);
    }
    
    @Override
    public Action getExtendedAction(Lookup ctx) {
    	// Only general and extended configuration types get the test action. Each call creates a
    	// new action and stores it, so only the latest one is enabled or disabled by the other
    	// hooks.
    	if (business.getConfigType() != ConfigType.GENERAL_CONFIG && business.getConfigType() != ConfigType.EXTEND) {
    		return null;
    	}
    	cfmConfigurationTestAction =  new CfmConfigurationTestAction();
    	return cfmConfigurationTestAction;
    }
    
    /**
     * 创建测试弹出菜单
     */
    class CfmConfigurationTestAction extends AbstractAction {

    	/**
    	 * Holds the four test entries, shown under the button that fired the action.
    	 */
    	private JPopupMenu popupMenu;
    	/**
    	 * Each menu entry opens the test tab of its own type for the selected row.
    	 */
    	public CfmConfigurationTestAction() {
    		putValue(Action.NAME, resource.getString("OamTest"));
    		popupMenu = new JPopupMenu();
    		AbstractAction lbTestAction = new AbstractAction(resource.getString("LBTest")) {
    			@Override
    			public void actionPerformed(ActionEvent e) {
    				openSpecificTab(CfmConfigurationType.LB_TEST);
    			}
    		};
    		AbstractAction lTTestAction = new AbstractAction(resource.getString("LTTest")) {
    			@Override
    			public void actionPerformed(ActionEvent e) {
    				openSpecificTab(CfmConfigurationType.LT_TEST);
    			}
    		};
    		AbstractAction dMTestAction = new AbstractAction(resource.getString("DMTest")) {
    			@Override
    			public void actionPerformed(ActionEvent e) {
    				openSpecificTab(CfmConfigurationType.DM_TEST);
    			}
    		};
    		AbstractAction lMTestAction = new AbstractAction(resource.getString("LMTest")) {
    			@Override
    			public void actionPerformed(ActionEvent e) {
    				openSpecificTab(CfmConfigurationType.LM_TEST);
    			}
    		};
    		popupMenu.add(new JMenuItem(lbTestAction));
    		popupMenu.add(new JMenuItem(lTTestAction));
    		popupMenu.add(new JMenuItem(dMTestAction));
    		popupMenu.add(new JMenuItem(lMTestAction));
    	}
    	@Override
    	public void actionPerformed(ActionEvent e) {
    		// Clicking toggles the popup below the source component; sources that are not
    		// components are ignored.
    		Object source = e.getSource();
    		if (source instanceof JComponent) {
    			JComponent component = (JComponent) source;
    			if (popupMenu.isVisible()) {
    				popupMenu.setVisible(false);
    			} else {
    				popupMenu.show(component, 0, component.getHeight());
    			}
    		}
    	}
    	
    	/**
    	 * Does nothing when no row is selected. Otherwise it copies from the row the instance ID
    	 * (child 0), the MD/MA name (1), the MEP ID (4), the discovery method (5) and, if present,
    	 * the remote MEP ID (8) into the bean.
    	 */
    	private void openSpecificTab(CfmConfigurationType type) {
	    	CfmConfigurationBean bean = new CfmConfigurationBean();
    		int neId = getBusinessBean().getNeID();
    		int rowIndex = getSelectMainRow();
    		if (rowIndex < 0) {
    			return;
    		}
    		NodeDataBean rowData = getPageData().getTableData(0).getNodeData(rowIndex);
	    	Object instanceIdValue = rowData.getChildAt(0).getValue();
	    	int instanceId = Integer.valueOf(instanceIdValue.toString());
	    	bean.setInstanceId(instanceId);
	    	bean.setMdMaName(rowData.getChildAt(1).getValue().toString());
	    	bean.setMepId(Integer.valueOf(rowData.getChildAt(4).getValue().toString()));
	    	bean.setRemoteMepMethod(Integer.valueOf(rowData.getChildAt(5).getValue().toString()));
	    	if(rowData.getChildAt(8).getValue() != null)
	    		bean.setRemoteMepId(Integer.valueOf(rowData.getChildAt(8).getValue().toString()));
	    	// The tab goes into the current inner workspace of this NE's frame.
	    	TabbedContainer tabContainer = NmWindowManager.getDefault().getNmFrame(neId).getCurrentInnerWorkSpace();
	    	String name = "";
	    	switch(type) {
	    	case LB_TEST:
	    		name = resource.getString("LBTest");
	    	break;	    	
	    	case LT_TEST:
	    		name = resource.getString("LTTest");
	    	break;
	    	case DM_TEST:
	    		name = resource.getString("DMTest");
	    	break;
	    	case LM_TEST:
	    		name = resource.getString("LMTest");
	    	break;	
	    	// Unlisted types leave the name prefix empty.
	    	default:
	    	}
	    	// The title combines the test name, "-", the localized instance label and the instance
	    	// ID, and is used to find an already open tab.
	    	name = name + "-" + resource.getString("instance") + String.valueOf(instanceId);
	    	int index = TabbConUtil.getTabIndexByTitle(tabContainer, name);
	    	// A new tab is opened and activated only when no tab has this title; otherwise the
	    	// existing tab is selected. preferredID is suffixed with the instance ID so that each
	    	// instance has its own ID.
	    	if (index == -1) {
	    		GeneralCfmConfigurationTopcomponent tc = new GeneralCfmConfigurationTopcomponent(getBusinessBean(),bean,type) {
	    			@Override
	    			protected String preferredID() {
	    				String id = super.preferredID();
	    				return id + "-" + String.valueOf(bean.getInstanceId());
	    			};
	    		};
	    		tc.setName(name);
	    		TabbConUtil.openTab(tabContainer, tc);
	    		tc.requestActive();
	    	} else {
	    		tabContainer.getSelectionModel().setSelectedIndex(index);
	    	}
    	}
	}

}
