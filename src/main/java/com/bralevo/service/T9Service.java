/*
 * Reads phone numbers from the system contacts, one entry per number, and adds pinyin fields and a
 * sort letter for dialer T9 search and the contact list. queryContactAll rebuilds the whole list
 * and swaps it in; getContactListAll returns whichever list was swapped in last.
 */
package com.bralevo.service;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.bralevo.data.bean.ContactInfo;
import com.bralevo.lib.BaseApplication;
import com.bralevo.newcontact.PinyinLetterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通讯录的联系人（每个号码一条），带拼音，供拨号盘 T9 搜索与通讯录列表使用
 */
public class T9Service {
    private static T9Service instance;
    /**
     * volatile makes a list assigned on one thread visible to readers on others; because the list
     * is built locally and assigned once, readers never see it half-filled.
     */
    private volatile List<ContactInfo> contactListAll = new ArrayList<>();

    public static synchronized T9Service getInstance() {
        if (instance == null) instance = new T9Service();
        return instance;
    }

    /** 重新读取系统通讯录 */
    public void queryContactAll() {
        List<ContactInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The phone data table has one row per number, so a contact with two numbers gives two
            // entries with the same contact_id.
            cursor = BaseApplication.appContext.getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(2);
                if (TextUtils.isEmpty(number)) continue;
                ContactInfo info = new ContactInfo();
                info.contact_id = cursor.getLong(0);
                info.name = cursor.getString(1);
                // Spaces and dashes are stripped: "12 34-56" becomes "123456".
                info.number = number.replace(" ", "").replace("-", "");
                info.phone = info.number;
                // A contact without a name falls back to its number, so the pinyin fields are
                // never built from an empty name.
                String name = TextUtils.isEmpty(info.name) ? info.number : info.name;
                info.pinyin = PinyinLetterHelper.getPinyinAllLetter(name).toLowerCase();
                info.allpinyin = PinyinLetterHelper.getFirstLeterAll(name).toLowerCase();
                String letter = PinyinLetterHelper.getPinyinFirstLetter(name).substring(0, 1);
                // Entries whose first letter is not A to Z go under "#", the last entry of
                // SideBar.LETTERS.
                info.sortLetters = letter.matches("[A-Z]") ? letter : "#";
                list.add(info);
            }
        } catch (Exception e) { // 没有读取通讯录的权限
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        contactListAll = list;
    }

    /** 最近一次读到的联系人，未读过时为空表 */
    public List<ContactInfo> getContactListAll() {
        return contactListAll;
    }
}
