package com.bralevo;

import com.bralevo.lib.http.EmptyHttpBaseParams;

/**
 * 商城接口的基础参数：请求原样发送
 */
public class ShopHttpBaseParams extends EmptyHttpBaseParams {
}
