/*
 * Diary tab page: MainActivity.url_host followed by "livediary", so url_host is expected to end
 * with a slash.
 */
package com.evnotec.boylelive.tabs;

import com.evnotec.boylelive.activities.BaseFragment;
import com.evnotec.boylelive.activities.MainActivity;

public class Tab_Diary extends BaseFragment {

    @Override
    protected String getUrl() {
        return MainActivity.url_host + "livediary";
    }

}
