/*
 * Looks up a contact name by phone number through LinphoneHelper using the app-wide context, so
 * callers need no Context of their own.
 */
package com.bralevo.util;

import com.bralevo.activity.LinphoneHelper;
import com.bralevo.lib.BaseApplication;

public class ContactUtil {

    /** 通讯录里该号码的联系人姓名，没有时为“未知” */
    public static String getContactNameByNumber(String number) {
        return LinphoneHelper.getContactNameFromPhoneNum(BaseApplication.appContext, number);
    }
}
