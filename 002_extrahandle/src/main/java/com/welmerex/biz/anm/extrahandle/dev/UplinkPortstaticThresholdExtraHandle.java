/*
 * For config 0x52d, the select list of column 0 in table 1 is rebuilt from the ports of every
 * board view of the business's board type.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class UplinkPortstaticThresholdExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 0x52d;
    }

    @Override
    public boolean preHandle() {

        initUplinkPort();
        return true;
    }

    private void initUplinkPort() {
        List<com.welmerex.interfaces.table.SelectItem> items = new ArrayList<com.welmerex.interfaces.table.SelectItem>();

        List<BoardViewBean> boardViews = new ArrayList<BoardViewBean>();
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        // The board views are added to the list passed in.
        dataModel.getBoardViews(business.getBoardType(), boardViews);

        for (BoardViewBean boardViewBean : boardViews) {

            List<PortBean> ports = boardViewBean.getPortBeans();
            for (PortBean port : ports) {
                // Each item shows the port name and carries the port number. Ports from all views
                // are appended in order, and duplicates are kept.
                items.add(new SelectItem(port.getPortName(), port.getPortNo()));

            }
        }
        // When no ports are found, the field keeps its existing cell model.
        if (items.size() > 0) {
            SelectCellModel model = new SelectCellModel();
            model.setItems(items);
            getFieldElement(1, 0).setCellModel(model);
        }
    }
}
