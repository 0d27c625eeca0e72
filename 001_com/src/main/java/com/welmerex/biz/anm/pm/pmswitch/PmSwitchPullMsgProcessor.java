/*
 * Receives pulled performance-switch results and shows them in the top component's tree table and
 * result table. Config and get callbacks ignore null results, drop results whose topic name
 * differs from the current pull's id, and pass the UI work to the Swing event thread. Get results
 * first merge into the shared board and ONU lists and copy config info onto their beans. The tree
 * is then built in three passes: NEs under the root, boards under each NE, ONUs under each board,
 * with each level's collected nodes serving as parents for the next. Config results prune
 * deletable rows and append one log row per object, and the end of a pull cancels the callable
 * before re-enabling the component.
 */
package com.welmerex.biz.anm.pm.pmswitch;

import com.welmerex.biz.anm.pm.pmswitch.panel.PmSwitchTopComponent;
import com.welmerex.component.table.DefaultTreeTableModel;
import com.welmerex.component.table.TreeTableNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.IPmSwitchPullCallBack;
import com.welmerex.interfaces.IPullCallable;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.pm.CfgCmdErrorInfoBean;
import com.welmerex.interfaces.bean.pm.PmSwitchConfigInfoBean;
import com.welmerex.interfaces.bean.pm.PmSwitchObjectBean;
import com.welmerex.interfaces.bean.pm.PmSwitchObjectType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class PmSwitchPullMsgProcessor extends IPmSwitchPullCallBack {

    /**
     * Shared with the UI. Besides its widgets and models, it holds the object-id map that
     * updateFullName fills and getTableRow reads, and the supported-object map that get results
     * are copied into.
     */
    private PmSwitchTopComponent topComponent;
    private Logger logger = Logger.getLogger(PmSwitchPullMsgProcessor.class);

    public PmSwitchPullMsgProcessor(PmSwitchTopComponent topComponent) {
        this.topComponent = topComponent;
    }

    /**
     * Cancels the current pull if one exists, then tells the component that handling has finished.
     * onPullCallEnd calls this before it queues the re-enabling of the widgets, so the cancel
     * always happens first.
     */
    public void clear() {
        IPullCallable pullCallable = getPullCallable();
        if (pullCallable != null) {
            pullCallable.cancel();
        }
        if (topComponent != null) {
            topComponent.finshHandle();
        }
    }

    /**
     * The error code and extra info are not inspected, so a successful end and a failed end take
     * the same path. clear runs on the calling thread; the widget changes are queued onto the
     * event thread, leaving the save button disabled and the topic closed.
     */
    @Override
    public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {
        clear();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (topComponent != null) {
                    topComponent.setComponentEnable(true);
                    topComponent.getSplitPane().getSaveConfigButton().setEnabled(false);
                    topComponent.onTopicClose();
                }
            }
        });

    }

    /**
     * Closes the topic on the calling thread, whereas onPullCallEnd closes it from the event
     * thread.
     */
    @Override
    public void onTopicRemoved() {
        LogUtil.log(this.getClass(), "onTopicRemoved");
        if (topComponent != null) {
            topComponent.onTopicClose();
        }
    }

    /**
     * 如果未勾选"只显示可配置的对象选项，则PmSwitchObjectBean中的canSWtich不起作用。
     * @param parentNode
     * @param objectBean
     * @return 
     */
    private boolean isNeedToAdd(PmSwitchTreeTableNode parentNode, PmSwitchObjectBean objectBean) {
        // This reduces to isCanAdd() || hasToAdd(): when the component allows adding everything,
        // the bean's own flag is ignored.
        boolean bResult = (topComponent.isCanAdd() || (!topComponent.isCanAdd()
                && objectBean.hasToAdd()));
        
        PmSwitchObjectBean parentBean = parentNode.getPmSwitchObjectBean();
        // A parent without a bean, such as the root, accepts any child unconditionally.
        if (parentBean == null) {
            return true;
        }
        PmSwitchObjectType objectType = objectBean.geteObjectType();

        // NEs are always accepted. A board must share the parent's NE id, and an ONU must share
        // both the NE id and the slot number; both also need bResult. Example: an ONU on NE 3,
        // slot 2 under a board on NE 3, slot 2 passes when bResult is true, but under slot 1 it is
        // refused. Other types are refused.
        if (objectType == PmSwitchObjectType.EN_OBJECT_NE) {
            return true;
        } else if (objectType == PmSwitchObjectType.EN_OBJECT_BOARD) {
            return objectBean.getiNeID() == parentBean.getiNeID()
                    && bResult;
        } else if (objectType == PmSwitchObjectType.EN_OBJECT_ONU) {
            return objectBean.getiNeID() == parentBean.getiNeID()
                    && objectBean.getiSlotNo() == parentBean.getiSlotNo()
                    && bResult;
        } else {
            return false;
        }
    }

    /**
     * 插入节点时，需要更新fullname到对应的hashmap中，
     * 把objectbean的fullname字段更新为fullname.
     * @param parentBean
     * @param bean 
     * @param peerObjects 已加入的对象
     */
    private void updateFullName(PmSwitchObjectBean parentBean, PmSwitchObjectBean bean, Map<Integer, PmSwitchObjectBean> peerObjects) {
        StringBuilder fullName = new StringBuilder();
        // A parent slot of -1 matches any child slot. With parent full name "NE1" and child name
        // "Board", the child's full name becomes "NE1 Board"; a parent without one (the root) adds
        // none. When the slots differ, nothing is set or stored.
        if (parentBean.getiSlotNo() == -1 || parentBean.getiSlotNo() == bean.getiSlotNo()) {
            fullName.append(parentBean.getFullName() == null ? "" : parentBean.getFullName() + " ");
            fullName.append(bean.getiObjectName());
            bean.setFullName(fullName.toString());
            // The map is keyed by object id, so a later bean with the same id replaces an earlier
            // one. getTableRow reads this map to label result rows with the full name.
            peerObjects.put(bean.getiObjectId(), bean);
            //把插入的对象加入map中，因为部分对象没有fullname导致找不到对应关系，
            //如网元下的"线路板"和"IP监控"就是两个相同的对象，fullname为空，如果没有这条语句只能匹配其中的一个对象，造成插入关系错误
        }
    }

    /**
     * 添加树节点
     * @param parentNode
     * @param objectList
     * @param peerNodes 对等节点
     * @param peerObjects
     * @return 是否添加了新节点 
     */
    synchronized private boolean addChildNode(final TreeTableNode parentNode, List<PmSwitchObjectBean> objectList,
            Set<PmSwitchTreeTableNode> peerNodes, Map<Integer, PmSwitchObjectBean> peerObjects) {
        // Returns true only when a node was actually inserted into the tree. Every bean in the
        // list is tried against this one parent. peerNodes collects the next level: existing
        // children, newly added children and, for refused beans, detached nodes. addNodes then
        // uses this set as the parents for the next pass.
        boolean hasNewNodeAdded = false;
        for (PmSwitchObjectBean objectBean : objectList) {
            PmSwitchTreeTableNode objectNode = new PmSwitchTreeTableNode(objectBean);
            // A parent that is not a PmSwitchTreeTableNode stops the loop at once, so none of its
            // children are processed.
            if (parentNode instanceof PmSwitchTreeTableNode) {
                if (isNeedToAdd((PmSwitchTreeTableNode) parentNode, objectBean)) {
                    // Existing children are scanned so that a bean equal to one of them updates
                    // that node instead of adding a duplicate. The match uses the bean's equals,
                    // not its object id.
                    if (parentNode.getChildCount() > 0) {
                        boolean has = false;
                        for (TreeTableNode treeNode : parentNode.getChildren()) {
                            if (treeNode instanceof PmSwitchTreeTableNode
                                    && ((PmSwitchTreeTableNode) treeNode).getPmSwitchObjectBean().equals(objectBean)) {
                                // Only a non-null incoming config replaces the existing node's
                                // config, and updateRowData then rebuilds the shown cells. A null
                                // config leaves the old values displayed.
                                PmSwitchConfigInfoBean newConfigBean = objectBean.getPmSwitchConfigInfoBean();
                                if (null != newConfigBean) {
                                    ((PmSwitchTreeTableNode) treeNode).getPmSwitchObjectBean().setPmSwitchConfigInfoBean(newConfigBean);
                                    ((PmSwitchTreeTableNode) treeNode).updateRowData();
                                }
                                peerNodes.add((PmSwitchTreeTableNode) treeNode);
                                updateFullName(((PmSwitchTreeTableNode) parentNode).getPmSwitchObjectBean(), ((PmSwitchTreeTableNode)treeNode).getPmSwitchObjectBean(), peerObjects);
                                has = true;
                            } else if (treeNode instanceof PmSwitchTreeTableNode) {
                                peerNodes.add((PmSwitchTreeTableNode) treeNode);
                            }
                        }
                        // addTreeNode keeps board children ordered by slot number and ONU children
                        // ordered by ONU number.
                        if (!has) {
                            addTreeNode(parentNode, objectNode);
                            peerNodes.add(objectNode);
                            updateFullName(((PmSwitchTreeTableNode) parentNode).getPmSwitchObjectBean(), objectNode.getPmSwitchObjectBean(), peerObjects);
                            hasNewNodeAdded = true;
                        }
                    } else {
                        // With no children yet there is nothing to order against, so the node is
                        // appended directly.
                        parentNode.add(objectNode);
                        peerNodes.add(objectNode);
                        updateFullName(((PmSwitchTreeTableNode) parentNode).getPmSwitchObjectBean(), objectNode.getPmSwitchObjectBean(), peerObjects);
                        hasNewNodeAdded = true;
                    }
                } else {
                    // A refused bean is never attached to the tree, but its detached node still
                    // joins peerNodes. In the next pass it acts as a parent whose children are
                    // built but stay outside the tree. The full name is recorded only when the NE
                    // id matches the parent's.
                    if (objectBean.getiNeID() == ((PmSwitchTreeTableNode) parentNode).getPmSwitchObjectBean().getiNeID()) {
                        //节点不需要添加时，因为对等节点的第一个对应节点信息完整，fullname包含网元,网元号等信息
                        //所以放第一个对应对等节点到peerNeNode上，其它对等节点的信息补充到第一个对应对等节点上
                        //因为对等节点之间的顺序没改变，直接用map保存好顺序即可
                        peerNodes.add(objectNode);
                        updateFullName(((PmSwitchTreeTableNode) parentNode).getPmSwitchObjectBean(), objectNode.getPmSwitchObjectBean(), peerObjects);
                    } else {
                        peerNodes.add(objectNode);
                    }
                }
            } else {
                break;
            }
        }
        
        return hasNewNodeAdded;
    }

    /**
     * 向树添加网元、板卡和Onu节点
     * @param root
     * @param pmObjects 
     * @return 是否添加了节点
     */
    private boolean addNodes(TreeTableNode root, Map<Integer, List<PmSwitchObjectBean>> pmObjects) {
        // There is one set per level, and node equality decides duplicates within it. The order in
        // which the sets are iterated does not fix the order of children; addTreeNode does that.
        Set<PmSwitchTreeTableNode> neNodes = new HashSet<PmSwitchTreeTableNode>();
        Set<PmSwitchTreeTableNode> boardNodes = new HashSet<PmSwitchTreeTableNode>();
        Set<PmSwitchTreeTableNode> onuNodes = new HashSet<PmSwitchTreeTableNode>();
        // The lists are keyed by the level constants NE_NODE, BOARD_NODE and ONU_NODE of
        // PmSwitchTreeTableNode.
        List<PmSwitchObjectBean> neList = pmObjects.get(PmSwitchTreeTableNode.NE_NODE);
        List<PmSwitchObjectBean> boardList = pmObjects.get(PmSwitchTreeTableNode.BOARD_NODE);
        List<PmSwitchObjectBean> onuList = pmObjects.get(PmSwitchTreeTableNode.ONU_NODE);
        boolean bFlag = false;

        // This is the same monitor updateTreeNodeConfig holds while it replaces list entries.
        // addChildNode additionally synchronizes on this processor.
        synchronized (pmObjects) {
            boolean bResult = addChildNode(root, neList, neNodes, topComponent.getPmNodeObjects());
            // bFlag ORs the result of every pass, so one insertion anywhere makes the method
            // return true.
            bFlag |= bResult;
            for (PmSwitchTreeTableNode neNode : neNodes) {
                bResult = addChildNode(neNode, boardList, boardNodes, topComponent.getPmNodeObjects());
                bFlag |= bResult;
            }
            for (PmSwitchTreeTableNode boardNode : boardNodes) {
                bResult = addChildNode(boardNode, onuList, onuNodes, topComponent.getPmNodeObjects());
                bFlag |= bResult;
            }
        }
        return bFlag;
    }

    /**
     * 添加节点到对应的位置上,如添加板卡节点时，它在Slot1节点的children的第一个位置
     * @param parentNode
     * @param node 
     */
    private void addTreeNode(TreeTableNode parentNode, PmSwitchTreeTableNode node) {
        PmSwitchObjectBean bean = node.getPmSwitchObjectBean();
        PmSwitchObjectType type = bean.geteObjectType();
        // NEs are appended without ordering. A board goes before the first child with a larger
        // slot number, and an ONU before the first with a larger ONU number; if no child is
        // larger, the node is appended. Example: a board in slot 3 among slots 1, 2, 5 lands at
        // index 2. With equal numbers the new node goes after the existing one.
        if (type == PmSwitchObjectType.EN_OBJECT_NE) {
            parentNode.add(node);
            return;
        }

        int slotNo = bean.getiSlotNo();
        int onuNo = bean.getiOnuNo();

        int count = parentNode.getChildCount();
        for (int i = 0; i < count; i++) {
            // Children of other node types are skipped and can never be an insertion point.
            if (parentNode.getChildAt(i) instanceof PmSwitchTreeTableNode) {
                PmSwitchTreeTableNode child = (PmSwitchTreeTableNode) parentNode.getChildAt(i);
                PmSwitchObjectBean childBean = child.getPmSwitchObjectBean();
                if (type == PmSwitchObjectType.EN_OBJECT_BOARD) {
                    int childSlotNo = childBean.getiSlotNo();
                    if (slotNo < childSlotNo) {
                        parentNode.insert(node, i);
                        return;
                    }
                } else if (type == PmSwitchObjectType.EN_OBJECT_ONU) {
                    int childOnuNo = childBean.getiOnuNo();
                    if (onuNo < childOnuNo) {
                        parentNode.insert(node, i);
                        return;
                    }
                }
            }
        }
        parentNode.add(node);
    }

    /**
     * 获取配置响应更新到table中的行数据
     * @param cfgCmdErrorInfoBean 
     * @param pmSwitchObjectBean 
     * @return row
     */
    private Vector getTableRow(final CfgCmdErrorInfoBean cfgCmdErrorInfoBean, final PmSwitchObjectBean pmSwitchObjectBean) {
        // The row cells are object name, command name, the current local time as yyyy-MM-dd
        // HH:mm:ss, and a result message. The name is the full name stored by updateFullName when
        // the object id is in the component's map; otherwise it is the bean's own name.
        Vector row = new Vector();
        
        String objectName = "";
        PmSwitchObjectBean pmNodeBean = topComponent.getPmNodeObjects().get(pmSwitchObjectBean.getiObjectId());
        if(null == pmNodeBean){
            objectName = pmSwitchObjectBean.getiObjectName();
        }
        else{
            objectName = pmNodeBean.getFullName();
        }
        row.add(objectName);
        
        row.add(cfgCmdErrorInfoBean.getStrCmdName());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置日期格式
        row.add(df.format(new Date()));// new Date()为获取当前系统时间
        int errCode = cfgCmdErrorInfoBean.getConfigErrorMessage().getErrorCode();
        // Codes 0 and 1 both show the message for success code 0. Code 42 shows the localized
        // interrupt text from the component's bundle. Any other code is rendered from the whole
        // error message.
        if (0 == errCode || 1 == errCode) {
            row.add(ErrorCodeUtil.getErrorMsg(new ErrorCode(0, 0L)));
        } else {
            if (42 == errCode) {
                row.add(NbBundle.getBundle(PmSwitchTopComponent.class).getString("manager.return.interrupt"));
            } else {
                row.add(ErrorCodeUtil.errorToString(cfgCmdErrorInfoBean.getConfigErrorMessage()));
            }
        }
        return row;
    }

    /**
     * 获取瞬时获取信息响应更新到table中的行数据
     * @param cfgCmdErrorInfoBean
     * @param pmSwitchObjectBean
     * @return row
     */
    private Vector getTableRow(final CfgCmdErrorInfoBean cfgCmdErrorInfoBean, PmSwitchObjectBean pmSwitchObjectBean,
            final Map<Integer, List<PmSwitchObjectBean>> pmObjects) {
        // Unlike the two-argument form, the name is always the bean's own name and the third cell
        // is an empty string. Only code 0 counts as success, and other codes show just the main
        // error.
        StringBuffer sbf = new StringBuffer();
        
        Vector row = new Vector();
        row.add(pmSwitchObjectBean.getiObjectName());
        row.add(cfgCmdErrorInfoBean.getStrCmdName());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置日期格式
        row.add(sbf.toString());
        int errCode = cfgCmdErrorInfoBean.getConfigErrorMessage().getErrorCode();
        if (0 == errCode) {
            row.add(ErrorCodeUtil.getErrorMsg(new ErrorCode(0, 0L)));
        } else {
            row.add(cfgCmdErrorInfoBean.getConfigErrorMessage().getMainError());
        }
        return row;
    }

    /**
     * Runs on the pull's thread. A topic name that differs from the current callable's id is
     * logged as late data and dropped, so results of an earlier pull never reach the UI. Only
     * configResult is passed on; pmObjectConfigs is not used.
     */
    @Override
    public void onReceiveConfigMsgs(final Map<Integer, List<PmSwitchObjectBean>> pmObjectConfigs, final Map<Integer, PmSwitchObjectBean> configResult, String strTopicName) {
        if (configResult == null) {
            return;
        }
        if (!getPullCallable().getId().equals(strTopicName)) {
            logger.info("late data " + getPullCallable().getId() + " for topic:" + strTopicName);
            return;
        }
        logger.info("pmObjectConfigs logs data received:" + configResult.size());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                update4Config(configResult);
            }
        });
    }


    /**
     * Must run on the event thread. Only rows currently shown by the tree table are checked, and
     * any node that canDelete accepts is removed. One log row per result is then appended and both
     * models are refreshed.
     */
    private void update4Config(final Map<Integer, PmSwitchObjectBean> configResult) {
        DefaultTreeTableModel treeTableModel = topComponent.getTreeTableModel();
        treeTableModel.getRoot();
        DefaultTableModel tableModel = topComponent.getTableModel();
        int count = topComponent.getTreeTable().getRowCount();
        // Walking from the last row upward keeps the indexes still to visit valid while nodes are
        // removed.
        for (int i = count - 1; i >= 0; i--) {
            TreeTableNode node = (TreeTableNode) treeTableModel.getNodeByRow(i);
            if (node instanceof PmSwitchTreeTableNode && ((PmSwitchTreeTableNode) node).canDelete()) {
                node.removeFromParent();
            }

        }
        for (Iterator it = configResult.values().iterator(); it.hasNext();) {
            PmSwitchObjectBean pmSwitchObjectBean = (PmSwitchObjectBean) it.next();
            PmSwitchConfigInfoBean pmSwitchConfigInfoBean = pmSwitchObjectBean.getPmSwitchConfigInfoBean();
            // Precondition: every result bean carries config info with an error bean, because
            // neither is checked for null.
            CfgCmdErrorInfoBean cfgCmdErrorInfoBean = pmSwitchConfigInfoBean.getCfgCmdErrorInfoBean();
            Vector row = getTableRow(cfgCmdErrorInfoBean, pmSwitchObjectBean);
            tableModel.addRow(row);
        }
        topComponent.refreshTreeTableModel();
        topComponent.refreshTableModel();
    }

    /**
     * Merges result beans into the shared board and ONU lists while holding the pmObjects lock.
     * indexOf uses equals, so an equal bean is replaced in place and a new one is appended; NE
     * results are ignored. Afterwards, every listed board and ONU whose object id is a key in
     * result takes that result's config info.
     */
    private void updateTreeNodeConfig(final Map<Integer, List<PmSwitchObjectBean>> pmObjects, final Map<Integer, PmSwitchObjectBean> result) {
        List<PmSwitchObjectBean> boardList = pmObjects.get(PmSwitchTreeTableNode.BOARD_NODE);
        List<PmSwitchObjectBean> onuList = pmObjects.get(PmSwitchTreeTableNode.ONU_NODE);
        synchronized (pmObjects) {
            for (PmSwitchObjectBean pmSwitchObjectBean : result.values()) {
                if (pmSwitchObjectBean.geteObjectType() == PmSwitchObjectType.EN_OBJECT_BOARD) {
                    int index = boardList.indexOf(pmSwitchObjectBean);
                    if (index >= 0) {
                        boardList.set(index, pmSwitchObjectBean);
                    } else {
                        boardList.add(pmSwitchObjectBean);
                    }
                } else if (pmSwitchObjectBean.geteObjectType() == PmSwitchObjectType.EN_OBJECT_ONU) {
                    int index = onuList.indexOf(pmSwitchObjectBean);
                    if (index >= 0) {
                        onuList.set(index, pmSwitchObjectBean);
                    } else {
                        onuList.add(pmSwitchObjectBean);
                    }
                }
            }

        }
        // Beans with no entry in result keep the config they already had.
        for (PmSwitchObjectBean boardBean : boardList) {
            PmSwitchObjectBean boardConfig = result.get(boardBean.getiObjectId());
            if (null != boardConfig) {
                boardBean.setPmSwitchConfigInfoBean(boardConfig.getPmSwitchConfigInfoBean());
            }
        }

        for (PmSwitchObjectBean onudBean : onuList) {
            PmSwitchObjectBean onuConfig = result.get(onudBean.getiObjectId());
            if (null != onuConfig) {
                onudBean.setPmSwitchConfigInfoBean(onuConfig.getPmSwitchConfigInfoBean());
            }
        }
    }

    /**
     * Same guards as onReceiveConfigMsgs: a null result is ignored, and a topic mismatch is logged
     * as late data and dropped.
     */
    @Override
    public void onReceiveGetMsgs(final Map<Integer, List<PmSwitchObjectBean>> pmObjects, final Map<Integer, PmSwitchObjectBean> result, String strTopicName) {
        if (result == null) {
            return;
        }
        if (!getPullCallable().getId().equals(strTopicName)) {
            logger.info("late data " + getPullCallable().getId() + " for topic:" + strTopicName);
            return;
        }

        logger.info("onReceiveGetMsgs data received:" + result.size());

        // Boards in the result whose object id is not yet in the board list are appended on this
        // thread, before the UI work is queued. Matching here is by id, while updateTreeNodeConfig
        // matches by equals.
        List<PmSwitchObjectBean> boards = pmObjects.get(PmSwitchTreeTableNode.BOARD_NODE);
        for (PmSwitchObjectBean objBean : result.values()) {
            if (objBean.geteObjectType() == PmSwitchObjectType.EN_OBJECT_BOARD) {
                int boardId = objBean.getiObjectId();
                boolean found = false;
                for (PmSwitchObjectBean board : boards) {
                    if (board.getiObjectId() == boardId) {
                        found = true;
                    }
                }
                if (!found) {
                    boards.add(objBean);
                }
            }
        }
        // Config is copied onto the list beans first, so the nodes that update4Get builds from
        // them already show it; both models are refreshed last.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateTreeNodeConfig(pmObjects, result);
                update4Get(pmObjects, result);
                topComponent.refreshTreeTableModel();
                topComponent.refreshTableModel();
            }
        });
    }

    /**
     * Rebuilds the tree from the root and copies every result into the component's
     * supported-object map under its key. The tree table is enabled only when a node was newly
     * inserted and is never disabled here. One log row per result follows.
     */
    private void update4Get(final Map<Integer, List<PmSwitchObjectBean>> pmObjects, final Map<Integer, PmSwitchObjectBean> result) {
        DefaultTreeTableModel treeTableModel = topComponent.getTreeTableModel();
        // Precondition: the model's root is a PmSwitchTreeTableNode.
        PmSwitchTreeTableNode root = (PmSwitchTreeTableNode) treeTableModel.getRoot();
        boolean hasNewNodeAdded = addNodes(root, pmObjects);
        topComponent.getSupportPmObjects().putAll(result);
        if (hasNewNodeAdded) {
            topComponent.getTreeTable().setEnabled(true);
        }

        DefaultTableModel tableModel = topComponent.getTableModel();
        for (Iterator it = result.values().iterator(); it.hasNext();) {
            PmSwitchObjectBean pmSwitchObjectBean = (PmSwitchObjectBean) it.next();
            PmSwitchConfigInfoBean pmSwitchConfigInfoBean = pmSwitchObjectBean.getPmSwitchConfigInfoBean();
            CfgCmdErrorInfoBean cfgCmdErrorInfoBean = pmSwitchConfigInfoBean.getCfgCmdErrorInfoBean();
            Vector row = getTableRow(cfgCmdErrorInfoBean, pmSwitchObjectBean);
            tableModel.addRow(row);
        }

    }

    /**
     * Children are walked from last to first, so removals do not shift the indexes still to visit.
     * A deletable child is removed; otherwise a child with children is recursed into. A child that
     * the recursion empties is not removed in the same call.
     */
    private void removeEmptyNodes(TreeNode parentNode) {
        int count = parentNode.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            TreeNode node = parentNode.getChildAt(i);
            if (node instanceof PmSwitchTreeTableNode && ((PmSwitchTreeTableNode) node).canDelete()) {
                ((PmSwitchTreeTableNode) node).removeFromParent();
            } else if (node instanceof PmSwitchTreeTableNode && ((PmSwitchTreeTableNode) node).getChildCount() > 0) {
                removeEmptyNodes(node);
            }
        }
    }

    /**
     * Only logs the call; the key is not used.
     */
    public void onRemoveKeyMsg(long i64Key) {
        LogUtil.log(this.getClass(), "onRemoveKeyMsg");
    }
}
