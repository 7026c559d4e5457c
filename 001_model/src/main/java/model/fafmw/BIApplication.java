package model.fafmw;

import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

/**
 * An application of a BI server. Empty propOrder: only the base class properties are mapped.
 */
@XmlType(name = "BIApplication", propOrder = {})
public class BIApplication extends AbstractBaseTarget {
}
