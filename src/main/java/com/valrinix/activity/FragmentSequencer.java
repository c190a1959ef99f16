/*
 * Shows numbered steps one at a time in a single container. Subclasses provide fragmentContainerId
 * and getFragment, next and back move the position by one, and stepping back before 0 calls
 * onBackFirstFragment.
 */
package com.valrinix.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

public abstract class FragmentSequencer extends PermissionsRequester {
  /**
   * Subclasses must set this before the first setFragment call.
   */
  protected int fragmentContainerId;
  protected int position;

  @Override
  @CallSuper
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  protected void setFragment(int position) {
    // The soft keyboard is hidden so it does not stay over the next step.
    if (getCurrentFocus() != null) {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
          Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
    // Position -1 comes from back() at step 0, and position stays 0.
    if (position < 0) {
      onBackFirstFragment();
    } else {
      this.position = position;
      // No back stack is added, so the subclass handles all back navigation itself. Each fragment
      // is tagged with its position.
      getSupportFragmentManager()
          .beginTransaction()
          .replace(fragmentContainerId,
              getFragment(position), String.valueOf(position))
          .commit();
    }
  }

  protected abstract Fragment getFragment(int position);

  protected Fragment getCurrentFragment() {
    return getSupportFragmentManager().findFragmentById(fragmentContainerId);
  }

  protected abstract void onBackFirstFragment();

  /**
   * There is no upper bound here; callers must not go past the last step.
   */
  protected void next() {
    setFragment(position + 1);
  }

  protected void back() {
    setFragment(position - 1);
  }

  public int getPosition() {
    return position;
  }

}
