/*
 * Stand-in for com.jidesoft.filter.Filter, outside code that no registry here serves: only the members that the project calls.
 */
package com.jidesoft.filter;

public class Filter {
}
