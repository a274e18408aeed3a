/*
 * Shows every borrowing material with its state and lets the user open or verify each one,
 * restyling rows in place as steps succeed. onCreate shows any status cached in AppCache at once,
 * then asks the presenter to load, passing true when no cache exists. showMaterialStatus rebuilds
 * the whole list each time. buildItems always puts identity, job, school, family and zhima at
 * positions 0 to 4, and operator at 5 when grab is enabled; the event handlers rely on these fixed
 * positions. As in the completing screen, a row click registers on the event bus and onResume
 * unregisters.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.adapter.MaterialAdapter;
import com.garvetor.ULife.adapter.MaterialAdapter.MaterialItem;
import com.garvetor.ULife.cache.AppCache;
import com.garvetor.ULife.grab.GrabTypes;
import com.garvetor.ULife.contract.MaterialStatusContract;
import com.garvetor.ULife.databinding.ActivityMaterialShowBinding;
import com.garvetor.ULife.dialog.ReloadDialog;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.helper.Logger;
import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.RelationInfoGroup;
import com.garvetor.ULife.model.SchoolInfo;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.model.event.WebActivityEvent;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.presenter.AuthPresenter;
import com.garvetor.ULife.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialShowActivity extends TitleBarActivity implements MaterialStatusContract.View {

    private ActivityMaterialShowBinding binding;

    private MaterialStatusContract.Presenter presenter;
    /**
     * The click listeners check this at click time rather than using the state from when the row
     * was built, so a handler's update changes what the next click opens.
     */
    private MaterialStatusResponse materialStatus;
    private CreditApp creditApp;
    private MaterialAdapter adapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, MaterialShowActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_material_show);
        setTitle(R.string.title_material);
        showBackButton();
        presenter = new AuthPresenter(this, this);
        setDestroyListener(presenter);
        MaterialStatusResponse materialStatus = AppCache.getInstance(this).getMaterialStatus();
        showMaterialStatus(materialStatus);
        // True only when the cache had no status, in which case nothing was shown above.
        boolean alwaysLoad = materialStatus == null;
        presenter.loadMaterialStatus(alwaysLoad);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (creditApp != null) {
            CreditApp.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (creditApp != null) {
            CreditApp.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each call replaces the layout manager and adapter with a new list from buildItems. A null
     * status leaves the current list as it is.
     */
    @Override
    public void showMaterialStatus(MaterialStatusResponse materialStatus) {
        if (materialStatus != null) {
            this.materialStatus = materialStatus;
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            Drawable drawable = getResources().getDrawable(R.drawable.divider_base);
            // The divider is added with the first list only; a refresh keeps it.
            if (adapter == null) binding.recyclerView.addItemDecoration(new DividerItemDecoration(drawable));
            adapter = new MaterialAdapter(this, buildItems());
            binding.recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Keeps the SDK instance so onActivityResult and onDestroy forward to it. Unlike the
     * completing screen, success does not edit the row; the whole list, including the score text,
     * is rebuilt from the reloaded status.
     */
    @Override
    public void showZhimaAuth(String params, String rsaPublicKey, String charSet) {
        HashMap<String, String> options = new HashMap<>();
        creditApp = CreditApp.getOrCreateInstance(getApplicationContext());
        creditApp.authenticate(MaterialShowActivity.this, params, "example_test", rsaPublicKey, charSet, options, new ICreditListener() {
                    @Override
                    public void onComplete(Bundle bundle) {
                        Logger.logError("authenticate onComplete");
                        // A finished zhima authorisation triggers the same loadMaterialStatus(true)
                        // call as the reload retry.
                        presenter.loadMaterialStatus(true);
                    }

                    @Override
                    public void onError(Bundle bundle) {
                        // Error and cancel only log, so the row keeps its grant prompt.
                        Logger.logError("authenticate onError");
                    }

                    @Override
                    public void onCancel() {
                        Logger.logError("authenticate onCancel");
                    }
                }
        );
    }

    /**
     * Position 1 is always the job row, because buildItems adds identity first and job second
     * without conditions. The row is restyled in place instead of removed, and notifyItemChanged
     * redraws only that row. With no thread mode set, it runs on the posting thread.
     */
    @Subscribe
    public void onJobSucc(JobInfo jobInfo) {
        materialStatus.work_status = "2";
        MaterialItem jobItem = adapter.getItem(1);
        jobItem.highlighted = true;
        jobItem.value = getString(R.string.material_verified);
        adapter.notifyItemChanged(1);
    }

    /**
     * School is always at position 2, after identity and job.
     */
    @Subscribe
    public void onSchoolSucc(SchoolInfo schoolInfo) {
        materialStatus.school_status = "2";
        MaterialItem schoolItem = adapter.getItem(2);
        schoolItem.highlighted = true;
        schoolItem.value = getString(R.string.material_verified);
        adapter.notifyItemChanged(2);
    }

    /**
     * Family is always at position 3, after identity, job and school.
     */
    @Subscribe
    public void onRelationSucc(RelationInfoGroup relationInfoGroup) {
        materialStatus.contact_status = "2";
        MaterialItem familyItem = adapter.getItem(3);
        familyItem.highlighted = true;
        familyItem.value = getString(R.string.material_verified);
        adapter.notifyItemChanged(3);
    }

    /**
     * Uses the main thread because goBack in the grab page can post from the WebView's JavaScript
     * bridge thread; only code 200 completes the grab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebActivitySucc(WebActivityEvent webActivityEvent) {
        if (webActivityEvent.code == 200) {
            presenter.completeOperatorGrab();
        }
    }

    @Override
    public void showReload() {
        // A reload prompt: retry repeats loadMaterialStatus(true) and cancel closes the screen.
        ReloadDialog.show(this, R.string.hint_reload, new ReloadDialog.Callback() {
            @Override
            public void onRetry() {
                presenter.loadMaterialStatus(true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void showOperatorGrab(String url) {
        startActivity(OperatorGrabWebActivity.createIntent(this, url, getString(R.string.material_grab)));
    }

    @Override
    public void showOperatorVerified() {
        materialStatus.mob_operator = "2";
        // Position 5 exists only when GrabTypes.isGrabEnabled was true while the list was built.
        MaterialItem operatorItem = adapter.getItem(5);
        operatorItem.highlighted = true;
        operatorItem.value = getString(R.string.material_verified);
        adapter.notifyItemChanged(5);
    }

    /**
     * Rows are added unconditionally in a fixed order with fixed colours (palette 1 to 4, then 1
     * and 2 again), so positions never depend on the status; only highlighted and the value text
     * do. Verified rows open the same screens with true instead of false. Only the editing path
     * registers on the event bus, so only it can deliver a success event here.
     */
    private List<MaterialItem> buildItems() {
        List<MaterialItem> items = new ArrayList<>();
        MaterialItem identityItem = new MaterialItem();
        identityItem.highlighted = true;
        identityItem.backgroundColor = getResources().getColor(R.color.color_material_1);
        identityItem.iconRes = R.drawable.ic_material_identity;
        identityItem.title = getString(R.string.material_identity);
        identityItem.value = getString(R.string.material_authed);
        identityItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identity row is always shown as authenticated; it opens the identity screen
                // prefilled with the application's current user, read at click time.
                UserInfo user = ((UApplication) getApplication()).getUserInfo();
                startActivity(IdentityAuthActivity.newIntentWithInfo(MaterialShowActivity.this, user.name_user, user.id_no));
            }
        };
        items.add(identityItem);
        MaterialItem jobItem = new MaterialItem();
        jobItem.highlighted = materialStatus.isJobVerified();
        jobItem.backgroundColor = getResources().getColor(R.color.color_material_2);
        jobItem.iconRes = R.drawable.ic_material_job;
        jobItem.title = getString(R.string.material_job);
        jobItem.value = getString(jobItem.highlighted ? R.string.material_verified : R.string.go_verify);
        jobItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!materialStatus.isJobVerified()) {
                    EventBusHelper.register(MaterialShowActivity.this);
                    startActivity(JobInfoActivity.newIntent(MaterialShowActivity.this, false));
                } else {
                    startActivity(JobInfoActivity.newIntent(MaterialShowActivity.this, true));
                }
            }
        };
        items.add(jobItem);
        MaterialItem schoolItem = new MaterialItem();
        schoolItem.highlighted = materialStatus.isSchoolVerified();
        schoolItem.backgroundColor = getResources().getColor(R.color.color_material_3);
        schoolItem.iconRes = R.drawable.ic_material_school;
        schoolItem.title = getString(R.string.material_school);
        schoolItem.value = getString(schoolItem.highlighted ? R.string.material_verified : R.string.go_verify);
        schoolItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!materialStatus.isSchoolVerified()) {
                    EventBusHelper.register(MaterialShowActivity.this);
                    startActivity(SchoolInfoActivity.newIntent(MaterialShowActivity.this, false));
                } else {
                    startActivity(SchoolInfoActivity.newIntent(MaterialShowActivity.this, true));
                }
            }
        };
        items.add(schoolItem);
        MaterialItem familyItem = new MaterialItem();
        familyItem.highlighted = materialStatus.isFamilyVerified();
        familyItem.backgroundColor = getResources().getColor(R.color.color_material_4);
        familyItem.iconRes = R.drawable.ic_material_family;
        familyItem.title = getString(R.string.material_family);
        familyItem.value = getString(familyItem.highlighted ? R.string.material_verified : R.string.go_verify);
        familyItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!materialStatus.isFamilyVerified()) {
                    EventBusHelper.register(MaterialShowActivity.this);
                    startActivity(RelationInfoActivity.newIntent(MaterialShowActivity.this, false));
                } else {
                    startActivity(RelationInfoActivity.newIntent(MaterialShowActivity.this, true));
                }
            }
        };
        items.add(familyItem);
        MaterialItem zhimaItem = new MaterialItem();
        zhimaItem.highlighted = materialStatus.isZhimaGranted();
        zhimaItem.backgroundColor = getResources().getColor(R.color.color_material_1);
        zhimaItem.iconRes = R.drawable.ic_material_zhima;
        zhimaItem.title = getString(R.string.material_zhima);
        // A granted row shows the score through the zhima_score format string instead of a
        // verified label.
        zhimaItem.value = zhimaItem.highlighted ? getString(R.string.zhima_score, materialStatus.zhima_score) : getString(R.string.go_grant);
        zhimaItem.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on a granted row do nothing.
                if (!materialStatus.isZhimaGranted()) {
                    presenter.requestZhimaAuth();
                }
            }
        };
        items.add(zhimaItem);
        // The operator row exists only when GrabTypes.isGrabEnabled is true, and it then sits at
        // position 5. Once verified, it ignores clicks.
        if (GrabTypes.isGrabEnabled(this)) {
            MaterialItem operatorItem = new MaterialItem();
            operatorItem.highlighted = materialStatus.isOperatorVerified();
            operatorItem.backgroundColor = getResources().getColor(R.color.color_material_2);
            operatorItem.iconRes = R.drawable.ic_material_grab;
            operatorItem.title = getString(R.string.material_grab);
            operatorItem.value = getString(operatorItem.highlighted ? R.string.material_verified : R.string.go_verify);
            operatorItem.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!materialStatus.isOperatorVerified()) {
                        EventBusHelper.register(MaterialShowActivity.this);
                        presenter.requestOperatorGrab();
                    }
                }
            };
            items.add(operatorItem);
        }
        return items;
    }
}
