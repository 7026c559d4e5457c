/*
 * Checks that the -xmlInput file parses as XML by running a default JAXP DocumentBuilder over it
 * and discarding the parsed document. No validation against a schema or DTD is turned on.
 */
package oracle.opatch.opatchutil;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Checks that the file given with -xmlInput is well-formed XML.
 */
public class XmlValidator {

    /**
     * @throws RuntimeException when the file is missing, unreadable or not well-formed
     */
    protected static void validateXMLFile(String oracleHomePath) throws RuntimeException {
        String loc = OUSessionHelper.getXMLFileLocation();
        StringBuffer buff = new StringBuffer("XmlValidator::validateXMLFile() on \"");
        buff.append(loc);
        buff.append("\"");
        OLogger.debug(buff);

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.parse(new File(loc));
        } catch (Exception e) {
            RuntimeException re = new RuntimeException("The XML file \"" + loc
                    + "\" is not valid: " + e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }
    }
}
