/*
 * Chooses LAN ports in a dialog cell by embedding a LanPortTopcomponent's table. It converts
 * between that table's used flags and a semicolon-separated list of port indices such as "1;3".
 * setData and setPortValueNow turn an incoming string into flags, and getData turns the flags back
 * into a string. The component is initialized and opened in the constructor, so its table model is
 * ready before any value is applied.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.table.DialogCellModel;

import java.util.List;

import javax.swing.JComponent;

public class WanBindingDialogCellModel extends DialogCellModel {
    private LanPortTopcomponent lanPortTopcomponent = new LanPortTopcomponent();
    private JComponent component;
    private String portValue;

    public WanBindingDialogCellModel(BusinessBean businessBean){
        // init and then onOpen run before getTablePanel is read, so the panel returned by getPanel
        // is already set up.
        lanPortTopcomponent.init();
        lanPortTopcomponent.onOpen();
        component = lanPortTopcomponent.getTablePanel();
        UIUtil.setBottomMatteBorder(component);
    }

    @Override
    public JComponent getPanel() {
        return component;
    }

    public int getDialogWidth() {
        return 500;
    }

    public int getDialogHeight() {
        return 700;
    }

    public String getDialogTitle() {
        return ResourceManager.getBundle(WanBindingDialogCellModel.class).getString("lanPortChoose");
    }

    public Object doOkAction() {

        // OK returns the table's model object itself; getData is what builds the port string.
        return lanPortTopcomponent.getTable().getModel();
    }

    public boolean validate() {
        return true;
    }

    public void doCancelAction(){}

    public Object setData(Object param) {
        // Only strings are applied, and the argument is returned unchanged either way.
        if (param != null && param instanceof String) {
            this.setPortValue((String) param);
        }
        return param;
    }

    @Override
    public Object getData() {
        // Clearing portValue lets the next setPortValue call apply its string instead of ignoring
        // it.
        portValue = null;
        IDefaultTableModel<LanPortBean, Integer> model = lanPortTopcomponent.getTableModel();
        List<LanPortBean> data = model.getData();
        StringBuilder sb = new StringBuilder();
        int row = 1;
        for (LanPortBean port : data) {
            if (port.isUsed()) {
                sb.append(port.getIndex());
                sb.append(";");
            }
            row++;
        }
        // Drops the trailing separator. For example, used ports 2 and 5 give "2;5", and no used
        // ports give an empty string.
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public String getPortValue() {
        return portValue;
    }

    /**
     * Unlike setPortValue, this always applies the string and matches each entry against bean
     * indices rather than list positions. All flags are cleared first, so ports absent from the
     * string end up unused.
     */
    public void setPortValueNow(Object param) {
        if (param != null && param instanceof String) {
            String d = (String) param;

            portValue = d;
            String[] ports = portValue.split("\\;");
            if(ports.length==0 )return;
            if(lanPortTopcomponent==null)return ;
            IDefaultTableModel<LanPortBean, Integer> model = lanPortTopcomponent.getTableModel();
            if(model==null)return;
            List<LanPortBean> data = model.getData();
            for(LanPortBean bean:data){
                bean.setUsed(false);
            }

            for (String port : ports) {
                try {
                    // Entries that are not integers, including an empty one, throw and are
                    // skipped.
                    int  p = Integer.valueOf(port);
                    for(LanPortBean bean:data){
                        if(bean.getIndex()==p){
                            bean.setUsed(true);
                        }
                    }
                } catch (Exception e) {
                    e = null;
                }
            }
        }
    }

    public void setPortValue(String d) {
        // Applies only when no value is held yet; after getData clears portValue, the next call
        // takes effect.
        if(portValue!=null)return ;
        portValue = d;
        String[] ports = portValue.split("\\;");
        if(ports.length==0 )return;
        if(lanPortTopcomponent==null)return ;
        IDefaultTableModel<LanPortBean, Integer> model = lanPortTopcomponent.getTableModel();
        if(model==null)return;
        List<LanPortBean> data = model.getData();
        for(LanPortBean bean:data){
            bean.setUsed(false);
        }

        for (String port : ports) {
            try {
                int  p = Integer.valueOf(port);
                // Maps port p to list position p-1 and accepts only 1..8. For example, "2;9" marks
                // the second bean and ignores 9. A list shorter than p throws inside the try, and
                // that entry is skipped.
                if(p<=8&&p>=1){
                    LanPortBean bean = data.get(p-1);
                    bean.setUsed(true);
                }
            } catch (Exception e) {
                e = null;
            }
        }
    }

    public JComponent getComponent() {
        return component;
    }

    public void setComponent(JComponent component) {
        this.component = component;
    }

    public LanPortTopcomponent getLanPortTopcomponent() {
        return lanPortTopcomponent;
    }

    public void setLanPortTopcomponent(LanPortTopcomponent lanPortTopcomponent) {
        this.lanPortTopcomponent = lanPortTopcomponent;
    }
}
