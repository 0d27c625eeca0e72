/*
 * Edits and deletes unidirectional port isolation entries, under configuration id 0x434A.
 * modifyAction opens the single-isolation dialog, and isEdit reports the action as editable.
 * createController supplies a controller whose deleteDevice expands each displayed row, a source
 * port with a hex list of target ports, into one row per target. Those rows then go to the normal
 * device delete.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.SnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.snm.dialog.AddPortSingleIsolationDialog;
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

/**
 * 单向端口隔离
 */

public class PortUnidirectionalIsolationConfigAction extends
		AbstactSwitchExtraAction {

	/**
	 * This is the same id that PortSingleIsolationConfigExtraHandler uses for the display side of
	 * this configuration.
	 */
	protected int getConfigId() {
		return 0x434A;
	}

	@Override
	public void modifyAction(GeneralConfigComponent component) {
		AddPortSingleIsolationDialog portSingleIsolationDialog = new AddPortSingleIsolationDialog(
				component, true);
		portSingleIsolationDialog.showDialog();
	}

	@Override
	public boolean isEdit() {
		return true;
	}

	@Override
	public ConfiguraController createController(BusinessBean busines) {
		return new PortUnidirectionalIsolationController(busines);
	}

	private class PortUnidirectionalIsolationController extends
			ConfiguraController {

		public PortUnidirectionalIsolationController(BusinessBean business) {
			super(business);
		}

		@Override
		public ErrorCode deleteDevice(ClientInfoBean clientInfoBean,
				PageDataBean pageData, ConfigErrorMessage errorMessage) {

			TableDataBean tableDataBean = pageData.getTableData(0);
			int seletedCount = tableDataBean.getRowCount();
			List<NodeDataBean> allRowDataBeans = new ArrayList<NodeDataBean>();
			for (int i = 0; i < seletedCount; i++) {
				// Column 0 holds the source port index and column 3 the target ports as a hex
				// string, which SnmObjectAccess.parseHexToList decodes for this NE type.
				int portIndex = Integer.parseInt(tableDataBean
						.getNodeData(i, 0).getValue().toString());
				String portsValue = tableDataBean.getNodeData(i, 3).getValue()
						.toString();
				List<Long> portList = SnmObjectAccess.parseHexToList(
						getNe().getNeType(), portsValue, converter);
				List<NodeDataBean> newRowDataBeans = ConfigUtils
						.createNewRowDataBean(switchDataBox.getPageElement()
								.getTableElement(0), tableDataBean,
								portList.size(), this.getBusinessBean());
				// Each new row gets the source port in child 0, one target port in child 1 and 4
				// in child 2; portList is indexed by row position, so this relies on
				// createNewRowDataBean returning portList.size() rows.
				for (int j = 0; j < newRowDataBeans.size(); j++) {
					newRowDataBeans.get(j).getChildAt(0)
							.setValue(portIndex);
					newRowDataBeans.get(j).getChildAt(1)
							.setValue(portList.get(j));
					newRowDataBeans.get(j).getChildAt(2).setValue(4);
				}
				allRowDataBeans.addAll(newRowDataBeans);
			}
			// For example, a row for port 1 with targets 3 and 5 becomes the rows (1, 3, 4) and
			// (1, 5, 4), and the expanded list replaces all displayed rows before
			// super.deleteDevice runs.
			tableDataBean.getNodeData().setNodes(allRowDataBeans);
			return super.deleteDevice(clientInfoBean, pageData, errorMessage);
		}

	}
}
