package com.elbevo.isignplus.mobileotp.model;

import io.reactivex.disposables.CompositeDisposable;

/**
 * One row of the OTP list: the stored item's name, current code and interval, with the row's
 * countdown state and its own container for the countdown's subscription.
 */
public class OtpModel {
  private String name;
  /**
   * Fixed at construction; a new code needs a new model from OtpManager.
   */
  private final String number;
  private final int intervalTime;
  private long remainTime;
  private long currentTimeValue;
  private boolean favorited;
  /**
   * One container per model, so clearing it touches only this item's subscriptions.
   */
  private final CompositeDisposable disposable = new CompositeDisposable();

  public OtpModel(String name, String number, int intervalTime, boolean favorited) {
    this.name = name;
    this.number = number;
    this.intervalTime = intervalTime;
    this.favorited = favorited;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getNumber() {
    return number;
  }

  public int getIntervalTime() {
    return intervalTime;
  }

  public long getRemainTime() {
    return remainTime;
  }

  public void setRemainTime(long remainTime) {
    this.remainTime = remainTime;
  }

  /** The number of 10 ms countdown ticks since the row was bound. */
  public long getCurrentTimeValue() {
    // The tick at bind time counts, so after 500 ms this reads 51 and after 100 ms, 11.
    return currentTimeValue;
  }

  public void setCurrentTimeValue(long currentTimeValue) {
    this.currentTimeValue = currentTimeValue;
  }

  public boolean isFavorited() {
    return favorited;
  }

  public void setFavorited(boolean favorited) {
    this.favorited = favorited;
  }

  public CompositeDisposable getDisposable() {
    return disposable;
  }
}
