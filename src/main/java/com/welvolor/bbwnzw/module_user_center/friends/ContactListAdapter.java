/*
 * Binds a list of maps, each read under the keys "userName" and "userIcon", to rows of
 * contact_list_item, one row per list element. The list is held by reference, so changes the
 * caller makes to it show up only when the adapter rebinds.
 */
package com.welvolor.bbwnzw.module_user_center.friends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvolor.bbwnzw.R;
import com.welvolor.bbwnzw.util.other.SetInternetImage;

import java.util.List;
import java.util.Map;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListItemViewHodler> {
    public  List listItem;
    public Context context;
    public LayoutInflater inflater;

    public ContactListAdapter(Context context,List list)
    {
        this.listItem=list;
        this.context=context;
        inflater= LayoutInflater.from(context);
    }
    @Override
    public ContactListItemViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the layout parameters on the row's root in the XML are not applied.
        View view=inflater.inflate(R.layout.contact_list_item,null);
        return new ContactListItemViewHodler(view);
    }

    @Override
    public void onBindViewHolder(ContactListItemViewHodler holder, int position) {
        // Each element must be a Map; the name is cast to String, and the icon value goes to
        // SetInternetImage to load into the image view.
        Map user_mapView=(Map)listItem.get(position);
        String userName=(String)user_mapView.get("userName");
        String Icon=(String)user_mapView.get("userIcon");
        holder.userName.setText(userName);
        SetInternetImage.setImage(holder.userIcon,Icon);
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }
}
