/*
 * Adds handling to the page that binds sub-VLANs to a super VLAN (config 1902), with hooks that
 * the base extra-handle class calls at each stage. preHandle and dealRelatedData point field (1,
 * 1) at data from the related config 2897. preHandle also locks a column and caps the row count on
 * AN6000-series devices. updateData sets each row's first cell to editable or read-only according
 * to where the row came from. beforeDelete and validateAllData stop a delete or a device write
 * that breaks the page's rules, and createRelevanceBeans links config 1251 to 2897 on the same
 * network element.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级vlan绑定子vlan
 */
public class SuperVlanBindSubVlanExtraHandle extends RelevanceAbstractExtraHandle{
	
    /** vlan列下标 */
    private static final int COLUMN_VLANID_INDEX = 0;
    /** 子vlanID列下标 */
    private static final int COLUMN_SUBVLANID_INDEX = 1;

    /**
     * 关联的"vlan添加端口"配置
     */
    private static final int ADD_VLAN_TO_PORT_PAGEINDEX = 2897;
    /**
     * 绑定子vlan列超级vlanId列
     */
    private static final int COLUMN_SUPER_SERINO = 4;
	
	/* (non-Javadoc)
     * @see com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle#getConfigIds()
     */
    @Override
    public int[] getConfigIds() {
        // The page is matched on config ID 1902 alone, and each call returns a new array.
        return new int[] {1902};
    }

    @Override
    public boolean preHandle(){
        // Related data is set up first, and this result is combined with super.preHandle using &&,
        // so the parent's preHandle is skipped when dealRelatedData fails.
        boolean rtnValue = dealRelatedData();
        // Editing is turned off for the column addressed by (0, 1) before the parent handler runs.
        setColEditable(0, 1, false);
        // AN6000系列表格最大行数为100
        if(NeObjectUtil.isAN6000Series(business.getNeType())) {
        	TableElement tableElm = getTableElement(0);
            tableElm.setMaxrows(100);
        }
        return rtnValue && super.preHandle();
    }
    
    /**
     * 处理关联信息
     * @return 处理结果
     */
    @Override
    public boolean dealRelatedData() {
        // The related bean copies this page's object and network element IDs but uses config 2897,
        // so the field's choices come from that page for the same object.
        BusinessBean bizBean = new BusinessBean();// 关联业务bean
        bizBean.setObjectID(business.getObjectID() );
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(ADD_VLAN_TO_PORT_PAGEINDEX);// 超级vlan绑定子vlan关联"vlan添加端口"

        // If setFieldDataSrc fails, short-circuiting skips super.dealRelatedData and false is
        // returned.
        boolean rtnValue = setFieldDataSrc(getFieldElement(1, 1), bizBean, 0, 0, 0, null);
        return rtnValue && super.dealRelatedData();
    }

    @Override
    public boolean updateData() {
    	// Only general configuration changes editability; for any other type this returns true
    	// without calling super.updateData.
    	if(business.getConfigType() != ConfigType.GENERAL_CONFIG){
            return true;
        }
    	
    	// 设置表格编辑属性
    	TableDataBean tableData = getPageData().getTableData(0);
    	NodeDataBean root = tableData.getNodeData();
    	if(root != null) {
    		int rowCount = root.getNodes().size();
        	for (int i = 0; i < rowCount; i++) {
        		NodeDataBean rowNode = root.getNodes().get(i);
                // Each row node's child 0 is its VLAN ID cell. Rows from the device or the
                // database become read-only, NEW rows become editable, and cells with any other
                // source keep their current setting.
                NodeDataBean colNode = rowNode.getChildAt(0); // VlanID
                if (colNode.getAtrribute().getDataSourceType().equals(DataSourceType.DEVICE) || colNode.getAtrribute().getDataSourceType().equals(DataSourceType.DATABASE)) {
                	colNode.getAtrribute().setEditable(false);
				} else if (colNode.getAtrribute().getDataSourceType().equals(DataSourceType.NEW)){
					colNode.getAtrribute().setEditable(true);
				}
            }
    	}
    	
    	return super.updateData();
    }
    
    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        List<String> errorList = new ArrayList<String>();
        TableDataBean tableData = getPageData().getTableData(tableIndex);
        // An empty rows array stands for the whole table, so every row is checked.
        if (rows.length == 0) {
            for (int i = 0; i < tableData.getRowCount(); i++) {
            	Object value = getNodeDataBean(tableIndex, i, 1).getValue();
            	 if (value != null) {
                     // Integer.valueOf throws NumberFormatException if the cell text is not a
                     // whole number.
                     int vlanProperty = Integer.valueOf(value.toString());
                     // The first targeted row whose column 1 holds 1 blocks the entire delete: one
                     // message is reported and false is returned.
                     if (vlanProperty == 1) {
                     	errorList.add(ResourceManager.getMessage(this.getClass(), "cannotDeleteManageVlan"));
                         handErrorMag(errorList);
                         return false;
                     }                           	
            	}
            }
        } else {
            for (int deleteRow: rows ) {    
            	Object value = getNodeDataBean(tableIndex, deleteRow, 1).getValue();
            	if (value != null) {
            		int vlanProperty = Integer.valueOf(value.toString());
                    if (vlanProperty == 1) {
                    	errorList.add(ResourceManager.getMessage(this.getClass(), "cannotDeleteManageVlan"));
                        handErrorMag(errorList);
                        return false;
                    } 
            	} 
            }
        }    
        return true;
    }

	@Override
	public boolean validateAllData(OperationType type, int[] rows) {
		// Only WRITE_DEVICE is checked; every other operation type passes.
		if (type == OperationType.WRITE_DEVICE) {
			TableDataBean tableData = getPageData().getTableData(0);
			List<String> errorList = new ArrayList<String>();
			int num = 0;
			
			NodeDataBean root = tableData.getNodeData();
			// 当前被绑定的子 vlanID 总数
			if(root != null) {
				for (int i = 0; i < root.getChildCount(); i++) {
					NodeDataBean childBean = root.getChildAt(i);
					if(childBean != null && childBean.getChildCount() > 0) {
						// Child 4 of each row holds that row's bound sub-VLANs. For example, rows
						// with 100, 100 and 57 children sum to 257, which is over 256, so the
						// write is rejected. A total of exactly 256 passes.
						NodeDataBean subBean = childBean.getChildAt(COLUMN_SUPER_SERINO);
						if(subBean != null) {
							num += subBean.getChildCount();
						}
					}
				}
			}
			
			if(num > 256) {
				String errorMsg = ResourceManager.getMessage(this.getClass(), "superVlanMax");
				errorList.add(errorMsg);

                handErrorMag(errorList);
                return false;
			}
		}
		return true;
	}
    
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // A single relevance is created, from config 1251 to 2897 on this network element.
        relevances.add(createRelevanceBean(business.getNeID(), 1251, ADD_VLAN_TO_PORT_PAGEINDEX));
        return relevances;
    }

}
