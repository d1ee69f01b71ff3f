/*
 * Holds one entry of a member-level list as public fields plus matching getters and setters, so
 * both paths change the same state. Every payload value is a String except share_rate, which means
 * counts and amounts must be parsed by whoever uses them. UpgradeAdapter reads pay_type to decide
 * which panel a row shows. isChoice is a selection flag kept on the client and starts false for
 * each new instance.
 */
package com.beltara.bean;

public class GetMemListBean {

    public String id;
    public String title;
    public String member_balance;
    public String exp_time;
    public String comm_rate_a;
    public String comm_rate_b;
    public String comm_rate_c;
    public String keep_rate_sub;
    public String sub_calc_range;
    public String income_msg;
    /**
     * When this equals "user", UpgradeAdapter shows the invitation panel; any other value, null
     * included, shows the tier panel.
     */
    public String pay_type;
    /**
     * member_num and share_num are strings that UpgradeAdapter parses with Integer.parseInt to
     * find how many are still missing. A non-integer value leaves that figure at 0.
     */
    public String member_num;
    public String share_num;
    /**
     * share_rate is an int and defaults to 0 when never set, so a missing rate shows an empty
     * progress bar.
     */
    public int share_rate;

    public String mem_title;

    /**
     * isChoice is only read by the adapter to pick the checked or unchecked image, and nothing in
     * this class changes it except setChoice.
     */
    public boolean isChoice = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMember_balance() {
        return member_balance;
    }

    public void setMember_balance(String member_balance) {
        this.member_balance = member_balance;
    }

    public String getExp_time() {
        return exp_time;
    }

    public void setExp_time(String exp_time) {
        this.exp_time = exp_time;
    }

    public String getComm_rate_a() {
        return comm_rate_a;
    }

    public void setComm_rate_a(String comm_rate_a) {
        this.comm_rate_a = comm_rate_a;
    }

    public String getComm_rate_b() {
        return comm_rate_b;
    }

    public void setComm_rate_b(String comm_rate_b) {
        this.comm_rate_b = comm_rate_b;
    }

    public String getComm_rate_c() {
        return comm_rate_c;
    }

    public void setComm_rate_c(String comm_rate_c) {
        this.comm_rate_c = comm_rate_c;
    }

    public String getKeep_rate_sub() {
        return keep_rate_sub;
    }

    public void setKeep_rate_sub(String keep_rate_sub) {
        this.keep_rate_sub = keep_rate_sub;
    }

    public String getSub_calc_range() {
        return sub_calc_range;
    }

    public void setSub_calc_range(String sub_calc_range) {
        this.sub_calc_range = sub_calc_range;
    }

    public String getIncome_msg() {
        return income_msg;
    }

    public void setIncome_msg(String income_msg) {
        this.income_msg = income_msg;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * Following the JavaBean convention, the isChoice/setChoice pair names the bean property
     * "choice", not "isChoice", even though the field itself is called isChoice.
     */
    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String getMem_title() {
        return mem_title;
    }

    public void setMem_title(String mem_title) {
        this.mem_title = mem_title;
    }

    public String getMember_num() {
        return member_num;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public int getShare_rate() {
        return share_rate;
    }

    public void setShare_rate(int share_rate) {
        this.share_rate = share_rate;
    }
}
