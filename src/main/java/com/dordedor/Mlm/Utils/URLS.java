package com.dordedor.Mlm.Utils;

public class URLS {

    /**
     * The mlm.server system property, such as http://127.0.0.1:8080, points every address below at
     * that one server; a device has no such property and keeps the addresses written here.
     */
    private static final String API = System.getProperty("mlm.server", "https://api.mlm-app.example");
    private static final String PORTAL = System.getProperty("mlm.server", "https://mlm-app.example");

    /**
     * No trailing slash, so appended image paths must start with "/".
     */
    public static final String IMAGEBASEURL = API + "/public";
    /**
     * Retrofit requires this trailing slash for the relative endpoint paths to resolve.
     */
    public static final String BASEURL = API + "/public/v1/";
    public static final String DOWNLOADURL = API + "/public/reports/";
   public static final String SERVERURL = PORTAL + "/";

}
