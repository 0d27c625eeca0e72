/*
 * Menu action that opens the port MAC learning table in the current NE window's inner workspace,
 * or selects that tab if one with the same title is already open. When the event source is a
 * BizOperatorInfoBean, that bean decides whether the board chooser is shown and which board types
 * it may offer. The component is created and opened only when the selected object is a BoardBean.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.BizOperatorInfoBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.netbeans.swing.tabcontrol.TabbedContainer;

public class PortMacLearningTableAction extends AbstractNmAction {

	private static final long serialVersionUID = 8331041932783486437L;

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a selected object, nothing is opened or selected.
		if (getObject() == null) {
			return;
		}

		String title = PortMacLearningTableComponent.ACTION_NAME;
		// 在TabbedContainer上显示端口MAC学习表窗口
		TabbedContainer tabbedContainer = NmWindowManager.getDefault()
				.getNmFrame(getNeId()).getCurrentInnerWorkSpace();
		// Tabs are matched by title alone, so a request for another board selects the existing tab
		// instead of opening a second one.
		int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);

		if (index > -1) {
			tabbedContainer.getSelectionModel().setSelectedIndex(index);
		} else {
			BusinessBean businessBean = new BusinessBean();
			businessBean.setNeID(getNeId());
			// The object id starts as the NE id, and the component's chooser replaces it with a
			// board's id.
			businessBean.setObjectID(getNeId());
			businessBean.setCmdPrivOperId(getOperId());
			// Defaults to true when the event source carries no operator info, and in that case no
			// board map is set on the bean.
			boolean isCanSelectObject = true;
			if (e != null && e.getSource() != null
					&& e.getSource() instanceof BizOperatorInfoBean) {
				BizOperatorInfoBean bizOperatorInfoBean = (BizOperatorInfoBean) e
						.getSource();
				isCanSelectObject = bizOperatorInfoBean.isCanChooseObject();
				HashSet<Integer> boardTypes = bizOperatorInfoBean
						.getBoardTypes();

				// 此处boardMap的key与value都为板卡型号，用于筛选可选择的板卡
				HashMap<Integer, Integer> boardConfigMap = new HashMap<Integer, Integer>();
				// A null board type set leaves the map empty, so the chooser's filter keeps no
				// board types.
				if (null != boardTypes) {
					Iterator<Integer> it = boardTypes.iterator();
					while (it.hasNext()) {
						Integer integer = it.next();
						boardConfigMap.put(integer, integer);
					}
				}
				businessBean.setBoardMap(boardConfigMap);
			}

			// Copied to a final local so the anonymous subclass below can return it from
			// canChoose.
			final boolean canChooseObject = isCanSelectObject;
			// 通过匿名子类决定toolbar上是否显示选择按钮
			PortMacLearningTableComponent portMacLearningTableComponent = new PortMacLearningTableComponent() {
				@Override
				public boolean canChoose() {
					return canChooseObject;
				}
			};

			AbstractBean abstractBean = getObject();
			if (abstractBean instanceof BoardBean) {
				BoardBean boardBean = (BoardBean) abstractBean;
				// The slot number becomes the board number that the component's query sends.
				businessBean.setBoardNo(boardBean.getSlotNo());
				// The business bean is attached before init is called and before the tab is
				// opened.
				portMacLearningTableComponent.setBusinessBean(businessBean);
				portMacLearningTableComponent.init();
				TabbConUtil.openTab(tabbedContainer, title,
						portMacLearningTableComponent);
			}
		}

	}

}
