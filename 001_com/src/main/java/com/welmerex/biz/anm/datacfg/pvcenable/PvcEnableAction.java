/*
 * Opens the PVC enable page for the board selected in a network element's window. The event source
 * can carry operator details such as board types; otherwise defaults are used. Board number, type,
 * id and name go into a new business bean, and the page opens as a tab in the element's workspace,
 * or an existing tab with the same title is reselected. A newly created panel immediately starts
 * its first action through sendAction.
 */
package com.welmerex.biz.anm.datacfg.pvcenable;

import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.BizOperatorInfoBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.netbeans.swing.tabcontrol.TabbedContainer;

public class PvcEnableAction extends AbstractNmAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        // A default operator bean means later calls such as getBoardTypes never run on null.
        BizOperatorInfoBean operatorInfoBean = new BizOperatorInfoBean();
        if (e != null && e.getSource() != null
                && e.getSource() instanceof BizOperatorInfoBean) {
            operatorInfoBean = (BizOperatorInfoBean) e.getSource();
        }
        // The mnemonic is removed so the plain action name can serve as the tab title.
        String title = MiscUtils.removeMnemonic(getValue(Action.NAME)
                .toString());
        Integer neId = getNeId();
        Integer boardId = null;
        String boardName = "";
        Integer slotNo = null;
        Integer boardType = null;
        AbstractBean selectObj = getObject();
        // Selections that are not boards are ignored and no tab is opened.
        if (selectObj instanceof BoardBean) {
            boardId = ((BoardBean) selectObj).getObjId();
            slotNo = ((BoardBean) selectObj).getSlotNo();
            boardType = ((BoardBean) selectObj).getBoardType();
            boardName = ((BoardBean) selectObj).getBoardDisplayName();

            BusinessBean businessBean = new BusinessBean();
            businessBean.setNeID(neId);
            businessBean.setObjectID(boardId);
            businessBean.setBoardNo(slotNo);
            businessBean.setBoardType(boardType);

            businessBean.setObjectName(boardName);
            businessBean.setCmdPrivOperId(getOperId());
            businessBean.setSourceObjectType(operatorInfoBean
                    .getSourceObjectType());

            TabbedContainer tabbedContainer = NmWindowManager.getDefault().getNmFrame(neId)
                    .getCurrentInnerWorkSpace();
            // 已打开则选中该页，否则新开页并读取数据
            int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
            if (index > -1) {
                tabbedContainer.getSelectionModel().setSelectedIndex(index);
            } else {
                PvcEnablePanel pan = new PvcEnablePanel(businessBean);
                // Board types must be set before sendAction runs, since the panel receives them
                // only through this setter.
                pan.setBoardTypes(operatorInfoBean.getBoardTypes());
                TabbConUtil.openTab(tabbedContainer, title, pan);
                pan.sendAction(true, false, false);
            }

        }
    }

}
