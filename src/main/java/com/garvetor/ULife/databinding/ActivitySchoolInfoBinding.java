/*
 * Binds a school record and two option lists (education and status) to the school-info form.
 * Setters store a value, set one dirty bit and request a rebind. executeBindings takes and clears
 * the bits under the lock, reads status, education, school name and area, turns the education and
 * status codes into labels from the lists, and writes only the views whose inputs changed. The
 * record's shouldEnter result chooses between showing the school-name picker and the admission
 * text input. A missing value, or a missing record, shows the click-to-select hint.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.SchoolInfo;

import java.util.List;

public class ActivitySchoolInfoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Pending-work bits, guarded by this: 1 is educationOptions, 2 schoolInfo, 4 statusOptions and
     * 8 a full rebind. The constructor's call to invalidateAll replaces the -1 start value with 8.
     */
    private long mDirtyFlags = -1;
    public final EditText admissionInput;
    public final TextView area;
    public final TextView education;
    public final TextView status;
    public final TextView schoolName;
    public final LinearLayout rootLayout;
    private List<String> educationOptions;
    private SchoolInfo schoolInfo;
    public final Button submitButton;
    private List<String> statusOptions;


    static {
        sViewsWithIds.put(R.id.btn_submit, 6);
    }

    public ActivitySchoolInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 is the root, 1 education, 2 status, 3 area, 4 school name, 5 the
        // admission input and 6 the submit button, which is found by id through sViewsWithIds.
        Object[] os = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.submitButton = (Button) os[6];
        this.admissionInput = (EditText) os[5];
        this.admissionInput.setTag(null);
        this.education = (TextView) os[1];
        this.education.setTag(null);
        this.status = (TextView) os[2];
        this.status.setTag(null);
        this.schoolName = (TextView) os[4];
        this.schoolName.setTag(null);
        this.area = (TextView) os[3];
        this.area.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 lies in every mask that executeBindings checks (15, 14, 11 and 10), so it
            // alone refreshes all views.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No id is accepted, so the typed setters are the only way to supply values.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Bit 1 reaches only the education view, through mask 11.
     */
    public void setEducationOptions(List<String> EducationOptions) {
        this.educationOptions = EducationOptions;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Bit 2 is in every mask, so a new record refreshes every view, including the school-name and
     * admission visibility.
     */
    public void setSchoolInfo(SchoolInfo SchoolInfo) {
        this.schoolInfo = SchoolInfo;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public SchoolInfo getSchoolInfo() {
        return this.schoolInfo;
    }

    /**
     * Bit 4 reaches only the status view, through mask 14.
     */
    public void setStatusOptions(List<String> StatusOptions) {
        this.statusOptions = StatusOptions;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int schoolNameVisibility = 0;
        int admissionVisibility = 0;
        boolean statusNotNull = false;
        String statusItem = null;
        List<String> educationOptions = this.educationOptions;
        String statusValue = null;
        String educationItem = null;
        String educationValue = null;
        boolean educationNotNull = false;
        SchoolInfo info = this.schoolInfo;
        List<String> statusOptions = this.statusOptions;
        boolean areaNotNull = false;
        String schoolNameValue = null;
        String schoolNameText = null;
        boolean schoolNameNotNull = false;
        String areaValue = null;
        String areaText = null;
        // Bits 0-3 mark changed variables; higher bits record which text each view shows.
        if ((dirtyFlags & 15) != 0) {
            // Mask 14 is used here because the status label depends on both the record and the
            // status list.
            if ((dirtyFlags & 14) != 0) {
                if (info != null) {
                    statusValue = info.status;
                }
                statusNotNull = statusValue != null;
                if ((dirtyFlags & 14) != 0) {
                    if (statusNotNull) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
            }
            // Mask 11 is used here because the education label depends on both the record and the
            // education list.
            if ((dirtyFlags & 11) != 0) {
                if (info != null) {
                    educationValue = info.education;
                }
                educationNotNull = educationValue != null;
                if ((dirtyFlags & 11) != 0) {
                    if (educationNotNull) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
            }
            // Mask 10 is used here because the school name, area and visibility depend on the
            // record alone. With a null record shouldEnter is false, so the school-name view is
            // shown with the hint.
            if ((dirtyFlags & 10) != 0) {
                boolean shouldEnter;
                if (info != null) {
                    shouldEnter = info.shouldEnter();
                    schoolNameValue = info.school_name;
                    areaValue = info.area;
                } else {
                    shouldEnter = false;
                }
                if ((dirtyFlags & 10) != 0) {
                    if (shouldEnter) {
                        dirtyFlags |= 32;
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 16;
                        dirtyFlags |= 64;
                    }
                }
                // Exactly one of the school name view and the admission input is shown.
                schoolNameVisibility = shouldEnter ? View.GONE : View.VISIBLE;
                admissionVisibility = shouldEnter ? View.VISIBLE : View.GONE;
                schoolNameNotNull = schoolNameValue != null;
                areaNotNull = areaValue != null;
                if ((dirtyFlags & 10) != 0) {
                    if (schoolNameNotNull) {
                        dirtyFlags |= 8192;
                    } else {
                        dirtyFlags |= 4096;
                    }
                }
                if ((dirtyFlags & 10) != 0) {
                    if (areaNotNull) {
                        dirtyFlags |= 32768;
                    } else {
                        dirtyFlags |= 16384;
                    }
                }
            }
        } else {
            educationValue = null;
            educationNotNull = false;
            areaNotNull = false;
            schoolNameNotNull = false;
        }
        // Education codes start at 1: "1" selects position 0 of educationOptions and "4" selects
        // position 3. Integer.parseInt throws NumberFormatException on a non-numeric code, and
        // with a null list the label stays null.
        if ((dirtyFlags & 512) != 0) {
            int educationIndex = Integer.parseInt(educationValue) - 1;
            if (educationOptions != null) {
                educationItem = getFromList(educationOptions, educationIndex);
            }
        }
        // Unlike education, status codes are used as positions directly: "0" selects position 0 of
        // statusOptions and "2" selects position 2.
        if ((dirtyFlags & 2048) != 0) {
            int statusKey = Integer.parseInt(statusValue);
            if (statusOptions != null) {
                statusItem = getFromList(statusOptions, statusKey);
            }
        }
        if ((dirtyFlags & 10) != 0) {
            schoolNameText = schoolNameNotNull ? schoolNameValue
                    : this.schoolName.getResources().getString(R.string.hint_click_to_select);
            areaText = areaNotNull ? areaValue
                    : this.area.getResources().getString(R.string.hint_click_to_select);
        }
        // When mask 11 is clear the text is null, but the view is not written in that case either.
        String educationText = (dirtyFlags & 11) != 0 ? educationNotNull ? educationItem
                : this.education.getResources().getString(R.string.hint_click_to_select) : null;
        String statusText = (dirtyFlags & 14) != 0 ? statusNotNull ? statusItem
                : this.status.getResources().getString(R.string.hint_click_to_select) : null;
        if ((dirtyFlags & 10) != 0) {
            // Both visibilities are set on every record change, so a change in shouldEnter swaps
            // which of the two views is shown.
            this.admissionInput.setVisibility(admissionVisibility);
            TextViewBindingAdapter.setText(this.schoolName, schoolNameText);
            this.schoolName.setVisibility(schoolNameVisibility);
            TextViewBindingAdapter.setText(this.area, areaText);
        }
        if ((dirtyFlags & 11) != 0) {
            TextViewBindingAdapter.setText(this.education, educationText);
        }
        if ((dirtyFlags & 14) != 0) {
            TextViewBindingAdapter.setText(this.status, statusText);
        }
    }

    public static ActivitySchoolInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag is bound; any other tag, including none,
        // throws RuntimeException.
        if ("layout/activity_school_info_0".equals(view.getTag())) {
            return new ActivitySchoolInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
