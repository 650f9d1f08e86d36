/*
 * Plugs into the data binding mapper chain but builds no binding itself: both getDataBinder
 * overloads only check for a required view tag and return null, leaving real lookups to the base
 * adapters mapper listed by collectDependencies. Id-to-name and name-to-layout lookups go to the
 * shared TagNames and Cache maps.
 */
package com.rensabex.li.interactworkspace;

import res.Cache;
import res.TagNames;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Empty and never filled here, so get returns 0 for every layout and neither tag check fires.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {

        if(tagRequiredIds.get(layoutId) > 0 && view.getTag() == null)
            throw new RuntimeException("view must have a tag");

        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // Only the first view's tag is checked; a null or empty array skips the check.
        if(view != null && view.length != 0 && tagRequiredIds.get(layoutId) > 0 && view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }

        return null;
    }

    @Override
    public final List collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        return (String) TagNames.tagNames.get(localId);
    }

    @Override
    public final int getLayoutId(String resName) {
        if(resName == null) {
            return 0;
        } else {
            Integer tmp = (Integer) Cache.cache.get(resName);
            // Unknown names map to 0, the same as a null name.
            return tmp != null ? tmp: 0;
        }
    }
}
