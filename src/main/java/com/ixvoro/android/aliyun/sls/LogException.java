/*
 * Checked exception for service errors that carries an error code and a request ID beside its
 * message, plus public, mutable cancellation and response-code fields.
 */
package com.ixvoro.android.aliyun.sls;

public class LogException extends Exception
{
  private static final long serialVersionUID = -3451945810203597732L;
  private String errorCode;
  private String requestId;
  public Boolean canceled = Boolean.valueOf(false);
  public int responseCode = -1111;
  
  public LogException(String errorCode, String errorMessage, String requestID)
  {
    super(errorMessage);
    this.errorCode = errorCode;
    this.requestId = requestID;
  }
  
  public LogException(String errorCode, String errorMessage, Throwable cause, String requestID)
  {
    super(errorMessage, cause);
    this.errorCode = errorCode;
    this.requestId = requestID;
  }
  
  public String getErrorCode()
  {
    return this.errorCode;
  }
  
  /**
   * Returns the message exactly as passed to the constructor; unlike ClientException, no prefix is
   * added here.
   */
  public String getErrorMessage()
  {
    return super.getMessage();
  }
  
  public String getRequestId()
  {
    return this.requestId;
  }
}
