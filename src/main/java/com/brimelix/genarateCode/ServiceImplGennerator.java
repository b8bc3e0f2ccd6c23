/*
 * Renders the service implementation for one model from serviceImpl.ftl and ties it to the classes
 * the other generators write. Its data map gives the DAO interface path as DaoGenerator builds it
 * and the service interface path as ServiceGennerater names it. It also adds a field name for the
 * DAO derived from the model name. The output goes to <modelName>ServiceImpl.java under the
 * codeDir.serviceImpl folder and is skipped when that package is unset.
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
 * 生成ServiceImpl类
 */
public class ServiceImplGennerator implements Gennerator {

    /**
     * Evaluated at construction; stays null when codeDirServiceImpl is unset, and gennerateCode
     * then returns before using it.
     */
    private String outputDir = StringUtils.isNullOrEmpty(SystemConfig.codeDirServiceImpl) ? null :
            SystemConfig.targetProject+ File.separatorChar+SystemConfig.codeDirServiceImpl.replace('.',File.separatorChar);

    private String modelName;


    public ServiceImplGennerator(String modelName) {
        this.modelName = modelName;
    }

    public void gennerateCode(){
        try{

            Template serviceImplTem = TemplateUtil.getTemplate("serviceImpl.ftl");




            Map<String,Object> root =  new HashMap<String, Object>();
            // Keeps the null outputDir from reaching new File below when this layer is disabled.
            if (StringUtils.isNullOrEmpty(SystemConfig.codeDirServiceImpl)){
                return;
            }
            root.put("servicePackage",SystemConfig.codeDirServiceImpl);
            root.put("modelName",modelName);
            // Lowers only the first letter: CallRecords becomes callRecords, and daoName below
            // becomes callRecordsDao. An empty model name would make charAt(0) throw.
            String firstLowModelName = Character.toLowerCase(modelName.charAt(0))+modelName.substring(1);
            root.put("firstLowModelName",firstLowModelName);
            root.put("daoName",firstLowModelName+"Dao");
            // Must agree with the file DaoGenerator writes: package a.b.dao and model CallRecords
            // give a.b.dao.CallRecordsDao.
            root.put("daoPath",SystemConfig.codeDirDao+"."+modelName+"Dao");
            // Likewise matches ServiceGennerater's output: package a.b.service gives
            // a.b.service.CallRecordsService.
            root.put("modelServicePath",SystemConfig.codeDirService+"."+modelName+"Service");
            root.put("author",SystemConfig.author);
            root.put("fileCreateTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));


            File outputFiledir = new File(outputDir);
            if (!outputFiledir.exists()){
                outputFiledir.mkdirs();
            }


            // Any earlier file with this name is truncated and overwritten.
            OutputStream fos = new FileOutputStream(new File(outputFiledir,modelName+"ServiceImpl.java"));
            Writer out = new OutputStreamWriter(fos);
            try {
                serviceImplTem.process(root,out);
                fos.flush();
            } finally {
                fos.close();
            }

            System.out.println("gen serviceImpl success!");
        }catch (Exception e){
            // Errors are only printed, so this method never throws to Main.
            e.printStackTrace();
        }

    }




    public static void main(String args[]){
        ServiceImplGennerator gen = new ServiceImplGennerator("CallRecords");
        gen.gennerateCode();
    }
}
