/*
 * Maps each MigrateResultRowBean to four columns: source object, result, target object and detail
 * reason. Headers and placeholder text come from the package's NbBundle resources. Failure is read
 * from the result text, and failed rows show a blank target.
 */
package com.welmerex.biz.anm.migrate.group;

import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.interfaces.anm.migrate.MigrateResultRowBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class MigrateResultTableModel extends DefaultTableTCModel<MigrateResultRowBean, Long> {

    /**
     * These indices must follow the insertion order in getColNameAndWidth.
     * MigrateResultComponent's style provider and tooltip renderer also rely on result being 1 and
     * detail being 3.
     */
    public static final int SRC_OBJECT = 0;
    public static final int MIGRATE_RESULT = 1;
    public static final int TARGET_OBJECT = 2;
    public static final int DETAIL_RESULT = 3;
    
    private static ResourceBundle resultBundle = NbBundle.getBundle(MigrateResultDetailComponent.class);

    public MigrateResultTableModel(List<MigrateResultRowBean> vevObj,
            DefaultTableTopComponent<MigrateResultRowBean, Long> tc) {
        super(vevObj, tc);
    }

    @Override
    public Long getObjectIdByRow(int row) {
        // An invalid row gives id 0 rather than null.
        if (!validateRow(row)) {
            return (long) 0;
        }
        MigrateResultRowBean resultRowBean = data.get(row);
        return resultRowBean.getId();
    }

    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        // LinkedHashMap keeps the header order and widths 200, 100, 200 and 200. Because the keys
        // are localized names, two equal names would collapse into one column.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        // 迁移对象
        map.put(resultBundle.getString("migrateObject"), 200);
        // 迁移结果
        map.put(resultBundle.getString("migrateResult"), 100);
        // 目的对象
        map.put(resultBundle.getString("targetObject"), 200);
        // 详细原因
        map.put(resultBundle.getString("detailResult"), 200);
        return map;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (!validateRow(row)) {
            return null;
        }
        MigrateResultRowBean resultRowBean = data.get(row);
        switch (column) {
        // 迁移对象
            case SRC_OBJECT:
                // A missing or empty source shows the bundle's "object.empty" text.
                if (resultRowBean.getSourceObject() == null || resultRowBean.getSourceObject().isEmpty()) {
                    return resultBundle.getString("object.empty");
                } else {
                    return resultRowBean.getSourceObject();
                }

                // 迁移结果
            case MIGRATE_RESULT:
                return resultRowBean.getResult();
                // 目标对象
            case TARGET_OBJECT:
                // 失败结果不显示目标对象
                if (resultRowBean.getResult().contains("失败") || resultRowBean.getResult().contains("Failed")) {
                    return "";
                } else if (resultRowBean.getTargetObject() == null || resultRowBean.getTargetObject().isEmpty()) {
                    return resultBundle.getString("object.empty");
                } else {
                    return resultRowBean.getTargetObject();
                }

            case DETAIL_RESULT:
                return resultRowBean.getDetailResult();
            default:
                // Any column index outside 0 to 3 shows an empty string.
                return "";
        }
    }

}
