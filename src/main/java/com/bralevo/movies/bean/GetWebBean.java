/*
 * Empty Serializable type with no fields, so instances carry no data.
 */
package com.bralevo.movies.bean;

import java.io.Serializable;

public class GetWebBean implements Serializable {

}
