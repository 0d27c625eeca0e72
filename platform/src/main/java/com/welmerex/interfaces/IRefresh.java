package com.welmerex.interfaces;

/**
 * A view that reloads what it shows.
 */
public interface IRefresh {

    void refresh();
}
