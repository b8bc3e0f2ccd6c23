package ${modelPackage};

<#list importClassList as importClass>
import ${importClass};
</#list>
import ${tableAnnotationClass};

/**
 * Model of table ${tableName}
 * @author ${author}
 * @date ${fileCreateTime}
 */
@${tableAnnotationClass?keep_after_last(".")}(name = "${tableName}"<#if id??>, id = "${id}"</#if>)
public class ${className} {

<#list staticAttrMap?keys as key>
    public static final String ${key} = "${staticAttrMap[key]}";
</#list>

<#list attrs as attr>
<#if attr.remark?has_content>
    // ${attr.remark}
</#if>
    private ${attr.type} ${attr.name};

</#list>
<#list attrs as attr>
    public ${attr.type} get${attr.name?cap_first}() {
        return ${attr.name};
    }

    public void set${attr.name?cap_first}(${attr.type} ${attr.name}) {
        this.${attr.name} = ${attr.name};
    }

</#list>
}
