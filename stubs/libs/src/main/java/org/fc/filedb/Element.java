/*
 * Stand-in for org.fc.filedb.Element, outside code that no registry here serves: only the members that the project calls.
 */
package org.fc.filedb;

public class Element {
}
