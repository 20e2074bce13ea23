package com.dalronex.blockchain.presentation.view.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.model.GameBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayGameActivity_
        extends PlayGameActivity
        implements HasViews, OnViewChangedListener {

    public static final String BEAN_EXTRA = "bean";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_play_game);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        root = ((ImageView) hasViews.findViewById(R.id.pop_window_iv));
        getmShareGetMoreRl = ((RelativeLayout) hasViews.findViewById(R.id.share_get_more_rl));
        mShareRl = ((RelativeLayout) hasViews.findViewById(R.id.share_rl));
        mShareImageRl = ((RelativeLayout) hasViews.findViewById(R.id.share_image_rl));
        mShareResourceBg = ((ImageView) hasViews.findViewById(R.id.share_resouce_bg));
        mWebView = ((WebView) hasViews.findViewById(R.id.web));
        mTitleTv = ((TextView) hasViews.findViewById(R.id.game_title_tv));
        mShowSharePageRl = ((RelativeLayout) hasViews.findViewById(R.id.show_share_page_rl));
        mShowShareGetMorePageRl = ((RelativeLayout) hasViews.findViewById(R.id.show_share_get_more_page_rl));
        tt = ((RelativeLayout) hasViews.findViewById(R.id.paly_game));
        View view_argument_back_iv = hasViews.findViewById(R.id.argument_back_iv);
        View view_argument_close_iv = hasViews.findViewById(R.id.argument_close_iv);
        View view_qq_ll = hasViews.findViewById(R.id.qq_ll);
        View view_weixin_friend_ll = hasViews.findViewById(R.id.weixin_friend_ll);
        View view_weixin_ll = hasViews.findViewById(R.id.weixin_ll);
        View view_weibo_ll = hasViews.findViewById(R.id.weibo_ll);
        View view_load_ll = hasViews.findViewById(R.id.load_ll);
        View view_cancle_tv = hasViews.findViewById(R.id.cancle_tv);

        if (view_argument_back_iv != null) {
            view_argument_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (view_argument_close_iv != null) {
            view_argument_close_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (mShowSharePageRl != null) {
            mShowSharePageRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (view_qq_ll != null) {
            view_qq_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (view_weixin_friend_ll != null) {
            view_weixin_friend_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (view_weixin_ll != null) {
            view_weixin_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (view_weibo_ll != null) {
            view_weibo_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (view_load_ll != null) {
            view_load_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (view_cancle_tv != null) {
            view_cancle_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (root != null) {
            root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        if (mShowShareGetMorePageRl != null) {
            mShowShareGetMorePageRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    click(view);
                }

            });
        }
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BEAN_EXTRA)) {
                bean = ((GameBean) extras_.getSerializable(BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlayGameActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PlayGameActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PlayGameActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ bean(GameBean bean) {
            return super.extra("bean", bean);
        }

    }

}
