/*
 * Sets up and checks the static route table (config 3917). preHandle picks table 1 for non-general
 * config types and table 0 for general ones. It reads the device capability to set isIpV6 and
 * configures the destination (column 3) and next-hop (column 4) IP fields. isIpV6 is shared state:
 * checkIPaddress enforces the 256-per-family row limits only when it is true. afterAddNewRows
 * stamps column 0 of new rows and then checks the counts. afterEdit rewrites a zero IPv6 prefix,
 * and updateData and beforeSend repeat the count check on table 0.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由表配置
 */
public class NetlayerStaticRouteExtraHandle extends AbstractExtraHandle {

    private String routeTableIndex = "ffffffff";
    private int destNetWorkColIndex = 3;
    private int nextHopColIndex = 4;
    /**
     * Set in preHandleForGlobal; stays false when the network element has no open frame or no
     * capability data.
     */
    private boolean isIpV6;
    
    @Override
    public int getConfigId() {
        return 3917;
    }
    
 
    /**
     * Writes routeTableIndex into column 0 of the last rowCount rows, for example rows 3 and 4
     * when the table now has 5 rows and 2 were added.
     */
    private boolean afterAddNewRowsForGlobal(int tableIndex, int rowCount) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList();
        if( null != getPageData() && rowCount > 0 ) {
            TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
            NodeDataBean nodeDataBean = tableDataBean.getNodeData();
            //遍历新增的行
            for(int i = nodeDataBean.getChildCount() - rowCount; i < nodeDataBean.getChildCount(); i++) {
                //获取第0列
                NodeDataBean colNodeDataBean = tableDataBean.getNodeData(i,0);
                colNodeDataBean.setValue(routeTableIndex); // 值为-1
            }
            // The result of the count check becomes the return value, so adding rows can be
            // refused for too many routes of one family.
            rtnValue = checkIPaddress(errorList,tableIndex);
        }else {
            // No page data, or a row count of zero or less, gives the "NetlayerStaticRouteExtra"
            // message and false.
            String tipMsg = ResourceManager.getMessage(this.getClass(), "NetlayerStaticRouteExtra");
            errorList.add(tipMsg);
            rtnValue = false;
        }
        // Called on both paths; the list may be empty.
        handErrorMag(errorList);
        return rtnValue;
    }
    
    /**
     * 检查ipv4或者ipv6个数是否超过最大行数
     * @param errorList
     * @param tableIndex
     * @return
     */
    private boolean checkIPaddress(List<String> errorList,int tableIndex) {
    	// In IPv4 mode nothing is counted and the check always passes; in IPv6 mode, for example,
    	// 257 IPv4 rows give the IPv4 message and false, and the IPv4 count is tested before the
    	// IPv6 count.
    	if(isIpV6) {    		
    		List<Integer> ipCounts = getIpV4OrIpV6Rows(tableIndex);
    		if(ipCounts.get(0) > 256) {
    			String tipMsg = ResourceManager.getMessage(this.getClass(), "ipV4rowCountOver");
    			errorList.add(tipMsg);
    			return false;
    		}else if(ipCounts.get(1) > 256) {
    			String tipMsg = ResourceManager.getMessage(this.getClass(), "ipV6rowCountOver");
    			errorList.add(tipMsg);
    			return false;
    		}else {
    			return true;
    		}
    	}
    	return true;
    }
    
    /**获取ip地址属于ipv4和ipv6的个数
     * @param tableIndex
     * @return
     */
    private List<Integer> getIpV4OrIpV6Rows(int tableIndex) {
    	// Returns a two-item list of IPv4 count then IPv6 count.
    	List<Integer> ipCounts = new ArrayList<Integer>();
    	int ipV6Vcount = 0;
    	int ipV4Vcount = 0;
    	int rowCount = getPageData().getTableData(tableIndex).getRowCount();
    	for(int i = 0; i < rowCount; i++) {
    		NodeDataBean destNetNode = getNodeDataBean(tableIndex, i, destNetWorkColIndex);
    		// Counting stops at the first row with no destination node or value, so later rows are
    		// not counted.
    		if(destNetNode != null && destNetNode.getValue() != null) {
    			String value = (String)destNetNode.getValue();
    			// The character at index 3 decides the family: '6' counts as IPv6 and anything
    			// else as IPv4, so each value needs at least four characters.
    			int ipNum = value.charAt(3) - '0';
    			if(ipNum == 6) {
    				ipV6Vcount ++;
    			}else {
    				ipV4Vcount ++;
    			}
    			// Counting stops early once the IPv4 count passes 256; that is enough to fail the
    			// check.
    			if(ipV4Vcount <= 256 && ipV4Vcount <= 256) {
    				continue;    				
    			}else {
    				ipCounts.add(ipV4Vcount);
    				ipCounts.add(ipV6Vcount);
    				return ipCounts;
    			}
    		}else{
    			ipCounts.add(ipV4Vcount);
    			ipCounts.add(ipV6Vcount);
    			return ipCounts;
    		}
    	}
		ipCounts.add(ipV4Vcount);
		ipCounts.add(ipV6Vcount);
		return ipCounts;
    }
    
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
    	// For non-general config types only table 1 is handled; adds to other tables pass
    	// untouched.
    	if(business.getConfigType() != ConfigType.GENERAL_CONFIG) {
    		if(tableIndex == 1) {
    			return afterAddNewRowsForGlobal(tableIndex,rowCount);
    		}else {
    			return true;
    		}
    	}
        return afterAddNewRowsForGlobal(tableIndex,rowCount);
    }
    
    
    private boolean preHandleForGlobal(int tableIndex) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList();
        
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if (frame != null) {
        	DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
        	CapabilityBean capability = capabilityBean.getCapability();
        	// IPv6 mode means the capability reports IPv6 config version 1.
        	isIpV6 = (capability == null) ? false : (1 == capability.getIpV6CfgVersion()) ;
        }
        
        FieldElement fieldElement =  getFieldElement(tableIndex, destNetWorkColIndex); //目的网络列
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if(cellModel instanceof GeneralIPCellModel) {
        	GeneralIPCellModel generalIPCellModel = (GeneralIPCellModel)cellModel;
            // IPv6 mode allows 512 rows, matching 256 per family; IPv4 mode allows 256 rows, and
            // the destination field also takes a mask.
            generalIPCellModel.setIpType(0);
            if(isIpV6) {
            	getPageElement().getTableElement(tableIndex).setMaxrows(512);
            }else {
            	generalIPCellModel.setUseMask(true);
            	getPageElement().getTableElement(tableIndex).setMaxrows(256);
            }
        }else {
            // A column that is not an IP cell model marks failure but processing continues, so
            // both columns are checked and all messages are shown together.
            rtnValue = false;
            String tipMsg = ResourceManager.getMessage(this.getClass(), "NetlayerStaticRoute_DestNetwork");
            errorList.add(tipMsg); 
        }
        
        fieldElement =  getFieldElement(tableIndex, nextHopColIndex); //下一跳列
        cellModel = fieldElement.getCellModel();
        if(cellModel instanceof GeneralIPCellModel) {
        	GeneralIPCellModel generalIPCellModel = (GeneralIPCellModel)cellModel;
            generalIPCellModel.setIpType(0);
            // In IPv6 mode the next-hop mask setting is left as it was.
            if(!isIpV6) {                 	
            	generalIPCellModel.setUseMask(false);         	
            }
        }else {
            rtnValue = false;
            String tipMsg = ResourceManager.getMessage(this.getClass(), "NetlayerStaticRoute_DestNetwork");
            errorList.add(tipMsg); 
        }
        
        handErrorMag(errorList);
        return rtnValue;
    }

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		//ipv6前缀长度为0时设置为默认值64
		//6:ipv6 4：ipv4
		boolean rtnValue = true;
		// Only the route table's destination column; the value must end in "/<number>" or parseInt throws.
		// A "/0" prefix on an IPv6 value becomes "/64"; replaceAll rewrites every "/0" in the
		// text.
		if(tableIndex == (business.getConfigType() != ConfigType.GENERAL_CONFIG ? 1 : 0) && curCol == destNetWorkColIndex) {
			 NodeDataBean destNetNode = getNodeDataBean(tableIndex, curRow, curCol);
			 String value = (String)destNetNode.getValue();
			 // A null value gives 0 here, so the cell is left alone; only values with '6' at index
			 // 3 are processed.
			 int ipNum = (value == null) ? 0 : value.charAt(3) - '0';
			 if(ipNum == 6) {
				 int prefixLen = Integer.parseInt(value.substring(value.lastIndexOf("/") + 1));
				if(prefixLen == 0) {
					String defaultValue = value.replaceAll("/0", "/64");
           			destNetNode.setValue(defaultValue);
				}else {
					// A non-zero prefix such as 48 is written back unchanged.
					destNetNode.setValue(value);
				} 
			 }
		}
    	// Always true, and the base afterEdit is not called.
    	return rtnValue;
    }
    
    /**
     * 
     *  对页面数据进行合法性检测
     */
	@Override
	public boolean updateData() {
		 boolean rtnValue = true;
	     List<String> errorList = new ArrayList();
	     // Table 0 is checked regardless of config type.
	     rtnValue = checkIPaddress(errorList,0);
	     handErrorMag(errorList);
	     return rtnValue;
	}
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Non-general config types skip the count check before sending.
        if(business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }
        boolean rtnValue = true;
        List<String> errorList = new ArrayList();
        rtnValue = checkIPaddress(errorList,0);
        handErrorMag(errorList);
        return rtnValue;
    }
    
    
    

    @Override
    public boolean preHandle() {
        if(business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return preHandleForGlobal(1);
        }
        return preHandleForGlobal(0);
    }
}
