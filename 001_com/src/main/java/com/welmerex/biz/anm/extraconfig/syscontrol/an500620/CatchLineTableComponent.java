/*
 * Read-only table of per-port catch status for one board, filled on demand from the device.
 * Adding, updating, deleting, refreshing, the detail view and the popup menu are all turned off.
 * The only tool button calls the inherited refreshData, and queryData supplies the rows. queryData
 * sends the NE id, board id and slot from the BusinessBean to
 * IExtraBusinessHelper.getCatchLineInfo. It turns each returned map into a CatchLineBean with
 * slot, port and status. setBusinessBean must be called before any read, because queryData uses
 * the bean without a null check.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol.an500620;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.extraconfig.syscontrol.an500620.bean.CatchLineBean;
import com.welmerex.biz.anm.extraconfig.syscontrol.an500620.tablemodel.CatchLineTableModel;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultAddTopComponent;
import com.welmerex.component.topcomponent.DefaultDetailComponent;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.openide.util.Lookup;

/**
 * 功能描述：抓线管理列表
 */
public class CatchLineTableComponent extends
        DefaultAddTopComponent<CatchLineBean, Integer> {
    private static final long serialVersionUID = -4757836947433421473L;

    protected JButton readButton;
    private String title;
    /**
     * Supplies the NE, board id and slot for every query; set by the opener before init.
     */
    private BusinessBean businessBean = null;

    public boolean hasAddPrivilege() {
        return true;
    }

    public boolean hasEditPrivilege() {
        return false;
    }

    public String getTcId() {
        return this.getClass().getSimpleName();
    }

    protected boolean canUpdate() {
        return false;
    }

    protected boolean canAdd() {
        return false;
    }

    protected boolean canDelete() {
        return false;
    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    protected String getTabTitle() {
        return getTitle();
    }

    public ErrorCode editData(List<CatchLineBean> list) {
        return null;
    }

    public ErrorCode addData(List<CatchLineBean> list) {
        return null;
    }

    /**
     * Returns a single button. Clicking it starts a full reread from the device through
     * refreshData.
     */
    protected List<JComponent> getToolBarButtons() {
        List<JComponent> vecBtn = new ArrayList<JComponent>();
        // 读设备按钮
        readButton = JButtonFactory.createToolButton(IconFactory
                .getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png"),
                ResourceManager.getBundle(CatchLineQueryAction.class)
                        .getString("readFromDevice"));
        readButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshData();
            }
        });
        vecBtn.add(readButton);
        return vecBtn;
    }

    /**
     * On success, returns the helper's error code. If anything throws, it logs the error and
     * returns null instead. That covers a null businessBean, a missing or non-numeric boardId or
     * portNo (parseInt fails), and a board id that CmService cannot resolve (getSlotNo on null).
     */
    protected ErrorCode queryData(List<CatchLineBean> vecData) {
        IExtraBusinessHelper iExtraBusinessHelper = Lookup.getDefault().lookup(
                IExtraBusinessHelper.class);
        ErrorCode errorCode = null;
        try {

            // Every value is sent as a string; for example, NE 5, board id 12 and slot 3 become
            // "5", "12" and "3".
            Map<String, String> commandParams = new HashMap<String, String>();
            List<Map<String, String>> result = new ArrayList<Map<String, String>>();
            commandParams.put("netId", String.valueOf(businessBean.getNeID()));
            commandParams.put("boardId",
                    String.valueOf(businessBean.getObjectID()));
            commandParams.put("boardNo",
                    String.valueOf(businessBean.getBoardNo()));
            errorCode = iExtraBusinessHelper.getCatchLineInfo(
                    ClientInfoFactory.create(0), commandParams, result);
            // Rows are staged here and copied to vecData only after every map converts, so a
            // failure partway through leaves vecData untouched.
            List<CatchLineBean> outData = new LinkedList<CatchLineBean>();
            if (!result.isEmpty()) {
                for (Map<String, String> map : result) {
                    CatchLineBean bean = new CatchLineBean();
                    // The device reports a board id, not a slot; each row costs one CmService
                    // lookup to turn, for example, boardId "12" into that board's slot number.
                    bean.setSlotNo(getBoardById(
                            Integer.parseInt(map.get("boardId"))).getSlotNo());
                    bean.setPonNo(Integer.parseInt(map.get("portNo")));
                    // The status text is stored as received, not mapped to CatchStatusEnum.
                    bean.setCatchstatus(map.get("catchStatus"));
                    outData.add(bean);
                }
            }
            for (CatchLineBean bean : outData) {
                vecData.add(bean);
            }
            return errorCode;
        } catch (Exception e1) {
            LogUtil.error(e1);
            return null;
        }
    }

    /**
     * Returns null after logging if the board query fails; queryData does not check for null, so
     * its catch block handles that case.
     */
    private BoardBean getBoardById(int boardId) {
        BoardBean boardBean = null;
        try {
            boardBean = CmService.getBoard(boardId);
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        return boardBean;
    }

    @Override
    protected DefaultDetailComponent createDetailComponent() {
        // No detail pane is used, since rows cannot be edited or added.
        return null;
    }

    @Override
    protected DefaultTableTCModel createTableModel(List<CatchLineBean> vevObj) {
        // The model gets both the row list and this component.
        return new CatchLineTableModel(vevObj, this);
    }

    protected String getTablePopupMenuPath() {
        // 返回null表示表格中不显示右键菜单
        return null;
    }

    public BusinessBean getBusinessBean() {
        return businessBean;
    }

    public void setBusinessBean(BusinessBean businessBean) {
        this.businessBean = businessBean;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
