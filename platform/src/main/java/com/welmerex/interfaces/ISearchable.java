package com.welmerex.interfaces;

/**
 * An item that a search over a tree or list can find and list as a result; results sort among
 * themselves.
 */
public interface ISearchable extends Comparable<ISearchable> {
}
