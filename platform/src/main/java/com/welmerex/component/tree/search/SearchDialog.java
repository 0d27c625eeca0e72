/*
 * A dialog that searches the tree of a tree manager for the typed value. Both the Find button and
 * Enter in the field run search, which passes no SearchParm to TreeSearch.find, so no node kind or
 * filter is ruled out. With no manager or tree set, the search does nothing.
 */
package com.welmerex.component.tree.search;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.core.ITreeManagerListener;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

/**
 * The advanced search of a tree: finds every node whose text contains the value and selects them.
 */
public class SearchDialog extends JDialog {

    private ITreeManagerListener treeManager;
    private final JTextField field = new JTextField(20);
    private final JLabel result = new JLabel();

    public SearchDialog() {
        setTitle(ResourceManager.getMessage(SearchDialog.class, "title"));
        JButton find = new JButton(ResourceManager.getMessage(SearchDialog.class, "find"));
        find.addActionListener(e -> search());
        field.addActionListener(e -> search());
        JButton close = new JButton(ResourceManager.getMessage(SearchDialog.class, "close"));
        // Hides the dialog rather than disposing it, so it can be shown again with its value and
        // result kept.
        close.addActionListener(e -> setVisible(false));
        JPanel input = new JPanel(new BorderLayout(5, 5));
        input.add(field, BorderLayout.CENTER);
        input.add(find, BorderLayout.EAST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(result);
        buttons.add(close);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(input, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
    }

    public void setTreeManager(ITreeManagerListener treeManager) {
        this.treeManager = treeManager;
    }

    /**
     * Only fills the field; nothing is searched until Find or Enter.
     */
    public void setContentValue(String value) {
        field.setText(value);
    }

    /** Clears the value and the result. */
    public void reset() {
        field.setText("");
        result.setText("");
    }

    private void search() {
        if (treeManager == null || treeManager.getTree() == null) {
            return;
        }
        List<TreePath> found = TreeSearch.find(treeManager.getTree(), field.getText(), null);
        for (TreePath p : found) {
            // Expanding each match's parent gives it a visible row, so it can be selected and
            // scrolled to.
            treeManager.getTree().expandPath(p.getParentPath());
        }
        treeManager.getTree().setSelectionPaths(found.toArray(new TreePath[0]));
        if (!found.isEmpty()) {
            // Matches come in preorder, so the first is the topmost.
            treeManager.getTree().scrollPathToVisible(found.get(0));
        }
        // Shows how many nodes matched, for example 0 for a blank value.
        result.setText(String.valueOf(found.size()));
    }
}
