/*
 * Table model for editing optical-module fault detection thresholds, where each row holds an item
 * name, a minimum and a maximum. The constructor turns ThresholdSetParamBean rows into a
 * three-column grid, and the user edits the two threshold columns. getData reads the grid back,
 * joins each row's limits into one "min,max" value, and splits the rows by position into an OLT
 * group and an ONU group.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.component.table.NormalTableModel;
import com.welmerex.interfaces.anm.onu.FaultDetectionItemIDEnum;
import com.welmerex.interfaces.anm.onu.FaultDetectionParam;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * ONU检测阀值表格模型
 * 
 * */
public class ThresholdSetTableModel extends NormalTableModel {

    protected ResourceBundle bundle = NbBundle.getBundle(ThresholdSetTableModel.class);
    
    /**
     * Built from bundle while fields are initialised, so it must stay declared after bundle; its
     * length also sets the column count in convertVectorToData.
     */
    private String[] strColumnNames = { bundle.getString("detectionItemName"),
            bundle.getString("minThresholdValue"), bundle.getString("maxThresholdValue") };

    public ThresholdSetTableModel(Vector<ThresholdSetParamBean> vector) {
        super();
        setDataVector(this.convertVectorToData(vector), strColumnNames);
    }

    /**
     * Row i gets the id at position i of strIds, so rows must arrive in that order and there can
     * be at most ten; rows 0 to 4 go under the PON id key and the rest under the ONU id key.
     */
    public Map<FaultDetectionItemIDEnum,Vector<FaultDetectionParam>> getData() {
        Map<FaultDetectionItemIDEnum,Vector<FaultDetectionParam>> paramMap = Maps.newHashMap();
        Vector<FaultDetectionParam> oltParams = new Vector<FaultDetectionParam>();
        Vector<FaultDetectionParam> onuParams = new Vector<FaultDetectionParam>();
        //pon口对应的id
        //OLT:ParamOLTReceived,ParamOLTPower,ParamOLTTemperature,
        //ParamOLTVoltage,ParamOLTCurrent
        //ONU:ParamONUReceived,ParamONUTransmitted,ParamTemperature,ParamVoltage,ParamCurrent
        String[] strIds = { "ParamOLTReceived", "ParamOLTPower","ParamOLTTemperature","ParamOLTVoltage",
                "ParamOLTCurrent","ParamONUReceived","ParamONUTransmitted","ParamTemperature","ParamVoltage",
                "ParamCurrent" };
        for (int i = 0; i < dataVector.size(); i++) {
            Vector rowVector = (Vector<?>) dataVector.get(i);
            
            FaultDetectionParam param = new FaultDetectionParam();
            param.setParamName(getCellVal(rowVector.get(0)));
            param.setId(strIds[i]);
            // Cells pass through getCellVal, so a blank cell becomes null and is concatenated as
            // text: min 3 and max 7 give "3,7", while an empty min with max 7 gives "null,7".
            param.setParamValue(getCellVal(rowVector.get(1)) + ","
                    + getCellVal(rowVector.get(2)));
            
            if(i >= 0 && i < 5){
                oltParams.add(param);
            }else{
                onuParams.add(param);
            }
        }
        paramMap.put(FaultDetectionItemIDEnum.DETECT_ID_ODN_OPTICAL_MODULE_STATE_PONID, oltParams);
        paramMap.put(FaultDetectionItemIDEnum.DETECT_ID_ODN_OPTICAL_MODULE_STATE_ONUID, onuParams);
        return paramMap;
    }

    /**
     * Copies each bean's name, minimum and maximum into columns 0, 1 and 2; an empty vector yields
     * a grid with no rows.
     */
    public Object[][] convertVectorToData(Vector<ThresholdSetParamBean> vector) {
        int size = vector.size();
        Object[][] data = new Object[size][strColumnNames.length];
        for (int i = 0; i < size; i++) {
            data[i][0] = vector.get(i).getParamName();
            data[i][1] = vector.get(i).getMinThresholdValue();
            data[i][2] = vector.get(i).getMaxThresholdValue();
        }
        return data;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // The name column stays read-only; only the two threshold columns can be edited.
        if (column > 0) {
            return true;
        }
        return false;
    }


    /**
     * Returns null for null, empty or whitespace-only cells; any other value is returned
     * untrimmed.
     */
    private String getCellVal(Object cellVal) {
        if (cellVal == null || cellVal.toString().trim().isEmpty()) {
            return null;
        } else {
            return cellVal.toString();
        }
    }
}
