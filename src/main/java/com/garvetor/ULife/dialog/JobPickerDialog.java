/*
 * Shows a bottom sheet with three cascading wheels for a job, its unit and the unit's level, all
 * filled from the Job list passed in. Choosing a job reloads the unit wheel and then the level
 * wheel from the first unit, and choosing a unit reloads the level wheel. A wheel is hidden when
 * its list is empty. Wheel visibility is the shared state the confirm button reads: it reports the
 * job text and the texts of visible wheels only, with null for the rest. selectJob presets the
 * wheels by text and searches data that the constructor filled.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.garvetor.ULife.R;
import com.garvetor.ULife.model.Job;

import java.util.List;

public class JobPickerDialog extends Dialog{
    public interface OnJobSelectedListener{
        void onJobSelected(String job, String unit, String level);
    }

    /**
     * Hidden wheels keep their last data, so visibility, not data, decides whether a unit or level
     * counts.
     */
    private WheelPicker jobPicker, unitPicker, levelPicker;
    private OnJobSelectedListener listener;

    public JobPickerDialog(Context context, List<Job> jobs, OnJobSelectedListener listener) {
        super(context, R.style.BottomListDialog);

        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_job_type, null, false);
        root.setMinimumWidth(10000);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.x = 0;
        wl.y = -1000;
        wl.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(wl);

        setContentView(root);

        // 找到其中的Picker视图
        jobPicker = (WheelPicker) root.findViewById(R.id.wheel_job);
        unitPicker = (WheelPicker) root.findViewById(R.id.wheel_unit);
        levelPicker = (WheelPicker) root.findViewById(R.id.wheel_level);

        // 设置行业构造的数据源为行业列表
        jobPicker.setData(jobs);

        // The constructor needs jobs to be non-empty and its first job to have at least one unit,
        // since it indexes both at 0 without checks. It sets no visibility, so the layout's
        // defaults hold until a selection changes them.
        unitPicker.setData(jobs.get(0).units);

        levelPicker.setData(jobs.get(0).units.get(0).levels);

        jobPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                Job job = (Job) data;
                List<Job.Unit> units = job.units;
                // The lower wheels are reset to position 0 so the level list belongs to the unit
                // shown. For example, a job whose first unit has no levels shows the unit wheel
                // and hides the level wheel.
                if (units.size() != 0) {
                    unitPicker.setData(units);
                    unitPicker.setVisibility(View.VISIBLE);
                    unitPicker.setSelectedItemPosition(0);
                    List<Job.Level> levels = units.get(0).levels;
                    if(levels.size() != 0){
                        levelPicker.setData(levels);
                        levelPicker.setVisibility(View.VISIBLE);
                        levelPicker.setSelectedItemPosition(0);
                    }else levelPicker.setVisibility(View.INVISIBLE);
                } else {
                    unitPicker.setVisibility(View.INVISIBLE);
                    levelPicker.setVisibility(View.INVISIBLE);
                }
            }
        });

        unitPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // data is the item the wheel holds, so the cast relies on unitPicker being given
                // only Job.Unit lists.
                Job.Unit unit = (Job.Unit) data;
                List<Job.Level> levels = unit.levels;
                if(levels.size() != 0){
                    levelPicker.setData(levels);
                    levelPicker.setVisibility(View.VISIBLE);
                    levelPicker.setSelectedItemPosition(0);
                }else levelPicker.setVisibility(View.INVISIBLE);
            }
        });

        root.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JobPickerDialog.this.listener != null){
                    String job = selectedTextOf(jobPicker);
                    String unit = null;
                    String level = null;
                    // A level is read only under a visible unit, so a level wheel left visible
                    // under a hidden unit wheel is not reported.
                    if(unitPicker.getVisibility() == View.VISIBLE) {
                        unit = selectedTextOf(unitPicker);
                        if(levelPicker.getVisibility() == View.VISIBLE){
                            level = selectedTextOf(levelPicker);
                        }
                    }
                    JobPickerDialog.this.listener.onJobSelected(job, unit, level);
                }
                JobPickerDialog.this.dismiss();
            }
        });
        root.findViewById(R.id.v_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns the toString of the item at the wheel's current position, which is the same text
     * selectJob compares against.
     */
    private String selectedTextOf(WheelPicker picker){
        return picker.getData().get(picker.getCurrentItemPosition()).toString();
    }

    /**
     * Matches by toString(). An unknown jobName changes nothing. An empty or null unitName hides
     * unit and level, and an empty levelName hides only level.
     */
    public void selectJob(String jobName, String unitName, String levelName){
        List<Job> jobList = jobPicker.getData();
        for(int i = 0; i < jobList.size(); i++){
            Job job = jobList.get(i);
            if(job.toString().equals(jobName)){
                jobPicker.setSelectedItemPosition(i);
                // The unit wheel is made visible and reloaded before the search, so it shows even
                // when unitName matches no unit; in that case no unit position is set and the
                // level wheel is not touched.
                if(!TextUtils.isEmpty(unitName )){
                    unitPicker.setVisibility(View.VISIBLE);
                    List<Job.Unit> units = job.units;
                    unitPicker.setData(units);
                    for(int j = 0; j < units.size(); j++){
                        Job.Unit unit = units.get(j);
                        if(unit.toString().equals(unitName)){
                            unitPicker.setSelectedItemPosition(j);
                            if(!TextUtils.isEmpty(levelName)){
                                levelPicker.setVisibility(View.VISIBLE);
                                List<Job.Level> levels = unit.levels;
                                levelPicker.setData(levels);
                                // There is no break here, so when several levels share the text
                                // the last match is selected; no match leaves the position as
                                // setData left it.
                                for(int k = 0; k < levels.size(); k++){
                                    Job.Level level = levels.get(k);
                                    if(level.toString().equals(levelName))
                                        levelPicker.setSelectedItemPosition(k);
                                }
                            }else levelPicker.setVisibility(View.INVISIBLE);
                            break;
                        }
                    }
                }else{
                    unitPicker.setVisibility(View.INVISIBLE);
                    levelPicker.setVisibility(View.INVISIBLE);
                }
                // Only the first job whose text matches is used.
                break;
            }
        }
    }
}
