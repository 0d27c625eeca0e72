package com.welmerex.component.factory;

import com.jidesoft.swing.CheckBoxTree;
import javax.swing.JCheckBox;
import javax.swing.tree.TreePath;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Check boxes; an "&amp;" in the text marks the mnemonic.
 */
public class JCheckBoxFactory {

    public static JCheckBox createCheckBox(String text) {
        return createCheckBox(text, false);
    }

    public static JCheckBox createCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox();
        if (text != null) {
            Mnemonics.setLocalizedText(box, text);
        }
        box.setSelected(selected);
        return box;
    }

    /** A "select all" box under a check box tree: checking it checks every node, unchecking clears them. */
    public static JCheckBox createSelectAllCheckBox(CheckBoxTree tree) {
        JCheckBox box = createCheckBox(NbBundle.getMessage(JCheckBoxFactory.class, "selectAll"));
        box.addActionListener(e -> {
            Object root = tree.getModel().getRoot();
            if (box.isSelected() && root != null) {
                tree.getCheckBoxTreeSelectionModel().setSelectionPath(new TreePath(root));
            } else {
                tree.getCheckBoxTreeSelectionModel().clearSelection();
            }
        });
        return box;
    }
}
