/*
 * Opens, or re-selects, the line-card MAC learning tab in the element's current inner workspace.
 * If a tab with the action's title already exists, it is selected. Otherwise a BusinessBean is
 * built from the element id and operator id, narrowed by the board types and choose flag of a
 * BizOperatorInfoBean event source when there is one, and handed to a new table component. The tab
 * opens only when the selected object is a board, whose slot number becomes the board number.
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

public class LineCardMacLearningTableAction extends AbstractNmAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		// With no selected object there is nothing to show, so no tab is looked up or created.
		if(getObject() == null) {
			return;
		}
		
		String title = LineCardMacLearningTableComponent.ACTION_NAME;
		TabbedContainer tabbedContainer = NmWindowManager
                .getDefault().getNmFrame(getNeId()).getCurrentInnerWorkSpace();
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        // A non-negative index means a tab with this title is already open, so it is focused
        // instead of being duplicated.
        if (index > -1) {
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        } else {
            BusinessBean businessBean = new BusinessBean();
            businessBean.setNeID(getNeId());
            // The object id starts as the element id until the user chooses a board.
            businessBean.setObjectID(getNeId());
            businessBean.setCmdPrivOperId(getOperId());
            // 默认可以选择对象
            boolean isCanSelectObject = true;
            if (e != null && e.getSource() != null
                    && e.getSource() instanceof BizOperatorInfoBean) {
                BizOperatorInfoBean bizOperatorInfoBean = (BizOperatorInfoBean) e
                        .getSource();
                isCanSelectObject = bizOperatorInfoBean.isCanChooseObject();
                HashSet<Integer> boardTypes = bizOperatorInfoBean.getBoardTypes();
                // Each board type maps to itself, so the map works as a set keyed by type; with
                // null types the map stays empty but is still set on the bean.
                HashMap<Integer, Integer> boardConfigMap = new HashMap<Integer, Integer>();
                if(null != boardTypes) {
                    Iterator<Integer> it = boardTypes.iterator();
                    while(it.hasNext()) {
                        Integer integer = it.next();
                        boardConfigMap.put(integer, integer);
                    }
                }
                businessBean.setBoardMap(boardConfigMap);
            }

            // Copied into a final local so the anonymous subclass below can return it from
            // canChoose.
            final boolean canChooseObject = isCanSelectObject;
            LineCardMacLearningTableComponent lineCardMacLearningTableComponent = new LineCardMacLearningTableComponent() {
                @Override
                public boolean canChoose() {
                    // 是否可以选择对象
                    return canChooseObject;
                }
            };
            
            AbstractBean abstractBean = getObject();
            // For any other object type the component is built, but it is never initialized or
            // opened.
            if(abstractBean instanceof BoardBean) {
            	BoardBean boardBean = (BoardBean) abstractBean;
            	businessBean.setBoardNo(boardBean.getSlotNo());
            	lineCardMacLearningTableComponent.setBusinessBean(businessBean);
            	// The bean is set on the component before init and before the tab opens.
            	lineCardMacLearningTableComponent.init();
            	TabbConUtil.openTab(tabbedContainer, title, lineCardMacLearningTableComponent);
            }
        }
	}

}
