/*
 * A compact field-plus-button panel for choosing alarm types: the read-only text field shows the
 * chosen alarm names and the button opens an AlarmSelectDialog. A confirmed choice updates three
 * things together: the shown names, the comma-separated id string and the parsed id array. It then
 * passes the button's event to the listeners registered here. initData loads the same state from a
 * stored id string without notifying anyone. getSelectedIdsString returns the stored form of the
 * selection and getValues returns the shown text.
 */
package com.welmerex.biz.anm.autoinspection.profile.cell;

import com.welmerex.am.staticdata.AmStaticData;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.am.AlmTypeBean;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AlarmSelectBox extends JPanel{
    private JTextField txtAlarmName;
    private JButton btnSelectAlram;
    private int colWidth;
    private AlarmSelectDialog selectDialog;
    /**
     * Ids passed to each new dialog so they appear preselected; always parsed from selectIdsStr,
     * so the two fields describe the same selection.
     */
    private Integer[] selectedIds;
    /**
     * Comma-separated alarm type ids, e.g. "3,8"; set either by initData or by a confirmed dialog,
     * and returned unchanged by getSelectedIdsString.
     */
    private String selectIdsStr;
    /**
     * Listeners notified only after a confirmed selection, never by initData.
     */
    private List<ActionListener> listeners = new ArrayList<>();
    
    public AlarmSelectBox() {
        setLayout(new BorderLayout());
        setBackground(null);
        txtAlarmName = new JTextField();
        txtAlarmName.setEditable(false);
        txtAlarmName.setBorder(BorderFactory.createEmptyBorder());
        btnSelectAlram = createShowButton();
        
        
        add(txtAlarmName,BorderLayout.CENTER);
        add(btnSelectAlram,BorderLayout.EAST);
        
        // A fresh dialog is built on every click, so it always starts from the current selectedIds
        // rather than from a previous dialog's state.
        btnSelectAlram.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                String showValue = "";
                int defaultNeType = -1;
                Vector<AlmTypeBean> vecParmAlmTypes = null;
                // The dialog is owned by the active dialog when there is one, otherwise by the
                // current frame, so it stacks above whatever window holds this box; the null scope
                // makes the dialog offer its NE-type-based alarm list.
                if(WindowUtil.getCurrentDialog() == null){
                    selectDialog = new AlarmSelectDialog(WindowUtil.getCurrentFrame(), selectedIds, defaultNeType, 1,vecParmAlmTypes);
                }else{
                    selectDialog = new AlarmSelectDialog(WindowUtil.getCurrentDialog(), selectedIds, defaultNeType, 1,vecParmAlmTypes);
                }
                // Cancelling leaves text, ids and listeners untouched.
                if (selectDialog.showDialog()) {
                    Object[] selectedObjects = selectDialog.getSelectBeans();
                    Integer[] ids = new Integer[selectedObjects.length];

                    StringBuilder builder = new StringBuilder();
                    // If the dialog returns some other array type, builder and showValue stay
                    // empty, so confirming clears the text and the stored ids.
                    if(selectedObjects instanceof AlmTypeBean[]){
                        AlmTypeBean[] beans = (AlmTypeBean[])selectedObjects;
                        for (int i = 0; i < beans.length; i++) {
                            ids[i] = beans[i].getAlarmTypeId();
                            // Every bean but the last is followed by a comma, e.g. ids 3 and 8
                            // give "3,8". The Chinese locale shows full names and other locales
                            // show short names.
                            if(i < selectedObjects.length - 1){
                                builder.append(beans[i].getAlarmTypeId());
                                builder.append(",");
                                if(MiscUtils.isLocalChina()){
                                    showValue += beans[i].getName() + ",";
                                }else{
                                    showValue += beans[i].getShortName() + ",";
                                }
                                
                            }else{
                                builder.append(beans[i].getAlarmTypeId());
                                if(MiscUtils.isLocalChina()) {
                                    showValue += beans[i].getName();
                                } else {
                                    showValue += beans[i].getShortName();
                                }
                            }
                        }
                    }
                    txtAlarmName.setText(showValue);
                    // selectedIds follows the confirmed choice, so the dialog reopens with
                    // those ids preselected.
                    selectIdsStr = builder.toString();
                    selectedIds = getSelectedIds(selectIdsStr);
                    
                    // Listeners receive the button's own event, after all state has been updated.
                    fireActionPerformed(e);
                }
            }
        });
    }
    public String getSelectedIdsString() {
        return selectIdsStr;
    }
    /**
     * Null or empty input gives an empty array; "3,8" gives [3, 8]. Any non-numeric piece makes
     * Integer.parseInt throw NumberFormatException.
     */
    private Integer[] getSelectedIds(String ids) {
        if (ids == null || ids.isEmpty()) {
            return new Integer[0];
        } else {
            String[] idStrs = ids.split(",");
            Integer[] idIntegers = new Integer[idStrs.length];
            for (int i = 0; i < idStrs.length; i++) {
                idIntegers[i] = Integer.parseInt(idStrs[i]);
            }
            return idIntegers;
        }
    }
    /**
     * Ids not found in AmStaticData are skipped. The others are joined with "; ", unlike the comma
     * used after a dialog confirm.
     */
    private String getAlarmNames(Integer[] ids){
        StringBuilder builder = new StringBuilder();
        if(ids != null && ids.length > 0){
            for (Integer integer : ids) {
                AlmTypeBean almTypeBean = AmStaticData.getAlmTypeById(integer);
                if(almTypeBean != null){
                    if(MiscUtils.isLocalChina()){
                        builder.append(almTypeBean.getName());
                    }else{
                        builder.append(almTypeBean.getShortName());
                    }
                    builder.append("; ");
                }
            }
        }
        // Only the final character, the trailing space, is removed, so [3, 8] yields "A; B;" and
        // empty or unknown input yields "".
        return builder.substring(0, builder.length() > 0 ? builder.length() - 1 : 0).toString();
    }
    /**
     * The button has no label; after normal painting it draws three small 2x2 squares along the
     * vertical middle. For a 24-pixel-wide button, x starts at 8 and the step is 5, giving squares
     * at 8, 13 and 18.
     */
    private JButton createShowButton(){
        return new JButton(){
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                int x = getWidth() / 4 + 2;
                int y = getHeight() / 2;
                int step = x * 2 / 3;
                g.drawRect(x, y, 1, 1);
                x += step;
                g.drawRect(x, y, 1, 1);
                x += step;
                g.drawRect(x, y, 1, 1);
            }
        };
    }
    
    /**
     * The string is stored as given, while the text shows the names looked up for its parsed ids.
     * A malformed string throws before any field changes.
     */
    public void initData(String idsStr){
        selectedIds = getSelectedIds(idsStr);
        selectIdsStr = idsStr;
        String textValue = getAlarmNames(selectedIds);
        txtAlarmName.setText(textValue);
    }
    public String getValues(){
        return txtAlarmName.getText();
    }
    
    /**
     * A listener already in the list is not added a second time, so each listener is called at
     * most once per confirm.
     */
    public void addActionListener(ActionListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }
    public void removeActionListener(ActionListener listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }
    /**
     * Listeners are called in the order they were added.
     */
    protected void fireActionPerformed(ActionEvent e){
        for (ActionListener l : listeners) {
            l.actionPerformed(e);
        }
    }

   
}
