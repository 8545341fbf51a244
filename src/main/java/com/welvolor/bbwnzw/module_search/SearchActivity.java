/*
 * Hosts the search screen and, once in onCreate, picks the fragment that fills the search_frag
 * container from the launching intent. A "searchFriends" extra of "2" selects UserSearchFragment.
 * Otherwise SearchFragment is used, seeded with the "userquery" extra when one is present. The
 * choice is made in a single transaction committed at the end.
 */
package com.welvolor.bbwnzw.module_search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welvolor.bbwnzw.R;

public class SearchActivity extends FragmentActivity {


    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_mian_layout);

        Intent intent=this.getIntent();

        fragmentManager=getSupportFragmentManager();

        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();

        // The constant goes first so that a missing extra (null) falls through to the general
        // search branch.
        if("2".equals(intent.getStringExtra("searchFriends"))){

           UserSearchFragment frg=new UserSearchFragment();
            fragmentTransaction.replace(R.id.search_frag,frg);
        }else{

            // A non-null query picks the constructor that starts the fragment with that text;
            // otherwise it starts empty.
            if(intent.getStringExtra("userquery") != null){
                SearchFragment frg=new SearchFragment(intent.getStringExtra("userquery"));

                fragmentTransaction.replace(R.id.search_frag,frg);
            }else{
                SearchFragment frg=new SearchFragment();

                fragmentTransaction.replace(R.id.search_frag,frg);
            }




        }


        fragmentTransaction.commit();



    }


}
