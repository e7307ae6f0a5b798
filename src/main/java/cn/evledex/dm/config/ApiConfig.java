package cn.evledex.dm.config;

public class ApiConfig {

    public static String BASE_URL = "https://report.example/";

    public static String INSERT_CODE_URL = BASE_URL + "accept/appInsertCodeService?func=tsdk:insertcode";
}
