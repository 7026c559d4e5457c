package oracle.opatch.oplan.readme;

import java.io.File;
import java.io.IOException;
import java.util.List;

import oracle.opatch.oplan.exec.api.ExecutionPlan;
import oracle.opatch.oplan.graphlib.ConfigGraph;

/**
 * Writes execution plans as instructions: text, HTML and a diffable form.
 */
// UNWRITTEN: Planner: execution plans for apply and rollback, and OplanFacade
public class ReadmeFactory
{
    public ReadmeFactory()
    {
        // Made by every OPlan instance, so it must construct.
    }

    public static ReadmeFactory getInstance()
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void generateReadme(List<ExecutionPlan> plans, ConfigGraph g)
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void writePlanToHTML(File file, ExecutionPlan plan) throws IOException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }

    public void writePlanAsGoldenSteps(File file, ExecutionPlan plan) throws IOException
    {
        throw new UnsupportedOperationException("UNWRITTEN");
    }
}
