/*
 * Ethernet switch component type that adds nothing to BaseSWComponent's XML mapping.
 */
package model.exadata;

import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(
    name="EthernetSwitch",
    propOrder={
    }
)
public class EthernetSwitch extends BaseSWComponent {
}
