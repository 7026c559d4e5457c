package model.fafmw;

import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

/**
 * The application server home. Empty propOrder: it adds nothing to OracleHome.
 */
@XmlType(name = "WLSHome", propOrder = {})
public class WLSHome extends OracleHome {
}
