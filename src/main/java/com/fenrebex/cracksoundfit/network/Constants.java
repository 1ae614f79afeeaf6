/*
 * Public non-final statics, so any code can overwrite the host or the lon and lat text at run
 * time.
 */
package com.fenrebex.cracksoundfit.network;

public class Constants {
    public static String httpHost = "https://app.example/service/index.php/";

    public static String lon = "";

    public static String lat = "";
}
