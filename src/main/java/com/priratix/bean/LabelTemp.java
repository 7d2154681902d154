/*
 * Serializable label style option made of a type id, a display name and a sample image resource,
 * all set by the three-argument constructor.
 */
package com.priratix.bean;

import java.io.Serializable;

public class LabelTemp implements Serializable{
    public int type;    //-- 样式id --//
    public String name; // -- 样式名称 --//
    public int resImgId;    //-- 样本图片 --//

    public LabelTemp(){

    }

    public LabelTemp(int type,String name,int resImgId){
        this.type = type;
        this.name = name;
        this.resImgId = resImgId;
    }
}
