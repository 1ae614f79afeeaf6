package com.fenrebex.cracksoundfit.network;

public class Constants {
    public static String httpHost = "http://app.example/service/index.php/";

    public static String lon = "";

    public static String lat = "";
}
