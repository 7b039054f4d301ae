package com.cyreria.library_widget.parallaxviewpager;

/**
 * Parallax factors of one view, kept in its tag R.id.parallax_tag: how far the view moves, per
 * pixel the pager scrolls, while its page comes in and while it goes out.
 */
public class ParallaxTag {
    public float translationXIn;
    public float translationXOut;
    public float translationYIn;
    public float translationYOut;
}
