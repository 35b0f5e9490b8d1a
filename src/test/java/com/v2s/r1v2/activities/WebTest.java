/*
 * Checks what a tap opens on the dashboard. A redirect banner opens its page in WebActivity, an
 * image banner opens nothing, and the two kinds of ad page open a web page or a store intent.
 * Expected URLs are built from the fake server's base address, and the helpers wait for the slider
 * and the pager to show their views before tapping.
 */
package com.v2s.r1v2.activities;

import static com.v2s.r1v2.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.glide.slider.library.slidertypes.DefaultSliderView;
import com.v2s.r1v2.models.AdsItem;
import com.v2s.r2v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ViewIds;
import app.ads.fragment.AdFragment;

/** The banner slider and the ads pager of the dashboard, and the WebActivity they open. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * Stripping the service path from the server's base URL leaves the root that expected page
     * URLs are built on, as in host + "/page/offers".
     */
    private final String host = server.baseUrl().replace("/Android-Service.asmx/", "");

    @Before
    public void setUp() {
        reset();
    }

    private static void assertWebPage(String title, String url) {
        WebActivity web = next(WebActivity.class);
        assertEquals(title, text(web.getWindow().getDecorView(), ViewIds.tvTitle2));
        // The URL is read from what the web view last loaded, so the page must really have been
        // requested.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The slides of the banner slider, in order, once the slider shows them. */
    private static List<DefaultSliderView> slides(MainActivity main, int count) {
        List<DefaultSliderView> slides = new ArrayList<>();
        waitUntil(count + " banners", () -> {
            // The list is cleared on each poll so a retry does not add the same slides twice.
            slides.clear();
            // The slider's first child is its ViewPager, and the pager's children are the slide
            // views currently attached.
            ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(0);
            for (int i = 0; i < pager.getChildCount(); i++) {
                slides.add((DefaultSliderView) pager.getChildAt(i));
            }
            return slides.size() == count;
        });
        return slides;
    }

    @Test
    public void webRedirectBannerOpensItsPage() {
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        List<DefaultSliderView> slides = slides(main, 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider).getVisibility());
        click(slides.get(1)); // an "Image" banner: nothing opens
        // No activity start is queued after tapping the image banner.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        click(slides.get(0));
        assertWebPage("Offers", host + "/page/offers");
    }

    @Test
    public void adPagesOpenTheWebsiteOrTheStore() {
        MainActivity main = signIn("ret1", "ret123", "Retailer");
        ViewPager ads = main.findViewById(R.id.adsViewPager);
        View[] pages = new View[2]; // the website ad, the store ad
        // One ad image view per kind is collected from the ad fragments; fragments without a view
        // yet are skipped and tried again on the next poll.
        waitUntil("the ad pages", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof AdFragment && f.getView() != null) {
                    AdsItem item = (AdsItem) f.getArguments().getSerializable("AdItem");
                    // Any source type other than "website" goes into slot 1, the store ad.
                    pages[item.getSrcType().equals("website") ? 0 : 1] = f.getView().findViewById(ViewIds.ivAd);
                }
            }
            return pages[0] != null && pages[1] != null;
        });
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The pager adapter holds 4 pages, of which one website page and one other page are needed
        // here.
        assertEquals(4, ads.getAdapter().getCount());
        View website = pages[0], store = pages[1];
        click(store);
        Intent view = nextIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The store ad opens a VIEW intent on a market URI rather than WebActivity.
        assertEquals("market://details?id=com.example.shop", view.getDataString());
        click(website);
        assertWebPage("Shop", host + "/page/shop");
    }
}
