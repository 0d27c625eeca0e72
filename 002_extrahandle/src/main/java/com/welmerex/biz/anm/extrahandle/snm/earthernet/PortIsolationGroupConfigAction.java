/*
 * Edits and deletes port isolation groups, under configuration id 0x4349. modifyAction opens the
 * group dialog, and isEdit reports the action as editable. createController supplies a controller
 * whose deleteDevice rewrites each displayed group row, which holds a hex port list, into one row
 * per member port. Only then does the normal device delete run.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.SnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.snm.dialog.AddPortIsolationGroupDialog;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.List;

public class PortIsolationGroupConfigAction extends AbstactSwitchExtraAction {

	protected int getConfigId() {
		return 0x4349;
	}

	@Override
	public void modifyAction(GeneralConfigComponent component) {
        AddPortIsolationGroupDialog extraDialog = new AddPortIsolationGroupDialog(component, true);
        extraDialog.showDialog();
	}
	
    @Override
    public boolean isEdit() {
        return true;
    }
	
	@Override
	public ConfiguraController createController(BusinessBean busines) {
		return new PortIsolationController(busines);
	}
	
	private class PortIsolationController extends ConfiguraController{

		public PortIsolationController(BusinessBean business) {
			super(business);
		}

		@Override
		public ErrorCode deleteDevice(ClientInfoBean clientInfoBean,
				PageDataBean pageData, ConfigErrorMessage errorMessage) {
			
			TableDataBean tableDataBean = pageData.getTableData(0);
			int seletedCount = tableDataBean.getRowCount();
			List<NodeDataBean> allRowDataBeans = new ArrayList<NodeDataBean>();
			for(int i=0;i<seletedCount;i++){
				// Column 3 holds the group number and column 4 the member ports as a hex string,
				// which SnmObjectAccess.parseHexToList decodes into port ids for this NE type.
				int groupNum = Integer.parseInt(tableDataBean.getNodeData(i, 3).getValue().toString());
				String portsValue = tableDataBean.getNodeData(i, 4).getValue().toString();
				List<Long> portList = SnmObjectAccess.parseHexToList(
						getNe().getNeType(), portsValue,converter);
				// One new row is made per member port, to be filled with the port in child 0, the
				// group number in child 1 and 4 in child 2.
				List<NodeDataBean> newRowDataBeans = ConfigUtils.createNewRowDataBean(
	                        switchDataBox.getPageElement().getTableElement(0),
	                        tableDataBean, portList.size(), this.getBusinessBean());
				// portList is indexed by row position, so this relies on createNewRowDataBean
				// returning exactly portList.size() rows.
				for(int j=0;j<newRowDataBeans.size();j++){
					newRowDataBeans.get(j).getChildAt(0).setValue(portList.get(j));
					newRowDataBeans.get(j).getChildAt(1).setValue(groupNum);
					newRowDataBeans.get(j).getChildAt(2).setValue(4);
				}
				// For example, two group rows with three and two member ports give five rows, and
				// these replace all the original rows before super.deleteDevice runs.
				allRowDataBeans.addAll(newRowDataBeans);
			}
			tableDataBean.getNodeData().setNodes(allRowDataBeans);
			return super.deleteDevice(clientInfoBean, pageData, errorMessage);
		}
		
		
		
	}
}
