/*
 * Controls which cells of table 1 are editable, based on each row's link id, link-use flag and ACM
 * switch, and checks the ACM limits before sending. Column 1 is the use flag. When it is 0, every
 * later column in the row is locked; otherwise those columns open, and the ACM switch in column 2
 * then chooses between the modulation column 5 and the range columns 3 and 4. updateData applies
 * this to every row, and afterEdit reapplies it to the edited row.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;

public class ROFLinkConfigHandle extends AbstractExtraHandle {

	/**
	 * Column indexes within a table-1 row; columns 3 and 4 are reached as acmswichcol+1 and
	 * acmswichcol+2.
	 */
	private int linkuseflagCol = 1;
	private int lingidcol = 0;
	private int acmswichcol = 2;
	private int modulateType = 5;
	
	@Override
	public int getConfigId() {
		return 8014;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(tableIndex == 1 && curCol == lingidcol){
			NodeDataBean aBean = this.getNodeDataBean(tableIndex, curRow, curCol);
			NodeDataBean aBean1 = this.getNodeDataBean(tableIndex, curRow, linkuseflagCol);
			if(aBean != null && aBean.getValue()!= null){
				Long linkId = (Long)aBean.getValue();
				// Link ids 7 and 8 force the use flag to 0 and lock it. Any other id also resets
				// it to 0 but leaves it editable, so a changed link id always starts the row as
				// unused.
				if(7 == linkId || linkId == 8){
					aBean1.setValue(0);
					aBean1.setEditable(false);
				}else{
					aBean1.setValue(0);
					aBean1.setEditable(true);
				}
			}
			// Runs even when the link id is empty, so the row's locks follow the flag that was
			// just reset.
			updateNodeEditable(curRow);
		}else if(tableIndex == 1 && curCol == linkuseflagCol){
			updateNodeEditable(curRow);
		}else if(tableIndex == 1 && curCol == acmswichcol){
			updateAcmSwitchEditable(curRow);
		}
		return true;
	}

	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = getPageData().getTableData(1);
		int rowCount = tableDataBean.getRowCount();
		for(int row = 0; row < rowCount; row++){
			updateNodeEditable(row);
		}
		return true;
	}
	
	private void updateNodeEditable(int curRow){
		NodeDataBean aBean1 = this.getNodeDataBean(1, curRow, linkuseflagCol);
		Object linkuse = aBean1.getValue();
		int linkuserflag = 0;
		// The flag may be an Integer or a Long; any other type, including null, counts as 0 and
		// locks the row.
		if(linkuse instanceof Integer){
			linkuserflag = (Integer)linkuse;
		}else if(linkuse instanceof Long){
			linkuserflag = (int) (((Long)linkuse).longValue());
		}
		NodeDataBean tableBean = getNodeDataBean(1);
		NodeDataBean rowDataBean = tableBean.getChildAt(curRow);
		if(linkuserflag == 0){
			for(int index = linkuseflagCol +1; index <rowDataBean.getChildCount(); index ++){
				rowDataBean.getChildAt(index).setEditable(false);
			}
		}else{
			for(int index = linkuseflagCol + 1; index <rowDataBean.getChildCount(); index ++){
				rowDataBean.getChildAt(index).setEditable(true);
			}
			// After unlocking, the ACM rule is reapplied so that modulation and the range columns
			// are not all editable at once.
			updateAcmSwitchEditable(curRow);
		}
		
	
	}

	private void updateAcmSwitchEditable(int curRow){
		NodeDataBean aBeanFlag = this.getNodeDataBean(1, curRow, linkuseflagCol);
		int linkuserflag = 0;
		Object linkuse = aBeanFlag.getValue();
		if(linkuse instanceof Integer){
			linkuserflag = (Integer)linkuse;
		}else if(linkuse instanceof Long){
			linkuserflag = (int) (((Long)linkuse).longValue());
		}
		NodeDataBean aBeanswitch = this.getNodeDataBean(1, curRow, acmswichcol);
		if(aBeanswitch != null && aBeanswitch.getValue() != null){
			Object acmSwitch = aBeanswitch.getValue();
			int iacmSwitch = 0;
			if(acmSwitch instanceof Integer){
				iacmSwitch = (Integer)acmSwitch;
			}else if(acmSwitch instanceof Long){
				iacmSwitch = (int) (((Long)acmSwitch).longValue());
			}
			// Acts only when the flag is 1; with flag 0 the columns keep the locks set by
			// updateNodeEditable. Switch 1 opens columns 3 and 4 and locks column 5, switch 0 does
			// the reverse, and any other value changes nothing.
			if(iacmSwitch == 1 && linkuserflag == 1){
				NodeDataBean nodeDataBean =this.getNodeDataBean(1, curRow, modulateType);
				nodeDataBean.setEditable(false);
				this.getNodeDataBean(1, curRow, acmswichcol+1).setEditable(true);
				this.getNodeDataBean(1,curRow,acmswichcol+2).setEditable(true);
			}else if(iacmSwitch == 0 && linkuserflag == 1){
				NodeDataBean nodeDataBean =this.getNodeDataBean(1, curRow, modulateType);
				nodeDataBean.setEditable(true);
				this.getNodeDataBean(1, curRow, acmswichcol+1).setEditable(false);
				this.getNodeDataBean(1, curRow,acmswichcol+2).setEditable(false);
			}
		}
	}
	@Override
	public boolean beforeSend(boolean sendToDevice,int[] rows) {
		TableDataBean tableDataBean = getPageData().getTableData(0);
		for(int i = 0; i <tableDataBean.getRowCount(); i++){
			//获取NodeDataBean bean
			NodeDataBean bean = tableDataBean.getNodeData(i);
			if(bean != null){
				//最后一个子节点NodeDataBean subBean
				NodeDataBean subBean = bean.getChildAt(bean.getChildCount() -1);
				for(int j = 0; j < subBean.getChildCount(); j++){
					NodeDataBean acmbean = subBean.getChildAt(j).getChildAt(acmswichcol);
					NodeDataBean maxbean = subBean.getChildAt(j).getChildAt(acmswichcol+1);
					NodeDataBean minbean = subBean.getChildAt(j).getChildAt(acmswichcol+2);
					Object acmSwitch = acmbean.getValue();
					int iacmSwitch = 0;
					if(acmSwitch instanceof Integer){
						iacmSwitch = (Integer)acmSwitch;
					}else if(acmSwitch instanceof Long){
						iacmSwitch = (int) (((Long)acmSwitch).longValue());
					}
					if(iacmSwitch == 1){
						// These casts expect Long values; a null or Integer value here throws an
						// exception.
						long max = (Long)maxbean.getValue();
						long min = (Long)minbean.getValue();
						// Equal limits pass. With max 10 and min 12, the ROFmore message is shown
						// and the send stops at that first bad sub-row.
						if(max < min){
							List<String> errorList = new ArrayList<String>();
							errorList.add(ResourceManager.getMessage(ROFLinkConfigHandle.class, "ROFmore"));
							this.handErrorMag(errorList);
							return false;
						}
					}
				}
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}
	

}
