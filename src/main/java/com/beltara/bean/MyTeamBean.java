/*
 * One row bound by MyTeamAdapter; all four fields are plain strings.
 */
package com.beltara.bean;

/**
 * 团队成员
 */
public class MyTeamBean {
    public String nickname;
    public String username;
    public String created;
    public String keep_title;
}
