package com.welmerex.nm.object;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;

import javax.swing.JComponent;

/**
 * A panel showing a state of a board of an NE (e.g. its optical modules): built once for the NE,
 * then cleared and refreshed (data read in the background) for each board shown.
 */
public interface IBoardStatusPanel {

    /** Title of the panel's tab. */
    String getTitle();

    /** The panel's component. */
    JComponent getContent();

    /** Builds the panel (after {@link #setNeBean(NEBean)}). */
    void init();

    /** Reads the data again and shows it. */
    void refresh();

    /** Reads the data (in the background). */
    ErrorCode queryData();

    /** Shows the result of a read. */
    void endDataLoad(ErrorCode result);

    /** Clears what is shown. */
    void clear();

    void setNeBean(NEBean neBean);
}
