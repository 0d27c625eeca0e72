/*
 * Stand-in for org.fc.filedb.eh.XmlUtil, outside code that no registry here serves: only the members that the project calls.
 */
package org.fc.filedb.eh;

public class XmlUtil {
}
