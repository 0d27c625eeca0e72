package com.welmerex.interfaces.cm;

import com.welmerex.interfaces.bean.cm.BoardBean;

/**
 * Leaves boards out of a list of choices.
 */
public interface IBoardFilter {

    /** Whether the board is left out. */
    boolean shouldFilter(BoardBean bean);
}
