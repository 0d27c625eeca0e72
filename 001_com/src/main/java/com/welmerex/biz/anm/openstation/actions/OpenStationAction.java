/*
 * Drives the one-key station-opening menu action. When invoked on a template table, it checks that
 * the selected template is not already in use, then opens a modal dialog with a checkbox tree of
 * logical fields, NEs and NMs filtered to the template's NE type. The action learns its table
 * through createContextAwareInstance. actionPerformed stores the selected template in a field that
 * both the tree filter and the dialog's OK handler read later, so that field must be set before
 * the dialog is built. On OK, up to ten checked NEs are confirmed and passed to
 * OpenStationCache.doOpenStation. On success, the cache's per-NE state entries are moved into its
 * per-template record lists and both status tables of the top component are refreshed.
 */
package com.welmerex.biz.anm.openstation.actions;

import com.welmerex.biz.anm.openstation.TemplateTablePanel;
import com.welmerex.biz.anm.openstation.util.OpenStationCache;
import com.welmerex.biz.anm.openstation.util.OpenStationUtil;
import com.welmerex.cm.tree.TreeToolBar;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ConfigAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.tree.search.SearchParm;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.TreeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.expansiontool.OpenStationRecordBean;
import com.welmerex.interfaces.anm.expansiontool.OpenStationTemplateBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NESimpleBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigBeanObject;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 一键开局菜单动作
 */
public class OpenStationAction extends AbstractAction implements
        ContextAwareAction
{
    /**
     * Holds the localized dialog strings; transient, so the bundle is skipped when the action is
     * serialized.
     */
    private transient ResourceBundle resource = NbBundle
            .getBundle(OpenStationAction.class);
    /**
     * Supplied through createContextAwareInstance; while it is null, actionPerformed returns
     * without doing anything.
     */
    private SortableTable table = null;
    /**
     * Set on every invocation before the dialog is built, because TreeNodeFilter and actionOk both
     * read it to get the template's NE type and id.
     */
    private OpenStationTemplateBean openStationTemplateBean = null;
    /**
     * Must be set before an OK succeeds, because actionOk reaches both status tables through this
     * panel after the cache update.
     */
    private TemplateTablePanel templateTablePanel = null;

    public void setTemplateTablePanel(TemplateTablePanel templateTablePanel)
    {
        this.templateTablePanel = templateTablePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (table == null)
        {
            return;
        }
        // 判断模板是否被使用
        openStationTemplateBean = OpenStationUtil
                .getSelecteTemplateBean(table);
        // isUsing takes an array, so the single selected template id is wrapped in a one-element
        // array.
        int[] ids = new int[]
        {openStationTemplateBean.getTemplateId()};
        if (OpenStationUtil.isUsing(ids))
        {
            JideOptionPaneFactory
                    .createMessageDialog(resource.getString("templateIsUsed"),
                            WindowUtil.getMainFrame());
            return;
        }
        // Because the dialog is modal, setVisible blocks here until it is disposed by a successful
        // OK, by Cancel or by closing the window.
        SelectObjectDialog dialog = new SelectObjectDialog(
                WindowUtil.getMainFrame());
        dialog.setTitle(resource.getString("selecteObject"));
        dialog.setModal(true);
        dialog.setVisible(true);

    }

    @Override
    public Action createContextAwareInstance(Lookup lookup)
    {
        // No new instance is made: this same action is returned, so the table from the latest
        // lookup replaces the one stored earlier, and a null lookup keeps the previous table.
        OpenStationAction action = this;
        if (lookup != null)
        {
            JTable jTable = lookup.lookup(JTable.class);
            action.setArg(jTable);
        }
        return action;
    }

    /**
     * 设置模板表格
     */
    private void setArg(JTable jTable)
    {
        // A null table or one that is not a SortableTable is ignored and leaves the stored table
        // unchanged.
        if (jTable instanceof SortableTable)
        {
            table = (SortableTable) jTable;
        }
    }

    private ConfigAllTree createTreeManager()
    {
        Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();
        TreeNodeFilter nodeFilter = new TreeNodeFilter();
        // All three node kinds are displayed, but only NE and NM are passed as selectable types.
        List<NodeType> showTypes = Arrays.asList(NodeType.LOGICFIELD,
                NodeType.NET, NodeType.NM);
        List<NodeType> canSelectType = Arrays.asList(NodeType.NET,
                NodeType.NM);
        FilterBean filterBean = new FilterBean(nodeFilter, canSelectType,
                null, null, null, true, showTypes, cannotLazyNodeMap);
        filterBean.setShowRoot(true);
        filterBean.setToNeLevel(true);
        return new ConfigAllTree(CoreUtils.getIObjectTreeManager(),
                new AlmTreeRender(false), filterBean);
    }

    /**
     * 节点过滤器
     */
    class TreeNodeFilter extends ITreeNodeFilter
    {

        /**
         * Returns true for an NE node whose bean's NE type equals the template's. Logical-field
         * nodes go to FilterUtils with a one-element list holding that type. Every other node
         * returns false, including NM nodes and NE nodes whose ConfigBean or inner object is null.
         */
        public boolean filterNode(TristateMutableTreeNode node)
        {
            if (node.getType() == NodeType.LOGICFIELD)
            {
                List<Integer> typeList = new ArrayList<Integer>();
                typeList.add(openStationTemplateBean.getNeType());
                return FilterUtils.filterLogicNode(node, typeList);
            }
            else if (node.getType() == NodeType.NET)
            {
                ConfigBean configBean = node.getObject();
                if (configBean != null)
                {
                    ConfigBeanObject configBeanObject = configBean
                            .getObject();
                    if (configBeanObject != null)
                    {
                        Object object = configBeanObject.getObject();
                        return filterNe(object);
                    }
                }

            }

            return false;
        }

        /**
         * Both NE bean forms are checked and any other object yields false; for example, with
         * template NE type 5, an NESimpleBean of type 5 gives true and one of type 6 gives false.
         */
        private boolean filterNe(Object object)
        {
            if (object instanceof NESimpleBean)
            {
                NESimpleBean nESimpleBean = (NESimpleBean) object;
                int neType = nESimpleBean.getiNEType();
                if (neType == openStationTemplateBean.getNeType())
                {
                    return true;
                }
            }
            else if (object instanceof NEBean)
            {
                NEBean nEBean = (NEBean) object;
                int neType = nEBean.getNeType();
                if (neType == openStationTemplateBean.getNeType())
                {
                    return true;
                }
            }

            return false;
        }

    }

    /**
     * 选择下挂对象dialog
     */
    class SelectObjectDialog extends JDialog
    {
        private final JButton okButton = JButtonFactory
                .createButton(CommonBundle.getString("ok"));
        private final JButton cancelButton = JButtonFactory
                .createButton(CommonBundle.getString("cancel"));
        /**
         * Built by getTreePanel during construction and released with onFree when the window
         * closes.
         */
        private ConfigAllTree configAllTree = null;
        private int selectedNodeIds[] = null;

        public SelectObjectDialog(Window window)
        {
            super(window);
            init();
        }

        private void init()
        {
            int dialogWidth = 350;
            int dialogHigh = 480;
            int minWidth = 250;
            int minHigh = 340;
            setSize(new Dimension(dialogWidth, dialogHigh));
            setMinimumSize(new Dimension(minWidth, minHigh));
            getContentPane().add(getTreePanel(), BorderLayout.CENTER);
            getContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
            setLocationRelativeTo(WindowUtil.getMainFrame());
            // DISPOSE_ON_CLOSE makes the title-bar close fire windowClosed, the same event that
            // dispose() in Cancel and in a successful OK produces, so onFree runs on each exit
            // path.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            addWindowListener(new WindowAdapter()
            {

                @Override
                public void windowClosed(WindowEvent e)
                {
                    if (configAllTree != null)
                    {
                        configAllTree.onFree();
                    }
                }
            });
        }

        private JPanel getTreePanel()
        {
            JPanel panel = new JPanel(new BorderLayout());
            // Toolbar search is limited to NEs, matching the only node type actionOk collects.
            SearchParm parm = new SearchParm();
            parm.setConfigTree(false);
            parm.setSearchLogic(false);
            parm.setSearchNe(true);
            parm.setSearchNm(false);
            configAllTree = createTreeManager();
            UIUtil.setMatteBorder(configAllTree.getScrollPane());
            TreeToolBar treeToolBar = new TreeToolBar(configAllTree, parm,
                    this);
            panel.add(treeToolBar, BorderLayout.NORTH);
            panel.add(configAllTree.getScrollPane(), BorderLayout.CENTER);
            return panel;
        }

        /**
         * A null list yields an empty array, which actionOk treats as nothing selected; each
         * node's user object is cast to ConfigBean, so only config-tree nodes may be passed in.
         */
        private int[] getIds(List<TristateTreeNode> selectNodes)
        {
            int[] ids = new int[0];
            if (selectNodes != null)
            {
                ids = new int[selectNodes.size()];
                for (int i = 0; i < selectNodes.size(); i++)
                {
                    ConfigBean configBean = (ConfigBean) selectNodes.get(i)
                            .getUserObject();
                    ids[i] = configBean.getId();
                }
            }
            return ids;
        }

        private void actionOk()
        {
            // Only checked NE nodes are collected, so checked NM nodes never reach doOpenStation.
            List<NodeType> neTypeList = new ArrayList<NodeType>(
                    Arrays.asList(NodeType.NET));
            List<TristateTreeNode> selectedNETypeNodeList = new ArrayList<TristateTreeNode>();
            TreeUtil.getAllSelectedNode(configAllTree.getRoot(), neTypeList,
                    selectedNETypeNodeList);

            // 拿到选择的网元ids
            selectedNodeIds = getIds(selectedNETypeNodeList);
            if (selectedNodeIds.length == 0)
            {
                JOptionPane.showMessageDialog(WindowUtil.getCurrentDialog(),
                        resource.getString("neNotSelected"));
                return;
            }
            // Ten is an inclusive limit: ten NEs pass, while eleven are refused with a message and
            // the dialog stays open.
            int maxObjectNum = 10;
            if (selectedNodeIds.length > maxObjectNum)
            {
                JOptionPane.showMessageDialog(WindowUtil.getCurrentDialog(),
                        resource.getString("neSelectedMoreThan10"));
                return;
            }
            StringBuilder neName = new StringBuilder();
            for (TristateTreeNode node : selectedNETypeNodeList)
            {
                neName.append(node.toString());
                neName.append(",");
            }
            // Removes the trailing separator. For nodes A and B the builder holds "A,B,",
            // lastIndexOf gives 3, and deleting [3,4) leaves "A,B". A comma always exists here
            // because the empty case has already returned.
            neName.delete(neName.lastIndexOf(","),
                    neName.lastIndexOf(",") + 1);
            String opneStationRemind = resource
                    .getString("openStationRemind");
            opneStationRemind = opneStationRemind.replace("{neName}",
                    neName.toString());
            // 弹出确认框
            int result = JideOptionPaneFactory
                    .createConfirmDialog(opneStationRemind);
            // Any answer other than OK, including closing the confirmation box, leaves the dialog
            // open without running the template.
            if (result != JOptionPane.OK_OPTION)
            {
                return;
            }
            int templateId = openStationTemplateBean.getTemplateId();
            int neType = openStationTemplateBean.getNeType();
            // 此处调用模板执行
            ErrorCode errorCode = OpenStationCache.doOpenStation(templateId,
                    neType, selectedNodeIds);
            if (ErrorCodeUtil.isSuccess(errorCode))
            {
                // 更新所有的缓存
                Map<Integer, OpenStationRecordBean> stateMap = OpenStationCache
                        .getStateMap();
                Map<Integer, List<OpenStationRecordBean>> recordMap = OpenStationCache
                        .getRecordMap();
                // Each state-map entry, keyed by NE id, is appended to the record list for its own
                // template id, and the list is created on first use.
                for (int neId : stateMap.keySet())
                {
                    OpenStationRecordBean bean = stateMap.get(neId);
                    List<OpenStationRecordBean> recordList = recordMap
                            .get(bean.getTemplateId());
                    if (recordList == null)
                    {
                        recordList = new ArrayList<OpenStationRecordBean>();
                        recordList.add(bean);
                        recordMap.put(bean.getTemplateId(), recordList);
                    }
                    else
                    {
                        recordList.add(bean);
                    }
                }
                // The state map is emptied only after its entries have been copied into the record
                // lists, so no result is lost between the two maps.
                OpenStationCache.getStateMap().clear();
                // Both tables are refreshed after the cache has been rearranged, so they read the
                // moved entries.
                templateTablePanel.getOpenStationTopComponent()
                        .getOpenStationStateTablePanel().refreshTable();
                templateTablePanel.getOpenStationTopComponent()
                        .getOperationRecordTablePanel().refreshTable(templateId);
                dispose();
            }
            else
            {
                // On failure the dialog stays open with its selection, so the user can adjust it
                // and press OK again.
                String errorMsg = ErrorCodeUtil.getErrorMsg(errorCode);
                JideOptionPaneFactory.createMessageDialog(errorMsg,
                        WindowUtil.getMainFrame());
            }
        }

        private JPanel getBottomPanel()
        {
            JPanel panel = new JPanel(
                    new FlowLayout(FlowLayout.RIGHT));
            panel.add(okButton);
            panel.add(cancelButton);
            okButton.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    actionOk();
                }
            });
            cancelButton.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    dispose();
                }
            });
            return panel;
        }

    }

}
