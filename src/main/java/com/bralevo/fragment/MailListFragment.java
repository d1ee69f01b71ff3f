/*
 * Shows the device contacts as a list sorted by PinyinComparator, with a letter side bar that
 * jumps to sections and a search box that filters the adapter. The list is filled from T9Service
 * when initData() runs and is rebuilt whenever a "MY_ACTION" broadcast arrives. Tapping a row
 * dials that contact. Refreshing the contact source is left to
 * SystemContactUtils.refreshContectList(); this fragment only re-reads T9Service's list.
 */
package com.bralevo.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.bralevo.data.bean.ContactInfo;
import com.bralevo.newcontact.PinyinComparator;
import com.bralevo.newcontact.SideBar;
import com.bralevo.newcontact.SortAdapter;
import com.bralevo.service.T9Service;
import com.bralevo.util.SystemContactUtils;
import com.dalvorix.hqg.R;
import com.elvevo.utils.PhoneHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailListFragment extends BaseFragment implements View.OnClickListener{

    private SideBar sideBar;
    private ListView contactListView;
    private SortAdapter contactAdapter;
    private EditText searchContact;

    private List<ContactInfo> contactList=new ArrayList<>();
    private PinyinComparator pinyinComparator;
    @SuppressLint("StaticFieldLeak")
    public static MailListFragment mailListFragment;

    @Override
    public void initView() {
        // Static handle to the live instance so that other classes can call refreshData().
        mailListFragment=this;
        sideBar= (SideBar) findView(R.id.sideBar);
        contactListView= (ListView) findView(R.id.contactListView);
        searchContact= (EditText) findView(R.id.searchContact);
    }

    public void refreshData(){
        try {
            SystemContactUtils.refreshContectList(getActivity());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    @Override
    public void onActivityFragmentResult(String value) {

    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_mail_list;
    }

    @Override
    public void initData() {
        Log.i("data===","======");
        contactAdapter =new SortAdapter(getActivity());

        // Only a full grant registers the receiver and triggers a contact refresh. The list below
        // is built either way from whatever T9Service already holds.
        XXPermissions.with(getActivity())
                .constantRequest()
                .permission(Manifest.permission.READ_CONTACTS)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            // The null check stops a second registration if permission is granted
                            // again. The stored context is the one used to unregister in
                            // onDestroy().
                            if (receiverContext == null) {
                                receiverContext = getActivity();
                                receiverContext.registerReceiver(receiver,new IntentFilter("MY_ACTION"));
                            }
                            SystemContactUtils.refreshContectList(getActivity());
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                });
        pinyinComparator=new PinyinComparator();
        // Copies T9Service's contacts into contactList before sorting, so this fragment keeps its
        // own ordering of them.
        contactList.addAll(T9Service.getInstance().getContactListAll());
        Collections.sort(contactList,pinyinComparator);
        contactAdapter.updateListView(contactList);
        contactListView.setAdapter(contactAdapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // A result of -1 means no contact starts with that letter, so the list is not
                // moved.
                int position=contactAdapter.getPositionForSection(letter.charAt(0));
                if (position!=-1){
                    contactListView.setSelection(position);
                }
            }
        });
        searchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                contactAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Indexes the adapter's list field at the clicked position and passes that
                // contact's name and phone to PhoneHelper.
                PhoneHelper.INSTANCE.phone(mContext, contactAdapter.list.get(position).name, contactAdapter.list.get(position).phone);
            }
        });
    }

    private Context receiverContext;

    @Override
    public void onDestroy() {
        // Unregisters only if registration happened, then clears the context so the receiver is
        // never unregistered twice.
        if (receiverContext != null) {
            receiverContext.unregisterReceiver(receiver);
            receiverContext = null;
        }
        super.onDestroy();
    }

    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the list from T9Service, sorts it and pushes it to the adapter.
            contactList.clear();
            contactAdapter.updateListView(contactList);
            contactList.addAll(T9Service.getInstance().getContactListAll());
            Collections.sort(contactList,pinyinComparator);
            contactAdapter.updateListView(contactList);
            contactAdapter.notifyDataSetChanged();
            try {
                // Wrapped in try because getActivity() can return null once the fragment is
                // detached.
                Toast.makeText(getActivity(), "联系人加载完毕", Toast.LENGTH_SHORT).show();
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
    };

    @Override
    public void onClick(View v) {

    }
}
