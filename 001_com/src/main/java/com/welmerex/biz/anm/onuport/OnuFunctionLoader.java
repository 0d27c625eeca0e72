/*
 * Loads the ONUFunction static data set once into a static map and answers lookups by network
 * element type and function id. load must have run before getFunction returns anything. Keys have
 * the form "neType-functionId", and each value maps a protocol type to a comma-wrapped list of ONT
 * types. The FUN_ constants name function ids.
 */
package com.welmerex.biz.anm.onuport;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.IStaticDataModel;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.data.StaticDataSet;

import java.util.HashMap;
import java.util.Map;

import org.openide.util.Lookup;

public class OnuFunctionLoader {
    private static String onuFunctionFileName = "ONUFunction";
    
    public final static int FUN_LAN = 1;
    public final static int FUN_VOICE = 2;
    public final static int FUN_E1 = 3;
    public final static int FUN_CATV = 4;
    public final static int FUN_ACL_RULE = 11;
    public final static int FUN_QOS_RULE = 12;
	public final static int FUN_STREAM_RATE = 13;
    
    // neType-function/支持的协议类型,支持的设备类型
    private static Map<String, Map<Integer, String>> mapONUFunction = new HashMap();
    
    public static ErrorCode load() {
        // A non-empty map means an earlier load filled it, so the call returns at once. A failed
        // or empty load leaves the map empty, and the next call reads the data set again.
        if(!mapONUFunction.isEmpty()) {
            return new ErrorCode(0, 0L);
        }
        IStaticDataModel stModel = Lookup.getDefault().lookup(IStaticDataModel.class);
        StaticDataSet dataSet = new StaticDataSet();
        ErrorCode errorCode = stModel.getDataSet(onuFunctionFileName, dataSet);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            // The data is a flat row-major array: cell (row i, column c) is at i * colCount + c.
            // Column 0 is skipped, columns 1 to 3 hold ne type, function id and protocol type, and
            // column 5 holds the ONT types.
            String[] values = dataSet.getData();
            for (int i = 0; i < dataSet.getRowCount(); i++) {
                int colIdx = 1;
                String strNeType = values[i * dataSet.getColCount() + colIdx++];
                String tmpFunctionId = values[i * dataSet.getColCount() + colIdx++];
                String key = strNeType + "-" + tmpFunctionId;
                // A non-numeric protocol column throws NumberFormatException out of load.
                int tmpProtocalType = Integer.valueOf(values[i * dataSet.getColCount() + colIdx++]);
                // column 4 is not used
                colIdx++;
                // Wrapping the list in commas lets a type be matched as ",type," even at either
                // end.
                String ontTypes = "," + values[i * dataSet.getColCount() + colIdx++] + ",";
                if (!mapONUFunction.containsKey(key)) {
                    mapONUFunction.put(key, new HashMap<>());
                }
                String oldTypes = mapONUFunction.get(key).get(tmpProtocalType);
                // Rows sharing key and protocol are concatenated: "113-1" with protocol 2 and
                // types "1,2" then "3" yields ",1,2,,3,".
                mapONUFunction.get(key).put(tmpProtocalType, oldTypes == null ? ontTypes : oldTypes + ontTypes);
            }
        }
        return errorCode;

    }
    
    public static Map<Integer, String> getFunction(int neType, int functionId) {
        // The listed network element types share the rows of 113, and 103 shares those of 99. For
        // example, neType 500 with function 1 reads key "113-1". Returns null when nothing was
        // loaded or no row has that pair.
        if(neType == 220 ||
                          neType == 119 ||
                          neType == 244 ||
                          neType == 253 ||
                          neType == 500 ||
                          neType == 502 ||
                          neType == 503 ||
                          neType == 504 ||
                          neType == 505 ||
                          neType == 501){
        	neType = 113;
        }
        if(neType == 103) {
        	neType = 99;
        }
        return mapONUFunction.get((neType+"-"+functionId));
    }
}
