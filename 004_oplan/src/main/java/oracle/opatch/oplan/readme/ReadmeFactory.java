/*
 * Renders execution plans as instruction files for a person and as a golden form for comparing
 * plans. generateReadme writes a text and an HTML file for each plan into the run's log directory
 * and records them in the run's LogInfo. The other two public writers take a target file and no
 * graph, so they print no cluster line. The text and golden forms share writeText, chosen by a
 * flag, while writeHTML mirrors the readable text with every value escaped. Titles, the bundle
 * path and the version are read from the environment of the current OPlan instance.
 */
package oracle.opatch.oplan.readme;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.common.AbstractBaseTarget;

import oracle.opatch.oplan.exec.api.ExecutionPhase;
import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.exec.api.ExecutionStep;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.LogInfo;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.oplan.OPlanInternalException;
import oracle.opatch.system.automation.jaxb.Automation;

/**
 * Writes execution plans as instructions: text, HTML and a diffable form.
 */
public class ReadmeFactory
{
    private Logger logger = Logger.getLogger(ReadmeFactory.class.getName());

    public ReadmeFactory()
    {
        // Made by every OPlan instance, so it must construct.
    }

    /**
     * The factory of the thread's OPlan.
     */
    public static ReadmeFactory getInstance()
    {
        return OPlan.getInstance().getReadmeFactory();
    }

    /**
     * Writes the instructions of each plan into the log directory, as text and as HTML, and
     * records the files so the run's summary lists them.
     */
    public void generateReadme(List<ExecutionPlan> plans, ConfigGraph g)
    {
        // Names are built from the plan's operation and strategy and the run's session ID:
        // operation OP, strategy ST and session S give OP_ST_instructions_S.txt and
        // OP_ST_instructions_S.html.
        LogInfo logInfo = OPlan.getInstance().getLogInfo();
        String sessionID = OPlan.getInstance().getOPlanEnv().getSessionID();
        for (ExecutionPlan plan : plans)
        {
            Automation auto = plan.getAutomation();
            String name = auto.getOperation().value() + "_" + auto.getStrategy().value() + "_instructions_" + sessionID;
            File text = new File(logInfo.getLogDir(), name + ".txt");
            File html = new File(logInfo.getLogDir(), name + ".html");
            try
            {
                // PrintWriter keeps write errors to itself, so an IOException here comes from
                // opening a file. It stops the loop, leaves the plans after it unwritten, and
                // records neither file of this plan.
                PrintWriter out = open(text);
                writeText(out, plan, g, false);
                out.close();
                out = open(html);
                writeHTML(out, plan, g);
                out.close();
            }
            catch (IOException e)
            {
                logger.log(Level.SEVERE, "Could not write the instructions", e);
                throw new OPlanInternalException("Could not write the instructions into " + logInfo.getLogDir(), e);
            }
            // Recorded only once both are written, text before HTML, the order in which the
            // summary lists them.
            logInfo.addInstructionFile(text);
            logInfo.addInstructionFile(html);
        }
    }

    public void writePlanToHTML(File file, ExecutionPlan plan) throws IOException
    {
        PrintWriter out = open(file);
        writeHTML(out, plan, null);
        out.close();
    }

    /**
     * The plan as plain lines that differ only where the plan does: no dates, no readme texts.
     */
    public void writePlanAsGoldenSteps(File file, ExecutionPlan plan) throws IOException
    {
        PrintWriter out = open(file);
        writeText(out, plan, null, true);
        out.close();
    }

    private static PrintWriter open(File file) throws IOException
    {
        // UTF-8 is set explicitly so output does not depend on the platform's default charset, and
        // it matches the charset the HTML head declares.
        return new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
    }

    private static String title(ExecutionPlan plan)
    {
        Automation auto = plan.getAutomation();
        // The sub-type is optional: without one the title goes straight from the deployment type
        // to the strategy.
        return "Instructions to " + auto.getOperation().value() + " the patch bundle " +
            OPlan.getInstance().getOPlanEnv().getPatchBundle().getPatchId() + ": " +
            auto.getDeploymentType().value() +
            (auto.getDeploymentSubType() != null ? " " + auto.getDeploymentSubType().value() : "") +
            ", strategy " + auto.getStrategy().value();
    }

    private static String cluster(ConfigGraph g)
    {
        // Null for no graph or no root, and callers then leave the cluster line out.
        AbstractBaseTarget root = g != null ? g.getRootVertex() : null;
        return root == null ? null : "Cluster " + root.getName() + ", version " + root.getVersion();
    }

    /**
     * The readable form: each phase with its readme, then its numbered steps, each with host, user,
     * what it does and its commands. The golden form keeps only the types, hosts, users and
     * commands.
     */
    private static void writeText(PrintWriter out, ExecutionPlan plan, ConfigGraph g, boolean golden)
    {
        Automation auto = plan.getAutomation();
        if (golden)
        {
            // The sub-type key is printed even when empty, so every golden header has the same
            // four keys.
            out.println("automation operation=" + auto.getOperation().value() + " type=" + auto.getDeploymentType().value() +
                        " sub-type=" + (auto.getDeploymentSubType() != null ? auto.getDeploymentSubType().value() : "") +
                        " strategy=" + auto.getStrategy().value());
        }
        else
        {
            out.println(title(plan));
            if (cluster(g) != null)
                out.println(cluster(g));
            out.println("Patch bundle: " + OPlan.getInstance().getOPlanEnv().getPatchBundle().getBundleRoot().getAbsolutePath());
            out.println("Generated by OPlan " + OPlan.getInstance().getOPlanEnv().getOPlanVersion());
        }
        // Phases count from 1 and step numbers restart in each phase, so the second step of the
        // third phase is Step 3.2.
        int p = 0;
        for (ExecutionPhase phase : plan.getExecutionPhase())
        {
            p++;
            if (golden)
            {
                // Golden lines carry no numbers, so adding a step leaves the lines of the later
                // steps unchanged in a diff.
                out.println("phase " + phase.getAutomationPatchingPhase().getPhaseType().value());
            }
            else
            {
                out.println();
                out.println("Phase " + p + ": " + phase.getAutomationPatchingPhase().getPhaseType().value());
                if (phase.getAutomationPatchingPhase().getReadme() != null)
                    out.println(phase.getAutomationPatchingPhase().getReadme().getText().trim());
            }
            int s = 0;
            for (ExecutionStep step : phase.getExecutionStep())
            {
                s++;
                if (golden)
                {
                    // Every step needs a user; a null user throws NullPointerException here and in
                    // the readable and HTML forms.
                    out.println("  step " + step.getActionType() + " host=" + hostName(step) + " user=" + step.getUser().getValue());
                }
                else
                {
                    out.println();
                    // Without a readme description, the action type stands in as the step's text.
                    out.println("  Step " + p + "." + s + ": " + (step.getDescription() != null ? step.getDescription() : step.getActionType()));
                    out.println("  On host " + hostName(step) + " as user " + step.getUser().getValue() + ", run:");
                }
                for (ExecutionStep.Command c : step.getCommand())
                {
                    // Each command is one line: prefix, value, then the stop condition if it has
                    // one.
                    out.println("    " + prefix(c, golden) + c.getValue() + fatalError(c));
                }
            }
        }
        out.println();
    }

    private static void writeHTML(PrintWriter out, ExecutionPlan plan, ConfigGraph g)
    {
        // Every piece of changing text passes through html() before it is written.
        out.println("<html><head><meta charset=\"UTF-8\"><title>" + html(title(plan)) + "</title></head><body>");
        out.println("<h1>" + html(title(plan)) + "</h1>");
        if (cluster(g) != null)
            out.println("<p>" + html(cluster(g)) + "</p>");
        out.println("<p>Patch bundle: " + html(OPlan.getInstance().getOPlanEnv().getPatchBundle().getBundleRoot().getAbsolutePath()) + "</p>");
        int p = 0;
        for (ExecutionPhase phase : plan.getExecutionPhase())
        {
            p++;
            out.println("<h2>Phase " + p + ": " + html(phase.getAutomationPatchingPhase().getPhaseType().value()) + "</h2>");
            if (phase.getAutomationPatchingPhase().getReadme() != null)
                out.println("<p>" + html(phase.getAutomationPatchingPhase().getReadme().getText().trim()) + "</p>");
            // An ordered list, so the browser numbers the steps from 1 within each phase, as the
            // text form does.
            out.println("<ol>");
            for (ExecutionStep step : phase.getExecutionStep())
            {
                out.println("<li><p>" + html(step.getDescription() != null ? step.getDescription() : step.getActionType()) + "</p>");
                out.println("<p>On host <b>" + html(hostName(step)) + "</b> as user <b>" + html(step.getUser().getValue()) + "</b>, run:</p>");
                // pre keeps the commands' spacing and line breaks as given.
                out.println("<pre>");
                for (ExecutionStep.Command c : step.getCommand())
                {
                    // HTML always uses the readable prefixes.
                    out.println(html(prefix(c, false) + c.getValue() + fatalError(c)));
                }
                out.println("</pre></li>");
            }
            out.println("</ol>");
        }
        out.println("</body></html>");
    }

    private static String hostName(ExecutionStep step)
    {
        // A step with no host is shown as to be run on any host.
        return step.getHost() != null ? step.getHost().getHostName() : "any host";
    }

    private static String prefix(ExecutionStep.Command c, boolean golden)
    {
        // A command with no type counts as shell, since the check is SQL.equals(type).
        if (ExecutionStep.Command.CommandType.SQL.equals(c.getType()))
            return golden ? "sql: " : "SQL> ";
        return golden ? "shell: " : "$ ";
    }

    private static String fatalError(ExecutionStep.Command c)
    {
        // Empty when there is no error message or it has no value; otherwise the trimmed value
        // follows four spaces.
        if (c.getErrorMessage() == null || c.getErrorMessage().getValue() == null)
            return "";
        return "    (stop if the output shows " + c.getErrorMessage().getValue().trim() + ")";
    }

    private static String html(String s)
    {
        // & is replaced first so the entities made by the later replacements are not escaped
        // again: <a> becomes &lt;a&gt;, not &amp;lt;a&amp;gt;. Null gives an empty string.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
