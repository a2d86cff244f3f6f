/*
 * Builds the server's endpoint URLs from a base address read from the task.server system property
 * when the class loads. IP is not final, but the derived strings are computed once at class
 * initialisation, so reassigning IP later leaves them unchanged.
 */
package com.norrilia.task.global;

/**
 * 接口地址常量
 */
public class ApiConstants {
    // 服务器IP地址
    public static String IP = System.getProperty("task.server", "http://203.0.113.10/");

    public static String THINK4_HOME = IP + "think4/index.php/home/";
    private static final String THINK_HOME = IP + "think/index.php/home/";

    // 任务请求
    public static String CONTROLLER_TASK = THINK4_HOME + "task/";
    // 用户请求
    public static String CONTROLLER_USER = THINK_HOME + "user/";

    public static String URL_HEADER = THINK4_HOME + "header";

}
