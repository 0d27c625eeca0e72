package com.welmerex.interfaces.anm.nm;

import java.util.List;

/** Gives the info rows that a board's info panel shows. */
public interface IBoardInfoDataProvider {
    List<BoardInfoDataBean> query();

    boolean isAvailable();
}
