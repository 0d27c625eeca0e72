/*
 * Root node of the MSAN ad hoc task tree. It shows the task icon and has its own popup menu path.
 * Both of its right-side component methods return null, so this node builds no right panel of its
 * own.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.biz.anm.autoinspection.InspectionConst;
import com.welmerex.task.base.RootNode;
import com.welmerex.task.base.TaskRightTc;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * MSAN 即席任务根节点
 * 
 */
public class MsanRootNode extends RootNode
{
    public MsanRootNode(Object userObject, Long id)
    {
        super(userObject, id);
    }

    @Override
    public JComponent getRightComponent()
    {
        return null;
    }

    public TaskRightTc createRightComponent()
    {
        return null;
    }

    public ImageIcon getIcon()
    {
        return InspectionConst.ICON_TASK;
    }

    public String getPopupMenuPath()
    {
        return "Popup/Task/Component/RootNode"; //$NON-NLS-1$
    }

}
