/*
 * Keeps the rows of one four-column table for either the ONU or the OLT side, as chosen by isOnu,
 * with two caption/value pairs per row. The constructor builds fixed rows from the caption list.
 * setBaseInfo fills device cells in those rows. refreshData trims any extra rows back to the fixed
 * count, fills service cells, and then appends rows for VoIP settings or uplinks. clearData trims
 * the same way and blanks the ONU service cells. Every cell position is a fixed index that matches
 * the caption layouts ServiceInfoTablePanel passes in.
 */
package com.welmerex.biz.anm.onu.servicevisual.data;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTableModel;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.anm.onu.IpConfigModeBean;
import com.welmerex.interfaces.anm.onu.OnuServiceVisualizationData;
import com.welmerex.interfaces.anm.onu.OnuVoipServiceInfoBean;
import com.welmerex.interfaces.anm.onu.VlanMode;
import com.welmerex.interfaces.anm.onu.svlan.SvlanBizType;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.google.common.collect.Maps;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import org.openide.util.Lookup;

public class ServiceInfoTableModel extends NormalTableModel {

    private ResourceBundle bundle =
            ResourceManager.getBundle(ServiceInfoTableModel.class);
    private boolean isOnu;
    private ICmStaticDataProvider dataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private Vector columnNames;
    /**
     * Each row is a four-element Vector. initDataVector builds the rows once, later methods edit
     * them in place, and each batch of edits ends with fireTableDataChanged.
     */
    private Vector serviceDataVector;
    /**
     * Kept to recompute the fixed row count after construction.
     */
    private String[] propertyKeys;
    private Logger logger = Logger.getLogger(ServiceInfoTableModel.class);
    
    public ServiceInfoTableModel(boolean isOnu, String[] properties) {
        this.isOnu = isOnu;
        this.propertyKeys = properties;

        initColumnNames();
        initDataVector(properties);
        this.setDataVector(serviceDataVector, columnNames);
    }
    
    /**
     * 清除数据
     */
    public void clearData() {
        // The fixed row count is the caption count halved and rounded up: 14 captions give 7 rows
        // and 6 give 3.
        int row = propertyKeys.length % 2 == 0 ? propertyKeys.length / 2 :
                propertyKeys.length / 2 + 1;
        // Removes rows from the end down to index row, so only rows appended by refreshData go.
        for (int i = serviceDataVector.size() - 1; i > row - 1; i--) {
            serviceDataVector.remove(i);
        }
        // Blanks the cells refreshData writes for the ONU. The OLT side needs nothing more,
        // because all its uplink cells are in the rows just removed.
        if (isOnu) {
            ((Vector)serviceDataVector.get(0)).set(3, null);
            ((Vector)serviceDataVector.get(1)).set(3, null);
            ((Vector)serviceDataVector.get(2)).set(3, null);
            ((Vector)serviceDataVector.get(3)).set(1, null);
            ((Vector)serviceDataVector.get(3)).set(3, null);
            ((Vector)serviceDataVector.get(4)).set(1, null);
            ((Vector)serviceDataVector.get(4)).set(3, null);
            ((Vector)serviceDataVector.get(5)).set(2, null);
            ((Vector)serviceDataVector.get(5)).set(3, null);
            ((Vector)serviceDataVector.get(6)).set(2, null);
            ((Vector)serviceDataVector.get(6)).set(3, null);
        } 
        this.fireTableDataChanged();
    }

    /**
     * 刷新数据
     * @param data
    */
    public void refreshData(OnuServiceVisualizationData data) {
        int row = propertyKeys.length % 2 == 0 ? propertyKeys.length / 2 :
                propertyKeys.length / 2 + 1;
        // Trimming first keeps repeated refreshes from piling up rows.
        for (int i = serviceDataVector.size() - 1; i > row - 1; i--) {
            serviceDataVector.remove(i);
        }
        // Service values go into the value cells beside the panel's captions; for example, the
        // CVLAN ID goes to row 2, column 3, next to the CVLANID caption.
        if (isOnu) {
            ((Vector)serviceDataVector.get(0)).set(3,
                    formatData(data.getServiceType()));
            ((Vector)serviceDataVector.get(1)).set(3,
                    formatData(data.getCvlanMode()));
            ((Vector)serviceDataVector.get(2)).set(3,
                    formatData(data.getCvlanId()));
            ((Vector)serviceDataVector.get(3)).set(1,
                    formatData(data.getServicePortNo()));
            ((Vector)serviceDataVector.get(3)).set(3,
                    formatData(data.getTransCvlanId()));
            ((Vector)serviceDataVector.get(4)).set(1,
                    formatData(data.getPortName()));
            ((Vector)serviceDataVector.get(4)).set(3,
                    formatData(data.getSvlanId()));
            ((Vector)serviceDataVector.get(5)).set(2,
                    null);
            ((Vector)serviceDataVector.get(5)).set(3,
                    null);
            ((Vector)serviceDataVector.get(6)).set(2,
                    null);
            ((Vector)serviceDataVector.get(6)).set(3,
                    null);
            // VoIP entries are placed two per row. The first two fill the empty right-hand pairs
            // of rows 5 and 6. After that, each even index appends a row with its pair on the
            // left, and the next odd index fills that row's right side. Entry 2 appends row 7,
            // entry 3 goes to row 6 + 3/2 = 7, and entry 4 appends row 8. Placement follows the
            // map's iteration order.
            if (data.getVoipServiceInfo() != null) {
                OnuVoipServiceInfoBean voiceServiceData =
                        data.getVoipServiceInfo();
                Map<String, Object> voipInfoMap = getVoipInfoMap(voiceServiceData);
                int i = 0;
                for (Map.Entry<String, Object> voipInfoEntry : voipInfoMap.entrySet()) {
                    if (i < 2) {
                        ((Vector)serviceDataVector.get(5 + i)).set(2,
                            voipInfoEntry.getKey());
                        ((Vector)serviceDataVector.get(5 + i)).set(3,
                            formatData(voipInfoEntry.getValue()));
                    } else {
                        if (i % 2 == 0) {
                            Vector rowVector = new Vector(4);
                            rowVector.setSize(4);
                            rowVector.set(0, voipInfoEntry.getKey());
                            rowVector.set(1, formatData(voipInfoEntry.getValue()));
                            serviceDataVector.addElement(rowVector);
                        } else {
                            ((Vector)serviceDataVector.get(6 + i / 2)).set(2,
                                voipInfoEntry.getKey());
                            ((Vector)serviceDataVector.get(6 + i / 2)).set(3,
                                formatData(voipInfoEntry.getValue()));
                        }
                    }                  
                    i++;
                }
            }
        } else {  //upLinks
            // Ascending key order, so uplinks are listed by key no matter how the source map
            // iterates.
            Map<Integer, List<NameValue>> uplinks = new TreeMap<Integer, List<NameValue>>(new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return o1 - o2;
                }
            });
            uplinks.putAll(data.getUplinks());
            // i counts uplink ports across all keys and appears 1-based in the captions through
            // the {param1} replacement.
            int i = 0;
            for (Map.Entry<Integer, List<NameValue>> entry : uplinks.entrySet()) {
                List<NameValue> ports = entry.getValue();
                for (NameValue port : ports) {
                    String uplinkNOLabel =
                            bundle.getString("upLinkNO").replace("{param1}",
                                                                 Integer.toString(i + 1));
                    String uplinkNOVal = port.name;
                    String uplinkNameLabel =
                            bundle.getString("upLinkName").replace("{param1}",
                                                                   Integer.toString(i + 1));
                    String uplinkNameVal = port.value;
                    // Each uplink takes a pair of rows, one for its number and one for its name.
                    // An even i appends a new pair with its values on the left. An odd i fills the
                    // right side of the pair just appended, at 3 + i/2*2, because three fixed rows
                    // come first. i=0 appends rows 3 and 4, i=1 fills their right side, and i=2
                    // appends rows 5 and 6.
                    if (i % 2 == 0) {
                        Vector uplinkNORow = new Vector();
                        Vector uplinkNameRow = new Vector();
                        uplinkNORow.setSize(4);
                        uplinkNameRow.setSize(4);
                        uplinkNORow.set(0, uplinkNOLabel);
                        uplinkNORow.set(1, uplinkNOVal);
                        uplinkNameRow.set(0, uplinkNameLabel);
                        uplinkNameRow.set(1, uplinkNameVal);
                        serviceDataVector.addElement(uplinkNORow);
                        serviceDataVector.addElement(uplinkNameRow);
                    } else {
                        ((Vector)serviceDataVector.get(3 + i / 2 * 2)).set(2,
                                uplinkNOLabel);
                        ((Vector)serviceDataVector.get(3 + i / 2 * 2)).set(3,
                                uplinkNOVal);
                        ((Vector)serviceDataVector.get(4 + i / 2 * 2)).set(2,
                                uplinkNameLabel);
                        ((Vector)serviceDataVector.get(4 + i / 2 * 2)).set(3,
                                uplinkNameVal);
                    }
                    i++;
                }
            }
        }
        this.fireTableDataChanged();
    }
    
    /**
     * Turns a value into cell text. Null or empty text becomes "--", VlanMode and SvlanBizType map
     * to bundle captions, IpConfigModeBean.NONE_MODE becomes "--", and anything else uses
     * toString.
     */
    private String formatData(Object data) {
        // A null value is replaced by "--" here and then returned by the final toString.
        if (data == null || data.toString().isEmpty()) {
            data = "--";
        } else if (data instanceof VlanMode) {
            VlanMode vlanMode = (VlanMode)data;
            String vlanModeStr; 
            switch (vlanMode) {
                case TAG_MODE:
                    vlanModeStr = bundle.getString("tagMode");
                    break;
                case TRANSPARENT_MODE:
                    vlanModeStr = bundle.getString("transparentMode");
                    break;
                case TRANSLATE_MODE:
                    vlanModeStr = bundle.getString("translateMode");
                    break;
                default:
                    vlanModeStr = "--";
                    break;
            }
            return vlanModeStr;
        } else if (data instanceof SvlanBizType) {
            SvlanBizType serviceType = (SvlanBizType)data;
            String serviceTypeStr;
            
            switch (serviceType) {
                case NONE:
                    serviceTypeStr = bundle.getString("none");
                    break;
                case UNICAST:
                    serviceTypeStr = bundle.getString("unicast");
                    break;
                case MULTICAST:
                    serviceTypeStr = bundle.getString("multicast");
                    break;
                default:
                    // Service types without their own caption show their constant name.
                    serviceTypeStr = serviceType.name();
                    break;
            }
            
            return serviceTypeStr;
        } else if (data instanceof IpConfigModeBean) {
            IpConfigModeBean ipConfig = (IpConfigModeBean)data;
            String ipConfigMode;
            if (ipConfig == IpConfigModeBean.NONE_MODE) {
                ipConfigMode = "--";
            } else {
                ipConfigMode = ipConfig.toString();
            }
            return ipConfigMode;
        }
        return data.toString();  
    }
    
    /**
     * 设置文字信息
     * @param neBean
     * @param ont
     */
    public void setBaseInfo(NEBean neBean, OntBean ont) {
        // Only one side is filled per model, so the same call can go to both tables.
        if (isOnu) {
            setOnuInfo(ont);
        } else {
            setOltInfo(neBean, ont);
        }
        this.fireTableDataChanged();
    }

    /**
     * Fills the ONU device cells in the left pairs: name, friendly name and type in rows 0 to 2,
     * and the auth mode in row 5. In row 6 it writes both the caption and the value of the auth
     * credential, replacing that row's null caption.
     */
    private void setOnuInfo(OntBean ont) {
        String name = ont.getName();
        String type =
                dataProvider.getOntTypesById(ont.getType()).getName();
        ont.getOnuAuthMode();
        String modeStr, setrModeStr, setrModeVal;
        // The auth mode follows whatever is set: a non-empty physical SN comes first, then a
        // non-empty logical SN, and otherwise password auth.
        if (ont.getPhySN() != null && !ont.getPhySN().isEmpty()) {
            modeStr = bundle.getString("phyAuthMode");
            setrModeStr = bundle.getString("phyAddress");
            setrModeVal = ont.getPhySN();
        } else if (ont.getLogicSn() != null && !ont.getLogicSn().isEmpty()) {
            modeStr = bundle.getString("logAuthMode");
            setrModeStr = bundle.getString("logiAddress");
            setrModeVal = ont.getLogicSn();
        } else {
            modeStr = bundle.getString("pwdAuthMode");
            setrModeStr = bundle.getString("password");
            setrModeVal = ont.getPassword();
        }
        
        ((Vector)serviceDataVector.get(0)).set(1, formatData(name));
        ((Vector)serviceDataVector.get(1)).set(1, 
                formatData(ont.getFriendName()));
        ((Vector)serviceDataVector.get(2)).set(1, formatData(type));
        ((Vector)serviceDataVector.get(5)).set(1, formatData(modeStr));
        ((Vector)serviceDataVector.get(6)).set(0, formatData(setrModeStr));
        ((Vector)serviceDataVector.get(6)).set(1, formatData(setrModeVal));
    }

    /**
     * Fills the OLT cells. Row 0 gets the name, plus slot and PON joined by a backslash (slot 3,
     * PON 2 gives "3\2"). Row 1 gets the friendly name and "PON" followed by the PON id. Row 2
     * gets the NE type and the IP.
     */
    private void setOltInfo(NEBean neBean, OntBean ont) {
        String name = neBean.getName();
        ((Vector)serviceDataVector.get(0)).set(1, formatData(name));
        ((Vector)serviceDataVector.get(0)).set(3, formatData(
                ont.getSlotNo() + "\\" + ont.getPonId()));
        ((Vector)serviceDataVector.get(1)).set(1, 
                formatData(neBean.getFriendName()));
        ((Vector)serviceDataVector.get(1)).set(3, 
                "PON" + ont.getPonId());
        ((Vector)serviceDataVector.get(2)).set(1, 
                formatData(dataProvider.getNETypeById(neBean.getNeType())));
        ((Vector)serviceDataVector.get(2)).set(3, formatData(neBean.getIp()));
    }
    
    /**
     * Row i takes properties[2i] into column 0 and properties[2i+1] into column 2. Value columns 1
     * and 3 start empty.
     */
    private void initDataVector(String[] properties) {
        serviceDataVector = new Vector();
        int row = properties.length % 2 == 0 ? properties.length / 2 :
                properties.length / 2 + 1;
        for (int i = 0; i < row; i++) {
            Vector rowVector = new Vector();
            rowVector.setSize(4);
            rowVector.set(0, properties[i * 2]);
            rowVector.set(2, properties[i * 2 + 1]);
            serviceDataVector.add(rowVector);
        }
    }
    
    /**
     * Two name/value column pairs, matching the two pairs in each row.
     */
    private void initColumnNames() {
        columnNames = new Vector();
        columnNames.addElement(bundle.getString("paramName"));
        columnNames.addElement(bundle.getString("paramValue"));
        columnNames.addElement(bundle.getString("paramName"));
        columnNames.addElement(bundle.getString("paramValue"));
    }
    
    /**
     * Every cell is read-only.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    /**
    * 获取电话配置
    * @param voipBean
    * @return
    */
    public Map<String, Object> getVoipInfoMap(
            OnuVoipServiceInfoBean voipBean) {
        // Each declared field of OnuVoipServiceInfoBean is read by reflection and keyed by the
        // bundle text named after that field. A field that can't be read is logged and skipped.
        // HashMap order decides where refreshData places each entry.
        Map<String, Object> voipInfoMap = Maps.newHashMap();
        Field[] fields = OnuVoipServiceInfoBean.class.getDeclaredFields();
        for (Field f: fields){
           try {
               // Needed so get can read non-public fields.
               f.setAccessible(true);
               voipInfoMap.put(bundle.getString(f.getName()), f.get(voipBean));
            } catch (IllegalArgumentException ex) {
               logger.error(ex, ex);
            } catch (IllegalAccessException ex) {
               logger.error(ex, ex);
            }
       }
         return voipInfoMap;
    }
}
