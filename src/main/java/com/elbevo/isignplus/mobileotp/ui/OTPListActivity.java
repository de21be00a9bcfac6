/*
 * Shows the stored OTP entries in a RecyclerView whose adapter is filled and refreshed by an
 * OTPListPresenter. onCreate links the presenter and adapter. Each onResume reloads the list, and
 * each onPause stops the adapter's timers and empties it. The top-right button toggles a modify
 * mode that hides the FAB and switches the adapter's rows. The top-left button opens settings,
 * going through the lock screen when the app is locked.
 */
package com.elbevo.isignplus.mobileotp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elbevo.isignplus.mobileotp.ISignPlusApplication;
import com.elbevo.isignplus.mobileotp.R;

import java.util.ArrayList;

public class OTPListActivity extends LockProtectedBaseActivity {
  @BindView(R.id.fab) FloatingActionButton fab;

  @BindView(R.id.recyclerview) RecyclerView recyclerView;

  RecyclerViewOTPListAdapter adapter;
  RecyclerView.LayoutManager lm;

  boolean modifyMode = false;

  OTPListPresenter presenter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_otp_list);
    ButterKnife.bind(this);
    this.setCustomActionbar();
    this.leftTopBtn.setVisibility(View.VISIBLE);
    this.rightTopBtn.setVisibility(View.VISIBLE);

    // The presenter must receive the adapter here, because onResume calls presenter.reset, which
    // uses it.
    presenter = new OTPListPresenter(this);
    adapter = new RecyclerViewOTPListAdapter(recyclerView, presenter);
    presenter.setAdapter(adapter);
    lm = new LinearLayoutManager(this);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(lm);
    recyclerView.setAdapter(adapter);
  }

  @Override protected void onResume() {
    super.onResume();
    // The list is reloaded on each resume, so entries added in screens opened from here, such as
    // through the FAB, appear on return.
    presenter.reset(this);

    rightTopBtn.setOnClickListener((view) -> {
      toggleModifyMode();
    });

    leftTopBtn.setOnClickListener((view) -> {
      Intent intent;
      ISignPlusApplication isignplusApp = (ISignPlusApplication) getApplication();

      // When the app is locked, the lock screen opens instead of settings, and the same extra is
      // passed to it.
      if (isignplusApp.isLocked()) {
        intent = new Intent(this, LockScreenActivity.class);
      } else {
        intent = new Intent(this, SettingActivity.class);
      }

      // 설정 화면 이동 플래그 삽입
      intent.putExtra("key_move_to_setting", true);
      startActivity(intent);
    });
  }

  @Override protected void onPause() {
    super.onPause();
    // Timers stop and the rows are cleared while the screen is hidden; onResume refills them.
    this.adapter.resetPriorTimers();
    this.adapter.setData(new ArrayList<>());
    this.adapter.notifyDataSetChanged();
  }

  @OnClick(R.id.fab) public void onClickFab() {
    startActivity(new Intent(this, InsertSerialNumberFromPCActivity.class));
  }

  @Override public void onBackPressed() {
    // Back first leaves modify mode. Only in normal mode does it ask for confirmation before
    // finishing.
    if (modifyMode) {
      toggleModifyMode();
    } else {
      showAlertDialog(getString(R.string.exit), getString(R.string.confirm_exit), (view) -> {
        super.onBackPressed();
      });
    }
  }

  private void toggleModifyMode() {

    hideSoftkeyboard();

    modifyMode = !modifyMode;

    // Timers are reset only when entering modify mode, not when leaving it.
    if(modifyMode) {
      this.adapter.resetPriorTimers();
    }

    fab.setVisibility(modifyMode ? View.GONE : View.VISIBLE);
    rightTopBtn.setSelected(modifyMode);

    adapter.changeModifyMode(modifyMode);
    adapter.notifyDataSetChanged();
  }
}
