package com.welmerex.pm;

import com.welmerex.interfaces.bean.pm.PmCodeBean;
import com.welmerex.interfaces.staticdata.IPmStaticDataProvider;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/** The PM code catalog, as the server's static data hold it. */
public final class PmStaticData {

    private PmStaticData() {
    }

    private static IPmStaticDataProvider provider() {
        return Lookup.getDefault().lookup(IPmStaticDataProvider.class);
    }

    /** All PM codes (a copy the caller may change). */
    public static List<PmCodeBean> getAllPmCode() {
        IPmStaticDataProvider provider = provider();
        return provider == null ? new ArrayList<>() : new ArrayList<>(provider.getAllPmCodes());
    }

    /** The PM code with the id, or null. */
    public static PmCodeBean getPmCodeById(int codeId) {
        for (PmCodeBean code : getAllPmCode()) {
            if (code.getCodeId() == codeId) {
                return code;
            }
        }
        return null;
    }
}
