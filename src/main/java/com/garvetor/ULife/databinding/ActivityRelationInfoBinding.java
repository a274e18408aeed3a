/*
 * Binds two relation records (a contact and an emergency contact) and two option lists to six text
 * views of the relation-info layout. Each typed setter stores its value, sets one dirty bit and
 * requests a rebind. executeBindings later takes and clears those bits under the lock, reads
 * names, mobiles and relationship codes, turns each code into a label from its list, and writes
 * only the views whose inputs changed. A null value shows the click-to-select hint instead.
 * Instances come from bind, which accepts only a root view carrying this layout's tag.
 */
package com.garvetor.ULife.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.RelationInfo;

import java.util.List;

public class ActivityRelationInfoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Pending-work bits, guarded by this: 1 is contactInfo, 2 relationOptions, 4
     * emergencyContactInfo, 8 emergencyRelationOptions and 16 a full rebind. The -1 start value is
     * replaced by 16 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    public final TextView contactMobile;
    public final TextView contactName;
    private RelationInfo contactInfo;
    public final TextView emergencyMobile;
    public final TextView emergencyName;
    public final TextView emergencyRelationship;
    public final TextView relationship;
    private RelationInfo emergencyContactInfo;
    private List<String> emergencyRelationOptions;
    private List<String> relationOptions;
    public final LinearLayout rootLayout;
    public final Button submitButton;


    static {
        // The submit button is found by its id and stored in slot 7 of the array that mapBindings
        // fills, rather than through a binding tag.
        sViewsWithIds.put(R.id.btn_submit, 7);
    }

    public ActivityRelationInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: 0 is the root layout, 1 to 6 are the bound text views and 7 is the submit
        // button. The bound views have their tags cleared after lookup, while the button, found by
        // id, is left as it is.
        Object[] os = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.submitButton = (Button) os[7];
        this.emergencyRelationship = (TextView) os[1];
        this.emergencyRelationship.setTag(null);
        this.relationship = (TextView) os[4];
        this.relationship.setTag(null);
        this.emergencyName = (TextView) os[2];
        this.emergencyName.setTag(null);
        this.contactName = (TextView) os[5];
        this.contactName.setTag(null);
        this.emergencyMobile = (TextView) os[3];
        this.emergencyMobile.setTag(null);
        this.contactMobile = (TextView) os[6];
        this.contactMobile.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view, even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 16 alone is enough: every branch mask in
            // executeBindings (17, 19, 20 and 28) includes it.
            this.mDirtyFlags = 16;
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
        // No variable is accepted by id, so any id returns false and callers must use the typed
        // setters below.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind from here.
        return false;
    }

    /**
     * Sets bit 1, which drives the contact name, mobile and relationship views. The value is not
     * compared with the old one, so setting the same object again still rebinds.
     */
    public void setContactInfo(RelationInfo ContactInfo) {
        this.contactInfo = ContactInfo;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public RelationInfo getContactInfo() {
        return this.contactInfo;
    }

    /**
     * Bit 2 reaches only the relationship view, through mask 19, so a new list relabels the
     * contact relationship without touching the name or mobile.
     */
    public void setRelationOptions(List<String> RelationOptions) {
        this.relationOptions = RelationOptions;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Bit 4 covers the emergency name and mobile (mask 20) and the emergency relationship (mask
     * 28).
     */
    public void setEmergencyContactInfo(RelationInfo EmergencyContactInfo) {
        this.emergencyContactInfo = EmergencyContactInfo;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public RelationInfo getEmergencyContactInfo() {
        return this.emergencyContactInfo;
    }

    /**
     * Bit 8 affects only the emergency relationship view, through mask 28.
     */
    public void setEmergencyRelationOptions(List<String> EmergencyRelationOptions) {
        this.emergencyRelationOptions = EmergencyRelationOptions;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags together under the lock means a setter that runs
            // afterwards sets fresh bits for a later pass instead of having them lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String contactMobileText = null;
        String contactNameText = null;
        String contactNameValue = null;
        boolean emergencyRelationshipNotNull = false;
        boolean contactMobileNotNull = false;
        // The bound variables are copied into locals once, so the whole pass works from one
        // snapshot.
        RelationInfo info = this.contactInfo;
        String emergencyMobileText = null;
        String contactMobileValue = null;
        boolean emergencyMobileNotNull = false;
        String emergencyNameText = null;
        String emergencyMobileValue = null;
        String emergencyRelationItem = null;
        List<String> relationOptions = this.relationOptions;
        RelationInfo emergencyInfo = this.emergencyContactInfo;
        String relationshipValue = null;
        String emergencyNameValue = null;
        List<String> emergencyRelationOptions = this.emergencyRelationOptions;
        String emergencyRelationshipValue = null;
        boolean emergencyNameNotNull = false;
        boolean contactNameNotNull = false;
        boolean relationshipNotNull;
        // Bits 0-3 mark changed variables; higher bits record which text each view shows.
        if ((dirtyFlags & 19) != 0) {
            // Mask 17 (contactInfo or a full rebind) is used here because the name and mobile
            // depend only on the contact record, not on the option lists.
            if ((dirtyFlags & 17) != 0) {
                if (info != null) {
                    contactNameValue = info.contact_name;
                    contactMobileValue = info.contact_mobile;
                }
                contactNameNotNull = contactNameValue != null;
                contactMobileNotNull = contactMobileValue != null;
                if ((dirtyFlags & 17) != 0) {
                    if (contactNameNotNull) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                if ((dirtyFlags & 17) != 0) {
                    if (contactMobileNotNull) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
            }
            // The relationship code is read again even when only relationOptions changed, because
            // its label depends on both the code and the list.
            if (info != null) {
                relationshipValue = info.relationship;
            }
            relationshipNotNull = relationshipValue != null;
            // Bit 16384 marks a non-null code that needs a list lookup, and 8192 marks a null code
            // that shows the hint.
            if ((dirtyFlags & 19) != 0) {
                if (relationshipNotNull) {
                    dirtyFlags |= 16384;
                } else {
                    dirtyFlags |= 8192;
                }
            }
        } else {
            contactNameValue = null;
            relationshipValue = null;
            contactMobileValue = null;
            relationshipNotNull = false;
            contactMobileNotNull = false;
            contactNameNotNull = false;
        }
        // The emergency contact uses the same scheme: mask 20 for name and mobile, and mask 28,
        // which adds emergencyRelationOptions, for the relationship.
        if ((dirtyFlags & 28) != 0) {
            if ((dirtyFlags & 20) != 0) {
                if (emergencyInfo != null) {
                    emergencyMobileValue = emergencyInfo.contact_mobile;
                    emergencyNameValue = emergencyInfo.contact_name;
                }
                emergencyMobileNotNull = emergencyMobileValue != null;
                emergencyNameNotNull = emergencyNameValue != null;
                if ((dirtyFlags & 20) != 0) {
                    if (emergencyMobileNotNull) {
                        dirtyFlags |= 4096;
                    } else {
                        dirtyFlags |= 2048;
                    }
                }
                if ((dirtyFlags & 20) != 0) {
                    if (emergencyNameNotNull) {
                        dirtyFlags |= 65536;
                    } else {
                        dirtyFlags |= 32768;
                    }
                }
            }
            if (emergencyInfo != null) {
                emergencyRelationshipValue = emergencyInfo.relationship;
            }
            emergencyRelationshipNotNull = emergencyRelationshipValue != null;
            if ((dirtyFlags & 28) != 0) {
                if (emergencyRelationshipNotNull) {
                    dirtyFlags |= 1024;
                } else {
                    dirtyFlags |= 512;
                }
            }
        } else {
            emergencyNameValue = null;
            emergencyNameNotNull = false;
            emergencyMobileValue = null;
            emergencyRelationshipValue = null;
        }
        if ((dirtyFlags & 17) != 0) {
            contactMobileText = contactMobileNotNull ? contactMobileValue
                    : this.contactMobile.getResources().getString(R.string.hint_click_to_select);
            contactNameText = !contactNameNotNull
                    ? this.contactName.getResources().getString(R.string.hint_click_to_select) : contactNameValue;
        }
        // Emergency codes start at 1: a value of "1" selects position 0 of
        // emergencyRelationOptions and "3" selects position 2. Integer.parseInt throws
        // NumberFormatException on a non-numeric code, and with a null list the label stays null.
        if ((dirtyFlags & 1024) != 0) {
            int index = Integer.parseInt(emergencyRelationshipValue) - 1;
            if (emergencyRelationOptions != null) {
                emergencyRelationItem = getFromList(emergencyRelationOptions, index);
            }
        }
        if ((dirtyFlags & 20) != 0) {
            emergencyMobileText = emergencyMobileNotNull ? emergencyMobileValue
                    : this.emergencyMobile.getResources().getString(R.string.hint_click_to_select);
            emergencyNameText = emergencyNameNotNull ? emergencyNameValue
                    : this.emergencyName.getResources().getString(R.string.hint_click_to_select);
        }
        String relationItem;
        if ((dirtyFlags & 16384) != 0) {
            // Contact relationship codes are offset by 4: a value of "4" selects position 0 of
            // relationOptions and "6" selects position 2.
            int relationIndex = Integer.parseInt(relationshipValue) - 4;
            if (relationOptions != null) {
                relationItem = getFromList(relationOptions, relationIndex);
            } else {
                relationItem = null;
            }
        } else {
            relationItem = null;
        }
        // The text is null when mask 28 is clear, but in that case the view is not written below
        // either.
        String emergencyRelationshipText = (dirtyFlags & 28) != 0 ? emergencyRelationshipNotNull ? emergencyRelationItem
                : this.emergencyRelationship.getResources().getString(R.string.hint_click_to_select) : null;
        String relationshipText = (dirtyFlags & 19) != 0 ? relationshipNotNull ? relationItem
                : this.relationship.getResources().getString(R.string.hint_click_to_select) : null;
        // Each view is written only when a bit in its mask is set, so an unchanged view keeps its
        // current text.
        if ((dirtyFlags & 28) != 0) {
            TextViewBindingAdapter.setText(this.emergencyRelationship, emergencyRelationshipText);
        }
        if ((dirtyFlags & 19) != 0) {
            TextViewBindingAdapter.setText(this.relationship, relationshipText);
        }
        if ((dirtyFlags & 20) != 0) {
            TextViewBindingAdapter.setText(this.emergencyName, emergencyNameText);
            TextViewBindingAdapter.setText(this.emergencyMobile, emergencyMobileText);
        }
        if ((dirtyFlags & 17) != 0) {
            TextViewBindingAdapter.setText(this.contactName, contactNameText);
            TextViewBindingAdapter.setText(this.contactMobile, contactMobileText);
        }
    }

    public static ActivityRelationInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout tag on the root identifies this layout. A view without it, or with another
        // tag, makes bind throw RuntimeException.
        if ("layout/activity_relation_info_0".equals(view.getTag())) {
            return new ActivityRelationInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
