/*
 * Stand-in for com.jidesoft.grid.SortableTable, outside code that no registry here serves: only the members that the project calls.
 */
package com.jidesoft.grid;

public class SortableTable {
}
