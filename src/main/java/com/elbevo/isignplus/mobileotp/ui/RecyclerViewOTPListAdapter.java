/*
 * Shows the stored OTP entries as list rows, each with its name, its current number, the remaining
 * seconds and a ring chart that fills as the code ages. onBindViewHolder fills a row from dataList
 * and starts a 10 ms RxJava countdown. Its observer, built by getTimerObserver, redraws the chart
 * and the remaining time until the period ends, then asks the presenter to reset. The modifyMode
 * flag chooses between a normal row (copy by long press, favorite toggle) and an edit row (rename
 * through tryCompleteEditOtpName, delete with a confirm dialog). Each countdown is held both by
 * the holder and by the item's disposable container, so it is stopped on rebind, on delete and by
 * resetPriorTimers.
 */
package com.elbevo.isignplus.mobileotp.ui;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.elbevo.isignplus.mobileotp.OtpManager;
import com.elbevo.isignplus.mobileotp.R;
import com.elbevo.isignplus.mobileotp.model.OtpModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class RecyclerViewOTPListAdapter extends RecyclerView.Adapter<RecyclerViewOTPListAdapter.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created;
     * later views, dialogs and OtpManager calls use it.
     */
    Context context;
    /**
     * Set only through setData. The delete handler removes entries from it, and the timer
     * observers look items up in it by position.
     */
    List<OtpModel> dataList;
    RecyclerView recyclerView;

    // 수정 모드
    boolean modifyMode = false;

    /**
     * Receives favorite, delete and reset requests, and shows or hides the keyboard.
     */
    OTPListPresenter presenter;

    /**
     * Holds one row's views, filled by ButterKnife, plus the countdown that currently drives the
     * row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /** OTP 이름 */
        @BindView(R.id.otp_list_item_otp_name)
        EditText otpNameTv;

        /** OTP 번호 */
        @BindView(R.id.otp_list_item_otp_number)
        TextView otpNumberTv;

        /** 경과 시간 표시(PieChart) */
        @BindView(R.id.otp_list_item_timer_chart)
        PieChart timerChart;

        /** 즐겨찾기 버튼 */
        @BindView(R.id.otp_list_item_favorited)
        Button favoritedBtn;

        /** 삭제 버튼 */
        @BindView(R.id.otp_list_item_delete)
        Button deleteBtn;

        /** 남은 시간 표시 */
        @BindView(R.id.otp_list_item_remain_time)
        TextView remainTimeTv;

        /** 삭제 확인창 */
        @BindView(R.id.otp_list_item_delete_comfirm_area)
        RelativeLayout confirmArea;

        /** 수정 버튼 */
        @BindView(R.id.otp_list_item_edit_ok)
        Button editOkBtn;

        /** 수정 취소 버튼 */
        @BindView(R.id.otp_list_item_edit_x)
        Button editCancelBtn;

        /** The countdown that this row runs, disposed when the row is bound again. */
        DisposableObserver<Long> timer;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through RecyclerViewOTPListAdapter$ViewHolder_ViewBinding
            // before the long-press listener below can read them.
            ButterKnife.bind(this, itemView);

            itemView.setOnLongClickListener(v -> {

                // In edit mode the number is masked as dots, so the long press copies nothing
                // there.
                if (modifyMode)
                    return false;

                // The shown number has a space after its fourth character, so "1234 5678" reaches
                // the clipboard as "12345678".
                String otpNumber = otpNumberTv.getText().toString();

                if (StringUtils.isEmpty(otpNumber))
                    return false;

                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);

                // Creates a new text clip to put on the clipboard
                // 클립보드로 복사 할때 " " 제거해서 복사해줌
                ClipData clip = ClipData.newPlainText("simple text", otpNumber.replaceAll(" ", ""));

                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);

                // 클립보드에 복사후 vibrate 설정
                Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);

                // 복사하였습니다 Toast message 뜨기전 vibrate 설정
                vibrator.vibrate(50);

                // 복사했을때 임시적으로 백그라운드 색상변경
                ObjectAnimator animator = ObjectAnimator.ofInt(v, "backgroundColor", 0x190000FF, Color.WHITE);
                animator.setDuration(1500);
                // ArgbEvaluator blends each color channel separately. The default integer
                // evaluator of ofInt would blend the packed values and pass through unrelated
                // colors.
                animator.setEvaluator(new ArgbEvaluator());
                animator.setRepeatMode(android.animation.ValueAnimator.RESTART);
                animator.setRepeatCount(0);
                animator.start();

                // LG단말의 경우는 따로 문구 넣지 않는다
                if (!(Build.BRAND == null || Build.BRAND.equalsIgnoreCase("lge"))) {
                    // The toast is skipped when Build.BRAND is null or equals "lge" in any letter
                    // case.
                    Toast.makeText(context, context.getString(R.string.copied_to_clip_tray), Toast.LENGTH_SHORT).show();
                }

                // Returning false leaves the long press unconsumed.
                return false;

            });

        }

    }

    /**
     * The list starts empty. setData must be called, and the adapter notified, before any row
     * appears.
     */
    public RecyclerViewOTPListAdapter(RecyclerView recyclerView,
                                      OTPListPresenter presenter) {
        this.recyclerView = recyclerView;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Stores the parent's context for the whole adapter; binding and the listeners created
        // later rely on it.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.recyclerview_item_otp_list, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // Rebinding a row first drops the row's old subscription and the item's, and resets the
        // tick counter. Without this, a recycled row would run two timers that both update it.
        final OtpModel data = dataList.get(position);

        // 남은 시간
        long remainTime = OtpManager.getOtpRemainTime(context, data.getName());

        data.setCurrentTimeValue(0);
        data.getDisposable().clear();
        if (holder.timer != null)
            holder.timer.dispose();
        // The new observer captures the holder and this position. It is added to the item's
        // disposable below, so clearing either one stops it.
        holder.timer = getTimerObserver(holder, position);

        // The stored remaining time fixes the chart's split for the whole countdown, while
        // currentTimeValue advances on each tick.
        data.setRemainTime(remainTime);
        // interval ticks every 10 ms, so remainTime * 100 ticks last remainTime seconds. With 25
        // it emits 0 to 2499 and then completes, which runs the observer's onComplete. Ticks are
        // produced on an io thread and delivered on the main thread, where the observer touches
        // views.
        data.getDisposable().add(Observable
                .interval(0, 10, TimeUnit.MILLISECONDS)
                .takeWhile(pieChartTime -> pieChartTime < remainTime * 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(holder.timer));

        // OTP 이름
        holder.otpNameTv.setText(data.getName());

        // Normal mode: the name is read only, and the real number, the remaining seconds and the
        // favorite button are shown. The chart shows the elapsed and remaining parts of the
        // period.
        if (!modifyMode) {
            holder.otpNameTv.setClickable(false);
            holder.otpNameTv.setFocusable(false);
            holder.otpNameTv.setFocusableInTouchMode(false);
            holder.otpNameTv.setOnClickListener(null);
            // The number set next is split after its fourth character, so "12345678" shows as
            // "1234 5678". The split needs a number at least four characters long.
            holder.otpNameTv.setBackground(ContextCompat.getDrawable(context, android.R.color.transparent));

            // OTP 번호
            holder.otpNumberTv.setText(String.format("%s %s", data.getNumber().substring(0, 4),
                    data.getNumber().substring(4, data.getNumber().length())));

            holder.otpNumberTv.setTextColor(ContextCompat.getColor(context, R.color.generationNumber));

            // 남은 시간
            holder.remainTimeTv.setVisibility(View.VISIBLE);
            // Shows the seconds read at bind time; the observer replaces the text on each tick.
            holder.remainTimeTv.setText(String.format("%d", remainTime));

            // 즐겨찾기
            holder.favoritedBtn.setVisibility(View.VISIBLE);
            // 삭제
            holder.deleteBtn.setVisibility(View.GONE);
            holder.favoritedBtn.setSelected(data.isFavorited());

            // 수정 모드 버튼들
            // 확인 버튼
            holder.editOkBtn.setVisibility(View.GONE);
            // x 버튼
            holder.editCancelBtn.setVisibility(View.GONE);

            // 즐겨찾기 버튼 클릭
            // 즐겨찾기 이미지 변경 & OTP 리스트 순서 재정렬
            holder.favoritedBtn.setOnClickListener(view -> {
                // The new state comes from the model that OtpManager returns after storing the
                // flipped flag, so the button follows what was saved.
                data.setFavorited(
                        OtpManager
                                .updateFavorite(context, data.getName(), !data.isFavorited())
                                .isFavorited()
                );

                holder.favoritedBtn.setSelected(data.isFavorited());

                presenter.reset(context);
            });

            // [start] 남은시간 차트 설정
            setPieChartOption(holder);

            ArrayList<PieEntry> yValues = new ArrayList<>();
            // Chart units are ticks of 10 ms, 100 per second. With intervalTime 30, remainTime 25
            // and currentTimeValue 0, the slices are 3000 - 2500 + 0 = 500 elapsed and 2500
            // remaining, and the two always add up to intervalTime * 100.
            long dateIntervalPer100 = (remainTime * 100);

            //기존값
            yValues.add(new PieEntry(((data.getIntervalTime() * 100) - dateIntervalPer100 + data.getCurrentTimeValue()), 0));
            //현재값
            yValues.add(new PieEntry((dateIntervalPer100 - data.getCurrentTimeValue()), 1));

            PieDataSet dataSet = new PieDataSet(yValues, "");

            // Colors follow entry order: the elapsed slice gets keyTxt and the remaining slice
            // gets generationNumber.
            dataSet.setColors(
                    ContextCompat.getColor(context, R.color.keyTxt),
                    ContextCompat.getColor(context, R.color.generationNumber));

            PieData pieData = new PieData(dataSet);
            pieData.setValueFormatter(new PercentFormatter());
            pieData.setDrawValues(false);

            holder.timerChart.setData(pieData);
            // [end] 남은시간 차트 설정
        } else {
            // Edit mode: the name becomes editable, the number is masked, the favorite button is
            // hidden and the delete button is shown.
            holder.otpNameTv.setClickable(true);
            holder.otpNameTv.setFocusable(true);

            // OTP 이름 변경
            holder.otpNameTv.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                // Only the keyboard's Done action is handled; other actions return false so
                // default handling goes on.
                if (actionId != EditorInfo.IME_ACTION_DONE)
                    return false;

                // An unchanged name just closes the edit controls. A changed name is checked and
                // saved by tryCompleteEditOtpName.
                if (holder.otpNameTv.getText().toString().equals(data.getName())) {
                    holder.confirmArea.setVisibility(View.GONE);
                    holder.editOkBtn.setVisibility(View.GONE);
                    holder.editCancelBtn.setVisibility(View.GONE);
                    holder.deleteBtn.setVisibility(View.VISIBLE);

                    holder.otpNameTv.clearFocus();
                    presenter.hideKeyboard();
                } else {
                    tryCompleteEditOtpName(holder, position, data);
                }

                // Returning true consumes Done, so the keyboard's default action does not also
                // run.
                return true;
            });

            holder.otpNameTv.setOnFocusChangeListener((v, hasFocus) -> {
                // Losing focus puts back the stored name, which drops any unsaved text, and
                // returns to the delete button. Gaining focus shows the confirm area with OK and
                // cancel in its place.
                if (!hasFocus) {
                    holder.otpNameTv.setText(data.getName());
                    presenter.hideKeyboardByView(v);
                    v.clearFocus();
                    holder.confirmArea.setVisibility(View.GONE);
                    holder.editOkBtn.setVisibility(View.GONE);
                    holder.editCancelBtn.setVisibility(View.GONE);
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.confirmArea.setVisibility(View.VISIBLE);
                    holder.editOkBtn.setVisibility(View.VISIBLE);
                    holder.editCancelBtn.setVisibility(View.VISIBLE);
                    holder.deleteBtn.setVisibility(View.GONE);
                }
            });

            holder.otpNameTv.setFocusableInTouchMode(true);

            // OTP 번호
            holder.otpNumberTv.setText(String.format("%s %s", "....", "...."));

            // The masked number is drawn in the chart's elapsed color.
            holder.otpNumberTv.setTextColor(ContextCompat.getColor(context, R.color.keyTxt));

            // 남은 시간
            holder.remainTimeTv.setVisibility(View.GONE);

            // 즐겨찾기
            holder.favoritedBtn.setVisibility(View.GONE);
            // 삭제 확인창, 수정 버튼 모두 설정 해제
            holder.confirmArea.setVisibility(View.GONE);
            holder.editOkBtn.setVisibility(View.GONE);
            holder.editCancelBtn.setVisibility(View.GONE);
            holder.deleteBtn.setVisibility(View.VISIBLE);

            //삭제 버튼 클릭
            holder.deleteBtn.setOnClickListener(v -> {

                // Touching outside does not close the dialog; only yes or no do.
                CustomAlertDialog alert = new CustomAlertDialog(context);
                alert.setCanceledOnTouchOutside(false);
                alert.setData(context.getString(R.string.delete), context.getString(R.string.confirm_delete), context.getString(R.string.yes), context.getString(R.string.no)
                        , view -> {
                            // 타이머 제거
                            data.getDisposable().clear();

                            // 해당 OTP 삭제
                            dataList.remove(position);

                            // Clearing the item's disposable first stops this row's countdown. The
                            // entry is then removed from dataList at the position captured at bind
                            // time, and only after that is the presenter told.
                            presenter.deleteOtp(context, data.getName(), position);

                            alert.dismiss();

                        }, view -> alert.dismiss());
                alert.show();

            });

            // 수정 모드에서 수정 버튼 클릭
            holder.editOkBtn.setOnClickListener(v -> {
                // Works like the Done action: an unchanged name closes the controls, and a changed
                // one goes through the checks.
                if (holder.otpNameTv.getText().toString().equals(data.getName())) {
                    holder.confirmArea.setVisibility(View.GONE);
                    holder.editOkBtn.setVisibility(View.GONE);
                    holder.editCancelBtn.setVisibility(View.GONE);
                    holder.deleteBtn.setVisibility(View.VISIBLE);

                    holder.otpNameTv.clearFocus();
                    presenter.hideKeyboard();
                } else {
                    tryCompleteEditOtpName(holder, position, data);
                }
            });

            // 수정 모드에서 취소 버튼 클릭
            holder.editCancelBtn.setOnClickListener(v -> {
                holder.confirmArea.setVisibility(View.GONE);
                holder.editOkBtn.setVisibility(View.GONE);
                holder.editCancelBtn.setVisibility(View.GONE);
                holder.deleteBtn.setVisibility(View.VISIBLE);

                // Cancel restores the stored name and discards the edit before focus is dropped.
                String originName = data.getName();
                holder.otpNameTv.setText(originName);
                holder.otpNameTv.clearFocus();
                presenter.hideKeyboard();
            });

            // [start] 남은시간 차트 설정
            setPieChartOption(holder);

            ArrayList<PieEntry> yValues = new ArrayList<>();
            // In edit mode the chart is one full slice of intervalTime in keyTxt, so it shows no
            // progress.
            yValues.add(new PieEntry(data.getIntervalTime(), 0));

            PieDataSet dataSet = new PieDataSet(yValues, "");
            dataSet.setColors(ContextCompat.getColor(context, R.color.keyTxt));

            PieData pieData = new PieData(dataSet);
            pieData.setValueFormatter(new PercentFormatter());
            pieData.setDrawValues(false);

            holder.timerChart.setData(pieData);
            // [end] 남은시간 차트 설정
        }
    }

    /**
     * Rejects an empty name, or a name OtpManager already holds, with a dialog whose button
     * refocuses the field and reopens the keyboard. Otherwise it renames the model, stores the
     * change under the old name, has the row rebound and stops every item's countdown.
     */
    private void tryCompleteEditOtpName(ViewHolder holder, int position, OtpModel model) {
        // 입력된 OTP 이름을 검증한 뒤 변경한다.
        String newName = holder.otpNameTv.getText().toString();

        if (StringUtils.isEmpty(newName)) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(context);
            customAlertDialog.setCanceledOnTouchOutside(false);
            // Both error dialogs keep the typed text, so the user can correct it in place.
            customAlertDialog.setData(context.getString(R.string.modity_otp), context.getString(R.string.plz_insert_name), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.otpNameTv.requestFocus();
                    presenter.showKeyboard();
                    customAlertDialog.dismiss();
                }
            });
            customAlertDialog.show();
        } else if (OtpManager.existByName(context, newName)) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(context);
            customAlertDialog.setCanceledOnTouchOutside(false);
            customAlertDialog.setData(context.getString(R.string.modity_otp),
                    context.getString(R.string.already_exists_otpname), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.otpNameTv.requestFocus();
                            presenter.showKeyboard();
                            customAlertDialog.dismiss();
                        }
                    });
            customAlertDialog.show();
        } else {
            // origin is read before setName because OtpManager finds the stored entry by its old
            // name.
            String origin = model.getName();

            if (!origin.equals(newName)) {
                model.setName(newName);
                OtpManager.updateOtpName(context, origin, model.getName());

                // notifyItemChanged asks for this row to be rebound, which gives it a fresh
                // countdown. resetPriorTimers clears each item's current countdown.
                notifyItemChanged(position);
                resetPriorTimers();

                Toast.makeText(context, context.getString(R.string.completed_to_update_otp_name), Toast.LENGTH_SHORT).show();
                holder.otpNameTv.clearFocus();
            }

            // Whether or not the name changed, the edit controls are hidden and the delete button
            // comes back.
            holder.confirmArea.setVisibility(View.GONE);
            holder.editOkBtn.setVisibility(View.GONE);
            holder.editCancelBtn.setVisibility(View.GONE);
            holder.deleteBtn.setVisibility(View.VISIBLE);

            presenter.hideKeyboard();
        }
    }

    /**
     * 남은시간 차트 설정
     */
    private void setPieChartOption(ViewHolder holder) {
        // Sets up the chart with no description, no legend shape, no touch handling and a
        // transparent hole.
        holder.timerChart.setDescription(null);

        holder.timerChart.getLegend().setDrawInside(false);
        holder.timerChart.getLegend().setForm(Legend.LegendForm.NONE);
        // The hole radius is a percentage of the chart, so 90 leaves a thin ring.
        holder.timerChart.setDrawHoleEnabled(true);
        // holeRadius 높을수록 도넛차트 같이 표기
        holder.timerChart.setHoleRadius(90f);
        holder.timerChart.setTouchEnabled(false);
        holder.timerChart.setClickable(false);
        holder.timerChart.setHoleColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    @Override
    public int getItemCount() {
        // Before setData the list is null and the adapter reports no rows.
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    /**
     * OTP 정보 리스트를 설정한다.
     *
     * @param otpList OTP 정보 리스트
     */
    public void setData(List<OtpModel> otpList) {
        // The list is kept by reference, and no change is announced, so the caller has to notify
        // the adapter.
        dataList = otpList;
    }

    /**
     * 수정 모드를 설정한다.
     *
     * @param modifyMode 수정 모드 여부
     */
    public void changeModifyMode(boolean modifyMode) {
        // Only the flag changes here. Rows switch mode when they are rebound, and running
        // observers read the flag on their next tick.
        this.modifyMode = modifyMode;
    }

    /**
     * Clearing each item's disposable disposes the countdown added to it in onBindViewHolder. With
     * no list set it does nothing, and rows get new countdowns only when rebound.
     */
    public void resetPriorTimers() {
        if (dataList == null) {
            return;
        }

        for (OtpModel otp : dataList) {
            otp.getDisposable().clear();
        }
    }

    /**
     * PieChart 를 업데이트 하기 위한 Observer
     *
     * @param holder ViewHolder
     */
    private DisposableObserver<Long> getTimerObserver(ViewHolder holder, int position) {
        // The observer holds the holder and the bind-time position, and each tick looks the item
        // up again in dataList.
        return new DisposableObserver<Long>() {

            @Override
            public void onNext(Long pieChartTime) {
                // A position past the end of the list, as after a delete, is ignored.
                if (position >= dataList.size()) {
                    // 잘못된 호출이므로 처리하지 않는다
                    return;
                }

                OtpModel otp = dataList.get(position);
                // The tick counter advances before the mode check, so it keeps counting in edit
                // mode too.
                otp.setCurrentTimeValue(otp.getCurrentTimeValue() + 1);

                if (modifyMode) {
                    // OTP 이름 변경 화면에서는 보여지지 않으므로 업데이트하지 않는다.
                    return;
                }

                // OTP 이름 변경 화면이 아닌 일반 화면에서만 주기적으로 업데이트한다.
                long remainTime = OtpManager.getOtpRemainTime(context, otp.getName());

                // The remaining seconds are read from OtpManager on every tick, while the slices
                // use the remainTime stored at bind time.
                holder.remainTimeTv.setText(String.format(Locale.getDefault(), "%d", remainTime));

                ArrayList<PieEntry> yValuesNext = new ArrayList<>();

                // 기존 값
                yValuesNext.add(new PieEntry(
                        (otp.getIntervalTime() * 100) - (otp.getRemainTime() * 100) + otp.getCurrentTimeValue(), 0));
                // 현재 값
                yValuesNext.add(new PieEntry(((otp.getRemainTime() * 100) - otp.getCurrentTimeValue()), 1));


                // With intervalTime 30 and remainTime 25, after 100 ticks the slices are 3000 -
                // 2500 + 100 = 600 and 2500 - 100 = 2400.
                PieDataSet dataSetNext = new PieDataSet(yValuesNext, "");

                dataSetNext.setColors(ContextCompat.getColor(context, R.color.keyTxt),
                        ContextCompat.getColor(context, R.color.generationNumber));

                PieData pieDataNext = new PieData(dataSetNext);
                pieDataNext.setDrawValues(false);

                holder.timerChart.setData(pieDataNext);
                holder.timerChart.invalidate();
            }

            @Override
            public void onError(Throwable e) {
                // An error only prints the stack trace. The stream has ended, so the row gets no
                // more updates until it is rebound.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                if (position >= dataList.size()) {
                    // 잘못된 호출이므로 처리하지 않는다
                    return;
                }

                OtpModel otp = dataList.get(position);

                // At the end of the period the counter goes back to zero and the presenter is
                // asked to reset.
                otp.setCurrentTimeValue(0);

                presenter.reset(context);
            }
        };
    }

}
