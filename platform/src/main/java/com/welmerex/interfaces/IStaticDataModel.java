package com.welmerex.interfaces;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.data.StaticDataSet;

/**
 * Reads the static data files (catalogs, templates) that the management server keeps.
 */
public interface IStaticDataModel {

    /** Fills {@code dataSet} with the content of the named data file. */
    ErrorCode getDataSet(String fileName, StaticDataSet dataSet);
}
