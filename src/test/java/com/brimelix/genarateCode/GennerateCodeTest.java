/*
 * Runs each generator's main class in a child JVM and checks the Java files it writes. The shared
 * tables are created once through JDBC with the project's config.properties. Each test calls run,
 * which copies that config into a fresh temporary folder, removes chosen keys, starts the child
 * there, and stores the folder in dir and the captured console text in output. generated and
 * compiles then read dir, so they must follow a run. compiles adds stub base types and checks the
 * written sources with the system compiler.
 */
package com.brimelix.genarateCode;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.tools.ToolProvider;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the generators as a user does: a new JVM started in a folder that holds its
 * config.properties, against the MariaDB that the project's config.properties names.
 */
public class GennerateCodeTest {

    /**
     * Each pair is an output subfolder and a class-name suffix, in the same order as the generator
     * mains, so CallRecords with {"dao/impl/", "DaoImpl"} means dao/impl/CallRecordsDaoImpl.
     */
    private static final String[][] FILES = {{"model/", ""}, {"dao/", "Dao"}, {"dao/impl/", "DaoImpl"},
            {"service/", "Service"}, {"service/impl/", "ServiceImpl"}};

    /**
     * JUnit creates this root fresh for each test method and deletes it afterwards; every run and
     * compile takes a new subfolder of it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Working folder of the latest run; generated and write resolve against it, so they see only
     * that run's files.
     */
    private File dir;

    /**
     * Merged stdout and stderr of the latest child JVM, used as the assertion message.
     */
    private String output;

    /**
     * The three tables cover a plain int key, a table with no primary key, and unsigned, decimal,
     * datetime and commented text columns.
     */
    @BeforeClass
    public static void createTables() throws Exception {
        Properties p = projectConfig();
        Connection conn = DriverManager.getConnection(p.getProperty("jdbc.url"), p.getProperty("jdbc.user"), p.getProperty("jdbc.pwd"));
        Statement st = conn.createStatement();
        // Dropping first with IF EXISTS lets reruns start from empty tables without failing on a
        // fresh database.
        st.execute("DROP TABLE IF EXISTS call_records, user_info, type_sample");
        st.execute("CREATE TABLE call_records (id INT PRIMARY KEY, caller VARCHAR(32), fee DECIMAL(10,2), call_time DATETIME)");
        st.execute("CREATE TABLE user_info (user_id BIGINT, user_name CHAR(20), age TINYINT)");
        st.execute("CREATE TABLE type_sample (sample_no BIGINT UNSIGNED PRIMARY KEY, amount DECIMAL(8,2),"
                + " created DATETIME, cnt INT UNSIGNED, note TEXT COMMENT 'free text')");
        conn.close();
    }

    @Test
    public void mainWritesFiveLinkedFilesPerTable() throws Exception {
        // faketime starts the JVM's clock at 2026-12-28, a day whose week-based year is already 2027
        run(true, "Main", "call_records,user_info");
        List<File> sources = new ArrayList<File>();
        // Sources are added table by table in FILES order, so index 4 is CallRecordsServiceImpl
        // and index 5 is the UserInfo model.
        for (String model : new String[]{"CallRecords", "UserInfo"}) {
            for (String[] f : FILES) {
                File file = generated(f[0] + model + f[1]);
                assertTrue(output, file.isFile());
                // The stamp must show the faked clock's day and hour.
                assertTrue(read(file).contains("@date 2026-12-28 10:"));
                sources.add(file);
            }
        }
        assertTrue(read(sources.get(4)).contains("private CallRecordsDao callRecordsDao;"));
        // The line ends right after the name because user_info has no primary key, unlike the id
        // attribute expected for type_sample.
        assertTrue(read(sources.get(5)).contains("@Table(name = \"user_info\")\n"));
        // Compiling all ten files together checks their cross-references, such as the DAO field in
        // the service implementation.
        assertTrue(compiles(sources));
    }

    @Test
    public void eachGeneratorMainWritesItsFile() throws Exception {
        String[] mains = {"ModelGennerator", "DaoGenerator", "DaoImplGennerator", "ServiceGennerater", "ServiceImplGennerator"};
        for (int i = 0; i < mains.length; i++) {
            run(false, mains[i], "call_records");
            for (int j = 0; j < FILES.length; j++) {
                // mains and FILES share an order, so generator i must write file i and nothing
                // else; each run gets an empty folder, so earlier files cannot count.
                assertEquals(mains[i] + " " + FILES[j][1], i == j, generated(FILES[j][0] + "CallRecords" + FILES[j][1]).isFile());
            }
        }
        String[] keys = {"codeDir.daoImpl", "codeDir.service", "codeDir.serviceImpl"};
        for (int i = 0; i < keys.length; i++) {
            // keys[i] pairs with mains[i + 2]: each generator from DaoImplGennerator on loses its
            // own output package key, must still exit 0, and must write nothing.
            run(false, mains[i + 2], "call_records", keys[i]);
            assertTrue(output, !new File(dir, "out").exists());
        }
    }

    @Test
    public void modelMapsTypesKeyAndConstants() throws Exception {
        // type_sample checks the type mapping: unsigned BIGINT to BigInteger, DECIMAL to
        // BigDecimal, DATETIME to Date, unsigned INT to Integer and TEXT to Object.
        run(false, "ModelGennerator", "type_sample");
        String model = read(generated("model/TypeSample"));
        assertTrue(model, model.contains("import java.math.BigDecimal;\n"));
        assertTrue(model.contains("import java.math.BigInteger;\n"));
        assertTrue(model.contains("import java.util.Date;\n"));
        assertTrue(model.contains("@Table(name = \"type_sample\", id = \"sample_no\")"));
        assertTrue(model.contains("public static final String SAMPLE_NO = \"sample_no\";"));
        assertTrue(model.contains("private BigInteger sample_no;"));
        assertTrue(model.contains("private BigDecimal amount;"));
        assertTrue(model.contains("private Date created;"));
        assertTrue(model.contains("private Integer cnt;"));
        // The column comment becomes a line comment directly above its field.
        assertTrue(model.contains("// free text\n    private Object note;"));
        assertTrue(model.contains("public void setCnt(Integer cnt) {"));
        assertTrue(compiles(Arrays.asList(generated("model/TypeSample"))));
    }

    @Test
    public void unsetPackageMissingTableAndFailedConnectionAreSkipped() throws Exception {
        // The unknown table is listed first, so the run must report it, go on to call_records and
        // still exit 0, while the removed service key drops only the Service file.
        run(false, "Main", "no_such_table,call_records", "codeDir.service");
        assertTrue(output, output.contains("未找到表"));
        for (String[] f : FILES) {
            assertEquals(f[1], !f[1].equals("Service"), generated(f[0] + "CallRecords" + f[1]).isFile());
        }
        // without a password the connection is refused, and no file is written
        run(false, "Main", "call_records", "jdbc.pwd");
        assertTrue(output, !new File(dir, "out").exists());
    }

    /**
     * The relative path resolves against the test JVM's working directory.
     */
    private static Properties projectConfig() throws Exception {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream("config.properties");
        p.load(in);
        in.close();
        return p;
    }

    /**
     * Removed keys only affect the written copy. templateDir is made absolute because the child
     * starts in the temporary folder, where targetProject "out" resolves.
     */
    private void run(boolean atYearEnd, String mainClass, String tables, String... unsetKeys) throws Exception {
        dir = tmp.newFolder();
        Properties p = projectConfig();
        p.setProperty("templateDir", new File("templates").getAbsolutePath());
        p.setProperty("jdbc.tableName", tables);
        p.setProperty("targetProject", "out");
        for (String key : unsetKeys) {
            p.remove(key);
        }
        FileOutputStream fos = new FileOutputStream(new File(dir, "config.properties"));
        p.store(fos, null);
        fos.close();
        // Starts the child with the same Java installation as the test.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        List<String> command = new ArrayList<String>();
        if (atYearEnd) {
            command.add("faketime");
            command.add("2026-12-28 10:00:00");
        }
        command.addAll(Arrays.asList(java, "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
                "com.brimelix.genarateCode." + mainClass));
        // Stderr is merged into stdout, and the stream is read to its end before waitFor, so a
        // full pipe cannot block the child.
        Process proc = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        output = read(proc.getInputStream());
        assertEquals(output, 0, proc.waitFor());
    }

    private File generated(String name) {
        // For example "model/TypeSample" maps to out/com/example/model/TypeSample.java under the
        // run's folder.
        return new File(dir, "out/com/example/" + name + ".java");
    }

    /**
     * The stubs supply only the types the generated code names, and class files go to a separate
     * fresh folder; a result of 0 means success.
     */
    private boolean compiles(List<File> sources) throws Exception {
        List<String> args = new ArrayList<String>();
        args.add(write("base/BaseDao", "public interface BaseDao<T> {}"));
        args.add(write("base/BaseDaoImpl", "public class BaseDaoImpl<T> {}"));
        args.add(write("annotation/Table", "public @interface Table { String name(); String id() default \"\"; }"));
        for (File source : sources) {
            args.add(source.getPath());
        }
        args.add("-d");
        args.add(tmp.newFolder().getPath());
        return ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) == 0;
    }

    private String write(String name, String body) throws Exception {
        File file = new File(dir, "base/com/example/" + name + ".java");
        file.getParentFile().mkdirs();
        // The first path segment is the package: "annotation/Table" yields package
        // com.example.annotation.
        String pkg = name.substring(0, name.indexOf('/'));
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(("package com.example." + pkg + "; " + body).getBytes("UTF-8"));
        fos.close();
        return file.getPath();
    }

    private static String read(File file) throws Exception {
        return read(new FileInputStream(file));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Bytes are collected whole and decoded once at the end, so a UTF-8 character split across
        // two reads still decodes correctly.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
