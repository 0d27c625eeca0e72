/*
 * A toolbar for a tree view that holds a search field, an advanced-search button (shown only for
 * config trees) and expand-all and collapse-all buttons. All actions work on the tree through the
 * given ITreeManagerListener. Expand and collapse disable the toolbar and run the tree work in a
 * later event on the event thread. They log the elapsed milliseconds and re-enable the toolbar in
 * a further queued event. destroy removes the listeners and the search component.
 */
package com.welmerex.biz.anm.pm.pmswitch.panel;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.tree.search.SearchDialog;
import com.welmerex.component.tree.search.SearchParm;
import com.welmerex.component.tree.search.TreeSearchComponent;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.core.ITreeManagerListener;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

/**
 * Everything related with search in tree and cmDualTree.
 */
@SuppressWarnings({"serial", "unchecked"})
public class PmSwitchTreeToolBar extends JToolBar {

    // getClass() is used, so a subclass would look for its own bundle rather than this class's.
    private ResourceBundle bundle = NbBundle.getBundle(getClass());
    private TreeSearchComponent searchComponent;
    private JButton advanceButton;
    private JButton expandButton;
    private JButton collapseButton;
    private ITreeManagerListener treeManager;
    private SearchDialog searchDialog;
    private SearchParm searchParm;

    // Uses a default SearchParm, which decides below whether the advanced button is added.
    public PmSwitchTreeToolBar(ITreeManagerListener manager, Window owner) {
        this(manager, new SearchParm(), owner);
    }

    public PmSwitchTreeToolBar(ITreeManagerListener manager, SearchParm parm, Window owner) {
        this.treeManager = manager;
        this.searchParm = parm;
        setFloatable(false);
        // The search field shares the same tree manager and parameters as the toolbar, and the
        // owner window is its parent frame.
        searchComponent = new TreeSearchComponent(manager, parm);
        searchComponent.setMainFrame(owner);

        advanceButton = JButtonFactory.createToolButton(IconFactory.getImageIcon(
                "resource/image/advance_search.png"),
                bundle.getString("advance"));
        expandButton = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/component/plus.png"),
                bundle.getString("expand"));
        collapseButton = JButtonFactory.createToolButton(IconFactory.getImageIcon(
                "resource/image/component/minus.png"),
                bundle.getString("collapse"));
        // An AbstractAction serves here only as an ActionListener; its own action properties are
        // not used.
        advanceButton.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showDialog();
            }
        });

        expandButton.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The toolbar is disabled first and the expansion is queued as a later event, so
                // the disabled state can show before a long expansion blocks the event thread.
                MiscUtils.setContainerEnable(PmSwitchTreeToolBar.this, false);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JTree tree = treeManager.getTree();
                            // Without a tree there is nothing to expand, so the toolbar is
                            // re-enabled at once.
                            if (tree == null) {
                                MiscUtils.setContainerEnable(PmSwitchTreeToolBar.this, true);
                                return;
                            }
                            try {
                                long start = System.currentTimeMillis();
                                treeManager.expandAllNode();
                                long end = System.currentTimeMillis();
                                LogUtil.log(PmSwitchTreeToolBar.class,
                                        "expand use:\t" + (end - start));
                            } catch (Exception ex) {
                                // A failed expansion is logged, and the tree UI is refreshed to
                                // bring the view back to a consistent state. The finally block
                                // still queues the re-enable.
                                LogUtil.error(ex);
                                treeManager.updateTreeUI();
                            } finally {
                                SwingUtilities.invokeLater(new Runnable() {

                                    @Override
                                    public void run() {
                                        MiscUtils.setContainerEnable(PmSwitchTreeToolBar.this, true);
                                    }
                                });

                            }
                        } catch (Exception ex) {
                            // Catches anything thrown outside the inner try, such as by getTree.
                            LogUtil.error(ex);
                        }
                    }
                });
            }
        });
        // Works the same way as expand but calls collapseAllNode and logs the collapse time.
        collapseButton.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MiscUtils.setContainerEnable(PmSwitchTreeToolBar.this, false);
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JTree tree = treeManager.getTree();
                            if (tree == null) {
                                MiscUtils.setContainerEnable(PmSwitchTreeToolBar.this, true);
                                return;
                            }
                            try {
                                long start = System.currentTimeMillis();
                                treeManager.collapseAllNode();
                                long end = System.currentTimeMillis();
                                LogUtil.log(PmSwitchTreeToolBar.class,
                                        "collapse use:\t" + (end - start));
                            } catch (Exception ex) {
                                LogUtil.error(ex);
                                treeManager.updateTreeUI();
                            } finally {
                                SwingUtilities.invokeLater(new Runnable() {

                                    @Override
                                    public void run() {
                                        MiscUtils.setContainerEnable(PmSwitchTreeToolBar.this, true);
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            LogUtil.error(ex);
                        }
                    }
                });
            }
        });
        add(searchComponent);
        // The advanced button is added only when the parameters mark the tree as a config tree;
        // expand and collapse are always added.
        if (searchParm.isConfigTree()) {
            add(advanceButton);
        }
        add(expandButton);
        add(collapseButton);
    }

    // The dialog is created once and reused, and it is reset on every call. A hidden dialog is
    // re-bound to the tree manager, seeded with the current search text and shown. A dialog that
    // is already visible is only brought to the front.
    public void showDialog() {
        if (searchDialog == null) {
            searchDialog = new SearchDialog();
            searchDialog.setTreeManager(treeManager);
        }
        searchDialog.reset();
        if (!searchDialog.isVisible()) {
            searchDialog.setTreeManager(treeManager);
            searchDialog.setContentValue(searchComponent.getSearchValue());
            searchDialog.setVisible(true);
        } else {
            searchDialog.toFront();
        }
    }

    public TreeSearchComponent getSearchComponent() {
        return searchComponent;
    }

    // Removes every listener from the three buttons and destroys the search component before
    // removing all children. getSearchComponent returns null afterwards.
    public void destroy() {
        for (ActionListener actionListener : advanceButton.getActionListeners()) {
            advanceButton.removeActionListener(actionListener);
        }
        for (ActionListener actionListener : expandButton.getActionListeners()) {
            expandButton.removeActionListener(actionListener);
        }
        for (ActionListener actionListener : collapseButton.getActionListeners()) {
            collapseButton.removeActionListener(actionListener);
        }
        getSearchComponent().destroy();
        removeAll();
        searchComponent = null;
    }
}
