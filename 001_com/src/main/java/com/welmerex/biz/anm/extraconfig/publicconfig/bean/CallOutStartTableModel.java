/*
 * A table model for call-out start rows, with eight columns indexed by the constants below, of
 * which only TEL and TIMEOUT are editable. Edits to the phone column update both the string and
 * the char-array form of the number. validate checks every row's timeout against the range 60 to
 * 300 and stops at the first bad row with a dialog. Which columns are hidden depends on the NE
 * type and the isNeedHiddOnu flag of the owning DefaultCallTopcomponent, checked in the same order
 * as the query view.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;

import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JOptionPane;

public class CallOutStartTableModel extends DefaultTableTCModel<CallOutStartBean, Long>
{
    
    // 帧号
    public static final int FRAME = 0;
    
    // 插槽号
    public static final int SLOT = 1;
    
    // PON口号
    public static final int PON_NO = 2;
    
    // ONU号
    public static final int ONU_NO = 3;
    
    // 端口号
    public static final int PORT_NO = 4;
    
    // 电话号码
    public static final int TEL = 5;
    
    // 超时时间
    public static final int TIMEOUT = 6;
    
    // 状态
    public static final int STATE = 7;
    
    public CallOutStartTableModel(List<CallOutStartBean> datas,
            DefaultTableTopComponent<CallOutStartBean, Long> tc)
    {
        super(datas, tc);
    }
    
    /**
     * The port column prefers the display name; state is turned into text; an unknown column gives
     * an empty string.
     */
    @Override
    public Object getValueAt(int row, int column)
    {
        CallOutStartBean bean = data.get(row);
        switch (column)
        {
            case FRAME:
                return bean.getFrameNo();
            case SLOT:
                return bean.getSlot();
            case PON_NO:
                return bean.getPon();
            case ONU_NO:
                return bean.getOnuNo();
            case PORT_NO:
                return bean.getPortNoOrName() != null ? bean.getPortNoOrName() : bean.getPortNo();
            case TEL:
                return bean.getTelStr();
            case TIMEOUT:
                return bean.getTimeout();
            case STATE:
                return getState(bean.getState());
            default:
                return "";
        }
    }
    
    /**
     * 0 maps to the testStart text and 1 to testNotStart, null stays null, and any other value
     * gives an empty string.
     */
    private String getState(Short state)
    {
        if (null == state)
        {
            return null;
        }
        if (state.shortValue() == 0)
        {
            return ResourceManager.getBundle(CallOutStartTableModel.class).getString("testStart");
        }
        else if (state.shortValue() == 1)
        {
            return ResourceManager.getBundle(CallOutStartTableModel.class).getString("testNotStart");
        }
        return "";
    }
    
    @Override
    public Long getObjectIdByRow(int row)
    {
        // An invalid row falls back to its own index as the id: for example, row 7 outside the
        // data gives 7L.
        if (!validateRow(row))
        {
            return (long) row;
        }
        return data.get(row).getId();
    }
    
    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        if (!validateRow(row))// 不符合图元范围
            return;
        // Both forms of the number are written so that display and char array agree. For example,
        // "12345" replaces the 32-char default buffer with a five-char array.
        if (column == TEL && aValue != null && aValue instanceof String)
        {
            String tel = (String) aValue;
            data.get(row).setTelStr(tel);
            data.get(row).setTel(tel.toCharArray());
        }
        if (column == TIMEOUT)
        {
            // An empty or non-numeric string leaves the old timeout; an Integer is stored
            // directly; values of any other type are ignored.
            if (null != aValue && aValue instanceof String && !aValue.toString().isEmpty())
            {
                try
                {
                    Integer value = Integer.valueOf(aValue.toString());
                    data.get(row).setTimeout(value);
                }
                catch (NumberFormatException e)
                {
                    // A non-numeric string leaves the old value.
                }
            }
            if (null != aValue && aValue instanceof Integer)
            {
                Integer value = (Integer) aValue;
                data.get(row).setTimeout(value);
            }
        }
    }
    
    /**
     * An empty table passes. Each timeout is read through getValueAt, which returns the bean's
     * Integer.
     */
    public boolean validate()
    {
        int rowCount = this.getRowCount();
        for (int row = 0; row < rowCount; row++)
        {
            Object aValue = this.getValueAt(row, TIMEOUT);
            Short value = null;
            if (null != aValue && aValue instanceof String && !aValue.toString().isEmpty())
            {
                value = Short.valueOf(aValue.toString());
            }
            if (null != aValue
                    && (aValue instanceof Short || aValue instanceof Integer || aValue instanceof Long))
            {
                try
                {
                    // Converting through the text catches values outside the short range: for
                    // example, 70000 fails to parse, value stays null and the warning is shown,
                    // while 50 parses but is below 60.
                    value = Short.valueOf(aValue.toString());
                }
                catch (NumberFormatException e)
                {
                    // Out of the short range; value stays null and the range warning is shown.
                    value = null;
                }
            }
            
            // The bounds are inclusive: 60 and 300 pass, 59 and 301 fail.
            if (value == null || value < 60 || value > 300)
            {
                JOptionPane.showMessageDialog(topComponent, bundle.getString("check_timeout_tip"));
                return false;
            }
        }
        return true;
    }
    
    @Override
    public boolean isCellEditable(int row, int column)
    {
        return column == TEL || column == TIMEOUT;
    }
    
    /**
     * Names are inserted in the same order as the column constants 0 to 7, each with a width of
     * 500. If two resource texts were identical, the later entry would replace the earlier one.
     */
    public LinkedHashMap getColNameAndWidth()
    {
        LinkedHashMap map = new LinkedHashMap();
        map.put(ResourceManager.getBundle(CallOutStartTableModel.class).getString("frameNo"), 500);
        map.put(ResourceManager.getBundle(CallOutStartTableModel.class).getString("slotNo"), 500);
        map.put(ResourceManager.getBundle(CallOutStartTableModel.class).getString("ponNo"), 500);
        map.put(ResourceManager.getBundle(CallOutStartTableModel.class).getString("onuNo"), 500);
        map.put(ResourceManager.getBundle(CallOutStartTableModel.class).getString("portNo"), 500);
        map.put(ResourceManager.getBundle(CallOutStartTableModel.class).getString("tel"), 500);
        map.put(ResourceManager.getBundle(CallOutStartTableModel.class).getString("timeout"), 500);
        map.put(ResourceManager.getBundle(CallOutStartTableModel.class).getString("state"), 500);
        return map;
    }
    
    @Override
    public int[] getHiddenColumns()
    {
        // A top component of any other type falls through to hiding only the frame column.
        if (topComponent instanceof DefaultCallTopcomponent)
        {
            DefaultCallTopcomponent tc = (DefaultCallTopcomponent) topComponent;
            if (tc.getBusinessBean().getNeType() == 300)
            {
                // Type 300 shows the frame column and hides PON and ONU, matching the AN5220
                // query, which is keyed by frame, slot and port.
                return new int[] { PON_NO , ONU_NO };
            }
            
            if (tc.isNeedHiddOnu)
            {
                return new int[] { FRAME , PON_NO , ONU_NO };
            }
        }
        return new int[] { FRAME };
    }
}
