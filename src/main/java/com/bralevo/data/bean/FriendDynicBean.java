/*
 * Serializable merchant post holding text, images, position and contact details. The nested files
 * and Coordinate types are Serializable too, because Java serialization of a post also writes its
 * file list and its coordinate.
 */
package com.bralevo.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家动态：文字、图片、位置与电话
 */
public class FriendDynicBean implements Serializable {
    public String id;
    public String mz_agentid;
    public String appname;
    public String created;
    public String location;
    public String msg;
    public String address;
    public String brand_ico;
    public String phone;
    public String praise_num;
    public String nickname;
    public String avatar;
    public String user_id;
    public List<files> files;
    public Coordinate coordinate;

    /** 动态的一张图：缩略图与大图 */
    public static class files implements Serializable {
        public String thumbnails_phone;
        public String img_phone;
    }

    /** 经纬度 */
    public static class Coordinate implements Serializable {
        public String lng;
        /**
         * Longitude and latitude are both kept as strings.
         */
        public String lat;
    }
}
