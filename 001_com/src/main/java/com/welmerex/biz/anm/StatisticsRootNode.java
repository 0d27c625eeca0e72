/*
 * Top-level entry of the statistics options tree: getParentId returns 0, and getId returns 550,
 * the parent id that OpticalStatisticNode reports. It has no apply or restore-default action and
 * shows only a heading label from the statisticSetting key. It serves as an always-enabled
 * grouping node for its child pages.
 */
package com.welmerex.biz.anm;

import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.core.options.AbstractOptionTreeNode;
import com.jidesoft.swing.JideSwingUtilities;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class StatisticsRootNode extends AbstractOptionTreeNode{

    @Override
    public int getId() {
        return 550;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(getClass(), "statisticNode");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public AbstractAction getRestoreDefaultValueAction() {
        return null;
    }

    @Override
    public AbstractAction getApplyAction() {
        return null;
    }

    @Override
    protected JComponent createContent() {
        return JideSwingUtilities.createTopPanel(JLabelFactory.createLabel( NbBundle.getMessage(getClass(), "statisticSetting")));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
