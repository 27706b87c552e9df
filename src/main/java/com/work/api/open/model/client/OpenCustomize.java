/*
 * Describes one customizable field with an id, name, int type, required flag, a list of allowed
 * values, a current value, an image, a picture limit and an extra extend string.
 */
package com.work.api.open.model.client;

import java.util.List;

public class OpenCustomize {
    private String extend;
    private String id;
    private String image;
    private int isRequired;
    private List<String> listValue;
    private String managerPos;
    /**
     * An int limit that reads 0 when unset; setMaxPicCount accepts any int, negatives included.
     */
    private int maxPicCount;
    private String name;
    /**
     * Transient, so Java serialization and any serializer that honours the modifier skip it; it
     * holds an arbitrary object reachable only through getObj and setObj.
     */
    private transient Object obj;
    private int type;
    private String value;

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public List<String> getListValue() {
        return listValue;
    }

    public String getManagerPos() {
        return managerPos;
    }

    public int getMaxPicCount() {
        return maxPicCount;
    }

    public void setMaxPicCount(int maxPicCount) {
        this.maxPicCount = maxPicCount;
    }

    public String getName() {
        return name;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
