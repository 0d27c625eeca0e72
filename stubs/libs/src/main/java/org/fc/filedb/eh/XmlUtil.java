/*
 * Stand-in for org.fc.filedb.eh.XmlUtil, XML helpers from outside code that no registry here serves:
 * reads a document with dom4j.
 */
package org.fc.filedb.eh;

import java.net.URL;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

public class XmlUtil {

    /** Parses the XML document at url; a missing resource (null url) is reported as a DocumentException. */
    public static Document readXml(URL url) throws DocumentException {
        if (url == null) {
            throw new DocumentException("XML resource not found");
        }
        return new SAXReader().read(url);
    }
}
