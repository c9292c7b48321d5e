/*
 * News tab page; its address is a fixed string resource, not built from MainActivity.url_host.
 */
package com.evnotec.boylelive.tabs;

import com.evnotec.boylelive.R;
import com.evnotec.boylelive.activities.BaseFragment;

public class Tab_News extends BaseFragment {

    @Override
    protected String getUrl() {
        return getString(R.string.url_news);
    }

}
