/*
 * Orders ContactInfo entries by pinyin in natural String order, placing entries whose pinyin is
 * null after all others.
 */
package com.bralevo.activity.view.widgets;

import com.bralevo.data.bean.ContactInfo;

import java.util.Comparator;

/**
 * A Comparator to sort the ContactItems.
 */
public class ContactItemComparator implements Comparator<ContactInfo> {

  @Override
  public int compare(ContactInfo lhs, ContactInfo rhs) {
    if (lhs.pinyin != null && rhs.pinyin != null) {
      return lhs.pinyin.compareTo(rhs.pinyin);
    } else if (lhs.pinyin == null && rhs.pinyin == null) {
      return 0;
    } else {
      // A null lhs returns 1 so it sorts after rhs.
      return lhs.pinyin == null ? 1 : -1;
    }
  }

}
