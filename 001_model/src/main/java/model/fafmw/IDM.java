/*
 * Adds no properties, so only what SystemInterface maps is marshalled, under type name IDM.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlType;

import model.common.SystemInterface;

@XmlType(name="IDM", propOrder={})
public class IDM extends SystemInterface {
	
}
