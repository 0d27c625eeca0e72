/*
 * Stand-in for com.jidesoft.tree.TreeUtils, outside code that no registry here serves: only the members that the project calls.
 */
package com.jidesoft.tree;

public class TreeUtils {
}
