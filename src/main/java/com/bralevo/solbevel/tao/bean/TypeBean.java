/*
 * Category list read by Gson through reflection and exposed only through getters. The alternate
 * name lets this one class parse answers that put the message under either "errmsg" or "msg".
 */
package com.bralevo.solbevel.tao.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商品分类（api/classv2 的全文）：errcode 为 200 时 data 是各分类，否则 errmsg（淘客接口叫 msg）说明原因
 */
public class TypeBean {
    private int errcode;
    @SerializedName(value = "errmsg", alternate = "msg")
    private String errmsg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One category: cid, class_name and img, all strings.
     */
    public static class DataBean {
        private String cid;
        private String class_name;
        private String img;

        public String getCid() {
            return cid;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getImg() {
            return img;
        }
    }
}
