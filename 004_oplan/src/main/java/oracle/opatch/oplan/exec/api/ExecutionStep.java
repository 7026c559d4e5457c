package oracle.opatch.oplan.exec.api;

import java.util.ArrayList;
import java.util.List;

import model.common.Host;

import oracle.opatch.system.automation.jaxb.SqlCommand;

/**
 * One step of a plan: the commands one user runs on one host.
 */
public class ExecutionStep
{
    protected List<ExecutionStep.Command> command;
    /**
     * A step that is written as instructions needs a user: the writers read its value without
     * checking for null.
     */
    protected ExecutionStep.User user;
    /**
     * Null means the step can run anywhere; the instructions then say "any host".
     */
    protected Host host;
    protected String description;
    protected String actionType;

    /**
     * Made on first use and never null. The returned list is the step's own, and callers add
     * commands to it.
     */
    public List<ExecutionStep.Command> getCommand()
    {
        if (command == null) {
            command = new ArrayList<ExecutionStep.Command>();
        }
        return this.command;
    }

    public ExecutionStep.User getUser()
    {
        return user;
    }

    public void setUser(ExecutionStep.User user)
    {
        this.user = user;
    }

    public Host getHost()
    {
        return host;
    }

    public void setHost(Host host)
    {
        this.host = host;
    }

    /**
     * What the step does, for the instructions: the readme text of its action.
     */
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * The type of the automation action the step was made from.
     */
    public String getActionType()
    {
        return actionType;
    }

    public void setActionType(String actionType)
    {
        this.actionType = actionType;
    }

    /**
     * A shell command line, or a SQL statement fed to the session the step's shell commands
     * opened.
     */
    public static class Command
    {
        public static enum CommandType { SHELL, SQL }

        protected String value;
        protected CommandType type;
        /**
         * Text that, when it shows in the command's output, means the command failed; the
         * instructions tell the reader to stop there. Null when there is none.
         */
        protected SqlCommand.ErrorHandling.FatalError errorMessage;

        /**
         * A command built from a value alone is a shell command.
         */
        public Command(String value)
        {
            this(value, CommandType.SHELL);
        }

        public Command(String value, CommandType type)
        {
            this.value = value;
            this.type = type;
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }

        public CommandType getType()
        {
            return type;
        }

        public SqlCommand.ErrorHandling.FatalError getErrorMessage()
        {
            return errorMessage;
        }

        public void setErrorMessage(SqlCommand.ErrorHandling.FatalError errorMessage)
        {
            this.errorMessage = errorMessage;
        }
    }

    /**
     * The user a step runs as.
     */
    public static class User
    {
        protected String value;

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }
    }
}
