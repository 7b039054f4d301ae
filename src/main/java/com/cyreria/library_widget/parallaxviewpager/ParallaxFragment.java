/*
 * Page fragment that inflates its layout through its own view factory. For each created view it
 * reads four parallax attributes from the XML and records the views that set any of them, each
 * with a ParallaxTag of the values. The pager reads that list through getParallaxViews.
 */
package com.cyreria.library_widget.parallaxviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyreria.library_widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of ParallaxViewPager: inflates the layout given under "LAYOUT_ID_KEY" and keeps the views
 * whose XML sets parallax factors (attrs of ParallaxView), each with its ParallaxTag.
 */
public class ParallaxFragment extends Fragment implements LayoutInflater.Factory2 {
    /**
     * Prefixes tried in order for tag names without a dot, e.g. "TextView" becomes
     * android.widget.TextView and "View" becomes android.view.View.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view."};
    private final List<View> mParallaxViews = new ArrayList<>();
    private LayoutInflater mInflater;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Emptied first so that a view created again does not keep views from the previous
        // inflation.
        mParallaxViews.clear();
        //自己创建view，以便读取视差属性
        mInflater = inflater.cloneInContext(inflater.getContext());
        mInflater.setFactory2(this);
        // requireArguments throws if no arguments were set. A missing key reads as 0, which is not
        // a layout resource.
        return mInflater.inflate(requireArguments().getInt("LAYOUT_ID_KEY"), container, false);
    }

    public List<View> getParallaxViews() {
        return mParallaxViews;
    }

    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        View view = createView(name, attrs);
        if (view == null) {
            // Returning null lets the inflater create the view another way. That view gets no
            // parallax tag.
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView);
        // getIndexCount counts only the attributes written in the XML. A view with none of the
        // four is not tracked, and any factor it leaves out defaults to 0.
        if (a.getIndexCount() > 0) {
            ParallaxTag tag = new ParallaxTag();
            tag.translationXIn = a.getFloat(R.styleable.ParallaxView_parallax_x_in, 0f);
            tag.translationXOut = a.getFloat(R.styleable.ParallaxView_parallax_x_out, 0f);
            tag.translationYIn = a.getFloat(R.styleable.ParallaxView_parallax_y_in, 0f);
            tag.translationYOut = a.getFloat(R.styleable.ParallaxView_parallax_y_out, 0f);
            view.setTag(R.id.parallax_tag, tag);
            mParallaxViews.add(view);
        }
        // The TypedArray goes back to the shared pool, so it must not be used after this.
        a.recycle();
        return view;
    }

    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // The older factory callback is sent to the same path, with no parent.
        return onCreateView(null, name, context, attrs);
    }

    private View createView(String name, AttributeSet attrs) {
        // A dotted tag is a full class name, such as a custom or AndroidX view, and is loaded as
        // written.
        if (name.contains(".")) {
            try {
                return mInflater.createView(name, null, attrs);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        // The first prefix whose class loads wins. If neither loads, null hands the tag back to
        // the inflater.
        for (String prefix : PREFIXES) {
            try {
                return mInflater.createView(name, prefix, attrs);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }
}
