package model.common;

import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * FlexibleDataType is a single text value, written as the text of its element.
 */
@XmlType(name = "FlexibleDataType")
public class FlexibleDataType {

	String value;

	public FlexibleDataType() {
	}

	public FlexibleDataType(String value) {
		this.value = value;
	}

	/**
	 * The value is written as the element's text, so it has no child element or attribute of its
	 * own.
	 */
	@XmlValue
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// This is null while no value is set.
		return value;
	}
}
