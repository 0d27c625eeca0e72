package com.welmerex.interfaces.anm.nm;

import com.welmerex.interfaces.bean.cm.BoardBean;

/** Makes the info provider of a board; registered as a service. */
public interface IBoardInfoProviderFactory {
    IBoardInfoDataProvider createDataProvider(BoardBean board);

    String getFactoryTitle();
}
