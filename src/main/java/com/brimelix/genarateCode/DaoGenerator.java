/*
 * Renders a DAO interface source file for one model class from the dao.ftl template. The
 * constructor derives the output folder from SystemConfig. gennerateCode fills a data map with the
 * package, the model's import path, the base DAO path, the author and a timestamp, then writes
 * <modelName>Dao.java into that folder. When codeDir.dao is unset, both methods return early and
 * nothing is written.
 */
package com.brimelix.genarateCode;

import com.mysql.jdbc.StringUtils;

import freemarker.template.Template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 根据Model类来生成相关Dao
 */
public class DaoGenerator implements Gennerator{


    //根路径
    private String outputDir;

    //Model类名
    private String modelName;

    public DaoGenerator(String modelName) {
        if (StringUtils.isNullOrEmpty(SystemConfig.codeDirDao)){
            return;
        }
        // Turns the package into a folder under the target project: targetProject proj and
        // codeDir.dao a.b.dao give proj/a/b/dao on a slash-separated system.
        this.outputDir = SystemConfig.targetProject+File.separatorChar+SystemConfig.codeDirDao.replace('.',File.separatorChar);
        this.modelName = modelName;
    }


    public void gennerateCode() {
        try {

            Template daoTem = TemplateUtil.getTemplate("dao.ftl");
            Map<String, Object> root = new HashMap<String, Object>();


            // Repeats the constructor's check; without it, outputDir would be null below whenever
            // the DAO package is unset.
            if (StringUtils.isNullOrEmpty(SystemConfig.codeDirDao)){
                return;
            }
            root.put("daoPackage", SystemConfig.codeDirDao);
            root.put("modelName",modelName);
            root.put("modelPath",SystemConfig.codeDirModel+"."+modelName);
            root.put("baseDaoPath",SystemConfig.baseDaoPath);
            root.put("author",SystemConfig.author);
            // Local time down to the second, embedded as text in the generated file.
            root.put("fileCreateTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));



            File outputFileDir = new File(outputDir);
            if (!outputFileDir.exists()) {
                outputFileDir.mkdirs();
            }


            // FileOutputStream truncates an existing file, so a rerun overwrites the earlier
            // output.
            OutputStream fos = new FileOutputStream(new File(outputFileDir,modelName+"Dao.java"));

            Writer out = new OutputStreamWriter(fos);

            try {
                daoTem.process(root, out);
                fos.flush();
            } finally {
                fos.close();
            }
            System.out.println("gen dao success!");

        } catch (Exception e) {
            // Failures are printed, not thrown, so Main carries on with the next generator.
            e.printStackTrace();
        }
    }



    public static void main(String args[]){
        DaoGenerator gen = new DaoGenerator("CallRecords");
        gen.gennerateCode();
    }

}
