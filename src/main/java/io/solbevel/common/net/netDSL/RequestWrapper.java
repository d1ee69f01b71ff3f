/*
 * Mutable, field-only description of one request that callers fill in and BaseOkhttpHelper reads.
 * Every callback defaults to a no-op, so one that was never set can still be invoked without a
 * null check; url starts empty and both maps start empty.
 */
package io.solbevel.common.net.netDSL;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 一次请求：地址、参数、请求头，返回的码与提示的字段名，成功码与登录失效码，以及各个回调
 */
public class RequestWrapper {
    public String url = "";
    public Map<String, String> params = new HashMap<>();
    public Map<String, String> headers = new HashMap<>();

    public String RESPONSE_CODE_NAME = "errcode";
    public String RESPONSE_MSG_NAME = "errmsg";
    public int SUCUUESSED_CODE = 200;
    public int TOKEN_LOST_CODE = 501;
    /** 失败时是否提示 */
    public boolean IS_SHOW_MSG = true;

    /**
     * Typed as Kotlin function interfaces, so Kotlin callers can assign ordinary Kotlin lambdas to
     * them.
     */
    public Function1<String, Unit> _success = body -> Unit.INSTANCE;
    public Function2<String, String, Unit> _successWithMsg = (body, msg) -> Unit.INSTANCE;
    public Function2<Integer, String, Unit> _fail = (code, msg) -> Unit.INSTANCE;
    public Function0<Unit> _finish = () -> Unit.INSTANCE;
    public Function1<String, Unit> _tokenLost = msg -> Unit.INSTANCE;
}
