/*
 * Backs a contact list view with letter section headers and text filtering. copyList holds the
 * full set passed to updateListView, while list holds the rows on screen. The filter searches
 * copyList and replaces the contents of list. A section is the character code of an entry's first
 * sortLetters character, and a header appears on the first row of each section. Avatar backgrounds
 * cycle through five drawables by row position.
 */
package com.bralevo.newcontact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bralevo.data.bean.ContactInfo;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer,
    Filterable {
  /**
   * These are the displayed rows. getCount, getView and the section methods all read this list,
   * and publishResults rewrites it.
   */
  public List<ContactInfo> list = new ArrayList<ContactInfo>();
  /**
   * This is the unfiltered source. Filtering never changes it, so clearing a query restores every
   * contact.
   */
  public List<ContactInfo> copyList = new ArrayList<ContactInfo>();

  /**
   * Created on first request and reused afterwards.
   */
  private ConversationFilter conversationFilter;

  private Context mContext;
  private int[] imageList;

  public SortAdapter(Context mContext) {
    super();
    imageList =
        new int[] {R.drawable.contact_head_img_one, R.drawable.contact_head_img_two,
            R.drawable.contact_head_img_three, R.drawable.contact_head_img_four,
            R.drawable.contact_head_img_five};
    this.mContext = mContext;
  }

  /**
   * 用新的联系人数据刷新列表
   */
  public void updateListView(List<ContactInfo> list) {
    // Both lists are rebuilt from the argument. A null or empty argument leaves the adapter empty
    // and still notifies the view.
    this.list.clear();
    copyList.clear();
    if (list != null && list.size() > 0) {
      this.list.addAll(list);
      copyList.addAll(list);
    }

    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled convertView carries its ViewHolder in its tag, so findViewById runs only when a
    // row is first inflated.
    ViewHolder viewHolder = null;

    final ContactInfo mContent = list.get(position);
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, null);
      viewHolder.photo = (TextView) convertView.findViewById(R.id.photo);
      viewHolder.title_name = (TextView) convertView.findViewById(R.id.title_name);
      viewHolder.title_phone = (TextView) convertView.findViewById(R.id.title_number);
      viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
      viewHolder.cataView = (View) convertView.findViewById(R.id.cataView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    viewHolder.photo.setVisibility(View.VISIBLE);
    // Avatar text is set only when the phone has at least three characters. It uses the name's
    // first character, or the phone's first two characters when there is no name.
    if (mContent.phone.length() >= 3) {
      if (!TextUtils.isEmpty(mContent.name)) {
        if (mContent.name.length() >= 1) {
          viewHolder.photo.setText(mContent.name.substring(0, 1));
        }
      } else {
        viewHolder.photo.setText(mContent.phone.substring(0, 2));
      }
    }
    // For example, position 7 gives 7 % 5 = 2, the third drawable.
    int imageId = position % imageList.length;
    viewHolder.photo.setBackgroundResource(imageList[imageId]);

    int section = getSectionForPosition(position);
    // The first row of each section shows a header. Favourites, meaning iscollect 1 or status 2,
    // get the fixed label instead of their letter.
    if (position == getPositionForSection(section)) {
      viewHolder.cataView.setVisibility(View.VISIBLE);
      if (mContent.iscollect == 1 || mContent.status == 2) {
        viewHolder.cataView.setVisibility(View.VISIBLE);
        viewHolder.tvLetter.setText("收藏的联系人");
      } else {
        viewHolder.tvLetter.setText(mContent.sortLetters);
      }

    } else {
      viewHolder.cataView.setVisibility(View.GONE);
      // Rows 0 and 1 can show the favourites label even when they do not start a section.
      if (position == 0) {
        if (mContent.status == 2) {
          viewHolder.cataView.setVisibility(View.VISIBLE);
          viewHolder.tvLetter.setText("收藏的联系人");
        } else {
          viewHolder.cataView.setVisibility(View.GONE);
          viewHolder.tvLetter.setText(mContent.sortLetters);
        }
      } else if (position == 1) {
        if (mContent.iscollect == 1 || mContent.status == 2) {
          viewHolder.cataView.setVisibility(View.VISIBLE);
          viewHolder.tvLetter.setText("收藏的联系人");
        }
      }
    }

    // This runs after the header logic, so a status 1 row always ends with the service icon, no
    // avatar text and a hidden header.
    if (list.get(position).status == 1) {
      viewHolder.photo.setBackgroundResource(R.mipmap.call_addressbook_serviceicon);
      viewHolder.photo.setText("");
      viewHolder.cataView.setVisibility(View.GONE);
    }

    viewHolder.title_name.setText(list.get(position).name);
    viewHolder.title_phone.setText(list.get(position).phone);

    return convertView;

  }

  static final class ViewHolder {
    TextView photo;
    TextView title_name;
    TextView title_phone;
    //检索框架
    TextView tvLetter;
    View cataView;
  }

  @Override
  public Object[] getSections() {
    return null;
  }

  @Override
  public int getSectionForPosition(int position) {
    // For example, "A" gives section 65. A null or empty sortLetters gives 0.
    if (!TextUtils.isEmpty(list.get(position).sortLetters)) {
      if (list.get(position).sortLetters.length() > 0) {
        return list.get(position).sortLetters.charAt(0);
      }
    }

    return 0;
  }

  @Override
  public int getPositionForSection(int sectionIndex) {
    // This is a linear scan that returns the first row whose uppercased first character equals the
    // section code. When nothing matches it returns 0, which makes row 0 count as that section's
    // start.
    for (int i = 0; i < getCount(); i++) {
      String sortStr = list.get(i).sortLetters;
      if (!TextUtils.isEmpty(sortStr)) {
        char firstChar = sortStr.toUpperCase().charAt(0);
        if (firstChar == sectionIndex) {
          return i;
        }
      }
    }

    return 0;
  }

  /**
   * Takes the first non-blank character, uppercased. Anything other than A–Z maps to "#".
   */
  private String getAlpha(String str) {
    String sortStr = str.trim().substring(0, 1).toUpperCase();
    if (sortStr.matches("[A-Z]")) {
      return sortStr;
    } else {
      return "#";
    }
  }

  @Override
  public Filter getFilter() {
    if (conversationFilter == null) {
      conversationFilter = new ConversationFilter();
    }

    return conversationFilter;
  }

  @SuppressWarnings("unchecked")
  private class ConversationFilter extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults result = new FilterResults();
      // An empty query restores a copy of the full set.
      if (TextUtils.isEmpty(constraint)) {
        result.values = new ArrayList<ContactInfo>(copyList);
        result.count = copyList.size();
      } else {
        List<ContactInfo> resultValue = new ArrayList<ContactInfo>();
        // The match is a case-insensitive substring test over name, phone, pinyin and allpinyin
        // joined together. It iterates a snapshot because Filter runs this on a worker thread.
        for (ContactInfo value : new ArrayList<ContactInfo>(copyList)) {
          if ((value.name + value.phone + value.pinyin + value.allpinyin).toLowerCase()
              .contains(constraint.toString().toLowerCase())) {
            resultValue.add(value);
          }
        }
        result.values = resultValue;
        result.count = resultValue.size();
      }

      return result;
    }

    @Override
    protected void publishResults(CharSequence constraint,
        FilterResults results) {
      // This runs on the UI thread and replaces the displayed rows with the filter result.
      // copyList is left intact for the next query.
      if (list.size() > 0) {
        list.clear();
      }
      if (results.values instanceof Collection<?>) {
        List<ContactInfo> nl = (List<ContactInfo>) results.values;
        if (nl.size() > 0) {
          list.addAll(nl);
        }
      }

      SortAdapter.this.notifyDataSetChanged();
    }

  }

}
