/*
 * Modal dialog for choosing the ports of one trunk on network element neId. It has one
 * MapChoosePortPanel for the main port and one for the other ports, and both share a node filter.
 * The filter keeps only board number 9 and hides ports whose numbers the callback reports as
 * already used. On confirm, onValidate requires a main port and at least one other port for neId,
 * and checks that the first main port is not also among the other ports. Only then are both
 * selection maps handed to the callback and the dialog disposed.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent.MapChoosePortPanel;
import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.select.INodeFilter;
import com.welmerex.interfaces.bean.cm.ObjectBean;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TrunkConfigDialog extends StandardDialog {
    /**
     * Used to set up both panels, and widened to long as the key for reading their selections.
     */
    private int neId;
    private MapChoosePortPanel mainPortPanel; //主端口选择面板
    private MapChoosePortPanel otherPortPanel; //其它端口选择面板
    /**
     * May be null: the filter then shows every port, and confirming just closes the dialog without
     * reporting the choice.
     */
    private IDialogCallBack callback;
    private ResourceBundle bundle = ResourceManager.getBundle(TrunkConfigDialog.class);

    public TrunkConfigDialog(Window window, String title, int neId, IDialogCallBack callback) {
        super(window, title);
        this.neId = neId;
        this.callback = callback;
        init();
    }

    protected void initSettings() {
        setModal(true);
        // pack follows setPreferredSize, so 600x500 becomes the initial size, and
        // setLocationRelativeTo(null) centres the dialog on the screen.
        setPreferredSize(new Dimension(600, 500));
        setResizable(true);
        pack();
        setLocationRelativeTo(null);
        setDefaultCloseOperation(StandardDialog.DISPOSE_ON_CLOSE);
        validate();
    }

    /**
     * Both panels are only assigned in createContentPanel, so calling this before that method has
     * run hits null fields.
     */
    public void setSelectPorts(Vector<ObjectBean> selectMainPorts, Vector<ObjectBean> selectOtherPorts) {
        mainPortPanel.setSelectPortBeans(selectMainPorts);
        otherPortPanel.setSelectPortBeans(selectOtherPorts);
    }

    protected JComponent createContentPanel() {
        INodeFilter nodeFilter = new INodeFilter() {
            // 在这里可以过滤出需要显示的节点
            public boolean filterNode(DefaultDualTreeNode node) {
                // Any board whose number is not 9 is filtered out.
                if (node instanceof BoardNode) {
                    BoardNode boardNode = (BoardNode) node;
                    return boardNode.getNo() == 9;
                }

                if (node instanceof PortNode) {
                    PortNode portNode = (PortNode) node;
                    if (callback == null) {
                        return true;
                    }
                    // Called for every port node, so the callback must return a non-null set; e.g.
                    // if it holds 3, port number 3 is hidden.
                    Set<Integer> portNos = callback.getSelectedPortNos();
                    if (portNos.contains(portNode.getNo())) {
                        return false;
                    }
                }
                // Nodes that are neither boards nor ports always pass.
                return true;
            }
        };

        JLabel mainPortLabel = JLabelFactory.createLabel(bundle.getString("lable.mainPort"));
        JLabel otherPortLable = JLabelFactory.createLabel(bundle.getString("label.otherPorts"));
        // Both panels share one filter, so a port already used elsewhere is hidden in both.
        mainPortPanel = new MapChoosePortPanel<ObjectBean>(1, nodeFilter);
        mainPortPanel.setNeId(neId);
        otherPortPanel = new MapChoosePortPanel<ObjectBean>(6, nodeFilter);
        otherPortPanel.setNeId(neId);

        // Labels sit in column 2 and panels in the growing column 4, on rows 2 and 4, with 6dlu
        // gaps around them.
        FormLayout layout = new FormLayout("6dlu,p,6dlu,p:g,6dlu", "6dlu,p,6dlu,p,6dlu");
        JPanel panel = JPanelFactory.createPanel(layout);
        CellConstraints cc = new CellConstraints();
        panel.add(mainPortLabel, cc.xy(2, 2));
        panel.add(otherPortLable, cc.xy(2, 4));

        panel.add(mainPortPanel, cc.xy(4, 2));
        panel.add(otherPortPanel, cc.xy(4, 4));

        return panel;
    }

    @Override
    protected void onConfirm() {
        if (onValidate()) {
            // The full maps are passed on, including entries for any other element, not just neId.
            Map<Long, Vector<ObjectBean>> mainPorts = mainPortPanel.getSelectedMap();
            Map<Long, Vector<ObjectBean>> otherPorts = otherPortPanel.getSelectedMap();
            if (callback != null) {
                callback.onConfirm(mainPorts, otherPorts);
            }
            // Reached only after validation passes; on failure a message has been shown and the
            // dialog stays open.
            this.setVisible(false);
            this.dispose();
        }
    }


    @Override
    protected boolean onValidate() {
        Map<Long, Vector<ObjectBean>> mainPortMap = mainPortPanel.getSelectedMap();
        Map<Long, Vector<ObjectBean>> otherPortMap = otherPortPanel.getSelectedMap();

        if (mainPortMap == null || mainPortMap.isEmpty()) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("message.selectMainPort"), this);
            return false;
        }
        // The maps are keyed by Long, so neId is widened before the lookup; a boxed Integer key
        // would never match.
        Vector<ObjectBean> mainPorts = mainPortMap.get((long) neId);
        if (mainPorts == null || mainPorts.isEmpty()) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("message.selectMainPort"), this);
            return false;
        }

        if (otherPortMap == null || otherPortMap.isEmpty()) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("message.selectOtherPort"), this);
            return false;
        }
        Vector<ObjectBean> otherPorts = otherPortMap.get((long) neId);
        if (otherPorts == null || otherPorts.isEmpty()) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("message.selectOtherPort"), this);
            return false;
        }
        //主端口和其它端口选择不能重复
        ObjectBean mainPort = mainPorts.get(0);
        boolean match = false;
        for (ObjectBean otherPort : otherPorts) {
            if (mainPort.getObjectNo() == otherPort.getObjectNo()) {
                match = true;
                break;
            }
        }
        if (match) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("message.portRepeated"), this);
            return false;
        }
        return true;
    }
}
