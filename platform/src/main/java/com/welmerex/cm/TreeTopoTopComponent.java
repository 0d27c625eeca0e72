/*
 * Shows the network tree in a scrolling window whose tree is reread each time the window opens,
 * and which the window system never stores between sessions.
 */
package com.welmerex.cm;

import com.welmerex.platform.NetworkTree;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/** A window holding the network tree (NEs with their boards, ports and ONUs). */
public class TreeTopoTopComponent extends TopComponent {

    private static final long serialVersionUID = 1L;

    public static final String ID = "TreeTopoTopComponent";

    private final NetworkTree tree = new NetworkTree();

    public TreeTopoTopComponent() {
        setName(NbBundle.getMessage(TreeTopoTopComponent.class, "treeTopo"));
        setDisplayName(getName());
        setLayout(new BorderLayout());
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public NetworkTree getTree() {
        return tree;
    }

    @Override
    protected void componentOpened() {
        // Rereads the tree on every open, not only once when the window is built.
        tree.reload();
    }

    @Override
    protected String preferredID() {
        return ID;
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }
}
