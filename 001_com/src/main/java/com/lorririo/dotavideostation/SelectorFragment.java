/*
 * Builds the video-selection screen: a ViewPager of three pages switched by three tab buttons.
 * initViews turns the app catalog's parallel title and URL lists into Channel lists, then adds
 * pages in order 0, 1, 2; game type 0 gives three speaker text lists, any other type gives a
 * speaker list, a hero thumbnail grid and a show list. The root view is built once and reused
 * across onCreateView calls, and a site-config callback rebuilds the pages on that same root.
 */
package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.lorririo.api.Channel;
import com.lorririo.api.ResourceInfo;
import com.lorririo.application.App;

import java.util.ArrayList;
import java.util.List;

public class SelectorFragment extends Fragment implements View.OnClickListener {
    /**
     * Hero names shown in the grid; HeroItemClickListener reads the same index from this list and
     * youkuNames.
     */
    List<String> speakerNames;
    Button tabDotaButton;
    Button tabDaotaButton;
    Button tabWarButton;
    /**
     * Show entries for the last page when game type is not 0; ShowItemClickListener reads name and
     * id by index.
     */
    List<ResourceInfo> shows;
    BitmapCache bitmapCache;
    List<String> youkuNames;
    /**
     * Channel lists built from the catalog, one per source; each is handed to SpeakerStore and
     * SpeakerVideoAdapter together with a display list and a key string.
     */
    private List<Channel> dotaItems;
    private List<Channel> daotaItems;
    private List<Channel> warItems;
    private List<Channel> lolItems;
    private List<Channel> dotaList = new ArrayList();
    private List<Channel> daotaList = new ArrayList();
    private List<Channel> warList = new ArrayList();
    private View rootView;
    private ViewPager pager;
    private AdapterView.OnItemClickListener heroClickListener = new HeroItemClickListener(this);
    private AdapterView.OnItemClickListener showClickListener = new ShowItemClickListener(this);

    /**
     * Pairs titles.get(i) with urls.get(i) into one Channel each, with count 1; urls needs at
     * least as many entries as titles, and an empty titles list gives an empty result.
     */
    private List<Channel> buildItems(List<String> titles, List<String> urls) {
        List<Channel> items = new ArrayList();
        for (int i = 0; i < titles.size(); i++) {
            Channel item = new Channel();
            item.setTitle(titles.get(i));
            item.setUrl(urls.get(i));
            item.setCount(1);
            items.add(item);
        }
        return items;
    }

    private void addSelectorTab(List<View> views) {
        SpeakerVideoAdapter adapter;
        // Game type 0 uses the DOTA channels and every other type the LOL channels; both branches
        // fill dotaList, which the adapter then reads.
        if (App.getInstance().getGameType() == 0) {
            SpeakerStore.refreshSpeakers("DOTASelector", dotaItems, dotaList);
            adapter = new SpeakerVideoAdapter(getActivity(), R.layout.item_video_speaker, dotaList, dotaItems, "DOTASelector");
        } else {
            SpeakerStore.refreshSpeakers("LOLSelector", lolItems, dotaList);
            adapter = new SpeakerVideoAdapter(getActivity(), R.layout.item_video_speaker, dotaList, lolItems, "LOLSelector");
        }
        View tabView = getActivity().getLayoutInflater().inflate(R.layout.pager_text_list, null);
        ((ListView) tabView.findViewById(R.id.listview)).setAdapter(adapter);
        views.add(tabView);
    }

    private void addHeroTab(List<View> views) {
        // Game type 0 gets a text list of the second speaker set and returns early; other types
        // get a thumbnail grid of LOL heroes.
        if (App.getInstance().getGameType() == 0) {
            SpeakerStore.refreshSpeakers("DAOTASelector", daotaItems, daotaList);
            View heroTab = getActivity().getLayoutInflater().inflate(R.layout.pager_text_list, null);
            ((ListView) heroTab.findViewById(R.id.listview)).setAdapter(new SpeakerVideoAdapter(getActivity(), R.layout.item_video_speaker, daotaList, daotaItems, "DAOTASelector"));
            views.add(heroTab);
            return;
        }
        // HeroItemClickListener reads the same index from both lists, so they need equal length.
        this.speakerNames = App.getCatalog().getLolHeroes();
        this.youkuNames = App.getCatalog().getLolSearches();
        View lolTab = getActivity().getLayoutInflater().inflate(R.layout.pager_img_grid, null);
        GridView gridView = (GridView) lolTab.findViewById(R.id.ImageGridView);
        gridView.setAdapter(new ThumbnailListAdapter(this, getActivity(), R.layout.item_grid_img, this.speakerNames));
        gridView.setOnItemClickListener(this.heroClickListener);
        views.add(lolTab);
    }

    private void addShowTab(List<View> views) {
        // Game type 0 gets a text list of the third speaker set; other types get a list of shows
        // from App.getShows, with taps going to ShowItemClickListener.
        if (App.getInstance().getGameType() == 0) {
            SpeakerStore.refreshSpeakers("WARSelector", warItems, warList);
            View warTab = getActivity().getLayoutInflater().inflate(R.layout.pager_text_list, null);
            ((ListView) warTab.findViewById(R.id.listview)).setAdapter(new SpeakerVideoAdapter(getActivity(), R.layout.item_video_speaker, warList, warItems, "WARSelector"));
            views.add(warTab);
            return;
        }
        this.shows = App.getShows();
        View showTab = getActivity().getLayoutInflater().inflate(R.layout.pager_img_list, null);
        ListView simpleListView = (ListView) showTab.findViewById(R.id.listview_simple);
        simpleListView.setAdapter(new ShowListAdapter(this, getActivity(), R.layout.item_simple_list, this.shows));
        simpleListView.setOnItemClickListener(this.showClickListener);
        views.add(showTab);
    }

    /**
     * Runs from onCreateView and again from the site-config callback; each run rebuilds the bitmap
     * cache, the Channel lists and all three pages, and installs a new pager adapter.
     */
    protected void initViews(View view) {
        this.bitmapCache = new BitmapCache(this);
        this.tabDotaButton = (Button) view.findViewById(R.id.tab_dota);
        this.tabDotaButton.setOnClickListener(this);
        this.tabDaotaButton = (Button) view.findViewById(R.id.tab_daota);
        this.tabDaotaButton.setOnClickListener(this);
        this.tabWarButton = (Button) view.findViewById(R.id.tab_war);
        this.tabWarButton.setOnClickListener(this);
        this.tabDotaButton.setClickable(false);
        this.tabDotaButton.setSelected(true);
        this.dotaItems = buildItems(App.getCatalog().getDotaSpeakers(), App.getCatalog().getDotaYoukus());
        this.daotaItems = buildItems(App.getCatalog().getDota2Speakers(), App.getCatalog().getDota2Youkus());
        this.warItems = buildItems(App.getCatalog().getWar3Speakers(), App.getCatalog().getWar3Youkus());
        this.lolItems = buildItems(App.getCatalog().getLolSpeakers(), App.getCatalog().getLolYoukus());
        // Pages must be added in this order, since onClick maps tab_dota, tab_daota and tab_war to
        // indexes 0, 1 and 2.
        List<View> views = new ArrayList();
        addSelectorTab(views);
        addHeroTab(views);
        addShowTab(views);
        this.pager = (ViewPager) view.findViewById(R.id.pager);
        this.pager.setOnPageChangeListener(new PageChangeListener(this));
        this.pager.setAdapter(new ViewPagerAdapter(views));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_dota) {
            this.pager.setCurrentItem(0);
        } else if (v.getId() == R.id.tab_daota) {
            this.pager.setCurrentItem(1);
        } else if (v.getId() == R.id.tab_war) {
            this.pager.setCurrentItem(2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and initialises the root; later calls reuse it, detaching it
        // from its old parent first because a View can have only one parent and adding it again
        // would throw.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_selector, container, false);
            initViews(this.rootView);
            // The callback is stored on App; when run, it rebuilds the pages only while the
            // fragment is attached, since initViews needs getActivity.
            App.siteConfigListener = new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        initViews(rootView);
                    }
                }
            };
        } else {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // bitmapCache stays null if initViews never ran.
        if (this.bitmapCache != null) {
            this.bitmapCache.clear();
        }
        super.onDestroy();
    }
}
