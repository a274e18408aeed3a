/*
 * Lists only the borrowing materials still missing, removes each row as its step succeeds and
 * saves the borrow once the status allows it. The status and borrow info come in through
 * createIntent, and buildItems records each shown row's adapter position in the index fields. A
 * row click does one of three things: it opens an input screen after registering on the event bus,
 * it asks the presenter for zhima authorisation, or it starts the operator grab. The matching
 * success handler then marks the status field, removes the row, shifts the later positions down
 * and calls refreshAfterDelay when canBorrow passes. onResume unregisters from the bus, so
 * subscriptions last only while another screen covers this one.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.MaterialAdapter;
import com.garvetor.ULife.adapter.MaterialAdapter.MaterialItem;
import com.garvetor.ULife.grab.GrabTypes;
import com.garvetor.ULife.contract.BorrowStepContract;
import com.garvetor.ULife.databinding.ActivityMaterialCompleteBinding;
import com.garvetor.ULife.helper.EventBusHelper;
import com.garvetor.ULife.helper.Logger;
import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.model.JobInfo;
import com.garvetor.ULife.model.RelationInfoGroup;
import com.garvetor.ULife.model.SchoolInfo;
import com.garvetor.ULife.model.event.WebActivityEvent;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.presenter.MaterialCompletePresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MaterialCompleteActivity extends TitleBarActivity implements BorrowStepContract.View {

    private ActivityMaterialCompleteBinding binding;

    private BorrowStepContract.Presenter presenter;
    /**
     * Status shown as the list. The success handlers write "2" into its fields so that canBorrow
     * sees the new state without a reload.
     */
    private MaterialStatusResponse materialStatus;
    private BorrowInfo borrowInfo;
    private CreditApp creditApp;
    private MaterialAdapter adapter;
    /**
     * Holds only the latest timer, because each refreshAfterDelay call replaces it.
     */
    private Subscription refreshSubscription;

    // Adapter positions of the pending items, -1 when the item is not shown.
    private int jobItemIndex = -1;
    private int schoolItemIndex = -1;
    private int relationItemIndex = -1;
    private int zhimaItemIndex = -1;
    private int operatorItemIndex = -1;

    /**
     * onCreate reads the status back as a Serializable and the borrow info as a Parcelable under
     * these same two keys, so the key strings must match there.
     */
    public static Intent createIntent(Context context, MaterialStatusResponse materialStatusResponse, BorrowInfo borrowInfo) {
        Intent intent = new Intent(context, MaterialCompleteActivity.class);
        intent.putExtra("MATERIAL_STATUS", materialStatusResponse);
        intent.putExtra("BORROW_INFO", borrowInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_material_complete);
        setTitle(R.string.title_material_complete);
        showBackButton();
        presenter = new MaterialCompletePresenterImpl(this, this);
        setDestroyListener(presenter);
        materialStatus = (MaterialStatusResponse) getIntent().getSerializableExtra("MATERIAL_STATUS");
        borrowInfo = getIntent().getParcelableExtra("BORROW_INFO");
        showMaterials(materialStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SDK is torn down only if showZhimaAuth created its instance in this screen.
        if (creditApp != null) {
            CreditApp.destroy();
        }
        if (refreshSubscription != null) refreshSubscription.unsubscribe();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the credit SDK only after showZhimaAuth has created it.
        if (creditApp != null) {
            CreditApp.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing for a null status, which leaves adapter unset. Otherwise each call installs a
     * fresh layout manager, animator and adapter from buildItems, which also reassigns the row
     * positions. The 500 ms remove duration equals the 500 ms delay in refreshAfterDelay, so the
     * save starts once the last row's removal animation has had that long to run.
     */
    public void showMaterials(MaterialStatusResponse materialStatus) {
        if (materialStatus != null) {
            this.materialStatus = materialStatus;
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
            binding.recyclerView.getItemAnimator().setRemoveDuration(500L);
            adapter = new MaterialAdapter(this, buildItems());
            binding.recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Receives the authorisation parameters, key and charset and starts the zhima SDK with an
     * empty options map. The instance is kept in creditApp so that onActivityResult and onDestroy
     * can reach it.
     */
    @Override
    public void showZhimaAuth(String params, String rsaPublicKey, String charSet) {
        HashMap<String, String> options = new HashMap<>();
        creditApp = CreditApp.getOrCreateInstance(getApplicationContext());
        creditApp.authenticate(MaterialCompleteActivity.this, params, "example_test", rsaPublicKey, charSet, options, new ICreditListener() {
                    @Override
                    public void onComplete(Bundle bundle) {
                        // Only the operator row can follow zhima in buildItems' order, so only
                        // zhimaItemIndex and operatorItemIndex shift. Error and cancel just log
                        // and leave the row in place for another try.
                        materialStatus.zhima_auth = "2";
                        adapter.removeItem(zhimaItemIndex);
                        zhimaItemIndex--;
                        operatorItemIndex--;
                        if (canBorrow()) {
                            refreshAfterDelay();
                        }
                    }

                    @Override
                    public void onError(Bundle bundle) {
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
     * Job is the first possible row, so removing it shifts every later position down by one.
     * Example with all five rows shown: job 0, school 1, relation 2, zhima 3, operator 4; after
     * this runs, school is 0, relation 1, zhima 2 and operator 3. An index of -1 for a hidden row
     * drops further but stays negative. With no thread mode set, the handler runs on the thread
     * that posted the JobInfo.
     */
    @Subscribe
    public void onJobSucc(JobInfo jobInfo) {
        materialStatus.work_status = "2";
        adapter.removeItem(jobItemIndex);
        jobItemIndex--;
        schoolItemIndex--;
        relationItemIndex--;
        zhimaItemIndex--;
        operatorItemIndex--;
        if (canBorrow()) {
            refreshAfterDelay();
        }
    }

    /**
     * Same pattern one step later: a job row, if present, sits before school and keeps its
     * position, so only school and the rows after it shift.
     */
    @Subscribe
    public void onSchoolSucc(SchoolInfo schoolInfo) {
        materialStatus.school_status = "2";
        adapter.removeItem(schoolItemIndex);
        schoolItemIndex--;
        relationItemIndex--;
        zhimaItemIndex--;
        operatorItemIndex--;
        if (canBorrow()) {
            refreshAfterDelay();
        }
    }

    /**
     * Only relation, zhima and operator follow in buildItems' order, so just these three positions
     * move down.
     */
    @Subscribe
    public void onRelationSucc(RelationInfoGroup relationInfoGroup) {
        materialStatus.contact_status = "2";
        adapter.removeItem(relationItemIndex);
        relationItemIndex--;
        zhimaItemIndex--;
        operatorItemIndex--;
        if (canBorrow()) {
            refreshAfterDelay();
        }
    }

    /**
     * Uses the main thread because OperatorGrabWebActivity can post this event from its JavaScript
     * bridge method. Code 200 is what finishWithSuccess posts; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebActivitySucc(WebActivityEvent webActivityEvent) {
        if (webActivityEvent.code == 200) {
            presenter.completeOperatorGrab();
        }
    }

    /**
     * step is passed to setText(int), so it is read as a string resource id, not printed as a
     * number.
     */
    @Override
    public void showStep(int step) {
        binding.tvTag.setText(step);
    }

    /**
     * Opens the grab page; when it closes through finishWithSuccess, onWebActivitySucc receives
     * the event.
     */
    @Override
    public void showOperatorGrab(String url) {
        startActivity(OperatorGrabWebActivity.createIntent(this, url, getString(R.string.material_grab)));
    }

    @Override
    public void showOperatorVerified() {
        // Marks the operator item done and removes its row. Operator
        // is always last, so no other index shifts.
        materialStatus.mob_operator = "2";
        adapter.removeItem(operatorItemIndex);
        operatorItemIndex--;
        if (canBorrow()) {
            refreshAfterDelay();
        }
    }

    /**
     * Rows are added in a fixed order (job, school, relation, zhima, then operator), and only for
     * steps not yet done. Each index field takes items.size() just before its add, which is the
     * row's adapter position, and the success handlers' decrements depend on this order. The
     * colour comes from the position, so it follows the row's place in the shown list, not its
     * kind.
     */
    private List<MaterialItem> buildItems() {
        List<MaterialItem> items = new ArrayList<>();
        if (!materialStatus.isJobVerified()) {
            MaterialItem jobItem = new MaterialItem();
            jobItem.highlighted = false;
            jobItem.backgroundColor = colorForIndex(items.size());
            jobItem.iconRes = R.drawable.ic_material_job;
            jobItem.title = getString(R.string.material_job);
            jobItem.value = getString(R.string.go_verify);
            jobItem.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row that opens an input screen calls register before starting it.
                    EventBusHelper.register(MaterialCompleteActivity.this);
                    startActivity(JobInfoActivity.newIntent(MaterialCompleteActivity.this, false));
                }
            };
            jobItemIndex = items.size();
            items.add(jobItem);
        }
        if (!materialStatus.isSchoolVerified()) {
            MaterialItem schoolItem = new MaterialItem();
            schoolItem.highlighted = false;
            schoolItem.backgroundColor = colorForIndex(items.size());
            schoolItem.iconRes = R.drawable.ic_material_school;
            schoolItem.title = getString(R.string.material_school);
            schoolItem.value = getString(R.string.go_verify);
            schoolItem.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusHelper.register(MaterialCompleteActivity.this);
                    startActivity(SchoolInfoActivity.newIntent(MaterialCompleteActivity.this, false));
                }
            };
            schoolItemIndex = items.size();
            items.add(schoolItem);
        }
        if (!materialStatus.isFamilyVerified()) {
            MaterialItem relationItem = new MaterialItem();
            relationItem.highlighted = false;
            relationItem.backgroundColor = colorForIndex(items.size());
            relationItem.iconRes = R.drawable.ic_material_family;
            relationItem.title = getString(R.string.material_family);
            relationItem.value = getString(R.string.go_verify);
            relationItem.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusHelper.register(MaterialCompleteActivity.this);
                    startActivity(RelationInfoActivity.newIntent(MaterialCompleteActivity.this, false));
                }
            };
            relationItemIndex = items.size();
            items.add(relationItem);
        }
        if (!materialStatus.isZhimaGranted()) {
            MaterialItem zhimaItem = new MaterialItem();
            zhimaItem.highlighted = false;
            zhimaItem.backgroundColor = colorForIndex(items.size());
            zhimaItem.iconRes = R.drawable.ic_material_zhima;
            zhimaItem.title = getString(R.string.material_zhima);
            zhimaItem.value = getString(R.string.go_grant);
            zhimaItem.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No event-bus registration here, because zhima success comes back through the
                    // ICreditListener in showZhimaAuth.
                    presenter.requestZhimaAuth();
                }
            };
            zhimaItemIndex = items.size();
            items.add(zhimaItem);
        }
        // The operator row is built only when GrabTypes.isGrabTypeTwo is true; otherwise
        // operatorItemIndex is not assigned here.
        if (GrabTypes.isGrabTypeTwo(this)) {
            if (!materialStatus.isOperatorVerified()) {
                MaterialItem operatorItem = new MaterialItem();
                operatorItem.highlighted = false;
                operatorItem.backgroundColor = colorForIndex(items.size());
                operatorItem.iconRes = R.drawable.ic_material_grab;
                operatorItem.title = getString(R.string.material_grab);
                operatorItem.value = getString(R.string.go_verify);
                operatorItem.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Registered before the request so that the WebActivityEvent posted when
                        // the grab page closes reaches onWebActivitySucc.
                        EventBusHelper.register(MaterialCompleteActivity.this);
                        presenter.requestOperatorGrab();
                    }
                };
                operatorItemIndex = items.size();
                items.add(operatorItem);
            }
        }
        return items;
    }

    /**
     * Picks one of four colours by index % 4, so the palette repeats every four rows: index 5
     * gives 5 % 4 = 1, which is color_material_2. The default branch is reached only for a
     * negative index, which buildItems never passes because it uses items.size().
     */
    private int colorForIndex(int index) {
        int color;
        switch (index % 4) {
            case 0:
                color = getResources().getColor(R.color.color_material_1);
                break;
            case 1:
                color = getResources().getColor(R.color.color_material_2);
                break;
            case 2:
                color = getResources().getColor(R.color.color_material_3);
                break;
            case 3:
                color = getResources().getColor(R.color.color_material_4);
                break;
            default:
                color = getResources().getColor(R.color.color_material_1);
                break;
        }
        return color;
    }

    /**
     * Delegates to the status object with this context. Each success handler checks it again after
     * writing its field.
     */
    private boolean canBorrow() {
        return materialStatus.canBorrow(this);
    }

    /**
     * After the delay, it shows the tag layout and asks the presenter to save borrowInfo. It runs
     * each time a success handler finds canBorrow true.
     */
    public void refreshAfterDelay() {
        // Observable.timer emits on RxJava's computation scheduler, so the UI work is moved to the
        // main thread. onDestroy cancels a timer still pending.
        refreshSubscription = Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        binding.layoutTag.setVisibility(View.VISIBLE);
                        presenter.saveBorrow(borrowInfo);
                    }
                });
    }

    /**
     * Unregistering on every return balances the register calls in the row click listeners, so
     * events are taken only while an input screen or the grab page is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.unregister(this);
    }
}
