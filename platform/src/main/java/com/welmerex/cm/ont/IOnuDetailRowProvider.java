package com.welmerex.cm.ont;

import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.List;

/**
 * Adds rows (name and value) to the information of an ONU shown under the ONU list. Looked up
 * with {@code Lookup.getDefault().lookupAll(IOnuDetailRowProvider.class)}.
 */
public interface IOnuDetailRowProvider {

    /** The rows this provider adds for the ONU (may be empty). */
    List<NameValue> provideInfo(OntBean ontBean);

    /** Whether the rows are read in the background (they come from the device); false by default. */
    default boolean asynchronous() {
        return false;
    }
}
