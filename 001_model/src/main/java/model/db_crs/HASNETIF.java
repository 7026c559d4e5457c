package model.db_crs;

import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

/**
 * A network interface of a HAS. Empty propOrder: only the base class properties are mapped.
 */
@XmlType(name = "HASNETIF", propOrder = {})
public class HASNETIF extends AbstractBaseTarget {
}
