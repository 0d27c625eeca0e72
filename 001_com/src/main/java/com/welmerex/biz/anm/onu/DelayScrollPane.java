/*
 * A panel that builds its page only on demand. The first call to init() asks
 * OntGrantTopComponentFactory for the TopComponent matching neId and pageIndex, puts it in place
 * of the panel's contents, and marks the panel initialised so later calls do nothing. getViewport
 * returns that component, or null before init has run.
 */
package com.welmerex.biz.anm.onu;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.openide.windows.TopComponent;

public class DelayScrollPane extends JPanel {
	private int neId;
	private int pageIndex;
	private boolean isAlreadyInit = false;
	private TopComponent topComponent;

	public DelayScrollPane(int neId, int pageIndex) {
		this.neId = neId;
		this.pageIndex = pageIndex;
		setLayout(new BorderLayout());
	}

	public int getNeId() {
		return neId;
	}

	public void setNeId(int neId) {
		this.neId = neId;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public JComponent getViewport() {
		return topComponent;
	}

	public void init() {
		if (!isAlreadyInit) {
			TopComponent topComponent = OntGrantTopComponentFactory
					.getInstance().getBusinessTopComponent(neId, pageIndex);
			removeAll();
			this.topComponent = topComponent;
			add(topComponent, BorderLayout.CENTER);
			updateUI();
			isAlreadyInit = true;
		}
	}
}
