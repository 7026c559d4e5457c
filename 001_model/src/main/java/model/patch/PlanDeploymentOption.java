package model.patch;

import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

/**
 * A deployment option of a patch plan. Empty propOrder: only the base class properties are mapped.
 */
@XmlType(name = "PlanDeploymentOption", propOrder = {})
public class PlanDeploymentOption extends AbstractBaseTarget {
}
