/*
 * Both tests open the port service view of ONU-A1 from OLT-A's ONU list through openView. One
 * first writes a VLAN 100 entry with an uplink port as member to the NE's page 2897, then checks
 * the drawn links and, after a click on a link, the info table. The other records property changes
 * during a refresh. openView finds ONU-A1 in the list's model, clicks the popup item on its view
 * row and searches every window for the view, while cells collects every table cell under a
 * container as text.
 */
package com.welmerex.biz.anm.onu.servicevisual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.core.vertexedge.SpriteLinkViewPanel;
import com.welmerex.biz.anm.onu.actions.OnuPortSeriviceVisualizationQueryAction;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.singalflow.LinkSprite;
import com.welmerex.singalflow.SpriteCanvas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/** The port service view of an ONU, opened from the ONU list of its NE frame. */
public class ServiceVisualizationTest extends AdminSession {

    /**
     * ONU list of OLT-A, "ONU port service view" on ONU-A1 (SVLAN 100 on LAN 1 and 2), VLAN 100 on an uplink port
     * of the NE (page 2897): each port's service runs to that uplink, and a clicked one shows its VLANs and uplink.
     */
    @Test
    public void servicesOfTheOnuPortsRunToTheUplinkOfTheirSvlan() throws Exception {
        // This is the first entry of NE 1's uplink ports. Its key goes into the VLAN member row,
        // and its port name is what the links must end at.
        Map.Entry<Integer, PortBean> uplink = AnmObjectAccess.getUplinkPortBeansWithEthernetAllPorts(1).entrySet()
                .iterator().next();
        BusinessBean vlans = new BusinessBean();
        vlans.setNeID(1);
        vlans.setObjectID(1);
        vlans.setConfigID(2897);
        PageDataBean data = new PageDataBean();
        // Reads the current page data, so the new VLAN row is appended to the rows just read
        // before the page is written back.
        BizAnmUtil.queryCfgPageData(false, vlans, data);
        // A member row holds the uplink key and 1, and the LOOP_TYPE node wraps the member rows as
        // the VLAN's member list.
        NodeDataBean member = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
        member.addNode(new NodeDataBean(Long.valueOf(uplink.getKey()), PBDataStyle.IVALUE.ordinal()));
        member.addNode(new NodeDataBean(Long.valueOf(1), PBDataStyle.IVALUE.ordinal()));
        NodeDataBean members = new NodeDataBean(null, NodeDataBean.LOOP_TYPE);
        members.addNode(member);
        // The VLAN row is id 100, then the further values as given, and the member list last. It
        // is added to the first table of the page data.
        NodeDataBean vlan = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
        vlan.addNode(new NodeDataBean(Long.valueOf(100), PBDataStyle.IVALUE.ordinal()));
        vlan.addNode(new NodeDataBean(Long.valueOf(0), PBDataStyle.IVALUE.ordinal()));
        vlan.addNode(new NodeDataBean("", PBDataStyle.STRVALUE.ordinal()));
        vlan.addNode(new NodeDataBean(Integer.valueOf(1), PBDataStyle.UIVALUE.ordinal()));
        vlan.addNode(members);
        data.getTableData(0).getNodeData().addNode(vlan);
        // The write must report success through ErrorCodeUtil before the view is opened.
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), vlans, data, null)));

        ONUPortServiceVisualizationTopcomponent view = openView();
        SpriteCanvas canvas = UserSteps.find(view, SpriteCanvas.class);
        List<LinkSprite> links = UserSteps.waitFor(() -> {
            List<LinkSprite> shown = new ArrayList<LinkSprite>();
            canvas.getDataBox().getLinksIterator().forEachRemaining(shown::add);
            // Expects two links, one per LAN port carrying SVLAN 100, and polls until exactly that
            // many are in the canvas's data box.
            return shown.size() == 2 ? shown : null;
        });
        SwingUtilities.invokeAndWait(() -> {
            for (LinkSprite link : links) {
                // Each link's target sprite must be named after the uplink port.
                assertEquals(uplink.getValue().getPortName(), link.getTarget().getModel().getName());
            }
            Rectangle onu = UserSteps.find(view, SpriteLinkViewPanel.class).getLeftSprite().getBounds();
            Point from = links.get(0).getSource().getCenter();
            Point to = links.get(0).getTarget().getCenter();
            // The click point lies halfway between the ONU sprite's right edge and the first
            // link's target centre, and halfway between the two centres in height. With the ONU at
            // x 10 and width 40, the target at x 250, and centres at y 100 and 300, the point is
            // (150, 200).
            Point at = new Point((onu.x + onu.width + to.x) / 2, (from.y + to.y) / 2);
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    at.x, at.y, 1, false, MouseEvent.BUTTON1));
        });
        Set<String> shown = new HashSet<String>();
        // Cells are collected on the event thread, after the event-thread call that made the click
        // has returned.
        SwingUtilities.invokeAndWait(() -> cells(UserSteps.find(view, ServiceInfoTablePanel.class), shown));
        // The info table must show VLAN 100 and the uplink's port name, and the collected set is
        // printed if the check fails.
        assertTrue(shown + "", shown.contains("100") && shown.contains(uplink.getValue().getPortName()));
    }

    /**
     * Refresh on the view reads the ONU again: the button is locked while it reads and the progress shown, all on the
     * event thread.
     */
    @Test
    public void refreshShowsItsProgressOnTheEventThread() throws Exception {
        ONUPortServiceVisualizationTopcomponent view = openView();
        AbstractButton refresh = UserSteps.button(view, ResourceManager.getMessage(
                ONUPortServiceVisualizationTopcomponent.class, "button.refresh"));
        // Waits for the first read to finish, so the changes recorded are those of this refresh.
        UserSteps.waitFor(refresh::isEnabled);
        // A CopyOnWriteArrayList is used because listeners append to it while the test thread
        // polls and prints it.
        List<String> changes = new CopyOnWriteArrayList<String>();
        // Each change is kept as its name and new value, with a tag added when it fired on a
        // thread other than the event thread.
        PropertyChangeListener record = e -> changes.add(e.getPropertyName() + " " + e.getNewValue()
                + (SwingUtilities.isEventDispatchThread() ? "" : " off the event thread"));
        // The listeners are added and the click is made in one event-thread call, so no change
        // from the refresh can come before the listeners are in place.
        SwingUtilities.invokeAndWait(() -> {
            refresh.addPropertyChangeListener("enabled", record);
            for (JLabel label : UserSteps.all(view, JLabel.class)) {
                label.addPropertyChangeListener("text", record);
            }
            refresh.doClick();
        });
        // The button enabled again marks the end of the refresh. By then it must have been
        // disabled, and no recorded change may carry the off-thread tag.
        UserSteps.waitFor(() -> changes.contains("enabled true"));
        assertTrue(changes + "", changes.contains("enabled false") && !changes.toString().contains("off the event thread"));
    }

    /** ONU list of OLT-A, "ONU port service view" on ONU-A1: the view it opens. */
    private static ONUPortServiceVisualizationTopcomponent openView() throws Exception {
        OntListTopComponent[] opened = new OntListTopComponent[1];
        NEBean ne = UserSteps.ne(1);
        // The one-element array carries the component out of the lambda, which cannot assign a
        // local variable.
        SwingUtilities.invokeAndWait(() -> opened[0] = OntListAction.openOntList(ne).getOntListTopComponent());
        OntListTopComponent list = UserSteps.waitFor(() -> opened[0].getTable().getRowCount() > 0 ? opened[0] : null);
        SwingUtilities.invokeAndWait(() -> {
            JTable table = list.getTable();
            int row = 0;
            // Column 1 of the model holds the OntBean, and the scan stops at ONU-A1's model row.
            while (!"ONU-A1".equals(((OntBean) table.getModel().getValueAt(row, 1)).getName())) {
                row++;
            }
            // The model row is converted to the view row, since sorting can place it elsewhere in
            // the view, and the popup item is clicked on that row.
            UserSteps.popupItem(table, table.convertRowIndexToView(row), ResourceManager.getMessage(
                    OnuPortSeriviceVisualizationQueryAction.class, "OnuPortSeriviceVisualizationQueryAction")).doClick();
        });
        // The view may open in any window, so every window is searched for it.
        return UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                ONUPortServiceVisualizationTopcomponent found = UserSteps.find(w, ONUPortServiceVisualizationTopcomponent.class);
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
    }

    /**
     * Recurses through non-table containers, while each table is read cell by cell and not
     * searched further.
     */
    private static void cells(Container c, Set<String> values) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTable) {
                JTable table = (JTable) child;
                for (int row = 0; row < table.getRowCount(); row++) {
                    for (int col = 0; col < table.getColumnCount(); col++) {
                        values.add(String.valueOf(table.getValueAt(row, col)));
                    }
                }
            } else if (child instanceof Container) {
                cells((Container) child, values);
            }
        }
    }
}
