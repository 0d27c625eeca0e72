/*
 * Caches one OptModulePanel per board object id and creates it lazily in isAvailable, taking the
 * NE bean from that NE's management frame. Board ids are tracked per NE so that closing the NE's
 * frame drops all of its panels. createPanel reuses a cached panel by clearing, selecting,
 * refreshing and wrapping it in a BorderLayout panel. A board with no cached panel gets an empty
 * panel, so isAvailable must run first.
 */
package com.welmerex.biz.anm.optmodule;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.INmBlockDiagram;
import com.welmerex.interfaces.nm.INmBoardViewPanelProvider;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 
 * 光模块面板的提供者
 *
 */
public class OptModulePanelProvider implements INmBoardViewPanelProvider {

	private Map<Integer, OptModulePanel> optModulePanelMap = new HashMap<>();
	/**
	 * 网元对应的板件Id
	 */
	private Map<Integer, List<Integer>> neBoardIds = new HashMap<>();

	public String getTitle() {

		return ResourceManager.getMessage(OptModulePanel.class, "OptModulePanel");
	}

	public boolean isDelayCreate() {

		return true;
	}

	public JComponent createPanel(INmBlockDiagram nmBlockDiagram, AbstractBean bean) {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		if (bean != null && bean instanceof BoardBean) {
			BoardBean boardBean = (BoardBean) bean;
			OptModulePanel optModulePanel = optModulePanelMap.get(boardBean.getObjId());
			if (optModulePanel == null) {
				return panel;
			}
			optModulePanel.clear();
			optModulePanel.setSelectBean(bean);
			optModulePanel.refresh();
			panel.add(optModulePanel.getContent(), BorderLayout.CENTER);
		}
		return panel;
	}

	/**
	 * Closing and closed both call this method; the containsKey check makes the second call do
	 * nothing.
	 */
	private void clear(int neId) {
		if (!neBoardIds.containsKey(neId)) {
			return;
		}
		List<Integer> boardIds = neBoardIds.get(neId);
		for (Integer boardId : boardIds) {
			optModulePanelMap.remove(boardId);
		}
		neBoardIds.remove(neId);

	}

	/**
	 * A listener is added each time a new board of the NE is cached, so a frame may carry several
	 * listeners; repeated clears are harmless.
	 */
	private void addNmFrameCloseListener(int neId) {

		AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(neId);
		if (nmFrame != null) {
			nmFrame.addWindowListener(new WindowAdapter() {

				@Override
				public void windowClosing(WindowEvent e) {
					clear(neId);
				}

				@Override
				public void windowClosed(WindowEvent e) {
					clear(neId);
				}
			});
		}
	}

	public boolean isAvailable(INmBlockDiagram nmBlockDiagram, AbstractBean bean) {
		if (bean != null && bean instanceof BoardBean) {
			BoardBean boardBean = (BoardBean) bean;
			// The panel gets the NE bean and board type before init, because init chooses the
			// content from them.
			if (!optModulePanelMap.containsKey(boardBean.getObjId())) {
				OptModulePanel optModulePanel = new OptModulePanel();
				NEBean neBean = NmWindowManager.getDefault().getNmFrame(((BoardBean) bean).getNetId()).getNEBean();
				if (!neBoardIds.containsKey(neBean.getObjId())) {
					neBoardIds.put(neBean.getObjId(), new ArrayList<Integer>());
				}
				optModulePanel.setNeBean(neBean);
				optModulePanel.setBorderType(boardBean.getBoardType());
				optModulePanel.init();
				neBoardIds.get(neBean.getObjId()).add(boardBean.getObjId());
				optModulePanelMap.put(boardBean.getObjId(), optModulePanel);
				addNmFrameCloseListener(neBean.getObjId());
			}
			OptModulePanel optModulePanel = optModulePanelMap.get(boardBean.getObjId());
			if (optModulePanel == null) {
				return false;
			}
			// A cached panel whose NE type selected no content reports false.
			return optModulePanel.isAvailable(bean);
		}
		return false;
	}

}
