/*
 * Immutable holder for one generated model field, carrying its Java type, column name and remark;
 * the constructor sets all three and the getters only read them.
 */
package com.brimelix.genarateCode;

/**
 * Model类的一个属性:java类型,列名,注释
 */
public class Attribute {

    private String type;

    private String name;

    private String remark;

    public Attribute(String type, String name, String remark) {
        this.type = type;
        this.name = name;
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }
}
