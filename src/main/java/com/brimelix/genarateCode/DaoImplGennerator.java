/*
 * Renders a DAO implementation class for one model from daoImpl.ftl and writes it as
 * <modelName>DaoImpl.java under the codeDir.daoImpl package folder. The data map links the
 * generated class to its model, to the base implementation class and to the DAO interface that
 * DaoGenerator writes. The interface name is rebuilt as codeDir.dao plus a dot, modelName and
 * "Dao". Nothing is written when codeDir.daoImpl is unset.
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
 * 按照Model生成DaoImpl类
 */
public class DaoImplGennerator implements Gennerator {

    /**
     * This is evaluated when the object is created and stays null when codeDirDaoImpl is unset;
     * gennerateCode then returns before using it.
     */
    private String outputDir = StringUtils.isNullOrEmpty(SystemConfig.codeDirDaoImpl) ? null :
            SystemConfig.targetProject+ File.separatorChar+SystemConfig.codeDirDaoImpl.replace('.',File.separatorChar);
    private String modelName;

    public DaoImplGennerator(String modelName) {
        this.modelName = modelName;
    }


    public void gennerateCode(){
        try{
            Template daoImplTem = TemplateUtil.getTemplate("daoImpl.ftl");




            Map<String,Object> root =  new HashMap<String, Object>();
            // Must come before new File(outputDir), because outputDir is null when this package is
            // unset.
            if (StringUtils.isNullOrEmpty(SystemConfig.codeDirDaoImpl)){
                return;
            }
            root.put("daoPackage",SystemConfig.codeDirDaoImpl);
            root.put("modelName",modelName);
            root.put("modelPath",SystemConfig.codeDirModel+"."+modelName);
            root.put("baseDaoImplPath",SystemConfig.baseDaoImplPath);
            // Must match DaoGenerator's naming: model CallRecords with codeDir.dao a.b.dao yields
            // a.b.dao.CallRecordsDao.
            root.put("modelDaoPath",SystemConfig.codeDirDao+"."+modelName+"Dao");
            root.put("author",SystemConfig.author);
            root.put("fileCreateTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));


            File outputFileDir = new File(outputDir);
            if (!outputFileDir.exists()){
                outputFileDir.mkdirs();
            }

            // An existing file with this name is truncated and overwritten.
            OutputStream fos = new FileOutputStream(new File(outputFileDir,modelName+"DaoImpl.java"));
            Writer out = new OutputStreamWriter(fos);
            try {
                daoImplTem.process(root,out);
                fos.flush();
            } finally {
                fos.close();
            }
            System.out.println("gen daoImpl success!");
        }catch (Exception e){
            // Errors are only printed, so the Exception declared by the interface never reaches
            // Main from here.
            e.printStackTrace();
        }
    }




    public static void main(String args[]){
        DaoImplGennerator gen = new DaoImplGennerator("CallRecords");
        gen.gennerateCode();
    }
}
