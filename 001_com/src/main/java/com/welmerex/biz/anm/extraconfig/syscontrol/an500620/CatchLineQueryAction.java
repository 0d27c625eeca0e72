/*
 * Opens the catch-line list tab in the current inner workspace of the selected NE's frame, or
 * brings it to the front if one is already open. Tabs are matched by their localized title, so
 * only one such tab exists per workspace. For a new tab, a CatchLineTableComponent receives a
 * BusinessBean with the NE id, the board's slot and object id, and the operator id. The component
 * is then initialised and opened under that title.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol.an500620;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

import org.netbeans.swing.tabcontrol.TabbedContainer;

/**
 * 抓线管理处理页面
 */
public class CatchLineQueryAction extends AbstractNmAction {
    private static final long serialVersionUID = 2828134685020419459L;

    @Override
    public void actionPerformed(ActionEvent e) {
        // With no selection there is nothing to query, so nothing opens.
        if (getObject() == null) {
            return;
        }
        String title = ResourceManager.getMessage(this.getClass(),
                "CatchLineQueryAction");
        TabbedContainer tabbedContainer = NmWindowManager.getDefault()
                .getNmFrame(getNeId()).getCurrentInnerWorkSpace();
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        // A tab with this title already exists; select it instead of opening a second copy.
        if (index > -1) {
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        } else {
            // 获取选中对象
            AbstractBean bean = getObject();
            // These stay 0 unless the selection is a BoardBean, so any other selected object
            // queries with board id 0 and slot 0.
            int boardId = 0;
            int boardNo = 0;
            if (bean instanceof BoardBean) {
                BoardBean boardBean = (BoardBean) bean;
                boardNo = boardBean.getSlotNo();
                boardId = boardBean.getObjId();
            }
            CatchLineTableComponent catchLineTableComponent = new CatchLineTableComponent();

            BusinessBean businessBean = new BusinessBean();
            businessBean.setNeID(getNeId());
            businessBean.setBoardNo(boardNo);
            businessBean.setObjectID(boardId);
            businessBean.setCmdPrivOperId(getOperId());
            catchLineTableComponent.setBusinessBean(businessBean);
            catchLineTableComponent.setTitle(title);
            catchLineTableComponent.init();
            TabbConUtil.openTab(tabbedContainer, title,
                    catchLineTableComponent);
        }
    }

}
