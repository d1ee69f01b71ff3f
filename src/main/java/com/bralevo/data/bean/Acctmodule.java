package com.bralevo.data.bean;

/**
 * TODO-OWNER: fields added by the part that uses it
 */
public class Acctmodule {
}
