/*
 * Cell target type that adds no properties or XML elements to AbstractBaseTarget.
 */
package model.exadata;

import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(
    name="ExadataCell",
    propOrder={
    }
)
public class ExadataCell extends AbstractBaseTarget {
}
