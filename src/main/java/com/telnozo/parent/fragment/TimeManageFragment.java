/*
 * Lets a user pick up to three daily time windows (morning, afternoon, night) and the weekdays
 * they repeat on, then sends them through TimeControl. onResume asks TimeControl for the stored
 * setting, and onResult fills the three TimesEntity fields, their checkboxes and labels, and
 * selectedDays; it also closes the activity after an upload reply. Tapping a label opens
 * showTimePickerDialog, which edits a copy and writes back into the matching entity only on a
 * valid confirm, while the checkboxes set each entity's state to 1 or 0. showWeekDialog rebuilds
 * the weekday list from selectedDays, and save checks the checked periods before uploading the
 * days, the repeat label and the entities whose state is 1.
 */
package com.telnozo.parent.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnozo.base.util.LogUtil;
import com.telnozo.base.util.httputil.JsonUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.adapter.WeekAdapter;
import com.telnozo.parent.entity.TimesEntity;
import com.telnozo.parent.entity.WeekItem;
import com.telnozo.parent.enumtype.DayPartType;
import com.telnozo.parent.lib.control.TimeControl;
import com.telnozo.parent.lib.entity.NamePair;
import com.telnozo.parent.widget.MaxHeightRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeManageFragment extends BaseAppFragment implements CompoundButton.OnCheckedChangeListener {

    private final String TAG = TimeManageFragment.class.getSimpleName();

    /**
     * Period labels show "begin-end" once a range is confirmed; the save check treats an empty
     * label as a period with no time chosen.
     */
    TextView morningText, afternoonText, nightText;
    TextView repeatText;
    TextView saveText;
    CheckBox morningCheck, afternoonCheck, nightCheck;

    /**
     * Day names loaded in initViews; an array index is the weekday index stored in selectedDays,
     * and the array length decides when the "every day" label is used.
     */
    String[] weekNames;

    /**
     * Each stays null until a query reply, a label click or a checkbox change creates it; state 1
     * marks it for upload and type carries the DayPartType value.
     */
    TimesEntity morningEntity, afternoonEntity, nightEntity;

    //选择小时索引
    int beginHour = 0, beginMinute = 0;
    /**
     * Wheel positions shared by every time dialog: wheel listeners update them and confirm
     * compares them. They are reset from an entity only when its stored value fits the wheel's
     * range, so otherwise the value left by the previous dialog carries over.
     */
    int endHour = 0, endMinute = 0;

    /**
     * Needs the views assigned in initViews, since every listener is set on them directly;
     * registering with TimeControl routes query and upload replies to onResult.
     */
    @Override
    protected void initListeners(View view) {

        morningText.setOnClickListener(this);
        afternoonText.setOnClickListener(this);
        nightText.setOnClickListener(this);
        repeatText.setOnClickListener(this);
        saveText.setOnClickListener(this);

        morningCheck.setOnCheckedChangeListener(this);
        afternoonCheck.setOnCheckedChangeListener(this);
        nightCheck.setOnCheckedChangeListener(this);

        TimeControl.INSTANCE.setResultListener(this);
    }

    /**
     * Binds the period labels, repeat and save buttons and the three checkboxes, and loads
     * weekNames for the week dialog.
     */
    @Override
    protected void initViews(View view) {

        setTitleText(R.string.phone_times_manage);
        morningText = view.findViewById(R.id.morning_tv);
        afternoonText = view.findViewById(R.id.afternoon_tv);
        nightText = view.findViewById(R.id.night_tv);
        repeatText = view.findViewById(R.id.repeat_tv);
        saveText = view.findViewById(R.id.save_tv);

        morningCheck = view.findViewById(R.id.morning_left);
        afternoonCheck = view.findViewById(R.id.afternoon_left);
        nightCheck = view.findViewById(R.id.night_left);

        weekNames = getResources().getStringArray(R.array.week_array);

    }

    /**
     * Dispatches on the first element of a NamePair reply from TimeControl; any other result type
     * is ignored.
     */
    @Override
    public void onResult(Object result) {
        if(result instanceof NamePair) {
            NamePair pair = (NamePair) result;
            // A failed query still creates the three entities with their types set, so later
            // clicks, checkbox changes and save have objects to read; one specific code instead
            // closes the activity without touching them.
            if(TimeControl.INSTANCE.queryGetFail == pair.getFirst()){
                if(TextUtils.equals(pair.getSecond(),"U10011")) {
                    if (getActivity() != null) getActivity().finish();
                    return;
                }

                if (morningEntity == null)
                    morningEntity = new TimesEntity();

                morningEntity.setType(DayPartType.MORNING.type);

                if (afternoonEntity == null)
                    afternoonEntity = new TimesEntity();

                afternoonEntity.setType(DayPartType.AFTERNOON.type);

                if (nightEntity == null)
                    nightEntity = new TimesEntity();
                nightEntity.setType(DayPartType.NIGHT.type);
            }else if(TimeControl.INSTANCE.queryGetSeccess == pair.getFirst()){//查询成功

                // showWeek is a ready-made label and is shown as it is; an empty value leaves the
                // current repeat label in place.
                String showValue = JsonUtil.getJsonValue(pair.getSecond(), "showWeek");
                if (!TextUtils.isEmpty(showValue)) {
                    repeatText.setText(showValue);
                }

                // week is parsed as a JSON list of Integers, so buildWeekItems' contains(i) with
                // an int index matches by value; when it is empty the previous selectedDays stays.
                String selectValue = JsonUtil.getJsonValue(pair.getSecond(), "week");
                if (!TextUtils.isEmpty(selectValue)) {
                    Type selectType = new TypeToken<List<Integer>>() {
                    }.getType();
                    selectedDays = new Gson().fromJson(selectValue, selectType);
                    LogUtil.logError(TAG, "selectedList:" + selectedDays);
                }


                String timeValue = JsonUtil.getJsonValue(pair.getSecond(), "time");
                Type timesType = new TypeToken<List<TimesEntity>>() {
                }.getType();
                List<TimesEntity> entities = new Gson().fromJson(timeValue, timesType);
                if (entities == null) entities = new ArrayList<>(); // no "time": no period set
                // Each stored period replaces its field before its box is checked, so if
                // setChecked fires onCheckedChanged, state 1 is written to the new entity. An
                // entity whose type matches none of the three is skipped.
                for (TimesEntity entity : entities) {
                    if (entity.getType() == DayPartType.MORNING.type) {
                        morningEntity = entity;
                        morningCheck.setChecked(true);
                        // Label is built from the stored strings, e.g. begin "08:00" and end
                        // "11:30" give "08:00-11:30".
                        morningText.setText(morningEntity.getBeginTime() + "-" + morningEntity.getEndTime());
                    } else if (entity.getType() == DayPartType.AFTERNOON.type) {
                        afternoonEntity = entity;
                        afternoonCheck.setChecked(true);
                        afternoonText.setText(afternoonEntity.getBeginTime() + "-" + afternoonEntity.getEndTime());
                    } else if (entity.getType() == DayPartType.NIGHT.type) {
                        nightEntity = entity;
                        nightCheck.setChecked(true);
                        nightText.setText(nightEntity.getBeginTime() + "-" + nightEntity.getEndTime());
                    }
                }
            }else if(TimeControl.INSTANCE.queryUploadCode == pair.getFirst()){//上传返回
                // An upload reply closes the screen whatever its second value holds.
                Activity act = getActivity();
                if(act != null) {
                    act.finish();
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back reloads the stored setting and replaces the
        // entities of any period the reply contains.
        TimeControl.INSTANCE.getTimesSetting(getContext());

    }

    @Override
    protected void onViewClicked(View view) {
        switch (view.getId()) {

            // Morning resets its type every time, while afternoon and night set it only when they
            // create the entity; each case passes its own half-day and hour arrays so the wheels
            // list that period's hours.
            case R.id.morning_tv://上午

                if (morningEntity == null)
                    morningEntity = new TimesEntity();

                morningEntity.setType(DayPartType.MORNING.type);

                showTimePickerDialog(getResources().getStringArray(R.array.half_day_morning),
                        getResources().getStringArray(R.array.hour_display_morning), morningEntity, (TextView) view);

                break;
            case R.id.afternoon_tv://下午

                if (afternoonEntity == null) {
                    afternoonEntity = new TimesEntity();
                    afternoonEntity.setType(DayPartType.AFTERNOON.type);
                }

                showTimePickerDialog(getResources().getStringArray(R.array.half_day_afternoon),
                        getResources().getStringArray(R.array.hour_display_afternoon), afternoonEntity, (TextView) view);

                break;
            case R.id.night_tv://晚上

                if (nightEntity == null) {
                    nightEntity = new TimesEntity();
                    nightEntity.setType(DayPartType.NIGHT.type);
                }

                showTimePickerDialog(getResources().getStringArray(R.array.half_day_night),
                        getResources().getStringArray(R.array.hour_display_night), nightEntity, (TextView) view);

                break;
            case R.id.repeat_tv:
                showWeekDialog();
                break;
            // First check: rejects when at least one box is checked but each period is either
            // unchecked or still has an empty label, e.g. morning checked with no time chosen and
            // the others unchecked shows times_unset. With no box checked it passes and an empty
            // period list is uploaded.
            case R.id.save_tv:

                //看有没有选中时间段

                if((TextUtils.isEmpty(morningText.getText().toString()) || !morningCheck.isChecked()) &&
                        (TextUtils.isEmpty(afternoonText.getText().toString()) || !afternoonCheck.isChecked())
                            && (TextUtils.isEmpty(nightText.getText().toString()) || !nightCheck.isChecked()) &&
                        (morningCheck.isChecked() || afternoonCheck.isChecked() || nightCheck.isChecked())) {

                    Toast.makeText(getActivity(), getString(R.string.times_unset), Toast.LENGTH_LONG).show();
                    LogUtil.logError(TAG, "first check");
                    return;
                }


                // Built in morning, afternoon, night order; only entities with state 1 go in, and
                // the first of those without a begin time stops the save.
                List<TimesEntity> entities = new ArrayList<>();

                if (morningEntity != null && morningEntity.getState() == 1) {
                    if (TextUtils.isEmpty(morningEntity.getBeginTime())) {
                        LogUtil.logError(TAG, "morning check  morningEntity:" + JsonUtil.toJson2(morningEntity));
                        Toast.makeText(getActivity(), getString(R.string.times_unset), Toast.LENGTH_LONG).show();
                        return;
                    }else {

                        entities.add(morningEntity);
                    }
                }

                if (afternoonEntity != null && afternoonEntity.getState() == 1) {
                    if (TextUtils.isEmpty(afternoonEntity.getBeginTime())) {
                        LogUtil.logError(TAG, "afternoon check  afternoonEntity:" + JsonUtil.toJson2(afternoonEntity));
                        Toast.makeText(getActivity(), getString(R.string.times_unset), Toast.LENGTH_LONG).show();
                        return;
                    }else {
                        entities.add(afternoonEntity);
                    }

                }

                if (nightEntity != null && nightEntity.getState() == 1) {
                    if (TextUtils.isEmpty(nightEntity.getBeginTime())) {
                        LogUtil.logError(TAG, "night check  nightEntity:" + JsonUtil.toJson2(nightEntity));
                        Toast.makeText(getActivity(), getString(R.string.times_unset), Toast.LENGTH_LONG).show();
                        return;
                    }else {
                        entities.add(nightEntity);

                    }
                }

                // Sends the weekday indexes as JSON, the repeat label exactly as shown, and the
                // period list as JSON; completion comes back to onResult as the upload code, which
                // closes the activity.
                TimeControl.INSTANCE.uploadTimesSetting(getContext(), JsonUtil.toJson2(selectedDays),repeatText.getText().toString(),JsonUtil.toJson2(entities));

                break;
        }
    }


    /**
     * Checkbox changes touch only the state: checked gives 1, unchecked 0. The entity is created
     * on the first change so save can read it; labels and times stay, so unchecking keeps the
     * chosen range but leaves the period out of the upload.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.morning_left:
                if (morningEntity == null)
                    morningEntity = new TimesEntity();

                morningEntity.setType(DayPartType.MORNING.type);

                LogUtil.logError(TAG, "morning_left:" + isChecked);
                morningEntity.setState(isChecked ? 1 : 0);

                break;
            case R.id.afternoon_left:

                if (afternoonEntity == null)
                    afternoonEntity = new TimesEntity();

                afternoonEntity.setType(DayPartType.AFTERNOON.type);

                LogUtil.logError(TAG, "afternoon_left:" + isChecked);
                afternoonEntity.setState(isChecked ? 1 : 0);

                break;
            case R.id.night_left:

                if (nightEntity == null)
                    nightEntity = new TimesEntity();

                nightEntity.setType(DayPartType.NIGHT.type);

                LogUtil.logError(TAG, "night_left:" + isChecked);
                nightEntity.setState(isChecked ? 1 : 0);
                break;
        }

    }


    /**
     * Edits a field-by-field copy of entity, so cancel or an invalid range leaves the original
     * alone; entity and textView change only on a valid confirm. Begin and end wheels share
     * halfDayArray and hourArray, and the result is read from the shared beginHour, beginMinute,
     * endHour and endMinute fields.
     */
    public void showTimePickerDialog(String[] halfDayArray, String[] hourArray, TimesEntity entity, TextView textView) {
        TimesEntity timesEntity = new TimesEntity();
        timesEntity.setBeginTime(entity.getBeginTime());
        timesEntity.setBeginHour(entity.getBeginHour());
        timesEntity.setBeginMinute(entity.getBeginMinute());
        timesEntity.setEndTime(entity.getEndTime());
        timesEntity.setEndHour(entity.getEndHour());
        timesEntity.setEndMinute(entity.getEndMinute());
        timesEntity.setState(entity.getState());
        timesEntity.setType(entity.getType());

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // Not cancelable, so the back key does not close it; only the dialog's own cancel and
        // confirm buttons do.
        dialog.setCancelable(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the search key while the dialog is open; every other key falls through
                // to default handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });

        View view = View.inflate(getContext(), R.layout.time_dialog, null);

        NumberPickerView pvHalfDay = view.findViewById(R.id.picker_half_day);
        NumberPickerView pvHour = view.findViewById(R.id.picker_hour);
        NumberPickerView pvMinute = view.findViewById(R.id.picker_minute);

        NumberPickerView pvEndHalfDay = view.findViewById(R.id.picker_half_day2);
        NumberPickerView pvEndHour = view.findViewById(R.id.picker_hour2);
        NumberPickerView pvEndMinute = view.findViewById(R.id.picker_minute2);

        // Only the half-day and hour wheels get the period arrays; the minute wheels keep what the
        // layout gives them.
        pvHalfDay.refreshByNewDisplayedValues(halfDayArray);
        pvHour.refreshByNewDisplayedValues(hourArray);

        pvEndHalfDay.refreshByNewDisplayedValues(halfDayArray);
        pvEndHour.refreshByNewDisplayedValues(hourArray);

        // A stored value is restored only when it does not exceed the wheel's max, e.g. a stored
        // begin hour of 9 on a wheel whose max is 5 is skipped, and beginHour keeps its earlier
        // value.
        if (pvHour.getMaxValue() >= timesEntity.getBeginHour()) {
            pvHour.setValue(timesEntity.getBeginHour());
            beginHour = timesEntity.getBeginHour();
        }

        if (pvMinute.getMaxValue() >= timesEntity.getBeginMinute()) {
            pvMinute.setValue(timesEntity.getBeginMinute());
            // Reads back the wheel value after setValue, so beginMinute matches what the wheel
            // actually shows.
            beginMinute = pvMinute.getValue();
        }

        if (pvEndHour.getMaxValue() >= timesEntity.getEndHour()) {
            pvEndHour.setValue(timesEntity.getEndHour());
            endHour = timesEntity.getEndHour();
        }

        if (pvEndMinute.getMaxValue() >= timesEntity.getEndMinute()) {
            pvEndMinute.setValue(timesEntity.getEndMinute());
            endMinute = pvEndMinute.getValue();
        }

        TextView tvCancel = view.findViewById(R.id.tv_cancel_dialog);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm_dialog);

        // Each wheel change updates its shared field; confirm reads those fields rather than the
        // wheels.
        pvHour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                LogUtil.logError(TAG, "选中了:" + newVal + "  :" + picker.getValue());
                beginHour = newVal;
            }
        });

        pvMinute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                LogUtil.logError(TAG, "分选中了:" + newVal);
                beginMinute = picker.getValue();

            }
        });

        pvEndHour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                LogUtil.logError(TAG, "End选中了:" + newVal + "  :" + picker.getValue());
                endHour = newVal;
            }
        });

        pvEndMinute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                LogUtil.logError(TAG, "End分选中了:" + newVal);
                endMinute = picker.getValue();

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the copy's times; entity and its label keep what they had before the
                // dialog opened.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    timesEntity.setBeginTime("");
                    timesEntity.setEndTime("");
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                //确定按钮就获取
                boolean failed = false;
                LogUtil.logError(TAG, "开始小时:" + beginHour + "  selectHEnd:" + endHour);
                // Compares wheel values, not the displayed text: begin 3:30 and end 3:30 fail
                // because the minutes are equal, begin 3:10 and end 3:40 pass, and any begin hour
                // above the end hour fails.
                if (beginHour > endHour) {
                    failed = true;
                } else if (beginHour == endHour) {
                    if (beginMinute >= endMinute) {
                        LogUtil.logError(TAG, "selectM:" + beginMinute + "  " + endMinute);
                        failed = true;
                    }
                }

                // On failure the copy's times are cleared and nothing is written back, so the
                // entity and label keep the earlier range.
                if (failed) {
                    Toast.makeText(getActivity(), getContext().getString(R.string.set_time_fail), Toast.LENGTH_LONG).show();
                    timesEntity.setBeginTime("");
                    timesEntity.setEndTime("");
                } else {
                    timesEntity.setBeginHour(beginHour);
                    timesEntity.setBeginMinute(beginMinute);

                    timesEntity.setEndHour(endHour);
                    timesEntity.setEndMinute(endMinute);

                    String[] minuteDisplayValues = pvMinute.getDisplayedValues();
                    String[] endminuteDisplayValues = pvEndMinute.getDisplayedValues();

                    // If either minute wheel has no displayed array, returns after the copy got
                    // the new values but before entity or label are touched.
                    if (minuteDisplayValues == null || endminuteDisplayValues == null) return;

                    // Displayed arrays start at the wheel's min value, so the index is value minus
                    // min, e.g. value 5 with min 0 picks element 5; hour text is taken from
                    // hourArray the same way.
                    String minuteValue = minuteDisplayValues[pvMinute.getValue() - pvMinute.getMinValue()];
                    String hourValue = hourArray[pvHour.getValue() - pvHour.getMinValue()];

                    String endminuteValue = endminuteDisplayValues[pvEndMinute.getValue() - pvEndMinute.getMinValue()];
                    String endhourValue = hourArray[pvEndHour.getValue() - pvEndHour.getMinValue()];


                    String hourString = hourValue;
                    String endhourString = endhourValue;
                    // Single-digit hour text is zero-padded, e.g. hour "8" with minute "30"
                    // becomes "08:30"; minute text is used as displayed.
                    if (hourString.length() == 1)
                        hourString = "0" + hourString;
                    if (endhourString.length() == 1)
                        endhourString = "0" + endhourString;

                    timesEntity.setBeginTime(hourString + ":" + minuteValue);
                    timesEntity.setEndTime(endhourString + ":" + endminuteValue);

                    textView.setText(timesEntity.getBeginTime() + "-" + timesEntity.getEndTime());

                    // Copies every field back, with state and type unchanged from the copy, so the
                    // entity passed in now holds the confirmed range that save uploads.
                    entity.setBeginTime(timesEntity.getBeginTime());
                    entity.setBeginHour(timesEntity.getBeginHour());
                    entity.setBeginMinute(timesEntity.getBeginMinute());
                    entity.setEndTime(timesEntity.getEndTime());
                    entity.setEndHour(timesEntity.getEndHour());
                    entity.setEndMinute(timesEntity.getEndMinute());
                    entity.setState(timesEntity.getState());
                    entity.setType(timesEntity.getType());
                }

            }
        });

        // Replaces the shown dialog's window content with the custom layout once all listeners are
        // attached.
        dialog.getWindow().setContentView(view);

    }


    /**
     * Weekday indexes to upload; replaced by the query's week list and rebuilt when the week
     * dialog is confirmed.
     */
    private List<Integer> selectedDays = new ArrayList<>();
    /**
     * Working selection while the week dialog is open: filled by buildWeekItems and by taps,
     * emptied on open, cancel and confirm.
     */
    private List<WeekItem> selectedWeekItems = new ArrayList<>();

    /**
     * Changes reach selectedDays and repeatText only on confirm; cancel discards the taps because
     * each open rebuilds the items from selectedDays.
     */
    public void showWeekDialog() {

        // Cleared before buildWeekItems re-adds the already selected days, so opening the dialog
        // twice does not add them twice.
        selectedWeekItems.clear();
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.setCancelable(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });

        WeekAdapter adapter;
        View view = View.inflate(getContext(), R.layout.week_dialog, null);

        MaxHeightRecyclerView rv = view.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.custom_divider));
        rv.addItemDecoration(divider);
        adapter = new WeekAdapter(getContext(),R.layout.week_popup_item);
        rv.setAdapter(adapter);

        List<WeekItem> items = buildWeekItems();
        adapter.setWeeks(items);

        TextView tvCancel = view.findViewById(R.id.tv_cancel_dialog);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm_dialog);

        // Toggles the tapped item and keeps selectedWeekItems in step; the whole list is passed to
        // the adapter again to refresh the rows.
        adapter.setOnItemClickListener(new WeekAdapter.OnWeekItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                WeekItem item = items.get(position);
                if (item.isSelect()) {
                    selectedWeekItems.remove(item);
                    item.setSelect(false);
                } else {
                    item.setSelect(true);
                    selectedWeekItems.add(item);
                }

                adapter.setWeeks(items);

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                selectedWeekItems.clear();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Sorts by WeekItem's own ordering, so selectedDays and the joined label come out
                // in that order.
                Collections.sort(selectedWeekItems);

                selectedDays.clear();
                String showTxt = "";
                for (WeekItem item : selectedWeekItems) {
                    selectedDays.add(item.getWeekIndex());
                    if (TextUtils.isEmpty(showTxt)) {
                        showTxt = item.getWeekDay();
                    } else {
                        showTxt = showTxt + "," + item.getWeekDay();
                    }
                }

                // Label choice, checked in this order: nothing selected gives perform_once; as
                // many days as weekNames gives everyday; five days without indexes 0 and 6 give
                // Monday_to_Friday; six days without index 0 give Monday_to_Saturday; anything
                // else, e.g. indexes 1 and 3, shows their names joined with commas.
                if (selectedDays.size() == 0) {
                    repeatText.setText(getString(R.string.perform_once));
                } else {

                    if (selectedDays.size() == weekNames.length) {
                        repeatText.setText(getString(R.string.everyday));
                    } else if (selectedDays.size() == 5 && !selectedDays.contains(0) && !selectedDays.contains(6)) {//周一到周五
                        repeatText.setText(getString(R.string.Monday_to_Friday));
                    } else if (selectedDays.size() == 6 && !selectedDays.contains(0)) {//周一到周六
                        repeatText.setText(getString(R.string.Monday_to_Saturday));
                    } else {
                        repeatText.setText(showTxt);
                    }
                }
                // Emptied so the next open starts from selectedDays alone.
                selectedWeekItems.clear();
            }
        });

        dialog.getWindow().setContentView(view);
    }

    /**
     * Makes one item per weekNames entry with i as weekIndex; items whose index is in selectedDays
     * start selected and are also added to selectedWeekItems, which is why showWeekDialog clears
     * that list first.
     */
    private List<WeekItem> buildWeekItems() {

        List<WeekItem> items = new ArrayList<>();

        LogUtil.logError(TAG, "" + selectedDays + "  :" + selectedDays.contains(1) + "  :" + selectedDays.contains("1"));
        for (int i = 0; i < weekNames.length; i++) {
            WeekItem weekItem = new WeekItem();
            weekItem.setWeekIndex(i);
            weekItem.setWeekDay(weekNames[i]);
            LogUtil.logError(TAG, "i:" + i + "  :" + selectedDays.contains(i) + "  :" + selectedDays.contains("" + i));
            if (selectedDays.contains(i)) {
                weekItem.setSelect(true);
                selectedWeekItems.add(weekItem);
            } else {
                weekItem.setSelect(false);
            }

            items.add(weekItem);
        }

        return items;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.time_manage_fragment;
    }
}
