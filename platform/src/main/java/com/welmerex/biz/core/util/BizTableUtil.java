package com.welmerex.biz.core.util;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;

import org.openide.util.Lookup;

/**
 * Helpers of the config tables: reading another page, making a page read-only, reading cell
 * values, and telling a user's edit from the engine's own passes over the cells.
 */
public final class BizTableUtil {

    private static final ThreadLocal<Boolean> MANUAL_EDIT = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private BizTableUtil() {
    }

    /** True while the screen passes a cell the user has just edited to the extra handle. */
    public static boolean isAfterManualEdit() {
        return MANUAL_EDIT.get();
    }

    /** Marks (true) or unmarks the hand-over of a user's edit; the screen calls it around afterEdit. */
    public static void setAfterManualEdit(boolean manual) {
        MANUAL_EDIT.set(manual);
    }

    /** Makes every field of every table of the page read-only. */
    public static void setReadOnly(PageElement pageElement) {
        for (TableElement table : pageElement.getTableElements()) {
            for (FieldElement field : table.getFieldElements()) {
                field.setEditable(false);
            }
        }
    }

    /** The cell value as an Integer (numbers and numeric text); null when empty or not a number. */
    public static Integer getIntegerValue(NodeDataBean node) {
        if (node == null || node.getValue() == null) {
            return null;
        }
        Object value = node.getValue();
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A business naming page configId of object objId on NE neId. */
    public static BusinessBean createBusinessBean(int configId, int neId, int objId) {
        BusinessBean bean = new BusinessBean();
        bean.setConfigID(configId);
        bean.setNeID(neId);
        bean.setObjectID(objId);
        return bean;
    }

    /** Reads a page's data from the database or the device into pageData. */
    public static ErrorCode queryData(boolean fromDatabase, BusinessBean bean, PageDataBean pageData) {
        IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
        if (fromDatabase) {
            return helper.readDatabaseConfiguration(ClientInfoFactory.create(0), bean, pageData);
        }
        return helper.readDeviceConfiguration(ClientInfoFactory.create(0), bean, pageData, false, new ConfigErrorMessage());
    }

    /** Reads a page's layout and data into configuration. */
    public static ErrorCode queryData(boolean fromDatabase, BusinessBean bean, ConfigurationBean configuration) {
        PageDataBean pageData = new PageDataBean();
        ErrorCode code = queryData(fromDatabase, bean, pageData);
        configuration.setPageData(pageData);
        configuration.setPageElement(Lookup.getDefault().lookup(IBusinessHelper.class).readPageElement(bean));
        return code;
    }
}
