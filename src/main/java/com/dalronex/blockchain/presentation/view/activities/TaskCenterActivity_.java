package com.dalronex.blockchain.presentation.view.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalronex.blockchain.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of TaskCenterActivity that binds views, injects the "from" extra and wires clicks;
 * start it through intent(...) so this class, not the base, is launched.
 */
public final class TaskCenterActivity_
  extends TaskCenterActivity
  implements HasViews, OnViewChangedListener
{
  public static final String FROM_EXTRA = "from";
  /**
   * One notifier per instance, so views found after setContentView reach only this activity's
   * listeners.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static TaskCenterActivity_.IntentBuilder_ intent(Context context)
  {
    return new TaskCenterActivity_.IntentBuilder_(context);
  }

  public static TaskCenterActivity_.IntentBuilder_ intent(Fragment fragment)
  {
    return new TaskCenterActivity_.IntentBuilder_(fragment);
  }

  public static TaskCenterActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport)
  {
    return new TaskCenterActivity_.IntentBuilder_(fragmentSupport);
  }

  /**
   * Runs before super.onCreate, so "from" is already set when the base class's onCreate runs.
   */
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  private void injectExtras_()
  {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null)
    {
      // When the key is absent, "from" keeps whatever value it had; a missing extras bundle
      // returns without touching it.
      if (extras_.containsKey("from"))
        this.from = extras_.getInt("from");
    }
    else
      return;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // listeners registered during init_ go to this activity's notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    // Registration must happen while our notifier is installed; after the swap back at the end of
    // this block, listeners would go to the previous one.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the notifier is restored; the setContentView override then fires onViewChanged
    // on this activity's own notifier.
    setContentView(R.layout.activity_task_center);
  }

  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies, so fields are rebound whichever overload is used.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Fields are null when the layout lacks the id; only the click targets are null-checked, other
   * fields are assigned as found.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.mNewTv = ((TextView)hasViews.findViewById(R.id.task_center_new_tv));
    this.mNewLineTv = ((TextView)hasViews.findViewById(R.id.task_center_new_line_tv));
    this.mEveryDayTv = ((TextView)hasViews.findViewById(R.id.task_center_ereyday_tv));
    this.mEveryDayLineTv = ((TextView)hasViews.findViewById(R.id.task_center_ereyday_line_tv));
    this.mStudentTv = ((TextView)hasViews.findViewById(R.id.task_center_student_tv));
    this.mStudentLineTv = ((TextView)hasViews.findViewById(R.id.task_center_student_line_tv));
    this.mViewPager = ((ViewPager)hasViews.findViewById(R.id.task_center_view_pager));
    this.mSignDay1Tv = ((TextView)hasViews.findViewById(R.id.task_center_sign_day1_tv));
    this.mSignDay2Tv = ((TextView)hasViews.findViewById(R.id.task_center_sign_day2_tv));
    this.mSignDay3Tv = ((TextView)hasViews.findViewById(R.id.task_center_sign_day3_tv));
    this.mSignDay4Tv = ((TextView)hasViews.findViewById(R.id.task_center_sign_day4_tv));
    this.mSignDay5Tv = ((TextView)hasViews.findViewById(R.id.task_center_sign_day5_tv));
    this.mSignDay6Tv = ((TextView)hasViews.findViewById(R.id.task_center_sign_day6_tv));
    this.mSignDay7Tv = ((TextView)hasViews.findViewById(R.id.task_center_sign_day7_tv));
    this.mSignDay1Iv = ((ImageView)hasViews.findViewById(R.id.task_center_sign1_iv));
    this.mSignDay2Iv = ((ImageView)hasViews.findViewById(R.id.task_center_sign2_iv));
    this.mSignDay3Iv = ((ImageView)hasViews.findViewById(R.id.task_center_sign3_iv));
    this.mSignDay4Iv = ((ImageView)hasViews.findViewById(R.id.task_center_sign4_iv));
    this.mSignDay5Iv = ((ImageView)hasViews.findViewById(R.id.task_center_sign5_iv));
    this.mSignDay6Iv = ((ImageView)hasViews.findViewById(R.id.task_center_sign6_iv));
    this.mSignDay7Iv = ((ImageView)hasViews.findViewById(R.id.task_center_sign7_iv));
    this.mSignDayLine1Tv = ((TextView)hasViews.findViewById(R.id.one_line1_tv));
    this.mSignDayLine2Tv = ((TextView)hasViews.findViewById(R.id.one_line2_tv));
    this.mSignDayLine3Tv = ((TextView)hasViews.findViewById(R.id.one_line3_tv));
    this.mSignDayLine4Tv = ((TextView)hasViews.findViewById(R.id.one_line4_tv));
    this.mSignDayLine5Tv = ((TextView)hasViews.findViewById(R.id.one_line5_tv));
    this.mSignDayLine6Tv = ((TextView)hasViews.findViewById(R.id.one_line6_tv));
    this.mValueTv = ((TextView)hasViews.findViewById(R.id.task_current_value_tv));
    this.mSignRl = ((RelativeLayout)hasViews.findViewById(R.id.my_sign_in_part_rl));
    this.mSignTv = ((TextView)hasViews.findViewById(R.id.my_sign_today));
    // These three views are not kept as fields; they are looked up only to attach click handlers.
    View view_task_center_sign_role_rl = hasViews.findViewById(R.id.task_center_sign_role_rl);
    View view_task_center_close_iv = hasViews.findViewById(R.id.task_center_close_iv);
    View view_task_center_details_iv = hasViews.findViewById(R.id.task_center_details_iv);
    if (view_task_center_sign_role_rl != null)
      view_task_center_sign_role_rl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TaskCenterActivity_.this.click(view);
        }
      });
    if (view_task_center_close_iv != null)
      view_task_center_close_iv.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TaskCenterActivity_.this.click(view);
        }
      });
    if (this.mNewTv != null)
      this.mNewTv.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TaskCenterActivity_.this.click(view);
        }
      });
    if (this.mEveryDayTv != null)
      this.mEveryDayTv.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TaskCenterActivity_.this.click(view);
        }
      });
    if (this.mStudentTv != null)
      this.mStudentTv.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TaskCenterActivity_.this.click(view);
        }
      });
    if (this.mSignRl != null)
      this.mSignRl.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TaskCenterActivity_.this.click(view);
        }
      });
    if (view_task_center_details_iv != null)
      view_task_center_details_iv.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TaskCenterActivity_.this.click(view);
        }
      });
    // Runs last, after all fields and listeners are set, so initViews can use them.
    initViews();
  }

  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // Re-reads "from" whenever the intent is replaced, such as from onNewIntent.
    injectExtras_();
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<TaskCenterActivity_.IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, TaskCenterActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      // Uses the fragment's activity as context; the fragment must be attached, or the context is
      // null.
      super(fragment.getActivity(), TaskCenterActivity_.class);
      this.fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), TaskCenterActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    public PostActivityStarter startForResult(int requestCode)
    {
      // The order is support fragment, then framework fragment, then Activity, so the result goes
      // back to whoever built the intent.
      if (this.fragmentSupport_ != null)
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      else if (this.fragment_ != null)
        this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
      else if ((this.context instanceof Activity))
      {
        Activity activity = (Activity)this.context;
        ActivityCompat.startActivityForResult(activity, this.intent, requestCode, this.lastOptions);
      }
      else
        this.context.startActivity(this.intent, this.lastOptions);
      return new PostActivityStarter(this.context);
    }

    public TaskCenterActivity_.IntentBuilder_ from(int from)
    {
      // Stored under the key "from", the same key injectExtras_ reads.
      return (TaskCenterActivity_.IntentBuilder_)super.extra("from", from);
    }
  }
}
