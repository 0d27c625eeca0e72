package com.welmerex.interfaces;

import com.welmerex.interfaces.bean.cm.ont.OntBean;

/**
 * Reads information about an ONU that its bean does not carry.
 */
public interface IQueryOntExtraInfo {

    /** The ONU's online time, as text. */
    String getOntOnlineTime(OntBean ont);
}
