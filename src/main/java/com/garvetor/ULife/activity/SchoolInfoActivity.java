/*
 * Lets the user fill in and submit education level, study status, area and school, or only view
 * them when editing is not allowed. SchoolInfoPresenter loads the saved info into showSchool and
 * the area lists into showSchoolOptions, and it saves through saveSchool. SchoolInfo.shouldEnter
 * chooses between two modes: the school is either picked from a per-area list or typed into
 * admissionInput. Each mode gets its own FormValidator tied to the submit button. The bound
 * SchoolInfo is the shared state that the choice dialogs, pickers and submit all read and write.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.contract.SchoolContract;
import com.garvetor.ULife.databinding.ActivitySchoolInfoBinding;
import com.garvetor.ULife.dialog.ReloadDialog;
import com.garvetor.ULife.dialog.SingleChoiceDialog;
import com.garvetor.ULife.helper.Analytics;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.model.SchoolInfo;
import com.garvetor.ULife.presenter.SchoolInfoPresenter;
import com.garvetor.ULife.third.validator.ButtonStateRule;
import com.garvetor.ULife.third.validator.EditTextWatcher;
import com.garvetor.ULife.third.validator.FormValidator;
import com.garvetor.ULife.third.validator.HintFieldWatcher;
import com.garvetor.ULife.third.sortlist.SortListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SchoolInfoActivity extends TitleBarActivity implements SchoolContract.View {
    /**
     * When shouldQuery is true, cached info is shown at once and back-press tracking is turned
     * off.
     */
    public static Intent newIntent(Context context, boolean shouldQuery) {
        Intent intent = new Intent(context, SchoolInfoActivity.class);
        intent.putExtra("SHOULD_QUERY", shouldQuery);
        return intent;
    }

    private ActivitySchoolInfoBinding binding;
    private boolean shouldQuery;
    private SchoolContract.Presenter presenter;
    /**
     * Null until showSchoolOptions runs, and until then the area and school pickers do nothing or
     * show a hint. Keys are area names and values are the schools in that area.
     */
    private Map<String, List<String>> areaToSchools;
    /**
     * Maps each area name to the code appended to it on submit.
     */
    private Map<String, String> areaToCodes;
    /**
     * Only one validator is kept, and clearFormWatchers clears it before a new one is built.
     */
    private FormValidator formWatcher;

    private SingleChoiceDialog educationDialog, statusDialog;

    /**
     * Becomes false when loaded info has an ismodify other than "0". After that the dialogs,
     * pickers and submit do nothing, and the submit button is hidden.
     */
    private boolean editable = true;
    private boolean trackingEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_school_info);
        binding.setSchoolInfo(new SchoolInfo());

        final List<String> educationList = Arrays.asList(getResources().getStringArray(R.array.education));
        final List<String> statusList = Arrays.asList(getResources().getStringArray(R.array.education_status));
        binding.setEducationOptions(educationList);
        binding.setStatusOptions(Arrays.asList(getResources().getStringArray(R.array.education_status)));

        educationDialog = new SingleChoiceDialog(SchoolInfoActivity.this, R.string.title_choose_education, educationList, new SingleChoiceDialog.OnSingleChoiceListener() {
            @Override
            public void onChoiceConfirmed(int index) {
                SchoolInfo info = binding.getSchoolInfo();
                // Stored one-based, so the first option (index 0) becomes "1". showSchool
                // subtracts 1 again when it restores the dialog.
                info.education = String.valueOf(index + 1);
                if (info.shouldEnter()) {
                    // the school name is typed in instead of picked
                    bindSchoolWatchers();
                } else {
                    bindFormWatchers();
                }
                binding.setSchoolInfo(info);
            }
        });

        statusDialog = new SingleChoiceDialog(SchoolInfoActivity.this, R.string.title_choose_education_status, statusList, new SingleChoiceDialog.OnSingleChoiceListener() {
            @Override
            public void onChoiceConfirmed(int index) {
                SchoolInfo info = binding.getSchoolInfo();
                // Unlike education, status is stored as the raw zero-based index.
                info.status = String.valueOf(index);
                binding.setSchoolInfo(info);
            }
        });

        presenter = new SchoolInfoPresenter(this, this);
        setDestroyListener(presenter);

        shouldQuery = getIntent().getBooleanExtra("SHOULD_QUERY", false);
        setTitle(R.string.title_school_info);
        showBackButton();
        bindFormWatchers();

        boolean forceReload = false;
        // forceReload ends up true only when shouldQuery is set and nothing is cached. showSchool
        // ignores the null in that case.
        if (shouldQuery) {
            trackingEnabled = false;
            SchoolInfo previous = AppCache.getInstance(this).getSchoolInfo();
            forceReload = (previous == null);
            showSchool(previous);
        }

        presenter.loadSchoolInfo(shouldQuery, forceReload);
        // Hides the submit button if the cached info made the form read-only.
        applyEditState();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.startPageWithSession(this, getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.endPageWithSession(this, getClass().getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is handled. Request code 101 is the area picker and 102 the school
        // picker, both opened with SortListActivity.
        if (resultCode == 200) {
            if (requestCode == 101) {
                SchoolInfo info = binding.getSchoolInfo();
                String area = data.getStringExtra("RESULT_DATA");
                // Changing to a different non-empty area, such as "A" to "B", drops the picked
                // school and clears the typed one. Picking the same area again keeps both.
                if (!TextUtils.isEmpty(area) && !area.equals(info.area)) {
                    info.area = area;
                    info.school_name = null;
                    binding.admissionInput.setText("");
                }
                binding.setSchoolInfo(info);
            } else if (requestCode == 102) {
                SchoolInfo info = binding.getSchoolInfo();
                info.school_name = data.getStringExtra("RESULT_DATA");
                binding.setSchoolInfo(info);
            }
        }
    }

    private void applyEditState() {
        binding.submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    public void onClickEducation(View view) {
        if (editable) {
            educationDialog.show();
        }
    }

    public void onClickEducationStatus(View view) {
        if (editable) {
            statusDialog.show();
        }
    }

    public void onClickSchoolArea(View view) {
       if (editable && areaToSchools != null) {
            // Areas are offered in the key order of areaToSchools.
            startActivityForResult(SortListActivity.newIntent(SchoolInfoActivity.this, getString(R.string.title_select_area), new ArrayList<String>(areaToSchools.keySet())), 101);
        }
    }

    public void onClickSchool(View view) {
        if (editable) {
            SchoolInfo info = binding.getSchoolInfo();
            // Needs areaToSchools loaded and holding an entry for info.area; else the area is
            // picked first.
            if (!TextUtils.isEmpty(info.area) && areaToSchools != null && areaToSchools.get(info.area) != null) {
                startActivityForResult(SortListActivity.newIntent(SchoolInfoActivity.this, getString(R.string.title_select_area), new ArrayList<String>(areaToSchools.get(info.area))), 102);
            } else {
                DateFormatter.showToast(this, R.string.hint_choose_area_first);
            }
        }
    }

    public void onClickSubmit(View view) {
        if (editable) {
            SchoolInfo info = binding.getSchoolInfo();
            SchoolInfo commit = new SchoolInfo(info);
            // For education "1", the typed admission name is sent as school_name.
            if ("1".equals(commit.education)) {
                commit.school_name = binding.admissionInput.getText().toString();
            }
            // Written to commit, not to the bound info, so repeated submits don't stack suffixes.
            // Example: area "A" with code "01" is sent as "A-01". A picked school needs an area
            // with a code; a typed-in school sends an area without one as it is.
            String code = areaToCodes == null ? null : areaToCodes.get(commit.area);
            if (code == null && !commit.shouldEnter()) {
                DateFormatter.showToast(this, R.string.hint_choose_area_first);
                return;
            }
            if (code != null) commit.area = commit.area + "-" + code;
            presenter.saveSchool(commit);
        }
    }

    @Override
    public void showReload() {
        // Retry forces a fresh query. Cancel closes the screen.
        ReloadDialog.show(this, R.string.hint_reload, new ReloadDialog.Callback() {
            @Override
            public void onRetry() {
                presenter.loadSchoolInfo(shouldQuery, true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showSchoolOptions(Map<String, List<String>> areaToSchools, Map<String, String> areaToCodes) {
        this.areaToSchools = areaToSchools;
        this.areaToCodes = areaToCodes;
    }

    @Override
    public void showSchool(SchoolInfo info) {
        if (info == null) return;
        // Only ismodify "0" keeps the form editable. Null or any other value locks it.
        editable = "0".equals(info.ismodify);
        binding.setSchoolInfo(info);

        if (educationDialog != null) {
            // Reverses the stored forms: education "3" selects index 2, and status "0" selects
            // index 0.
            if (!TextUtils.isEmpty(info.education))
                educationDialog.selectIndex(Integer.parseInt(info.education) - 1);
            if (!TextUtils.isEmpty(info.status))
                statusDialog.selectIndex(Integer.parseInt(info.status));
        }

        if (info.shouldEnter()) {
            binding.admissionInput.setText(info.school_name);
            // The typed name moves into admissionInput, and school_name on the bound info is
            // cleared. A submit with education "1" reads the name back from the input.
            info.school_name = null;
            if (!editable) binding.admissionInput.setEnabled(false);

            bindSchoolWatchers();
        } else {
            bindFormWatchers();
        }
        applyEditState();
    }

    /**
     * Posts the saved SchoolInfo itself on the default EventBus, then closes the screen.
     */
    @Override
    public void showSchoolSaved(final SchoolInfo info) {
        //学校信息提交成功，发送事件
        EventBus.getDefault().post(info);
        finish();
    }

    private void bindFormWatchers() {
        clearFormWatchers();
        // Picked-school mode: the submit-button rule plus one HintFieldWatcher for each of the
        // four picked fields, each given the click-to-select text. validate runs once after the
        // rules are added.
        formWatcher = new FormValidator(4);
        formWatcher.addRule(new ButtonStateRule(binding.submitButton));

        String select = getString(R.string.hint_click_to_select);
        formWatcher.addRule(new HintFieldWatcher(binding.education, select));
        formWatcher.addRule(new HintFieldWatcher(binding.status, select));
        formWatcher.addRule(new HintFieldWatcher(binding.area, select));
        formWatcher.addRule(new HintFieldWatcher(binding.schoolName, select));
        formWatcher.validate();
    }

    private void bindSchoolWatchers() {
        clearFormWatchers();
        // Typed-school mode: area and school name are not watched, and admissionInput takes their
        // place.
        formWatcher = new FormValidator(4);
        formWatcher.addRule(new ButtonStateRule(binding.submitButton));

        String select = getString(R.string.hint_click_to_select);
        formWatcher.addRule(new HintFieldWatcher(binding.education, select));
        formWatcher.addRule(new HintFieldWatcher(binding.status, select));
        formWatcher.addRule(new EditTextWatcher(binding.admissionInput));
        formWatcher.validate();
    }

    private void clearFormWatchers() {
        if (formWatcher != null) {
            formWatcher.clear();
            formWatcher = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Tracking is off when the screen was opened with shouldQuery.
        if (trackingEnabled) {
            Analytics.trackCancelEvent(this, getClass().getSimpleName());
        }
        super.onBackPressed();
    }
}
