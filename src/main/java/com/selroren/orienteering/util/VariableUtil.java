package com.selroren.orienteering.util;

/**
 * @desc 变量类
 */
public class VariableUtil {
    /**
     * Base URL used as a prefix for request paths; the trailing slash is part of it. The system
     * property orienteering.prefUrl, when set, points it at another server.
     */
    public static String prefUrl = System.getProperty("orienteering.prefUrl", "http://api.example/QSServer/");
    public static String appcode = "A01";
}
