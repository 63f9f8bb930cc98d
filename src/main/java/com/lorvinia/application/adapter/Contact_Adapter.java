/*
 * Feeds ContactList items to a BaseAdapter list, each customview row showing the friend's name and
 * avatar. getView reuses a recycled row when one is passed in, reading its ViewHodler from the
 * view's tag, and otherwise inflates and tags a new row. Item ids are simply the positions.
 */
package com.lorvinia.application.adapter;

import android.content.Context;
import android.database.AbstractCursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvinia.application.R;
import com.lorvinia.application.apimanager.manager.ApiUrl;
import com.lorvinia.application.models.ContactList;
import com.lorvinia.application.models.Contact_Model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Contact_Adapter extends BaseAdapter {
    private Context context;

    private AbstractCursor contactsCursor;
    private List<ContactList> arrayList;

    public Contact_Adapter(Context context, List<ContactList> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    private ArrayList<Contact_Model> readContacts() {
        ArrayList<Contact_Model> mContactsList = new ArrayList<>();

        return mContactsList;
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public ContactList getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHodler holder;
        ContactList rowItem = arrayList.get(position);
        // Tagging the holder on first inflation is what lets a recycled view skip the findViewById
        // calls on later passes.
        if (view == null) {

            view = inflater.inflate(R.layout.customview, parent, false);
            holder = new ViewHodler();
            holder.contactName=(TextView)view.findViewById(R.id.contactName);
            holder.circleImageView=(ImageView) view.findViewById(R.id.profile);
            view.setTag(holder);
        }

        else {
            holder = (ViewHodler) view.getTag();

        }

        try {

            rowItem.getFriendName();
            String imgUrl= rowItem.getFriendPic();

            // A null URL, or one equal to the bare PROFILE_PIC_FOLDER value, falls back to the
            // bundled profile_pic drawable.
            if(holder!=null && imgUrl!=null&&!imgUrl.equals(ApiUrl.PROFILE_PIC_FOLDER)){
                Picasso.with(context).load(imgUrl).into(holder.circleImageView);
            }
            else if(holder!=null){
                Picasso.with(context).load(R.drawable.profile_pic).into(holder.circleImageView);
            }

            // Null or empty names display "No Name", so a recycled row never keeps the previous
            // contact's text.
            if(holder!=null && rowItem.getFriendName()!=null && !rowItem.getFriendName().equals("")){
                holder.contactName.setText(rowItem.getFriendName());
            }
            else if(holder!=null){
                holder.contactName.setText("No Name");
            }


        }
        catch (Exception e){
            // Any failure while filling the row is only printed. The view is still returned,
            // possibly still showing the values of the row it was recycled from.
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Holds a row's two child views and is stored as the row view's tag.
     */
    private class ViewHodler {
        TextView contactName;
         ImageView circleImageView;
    }
}
