/*
 * A checked exception that wraps a cause with an int code; msg is public and left null by the
 * constructor.
 */
package com.fenrebex.cracksoundfit.network;

public class ApiException extends Exception {
    public int code;
    public String msg;

    public ApiException( Throwable throwable, int code ) {
        super( throwable );
        this.code = code;
    }

}
