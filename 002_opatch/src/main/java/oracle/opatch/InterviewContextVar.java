package oracle.opatch;

/**
 * A variable of the patch's sequence.xml interview (element variable, attributes Name,
 * Prompt, required, value, env, HideResponse) whose value is asked for or taken from the
 * environment before the patch runs.
 */
public class InterviewContextVar {

    private String name;
    private String desc;
    private char[] value;
    private boolean required;
    private boolean env;
    private boolean prompt;
    private boolean visible;

    public InterviewContextVar(String name, String desc, char[] value, boolean required,
                               boolean env, boolean prompt, boolean visible) {
        this.name = name;
        this.desc = desc;
        // A null value is kept as an empty array, so callers never need a null check.
        this.value = (value == null) ? new char[0] : value;
        this.required = required;
        this.env = env;
        this.prompt = prompt;
        this.visible = visible;
    }

    public String getContextVarName() {
        return name;
    }

    public String getContextVarDesc() {
        return desc;
    }

    /**
     * @return the value; never null (empty when not set)
     */
    public char[] getContextVarValue() {
        // The stored array itself is returned, not a copy. Changes made by the caller change this
        // variable's value.
        return value;
    }

    public void setContextVarValue(char[] value) {
        // The caller's array is kept as is, not copied; null becomes empty.
        this.value = (value == null) ? new char[0] : value;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * @return true if the value may come from the environment variable of the same name
     */
    public boolean isEnv() {
        return env;
    }

    /**
     * @return true if the user is asked for the value
     */
    public boolean isPrompt() {
        return prompt;
    }

    /**
     * @return false if the response is hidden while typed (HideResponse)
     */
    public boolean isVisible() {
        return visible;
    }
}
