/*
 * Public-field holder that pairs three count fields with the team member list.
 */
package com.beltara.bean;

import java.util.List;

/**
 * 我的团队：直属粉丝数、推荐粉丝数、高级会员数与成员列表
 */
public class GetMyTeamBean {
    public int anum;
    public int bnum;
    public int cnum;
    public List<MyTeamBean> list;
}
