package com.welmerex.biz.core.util;

import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * ONU capability profiles: each ONU type of the catalog that has a capability profile carries the
 * profile's MD5; devices report ONUs by that MD5. MD5s are handled as hex text.
 */
public final class ONUCapabilityUtil {

    private ONUCapabilityUtil() {
    }

    private static List<OntTypeBean> ontTypes() {
        List<OntTypeBean> types = Lookup.getDefault().lookup(ICmStaticDataProvider.class).getAllOntTypes();
        return types == null ? new ArrayList<OntTypeBean>() : types;
    }

    /** True for no MD5: null, blank, or only zeros. */
    public static boolean isEmptyMD5(Object md5) {
        if (md5 == null) {
            return true;
        }
        String text = md5 instanceof byte[] ? HexUtils.bytesToHexString((byte[]) md5) : md5.toString();
        return text.trim().replace("0", "").isEmpty();
    }

    /** ONU type id to profile MD5 (hex) for the ONU types with a profile, as the NE knows them. */
    public static Map<Integer, String> getOnuTypeToMD5Map(int neId) {
        Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        for (OntTypeBean type : ontTypes()) {
            if (!isEmptyMD5(type.getMd5())) {
                map.put(type.getUniTypeNo(), HexUtils.bytesToHexString(type.getMd5()));
            }
        }
        return map;
    }

    public static Map<String, Integer> getMD5ToOnuTypeMap(int neId) {
        return inverseMap(getOnuTypeToMD5Map(neId));
    }

    /** The map read backwards (a value met twice keeps its last key). */
    public static Map<String, Integer> inverseMap(Map<Integer, String> map) {
        Map<String, Integer> inverse = new LinkedHashMap<String, Integer>();
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            inverse.put(entry.getValue(), entry.getKey());
        }
        return inverse;
    }

    /** The ONU types as choices (name, type id). */
    public static List<SelectItem> getBizOnuTypeSelectItems() {
        List<SelectItem> items = new ArrayList<SelectItem>();
        for (OntTypeBean type : ontTypes()) {
            items.add(new SelectItem(type.getName(), type.getUniTypeNo()));
        }
        return items;
    }

    /** The ONU types of the given PON kinds (device type bits, e.g. 2 GPON) as choices. */
    public static List<SelectItem> getBizOnuTypeSelectItemsByPon(int neId, int[] ponTypes) {
        List<SelectItem> items = new ArrayList<SelectItem>();
        for (OntTypeBean type : ontTypes()) {
            for (int ponType : ponTypes) {
                if ((type.getDeviceType() & ponType) != 0) {
                    items.add(new SelectItem(type.getName(), type.getUniTypeNo()));
                    break;
                }
            }
        }
        return items;
    }

    /** The ONU types with a capability profile known to the NE, as choices. */
    public static List<SelectItem> getBizOnuTypeSelectItems(int neId) {
        Map<Integer, String> withProfile = getOnuTypeToMD5Map(neId);
        List<SelectItem> items = new ArrayList<SelectItem>();
        for (OntTypeBean type : ontTypes()) {
            if (withProfile.containsKey(type.getUniTypeNo())) {
                items.add(new SelectItem(type.getName(), type.getUniTypeNo()));
            }
        }
        return items;
    }

    /** The ONU types with a capability profile known to the NE that pass the filter, as choices. */
    public static List<SelectItem> getBizOnuTypeSelectItems(int neId, java.util.function.Predicate<OntTypeBean> filter) {
        Map<Integer, String> withProfile = getOnuTypeToMD5Map(neId);
        List<SelectItem> items = new ArrayList<SelectItem>();
        for (OntTypeBean type : ontTypes()) {
            if (withProfile.containsKey(type.getUniTypeNo()) && (filter == null || filter.test(type))) {
                items.add(new SelectItem(type.getName(), type.getUniTypeNo()));
            }
        }
        return items;
    }
}
