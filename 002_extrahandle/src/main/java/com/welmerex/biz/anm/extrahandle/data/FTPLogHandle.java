/*
 * Lets the user pick a log server from the FTP servers the task service knows. preHandle loads the
 * list and turns it into select items whose values are the FtpBean objects themselves. afterEdit
 * then copies the chosen server's IP, name and password into the other columns of the same row.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * FTP日志服务器选择
 */
public class FTPLogHandle extends AbstractExtraHandle {

    /**
     * Column indexes are public and not final; afterEdit reads all four.
     */
    public int serverCol = 0;
    public int serverIpCol = 1;
    public int serverFileNameCol = 2;
    public int serverPassWordCol = 3;

    @Override
    public int[] getConfigIds() {
        return new int[] { 3030 };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean preHandle() {
    	List<FtpBean> ftpList = new LinkedList<FtpBean>();
        List<SelectItem> items = new ArrayList<SelectItem>();
        ITaskHelper taskHelper = Lookup.getDefault().lookup(ITaskHelper.class);
        ErrorCode errorCode = taskHelper.getFtp(ClientInfoFactory.create(0), ftpList);
        // Only a zero error code fills the list; on any other code the first column's cell model
        // is left unchanged.
        if (errorCode.getCode() == 0) {
        	 TableElement tableElement = getPageElement().getTableElement(0);
             FieldElement fieldElement = tableElement.getFieldElements().get(0);
             AbstractCellModel cellModel = fieldElement.getCellModel();
             for(FtpBean bean:ftpList) {
            	 items.add(new SelectItem(bean.getFtpName(),bean));
             }
             // Items are applied only when the first field already has a SelectCellModel; with any
             // other model the built list is dropped.
             if (cellModel instanceof SelectCellModel) {
                 SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                 selectCellModel.setItems(items);
                 fieldElement.setCellModel(selectCellModel);
             }
        }
       
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	if (curCol == serverCol) {
            NodeDataBean bean = getNodeDataBean(tableIndex, curRow, serverCol);
            Object obj = bean.getValue();
            // Any other value, including null, leaves the IP, file-name and password cells
            // unchanged.
            if (obj instanceof FtpBean) {
            	FtpBean ftpBean = (FtpBean) obj;
            	getNodeDataBean(tableIndex, curRow, serverIpCol).setValue(ftpBean.getFtpIp());
            	// The file-name column receives the server's FTP name.
            	getNodeDataBean(tableIndex, curRow, serverFileNameCol).setValue(ftpBean.getFtpName());
            	getNodeDataBean(tableIndex, curRow, serverPassWordCol).setValue(ftpBean.getPassword());
            }
        }
        // Returns true for every edit, whichever column changed.
        return true;
    }
}
