package com.welmerex.interfaces.cm;

import com.welmerex.interfaces.bean.cm.PortBean;

/**
 * Leaves ports out of a list of choices.
 */
public interface IPortFilter {

    /** Whether the port is left out. */
    boolean shouldFilter(PortBean bean);
}
