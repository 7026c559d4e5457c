/*
 * Holds a target linked to one product family by XmlIDREF; the family must be marshalled elsewhere
 * in the same document, and the link is null until set.
 */
package model.fafmw;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "WebCenter", propOrder = { "productFamily" })
public class WebCenter extends AbstractBaseTarget {
	private FusionProductFamily productFamily = null;

	@XmlElement(required = true)
	@XmlIDREF
	public FusionProductFamily getProductFamily() {
		return productFamily;
	}

	public void setProductFamily(FusionProductFamily productFamily) {
		this.productFamily = productFamily;
	}

}
