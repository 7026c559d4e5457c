package oracle.opatch.system.automation.jaxb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Action that runs SQL commands in one sqlplus session.
 * 
 * <p>Java class for apply-sql-action complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="apply-sql-action">
 *   &lt;complexContent>
 *     &lt;extension base="{http://oracle.com/schema/opatch/Automation}action-type">
 *       &lt;sequence>
 *         &lt;element ref="{http://oracle.com/schema/opatch/Automation}sql-command" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="connect-as" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "apply-sql-action", propOrder = {
    "sqlCommand"
})
public class ApplySqlAction
    extends ActionType
{

    // Holds zero or more sql-command elements, in document order. There is no setter; callers
    // change the list through getSqlCommand.
    @XmlElement(name = "sql-command")
    protected List<SqlCommand> sqlCommand;
    // Optional. It is null when the attribute is absent.
    @XmlAttribute(name = "connect-as")
    protected String connectAs;

    /**
     * Gets the value of the sqlCommand property.
     * The live list is returned, so changes to it change this object.
     */
    public List<SqlCommand> getSqlCommand() {
        // The list is created on first access, so the getter never returns null. An action with no
        // commands gives an empty list.
        if (sqlCommand == null) {
            sqlCommand = new ArrayList<SqlCommand>();
        }
        return this.sqlCommand;
    }

    public String getConnectAs() {
        return connectAs;
    }

    public void setConnectAs(final String value) {
        this.connectAs = value;
    }

}
