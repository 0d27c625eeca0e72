package com.welmerex.biz.anm.newonupreconfig.utils;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.newonupreconfig.beans.OnuPreConfigProperty;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTableElement;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTableModel;
import com.welmerex.interfaces.anm.newonuprefonfig.AbstractDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.OnuAuthorizDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.QinqDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.VeipDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.windows.WindowManager;

/**
 * Helpers of the ONU pre-configuration window: the columns of its tables, the checks of its
 * cells, the ONU type catalog it uses and the import of a filled-in spreadsheet.
 */
public class OnuPreConfigUtil {

    private static final Logger LOGGER = Logger.getLogger(OnuPreConfigUtil.class);

    /** Operation of authorizing ONUs. */
    private static final int ONU_AUTH_OPERATION = 992200;
    /** Operation of deauthorizing ONUs. */
    private static final int ONU_UNAUTH_OPERATION = 992201;

    /** Whether the user may authorize ONUs. */
    public static final boolean HAS_ONUAUTHPER = CurrentUser.isHasPermission(ONU_AUTH_OPERATION);
    /** Whether the user may deauthorize ONUs. */
    public static final boolean HAS_ONUUNAUTHPER = CurrentUser.isHasPermission(ONU_UNAUTH_OPERATION);

    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    private static final Pattern MAC = Pattern.compile(
            "[0-9A-Fa-f]{2}([:-][0-9A-Fa-f]{2}){5}|[0-9A-Fa-f]{4}(\\.[0-9A-Fa-f]{4}){2}|[0-9A-Fa-f]{12}");
    private static final Pattern LOGIC = Pattern.compile("[\\x21-\\x7E]*");
    private static final Pattern NAME = Pattern.compile("[\\w.\\-]*");

    private static final Map<String, Integer> ONU_TYPE_NO = new ConcurrentHashMap<>();
    private static final Map<Integer, String> ONU_NAME = new ConcurrentHashMap<>();
    private static final List<String> FILE_TYPE = new ArrayList<>();
    private static final Map<String, String[]> HEADERS = new ConcurrentHashMap<>();
    private static volatile boolean closed = true;

    /** ONU type name to type number. */
    public static Map<String, Integer> getOnuTypeNo() {
        return ONU_TYPE_NO;
    }

    /** ONU type number to type name. */
    public static Map<Integer, String> getOnuName() {
        return ONU_NAME;
    }

    /** The kinds (extensions) of the spreadsheets imported while the window is open. */
    public static List<String> getFileType() {
        return FILE_TYPE;
    }

    /** Marks the window closed; an import that is still running then yields nothing. */
    public static void setIsClosed(boolean isClosed) {
        closed = isClosed;
    }

    /** Reads the ONU type catalog into the name and number maps. */
    public void getOnuMap() {
        for (OntTypeBean type : Lookup.getDefault().lookup(ICmStaticDataProvider.class).getAllOntTypes()) {
            ONU_TYPE_NO.put(type.getName(), type.getUniTypeNo());
            ONU_NAME.put(type.getUniTypeNo(), type.getName());
        }
    }

    /** Keeps the columns of each sheet, used when an imported sheet has no header row. */
    public void cachHeaderInfo() {
        String[] sheets = OnuPreConfigProvider.getSheetName();
        HEADERS.put(sheets[0], OnuPreConfigProvider.getOnuAuthColName());
        HEADERS.put(sheets[1], OnuPreConfigProvider.getQinqColName());
        HEADERS.put(sheets[2], OnuPreConfigProvider.getVeipColName());
        HEADERS.put(sheets[3], OnuPreConfigProvider.getOnuUnAuthColName());
    }

    /** The column headers of the table of the tab. */
    public static String[] getTableColName(String tabIndex) {
        if (OnuPreConfigProvider.ONU_AUTH_NAME.equals(tabIndex)) {
            return OnuPreConfigProvider.getOnuAuthTabColName();
        } else if (OnuPreConfigProvider.OLT_QINQ_DOMAIN_NAME.equals(tabIndex)) {
            return OnuPreConfigProvider.getQinqTableColName();
        } else if (OnuPreConfigProvider.VEIP_CONFIG_NAME.equals(tabIndex)) {
            return OnuPreConfigProvider.getVeipTableColName();
        } else if (OnuPreConfigProvider.ONU_UNAUTH_NAME.equals(tabIndex)) {
            return OnuPreConfigProvider.getOnuUnAuthTabColName();
        } else if (OnuPreConfigProvider.EXECUTING_NAME.equals(tabIndex)) {
            return OnuPreConfigProvider.getExecutingTabColName();
        } else if (OnuPreConfigProvider.HISTORICAL_NAME.equals(tabIndex)) {
            return OnuPreConfigProvider.getHistorcalTabColName();
        } else if (OnuPreConfigProvider.SUB_OLT_QINQ_DOMAIN_NAME.equals(tabIndex)) {
            return OnuPreConfigProvider.getSubQinqTableColName();
        } else if (OnuPreConfigProvider.SUB_VEIP_CONFIG_NAME.equals(tabIndex)) {
            return OnuPreConfigProvider.getSubVeipTableColName();
        }
        return new String[0];
    }

    /** The table element of the tab: its columns, the number column narrow. */
    public static OnuPreConfigTableElement createElement(String tabIndex) {
        List<OnuPreConfigProperty> properties = new ArrayList<>();
        for (String name : getTableColName(tabIndex)) {
            properties.add(new OnuPreConfigProperty(name, OnuPreConfigProvider.NUMBER_NAME.equals(name) ? 50 : 120));
        }
        return new OnuPreConfigTableElement(tabIndex, properties);
    }

    /** Whether the value lies within min and max (inclusive). */
    public static boolean isNumberOutOfRange(Integer value, int min, int max) {
        return value != null && value >= min && value <= max;
    }

    /** A dotted IPv4 address. */
    public static boolean isIpFomratRight(String ip) {
        return ip != null && IPV4.matcher(ip.trim()).matches();
    }

    /** A MAC address: six hex pairs with ':' or '-', three hex quads with '.', or 12 hex digits. */
    public static boolean isMacFormatRight(String mac) {
        return mac != null && MAC.matcher(mac.trim()).matches();
    }

    /** A logical SN or password: printable characters without spaces (empty is allowed). */
    public static boolean isLogicFormatRight(String value) {
        return value == null || LOGIC.matcher(value).matches();
    }

    /** A profile name: letters, digits, '_', '.' and '-' (empty is allowed). */
    public static boolean isStrFormatRight(String value) {
        return value == null || NAME.matcher(value.trim()).matches();
    }

    /** Lets the user choose an .xls or .xlsx file; null when cancelled. */
    public static File getSelectedFile() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Excel (*.xls, *.xlsx)", "xls", "xlsx"));
        return chooser.showOpenDialog(WindowManager.getDefault().getMainWindow()) == JFileChooser.APPROVE_OPTION
                ? chooser.getSelectedFile() : null;
    }

    /**
     * Reads the sheets of the spreadsheet (ONU authorization, QinQ domains, VEIP configuration,
     * ONU deauthorization) into table models by tab name. Row 0 of a sheet holds the headers;
     * cells are matched to fields by header. Empty sheets are left out.
     */
    public static Map<String, OnuPreConfigTableModel> importExcelDatas(File file) throws Exception {
        String name = file.getName().toLowerCase();
        IExcelInputService input = name.endsWith(".xlsx") ? new XlsxExcelInputService(file) : new XlsExcelInputService(file);
        input.open();
        FILE_TYPE.add(name.substring(name.lastIndexOf('.') + 1));
        Map<String, OnuPreConfigTableModel> models = new LinkedHashMap<>();
        String[] sheets = OnuPreConfigProvider.getSheetName();
        for (int sheet = 0; sheet < input.getSheetCount() && !closed; sheet++) {
            input.setSheetNum(sheet);
            String sheetName = input.getSheetName();
            int kind = indexOf(sheets, sheetName);
            // getRowCount gives the index of the last row
            if (kind < 0 || input.getRowCount(sheet) < 1) {
                continue;
            }
            String[] headers = readLine(input, sheet, 0, HEADERS.getOrDefault(sheetName, new String[0]).length);
            if (isBlank(headers)) {
                headers = HEADERS.getOrDefault(sheetName, new String[0]);
            }
            Vector<AbstractDataBean> beans = new Vector<>();
            for (int row = 1; row <= input.getRowCount(sheet); row++) {
                String[] cells = readLine(input, sheet, row, headers.length);
                if (cells == null || isBlank(cells)) {
                    continue;
                }
                AbstractDataBean bean = kind == 1 ? new QinqDataBean() : kind == 2 ? new VeipDataBean() : new OnuAuthorizDataBean();
                bean.setNumber(beans.size() + 1);
                // the auth type first, as the ONU ID and password cells depend on it
                for (int col = 0; col < headers.length && col < cells.length; col++) {
                    if (headers[col] != null && OnuPreConfigProvider.AUTH_TYPE_NAME.equals(headers[col].trim())) {
                        fill(bean, headers[col], cells[col] == null ? null : cells[col].trim());
                    }
                }
                for (int col = 0; col < headers.length && col < cells.length; col++) {
                    fill(bean, headers[col], cells[col] == null ? null : cells[col].trim());
                }
                beans.add(bean);
            }
            if (!beans.isEmpty()) {
                models.put(sheetName, new OnuPreConfigTableModel(createElement(sheetName), beans));
            }
        }
        return closed ? new HashMap<>() : models;
    }

    /** The first {@code count} cells of a row, read cell by cell ("" where a cell is empty). */
    private static String[] readLine(IExcelInputService input, int sheet, int row, int count) {
        String[] cells = new String[count];
        for (int col = 0; col < count; col++) {
            cells[col] = input.readStringExcelCell(sheet, row, col);
        }
        return cells;
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isBlank(String[] cells) {
        for (String cell : cells) {
            if (cell != null && !cell.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static Integer toInt(String value) {
        try {
            return value == null || value.isEmpty() ? null : Integer.valueOf((int) Double.parseDouble(value));
        } catch (NumberFormatException e) {
            LOGGER.debug("not a number: " + value);
            return -1;
        }
    }

    /** Puts the cell under the header into the bean's field of that column. */
    private static void fill(AbstractDataBean bean, String header, String value) {
        Map<String, BiConsumer<AbstractDataBean, String>> setters = new HashMap<>();
        setters.put(OnuPreConfigProvider.OLT_IP_NAME, AbstractDataBean::setOltIp);
        setters.put(OnuPreConfigProvider.SLOT_NO_NAME, (b, v) -> b.setSloNo(toInt(v)));
        setters.put(OnuPreConfigProvider.PON_NO_NAME, (b, v) -> b.setPonNo(toInt(v)));
        setters.put(OnuPreConfigProvider.ONU_NO_NAME, (b, v) -> b.setOnuNo(toInt(v)));
        if (bean instanceof OnuAuthorizDataBean) {
            OnuAuthorizDataBean auth = (OnuAuthorizDataBean) bean;
            setters.put(OnuPreConfigProvider.ONU_TYPE_NAME, (b, v) -> {
                // the type's number from the catalog; none for a name the catalog does not hold
                auth.setOnuType(v);
                auth.setUniOnuNo(v == null ? null : ONU_TYPE_NO.get(v));
            });
            setters.put(OnuPreConfigProvider.AUTH_TYPE_NAME, (b, v) -> auth.setAuthType(v));
            setters.put(OnuPreConfigProvider.ONU_ID_NAME, (b, v) -> {
                if (OnuPreConfigProvider.LOID_TYPE.equalsIgnoreCase(auth.getAuthType())) {
                    auth.setLogSnOnu(v);
                    auth.setAuthModeValue(OnuAuthorizDataBean.AUTH_MODE_LOGIC_SN);
                } else {
                    auth.setPhySN(v);
                    auth.setAuthModeValue(OnuPreConfigProvider.PWD_TYPE.equalsIgnoreCase(auth.getAuthType())
                            ? OnuAuthorizDataBean.AUTH_MODE_PASSWORD : OnuAuthorizDataBean.AUTH_MODE_PHY_SN);
                }
            });
            setters.put(OnuPreConfigProvider.PASSWORD_NAME, (b, v) -> {
                if (OnuPreConfigProvider.LOID_TYPE.equalsIgnoreCase(auth.getAuthType())) {
                    auth.setLogSnPwd(v);
                } else {
                    auth.setPwd(v);
                }
            });
        } else if (bean instanceof QinqDataBean) {
            QinqDataBean qinq = (QinqDataBean) bean;
            setters.put(OnuPreConfigProvider.CVLAN_NAME, (b, v) -> qinq.setCvlan(v));
            setters.put(OnuPreConfigProvider.CVLAN_COS_NAME, (b, v) -> qinq.setCvlanCos(v));
            setters.put(OnuPreConfigProvider.ACTION_NAME, (b, v) -> qinq.setAction(v));
            setters.put(OnuPreConfigProvider.NEW_VALUE_NAME, (b, v) -> qinq.setNewValue(v));
            setters.put(OnuPreConfigProvider.SVLAN_NAME, (b, v) -> qinq.setSvlan(v));
            setters.put(OnuPreConfigProvider.SVLAN_COS_NAME, (b, v) -> qinq.setSvlanCos(v));
            setters.put(OnuPreConfigProvider.SACTON_NAME, (b, v) -> qinq.setSaction(v));
            setters.put(OnuPreConfigProvider.SNEW_VALUE_NAME, (b, v) -> qinq.setSnewValue(v));
            setters.put(OnuPreConfigProvider.SERVICE_TYPE_NAME, (b, v) -> qinq.setServiceType(v));
            setters.put(OnuPreConfigProvider.SERVICE_MODE_PROFILE_NAME, (b, v) -> qinq.setServiceModeProfile(v));
        } else if (bean instanceof VeipDataBean) {
            VeipDataBean veip = (VeipDataBean) bean;
            setters.put(OnuPreConfigProvider.ONU_PORT_NO_NAME, (b, v) -> veip.setOnuPortNo(v));
            setters.put(OnuPreConfigProvider.SERVICE_TYPE_NAME, (b, v) -> veip.setServiceType(v));
            setters.put(OnuPreConfigProvider.SERVICE_MODE_PROFILE_NAME, (b, v) -> veip.setServiceModeProfile(v));
            setters.put(OnuPreConfigProvider.CVLAN_NAME, (b, v) -> veip.setCvlan(v));
            setters.put(OnuPreConfigProvider.CCOS_NAME, (b, v) -> veip.setCcos(v));
            setters.put(OnuPreConfigProvider.TVLAN_NAME, (b, v) -> veip.setTvlan(v));
            setters.put(OnuPreConfigProvider.TCOS_NAME, (b, v) -> veip.setTcos(v));
            setters.put(OnuPreConfigProvider.UP_BW_PROFILE_NAME, (b, v) -> veip.setUpBwProfile(v));
            setters.put(OnuPreConfigProvider.DOWN_BW_PROFILE_NAME, (b, v) -> veip.setDownBwProfile(v));
            setters.put(OnuPreConfigProvider.GEM_PORT_NAME, (b, v) -> veip.setGemPort(v));
        }
        BiConsumer<AbstractDataBean, String> setter = setters.get(header == null ? null : header.trim());
        if (setter != null) {
            setter.accept(bean, value);
        }
    }
}
