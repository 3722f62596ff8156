// Stand-in for the youth Banner library's com.youth.banner.listener.OnBannerClickListener (not served by the registry).
package com.youth.banner.listener;

public interface OnBannerClickListener {

    /** position is 1-based. */
    void OnBannerClick(int position);
}
