package com.dalronex.blockchain.presentation.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.view.widgets.PullToRefresh.PullToRefreshScrollView;
import com.dalronex.blockchain.presentation.view.widgets.self.AutoPlayViewPager;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of MyFragment that binds its annotated view fields and click handlers; instances come
 * from builder() so the arguments bundle is attached.
 */
public final class MyFragment_
    extends MyFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this fragment's notifier while init_ registers the listener, then restore the
        // previous one so nested fragments keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups go through the inflated content view; before onCreateView or after onDestroyView
     * this returns null.
     */
    @Override
    public android.view.View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the layout is inflated only when the superclass
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_my, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view fields after super lets the old view hierarchy be collected while the
        // fragment instance lives on.
        super.onDestroyView();
        contentView_ = null;
        mViewPager = null;
        mLookUserInfoTv = null;
        mUserNameTv = null;
        mHeadIv = null;
        mSignRl = null;
        mSignTv = null;
        mMyWalletAllTv = null;
        mScrollView = null;
        mIdStatusTv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super.onViewCreated, so fields are bound after the
        // superclass hook has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyFragment_ .FragmentBuilder_ builder() {
        return new MyFragment_ .FragmentBuilder_();
    }

    /**
     * Binds every field to its id in the current layout; a missing id leaves the field null and
     * skips its click listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mViewPager = ((AutoPlayViewPager) hasViews.findViewById(R.id.my_view_pager));
        mLookUserInfoTv = ((TextView) hasViews.findViewById(R.id.look_user_info_tv));
        mUserNameTv = ((TextView) hasViews.findViewById(R.id.my_name_tv));
        mHeadIv = ((ImageView) hasViews.findViewById(R.id.my_head_iv));
        mSignRl = ((RelativeLayout) hasViews.findViewById(R.id.my_sign_in_part_rl));
        mSignTv = ((TextView) hasViews.findViewById(R.id.my_sign_today));
        mMyWalletAllTv = ((TextView) hasViews.findViewById(R.id.my_wallet_all_tv));
        mScrollView = ((PullToRefreshScrollView) hasViews.findViewById(R.id.publl_scrollView));
        mIdStatusTv = ((TextView) hasViews.findViewById(R.id.id_status_tv));
        View view_my_my_wallet_rl = hasViews.findViewById(R.id.my_my_wallet_rl);
        View view_my_find_student_rl = hasViews.findViewById(R.id.my_find_student_rl);
        View view_my_feedback_rl = hasViews.findViewById(R.id.my_feedback_rl);
        View view_my_setting = hasViews.findViewById(R.id.my_setting);
        View view_my_user_info_rl = hasViews.findViewById(R.id.my_user_info_rl);
        View view_my_task_center_rl = hasViews.findViewById(R.id.my_task_center_rl);
        View view_real_name_rl = hasViews.findViewById(R.id.real_name_rl);
        if (view_my_my_wallet_rl!= null) {
            view_my_my_wallet_rl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.click(view);
                }

            }
            );
        }
        if (view_my_find_student_rl!= null) {
            view_my_find_student_rl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.click(view);
                }

            }
            );
        }
        if (view_my_feedback_rl!= null) {
            view_my_feedback_rl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.click(view);
                }

            }
            );
        }
        if (view_my_setting!= null) {
            view_my_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.click(view);
                }

            }
            );
        }
        if (view_my_user_info_rl!= null) {
            view_my_user_info_rl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.click(view);
                }

            }
            );
        }
        if (view_my_task_center_rl!= null) {
            view_my_task_center_rl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.click(view);
                }

            }
            );
        }
        // The sign-in row is wired through the bound field, so it shares the null check with its
        // binding.
        if (mSignRl!= null) {
            mSignRl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.click(view);
                }

            }
            );
        }
        if (view_real_name_rl!= null) {
            view_real_name_rl.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFragment_.this.click(view);
                }

            }
            );
        }
        // Called last so initViews sees every field and listener already set.
        initViews();
    }

    /**
     * Builds the generated subclass, not MyFragment, so view binding happens; the collected args
     * become the fragment's arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MyFragment_ .FragmentBuilder_, MyFragment>
    {


        @Override
        public MyFragment build() {
            MyFragment_ fragment_ = new MyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
