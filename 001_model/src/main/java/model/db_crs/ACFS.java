/*
 * An empty JAXB-mapped target type; its empty propOrder leaves the order of any inherited elements
 * unspecified.
 */
package model.db_crs;

import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "ACFS", propOrder =
{ })
public class ACFS extends AbstractBaseTarget {
	void start() {
	}

	void stop() {
	}

}
