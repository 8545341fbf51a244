/*
 * Holds a contact row's icon and name views. They are looked up by id once, when the holder is
 * created, so ContactListAdapter can set them on each bind without searching the row again.
 */
package com.welvolor.bbwnzw.module_user_center.friends;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwnzw.R;

public class ContactListItemViewHodler extends RecyclerView.ViewHolder {
    public  ImageView userIcon;
    public TextView userName;

   public ContactListItemViewHodler(View itemView) {
        super(itemView);
        userIcon=(ImageView)itemView.findViewById(R.id.contact_user_icon);
       userName=(TextView)itemView.findViewById(R.id.contact_user_name);

    }
}
