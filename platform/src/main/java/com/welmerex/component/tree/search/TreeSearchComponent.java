package com.welmerex.component.tree.search;

import com.welmerex.interfaces.core.ITreeManagerListener;
import java.awt.BorderLayout;
import java.awt.Window;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A search field for a tree: Enter selects the next node whose text contains the value.
 */
public class TreeSearchComponent extends JPanel {

    private ITreeManagerListener manager;
    private final SearchParm parm;
    private final JTextField field = new JTextField(12);
    private Window mainFrame;

    public TreeSearchComponent(ITreeManagerListener manager, SearchParm parm) {
        super(new BorderLayout());
        this.manager = manager;
        this.parm = parm;
        field.addActionListener(e -> {
            if (this.manager != null && this.manager.getTree() != null) {
                TreeSearch.selectNext(this.manager.getTree(), TreeSearch.find(this.manager.getTree(), field.getText(), this.parm));
            }
        });
        add(field, BorderLayout.CENTER);
    }

    /** The window that a search result dialog belongs to. */
    public void setMainFrame(Window mainFrame) {
        this.mainFrame = mainFrame;
    }

    public Window getMainFrame() {
        return mainFrame;
    }

    public String getSearchValue() {
        return field.getText();
    }

    /** Lets go of the tree. */
    public void destroy() {
        manager = null;
    }
}
