/*
 * Pager adapter over a caller-supplied list of person-page fragments. getItem casts the fragment
 * at positions 0 to 4 to its concrete type and caches it in a typed field. Later calls for that
 * position return the cached instance. getCount is simply the list size, so the list must hold
 * these five fragments in this order.
 */
package com.alvolio.alvolio_01.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.alvolio.alvolio_01.fragment.person.PersonPersonFragment;
import com.alvolio.alvolio_01.fragment.person.PersonPicFragment;
import com.alvolio.alvolio_01.fragment.person.PersonRenQiFragment;
import com.alvolio.alvolio_01.fragment.person.PersonYuQingFragment;
import com.alvolio.alvolio_01.fragment.person.PersonZuoPinFragment;

import java.util.ArrayList;

public class PersonFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is kept by reference, so the caller's later changes to it show up in getCount.
     */
    ArrayList<Fragment> fragments;

    private PersonPersonFragment personPersonFragment;
    private PersonZuoPinFragment personZuoPinFragment;
    private PersonRenQiFragment personRenQiFragment;
    private PersonYuQingFragment personYuQingFragment;
    private PersonPicFragment personPicFragment;


    public PersonFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {

        // Each position expects a fixed type: 0 person, 1 ZuoPin, 2 RenQi, 3 YuQing, 4 Pic. A list
        // with a different type at a position makes the cast throw ClassCastException.
        switch (position) {
            case 0:
                // After the first call, the field is returned even if the list entry at that index
                // is later replaced.
                if (personPersonFragment == null) {
                    personPersonFragment = (PersonPersonFragment) fragments.get(position);
                }
                return personPersonFragment;
            case 1:
                if (personZuoPinFragment == null) {
                    personZuoPinFragment = (PersonZuoPinFragment) fragments.get(position);
                }
                return personZuoPinFragment;
            case 2:
                if (personRenQiFragment == null) {
                    personRenQiFragment = (PersonRenQiFragment) fragments.get(position);
                }
                return personRenQiFragment;
            case 3:
                if (personYuQingFragment == null) {
                    personYuQingFragment = (PersonYuQingFragment) fragments.get(position);
                }
                return personYuQingFragment;
            case 4:
                if (personPicFragment == null) {
                    personPicFragment = (PersonPicFragment) fragments.get(position);
                }
                return personPicFragment;

        }
        // Any position outside 0 to 4 gets null, for example a sixth entry in a six-item list.
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // 不销毁页面，保留已创建的Fragment
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
