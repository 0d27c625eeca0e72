/*
 * Table model that edits BeatConfigParamBean rows in eight columns: frequency mode, three
 * frequencies, modulation factor, on time, off time and cadence cycle count, in that order.
 * addBean turns a bean into a row array. getBeans rebuilds beans from the data vector, parsing
 * each cell back to a nullable Integer, so the name array, the index constants and
 * getArrayFromBean must keep the same column order. isCellEditable locks cells according to the
 * mode and the cycle count in the same row, matching how BeatConfigParamBean builds its text.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTableModel;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

public class BeatConfigParamTableModel extends NormalTableModel{
    
    /**
     * bundle must stay declared above colNames, because field initializers run in order and
     * colNames reads it; a missing key makes construction fail with MissingResourceException.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
    
    private String[] colNames = new String[] { 
        bundle.getString("frequencyMode"), 
        bundle.getString("frequeceF1"),
        bundle.getString("frequeceF2"), 
        bundle.getString("frequeceF3"), 
        bundle.getString("modulationFactor"),
        bundle.getString("onTime"), 
        bundle.getString("offTime"),
        bundle.getString("cadenceCycleNum")};
    
    private static final int FREQUENCY_MODE_INDEX = 0;
    private static final int FREQUENCY_F1_INDEX = 1;
    private static final int FREQUENCY_F2_INDEX = 2;
    private static final int FREQUENCY_F3_INDEX = 3;
    private static final int MODULATIONFACTOR_INDEX = 4;
    private static final int ON_TIME_INDEX = 5;
    private static final int OFF_TIME_INDEX = 6;
    private static final int CADENCECYCLE_NUM_INDEX = 7;
    
    /**
     * These are the columns whose editability depends on the mode in column 0.
     */
    private final static Integer[] FREQUENCY_MODE_RELATED_COLS = new Integer[]{
        FREQUENCY_F1_INDEX,FREQUENCY_F2_INDEX,FREQUENCY_F3_INDEX,MODULATIONFACTOR_INDEX};
    
    public BeatConfigParamTableModel(Vector<BeatConfigParamBean> beans) {
        Vector<String> colNameVector = new Vector<String>(Arrays.asList(colNames));
        // The headers are copied into a Vector because setDataVector takes Vectors.
        super.setDataVector((Vector) beans, colNameVector); 
    }
    
    public void addBean(BeatConfigParamBean bean){
        addRow(getArrayFromBean(bean));
    }
    
    public void deleteBeans(int[] rows){
        // Removes rows from the last index down, so earlier removals don't shift the rows still to
        // be removed; rows must be in ascending order. Example {1,3}: row 3 goes, then row 1. In
        // forward order, deleting row 1 first would make the next removal hit the old row 4.
        for (int i = rows.length-1; i >= 0; i--){
            removeRow(rows[i]);
        }
    }
    
    public List<BeatConfigParamBean> getBeans(){
        List<BeatConfigParamBean> beans = Lists.newArrayList();
        
        Vector dataVector = getDataVector();
        for (int i = 0; i < dataVector.size(); i++){
            Vector rowData = (Vector) dataVector.get(i);
            BeatConfigParamBean bean = new BeatConfigParamBean();
            bean.setMode(getCellVal(rowData,FREQUENCY_MODE_INDEX));
            bean.setFrequeceF1(getCellVal(rowData,FREQUENCY_F1_INDEX));
            bean.setFrequeceF2(getCellVal(rowData,FREQUENCY_F2_INDEX));
            bean.setFrequeceF3(getCellVal(rowData,FREQUENCY_F3_INDEX));
            bean.setModulationFactor(getCellVal(rowData,MODULATIONFACTOR_INDEX));
            bean.setOnTime(getCellVal(rowData,ON_TIME_INDEX));
            bean.setOffTime(getCellVal(rowData,OFF_TIME_INDEX));
            bean.setCadenceCycleNum(getCellVal(rowData,CADENCECYCLE_NUM_INDEX));
            beans.add(bean);
        }
        return beans;
    }

    private Integer getCellVal(Vector rowData,int index){
        Object val = rowData.get(index);
        // A null or blank cell maps to null, which BeatConfigParamBean leaves out of its text; any
        // other value goes through Integer.valueOf, so non-integer text throws
        // NumberFormatException.
        if (val == null || val.toString().trim().isEmpty()){
            return null;
        }
        return Integer.valueOf(val.toString());
    }

    public void clearData(){
        // Fires a change after clearing so that views drop the old rows.
        getDataVector().clear();
        fireTableDataChanged();
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        // Mode 1 allows only F1, mode 2 allows all but the modulation factor, and mode 3 allows
        // only F1 and the modulation factor; any other mode, such as 4, allows all four. The mode
        // is parsed from the text of the cell.
        if (Arrays.asList(FREQUENCY_MODE_RELATED_COLS).contains(column)){
            int mode = Integer.valueOf(getValueAt(row, FREQUENCY_MODE_INDEX).toString());
            switch (mode){
                case 1:
                    if(column != FREQUENCY_F1_INDEX){
                        return false;    
                    }
                    break;
                case 2:
                    if(column == MODULATIONFACTOR_INDEX){
                        return false;
                    }
                    break;
                case 3:
                    if (column != FREQUENCY_F1_INDEX && column != MODULATIONFACTOR_INDEX){
                        return false;
                    }
                    break;
            }
        }else if(column == ON_TIME_INDEX ||column == OFF_TIME_INDEX){
                // A cycle count of 0 locks the on and off times, the case that BeatConfigParamBean
                // prints as continuous.
                int cycleNum = Integer.valueOf(getValueAt(row, CADENCECYCLE_NUM_INDEX).toString());
                 if(cycleNum == 0){
                     return false;
                 }
        }
        // Columns 0 and 7, and any column not blocked above, stay editable.
        return true;
    }

    private Object[] getArrayFromBean(BeatConfigParamBean bean){
        // The order must follow the index constants, because getBeans reads cells back by those
        // indexes.
        return new Object[] { 
            bean.getMode(),
            bean.getFrequeceF1(), 
            bean.getFrequeceF2(), 
            bean.getFrequeceF3(), 
            bean.getModulationFactor(),
            bean.getOnTime(), 
            bean.getOffTime(), 
            bean.getCadenceCycleNum()};
    }
}
