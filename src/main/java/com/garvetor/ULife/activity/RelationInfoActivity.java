/*
 * Collects two contacts, an emergency one and an ordinary one, each with a relationship chosen
 * from a list plus a name and mobile picked from the device contacts, and saves them through a
 * UserInfoPresenter. Both RelationInfo objects live on the data binding, which the pickers,
 * contact loaders and submit read and replace. Picking a contact is a chain: permission request,
 * system contact picker, a loader reading the picked contact's id, then a second loader reading
 * its first phone row. With shouldQuery, cached relations are shown, the presenter reloads them,
 * and the returned ismodify flag decides whether the form stays editable.
 */
package com.garvetor.ULife.activity;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.RelationContract;
import com.garvetor.ULife.databinding.ActivityRelationInfoBinding;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.dialog.ReloadDialog;
import com.garvetor.ULife.dialog.SingleChoiceDialog;
import com.garvetor.ULife.helper.Analytics;
import com.garvetor.ULife.helper.DateFormatter;
import com.garvetor.ULife.helper.PermissionUtils;
import com.garvetor.ULife.model.RelationInfo;
import com.garvetor.ULife.model.RelationInfoGroup;
import com.garvetor.ULife.model.event.GrabEvent;
import com.garvetor.ULife.presenter.UserInfoPresenter;
import com.garvetor.ULife.third.validator.ButtonStateRule;
import com.garvetor.ULife.third.validator.FormValidator;
import com.garvetor.ULife.third.validator.HintFieldWatcher;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RelationInfoActivity extends TitleBarActivity implements RelationContract.View {

    private ActivityRelationInfoBinding binding;

    private RelationContract.Presenter presenter;
    /**
     * False once showRelations receives isValid false; then every click handler ignores input and
     * the submit button is hidden.
     */
    private boolean enabled = true;

    private SingleChoiceDialog relationPicker1;
    private SingleChoiceDialog relationPicker2;

    private List<String> relationOptions1;
    private List<String> relationOptions2;

    /**
     * The permission codes route onPermissionGranted; the pick request codes double as loader ids
     * for reading the picked contact, and 200/201 are the loader ids for its phone rows, with slot
     * 1 or 2 in each pair.
     */
    private final int REQUEST_PERMISSION_CONTACT_1 = 301;
    private final int REQUEST_PERMISSION_CONTACT_2 = 302;
    private final int REQUEST_PICK_CONTACT_1 = 100;
    private final int LOADER_QUERY_CONTACT_1 = 200;
    private final int REQUEST_PICK_CONTACT_2 = 101;
    private final int LOADER_QUERY_CONTACT_2 = 201;
    /**
     * True unless opened with shouldQuery; only then does a back press record a cancel event.
     */
    private boolean isNewEntry = true;
    private boolean shouldQuery;

    public static Intent newIntent(Context context, boolean shouldQuery) {
        Intent intent = new Intent(context, RelationInfoActivity.class);
        intent.putExtra("SHOULD_QUERY", shouldQuery);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_relation_info);

        shouldQuery = getIntent().getBooleanExtra("SHOULD_QUERY", false);

        setTitle(R.string.title_relation);
        showBackButton();

        presenter = new UserInfoPresenter(this, this);
        setDestroyListener(presenter);

        // Each slot starts with a blank contact and the code for the first option in its list ("1"
        // for slot 1, "4" for slot 2), so later code can read getRelation1 and getRelation2
        // without null checks.
        RelationInfo relation1 = new RelationInfo();
        relation1.relationship = "1";
        setRelation1(relation1);

        RelationInfo relation2 = new RelationInfo();
        relation2.relationship = "4";
        setRelation2(relation2);

        // Must be set before the shouldQuery block below, since showRelations builds the
        // pickers from these lists.
        relationOptions1 = Arrays.asList(getResources().getStringArray(R.array.relationship1));
        relationOptions2 = Arrays.asList(getResources().getStringArray(R.array.relationship2));

        binding.setEmergencyRelationOptions(relationOptions1);
        binding.setRelationOptions(relationOptions2);

        setupFormValidation();

        // Cache first: a cached group is shown at once, and loadRelations is told whether none was
        // cached.
        if (shouldQuery) {
            isNewEntry = false;
            RelationInfoGroup group = AppCache.getInstance(this).getRelationGroup();
            boolean noCachedGroup = group == null;
            if (group != null) {
                // Editing stays enabled only when ismodify is "0".
                showRelations(group.relationInfo1, group.relationInfo2, "0".equals(group.ismodify));
            }
            presenter.loadRelations(noCachedGroup);
        }
        updateFormVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with endPageWithSession in onPause so each start has a matching end.
        Analytics.startPageWithSession(this, getClass().getSimpleName());

    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.endPageWithSession(this, getClass().getSimpleName());
    }

    private void updateFormVisibility() {
        // Submit is hidden, not just disabled, when editing is off.
        binding.submitButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
    /************************* events ****************************/

    public void onClickRelation1(View view) {
        if (enabled) {
            getRelationPicker1().show();
        }
    }

    public void onClickRelationName1(View view) {
        if (enabled) {
            String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
            // When requestPermissions returns false the contact picker opens now; otherwise
            // onPermissionGranted re-enters this handler after the grant.
            if (!PermissionUtils.requestPermissions(this, permissions, REQUEST_PERMISSION_CONTACT_1)) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_CONTACT_1);
            }
        }
    }

    public void onClickRelation2(View view) {
        if (enabled) {
            getRelationPicker2().show();
        }
    }

    public void onClickRelationName2(View view) {
        if (enabled) {
            String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
            if (!PermissionUtils.requestPermissions(this, permissions, REQUEST_PERMISSION_CONTACT_2)) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_CONTACT_2);
            }
        }
    }

    public void onClickSubmit(View view) {
        if (enabled) {
            RelationInfo relationInfo1 = binding.getEmergencyContactInfo();
            RelationInfo relationInfo2 = binding.getContactInfo();
            // Requires all three fields of both contacts to be non-empty before saving; any gap
            // shows a single toast.
            if (TextUtils.isEmpty(relationInfo1.relationship) ||
                TextUtils.isEmpty(relationInfo1.contact_name) ||
                TextUtils.isEmpty(relationInfo1.contact_mobile) ||
                TextUtils.isEmpty(relationInfo2.relationship) ||
                TextUtils.isEmpty(relationInfo2.contact_name) ||
                TextUtils.isEmpty(relationInfo2.contact_mobile)) {
                DateFormatter.showToast(this, R.string.hint_empty_enter);
            } else {
                presenter.saveRelations(relationInfo1, relationInfo2);
            }
        }
    }

    /********************************* view callbacks *********************************/

    @Override
    public void onPermissionGranted(int requestCode) {
        // Re-runs the matching name click handler, which does not use its view argument, so the
        // pick resumes after the grant.
        if (requestCode == REQUEST_PERMISSION_CONTACT_1) {
            onClickRelationName1(null);
        } else if (requestCode == REQUEST_PERMISSION_CONTACT_2) {
            onClickRelationName2(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks continue; the picked contact URI goes to a loader whose id is the
        // request code (100 or 101), so handleCursor knows which slot it serves. restartLoader
        // makes a repeated pick run a fresh query instead of returning the earlier cursor.
        if (resultCode == RESULT_OK) {
            Bundle arg = new Bundle();
            arg.putParcelable("uri", data.getData());
            if (requestCode == REQUEST_PICK_CONTACT_1 || requestCode == REQUEST_PICK_CONTACT_2) {
                getLoaderManager().restartLoader(requestCode, arg, loaderCallbacks);
            }
        }
    }

    /**
     * Both stages of the contact lookup run through these callbacks; the loader id tells
     * onCreateLoader which query to build and tells handleCursor which stage finished.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks() {

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleCursor(loader, (Cursor) data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = null;
            switch (id) {
                case REQUEST_PICK_CONTACT_1:
                case REQUEST_PICK_CONTACT_2:
                    // Stage one queries the picked contact URI with all columns.
                    Uri uri = args.getParcelable("uri");
                    cursorLoader = new CursorLoader(RelationInfoActivity.this, uri,
                            null, null, null, null);
                    break;
                case LOADER_QUERY_CONTACT_1:
                case LOADER_QUERY_CONTACT_2:
                    // Stage two reads the phone rows whose contact id equals the one found in
                    // stage one.
                    String contactId = args.getString("contact_id");
                    cursorLoader = new CursorLoader(RelationInfoActivity.this,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{String.valueOf(contactId)},
                            null);
                default:
                    break;
            }
            return cursorLoader;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null) {
                // An empty pick cursor is treated as denied contacts access and brings up the
                // permission dialog; an empty phone query means the contact has no number.
                if (cursor.getCount() == 0) {
                    if (loader.getId() == LOADER_QUERY_CONTACT_1 || loader.getId() == LOADER_QUERY_CONTACT_2) {
                        DateFormatter.showToast(RelationInfoActivity.this, R.string.tip_select_contact_error);
                    } else {
                        PermissionUtils.showPermissionDeniedDialog(RelationInfoActivity.this,
                                Manifest.permission.READ_CONTACTS, null);
                    }
                } else {
                    // Only the first row is used, so a contact with several numbers contributes
                    // just the first phone row returned.
                    cursor.moveToFirst();
                    switch (loader.getId()) {
                        case REQUEST_PICK_CONTACT_1:
                        case REQUEST_PICK_CONTACT_2:
                            // Carries the picked contact's id into the phone query for the same
                            // slot, 100 leading to 200 and 101 to 201.
                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            Bundle arg = new Bundle();
                            arg.putString("contact_id", contactId);
                            if (loader.getId() == REQUEST_PICK_CONTACT_1) {
                                getLoaderManager().restartLoader(LOADER_QUERY_CONTACT_1, arg, this);
                            } else {
                                getLoaderManager().restartLoader(LOADER_QUERY_CONTACT_2, arg, this);
                            }
                            break;
                        case LOADER_QUERY_CONTACT_1:
                        case LOADER_QUERY_CONTACT_2:
                            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            String mobile = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // A row with neither name nor number is rejected; the next checks
                            // refuse the user's own login number and a contact whose name and
                            // mobile both equal the other slot's.
                            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(mobile)) {
                                DateFormatter.showToast(RelationInfoActivity.this, R.string.tip_select_contact_error);
                                return;
                            }
                            UApplication app = (UApplication) getApplication();
                            String loginMobile = app.getUserInfo().user_login;
                            if (loginMobile != null && loginMobile.equals(mobile)) {
                                DateFormatter.showToast(RelationInfoActivity.this, R.string.tip_self_contact);
                                return;
                            }
                            RelationInfo otherRelation;
                            RelationInfo pickedRelation;
                            if (loader.getId() == LOADER_QUERY_CONTACT_1) {
                                otherRelation = getRelation2();
                                if (otherRelation != null && name.equals(otherRelation.contact_name) && mobile.equals(otherRelation.contact_mobile)) {
                                    DateFormatter.showToast(RelationInfoActivity.this, R.string.tip_same_contact);
                                    return;
                                }
                                pickedRelation = new RelationInfo(name, mobile);
                                // The picked contact keeps the relationship code already chosen
                                // for this slot.
                                pickedRelation.relationship = getRelation1().relationship;
                                setRelation1(pickedRelation);
                            } else {
                                otherRelation = getRelation1();
                                if (otherRelation != null && name.equals(otherRelation.contact_name) && mobile.equals(otherRelation.contact_mobile)) {
                                    DateFormatter.showToast(RelationInfoActivity.this, R.string.tip_same_contact);
                                    return;
                                }
                                pickedRelation = new RelationInfo(name, mobile);
                                pickedRelation.relationship = getRelation2().relationship;
                                setRelation2(pickedRelation);
                            }
                            break;
                    }
                }
            }
        }
    };

    @Override
    public void showReload() {
        ReloadDialog.show(this, R.string.hint_reload, new ReloadDialog.Callback() {
            @Override
            public void onRetry() {
                // Retry forces a fresh load; cancel closes the screen.
                presenter.loadRelations(true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showRelations(RelationInfo relationInfo1, RelationInfo relationInfo2, boolean isValid) {
        if (relationInfo1 != null) {
            setRelation1(relationInfo1);
            if (!TextUtils.isEmpty(relationInfo1.relationship)) {
                // Converts the stored code back to a list position, e.g. "1" selects index 0 in
                // picker 1 and "5" selects index 1 in picker 2; a non-numeric code throws here.
                getRelationPicker1().selectIndex(Integer.parseInt(relationInfo1.relationship) - 1);
            }
        }
        if (relationInfo2 != null) {
            setRelation2(relationInfo2);
            if (!TextUtils.isEmpty(relationInfo2.relationship)) {
                getRelationPicker2().selectIndex(Integer.parseInt(relationInfo2.relationship) - 4);
            }
        }
        // The presenter's flag decides whether the form can be edited and whether submit is
        // visible.
        enabled = isValid;
        updateFormVisibility();
    }

    @Override
    public void showRelationsSaved(RelationInfo relationInfo1, RelationInfo relationInfo2) {
        // Notifies subscribers with two GrabEvents and the saved pair before closing.
        EventBus.getDefault().post(new GrabEvent(3));
        EventBus.getDefault().post(new GrabEvent(2));
        EventBus.getDefault().post(new RelationInfoGroup(relationInfo1, relationInfo2));
        finish();
    }

    /************************** view updaters *************************/

    private RelationInfo getRelation1() {
        // Slot 1 is the binding's emergency contact and slot 2 its ordinary contact; these
        // accessors let the rest of the class work in slot terms.
        return binding.getEmergencyContactInfo();
    }

    private void setRelation1(RelationInfo info) {
        binding.setEmergencyContactInfo(info);
    }

    private RelationInfo getRelation2() {
        return binding.getContactInfo();
    }

    private void setRelation2(RelationInfo info) {
        binding.setContactInfo(info);
    }

    private SingleChoiceDialog getRelationPicker1() {
        // Created on first use from relationOptions1; choosing position p stores code p + 1, e.g.
        // the third option stores "3".
        if (relationPicker1 == null) {
            relationPicker1 = new SingleChoiceDialog(this, R.string.title_choose_relationship, relationOptions1,
                    new SingleChoiceDialog.OnSingleChoiceListener() {
                        @Override
                        public void onChoiceConfirmed(int position) {
                            RelationInfo relationInfo = getRelation1();
                            // The same object is mutated and then set again so the binding shows
                            // the new relationship.
                            relationInfo.relationship = String.valueOf(position + 1);
                            setRelation1(relationInfo);
                        }
                    });
        }
        return relationPicker1;
    }

    private SingleChoiceDialog getRelationPicker2() {
        if (relationPicker2 == null) {
            // Same as picker 1 except that codes start at 4, e.g. position 1 stores "5", matching
            // the - 4 in showRelations.
            relationPicker2 = new SingleChoiceDialog(this, R.string.title_choose_relationship, relationOptions2,
                    new SingleChoiceDialog.OnSingleChoiceListener() {
                        @Override
                        public void onChoiceConfirmed(int position) {
                            RelationInfo relationInfo = getRelation2();
                            relationInfo.relationship = String.valueOf(position + 4);
                            setRelation2(relationInfo);
                        }
                    });
        }
        return relationPicker2;
    }

    private void setupFormValidation() {
        // form validation
        FormValidator validator = new FormValidator(6);
        // The six hint watchers, one per displayed field, match the 6 passed to the constructor;
        // the button rule controls submitButton.
        validator.addRule(new ButtonStateRule(binding.submitButton));
        String hint = getString(R.string.hint_click_to_select);
        validator.addRule(new HintFieldWatcher(binding.emergencyRelationship, hint));
        validator.addRule(new HintFieldWatcher(binding.emergencyName, hint));
        validator.addRule(new HintFieldWatcher(binding.emergencyMobile, hint));
        validator.addRule(new HintFieldWatcher(binding.relationship, hint));
        validator.addRule(new HintFieldWatcher(binding.contactName, hint));
        validator.addRule(new HintFieldWatcher(binding.contactMobile, hint));
        validator.validate();
    }


    @Override
    public void onBackPressed() {
        // Only the fresh-entry flow counts a back press as a cancel; leaving while editing loaded
        // relations does not.
        if (isNewEntry) {
            Analytics.trackCancelEvent(this, getClass().getSimpleName());
        }
        super.onBackPressed();
    }
}
