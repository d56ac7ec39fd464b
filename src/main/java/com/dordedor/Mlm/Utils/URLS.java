package com.dordedor.Mlm.Utils;

public class URLS {

    /**
     * No trailing slash, so appended image paths must start with "/".
     */
    public static final String IMAGEBASEURL = "https://api.mlm-app.example/public";
    /**
     * Retrofit requires this trailing slash for the relative endpoint paths to resolve.
     */
    public static final String BASEURL = "https://api.mlm-app.example/public/v1/";
    public static final String DOWNLOADURL ="https://api.mlm-app.example/public/reports/";
   public static final String SERVERURL = "https://mlm-app.example/";

}
