package com.welmerex.interfaces;

/**
 * An item that a search over a tree or list can find and list as a result.
 */
public interface ISearchable {
}
