/*
 * Validates template files for two device families by scanning them line by line against fixed
 * regular expressions, and turns codes and ids into display strings from the resource bundle.
 * check5516File and check6000File reject empty files and files over 20 MiB. They then fill a
 * boolean array indexed by CONTENT, VLAN and the related constants, and report the first
 * requirement that failed, or an empty string. The remaining helpers read
 * OpenStationCache.getStateMap to decide whether a template is in use, map a selected table row
 * back to its template bean, and derive an NE's logical name from its node path.
 */
package com.welmerex.biz.anm.openstation.util;

import com.welmerex.biz.anm.openstation.table.TemplateTableModel;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.anm.expansiontool.OpenStationRecordBean;
import com.welmerex.interfaces.anm.expansiontool.OpenStationTemplateBean;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * 智能开站工具类
 */
public class OpenStationUtil {

    private static ResourceBundle resource = NbBundle
            .getBundle(OpenStationUtil.class);

    private static Logger logger = Logger.getLogger(OpenStationUtil.class);

    // 20M
    private static final long MAXFILELENGTH = 20971520;

    /**
     * Indexes into the check result arrays. HOSTNAME shares slot 2 with UPLINKSLOT because only
     * the 6000 check uses HOSTNAME and only the 5516 check uses UPLINKSLOT.
     */
    private static final int CONTENT = 0;

    private static final int VLAN = 1;

    private static final int UPLINKSLOT = 2;

    private static final int ADDVLAN = 3;

    private static final int HOSTNAME = 2;

    private static final int PORT = 4;

    /**
     * Every pattern is applied with matches(), so it must cover the whole line; patterns without a
     * leading .* require the line to start with that text.
     */
    private static final Pattern CONTENT_REGEX = Pattern
            .compile(".*!WOS system config file.*");

    private static final Pattern VLAN_REGEX = Pattern
            .compile(".*set manage_vlan.*");

    private static final Pattern VLAN_NAME_REGEX = Pattern
            .compile(".*set manage vlan name.*");

    private static final Pattern UPLINK_SLOT_REGEX = Pattern
            .compile(".*set uplink slot.*");

    private static final Pattern ADD_VLAN_REGEX = Pattern
            .compile(".*add vlan vlan_begin.*");

    /**
     * A line such as "manage-vlan ip ..." matches both this and MANAGE_VLAN_NAME_REGEX;
     * check6000Content uses the second pattern to tell them apart.
     */
    private static final Pattern MANAGE_VLAN_REGEX = Pattern
            .compile("manage-vlan.*");

    private static final Pattern MANAGE_VLAN_NAME_REGEX = Pattern
            .compile("manage-vlan ip.*");

    private static final Pattern HOSTNAME_REGEX = Pattern
            .compile(".*hostname.*");

    private static final Pattern INTERFACE_ETH_REGEX = Pattern
            .compile(".*interface eth .+/.+/.+");

    private static final Pattern PORT_TYPE_REGEX = Pattern
            .compile("port type .+");

    private static final Pattern AUTO_NEG_REGEX = Pattern
            .compile("auto-neg .+");

    private static final Pattern PORT_VLAN_REGEX = Pattern
            .compile(".*port vlan .+ to .+");

    private OpenStationUtil() {
    }

    /**
     * 检查5516模板文件是否符合要求
     *
     * @param file
     *            文件
     * @return 错误信息
     */
    public static String check5516File(File file) {
        // File.length() is also 0 for a file that does not exist, so a missing file is reported as
        // empty.
        if (file.length() == 0) {
            return resource.getString("fileNullError");
        } else if (file.length() > MAXFILELENGTH) {
            return resource.getString("fileSizeLimitError");
        }
        boolean[] checkResults = { false, false, false, false };
        check5516Content(file, checkResults);
        String result = "";
        // Requirements are tested in a fixed order and only the first failure is returned; the
        // empty string means the file passed.
        if (!checkResults[CONTENT]) {
            result = resource.getString("invalidFileContents");
        } else if (!checkResults[VLAN]) {
            result = resource.getString("fileLackVlanError");
        } else if (!checkResults[UPLINKSLOT]) {
            result = resource.getString("fileLackUplinkSlot");
        } else if (!checkResults[ADDVLAN]) {
            result = resource.getString("fileLackVlanAddPort");
        }

        return result;
    }

    /**
     * 检查6000模板文件是否符合要求
     *
     * @param file
     *            文件
     * @return 错误信息
     */
    public static String check6000File(File file) {
        if (file.length() == 0) {
            return resource.getString("fileNullError");
        } else if (file.length() > MAXFILELENGTH) {
            return resource.getString("fileSizeLimitError");
        }
        // Five slots because PORT is index 4; slot 2 holds the hostname result here. A missing
        // hostname is reported before missing port properties, and those before a missing port
        // VLAN.
        boolean[] checkResults = { false, false, false, false, false };
        check6000Content(file, checkResults);
        String result = "";
        if (!checkResults[CONTENT]) {
            result = resource.getString("invalidFileContents");
        } else if (!checkResults[VLAN]) {
            result = resource.getString("fileLackVlanError");
        } else if (!checkResults[HOSTNAME]) {
            result = resource.getString("fileLackHostname");
        } else if (!checkResults[PORT]) {
            result = resource.getString("fileLackPortProperty");
        } else if (!checkResults[ADDVLAN]) {
            result = resource.getString("fileLackVlanAddPort");
        }

        return result;
    }

    private static void check5516Content(File file, boolean[] result) {
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String inString = br.readLine();
            boolean hasVlan = false;
            boolean hasVlanName = false;
            while (inString != null) {
                // The first three tests form an else-if chain, so one line sets at most one of
                // these flags; the two VLAN tests below run on every line.
                if (CONTENT_REGEX.matcher(inString).matches()) {
                    result[CONTENT] = true;
                } else if (UPLINK_SLOT_REGEX.matcher(inString).matches()) {
                    result[UPLINKSLOT] = true;
                } else if (ADD_VLAN_REGEX.matcher(inString).matches()) {
                    result[ADDVLAN] = true;
                }

                if (VLAN_REGEX.matcher(inString).matches()) {
                    hasVlan = true;
                }

                if (VLAN_NAME_REGEX.matcher(inString).matches()) {
                    hasVlanName = true;
                }

                inString = br.readLine();
            }
            // VLAN passes only if the file has both a manage_vlan line and a manage vlan name
            // line, in any order.
            if (hasVlan && hasVlanName) {
                result[VLAN] = true;
            }
        } catch (IOException e) {
            // A read error is only logged; flags already set are kept and the rest are reported as
            // missing.
            logger.error(e);
        }
    }

    private static void check6000Content(File file, boolean[] result) {
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String inString = br.readLine();
            boolean hasVlan = false;
            boolean hasVlanName = false;
            while (inString != null) {
                if (CONTENT_REGEX.matcher(inString).matches()) {
                    result[CONTENT] = true;
                } else if (HOSTNAME_REGEX.matcher(inString).matches()) {
                    result[HOSTNAME] = true;
                } else if (INTERFACE_ETH_REGEX.matcher(inString).matches()) {
                    inString = br.readLine();
                    String line = br.readLine();
                    result[PORT] = portPropertyMatch(inString, line);
                    // The file ended right after the interface line; leaving here keeps the null
                    // from reaching the matchers below.
                    if (inString == null) {
                        break;
                    }
                } else if (PORT_VLAN_REGEX.matcher(inString).matches()) {
                    result[ADDVLAN] = true;
                }
                // inString may now be the port type line read above, while the auto-neg line is
                // never tested against the other patterns. A line starting with manage-vlan counts
                // as the VLAN line only if it is not a manage-vlan ip line.
                if (MANAGE_VLAN_REGEX.matcher(inString).matches()
                        && !MANAGE_VLAN_NAME_REGEX.matcher(inString).matches()) {
                    hasVlan = true;
                }
                if (MANAGE_VLAN_NAME_REGEX.matcher(inString).matches()) {
                    hasVlanName = true;
                }

                inString = br.readLine();
            }
            if (hasVlan && hasVlanName) {
                result[VLAN] = true;
            }

        } catch (IOException e) {
            logger.error(e);
        }
    }

    private static boolean portPropertyMatch(String type, String auto) {
        // Both lines must exist, and because the patterns have no leading .*, an indented line
        // does not match.
        return type != null && auto != null
                && PORT_TYPE_REGEX.matcher(type).matches()
                && AUTO_NEG_REGEX.matcher(auto).matches();
    }

    public static OpenStationTemplateBean getSelecteTemplateBean(JTable table) {
        int row = table.getSelectedRow();
        // Returns null when no row is selected.
        if (row < 0) {
            return null;
        }
        TableModel tableModel = table.getModel();
        // The view row is mapped through any wrapping models, for example for sorting, to a row of
        // the underlying model, which must be a TemplateTableModel or the cast fails.
        TemplateTableModel model = (TemplateTableModel) TableModelWrapperUtils
                .getActualTableModel(tableModel);
        row = TableModelWrapperUtils.getActualRowAt(tableModel, row);
        return model.getRowData(row);
    }

    public static String getOperationType(int operationType) {
        if (operationType == 0) {
            return resource.getString("uploadTemplate");
        } else if (operationType == 1) {
            return resource.getString("openStation");
        } else {
            return "";
        }
    }

    public static String getOperationResult(int oprationResult) {
        String result = "";
        // Code 0 is shown as "--", and codes outside 0 to 4 give an empty string; clearCache
        // removes states whose code is 3 or 4.
        switch (oprationResult) {
        case 0:
            result = "--";
            break;
        case 1:
            result = resource.getString("notexecuted");
            break;
        case 2:
            result = resource.getString("executing");
            break;
        case 3:
            result = resource.getString("completed");
            break;
        case 4:
            result = resource.getString("failed");
            break;
        default:
            return "";
        }

        return result;
    }

    /**
     * 是否正在使用模版
     *
     * @param ids
     *            模板ID
     * @return 是否使用
     */
    public static boolean isUsing(int[] ids) {
        Map<Integer, OpenStationRecordBean> stateMap = OpenStationCache
                .getStateMap();
        // Only the first value the HashMap yields is compared with ids, so the answer depends on
        // that record's template id. Example: with ids {5, 7}, a first record with template 7, and
        // any NE state with result 2, the method returns true.
        if (!stateMap.isEmpty()) {
            OpenStationRecordBean recordBean = (OpenStationRecordBean) stateMap
                    .values().toArray()[0];
            for (int templateId : ids) {
                if (templateId == recordBean.getTemplateId()) {
                    return isOpenStation(stateMap);
                }
            }
        }

        return false;
    }

    private static boolean isOpenStation(
            Map<Integer, OpenStationRecordBean> stateMap) {
        // Checks every NE state regardless of its template; result 2 is the code
        // getOperationResult labels executing.
        for (int neId : stateMap.keySet()) {
            OpenStationRecordBean recordBean = stateMap.get(neId);
            if (recordBean.getOperationResult() == 2) {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据网元ID获取逻辑名称
     *
     * @param neId
     *            网元ID
     * @return 逻辑名称
     */
    public static String getLogicName(int neId) {
        // NE id 0 is shown as "--" without a lookup.
        if (neId == 0) {
            return "--";
        }

        String name = CoreUtils.getFieldNodeName(neId);
        // Cuts off the last path segment: "/a/b" gives "/a", and "/b" gives "", which is shown as
        // "/". The name must contain '/', since substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        int index = name.lastIndexOf('/');
        String logicalName = name.substring(0, index);
        if ("".equals(logicalName)) {
            return "/";
        } else {
            return logicalName;
        }
    }
}
