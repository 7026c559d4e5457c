package oracle.opatch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts one of the programs in a new JVM, as a user would, and keeps its exit code and output.
 */
public class ProgramRun {

    public final int exitCode;
    public final String output;

    private ProgramRun(int exitCode, String output) {
        this.exitCode = exitCode;
        this.output = output;
    }

    /** Runs the command line in the current directory. */
    public static ProgramRun opatch(String... args) throws Exception {
        return run(null, new String[0], "oracle.opatch.OPatch", args);
    }

    /**
     * Runs mainClass with the given JVM options (e.g. "-DOPatch.ORACLE_HOME=/h") in directory dir
     * (null: the current one). The standard input is empty.
     */
    public static ProgramRun run(File dir, String[] jvmOptions, String mainClass, String... args) throws Exception {
        return run(dir, new HashMap<String, String>(), jvmOptions, mainClass, args);
    }

    /**
     * As run, with environment variables changed: each entry is set, or removed when its value is null.
     */
    public static ProgramRun run(File dir, Map<String, String> env, String[] jvmOptions, String mainClass,
                                 String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        // Uses the java and class path of the running test JVM, so the child sees the same classes
        // under test.
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.addAll(Arrays.asList(jvmOptions));
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        // Standard error is merged into output, so messages from both streams appear in one
        // string.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        for (Map.Entry<String, String> e : env.entrySet()) {
            if (e.getValue() == null) {
                // A null value removes the variable from the inherited environment rather than
                // setting it.
                pb.environment().remove(e.getKey());
            } else {
                pb.environment().put(e.getKey(), e.getValue());
            }
        }
        if (dir != null) {
            pb.directory(dir);
        }
        Process p = pb.start();
        // Closing standard input at once makes any read in the child hit end of stream instead of
        // waiting.
        p.getOutputStream().close();
        // All output is read before waitFor. A child blocked on a full pipe would otherwise never
        // exit.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new ProgramRun(p.waitFor(), out);
    }
}
