/*
 * Dialog for creating a PM profile or editing an existing one: the user picks a name and moves PM
 * codes from a tree of all codes of class anm into a target tree. createContentPanel builds both
 * trees and keeps the target tree; Copy can replace it with another profile's codes, and OK and
 * Create read it. OK and Create first reject more than 256 selected leaves. They then build a bean
 * from the panel and send it to PonPmProfileCache on a SwingWorker, and the outcome is printed to
 * the open profile panel. OK then closes the dialog, while Create keeps it open for another
 * profile.
 */
package com.welmerex.biz.anm.ponpmprofile.component;

import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileCache;
import com.welmerex.component.abstractcomponent.TreeUtil;
import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.bean.PmProfileErrMsgBean;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.pm.PmCodeBean;
import com.welmerex.pm.PmStaticData;
import com.welmerex.pm.pmcodetree.PmCodeTreeUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * 监控Profile模板创建对话框.
 *
 */
public class CreatePonPmProfileDialog extends StandardDialog {

    Logger logger = Logger.getLogger(CreatePonPmProfileDialog.class);
    private final ResourceBundle mapRes = NbBundle.getBundle(CreatePonPmProfileDialog.class);

    private JButton btnOk;
    private JButton btnCreate;
    private JButton btnClose;

    private JButton btnCopy;

    // 是否通过新建按钮添加(添加后不关闭对话框)
    private boolean isAddFromCreate = false;

    // 模板编辑或者新建
    private final boolean isModify;

    // 界面选中模板
    private PonPmProfileBean pmProfileBean;
    // 一个Profile最多的PM Code数目
    private static final int MAX_PM_COUNT = 256;
    // 用于当前数据加载后方便处理数据
    private JTree targetTree;

    /**
     * The dialog is owned by the main frame and takes its title from the caller.
     */
    public CreatePonPmProfileDialog(String title, boolean isModify, PonPmProfileBean pmProfileBean) {
        super(WindowUtil.getMainFrame());
        this.isModify = isModify;
        this.pmProfileBean = pmProfileBean;
        initTitle(title);
    }


    @Override
    public JComponent createBannerPanel() {
        return null;
    }

    /**
     * 当前代码分为源Tree和被选Tree.
     */
    @Override
    public JComponent createContentPanel() {

        // 全局树,为了单独显示anm tree,故需要获取指定class code并进行构造
        int[] codeIds = PmStaticData.getAllPmCode()
                .parallelStream()
                .filter(o -> "anm".equals(o.getPmCodeClass()))
                .mapToInt(PmCodeBean::getCodeId).toArray();
        // The source tree offers only PM codes whose class is exactly "anm".
        JTree sourceTree = PmCodeTreeUtils.getPmCodeNExpandedSetTree(codeIds, new Vector<>());

        // 选中树
        int[] dstCodeIds = {};
        // With no bean, or a bean that has no selected codes, the target tree starts from an empty
        // id array.
        if (pmProfileBean != null && !pmProfileBean.getSelectedPmCodes().isEmpty()) {
            dstCodeIds = pmProfileBean.getSelectedPmCodes()
                    .parallelStream()
                    .mapToInt(Integer::intValue)
                    .toArray();
        }

        JTree collectCodeTree = PmCodeTreeUtils.getPmCodeNExpandedSetTree(dstCodeIds,
                new Vector<>());

        PmCodeSelectPanel panel = new PmCodeSelectPanel(sourceTree, collectCodeTree);
        // The name field is filled in only when editing, while the target tree above is seeded
        // from any non-null bean.
        if (isModify && pmProfileBean != null) {
            panel.getNameField().setText(pmProfileBean.getProfileName());
        }

        // Kept so that Copy can swap the tree model and OK and Create can read the chosen codes.
        targetTree = panel.getTreeTarget();
        return panel;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel btnPanel = new ButtonPanel(11, 1);
        FormLayout layout = new FormLayout("3dlu,pref,3dlu,pref:grow,3dlu,pref,3dlu,pref,3dlu,pref,3dlu",
                "pref,3dlu,pref,3dlu");
        btnPanel.setLayout(layout);

        btnOk = JButtonFactory.createButton(mapRes.getString("btn.ok"));
        btnCreate = JButtonFactory.createButton(mapRes.getString("btn.new"));
        // 如果是编辑模板界面,则不显示新建按钮
        btnCreate.setVisible(!isModify);
        btnClose = JButtonFactory.createButton(mapRes.getString("btn.close"));
        // 复制按钮
        btnCopy = JButtonFactory.createButton(mapRes.getString("btn.copy"));
        // Listeners are attached only after all four buttons exist, because initButtons uses each
        // of them.
        initButtons();
        CellConstraints cc = new CellConstraints();
        // Copy is placed with plain add at column 2, on the left edge. OK, Create and Close go
        // through addButton at columns 6, 8 and 10, to the right of the growing column 4.
        btnPanel.add(btnCopy, cc.xy(2, 3));
        btnPanel.addButton(btnOk, cc.xy(6, 3));
        btnPanel.addButton(btnCreate, cc.xy(8, 3));
        btnPanel.addButton(btnClose, cc.xy(10, 3));
        this.setDefaultAction(btnOk.getAction());
        this.setDefaultCancelAction(btnClose.getAction());
        this.getRootPane().setDefaultButton(btnOk);

        btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return btnPanel;
    }

    private void initButtons() {
        btnOk.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // OK clears the flag so that a successful save closes the dialog; Create sets it
                // so the dialog stays open.
                isAddFromCreate = false;
                if (validate4PmCount()) {
                    addOrModifyPonProfile();
                }
            }
        });

        btnCreate.addActionListener(e -> {
            isAddFromCreate = true;
            if (validate4PmCount()) {
                addOrModifyPonProfile();
            }
        });

        btnClose.addActionListener(e -> closeDialog());
        // 复制监控
        btnCopy.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showCopyDialog();
            }
        });
    }

    private void showCopyDialog() {
        CopyProfileDialog dlg = new CopyProfileDialog(this, mapRes.getString("copyDialog"));
        // showDialog always returns true, so only a non-null selected bean triggers the copy; the
        // name and codes are copied, not the profile itself.
        if (dlg.showDialog() && dlg.getSelectedBean() != null) {
            setPropertyValueToPanel(dlg.getSelectedBean());
        }
    }

    /**
     * 从被复制对象恢复属性到当前对话框,主要设置Profile名称和指标树
     *
     * @param bean 当前需要复制的对象
     */
    private void setPropertyValueToPanel(PonPmProfileBean bean) {
        int[] dstCodeIds = bean.getSelectedPmCodes().stream().mapToInt(Integer::intValue).toArray();
        JTree dstTree = PmCodeTreeUtils.getPmCodeNExpandedSetTree(dstCodeIds, new Vector<>());

        // Only the model is swapped, so targetTree still refers to the tree shown in the panel,
        // and later reads see the copied codes.
        targetTree.setModel(dstTree.getModel());

        PmCodeSelectPanel codeSelectPanel = (PmCodeSelectPanel) getContentPanel();
        codeSelectPanel.getNameField().setText(bean.getProfileName());
    }

    /**
     * 初始化对话框标题.
     *
     * @param title 根据当前操作设置标题.
     */
    private void initTitle(String title) {
        setTitle(title);
    }

    /**
     * 添加或修改Profile
     */
    private void addOrModifyPonProfile() {
        // The built bean replaces the field. In edit mode it is the same object passed to the
        // constructor, and it is updated before the backend call, so a failure leaves those edits
        // on it.
        pmProfileBean = getProfileBeanFromPanel();
        if (pmProfileBean == null) {
            return;
        }
        final List<PmProfileErrMsgBean> errMsgBeans = new ArrayList<>();

        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {
                // 监控Profile新建或者修改
                if (isModify) {
                    // Only a modify receives the error message list; an add reports through its
                    // error code alone.
                    return PonPmProfileCache.modifyPmProfile(pmProfileBean, errMsgBeans);
                }
                return PonPmProfileCache.addPonPmProfile(pmProfileBean);
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows a backend failure; then it is logged and shown, no result line
                    // is printed and the dialog stays open.
                    ErrorCode errCode = get();
                    // The profile panel must be open, because its tab receives the result line and
                    // is redrawn.
                    PonPmProfilePanel panel =
                            (PonPmProfilePanel) NetBeansUtil.findTopComponent(PonPmProfilePanel.getId());
                    PonPmProfileTopComponenet tc = panel.getTabPonPmProfileTop();
                    if (isModify) {
                        tc.printAllMessage(mapRes.getString("modifyProfile"),
                                pmProfileBean.getProfileName(), errCode);
                    } else {
                        tc.printAllMessage(mapRes.getString("addProfile"),
                                pmProfileBean.getProfileName(), errCode);
                    }
                    tc.updateUI();
                } catch (InterruptedException e) {
                    // On interruption the flag is restored, and control still falls through to the
                    // close check below.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    logger.error(e.getMessage());
                    String operation = isModify ? mapRes.getString("modifyProfile")
                            : mapRes.getString("addProfile");
                    // Some ExecutionExceptions carry no cause; in that case the wrapper's own
                    // message is shown after the operation label and ": ".
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    JideOptionPaneFactory.createMessageDialog(
                            operation + ": " + cause.getMessage(), CreatePonPmProfileDialog.this);
                    return;
                }

                // Runs after success; a backend failure returns above and keeps the dialog open.
                if (!isAddFromCreate) {
                    closeDialog();
                }
            }
        };
        worker.execute();
    }

    /**
     * 从对话框获取Profile对象
     *
     * @return PonPmProfileBean
     */
    private PonPmProfileBean getProfileBeanFromPanel() {
        PonPmProfileBean newProfile = new PonPmProfileBean();
        if (isModify) {
            // Editing reuses the existing bean and keeps its other fields; creating starts from an
            // empty bean.
            newProfile = pmProfileBean;
        }

        PmCodeSelectPanel codeSelectPanel = (PmCodeSelectPanel) getContentPanel();
        String profileName = codeSelectPanel.getNameField().getText();
        // 新建模板需要验证模板是否存在
        if (!isModify) {
            // This check runs only when creating; edit mode takes the name as typed, with no blank
            // or duplicate check.
            if (!validateProfileName(profileName)) {
                return null;
            }
        }
        newProfile.setProfileName(profileName);
        // Every saved profile, including an edited one, gets default flag "0" with the localized
        // false label.
        newProfile.setDefaultProfileFlag(new NameValue(mapRes.getString("false"), "0"));

        // The chosen codes are the ids under the target root as returned by DualTreeUtils, and the
        // count comes from that list; for example, three ids give a count of 3.
        int[] pmCodes = DualTreeUtils.getChildrenIds((TreeNode) targetTree.getModel().getRoot());
        List<Integer> pmCodeList = Arrays.stream(pmCodes).boxed().collect(Collectors.toList());
        newProfile.setSelectedPmCodes(pmCodeList);
        newProfile.setPmCodeCount(pmCodeList.size());
        return newProfile;
    }

    public boolean validateProfileName(String profileName) {
        // Only an exactly empty name is rejected; a name made of spaces passes this check.
        if ("".equals(profileName)) {
            JideOptionPaneFactory.createMessageDialog(mapRes.getString("nameProfile"), this);
            return false;
        }

        Collection<PonPmProfileBean> profiles = PonPmProfileCache.getProfileMap().values();
        // Duplicates are found by exact, case-sensitive comparison with every cached profile name,
        // so "Olt" and "olt" count as different.
        Optional<PonPmProfileBean> p = profiles.stream()
                .filter(o -> o.getProfileName().equals(profileName)).findFirst();
        if (p.isPresent()) {
            JideOptionPaneFactory.createMessageDialog(mapRes.getString("difProfileName"), this);
            return false;
        }
        return true;
    }

    /**
     * 判断选中树的叶子节点个数是否大于最大值
     *
     * @return boolean
     */
    private boolean validate4PmCount() {
        PmCodeSelectPanel contentPanel = (PmCodeSelectPanel) getContentPanel();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) contentPanel.getTreeTarget()
                .getModel().getRoot();
        // Only the leaves under the target root are counted, not group nodes. With 256 leaves the
        // check passes; with 257 the limit message is shown, with {count} replaced by 256.
        if (TreeUtil.getLeafNums(node) > MAX_PM_COUNT) {
            JideOptionPaneFactory.createMessageDialog(
                    mapRes.getString("tooManySelectItems")
                            .replace("{count}", String.valueOf(MAX_PM_COUNT)), this);
            return false;
        }
        return true;
    }

    private void closeDialog() {
        // Close, a successful OK and an OK after interruption all end here with dialog result -1.
        this.setDialogResult(-1);
        this.setVisible(false);
        this.dispose();
    }

    public boolean showDialog() {
        // 620x450 is both the preferred and the minimum size; as in CopyProfileDialog, showDialog
        // always returns true.
        setPreferredSize(new Dimension(620, 450));
        pack();
        setLocationRelativeTo(null);
        setMinimumSize(this.getPreferredSize());
        setVisible(true);
        requestFocusInWindow();
        return true;
    }

}
