/*
 * Turns each InspectionResultBean into one read-only row of ten columns, whose headers come from
 * the resource bundle alongside preferred widths.
 */
package com.welmerex.biz.anm.autoinspection.task.result;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabletopcomponent.AbstractTableTCModel;
import com.welmerex.interfaces.anm.expansiontool.InspectionResultBean;

import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;

public class DeviceTableModel extends AbstractTableTCModel<InspectionResultBean> {

    private ResourceBundle bundle = ResourceManager.getBundle(DeviceTableModel.class);

    /**
     * Columns are set up before initData loads the rows.
     */
    public DeviceTableModel(Vector<InspectionResultBean> vector) {
        this.initialCols();
        this.initData(vector);
    }

    @Override
    protected Vector<Object> convertObjToArr(InspectionResultBean resultBean) {
        Vector<Object> vector = new Vector<Object>();
        vector.add(resultBean.getLogical());
        vector.add(resultBean.getObjectName());
        vector.add(resultBean.getObjectType());
        vector.add(InspectionUtil.formatDoubleData(resultBean.getDeviceScore()));
        vector.add(InspectionUtil.getScoreLevel(resultBean.getDeviceScore()));
        vector.add(resultBean.getInpectionItem());
        vector.add(resultBean.getLevel());
        vector.add(resultBean.getAnalysisResult());
        vector.add(resultBean.getOutputParameter());
        vector.add(resultBean.getOutputParameterIndicator());
        return vector;
    }

    @Override
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        map.put(bundle.getString("col.logical"), 100);
        map.put(bundle.getString("col.objectName"), 250);
        map.put(bundle.getString("col.objectType"), 150);
        map.put(bundle.getString("col.deviceScore"), 150);
        map.put(bundle.getString("col.deviceResult"), 150);
        map.put(bundle.getString("col.inpectionItem"), 200);
        map.put(bundle.getString("col.level"), 150);
        map.put(bundle.getString("col.analysisResult"), 250);
        map.put(bundle.getString("col.outputParameter"), 250);
        map.put(bundle.getString("col.outputParameterIndicator"), 250);
        return map;
    }

    @Override
    public InspectionResultBean getObjectByRow(int row) {
        return null;
    }

    public Object getObjectIdByRow(int row) {
        return null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
