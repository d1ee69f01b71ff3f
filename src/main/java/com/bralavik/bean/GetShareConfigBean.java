/*
 * A serializable class with no fields or methods, so its instances carry no data.
 */
package com.bralavik.bean;

import java.io.Serializable;

public class GetShareConfigBean implements Serializable {
}
