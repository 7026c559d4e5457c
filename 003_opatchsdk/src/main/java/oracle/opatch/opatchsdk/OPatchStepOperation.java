/*
 * Records the outcome of one OPatchFAStep: a description, a success flag, an optional exception, a
 * user message and an error code. toString turns these into one log entry, and for failures it
 * adds the error code, messages and the root cause's stack trace. A new instance counts as
 * successful until setStatus(false) is called.
 */
package oracle.opatch.opatchsdk;

import java.io.PrintWriter;
import java.io.StringWriter;

public class OPatchStepOperation
{
private OPatchFAStep       step      = null;
private String             message   = "";
private RuntimeException   excep     = null;
private boolean            isSuccess = true;
private String             userErrorMsg = "";
/**
 * "0" stays the code for successful steps, because setErrorCode is ignored while isSuccess is
 * true.
 */
private String             errorCode = "0";

  public OPatchStepOperation(OPatchFAStep step)
  {
    this.step = step;
  }

  public OPatchFAStep getStep()
  {
    return step;
  }

  protected void setStepMessage(String message)
  {
    this.message = message;
  }

  public String getStepDescription()
  {
    return message;
  }

  public RuntimeException getExceptionTrace()
  {
    return excep;
  }

  protected void setStatus(boolean in)
  {
    isSuccess = in;
  }

  protected void setExceptionTrace(RuntimeException e)
  {
    this.excep = e;
  }

  public boolean isSuccess()
  {
    return isSuccess;
  }

  public String getUserErrorMsg()
  {
    return userErrorMsg;
  }

  protected void setUserErrorMsg(String msg)
  {
    userErrorMsg = msg;
  }

  public String getErrorCode()
  {
    return errorCode;
  }

  protected void setErrorCode(String errorCode)
  {
    // Order matters: call setStatus(false) before setErrorCode, or the code is dropped.
    if (!isSuccess)
    {
      this.errorCode = errorCode;
    }
  }

  public String toString()
  {
    StringBuffer buff = new StringBuffer("");
    // A null step yields an empty string rather than a partial entry.
    if (step == null)
    {
      return "";
    }
    else
    {
    buff.append("[Step : " + step.toString() + ", Message : \""+message + "\"");
    buff.append(", Operation Status : \"" + isSuccess + "\"");

      // Only failed steps add the error code, exception message, user message and trace; a
      // successful step ends right after its status.
      if (!isSuccess)
      {
    buff.append(", Error Code : \"" + errorCode + "\"");
        String exceptionAsString = "";
        String excepMsg = "";
        if (excep != null)
        {
          Throwable t = excep;
          // The printed trace belongs to the innermost cause, the same Throwable whose message
          // getExceptionMessage returns.
          while (t.getCause() != null)
          {
            t = t.getCause();
          }

          StringWriter sw = new StringWriter();
          t.printStackTrace(new PrintWriter(sw));
          exceptionAsString = sw.toString();
        }
        excepMsg = getExceptionMessage();
        if (excepMsg != null && !excepMsg.equals(""))
        {
    buff.append(", Exception message is: \"" + excepMsg + "\"");
        }
    buff.append(", User error message is: \"" + userErrorMsg + "\"");
        if (!(exceptionAsString.equals("")))
        {
    buff.append(", Exception trace is:\n" + exceptionAsString + "]");
        }
        else
        {
    buff.append("]");
        }
      }
      else
      {
    buff.append("]");
      }
    }
    return buff.toString();
  }

  public String getExceptionMessage()
  {
    // Returns "" for a successful step or one with no exception. Otherwise it returns the
    // innermost cause's message, which may be null.
    if (!isSuccess && excep != null)
    {
      Throwable t = excep;
      while (t.getCause() != null)
      {
        t = t.getCause();
      }
      return t.getMessage();
    }
    else
    {
      return "";
    }
  }
}
