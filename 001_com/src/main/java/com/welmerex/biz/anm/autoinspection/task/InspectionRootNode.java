/*
 * Root of the inspection task tree. It supplies the task icon and the popup menu path, and it
 * creates the right-hand list shown when the root is selected.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.anm.autoinspection.InspectionConst;
import com.welmerex.task.base.RootNode;
import com.welmerex.task.base.TaskRightTc;

import javax.swing.ImageIcon;

/**
 * 巡检根节点定义
 */
public class InspectionRootNode extends RootNode {

    public InspectionRootNode(Object userObject, Long id) {
        super(userObject, id);
    }

    /**
     * 创建根节点对应的右边变动对象
     */
    @Override
    public TaskRightTc createRightComponent() {
        // Each call returns a new right-hand component.
        return new InspectionRootRightTc();
    }

    @Override
    public ImageIcon getIcon() {
        return InspectionConst.ICON_TASK;
    }

    // 根节点的右键菜单路径
    @Override
    public String getPopupMenuPath() {
        return "Popup/Task/Component/RootNode";
    }
}
