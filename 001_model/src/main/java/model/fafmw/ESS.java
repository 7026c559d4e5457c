/*
 * SystemInterface subtype that adds no properties or XML elements of its own.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlType;

import model.common.SystemInterface;

@XmlType(
    name="ESS",
    propOrder={
    }
)
public class ESS extends SystemInterface {

}
