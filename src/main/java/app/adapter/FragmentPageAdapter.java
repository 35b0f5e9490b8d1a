package app.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ads.fragment.AdFragment;

import java.util.ArrayList;

/**
 * Serves the caller's list directly, not a copy, so edits to that list show after
 * notifyDataSetChanged.
 */
public class FragmentPageAdapter extends FragmentStatePagerAdapter {
    public ArrayList<AdFragment> fragments;

    public FragmentPageAdapter(FragmentManager fm, ArrayList<AdFragment> adFragments) {
        super(fm);
        this.fragments = adFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must lie between 0 and size minus one, or the list throws.
        return this.fragments.get(position);
    }

    // Pages are always recreated when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    // Saved fragment states are never restored.
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    // Drops the saved fragment states so the saved bundle stays small.
    @Override
    public Parcelable saveState() {
        Bundle state = (Bundle) super.saveState();
        // The superclass returns null when it has nothing to save.
        if (state != null) {
            state.putParcelableArray("states", null);
        }
        return state;
    }
}
