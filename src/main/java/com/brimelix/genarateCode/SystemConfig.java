/*
 * Holds the generator settings as static fields, loaded once from config.properties in the working
 * directory when the class is first used. A key absent from the file leaves its field null. Main
 * and every generator treat a null or empty codeDir package as turning that layer off. The jdbc
 * connection keys in the same file are read separately by ModelGennerator.
 */
package com.brimelix.genarateCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 模板引擎相关配置
 */
public class SystemConfig {

    // 模板路径
    public static String templateDir;
    // 表名
    public static String tableName;
    // 作者
    public static String author;

    //生成工程
    public static String targetProject;

    //model
    public static String codeDirModel;

    //Dao接口
    public static String codeDirDao;

    //DaoImpl类
    public static String codeDirDaoImpl;

    //Service
    public static String codeDirService;

    //ServiceImpl
    public static String codeDirServiceImpl;


    //继承Dao的基类
    public static String baseDaoPath;

    //继承DaoImpl的基础类
    public static String baseDaoImplPath;

    //对应数据库表注解类
    public static String tableAnnotationClass;

    static {
        // Loaded once when the class initializes. An IOException is printed and leaves every field
        // null.
        Properties p = new Properties();
        try {
            // user.dir is the JVM's working directory, so the tool must be started from the folder
            // holding config.properties.
            String path = System.getProperty("user.dir");
            System.out.println(path);
            String configPath = path + File.separatorChar + "config.properties";

            FileInputStream in = new FileInputStream(new File(configPath));
            p.load(in);
            in.close();
            templateDir = p.getProperty("templateDir");
            // A comma-separated list that Main splits and trims into single tables.
            tableName = p.getProperty("jdbc.tableName");
            author = p.getProperty("author");
            targetProject = p.getProperty("targetProject");
            // Package names with dots; each generator turns the dots into folder separators under
            // targetProject.
            codeDirModel = p.getProperty("codeDir.model");
            codeDirDao = p.getProperty("codeDir.dao");
            codeDirDaoImpl = p.getProperty("codeDir.daoImpl");
            codeDirService = p.getProperty("codeDir.service");
            codeDirServiceImpl = p.getProperty("codeDir.serviceImpl");
            baseDaoPath = p.getProperty("baseDaoPath");
            baseDaoImplPath = p.getProperty("baseDaoImplPath");
            tableAnnotationClass = p.getProperty("tableAnnotationClass");

            // Prints every loaded key and value to the console.
            System.out.println(p);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
