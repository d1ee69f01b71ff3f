/*
 * Backs the dialer's contact search. assignment stores the full contact list, and the Filter built
 * once in getFilter matches the typed digits against each contact's number and against the keypad
 * digits of its pinyin fields, then swaps in the matching list. The full list stays in allList, so
 * each new query searches all contacts rather than the last result, while getView draws name and
 * number from the current result list.
 */
package com.bralevo.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bralevo.data.bean.ContactInfo;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号盘的 T9 搜索：按输入的数字匹配号码，或匹配姓名拼音（全拼、首字母）在键盘上的数字
 */
public class T9Adapter extends BaseAdapter implements Filterable {
    /**
     * Keypad digit for each letter a to z by index: 'c' - 'a' = 2 gives '2', and 'z' at index 25
     * gives '9'.
     */
    private static final String KEYS = "22233344455566677778889999";
    private final Context context;
    private List<ContactInfo> allList = new ArrayList<>();
    private List<ContactInfo> list = new ArrayList<>();
    private Filter filter;

    public T9Adapter(Context context) {
        this.context = context;
    }

    /** 设置被搜索的联系人 */
    public void assignment(List<ContactInfo> contacts) {
        // Both lists are fresh copies, so later changes to the caller's list do not affect
        // searching and filtering never alters allList.
        allList = new ArrayList<>(contacts);
        list = new ArrayList<>(contacts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ContactInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.t9_contact_item, parent, false);
        }
        ContactInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.TvName)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.TvNumAddr)).setText(info.number);
        return convertView;
    }

    /** 拼音字母在键盘上的数字 */
    private static String toKeys(String letters) {
        StringBuilder sb = new StringBuilder();
        // Characters outside a to z, such as spaces or digits, are dropped, so li becomes 54 (l is
        // index 11, i is index 8).
        for (char c : letters.toLowerCase().toCharArray()) {
            if (c >= 'a' && c <= 'z') sb.append(KEYS.charAt(c - 'a'));
        }
        return sb.toString();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A null or empty query matches every contact, restoring the full list.
                    String input = constraint == null ? "" : constraint.toString();
                    List<ContactInfo> found = new ArrayList<>();
                    for (ContactInfo info : allList) {
                        // A contact matches when its number contains the digits anywhere, when its
                        // full pinyin's keypad digits contain them, or when its initials' digits
                        // start with them; e.g. allpinyin li gives 54, so typing 4 matches. number
                        // must not be null; the pinyin fields may be.
                        if (input.isEmpty() || info.number.contains(input)
                                || (info.allpinyin != null && toKeys(info.allpinyin).contains(input))
                                || (info.pinyin != null && toKeys(info.pinyin).startsWith(input))) {
                            found.add(info);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Filter delivers results here on the UI thread, so replacing list and
                    // notifying is where the shown rows change.
                    list = (List<ContactInfo>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
