/*
 * Counts down on a button, rewriting its text on each tick with the label and the seconds left.
 * When time runs out, it finishes the activity reached through parent.
 */
package com.dorrefen.lkxmas.googleplay;

import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class ButtonCountdownTimer extends CountDownTimer
{
    final Button button;

    final CharSequence label;

    final CountdownActivity$4 parent;

    ButtonCountdownTimer(CountdownActivity$4 parent, long millisInFuture, long countDownInterval, Button button, CharSequence label)
    {
      super(millisInFuture, countDownInterval);
      this.parent = parent;
      this.button = button;
      this.label = label;
    }

    @Override
    public void onFinish()
    {
      this.parent.this$0.finish();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
      // toSeconds truncates, so 1 is added: 2500 ms left shows 3, and 400 ms left shows 1.
      this.button.setText(String.format(Locale.getDefault(), CountdownActivity.lookupString(1677), this.label, 1L + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
    }
}
