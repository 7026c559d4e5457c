package oracle.opatch.opatchext;

import java.io.Console;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the user for a value on the terminal. Values that are not visible are read without echo
 * when a console is there. Without a console the answer is read from standard input.
 */
public class SecurePrompter
{
  /**
   * Asks for a secret value, with no default.
   */
  public static char[] readResponse(String prompt)
  {
    return readResponse(prompt, null, false);
  }

  /**
   * Asks for a value. An empty answer gives the default (or an empty array when there is none).
   *
   * @param prompt the question
   * @param defaultValue the value taken for an empty answer, may be null
   * @param visible whether the answer is echoed
   */
  public static char[] readResponse(String prompt, String defaultValue, boolean visible)
  {
    StringBuffer question = new StringBuffer(prompt == null ? "" : prompt);
    // An empty default is not shown in brackets.
    if (defaultValue != null && !defaultValue.equals(""))
    {
      question.append(" [");
      question.append(defaultValue);
      question.append("]");
    }
    question.append(": ");

    char[] answer = null;
    Console console = System.console();
    if (console != null)
    {
      if (visible)
      {
        // Uses the "%s" format, so a '%' in the prompt is printed as it is and not read as a
        // format directive.
        String line = console.readLine("%s", question.toString());
        if (line != null)
        {
          answer = line.toCharArray();
        }
      }
      else
      {
        // readPassword returns null at the end of input, and null is treated below as an empty
        // answer.
        answer = console.readPassword("%s", question.toString());
      }
    }
    else
    {
      // Flushed so the prompt shows before the read blocks.
      System.out.print(question.toString());
      System.out.flush();
      answer = readLine(System.in);
    }

    // An empty line and the end of input both give the default.
    if (answer == null || answer.length == 0)
    {
      return (defaultValue == null) ? new char[0] : defaultValue.toCharArray();
    }
    return answer;
  }

  /**
   * Reads one line byte by byte, so that nothing after the line is taken from the stream.
   * Returns null at the end of the stream.
   */
  private static char[] readLine(InputStream in)
  {
    StringBuffer buff = new StringBuffer();
    try
    {
      int c;
      boolean read = false;
      while ((c = in.read()) != -1)
      {
        read = true;
        if (c == '\n')
        {
          break;
        }
        // A CR is dropped, so "abc\r\n" gives "abc".
        if (c != '\r')
        {
          buff.append((char) c);
        }
      }
      // Tells the end of the stream (null) apart from an empty line (an empty array).
      if (!read)
      {
        return null;
      }
    }
    catch (IOException e)
    {
      // A read error is handled like the end of input.
      return null;
    }
    char[] result = new char[buff.length()];
    buff.getChars(0, buff.length(), result, 0);
    return result;
  }
}
