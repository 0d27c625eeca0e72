/*
 * Extra handling for a page with a parent table and a child table whose rows hold a slot and a PON
 * port; the child table's port column opens a PonPortDialog. Before each edit of that column,
 * startEdit collects the ports held across every child row, loads the element's ports once and
 * refreshes their used flags. It then primes the dialog with the edited row's port and, for a
 * two-row group, the other row's port. afterEdit copies the dialog's choice into the row's slot
 * and port cells, or clears both. preHandle must run first, because the edit hooks cast the
 * column's cell model to PonPortDialog.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PonPortInfo;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PonProtectGroupCfgExtraHandle extends AbstractExtraHandle
{
	/**
	 * Indexes of the parent and child tables, and of the slot and port columns within the child
	 * table.
	 */
	private int tableIndex1 = 0;
	private int tableIndex2 = 1;
	private int slotNoCol = 0;
	private int portNoCol = 1;
	/**
	 * Ports of the element grouped by slot, fetched on first use and reused for later edits; their
	 * used flags are rewritten before each edit.
	 */
	private Map<Integer, List<PonPortInfo>> portMap = null;
	
	@Override
	public int getConfigId()
	{
		return 3205;
	}

	@Override
	public boolean updateData()
	{
		return true;
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount)
	{
		return true;
	}

	@Override
	public boolean preHandle()
    {
        // Installs the dialog with empty maps; its real data is loaded in startEdit each time the
        // port cell is edited.
        this.getPageElement().getOperations().add(OperationType.BATCHMODIFY);
        business.setIsSubTableAutoInit(true);
        FieldElement ponPortFieldElement = getFieldElement(tableIndex2, portNoCol);
        ponPortFieldElement.setStyle(FieldStyle.DIALOG);
        ponPortFieldElement.setCellModel(new PonPortDialog(//
                        new HashMap<Integer, List<PonPortInfo>>(), new HashMap<Integer, List<Integer>>()));
        return true;
    }
	
	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol)
	{
	    boolean rtnValue = true;
	    List<String> errorList = new ArrayList<String>();
	    
	    if(tableIndex == tableIndex2 && curCol == portNoCol)
        {
            //获得所有行已使用的端口
            Map<Integer, List<Integer>> usedPortMap = getUsedPonPort();
            FieldElement portField = getFieldElement(tableIndex2, portNoCol);
            PonPortDialog model = (PonPortDialog)portField.getCellModel();
            
            //获得所有端口
            Map<Integer, List<PonPortInfo>> allPortMap = getPonPort(errorList, usedPortMap);
            
            /**
             * 每个端口的基本信息
             */
            PonPortInfo curRowPort = null, protectedPort = null;
            
            //Port info from physical port table
            Long slotNo = getTableLongValue(tableIndex2, curRow, slotNoCol);
            Long portNo = getTableLongValue(tableIndex2, curRow, portNoCol);
            // Both cells must hold values before the row's current port is looked up; otherwise
            // the dialog opens with no current port.
            if(slotNo != null && portNo != null){
                curRowPort = getCurRowPort(slotNo.intValue(), portNo.intValue(), allPortMap);
            }
            
            //只有两行时，获得另一行的端口，用于校验端口类型一致
            TableDataBean tableDataBean = getPageData().getTableData(tableIndex2);
            int rowCount = tableDataBean.getRowCount();
            // With exactly two rows, the other row is simply the one that is not curRow; its port
            // becomes the protected port whose type the dialog requires. The slot and port
            // variables are reused for that row once the current row's lookup is done.
            if(rowCount == 2){
                int protectdRow = 0;
                if(curRow == 0){
                    protectdRow = 1;
                }
                if((slotNo = getTableLongValue(tableIndex2, protectdRow, slotNoCol)) != null && //
                                (portNo = getTableLongValue(tableIndex2, protectdRow, portNoCol)) != null){
                    protectedPort = getCurRowPort(slotNo.intValue(), portNo.intValue(), allPortMap);
                }
            }
            
            /***设置编辑框**/
            model.setProtectedPort(protectedPort);
            // The protected port and the data are both set here, before the dialog opens, because
            // its edit rules read them.
            model.initData(allPortMap, usedPortMap, curRowPort);
        }
        
        // The error list is passed on for every edit; it is empty unless the port query failed.
        handErrorMag(errorList);
	    
		return rtnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol)
	{
	    if(tableIndex == tableIndex2 && curCol == portNoCol){
	        FieldElement portField = getFieldElement(tableIndex2, portNoCol);
	        PonPortDialog model = (PonPortDialog)portField.getCellModel();
	        // The dialog's selection decides both cells together: a chosen port fills slot and
	        // port, and no choice clears both.
	        PonPortInfo selectedPort = model.getChangedPort();
	        
	        NodeDataBean slotNodeDataBean = getNodeDataBean(tableIndex2, curRow, slotNoCol);
	        NodeDataBean portNodeDataBean = getNodeDataBean(tableIndex2, curRow, portNoCol);
	        if(selectedPort != null){
	            slotNodeDataBean.setValue(selectedPort.getSlotNo());
	            portNodeDataBean.setValue(selectedPort.getPortNo());
	        }
	        else{
	            slotNodeDataBean.setValue(null);
                portNodeDataBean.setValue(null);
	        }
	    }
		return true;
	}
	
	/**
	 * Gathers the slot and port of every child row under every parent row into port lists keyed by
	 * slot. Rows missing either cell or either value are skipped, and a pair held by several rows
	 * is listed once per row.
	 */
	private Map<Integer, List<Integer>> getUsedPonPort(){
	    Map<Integer, List<Integer>> usedPortMap = new HashMap<Integer, List<Integer>>();
	    TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        int rowCount = tableDataBean.getRowCount();
	    for(int row = 0; row < rowCount; row++){
	        int talbe2RowCount = getTableRowCount(tableIndex2, row);
	        for(int row2 = 0; row2 < talbe2RowCount; row2 ++){
	            NodeDataBean slotBean = getNodeDataBean(tableIndex2, row2, slotNoCol, row);
	            NodeDataBean portBean = getNodeDataBean(tableIndex2, row2, portNoCol, row);
	            if(slotBean == null || portBean == null //
                                || (slotBean.getValue() == null && portBean.getValue() == null)){
                    continue;
                }
	            Integer slotNo = null;
	            Integer portNo = null;
	            // Cell values may be Long or Integer; a Long is narrowed to int so the keys match
	            // the Integer slot numbers used by the port map.
	            if(slotBean.getValue() instanceof Long){
	                slotNo = ((Long)slotBean.getValue()).intValue();
	            }
	            else{
	                slotNo = (Integer)slotBean.getValue();
	            }
	            if(portBean.getValue() instanceof Long){
                    portNo = ((Long)portBean.getValue()).intValue();
                }
                else{
                    portNo = (Integer)portBean.getValue();
                }
	            if(slotNo == null || portNo == null){
	                continue;
	            }
	            List<Integer> portList = usedPortMap.get(slotNo);
	            if(portList != null){
	                portList.add(portNo);
	            }
	            else{
	                portList = new ArrayList<Integer>();
	                portList.add(portNo);
	                usedPortMap.put(slotNo, portList);
	            }
	        }
	    }
	    return usedPortMap;
	}
	
	/**
	 * Linear search of the slot's list for the given port number; returns null when the map, the
	 * slot or the port is missing.
	 */
	private PonPortInfo getCurRowPort(int slotNo, int portNo, Map<Integer, List<PonPortInfo>> allPortMap){
	    if(allPortMap == null){
	        return null;
	    }
	    List<PonPortInfo> ports = allPortMap.get(slotNo);
	    if(ports == null || ports.isEmpty()){
	        return null;
	    }
	    for(PonPortInfo port : ports){
	        if(port.getPortNo() == portNo){
	            return port;
	        }
	    }
	    return null;
	}

	/**
	 * Returns the cached map after refreshing its used flags, so only the first successful query
	 * reaches AnmObjectAccess. If the query throws, the message goes to errorList, portMap stays
	 * null and the next edit tries again.
	 */
	private Map<Integer, List<PonPortInfo>> getPonPort(List<String> errorList,//
			Map<Integer, List<Integer>> usedPortMap){
	    String errorMsg = "";
	    if(portMap !=  null){
	        updatePortInfo(usedPortMap);
            return portMap;
	    }
		try{
			portMap = AnmObjectAccess.getPonPortByNeId(business.getNeID());
		}catch(Exception ex){
			String msg = ExceptionUtils.getExceptionMsg(ex);
			errorMsg = ResourceManager.getMessage(this.getClass(), "qureyPonPortErrorMsg") + msg;
		}
		
		if(!errorMsg.isEmpty()){
			errorList.add(errorMsg);
			errorMsg = "";
		}
		if(portMap != null){
		    updatePortInfo(usedPortMap);
		}
		return portMap;
	}
	
	/**
	 * Marks a port used exactly when its number is listed under its slot. For example, with {1:
	 * [2]}, slot 1 port 2 becomes used, and every other port becomes free, including all ports of
	 * slots not in the map.
	 */
	private void updatePortInfo(Map<Integer, List<Integer>> usedPortMap){
	    for(Integer slotNo : portMap.keySet()){
            List<PonPortInfo> ports = portMap.get(slotNo);
            List<Integer> usedPortNo = usedPortMap.get(slotNo);
            for(PonPortInfo info : ports){
                if(usedPortNo == null || !usedPortNo.contains(info.getPortNo())){
                    info.setIsUsed(false);
                }
                else{
                    info.setIsUsed(true);
                }
            }
        }
	}
}
