/*
 * Builds the signed-in home screen: a ViewPager whose adapter makes one fragment per tab, and a
 * TabLayout bound to that pager. The TITLES array sets both the tab count and the labels, so the
 * tab order, the labels and getItem's branches must change together.
 */
package com.lorvinia.application.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.lorvinia.application.R;
import com.lorvinia.application.fragment.InvitationFragment;
import com.lorvinia.application.fragment.MessageFragment;
import com.lorvinia.application.fragment.NearByListViewFragment;

/**
 * The signed-in user's home: tabs over the chats, the invitations and the people nearby.
 */
public class MainActivity extends AppCompatActivity {

    private static final String[] TITLES = {"Chats", "Invitations", "Nearby"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the chats and 1 the invitations; any other position, which with
                // three titles can only be 2, falls through to the nearby list.
                if (position == 0) {
                    return new MessageFragment();
                } else if (position == 1) {
                    return new InvitationFragment();
                }
                return new NearByListViewFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager reads getPageTitle for the tab labels and keeps the tabs and pages in
        // step, so it must run after the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
    }
}
