/*
 * Context action that opens the selected ONU's business-configuration tab and then its
 * port-service sub-tab. accept loads the command tree for the NE type and the ONU type through a
 * filter keyed on PORT_BIZ_CONFIG_CMD_ID. The action is enabled only if at least one command is
 * left. actionPerformed opens a tree node with that same id, so the constant ties the check to
 * what is opened.
 */
package com.welmerex.biz.anm.onu.svlan.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdLeafParm;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

import org.openide.windows.TopComponent;

public class OpenOnuPortBizConfigAction extends BatchSvlanTableAction {

	private static final long PORT_BIZ_CONFIG_CMD_ID = 61778L;

	public OpenOnuPortBizConfigAction() {
		this.putValue(Action.NAME,
				ResourceManager.getMessage(OpenOnuPortBizConfigAction.class,
						"OpenOnuPortBizConfig"));
	}

	@Override
	public Boolean accept(AbstractBean bean) {
		if (neBean != null && bean instanceof OntBean) {
			int onuType = ((OntBean) bean).getType();

			IBuzMenuFilter portBizConfigfilter = new IBuzMenuFilter() {

				@Override
				public boolean shouldFilterByContext(CmdItemBean cmdItem) {
					// Flags every command item whose sub index differs from the port-configuration
					// constant.
					return cmdItem.getSubIndex() != PORT_BIZ_CONFIG_CMD_ID;
				}

				@Override
				public boolean isHasPrivilege(int operarionId) {
					// Privileges are checked against the table's NE type and id, not against the
					// ONU.
					return CurrentUser.isHasDevPermission(operarionId,
							neBean.getNeType(), neBean.getObjId());
				}

				@Override
				public DeviceCapabilityBean getDeviceCapability() {

					// No device capability is supplied to the parser.
					return null;
				}
			};

			List<CmdLeafParm> cmdLeaves = UNMBuzMenuParser
					.loadDevCmdItems(neBean.getNeType(), onuType,
							8, portBizConfigfilter,
							false);
			// A null or empty result returns false, which disables the action rather than hiding
			// it.
			return cmdLeaves != null && !cmdLeaves.isEmpty();
		}
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (selectedONU != null) {
			AbstractNmFrame nmFrame = NmWindowManager.getDefault()
					.openNmFrame(selectedONU.getNeId());
			TopComponent topComponent = nmFrame
					.openRemoteBizTab(selectedONU);
			// Any other top component returned by openRemoteBizTab gets no sub-tab.
			if (topComponent instanceof OntBizCfgTopComponent) {
				OntBizCfgTopComponent onuConfigComponent = (OntBizCfgTopComponent) topComponent;
				DefaultDualTreeNode node = new DefaultDualTreeNode();
				// Only the id is set on the node; the tab title comes from the parser's resource
				// map.
				node.setId(PORT_BIZ_CONFIG_CMD_ID);
				onuConfigComponent
						.openTabByNode(
								node,
								ResourceManager
										.getResourceMap(UNMBuzMenuParser.class)
										.get("PortServiceConfig"));

			}
		}
	}

}
