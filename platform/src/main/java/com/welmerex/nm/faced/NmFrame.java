package com.welmerex.nm.faced;

import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmBizLocateParm;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;
import com.welmerex.nm.anm.faced.BoardBizCfgTopComponent;
import com.welmerex.nm.anm.faced.BusinessConfigTopComponent;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;
import com.welmerex.nm.object.ObjectService;

import java.awt.Component;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * The frame of one NE: its device view (the object tree) beside the inner workspace, the NE's
 * local business window, the ONUs' remote and the boards' business windows as further top tabs.
 */
public class NmFrame extends AbstractNmFrame {

    private static final long serialVersionUID = 1L;

    private final DeviceViewTopComponent deviceViewTC;

    public NmFrame(NEBean neBean, ObjectService objectService) {
        this(neBean, objectService, new DeviceViewTopComponent(objectService));
    }

    private NmFrame(NEBean neBean, ObjectService objectService, DeviceViewTopComponent deviceView) {
        super(neBean.getName(), neBean, objectService, deviceView);
        this.deviceViewTC = deviceView;
        deviceView.setWorkSpaceSupplier(this::getCurrentInnerWorkSpace);
        setJMenuBar(NeFrameMenus.menuBar(neBean, getWorkSpace()));
        javax.swing.JToolBar toolBar = NeFrameMenus.toolBar(neBean, getWorkSpace());
        if (toolBar.getComponentCount() > 0) {
            getContentPane().add(toolBar, java.awt.BorderLayout.NORTH);
        }
    }

    /** Builds the frame of the NE with its objects read from the server. */
    public static NmFrame create(NEBean neBean) {
        return new NmFrame(neBean, new ObjectService(neBean));
    }

    public DeviceViewTopComponent getDeviceViewTC() {
        return deviceViewTC;
    }

    /** Title of the NE's local business window. */
    public String getLocalBizTitle() {
        return getNEBean().getName() + "-" + NbBundle.getMessage(NmFrame.class, "localBizCfg");
    }

    /** Title of an ONU's remote business window. */
    public static String getRemoteBizTitle(OntBean ont) {
        return ont.toString() + "-" + NbBundle.getMessage(NmFrame.class, "onuBizCfg");
    }

    @Override
    public TopComponent openRemoteBizTab(OntBean ont) {
        if (ont == null) {
            return null;
        }
        String title = getRemoteBizTitle(ont);
        TopComponent open = selectTopTab(title);
        if (open != null) {
            return open;
        }
        OntBizCfgTopComponent tc = new OntBizCfgTopComponent(getNEBean(), ont, title);
        TabbConUtil.openTab(getTopWorkSpace(), title, tc);
        return tc;
    }

    /** Opens (or selects) the business window of a board of the NE. */
    public TopComponent openBoardBizTab(BoardBean board) {
        String title = board.getName() + "-" + NbBundle.getMessage(NmFrame.class, "boardBizCfg");
        TopComponent open = selectTopTab(title);
        if (open != null) {
            return open;
        }
        BoardBizCfgTopComponent tc = new BoardBizCfgTopComponent(getNEBean(), board, title);
        TabbConUtil.openTab(getTopWorkSpace(), title, tc);
        return tc;
    }

    @Override
    public TopComponent openLocalBizTab() {
        String title = getLocalBizTitle();
        TopComponent open = selectTopTab(title);
        if (open != null) {
            return open;
        }
        BusinessConfigTopComponent tc = new BusinessConfigTopComponent(getNEBean(), title);
        TabbConUtil.openTab(getTopWorkSpace(), title, tc);
        return tc;
    }

    /** Selects the top tab with the title; its window, or null when no such window is open. */
    private TopComponent selectTopTab(String title) {
        TabbedContainer top = getTopWorkSpace();
        int index = TabbConUtil.getTabIndexByTitle(top, title);
        if (index < 0) {
            return null;
        }
        Component component = top.getModel().getTab(index).getComponent();
        if (!(component instanceof TopComponent)) {
            return null;
        }
        top.getSelectionModel().setSelectedIndex(index);
        return (TopComponent) component;
    }

    /** Opens the page in the NE's local business window and selects the object there. */
    @Override
    public boolean loacateBiz(NmBizLocateParm parm) {
        TopComponent local = openLocalBizTab();
        return local instanceof BizBaseTopComponent && ((BizBaseTopComponent) local).loacateBiz(parm);
    }
}
