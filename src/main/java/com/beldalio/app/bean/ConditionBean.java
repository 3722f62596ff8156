package com.beldalio.app.bean;

/**
 * Hotel list filter entry (JSON list townList has name and code); type 1 is an area, 2 a sort.
 */
public class ConditionBean {
    private String name;
    private String code;
    /**
     * 1 marks an area entry and 2 a sort entry. The JSON townList gives only name and code.
     */
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
