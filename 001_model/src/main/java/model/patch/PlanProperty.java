package model.patch;

import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

/**
 * A property of a patch plan. Empty propOrder: only the base class properties are mapped.
 */
@XmlType(name = "PlanProperty", propOrder = {})
public class PlanProperty extends AbstractBaseTarget {
}
