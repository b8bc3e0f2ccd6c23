/*
 * Renders a service class for one model from service.ftl and writes it as <modelName>Service.java
 * in the folder of the codeDir.service package. The template gets only the package, the model
 * name, the author and a timestamp. With codeDir.service unset, it returns before touching the
 * null output path.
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
 * 按照Model生成Service类
 */
public class ServiceGennerater implements Gennerator {

    /**
     * Evaluated at construction; stays null when codeDirService is unset, and gennerateCode then
     * returns before using it.
     */
    private String outputDir = StringUtils.isNullOrEmpty(SystemConfig.codeDirService) ? null :
            SystemConfig.targetProject+ File.separatorChar+SystemConfig.codeDirService.replace('.',File.separatorChar);

    private String modelName;


    public ServiceGennerater(String modelName) {
        this.modelName = modelName;
    }

    public void gennerateCode(){
        try{

            Template serviceTem = TemplateUtil.getTemplate("service.ftl");




            Map<String,Object> root =  new HashMap<String, Object>();
            // This guard must stay before new File(outputDir), which is given a null path when the
            // package is unset.
            if (StringUtils.isNullOrEmpty(SystemConfig.codeDirService)){
                return;
            }
            root.put("servicePackage",SystemConfig.codeDirService);
            root.put("modelName",modelName);
            root.put("author",SystemConfig.author);
            root.put("fileCreateTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));


            File filedir = new File(outputDir);
            if (!filedir.exists()){
                filedir.mkdirs();
            }


            // The name must match what ServiceImplGennerator puts in modelServicePath:
            // codeDir.service, then modelName followed by Service.
            OutputStream fos = new FileOutputStream(new File(filedir,modelName+"Service.java"));
            Writer out = new OutputStreamWriter(fos);
            try {
                serviceTem.process(root,out);
                fos.flush();
            } finally {
                fos.close();
            }

            System.out.println("gen service success!");
        }catch (Exception e){
            // Errors are printed and swallowed, so Main continues with the later generators.
            e.printStackTrace();
        }

    }




    public static void main(String args[]){
        ServiceGennerater gen = new ServiceGennerater("CallRecords");
        gen.gennerateCode();
    }

}
