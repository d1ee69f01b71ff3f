package com.bralevo.data.bean;

/**
 * 通讯录联系人（同 com.bralevo.newcontact.ContactInfo）
 */
public class ContactInfo extends com.bralevo.newcontact.ContactInfo {
}
