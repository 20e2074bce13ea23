package com.dalronex.blockchain.presentation.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.view.widgets.PullToRefresh.PullToRefreshScrollView;
import com.dalronex.blockchain.presentation.view.widgets.self.AutoPlayViewPager;
import com.dalronex.blockchain.presentation.view.widgets.self.MyViewPager;
import com.dalronex.blockchain.presentation.view.widgets.self.TabView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of HomeFragment that finds the views, wires click handlers, and supplies a builder that
 * sets the arguments. Create instances through builder() so this subclass, not the bare parent, is
 * what runs.
 */
public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only while init_ runs, so
        // registerOnViewChangedListener attaches this fragment to its own notifier. The previous
        // notifier is then put back so that nesting with another object's setup does not leak
        // listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root view, so every lookup
        // returns null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's own view wins if it returns one. The default layout is inflated only when
        // it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the FragmentManager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_home_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every view field is cleared after the parent's teardown, so the fragment drops its hold
        // on the old view tree. Code that runs after this point must expect nulls.
        super.onDestroyView();
        contentView_ = null;
        autoPlayViewPage = null;
        mBotoomViewPager = null;
        mHomeBtnsGroupLl1 = null;
        mHomeBtnsGroupLl = null;
        mTabView = null;
        mGuideLl = null;
        mPullToRefreshScrollView = null;
        mTest = null;
        mBeginTv = null;
        mOnGoingTv = null;
        mHaveEndTv = null;
        mBeginTv1 = null;
        mOnGoingTv1 = null;
        mHaveEndTv1 = null;
        mErrorLl = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields are bound only after the parent's onViewCreated returns, so that method
        // must not read them yet.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomeFragment_.FragmentBuilder_ builder() {
        return new HomeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If a layout lacks an id, its field becomes null. A view with the wrong type for an id
        // throws ClassCastException here.
        autoPlayViewPage = ((AutoPlayViewPager) hasViews.findViewById(R.id.home_view_pager));
        mBotoomViewPager = ((MyViewPager) hasViews.findViewById(R.id.home_botoom_view_pager));
        mHomeBtnsGroupLl1 = ((RelativeLayout) hasViews.findViewById(R.id.home_buttons_group_ll1));
        mHomeBtnsGroupLl = ((RelativeLayout) hasViews.findViewById(R.id.home_buttons_group_ll));
        mTabView = ((TabView) hasViews.findViewById(R.id.tab_view));
        mGuideLl = ((LinearLayout) hasViews.findViewById(R.id.guide_ll));
        mPullToRefreshScrollView = ((PullToRefreshScrollView) hasViews.findViewById(R.id.home_score_pullScrollView));
        mTest = ((RelativeLayout) hasViews.findViewById(R.id.home_banner_rl));
        mBeginTv = ((TextView) hasViews.findViewById(R.id.home_will_begin_tv));
        mOnGoingTv = ((TextView) hasViews.findViewById(R.id.home_on_going_tv));
        mHaveEndTv = ((TextView) hasViews.findViewById(R.id.home_have_ended_tv));
        mBeginTv1 = ((TextView) hasViews.findViewById(R.id.home_will_begin_tv1));
        mOnGoingTv1 = ((TextView) hasViews.findViewById(R.id.home_on_going_tv1));
        mHaveEndTv1 = ((TextView) hasViews.findViewById(R.id.home_have_ended_tv1));
        mErrorLl = ((LinearLayout) hasViews.findViewById(R.id.error_ll));
        {
            View view;
            view = hasViews.findViewById(R.id.home_will_begin_tv);
            // Listeners are only attached to views that exist, so a layout without one of these
            // ids still loads. Every listener hands off to the same click(view), which must tell
            // them apart by id.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        click(view);
                    }
                });
            }
        }
        {
            View view;
            view = hasViews.findViewById(R.id.home_on_going_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        click(view);
                    }
                });
            }
        }
        {
            View view;
            view = hasViews.findViewById(R.id.home_have_ended_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        click(view);
                    }
                });
            }
        }
        {
            View view;
            view = hasViews.findViewById(R.id.home_will_begin_tv1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        click(view);
                    }
                });
            }
        }
        {
            View view;
            view = hasViews.findViewById(R.id.home_on_going_tv1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        click(view);
                    }
                });
            }
        }
        {
            View view;
            view = hasViews.findViewById(R.id.home_have_ended_tv1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        click(view);
                    }
                });
            }
        }
        {
            View view;
            view = hasViews.findViewById(R.id.error_ll);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        click(view);
                    }
                });
            }
        }
        // initViews runs last, so it sees every field bound and every listener attached.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HomeFragment_.FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            // The fragment gets whatever arguments the builder collected. Build the fragment again
            // after changing the builder.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
