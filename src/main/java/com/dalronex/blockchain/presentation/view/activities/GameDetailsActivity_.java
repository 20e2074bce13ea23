package com.dalronex.blockchain.presentation.view.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.model.GameBean;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameDetailsActivity_
    extends GameDetailsActivity
    implements HasViews, OnViewChangedListener
{

    public final static String HOUR_EXTRA = "hour";
    public final static String MIN_EXTRA = "min";
    public final static String SECOND_EXTRA = "second";
    public final static String GAME_NAME_EXTRA = "gameName";
    public final static String HAND_NUMBER_EXTRA = "handNumber";
    public final static String ALL_NUMBER_EXTRA = "allNumber";
    public final static String START_TIME_EXTRA = "startTime";
    public final static String ROLE_EXTRA = "role";
    public final static String PROJECT_DES_EXTRA = "projectDes";
    public final static String SHORT_ROLE_EXTRA = "shortRole";
    public final static String BEAN_EXTRA = "bean";
    public final static String TYPE_EXTRA = "type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_game_details);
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

    public static GameDetailsActivity_ .IntentBuilder_ intent(Context context) {
        return new GameDetailsActivity_ .IntentBuilder_(context);
    }

    public static GameDetailsActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new GameDetailsActivity_ .IntentBuilder_(fragment);
    }

    public static GameDetailsActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new GameDetailsActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mGameHeadIv = ((ImageView) hasViews.findViewById(R.id.game_details_head_iv));
        mGameNameTv = ((TextView) hasViews.findViewById(R.id.game_details_name_tv));
        mTimeHourTv = ((TextView) hasViews.findViewById(R.id.time_hour_tv));
        mTimeMinTv = ((TextView) hasViews.findViewById(R.id.time_min_tv));
        mTimeSecondTv = ((TextView) hasViews.findViewById(R.id.time_seconds_tv));
        mHandOutNumberTv = ((TextView) hasViews.findViewById(R.id.game_deatils_hand_out_number_tv));
        mAllNumberTv = ((TextView) hasViews.findViewById(R.id.game_deatils_all_number_tv));
        bar = ((ProgressBar) hasViews.findViewById(R.id.game_deatils_progress_pb));
        mStartTv = ((TextView) hasViews.findViewById(R.id.start_tv));
        mStartRl = ((RelativeLayout) hasViews.findViewById(R.id.start_rl));
        mShortRoleTv = ((TextView) hasViews.findViewById(R.id.game_details_role_info_tv));
        mValueTv = ((TextView) hasViews.findViewById(R.id.value_tv));
        mRemainTimeInfoTv = ((TextView) hasViews.findViewById(R.id.remain_time_info_tv));
        mGameDetailsTimeLl = ((LinearLayout) hasViews.findViewById(R.id.game_details_time_ll));
        mGameDetailsStatusTv = ((TextView) hasViews.findViewById(R.id.game_details_status_tv));
        View view_game_details_back_iv = hasViews.findViewById(R.id.game_details_back_iv);
        View view_game_details_share_iv = hasViews.findViewById(R.id.game_details_share_iv);
        View view_look_project_tv = hasViews.findViewById(R.id.look_project_tv);
        View view_look_role_tv = hasViews.findViewById(R.id.look_role_tv);
        if (view_game_details_back_iv!= null) {
            view_game_details_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailsActivity_ .this.click(view);
                }
            });
        }
        if (view_game_details_share_iv!= null) {
            view_game_details_share_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailsActivity_ .this.click(view);
                }
            });
        }
        if (view_look_project_tv!= null) {
            view_look_project_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailsActivity_ .this.click(view);
                }
            });
        }
        if (view_look_role_tv!= null) {
            view_look_role_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailsActivity_ .this.click(view);
                }
            });
        }
        if (mStartRl!= null) {
            mStartRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameDetailsActivity_ .this.click(view);
                }
            });
        }
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(HOUR_EXTRA)) {
                hour = extras_.getString(HOUR_EXTRA);
            }
            if (extras_.containsKey(MIN_EXTRA)) {
                min = extras_.getString(MIN_EXTRA);
            }
            if (extras_.containsKey(SECOND_EXTRA)) {
                second = extras_.getString(SECOND_EXTRA);
            }
            if (extras_.containsKey(GAME_NAME_EXTRA)) {
                gameName = extras_.getString(GAME_NAME_EXTRA);
            }
            if (extras_.containsKey(HAND_NUMBER_EXTRA)) {
                handNumber = extras_.getString(HAND_NUMBER_EXTRA);
            }
            if (extras_.containsKey(ALL_NUMBER_EXTRA)) {
                allNumber = extras_.getString(ALL_NUMBER_EXTRA);
            }
            if (extras_.containsKey(START_TIME_EXTRA)) {
                startTime = extras_.getString(START_TIME_EXTRA);
            }
            if (extras_.containsKey(ROLE_EXTRA)) {
                role = extras_.getString(ROLE_EXTRA);
            }
            if (extras_.containsKey(PROJECT_DES_EXTRA)) {
                projectDes = extras_.getString(PROJECT_DES_EXTRA);
            }
            if (extras_.containsKey(SHORT_ROLE_EXTRA)) {
                shortRole = extras_.getString(SHORT_ROLE_EXTRA);
            }
            if (extras_.containsKey(BEAN_EXTRA)) {
                bean = ((GameBean)(extras_.getSerializable(BEAN_EXTRA)));
            }
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GameDetailsActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GameDetailsActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GameDetailsActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GameDetailsActivity_ .class);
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

        public GameDetailsActivity_ .IntentBuilder_ hour(String hour) {
            return super.extra(HOUR_EXTRA, hour);
        }

        public GameDetailsActivity_ .IntentBuilder_ min(String min) {
            return super.extra(MIN_EXTRA, min);
        }

        public GameDetailsActivity_ .IntentBuilder_ second(String second) {
            return super.extra(SECOND_EXTRA, second);
        }

        public GameDetailsActivity_ .IntentBuilder_ gameName(String gameName) {
            return super.extra(GAME_NAME_EXTRA, gameName);
        }

        public GameDetailsActivity_ .IntentBuilder_ handNumber(String handNumber) {
            return super.extra(HAND_NUMBER_EXTRA, handNumber);
        }

        public GameDetailsActivity_ .IntentBuilder_ allNumber(String allNumber) {
            return super.extra(ALL_NUMBER_EXTRA, allNumber);
        }

        public GameDetailsActivity_ .IntentBuilder_ startTime(String startTime) {
            return super.extra(START_TIME_EXTRA, startTime);
        }

        public GameDetailsActivity_ .IntentBuilder_ role(String role) {
            return super.extra(ROLE_EXTRA, role);
        }

        public GameDetailsActivity_ .IntentBuilder_ projectDes(String projectDes) {
            return super.extra(PROJECT_DES_EXTRA, projectDes);
        }

        public GameDetailsActivity_ .IntentBuilder_ shortRole(String shortRole) {
            return super.extra(SHORT_ROLE_EXTRA, shortRole);
        }

        public GameDetailsActivity_ .IntentBuilder_ bean(GameBean bean) {
            return super.extra(BEAN_EXTRA, bean);
        }

        public GameDetailsActivity_ .IntentBuilder_ type(int type) {
            return super.extra(TYPE_EXTRA, type);
        }

    }

}
