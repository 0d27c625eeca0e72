/*
 * Supplies the table model for the check-result rows: three columns whose titles and widths come
 * from getColNameAndWidth. Each cell's text is looked up in the MigrateCheckResultComponent bundle
 * from the row's type and code. No column is hidden or unsearchable. A row index that fails
 * validateRow yields id 0 and null cells instead of an exception.
 */
package com.welmerex.biz.anm.migrate.task;

import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.interfaces.anm.migrate.MigrateCheckItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class MigrateCheckResultTableModel
        extends
        DefaultTableTCModel<MigrateCheckItem, Long> {

    public static final int TASK_ID = -1;

    /**
     * These column indices must match the order of the entries put into getColNameAndWidth.
     */
    public static final int CHECK_ITEM = 0;

    public static final int CHECK_CONTENT = 1;

    public static final int CHECK_RESULT = 2;

    private static ResourceBundle checkBundle = NbBundle
            .getBundle(MigrateCheckResultComponent.class);

    public MigrateCheckResultTableModel(
            List<MigrateCheckItem> vevObj,
            DefaultTableTopComponent<MigrateCheckItem, Long> tc) {
        super(vevObj, tc);
    }

    @Override
    public Long getObjectIdByRow(int row) {
        if (!validateRow(row)) {
            return 0L;
        } else {
            return data.get(row).getId();
        }
    }

    @Override
    public int[] getDefaultHiddenColumns() {
        return new int[] {};
    }

    @Override
    public int[] getHiddenColumns() {
        return new int[] {};
    }

    @Override
    public int[] getUnSearchableColumns() {
        return new int[] {};
    }

    @Override
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        // LinkedHashMap keeps insertion order, which fixes the column order: item 200, content
        // 200, result 300 pixels wide.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        map.put(checkBundle.getString("checkItem"), 200);

        map.put(checkBundle.getString("checkContent"), 200);

        map.put(checkBundle.getString("checkResult"), 300);
        return map;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (!validateRow(row)) {
            return null;
        }
        MigrateCheckItem taskResultBean = data.get(row);
        switch (column) {
            case CHECK_ITEM:
                // For type T the key is "checkItem.T"; a missing key throws
                // MissingResourceException.
                return checkBundle.getString("checkItem." + taskResultBean.getType());
            case CHECK_CONTENT:
                return checkBundle
                        .getString("checkContent." + taskResultBean.getType());
            case CHECK_RESULT:
                StringBuilder resultBuilder = new StringBuilder();
                // Example: code 5 with additionInfo "A;B" gives the failed text, a comma, the text
                // of checkErrorCode.5, a comma, then "A;B". A negative code gives the failed text
                // alone.
                if (taskResultBean.getCode() >= 0) {
                    resultBuilder
                            .append(checkBundle.getString("checkResult.failed"));
                    resultBuilder.append(",");

                    resultBuilder.append(checkBundle.getString(
                            "checkErrorCode." + taskResultBean.getCode()));
                    if (taskResultBean.getAdditionInfo() != null
                            && !taskResultBean.getAdditionInfo().isEmpty()) {
                        resultBuilder.append(",");
                        resultBuilder.append(taskResultBean.getAdditionInfo());
                    }
                } else {
                    resultBuilder
                            .append(checkBundle.getString("checkResult.failed"));
                }
                return resultBuilder.toString();

            default:
                // Any column outside 0 to 2 shows an empty string.
                return "";
        }
    }

}
