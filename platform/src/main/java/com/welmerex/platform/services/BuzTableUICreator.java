package com.welmerex.platform.services;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.anm.operationtree.BuzTableUIParm;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.anm.operationtree.IBuzTableUICreator;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.nm.anm.faced.BoardBizCfgTopComponent;
import com.welmerex.nm.anm.faced.IQinQTopComponentBuilder;
import java.util.Arrays;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import org.openide.util.Lookup;

/**
 * Builds the window of a business command: the generic config screen of its page, or a tab of
 * such screens per page (the parameter's selected page shown first). Each page's business takes
 * the object from the parameter, the privileges from the command and the page's locating payload.
 * A page whose tab is chosen tells its handle so.
 */
public class BuzTableUICreator implements IBuzTableUICreator {

    @Override
    public JComponent createUI(BuzTableUIParm parm) {
        List<CmdPageBean> pages = parm.getLstPage();
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        IBuzMenuProvider provider = Lookup.getDefault().lookup(IBuzMenuProvider.class);
        CmdItemBean item = parm.getCmdId() == null || provider == null ? null
                : provider.getCmdItemById(parm.getCmdId());
        if (pages.size() == 1) {
            String title = parm.getActionName() != null ? parm.getActionName() : pages.get(0).getName();
            return createPage(parm, pages.get(0), item, title);
        }
        JTabbedPane tabs = new JTabbedPane();
        for (CmdPageBean page : pages) {
            tabs.addTab(page.getName(), createPage(parm, page, item, page.getName()));
        }
        if (parm.getSelIndex() >= 0 && parm.getSelIndex() < pages.size()) {
            tabs.setSelectedIndex(parm.getSelIndex());
        }
        tabs.setName(parm.getActionName());
        tabs.addChangeListener(e -> tabShown(tabs));
        return tabs;
    }

    /** Tells the page whose tab was chosen, whose handle reloads there what it takes from the other pages. */
    private static void tabShown(JTabbedPane tabs) {
        if (tabs.getSelectedComponent() instanceof GeneralConfigComponent) {
            GeneralConfigComponent page = (GeneralConfigComponent) tabs.getSelectedComponent();
            if (!page.getConfigController().afterTabChange()) {
                page.printErrorInfos(page.getConfigController().getErrorInfos());
            }
        }
    }

    /** The OLT QinQ domain pages (by domain name, by domain index, older OLTs): the QinQ page of the module that has it. */
    private static final List<Integer> OLT_QINQ_PAGES = Arrays.asList(1283, 2900, 1975);

    private static JComponent createPage(BuzTableUIParm parm, CmdPageBean page, CmdItemBean item,
            String title) {
        BusinessBean bean = new BusinessBean();
        bean.setConfigType(ConfigType.GENERAL_CONFIG);
        bean.setConfigID(page.getPageIndex());
        bean.setConfigName(title);
        bean.setNeID(parm.getNeId());
        bean.setNeType(parm.getNeType());
        bean.setObjectID(parm.getObjId());
        bean.setSourceObjectType(parm.getSourceObjectType());
        bean.setBoardNo(parm.getBoardNo());
        if (parm.getSourceObjectType() == BoardBizCfgTopComponent.SOURCE_BOARD) {
            // opened from a board: the page is for that board's slot and type
            for (BoardBean board : NeObjectUtil.getBoards(parm.getNeId())) {
                if (board.getObjId() != null && board.getObjId() == parm.getObjId()) {
                    bean.setBoardNo(board.getSlotNo());
                    bean.setBoardType(board.getBoardType());
                }
            }
        }
        bean.setPortNO(parm.getPortNo());
        bean.setOnuNo(parm.getOnuNo());
        bean.setOnuType(parm.getOnuType());
        bean.setOperType(page.getOType());
        bean.setIncrementalType(page.getOType() % 8192 / 4096 == 1 ? IncrementalType.ALL_DATA
                : IncrementalType.UNAVAILABLE);
        if (item != null) {
            bean.setCmdPrivOperId(item.getPrivOperId());
        }
        if (parm.getMapPayLoad() != null) {
            bean.setPayLoad(parm.getMapPayLoad().get(page.getPageIndex()));
        }
        IQinQTopComponentBuilder qinq = Lookup.getDefault().lookup(IQinQTopComponentBuilder.class);
        JComponent component = qinq != null && OLT_QINQ_PAGES.contains(page.getPageIndex())
                ? qinq.getOltQinqTopComponent(bean) : new GeneralConfigComponent(new BusinessDataBox(bean));
        component.setName(title);
        return component;
    }
}
