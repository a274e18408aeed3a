/*
 * Collects a user's job details: a profession picked from a tree dialog and, for professions
 * containing the marker substring the code treats as salaried, company name, area, address, phone
 * and title. onCreate optionally prefills from AppCache and asks the presenter to load; the
 * presenter then calls showJobOptions to build the two picker dialogs and showJobInfo to fill the
 * form. Picker callbacks store the chosen profession string and area codes in fields that
 * onClickSubmit packs into a JobInfo, joining area name and address with '$' and the phone parts
 * with '-'. populateForm splits stored values on the same separators, and showSavedJob posts the
 * saved result and closes.
 */
package com.garvetor.ULife.activity;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.contract.JobContract;
import com.garvetor.ULife.databinding.ActivityJobInfoBinding;
import com.garvetor.ULife.dialog.JobPickerDialog;
import com.garvetor.ULife.dialog.ProvincePickerDialog;
import com.garvetor.ULife.dialog.ReloadDialog;
import com.garvetor.ULife.helper.Analytics;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.model.Job;
import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.Province;
import com.garvetor.ULife.presenter.JobInfoPresenter;
import com.garvetor.ULife.third.validator.ButtonStateRule;
import com.garvetor.ULife.third.validator.EditTextWatcher;
import com.garvetor.ULife.third.validator.FormValidator;
import com.garvetor.ULife.third.validator.HintFieldWatcher;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JobInfoActivity extends TitleBarActivity implements JobContract.View {

    private JobContract.Presenter presenter;

    private static final String EXTRA_SHOULD_QUERY = "SHOULD_QUERY";

    private ActivityJobInfoBinding binding;

    private JobPickerDialog jobTypePicker;
    private ProvincePickerDialog areaPicker;

    /**
     * Profession path joined with '-', e.g. job, level1 and level2 give 'A-B-C'; set by the picker
     * or by populateForm and required before any submit.
     */
    private String professionType;
    /**
     * Area codes come from the picker; city and county stay null when only a province, or a
     * province and city, was chosen.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    /**
     * Space-joined province, city and county names shown in tvArea and stored before the '$' in
     * the company address.
     */
    private String areaName;

    // form validation rules
    private FormValidator formValidator;
    /**
     * Read from the intent; the reload dialog reuses it so a retry repeats the same kind of load.
     */
    private boolean shouldQuery;
    // whether the present info can be modified, default true
    private boolean isEditable = true;
    /**
     * Cleared when opened in query mode, so back presses while viewing stored info are not tracked
     * as cancels.
     */
    private boolean isNewEntry = true;

    /**
     * Passing true opens the screen in query mode: the form is prefilled from the cache and, if
     * the cache holds nothing, the presenter is told to force a fetch.
     */
    public static Intent newIntent(Context context, boolean query) {
        Intent intent = new Intent(context, JobInfoActivity.class);
        intent.putExtra(EXTRA_SHOULD_QUERY, query);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_job_info);
        setTitle(R.string.title_job_info);
        showBackButton();

        presenter = new JobInfoPresenter(this, this);
        setDestroyListener(presenter);

        shouldQuery = getIntent().getBooleanExtra(EXTRA_SHOULD_QUERY, false);

        // forceFetch is true only in query mode with no cached JobInfo; populateForm returns at
        // once on null, so the form stays empty until showJobInfo.
        boolean forceFetch = false;
        if (shouldQuery) {
            isNewEntry = false;
            JobInfo jobInfo = AppCache.getInstance(this).getJobInfo();
            forceFetch = jobInfo == null;
            // The picker dialogs do not exist yet, so this call fills only the text fields;
            // selector positions and area codes are set only if populateForm runs again after
            // showJobOptions.
            populateForm(jobInfo);
        }

        setupAutoFocus();
        presenter.loadJobInfo(shouldQuery, forceFetch);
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

    /**
     * Pickers exist only after showJobOptions, and taps are ignored once populateForm marks the
     * info as not editable.
     */
    public void onClickJobType(View view) {
        if (jobTypePicker != null && isEditable)
            jobTypePicker.show();
    }

    public void onClickArea(View view) {
        if (areaPicker != null && isEditable)
            areaPicker.show();
    }

    /**
     * Non-salaried professions are saved with only profession_type. For salaried ones every field
     * must be filled, company name and address need at least 4 characters, area code at least 3
     * and number at least 7, and the address must not hold '$' because that character separates
     * area name from address in the stored value.
     */
    public void onClickSubmit(View view) {
        String companyName = binding.etCompanyName.getText().toString();
        String companyAddr = binding.etCompanyAddr.getText().toString();
        String phoneCode = binding.etPhoneCode.getText().toString();
        String phone = binding.etPhone.getText().toString();
        String jobTitle = binding.etJobTitle.getText().toString();

        // non-empty check
        if (TextUtils.isEmpty(professionType)) {
            DateFormatter.showToast(this, R.string.hint_empty_enter);
            return;
        }

        // only salaried jobs need the company details
        if (!professionType.contains("\u5de5\u85aa\u65cf")) {
            JobInfo info = new JobInfo();
            info.profession_type = professionType;

            // submit job info
            presenter.saveJobInfo(info);
            return;
        }

        // provinceCode is checked alongside areaName since both come from the area picker; city
        // and county codes may legitimately stay null.
        if (TextUtils.isEmpty(companyName)
                || TextUtils.isEmpty(areaName)
                || TextUtils.isEmpty(provinceCode)
                || TextUtils.isEmpty(companyAddr)
                || TextUtils.isEmpty(phoneCode)
                || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(jobTitle)) {
            DateFormatter.showToast(this, R.string.hint_empty_enter);
            return;
        }

        if (companyName.length() < 4) {
            DateFormatter.showToast(this, R.string.tip_err_company_name);
            return;
        }

        if (companyAddr.length() < 4) {
            DateFormatter.showToast(this, R.string.tip_err_company_addr);
            return;
        }

        // For example area code '01' fails even with a valid 7-digit number, since it has only 2
        // characters.
        if (phoneCode.length() < 3 || phone.length() < 7) {
            DateFormatter.showToast(this, R.string.tip_err_company_phone);
            return;
        }

        // special char check
        if (companyAddr.indexOf('$') != -1) {
            DateFormatter.showToast(this, R.string.hint_addr_contain_forbidden_char);
            return;
        }

        // build job info
        JobInfo info = new JobInfo();

        // area id
        info.province_code = provinceCode;
        info.city_code = cityCode;
        info.county_code = countyCode;

        info.company_name = companyName;
        // For area 'P C' and address 'Road 1' this stores 'P C$Road 1', which populateForm splits
        // back on '$'; likewise '010' and '1234567' become '010-1234567'.
        info.company_addr = areaName + "$" + companyAddr;
        info.company_tel = phoneCode + "-" + phone;
        info.part_position = jobTitle;
        info.profession_type = professionType;

        // submit job info
        presenter.saveJobInfo(info);
    }

    /**
     * Builds 'job', 'job-level1' or 'job-level1-level2'; level2 is ignored when level1 is null.
     * For non-salaried jobs the validator is dropped and the button enabled directly; for salaried
     * ones the rules are rebuilt so every company field is required again.
     */
    private void onProfessionSelected(String job, String level1, String level2) {
        StringBuilder builder = new StringBuilder(job);
        if (level1 != null) {
            builder.append("-").append(level1);

            if (level2 != null) {
                builder.append("-").append(level2);
            }
        }

        professionType = builder.toString();
        binding.tvJobType.setText(professionType);

        // 仅在工薪族职业才需要展示工作信息；
        // 设置表单检查状态
        if (!job.contains("\u5de5\u85aa\u65cf")) {
            binding.layoutOther.setVisibility(View.GONE);
            clearFormRules();
            binding.btnSubmit.setEnabled(true);
        } else {
            binding.layoutOther.setVisibility(View.VISIBLE);
            setupFormRules();
        }
    }

    private void onAreaSelected(Province province, Province.City city,
                                Province.County county) {
        // City and county codes are reset to null first so a previous city or county does not
        // linger when a shallower area is chosen.
        provinceCode = province.areaId;
        cityCode = null;
        countyCode = null;

        StringBuilder builder = new StringBuilder(province.areaName);

        if (city != null) {
            cityCode = city.areaId;
            builder.append(" ").append(city.areaName);

            if (county != null) {
                countyCode = county.areaId;
                builder.append(" ").append(county.areaName);
            }
        }

        areaName = builder.toString();
        binding.tvArea.setText(areaName);
    }

    /**
     * Returns on null. Splits profession_type on '-' and the area part on ' ' to move the pickers
     * to the stored choices, then reads the resulting codes back from the picker; a split count
     * outside 1 to 3 leaves the picker untouched. Text fields are filled whether or not the
     * pickers exist.
     */
    private void populateForm(JobInfo info) {
        if (info == null) return;

        if (info.profession_type != null) {
            String profession = info.profession_type;
            professionType = profession;

            // reset display
            if (!profession.contains("\u5de5\u85aa\u65cf")) {
                binding.layoutOther.setVisibility(View.GONE);
            } else {
                binding.layoutOther.setVisibility(View.VISIBLE);
            }

            binding.tvJobType.setText(profession);

            // split the string to match selector index
            String[] split = profession.split("-");
            if (jobTypePicker != null) {
                if (split.length == 1) {
                    jobTypePicker.selectJob(split[0], null, null);
                } else if (split.length == 2) {
                    jobTypePicker.selectJob(split[0], split[1], null);
                } else if (split.length == 3) {
                    jobTypePicker.selectJob(split[0], split[1], split[2]);
                }
            }
        }

        if (info.company_name != null) {
            binding.etCompanyName.setText(info.company_name);
        }

        if (info.company_addr != null) {
            // split address to match selector index
            String[] splitAddr = info.company_addr
                    .split("\\$");
            // Only a value with exactly one '$' is split; otherwise the whole string goes into the
            // address field and areaName and the codes stay unset.
            if (splitAddr.length == 2) {
                areaName = splitAddr[0];
                binding.tvArea.setText(splitAddr[0]);

                String[] splitArea = splitAddr[0].split(" ");
                if (areaPicker != null) {
                    if (splitArea.length == 1) {
                        // set up selector
                        areaPicker.selectArea(splitArea[0], null, null);
                        provinceCode = areaPicker.getSelectedProvince().areaId;
                    } else if (splitArea.length == 2) {
                        // set up selector
                        areaPicker
                                .selectArea(splitArea[0], splitArea[1], null);
                        provinceCode = areaPicker.getSelectedProvince().areaId;
                        cityCode = areaPicker.getSelectedCity().areaId;
                    } else if (splitArea.length == 3) {
                        // set up selector
                        areaPicker.selectArea(splitArea[0], splitArea[1],
                                splitArea[2]);
                        provinceCode = areaPicker.getSelectedProvince().areaId;
                        cityCode = areaPicker.getSelectedCity().areaId;
                        countyCode = areaPicker.getSelectedCounty().areaId;
                    }

                }

                binding.etCompanyAddr.setText(splitAddr[1]);
            } else {
                binding.etCompanyAddr.setText(info.company_addr);
            }
        }

        if (info.company_tel != null) {
            String[] phone = info.company_tel.split("-");
            // Exactly one '-' splits into area code and number; any other count puts the full
            // string in the number field.
            if (phone.length == 2) {
                binding.etPhoneCode.setText(phone[0]);
                binding.etPhone.setText(phone[1]);
            } else {
                binding.etPhone.setText(info.company_tel);
            }
        }

        if (info.part_position != null) {
            binding.etJobTitle.setText(info.part_position);
        }

        // 标志位是否可以被修改；true表示可以修改
        isEditable = "0".equals(info.ismodify);
        // A null or any value other than "0" locks every field and hides submit.
        if (!isEditable) {
            binding.tvJobType.setEnabled(false);
            binding.etCompanyName.setEnabled(false);
            binding.tvArea.setEnabled(false);
            binding.etCompanyAddr.setEnabled(false);
            binding.etPhoneCode.setEnabled(false);
            binding.etPhone.setEnabled(false);
            binding.etJobTitle.setEnabled(false);
            binding.btnSubmit.setVisibility(View.GONE);
        } else {
            // 当可以修改时，再根据职业状态设置表单校验
            if (!TextUtils.isEmpty(info.profession_type)) {
                // 判断是否为工薪族，若是为其设置表单检查状态
                if (info.profession_type.contains("\u5de5\u85aa\u65cf")) {
                    setupFormRules();
                }
                // Non-salaried stored professions get no validator, so the button is enabled here
                // explicitly.
                binding.btnSubmit.setEnabled(true);
            }
            binding.btnSubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showReload() {
        // Retry always forces a fetch; cancel closes the screen.
        ReloadDialog.show(this, R.string.hint_reload, new ReloadDialog.Callback() {
            @Override
            public void onRetry() {
                presenter.loadJobInfo(shouldQuery, true);
            }

            @Override
            public void onCancel() {
                JobInfoActivity.this.finish();
            }
        });
    }

    @Override
    public void showJobOptions(List<Job> jobs, List<Province> areas) {
        jobTypePicker = new JobPickerDialog(this, jobs,
                new JobPickerDialog.OnJobSelectedListener() {
                    @Override
                    public void onJobSelected(String level0, String level1,
                                              String level2) {
                        onProfessionSelected(level0, level1, level2);
                    }
                });

        areaPicker = new ProvincePickerDialog(this, areas,
                new ProvincePickerDialog.OnAreaSelectedListener() {
                    @Override
                    public void onAreaSelected(Province province,
                                               Province.City city, Province.County county) {
                        JobInfoActivity.this.onAreaSelected(province, city, county);
                    }
                });
    }

    @Override
    public void showJobInfo(JobInfo info) {
        populateForm(info);
    }

    @Override
    public void showSavedJob(JobInfo jobInfo) {
        EventBus.getDefault().post(jobInfo);
        finish();
    }

    /**
     * Replaces any earlier validator with one covering the six company fields; the area text view
     * is watched through HintFieldWatcher with the hint string rather than as an edit text.
     */
    private void setupFormRules() {
        formValidator = new FormValidator(6);
        String hint = getString(R.string.hint_click_to_select);

        // button state
        formValidator.addRule(new ButtonStateRule(binding.btnSubmit));
        // company name
        formValidator.addRule(new EditTextWatcher(binding.etCompanyName));
        // area
        formValidator.addRule(new HintFieldWatcher(binding.tvArea, hint));
        // company address
        formValidator.addRule(new EditTextWatcher(binding.etCompanyAddr));
        // phone area code
        formValidator.addRule(new EditTextWatcher(binding.etPhoneCode));
        // phone
        formValidator.addRule(new EditTextWatcher(binding.etPhone));
        // job title
        formValidator.addRule(new EditTextWatcher(binding.etJobTitle));

        formValidator.validate();
    }



    /**
     * Clears the old rules before dropping the reference; used when switching to a profession that
     * needs no company fields.
     */
    private void clearFormRules() {
        if (formValidator != null) {
            formValidator.clear();
            formValidator = null;
        }
    }

    /**
     * On key-up of Enter, moves focus from address to area code and from area code to number,
     * consuming the event; other fields and keys get default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 判断是否为软键盘的'下一项'
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (binding.etCompanyAddr.hasFocus()) {
                    binding.etPhoneCode.requestFocus();
                    return true;
                } else if (binding.etPhoneCode.hasFocus()) {
                    binding.etPhone.requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void setupAutoFocus() {
        binding.etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Jumps to the number field once the area code reaches 4 characters; a 3-digit
                // code needs a manual move or Enter.
                if (editable.length() == 4) {
                    binding.etPhone.requestFocus();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (isNewEntry) {
            Analytics.trackCancelEvent(this, getClass().getSimpleName());
        }
        super.onBackPressed();
    }
}
