/*
 * Reads a MySQL table's column metadata over JDBC and renders a model class for it from model.ftl.
 * The constructor does all the database work. init loads the jdbc keys from config.properties and
 * connects. It then builds the attribute list, the upper-case name map and the import set from the
 * columns, derives the class name from the table name, and closes the connection. gennerateCode
 * later only uses this stored state to fill the template and write <ClassName>.java, so it needs
 * no open connection.
 */
package com.brimelix.genarateCode;

import com.mysql.jdbc.StringUtils;

import freemarker.template.Template;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 根据Table来生产相应的Model类
 */
public class ModelGennerator implements Gennerator{


    // 表名
    private String tableName;
    // Model类名称
    private String className;

    private String outPutDir;

    private Connection connection;

    /**
     * Java type chosen for a database column type: the simple name used in the model, its fully
     * qualified name, and whether the model must import it.
     */
    private static class JavaType{
        private String typeName;

        private String packagePath;

        private boolean isNeedImport;

        public JavaType(String typeName, String packagePath, boolean isNeedImport) {
            this.typeName = typeName;
            this.packagePath = packagePath;
            this.isNeedImport = isNeedImport;
        }


        public String getTypeName() {
            return typeName;
        }

        public String getPackagePath() {
            return packagePath;
        }

        public boolean isNeedImport() {
            return isNeedImport;
        }
    }

    //db类型与java类型对应
    private static final Map<String,JavaType> dbType2JaveType = new HashMap<String, JavaType>();


    //生成Model属性列表
    private List<Attribute> attrList = new ArrayList<Attribute>();

    /**
     * Maps each attribute name in upper case to the name itself (user_id is keyed as USER_ID) and
     * is handed to the template as staticAttrMap; names that differ only in case share one key.
     */
    private Map<String,String> staticAttrMap = new HashMap<String, String>();

    //引入类列表
    private Set<String> importClassList = new HashSet<String>();

    //表主键对应的id
    private Object tablePkId = null;


    static {
        // Keys are type names as reported by the driver's metadata, after any UNSIGNED suffix is
        // stripped; a type missing here falls back to Object. Only entries flagged true go into
        // the import set, since the java.lang types need no import.
        dbType2JaveType.put("INT",new JavaType("Integer","java.lang.Integer",false));
        //VARCHAR
        dbType2JaveType.put("VARCHAR",new JavaType("String","java.lang.String",false));
        dbType2JaveType.put("DATETIME",new JavaType("Date","java.util.Date",true));
        dbType2JaveType.put("SMALLINT",new JavaType("Short","java.lang.Short",false));
        dbType2JaveType.put("TINYINT",new JavaType("Byte","java.lang.Byte",false));
        dbType2JaveType.put("DECIMAL",new JavaType("BigDecimal","java.math.BigDecimal",true));
        dbType2JaveType.put("DATE",new JavaType("Date","java.util.Date",true));
        dbType2JaveType.put("BIGINT",new JavaType("BigInteger","java.math.BigInteger",true));
        dbType2JaveType.put("CHAR",new JavaType("String","java.lang.String",false));
        dbType2JaveType.put("BOOLEAN",new JavaType("Boolean","java.lang.Boolean",false));
        dbType2JaveType.put("BIT",new JavaType("Boolean","java.lang.Boolean",false));

    }


    /**
     * Failures are printed, not thrown; if they happen before the class name is derived, className
     * stays null, which Main uses to skip the table.
     */
    public ModelGennerator(String tableName) {
        this.tableName = tableName;
        try {
            init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        try {
            // Loads the MySQL driver class so DriverManager can resolve jdbc.url.
            Class.forName("com.mysql.jdbc.Driver");

            Properties jdbcProp = new Properties();

            String path = System.getProperty("user.dir");
            // Reads the same config.properties in the working directory as SystemConfig, but for
            // the jdbc.url, jdbc.user and jdbc.pwd keys.
            String configPath = path + File.separatorChar + "config.properties";

            FileInputStream in = new FileInputStream(new File(configPath));
            jdbcProp.load(in);
            in.close();
            String url = jdbcProp.getProperty("jdbc.url");
            String user = jdbcProp.getProperty("jdbc.user");
            String pwd = jdbcProp.getProperty("jdbc.pwd");
            connection = DriverManager.getConnection(url, user, pwd);
            // Order matters: the name map is built from the attribute list, so generateAttributes
            // must run first.
            generateAttributes();
            generateStaticAttributes();
            tableName2JavaName();
            // Computed after className, so a missing codeDir.model fails here with className
            // already set.
            outPutDir = SystemConfig.targetProject + File.separatorChar +
                    SystemConfig.codeDirModel.replace('.', File.separatorChar);

        } catch (Exception e) {
            System.out.println("get connnection exception！");
            e.printStackTrace();
            // Rethrown so the constructor sees the failure; the finally block still closes the
            // connection, which nothing uses after the metadata reads.
            throw e;
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    private void generateStaticAttributes() {
        // attrList starts as an empty list; it is still empty when the table was not found, and
        // the map then stays empty.
        if (attrList == null || attrList.isEmpty()){
            return;
        }
        for (Attribute attr : attrList) {
            staticAttrMap.put(attr.getName().toUpperCase(),attr.getName());
        }
    }

    private void generateAttributes() {
        try {
            DatabaseMetaData databaseMetaData = connection.getMetaData();
            // The "%" pattern matches every column, and null catalog and schema leave the search
            // unnarrowed by them.
            ResultSet rs = databaseMetaData.getColumns(null, null,tableName, "%");
            boolean isFindTable = false;
            while (rs.next()) {
                if (!isFindTable) {
                    isFindTable = true;
                }
                String colName = rs.getString("COLUMN_NAME");
                String dbType = rs.getString("TYPE_NAME");
                String remarks = rs.getString("REMARKS");

                // INT UNSIGNED becomes "INT " after the replace and INT after trim, so unsigned
                // columns map like their signed types.
                if (dbType.endsWith("UNSIGNED")){
                    dbType = dbType.replace("UNSIGNED","");
                    dbType = dbType.trim();
                }

                JavaType javaTypeClass = dbType2JaveType.get(dbType);
                String javaType = null;
                if (javaTypeClass != null) {
                    javaType = javaTypeClass.getTypeName();
                    if (javaTypeClass.isNeedImport()) {
                        // The HashSet keeps one import per class even when several columns share a
                        // type.
                        importClassList.add(javaTypeClass.getPackagePath());
                    }
                } else {
                    System.out.println(dbType+" type is not defined!");
                    // An unknown DB type becomes Object, so the model still compiles.
                    javaType = "Object";
                }
                attrList.add(new Attribute(javaType, colName, remarks));
            }
            // An unmatched table yields no attributes and no primary key; the method returns
            // normally, so init still derives a class name and the model can still be generated.
            if (!isFindTable) {
                System.out.println("未找到表");
                return;
            }else{
                ResultSet pkSet = databaseMetaData.getPrimaryKeys(null,null,tableName);
                while(pkSet.next()){
                    // Each key column overwrites the previous one, so with a composite key only
                    // the last column returned is kept.
                    tablePkId = pkSet.getObject("COLUMN_NAME");
                }
            }

        }catch (Exception e){
            System.out.println("generateCode error");
            e.printStackTrace();
            // Wrapped so that init's catch prints and rethrows it before the class name is
            // derived.
            throw new RuntimeException(e);
        }
    }

    public void gennerateCode() throws Exception{
        //获取模板
        Template modelTem = TemplateUtil.getTemplate("model.ftl");

        if (StringUtils.isNullOrEmpty(SystemConfig.codeDirModel)){
            return;
        }

        Map<String, Object> root = new HashMap<String, Object>();

        root.put("packageName","pakageName");
        root.put("className",className);
        root.put("author", SystemConfig.author);
        // Column name of the primary key, or null when the table has none or was not found.
        root.put("id",tablePkId);
        root.put("tableName",tableName);
        root.put("tableAnnotationClass", SystemConfig.tableAnnotationClass);

        root.put("attrs", this.attrList);
        root.put("staticAttrMap",this.staticAttrMap);
        root.put("importClassList", this.importClassList);
        root.put("modelPackage", SystemConfig.codeDirModel);


        root.put("fileCreateTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));



        // Folder computed in init; the file is named after className and replaces any existing
        // one.
        File dir = new File(outPutDir);
        if(!dir.exists()){
            dir.mkdirs();
        }
        //覆写
        OutputStream fos = new FileOutputStream(new File(dir,className+".java"));
        Writer out = new OutputStreamWriter(fos);
        try {
            modelTem.process(root, out);
            fos.flush();
        } finally {
            fos.close();
        }


        System.out.println("gen model success!");

    }


    // 表名下划线命名转为首字母大写的驼峰类名
    private void tableName2JavaName(){
        // For call_records, the first letter is raised to give Call_records. Each pass then finds
        // the first underscore (index 4) and joins Call, R and ecords into CallRecords, and the
        // loop ends when no underscore is left. An empty name, or an underscore at the very end,
        // makes charAt throw.
        String javaFileName = Character.toUpperCase(tableName.charAt(0))+tableName.substring(1);
        int index = 0;
        while (true){
            index = javaFileName.indexOf("_");
            if (index == -1){
                break;
            }
            javaFileName =
                    javaFileName.substring(0,index)
                            +
                            Character.toUpperCase(javaFileName.charAt(index + 1))
                            +
                            javaFileName.substring(index+2);
        }

        className = javaFileName;
    }


    public static void main(String args[]){

        try {
            // Initializes SystemConfig, so config.properties is loaded before its tableName field
            // is read.
            Class.forName("com.brimelix.genarateCode.SystemConfig");

            ModelGennerator gen = new ModelGennerator(SystemConfig.tableName);

            gen.gennerateCode();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }


    }


    public String getClassName() {
        return className;
    }

    /**
     * Returns the shared static map itself, so a change made through it affects every later
     * instance.
     */
    public static Map<String, JavaType> getDbtype2javetype() {
        return dbType2JaveType;
    }

    public String getOutPutDir() {
        return outPutDir;
    }
}
