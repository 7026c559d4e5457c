package model.common;

import javax.xml.bind.annotation.XmlType;

/**
 * The configuration manager of a home. Empty propOrder: only the base class properties are mapped.
 */
@XmlType(name = "OCM", propOrder = {})
public class OCM extends AbstractBaseTarget {
}
