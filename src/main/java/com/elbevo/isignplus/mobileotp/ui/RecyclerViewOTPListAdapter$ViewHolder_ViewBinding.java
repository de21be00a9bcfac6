/*
 * Binds the nine widgets of one OTP list row to the fields of a
 * RecyclerViewOTPListAdapter.ViewHolder, and later releases them. The constructor looks up each
 * view once in the row's inflated layout and stores it in the holder. unbind drops the holder and
 * nulls the same fields, and it may run only once per binding.
 */
package com.elbevo.isignplus.mobileotp.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.elbevo.isignplus.mobileotp.R;

public class RecyclerViewOTPListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private RecyclerViewOTPListAdapter.ViewHolder target;

  public RecyclerViewOTPListAdapter$ViewHolder_ViewBinding(RecyclerViewOTPListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from source or
    // the view has another class, so a layout missing any of these nine views fails at bind time.
    target.otpNameTv = Utils.findRequiredViewAsType(source, R.id.otp_list_item_otp_name, "field 'otpNameTv'", EditText.class);
    target.otpNumberTv = Utils.findRequiredViewAsType(source, R.id.otp_list_item_otp_number, "field 'otpNumberTv'", TextView.class);
    target.timerChart = Utils.findRequiredViewAsType(source, R.id.otp_list_item_timer_chart, "field 'timerChart'", PieChart.class);
    target.favoritedBtn = Utils.findRequiredViewAsType(source, R.id.otp_list_item_favorited, "field 'favoritedBtn'", Button.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.otp_list_item_delete, "field 'deleteBtn'", Button.class);
    target.remainTimeTv = Utils.findRequiredViewAsType(source, R.id.otp_list_item_remain_time, "field 'remainTimeTv'", TextView.class);
    target.confirmArea = Utils.findRequiredViewAsType(source, R.id.otp_list_item_delete_comfirm_area, "field 'confirmArea'", RelativeLayout.class);
    target.editOkBtn = Utils.findRequiredViewAsType(source, R.id.otp_list_item_edit_ok, "field 'editOkBtn'", Button.class);
    target.editCancelBtn = Utils.findRequiredViewAsType(source, R.id.otp_list_item_edit_x, "field 'editCancelBtn'", Button.class);
  }

  @Override
  public void unbind() {
    RecyclerViewOTPListAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otpNameTv = null;
    target.otpNumberTv = null;
    target.timerChart = null;
    target.favoritedBtn = null;
    target.deleteBtn = null;
    target.remainTimeTv = null;
    target.confirmArea = null;
    target.editOkBtn = null;
    target.editCancelBtn = null;
  }
}
