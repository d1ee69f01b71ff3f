/*
 * Empty serializable type that declares no fields or methods.
 */
package com.renbeno.bean;

import java.io.Serializable;

public class MerchantItemBean implements Serializable {

}
