/*
 * Builds a new FreeMarker configuration on every call and loads the named template from it as
 * UTF-8, so each lookup reads SystemConfig.templateDir afresh.
 */
package com.brimelix.genarateCode;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.IOException;

/**
 * 从templateDir目录加载FreeMarker模板
 */
public class TemplateUtil {

    public static Template getTemplate(String name) throws IOException {
        Configuration cfg = new Configuration(Configuration.VERSION_2_3_34);
        // Template names passed in are resolved relative to this directory.
        cfg.setDirectoryForTemplateLoading(new File(SystemConfig.templateDir));
        cfg.setDefaultEncoding("UTF-8");
        return cfg.getTemplate(name);
    }
}
