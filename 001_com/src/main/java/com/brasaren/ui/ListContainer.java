/*
 * A LinearLayout holding a single ListView, exposed as a public field, that fills the width and
 * wraps its height.
 */
package com.brasaren.ui;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * ListView容器
 */
public final class ListContainer extends LinearLayout
{
    private Activity activity;
    
    /**
     * ListView
     */
    public ListView listView;
    
    public ListContainer(Activity activity)
    {
        super(activity);
        this.activity = activity;
        this.listView = new ListView(this.activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        this.addView(listView, new LayoutParams(-1, -2));
    }
}
