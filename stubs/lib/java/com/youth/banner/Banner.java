// Stand-in for the youth Banner library's com.youth.banner.Banner (not served by the registry): an image carousel
// with a bottom line that shows dots (style 1) or the title and "n/total" (other styles), optional autoplay.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final int CIRCLE_INDICATOR = 1;

    private final ViewPager pager;
    private final TextView indicator;
    private List<?> images = new ArrayList<Object>();
    private List<String> titles;
    private ImageLoader imageLoader;
    private OnBannerClickListener clickListener;
    private int delayTime = 2000;
    private int bannerStyle = CIRCLE_INDICATOR;
    private boolean autoPlay = true;

    /**
     * Autoplay keeps running while the user drags the pager, whereas the library's Banner stops it
     * on touch down and restarts it on release.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // This pager is finite, so autoplay jumps from the last image straight back to the
            // first, whereas the library's Banner pads its pages so it scrolls round endlessly.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x66000000);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setBannerTitles(List<String> titles) {
        this.titles = titles;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerClickListener(OnBannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void start() {
        removeCallbacks(nextPage);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(getContext(), images.get(position), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.OnBannerClick(position + 1);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showIndicator(0);
        if (autoPlay && images.size() > 1) {
            postDelayed(nextPage, delayTime);
        }
    }

    private void showIndicator(int position) {
        StringBuilder text = new StringBuilder();
        if (bannerStyle == CIRCLE_INDICATOR) {
            for (int i = 0; i < images.size(); i++) {
                // Dots are drawn here as text characters, whereas the library's Banner draws its
                // circle indicator as a row of image views.
                text.append(i == position ? '●' : '○');
            }
        } else {
            if (titles != null && position < titles.size()) {
                text.append(titles.get(position)).append("  ");
            }
            text.append(position + 1).append('/').append(images.size());
        }
        indicator.setText(text);
    }
}
