package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Qinq Profile配置增强
 */

public class GPONOltQinqProfileExtraHandle extends AbstractExtraHandle {

    /**
     * 表索引0
     */
    private final int tableIndex0 = 0;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getConfigId() {

        return 3176;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean afterAddNewRows(int tableIndex, int rows) {

        // 获取指定表的行数
        int count = super.getTableRowCount(tableIndex, new int[] {}) - rows;
        // The new rows are already appended after the old ones, so their indexes start at count.
        for (int i = 0; i < rows; i++) {
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, count + i, 0, new int[] {});
            nodeDataBean.setValue(Long.valueOf(createID(count + i)));
        }
        return true;
    }

    /**
     * 获取ID
     * 
     * @param count
     *            表格总行数
     * @return 返回值
     */
    private int createID(int count) {
        // 保存申请到的ID
        List<Integer> ids = new ArrayList<Integer>();

        // 保存所有ID
        for (int i = 0; i < count; i++) {
            // Candidates are 0..count-1. Any id still free is taken, lowest first.
            ids.add(Integer.valueOf(i));
        }

        // 去除正在使用的ID
        for (int i = 0; i < count; i++) {
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex0, i, 0, new int[] {});
            Integer id = ((Long) nodeDataBean.getValue()).intValue();
            // id is an Integer, so this removes by value, not by index.
            ids.remove(id);
        }

        // 返回可用ID
        if (ids.isEmpty()) {
            // When all candidates are in use the result is count, the next free id. Example: count 3
            // with ids 0,1,2 gives 3.
            return count;
        } else {
            return ids.get(0).intValue();
        }
    }
}
