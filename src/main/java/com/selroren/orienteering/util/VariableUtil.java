package com.selroren.orienteering.util;

/**
 * @desc 变量类
 */
public class VariableUtil {
    /**
     * Base URL used as a prefix for request paths; the trailing slash is part of it.
     */
    public static String prefUrl = "http://api.example/QSServer/";
    public static String appcode = "A01";
}
