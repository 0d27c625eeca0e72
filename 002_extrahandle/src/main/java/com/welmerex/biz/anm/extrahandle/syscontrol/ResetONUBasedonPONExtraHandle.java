/*
 * Prepares config 6810, which resets ONUs grouped by PON. preHandle removes batch modify from the
 * page's operations. updateData replaces table 0's rows with rows built from the business object's
 * ONU list, one row per slot, and then lets the base class finish the update.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class ResetONUBasedonPONExtraHandle extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        int ids[]={6810};
        return ids;
    }

    @Override
    public boolean preHandle() {
        getPageElement().getOperations().remove(OperationType.BATCHMODIFY);
        return true;
    }

    @Override
    public boolean updateData() {
        // Each ONU entry holds the slot at index 0 and the port at index 1. The TreeMap orders
        // slots ascending, while ports keep their list order and any repeats. For example, (3,1),
        // (1,4), (3,2) give slot 1 with [4] and slot 3 with [1, 2].
        TreeMap<Integer, ArrayList<Integer>> map = new TreeMap<>();
        business.getOnuList().forEach(ele -> {
            int slot = ele[0];
            int port = ele[1];
            if (map.containsKey(slot)) {
                map.get(slot).add(port);
            } else {
                ArrayList<Integer> list = new ArrayList<>();
                list.add(port);
                map.put(slot, list);
            }
        });

        ArrayList<NodeDataBean> list = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<Integer>> entry : map.entrySet()) {
            Integer slot = entry.getKey();
            ArrayList<Integer> ports = entry.getValue();
            NodeDataBean row = new NodeDataBean();
            // Each row holds the slot, a fixed 0, and then a node with one sub-row per port. Each
            // sub-row holds the port and two empty strings.
            row.addNode(new NodeDataBean(slot, 1));
            row.addNode(new NodeDataBean(0, 2));
            NodeDataBean sub = new NodeDataBean(null, 5);
            row.addNode(sub);

            for (Integer port : ports) {
                NodeDataBean subRow = new NodeDataBean(null, 5);
                subRow.addNode(new NodeDataBean(port, 1));
                subRow.addNode(new NodeDataBean("", 4));
                subRow.addNode(new NodeDataBean("", 4));
                sub.addNode(subRow);
            }
            list.add(row);
        }

        getPageData().getTableData(0).getNodeData().setNodes(list);
        return super.updateData();
    }
}
