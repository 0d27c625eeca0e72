/*
 * Loads template support data from the static data set named by FILE_NAME and returns it as a map
 * from template ID to GlobalSupportBean. The data model is found through the global Lookup, and
 * each row of the flat data array becomes one bean.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.IStaticDataModel;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.data.StaticDataSet;

import java.util.HashMap;
import java.util.Map;

import org.openide.util.Lookup;

/**
*
* 模板绑定关系数据提供者
*/
public class GlobalTemplateDataProvider {
    
    private static final String FILE_NAME = "GlobalTemplateKeyInfo";

    public static Map<Integer,GlobalSupportBean> getTemplateSupportMap(){
        
        Map<Integer, GlobalSupportBean> map = new HashMap<Integer, GlobalSupportBean>();
        
        StaticDataSet dataSet = new StaticDataSet();
        IStaticDataModel staticDataModel = Lookup.getDefault().lookup(
                IStaticDataModel.class);
        ErrorCode errorCode = staticDataModel.getDataSet(FILE_NAME, dataSet);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            String[] values = dataSet.getData();
            for (int i = 0; i < dataSet.getRowCount(); i++) {
                
                GlobalSupportBean bean = new GlobalSupportBean();
                // Values are stored row by row, so a cell sits at row * colCount + column. Column
                // 0 is the template ID, column 6 the hex bind mask, and columns 9 and 10 the
                // supported board and port type lists. Example: with 12 columns, row 2's mask is
                // at index 30. A non-numeric ID makes Integer.valueOf throw NumberFormatException,
                // which is not caught here.
                int unitemptypeno = Integer.valueOf(values[i * dataSet.getColCount() +  0]);
                bean.setTemplateId(unitemptypeno);
                
                int boardportbindmask = GloabalTemplateUtils.getIntValueFromHexString(values[i * dataSet.getColCount() +  6]);
                bean.setBoardPortbindmask(boardportbindmask);
                
                String supportboardtype = values[i * dataSet.getColCount() +  9];
                bean.setSupportBoardTypes(GloabalTemplateUtils.getSplitStringArrayList(supportboardtype));
                String supportPorttype = values[i * dataSet.getColCount() +  10];
                bean.setSupportPortTypes(GloabalTemplateUtils.getSplitStringArrayList(supportPorttype));
                
                // A row with the same template ID as an earlier row replaces it, so the last such
                // row wins.
                map.put(bean.getTemplateId(), bean);
            }
        } else {
            // On failure the alert is shown later and an empty map is returned.
            ErrorCodeUtil.showAlerMsgLater(errorCode);
        }
        return map;
    }

}
