package com.welmerex.component.factory;

import com.welmerex.component.util.SearchableUtils;
import com.welmerex.component.util.TreeUtil;
import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import org.openide.util.NbBundle;

/**
 * Tool bars.
 */
public class ToolBarFactory {

    public static JToolBar createToolBar() {
        return createToolBar("");
    }

    /** A floatless, rollover tool bar with the given name. */
    public static JToolBar createToolBar(String name) {
        JToolBar bar = new JToolBar(name);
        bar.setFloatable(false);
        bar.setRollover(true);
        return bar;
    }

    /**
     * The tool bar over a tree or table: for a tree, "expand all" and "collapse all"; for a table
     * (given as the tree or as {@code target}), type-to-find is installed on it.
     */
    public static JPanel createToolBar(JTree tree, Component target) {
        JToolBar bar = createToolBar("");
        if (tree != null) {
            JButton expand = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/component/plus.png"),
                    NbBundle.getMessage(ToolBarFactory.class, "expand"));
            expand.addActionListener(e -> TreeUtil.expandAll(tree, true));
            JButton collapse = JButtonFactory.createToolButton(
                    IconFactory.getImageIcon("resource/image/component/minus.png"),
                    NbBundle.getMessage(ToolBarFactory.class, "collapse"));
            collapse.addActionListener(e -> TreeUtil.expandAll(tree, false));
            bar.add(expand);
            bar.add(collapse);
        }
        if (target instanceof JTable) {
            SearchableUtils.installSearchable((JTable) target);
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(bar, BorderLayout.CENTER);
        return panel;
    }
}
