/*
 * Picks the text for an error message: a no-connection string for IO failures, otherwise the
 * caller's message, otherwise a generic default.
 */
package com.quavatra.android.beam.common;

import android.content.Context;

import com.quavatra.android.beam.R;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class ErrorMessages {

  public static String errorMessage( Context context, Exception error, String errorUserMessage ) {
    String toastMessage;
    if( error instanceof IOException || error instanceof SocketTimeoutException ) {
      toastMessage = context.getString( R.string.ft_smile_request_no_connection_msg );
    }
    else if( errorUserMessage != null ) {
      toastMessage = errorUserMessage;
    }
    else {
      toastMessage = context.getString( R.string.ft_smile_request_error_default );
    }
    return toastMessage;
  }
}
