/*
 * Converts queue schedule rules to and from a byte layout. The layout is a two-byte header whose
 * second byte holds the rule count, followed by one 14-byte record per rule. Each record has the
 * priority, mode value and WRR weight in its second, fourth and sixth bytes, with zero bytes
 * between them and eight trailing zero bytes. The dialog encodes in getData and decodes in
 * setData.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.NameValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */

public class QueueScheduleUtil {

    /**
     * 字节转自定义类
     * 
     * @param ruleBytes
     * @return
     */
    public static List<QueueScheduleBean> changeStrToQueueScheduleBean(
            byte[] ruleBytes) {
        // Null or empty input gives null, while input of one or two bytes gives an empty list.
        if(ruleBytes==null||ruleBytes.length==0){
            return null;
        }
        List<QueueScheduleBean> ruleList = new ArrayList<QueueScheduleBean>();
        int totalLength = ruleBytes.length;
        if(totalLength<=2){
            return ruleList;
        }
        // The count and the fields are read as signed bytes, so values above 127 come back
        // negative. Eight rules need 2 + 8 × 14 = 114 bytes.
        int itemNum = ruleBytes[1];
        int startIndex = 2;
        int beanLenth = 14;
        for (int i = 0; i < itemNum; i++) {
            QueueScheduleBean bean = new QueueScheduleBean();
            byte[] valueBytes = new byte[beanLenth];
            System.arraycopy(ruleBytes, startIndex+(i * beanLenth), valueBytes, 0, beanLenth);
            bean.setQueuePrior((int)valueBytes[1]);
            // Absolute-priority rules are written with weight 0, so they decode with 0, which the
            // dialog's WRR renderer shows as blank.
            NameValue mode = QueueScheduleTableModel.getModeTypeByValue((int)valueBytes[3]);
            bean.setModetype(mode);
            bean.setWrrValue((int)valueBytes[5]);
            ruleList.add(bean);
        }
        return ruleList;
    }
    /**
     *类转字节
     * @param ruleList
     * @return
     */
    public static byte[] changeQueueScheduleBeanToValue(
            List<QueueScheduleBean> ruleList) {
        if(ruleList == null){
            return new byte[]{};
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            stream.write(0);
            // The count is cast to a byte, so it stays positive only up to 127.
            stream.write((byte)ruleList.size());
            for (int i = 0; i < ruleList.size(); i++) {
                QueueScheduleBean rule = ruleList.get(i);
                if (rule != null) {
                    stream.write(0);
                    stream.write((byte) rule.getQueuePrior().intValue());
                    stream.write(0);
                    // Byte.valueOf parses the mode's value string, "0" or "1", into the byte
                    // written.
                    stream.write(Byte.valueOf(rule.getModetype().value));
                    // Absolute-priority mode writes a zero weight; any other mode writes its
                    // weight, using 1 when the weight is null.
                    if(rule.getModetype().value.equals("1")){
                        stream.write(0);
                        stream.write(0);
                    }else{
                        Integer wrrValue= rule.getWrrValue()==null?1:rule.getWrrValue();
                        stream.write(0);
                        stream.write(wrrValue.byteValue());
                    }
                    
                    byte[] modle = new byte[8];
                    stream.write(modle);
                }
            }
        }
        catch (IOException ex) {
            LogUtil.error(ex);
        }
        return stream.toByteArray();
    }

}
