package oracle.opatch.system.automation.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the oracle.opatch.system.automation.jaxb package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Every element name lives in the same namespace as the package-level XmlSchema; a different
     * namespace here would stop these elements from matching on unmarshal.
     */
    private static final QName _Action_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "action");
    private static final QName _OmsRegister_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "oms-register");
    /**
     * Each QName must match the name in the XmlElementDecl of its factory method, or the
     * JAXBElement would marshal under a different tag from the one that was declared.
     */
    private static final QName _CommandAction_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "command-action");
    private static final QName _OpatchAction_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "opatch-action");
    private static final QName _J2EELifecycleAction_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "J2EE-lifecycle-action");
    private static final QName _ApplySqlAction_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "apply-sql-action");
    private static final QName _RcuRollback_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "rcu-rollback");
    private static final QName _DeployAction_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "deploy-action");
    private static final QName _ManualAction_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "manual-action");
    private static final QName _RcuApply_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "rcu-apply");
    private static final QName _LifecycleAction_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "lifecycle-action");
    private static final QName _OmsLifecycleAction_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "oms-lifecycle-action");
    private static final QName _OmsRepManager_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "oms-rep-manager");
    private static final QName _OmsDeregister_QNAME = new QName("http://oracle.com/schema/opatch/Automation", "oms-deregister");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: oracle.opatch.system.automation.jaxb
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Stripe }
     * 
     */
    public Stripe createStripe() {
        // Plain constructors used by JAXB and by callers; they return empty instances, and no
        // defaults are stored in the fields.
        return new Stripe();
    }

    /**
     * Create an instance of {@link DeployAction }
     * 
     */
    public DeployAction createDeployAction() {
        return new DeployAction();
    }

    /**
     * Create an instance of {@link UserMessage }
     * 
     */
    public UserMessage createUserMessage() {
        return new UserMessage();
    }

    /**
     * Create an instance of {@link RcuRollback }
     * 
     */
    public RcuRollback createRcuRollback() {
        return new RcuRollback();
    }

    /**
     * Create an instance of {@link CommandAction }
     * 
     */
    public CommandAction createCommandAction() {
        return new CommandAction();
    }

    /**
     * Create an instance of {@link Readme.Parameter }
     * 
     */
    public Readme.Parameter createReadmeParameter() {
        return new Readme.Parameter();
    }

    /**
     * Create an instance of {@link RcuApply }
     * 
     */
    public RcuApply createRcuApply() {
        return new RcuApply();
    }

    /**
     * Create an instance of {@link SqlCommand }
     * 
     */
    public SqlCommand createSqlCommand() {
        return new SqlCommand();
    }

    /**
     * Create an instance of {@link Command.Source }
     * 
     */
    public Command.Source createCommandSource() {
        return new Command.Source();
    }

    /**
     * Create an instance of {@link OpatchAction.Parameter }
     * 
     */
    public OpatchAction.Parameter createOpatchActionParameter() {
        return new OpatchAction.Parameter();
    }

    /**
     * Create an instance of {@link AutomationVariables }
     * 
     */
    public AutomationVariables createAutomationVariables() {
        return new AutomationVariables();
    }

    /**
     * Create an instance of {@link SqlCommand.ErrorHandling.IgnorableError }
     * 
     */
    public SqlCommand.ErrorHandling.IgnorableError createSqlCommandErrorHandlingIgnorableError() {
        return new SqlCommand.ErrorHandling.IgnorableError();
    }

    /**
     * Create an instance of {@link OmsRepManager }
     * 
     */
    public OmsRepManager createOmsRepManager() {
        return new OmsRepManager();
    }

    /**
     * Create an instance of {@link SqlCommand.ErrorHandling.FatalError }
     * 
     */
    public SqlCommand.ErrorHandling.FatalError createSqlCommandErrorHandlingFatalError() {
        return new SqlCommand.ErrorHandling.FatalError();
    }

    /**
     * Create an instance of {@link OmsDeregister }
     * 
     */
    public OmsDeregister createOmsDeregister() {
        return new OmsDeregister();
    }

    /**
     * Create an instance of {@link OmsLifecycleAction }
     * 
     */
    public OmsLifecycleAction createOmsLifecycleAction() {
        return new OmsLifecycleAction();
    }

    /**
     * Create an instance of {@link ManualAction }
     * 
     */
    public ManualAction createManualAction() {
        return new ManualAction();
    }

    /**
     * Create an instance of {@link ActionType }
     * 
     */
    public ActionType createActionType() {
        return new ActionType();
    }

    /**
     * Create an instance of {@link Command }
     * 
     */
    public Command createCommand() {
        return new Command();
    }

    /**
     * Create an instance of {@link ApplySqlAction }
     * 
     */
    public ApplySqlAction createApplySqlAction() {
        return new ApplySqlAction();
    }

    /**
     * Create an instance of {@link OpatchAction }
     * 
     */
    public OpatchAction createOpatchAction() {
        return new OpatchAction();
    }

    /**
     * Create an instance of {@link PatchingPhase }
     * 
     */
    public PatchingPhase createPatchingPhase() {
        return new PatchingPhase();
    }

    /**
     * Create an instance of {@link Readme }
     * 
     */
    public Readme createReadme() {
        return new Readme();
    }

    /**
     * Create an instance of {@link DeployArtifact }
     * 
     */
    public DeployArtifact createDeployArtifact() {
        return new DeployArtifact();
    }

    /**
     * Create an instance of {@link LifecycleAction.Dependency }
     * 
     */
    public LifecycleAction.Dependency createLifecycleActionDependency() {
        return new LifecycleAction.Dependency();
    }

    /**
     * Create an instance of {@link J2EELifecycleAction }
     * 
     */
    public J2EELifecycleAction createJ2EELifecycleAction() {
        return new J2EELifecycleAction();
    }

    /**
     * Create an instance of {@link OracleHomeAction }
     * 
     */
    public OracleHomeAction createOracleHomeAction() {
        return new OracleHomeAction();
    }

    /**
     * Create an instance of {@link Variable }
     * 
     */
    public Variable createVariable() {
        return new Variable();
    }

    /**
     * Create an instance of {@link Automation }
     * 
     */
    public Automation createAutomation() {
        return new Automation();
    }

    /**
     * Create an instance of {@link SqlCommand.ErrorHandling }
     * 
     */
    public SqlCommand.ErrorHandling createSqlCommandErrorHandling() {
        return new SqlCommand.ErrorHandling();
    }

    /**
     * Create an instance of {@link LifecycleAction }
     * 
     */
    public LifecycleAction createLifecycleAction() {
        return new LifecycleAction();
    }

    /**
     * Create an instance of {@link Command.EnvVar }
     * 
     */
    public Command.EnvVar createCommandEnvVar() {
        return new Command.EnvVar();
    }

    /**
     * Create an instance of {@link OmsRegister }
     * 
     */
    public OmsRegister createOmsRegister() {
        return new OmsRegister();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionType }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ActionType }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "action")
    public JAXBElement<ActionType> createAction(final ActionType value) {
        // A null scope makes this a global element declaration; "action" is the substitution head
        // that all the other action elements below stand in for.
        return new JAXBElement<ActionType>(_Action_QNAME, ActionType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OmsRegister }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link OmsRegister }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "oms-register", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<OmsRegister> createOmsRegister(final OmsRegister value) {
        // Each substitutionHeadName of "action" lets the element appear wherever an action element
        // is allowed, and it unmarshals to its own subclass.
        return new JAXBElement<OmsRegister>(_OmsRegister_QNAME, OmsRegister.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CommandAction }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link CommandAction }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "command-action", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<CommandAction> createCommandAction(final CommandAction value) {
        return new JAXBElement<CommandAction>(_CommandAction_QNAME, CommandAction.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OpatchAction }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link OpatchAction }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "opatch-action", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<OpatchAction> createOpatchAction(final OpatchAction value) {
        return new JAXBElement<OpatchAction>(_OpatchAction_QNAME, OpatchAction.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link J2EELifecycleAction }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link J2EELifecycleAction }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "J2EE-lifecycle-action", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<J2EELifecycleAction> createJ2EELifecycleAction(final J2EELifecycleAction value) {
        // The element name keeps its upper-case "J2EE" prefix, and XML matching is case sensitive.
        return new JAXBElement<J2EELifecycleAction>(_J2EELifecycleAction_QNAME, J2EELifecycleAction.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ApplySqlAction }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ApplySqlAction }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "apply-sql-action", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<ApplySqlAction> createApplySqlAction(final ApplySqlAction value) {
        return new JAXBElement<ApplySqlAction>(_ApplySqlAction_QNAME, ApplySqlAction.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RcuRollback }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link RcuRollback }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "rcu-rollback", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<RcuRollback> createRcuRollback(final RcuRollback value) {
        return new JAXBElement<RcuRollback>(_RcuRollback_QNAME, RcuRollback.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DeployAction }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link DeployAction }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "deploy-action", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<DeployAction> createDeployAction(final DeployAction value) {
        return new JAXBElement<DeployAction>(_DeployAction_QNAME, DeployAction.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ManualAction }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link ManualAction }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "manual-action", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<ManualAction> createManualAction(final ManualAction value) {
        return new JAXBElement<ManualAction>(_ManualAction_QNAME, ManualAction.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RcuApply }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link RcuApply }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "rcu-apply", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<RcuApply> createRcuApply(final RcuApply value) {
        return new JAXBElement<RcuApply>(_RcuApply_QNAME, RcuApply.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LifecycleAction }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link LifecycleAction }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "lifecycle-action", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<LifecycleAction> createLifecycleAction(final LifecycleAction value) {
        return new JAXBElement<LifecycleAction>(_LifecycleAction_QNAME, LifecycleAction.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OmsLifecycleAction }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link OmsLifecycleAction }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "oms-lifecycle-action", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<OmsLifecycleAction> createOmsLifecycleAction(final OmsLifecycleAction value) {
        return new JAXBElement<OmsLifecycleAction>(_OmsLifecycleAction_QNAME, OmsLifecycleAction.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OmsRepManager }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link OmsRepManager }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "oms-rep-manager", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<OmsRepManager> createOmsRepManager(final OmsRepManager value) {
        return new JAXBElement<OmsRepManager>(_OmsRepManager_QNAME, OmsRepManager.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OmsDeregister }{@code >}}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link OmsDeregister }{@code >}}
     */
    @XmlElementDecl(namespace = "http://oracle.com/schema/opatch/Automation", name = "oms-deregister", substitutionHeadNamespace = "http://oracle.com/schema/opatch/Automation", substitutionHeadName = "action")
    public JAXBElement<OmsDeregister> createOmsDeregister(final OmsDeregister value) {
        return new JAXBElement<OmsDeregister>(_OmsDeregister_QNAME, OmsDeregister.class, null, value);
    }

}
