/*
 * Holds one parsed API reply. Callers check errcode first, then cast data, which is typed only as
 * Object, to the list type they asked for.
 */
package baselibrary.karision.com.baselibrary.model;

/**
 * 接口返回 {errcode, msg, data}；errcode 200 表示成功，501 表示登录失效
 */
public class HttpResultNew implements IBaseModel {
    /**
     * Public, with no accessors; CommissionRecordActivity drops any reply whose what is not 1.
     */
    public int what;
    private int errcode;
    private String msg;
    private Object data;
    private String text;
    private String errorResult;
    private String responseMsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setErrorResult(String errorResult) {
        this.errorResult = errorResult;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
