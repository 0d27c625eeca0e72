/*
 * Shows a fixed search toolbar for a tree from an ITreeManagerListener: a TreeSearchComponent, an
 * advanced-search button only when the SearchParm reports a config tree, and expand-all and
 * collapse-all buttons. The expand and collapse clicks switch the toolbar's contents off, run the
 * tree operation in a later event-queue task, and switch them back on in a further task. The
 * advanced button opens one SearchDialog that is created on first use and kept, seeded with the
 * text typed into the search component. Call destroy when done; it detaches the listeners and the
 * search component.
 */
package com.welmerex.biz.anm.configsync.component;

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

public class NeSelectTreeToolBar extends JToolBar {
	/**
	 * The bundle is looked up by the runtime class, and the constructor reads the keys advance,
	 * expand and collapse from it.
	 */
	private ResourceBundle bundle = NbBundle.getBundle(this.getClass());
	private TreeSearchComponent searchComponent;
	private JButton advanceButton;
	private JButton expandButton;
	private JButton collapseButton;
	private ITreeManagerListener treeManager;
	/**
	 * Stays null until the first showDialog call, which creates it; later calls reuse that same
	 * dialog.
	 */
	private SearchDialog searchDialog;
	private SearchParm searchParm;

	public NeSelectTreeToolBar(ITreeManagerListener manager, Window owner) {
		// Delegates with a new default SearchParm, so whether the advanced button is added depends
		// on what that default returns from isConfigTree.
		this(manager, new SearchParm(), owner);
	}

	public NeSelectTreeToolBar(ITreeManagerListener manager, SearchParm parm,
			Window owner) {
		super();
		this.treeManager = manager;
		this.searchParm = parm;
		super.setFloatable(false);
		searchComponent = new TreeSearchComponent(manager, parm);
		searchComponent.setMainFrame(owner);
		advanceButton = JButtonFactory.createToolButton(IconFactory
				.getImageIcon("resource/image/advance_search.png"),
				bundle.getString("advance"));
		expandButton = JButtonFactory.createToolButton(IconFactory
				.getImageIcon("resource/image/component/plus.png"),
				bundle.getString("expand"));
		collapseButton = JButtonFactory.createToolButton(IconFactory
				.getImageIcon("resource/image/component/minus.png"),
				bundle.getString("collapse"));
		advanceButton.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				showDialog();
			}
		});
		expandButton.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The toolbar is switched off first, and the expand is queued with invokeLater so
				// this click handler returns before the possibly long expand begins.
				MiscUtils.setContainerEnable(NeSelectTreeToolBar.this, false);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {

						try {
							JTree tree = treeManager.getTree();
							// With no tree, the toolbar is switched back on at once; this return
							// comes before the inner try, so its finally does not run.
							if (tree == null) {
								MiscUtils.setContainerEnable(
										NeSelectTreeToolBar.this, true);
								return;
							}
							try {
								long start = System.currentTimeMillis();
								// The elapsed milliseconds are logged; for example, a start of
								// 1000 and an end of 1250 logs 250.
								treeManager.expandAllNode();
								long end = System.currentTimeMillis();
								LogUtil.log(NeSelectTreeToolBar.class,
										"expand use:\t" + (end - start));
							} catch (Exception e) {
								LogUtil.error(e);
								// After a failed expand the error is logged and the tree UI is
								// refreshed.
								treeManager.updateTreeUI();
							} finally {
								// Switching back on is queued as another event, so it runs after
								// the events already queued when this task ends, in both the
								// success and failure paths.
								SwingUtilities.invokeLater(new Runnable() {

									@Override
									public void run() {
										MiscUtils.setContainerEnable(
												NeSelectTreeToolBar.this, true);
									}
								});
							}
						} catch (Exception ex) {
							// Catches failures thrown by getTree or by updateTreeUI above; in the
							// second case the finally has already queued the switch-back.
							LogUtil.error(ex);
						}
					}
				});

			}
		});
		collapseButton.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Follows the same disable, defer, time, and re-enable sequence as expand, but
				// calls collapseAllNode.
				MiscUtils.setContainerEnable(NeSelectTreeToolBar.this, false);
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						try {
							JTree tree = treeManager.getTree();
							if (tree == null) {
								MiscUtils.setContainerEnable(
										NeSelectTreeToolBar.this, true);
								return;
							}
							try {
								long start = System.currentTimeMillis();
								treeManager.collapseAllNode();
								long end = System.currentTimeMillis();
								LogUtil.log(NeSelectTreeToolBar.class,
										"collapse use:\t" + (end - start));
							} catch (Exception e) {
								LogUtil.error(e);
								treeManager.updateTreeUI();
							} finally {
								SwingUtilities.invokeLater(new Runnable() {

									@Override
									public void run() {
										MiscUtils.setContainerEnable(
												NeSelectTreeToolBar.this, true);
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
		this.add(searchComponent);

		// advanced search is only offered for the config tree
		if (searchParm.isConfigTree()) {
			this.add(advanceButton);
		}

		this.add(expandButton);
		this.add(collapseButton);
	}

	/**
	 * The tree manager is set again on every open, so a dialog reused after closing works on this
	 * toolbar's current manager, and the search field text is copied into it each time.
	 */
	public void showDialog() {
		if (searchDialog == null) {
			searchDialog = new SearchDialog();
			searchDialog.setTreeManager(treeManager);
		}
		// Reset runs on every call, including when the dialog is already showing and is only
		// brought to the front.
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

	/**
	 * Removes every action listener from the three buttons, destroys the search component, and
	 * empties the toolbar; afterwards getSearchComponent returns null.
	 */
	public void destroy() {
		for (ActionListener actionListener : advanceButton.getActionListeners()) {
			advanceButton.removeActionListener(actionListener);
		}
		for (ActionListener actionListener : expandButton.getActionListeners()) {
			expandButton.removeActionListener(actionListener);
		}
		for (ActionListener actionListener : collapseButton
				.getActionListeners()) {
			collapseButton.removeActionListener(actionListener);
		}
		getSearchComponent().destroy();
		removeAll();
		searchComponent = null;
	}

}
