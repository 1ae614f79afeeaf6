/*
 * Integer result codes shared by the network layer. The negative values name local failure kinds,
 * 1000 and 1001 are success variants, and 9999 is SIGN_OUT.
 */
package com.fenrebex.cracksoundfit.network;

public class ApiConstants {


    public static final int UNKNOWN = -1;
    public static final int PARSE_ERROR = -2;
    public static final int NETWORD_ERROR = -3;
    public static final int HTTP_ERROR = -4;
    public static final int SUCCESS = 1000;
    public static final int SUCCESS_DATA = 1001;

    public static final int SIGN_OUT = 9999;


}
