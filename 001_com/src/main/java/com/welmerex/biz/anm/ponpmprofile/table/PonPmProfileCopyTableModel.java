/*
 * Read-only one-column table listing the profile names held in PonPmProfileCache. The constructor
 * takes the cache map itself and a list of its keys, and that list fixes the row order. getValueAt
 * and getRowData look a row up through the id list in the live map, while the row count comes from
 * the data vector built by addObjects. After setProfileIds, the same list should also be passed to
 * addObjects so that both stay the same length.
 */
package com.welmerex.biz.anm.ponpmprofile.table;

import com.welmerex.biz.anm.ponpmprofile.util.PonPmProfileCache;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.table.DefaultTableModel;

/**
 * PON性能模板表模型类<br>
 * 类PonPmProfileCopyTableModel.java的实现描述：模板复制页的表格模型类
 */
public class PonPmProfileCopyTableModel extends DefaultTableModel {
    private ResourceBundle mapRes = ResourceManager.getBundle(PonPmProfileTableModel.class);
    private final String[] columnNames = {
            mapRes.getString("PonPmProfile.profileName")
    };
    private Map<Integer, PonPmProfileBean> profileMap;
    private List<Integer> profileIds;

    /**
     * 构造函数
     */
    public PonPmProfileCopyTableModel() {
        init();
    }

    /**
     * 初始化数据表模型类
     */
    private void init() {
        setColumnIdentifiers(columnNames);

        // This is the cache's own map, not a copy, so later cache changes appear in getValueAt and
        // getRowData.
        profileMap = PonPmProfileCache.getProfileMap();
        // Row order follows the map's key iteration order; an empty cache gives an empty table.
        profileIds = profileMap.keySet().stream().collect(Collectors.toList());

        addObjects(profileIds);
    }

    /**
     * 在数据表中增加新对象
     *
     * @param profileIdList 用于更新的数据集（List<模板ID>）
     */
    public void addObjects(List<Integer> profileIdList) {
        setDataVector(convertVectorToData(profileIdList), columnNames);
    }

    /**
     * 将需要更新的数据集转化成模板对象
     *
     * @param profileIdList 模板ID集
     * @return 转换后的数据集
     */
    private Object[][] convertVectorToData(List<Integer> profileIdList) {
        int size = profileIdList.size();
        Object[][] data = new Object[size][columnNames.length];

        for (int i = 0; i < size; i++) {
            int profileId = profileIdList.get(i);
            // Each id must be present in profileMap, since a missing one hands null to
            // getArrayFromBean.
            data[i] = getArrayFromBean(profileMap.get(profileId));
        }

        return data;
    }

    /**
     * 用于获取指定位置的数据
     *
     * @param row    所在位置的行
     * @param column 所在位置的列
     * @return <pre>
     *         如果列号为 0，则返回所在位置对应的行模型数据的模板名；
     *         其他列返回 null
     *         </pre>
     */
    @Override
    public Object getValueAt(int row, int column) {
        // Cell values are resolved from the cache by id on every call rather than read from the
        // data vector, so a profile renamed in the cache shows its new name without rebuilding
        // rows.
        int profileId = profileIds.get(row);
        PonPmProfileBean bean = profileMap.get(profileId);

        switch (column) {
            case 0:
                return bean.getProfileName();
            default:
        }

        return null;
    }

    /**
     * 获取表模型指定行的模板对象
     *
     * @param modelRowIndex 指定行号
     * @return 指定模板对象
     */
    public PonPmProfileBean getRowData(int modelRowIndex) {
        // Uses the same id list as getValueAt, so the returned bean matches the displayed name for
        // that model row.
        return profileMap.get(profileIds.get(modelRowIndex));
    }

    /**
     * 将一个模板数据转换为表格所需的数组形式
     *
     * @param bean 待转换的模板数据
     * @return 转换后的数组
     */
    private Object[] getArrayFromBean(PonPmProfileBean bean) {
        return new Object[] {
                bean.getProfileName()
        };
    }

    /**
     * 判断该表格是否可编辑
     *
     * @param row    所在行
     * @param column 所在列
     * @return 是否可编辑
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public List<Integer> getProfileIds() {
        return profileIds;
    }

    public void setProfileIds(List<Integer> profileIds) {
        this.profileIds = profileIds;
    }

}
