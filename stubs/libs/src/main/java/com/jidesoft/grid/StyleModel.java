/*
 * Stand-in for com.jidesoft.grid.StyleModel, outside code that no registry here serves: only the members that the project calls.
 */
package com.jidesoft.grid;

public interface StyleModel {
}
